/*
 * Tracks one player's pieces: how many of each race are on the board, which races may still be
 * dropped, and a group of pawn and box sets that other code computes and stores here. placePawn
 * and removePawn keep placedPawns, pieceCounts and availableRaces in step, and getRemainingCounts
 * derives what is left from each race's piece limit. getQueenPawn looks the queen up inside the
 * stored queen box. Setters store the caller's set reference without copying, and getters return
 * the live sets, so caller and hand share them.
 */
package com.jb.hive.game;

import com.jb.hive.model.Box;
import com.jb.hive.model.Race;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 玩家的手
 */
public class Hand {

    /**
     * Stays null until setQueenBox is called; while it is null, getQueenPawn returns null instead
     * of searching.
     */
    private Box queenBox;

    private Set<Pawn> placedPawns = new HashSet<Pawn>();

    private Set<Pawn> movablePawns = new HashSet<Pawn>();

    private Set<Pawn> hivePawns = new HashSet<Pawn>();

    private Set<Pawn> freePawns = new HashSet<Pawn>();

    private Set<Pawn> stuckPawns = new HashSet<Pawn>();

    private Set<Box> slideBoxes = new HashSet<Box>();

    private Set<Box> captureBoxes = new HashSet<Box>();

    private Set<Box> dropBoxes = new HashSet<Box>();

    private Set<Box> lockedBoxes = new HashSet<Box>();

    /**
     * A race has no entry until its first adjustment, so getCount returns null rather than 0 for a
     * race never placed.
     */
    private HashMap<Race, Integer> pieceCounts = new HashMap<Race, Integer>();

    /**
     * Starts with every race; placePawn removes a race once its count reaches the race's piece
     * limit, and removePawn adds it back.
     */
    private Set<Race> availableRaces = new HashSet<Race>(Arrays.asList(Race.values()));

    /**
     * The zero entry is created first so the addition below never unboxes null. A result below
     * zero throws, e.g. removing an ant when the count is 0 gives -1 and fails without storing it.
     */
    private void adjustCount(Race race, int increment) {
        if (pieceCounts.get(race) == null) {
            pieceCounts.put(race, 0);
        }
        Integer newCount = pieceCounts.get(race) + increment;
        if (newCount < 0) {
            throw new IllegalArgumentException("Not possible to increment number of " + race
                    + " by " + increment + ".");
        }
        pieceCounts.put(race, newCount);
    }

    private void incrementCount(Race race) {
        adjustCount(race, 1);
    }

    /**
     * 获得指定种族的棋子数量
     * @param race  种族
     * @return  结果
     */
    public Integer getCount(Race race) {
        // Callers must handle null for races never placed; placePawn only calls it after
        // incrementing, so it always gets a number there.
        return pieceCounts.get(race);
    }

    public Set<Race> getAvailableRaces() {
        return availableRaces;
    }

    /**
     * Gathers all six neighbours of every placed pawn that is on top of its stack, occupied or
     * not; getNeighboursIn may create missing boxes in the grid as it goes.
     */
    public Set<Box> getMoveTargets(Box[][] boxes) {
        Set<Box> result = new HashSet<Box>();
        for (Pawn p : placedPawns) {
            if (!p.isBlocked()) {
                result.addAll(p.getBox().getNeighboursIn(boxes));
            }
        }
        return result;
    }

    /**
     * 把棋子放置在桌面上
     */
    public void placePawn(Pawn pawn) {
        placedPawns.add(pawn);
        Race race = pawn.getRace();
        incrementCount(race);
        // Integer compared with int unboxes, so this is a value test: placing the third ant gives
        // 3 == 3 and takes the ant race out of availableRaces.
        if (getCount(race) == race.getPieceCount()) {
            availableRaces.remove(race);
        }
    }

    /**
     * 设置蜂皇所在盒子
     */
    public void setQueenBox(Box queenBox) {
        this.queenBox = queenBox;
    }

    public void setMovablePawns(Set<Pawn> movablePawns) {
        this.movablePawns = movablePawns;
    }

    /**
     * Only available races appear in the result, so an exhausted race is absent rather than mapped
     * to 0; with one ant placed, ants map to 3 - 1 = 2.
     */
    public Map<Race, Integer> getRemainingCounts() {
        Map<Race, Integer> result = new HashMap<Race, Integer>();
        Integer count;
        for (Race race : availableRaces) {
            count = pieceCounts.get(race);
            if (count == null) {
                count = 0;
            }
            result.put(race, race.getPieceCount() - count);
        }
        return result;
    }

    /**
     * adjustCount throws if the race count is already 0; when it succeeds the race is made
     * available again whatever its count was.
     */
    public void removePawn(Pawn p) {
        placedPawns.remove(p);
        adjustCount(p.getRace(), -1);
        availableRaces.add(p.getRace());
    }

    public void setSlideBoxes(Set<Box> singleNeighbours) {
        this.slideBoxes = singleNeighbours;
    }

    public Set<Pawn> getPlacedPawns() {
        return placedPawns;
    }

    public void setCaptureBoxes(Set<Box> captureBoxes) {
        this.captureBoxes = captureBoxes;
    }

    public Box getQueenBox() {
        return queenBox;
    }

    public void setHivePawns(Set<Pawn> hivePawns) {
        this.hivePawns = hivePawns;
    }

    /**
     * The whole stack is scanned because the queen may be covered by other pawns; a stored box
     * that no longer holds a queen makes this throw.
     */
    public Pawn getQueenPawn() {
        Pawn result = null;
        if (queenBox != null) {
            for (Pawn p : queenBox.getPawnStack()) {
                if (Race.蜂后 == p.getRace()) {
                    result = p;
                    break;
                }
            }
            if (result == null) {
                throw new IllegalArgumentException("The queen pawn should have been found on this box: " + queenBox);
            }
        }
        return result;
    }

    public void setDropBoxes(Set<Box> dropBoxes) {
        this.dropBoxes = dropBoxes;
    }

    public Set<Pawn> getMovablePawns() {
        return movablePawns;
    }

    public void setFreePawns(Set<Pawn> freePawns) {
        this.freePawns = freePawns;
    }

    public Set<Box> getSlideBoxes() {
        return slideBoxes;
    }

    public void setStuckPawns(Set<Pawn> stuckPawns) {
        this.stuckPawns = stuckPawns;
    }

    public Set<Box> getCaptureBoxes() {
        return captureBoxes;
    }

    public void setLockedBoxes(Set<Box> lockedBoxes) {
        this.lockedBoxes = lockedBoxes;
    }

    public Set<Pawn> getHivePawns() {
        return hivePawns;
    }

    public Set<Box> getDropBoxes() {
        return dropBoxes;
    }

    public Set<Pawn> getFreePawns() {
        return freePawns;
    }

    public Set<Pawn> getStuckPawns() {
        return stuckPawns;
    }

    public Set<Box> getLockedBoxes() {
        return lockedBoxes;
    }

}
