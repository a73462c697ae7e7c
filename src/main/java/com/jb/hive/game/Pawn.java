/*
 * A single piece with a race, a color and the box it stands on, plus reachable and attacked box
 * sets that other code computes and stores. Whether it is covered, under attack or able to move is
 * worked out from its box's pawn stack and from the board.
 */
package com.jb.hive.game;

import com.jb.hive.model.Box;
import com.jb.hive.model.Color;
import com.jb.hive.model.Race;

import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

/**
 * 棋子
 */
public class Pawn {

    private Set<Box> reachableBoxes = new HashSet<Box>();

    private Set<Box> attackedBoxes = new HashSet<Box>();

    private Color color;

    private Race race;

    private Box box;

    public Pawn(Race race, Color color, Box box) {
        this.color = color;
        this.race = race;
        this.box = box;
    }

    /**
     * Adds every pawn of each occupied neighbour's stack, covered ones included, not just the top
     * pawns.
     */
    public Set<Pawn> getNeighbourPawns(Box[][] boxes) {
        Set<Pawn> result = new HashSet<Pawn>();
        Set<Box> set = box.getOccupiedNeighboursIn(boxes);
        for (Box pawnBox : set) {
            Deque<Pawn> pawnStack = pawnBox.getPawnStack();
            result.addAll(pawnStack);
        }
        return result;
    }

    public void setBox(Box box) {
        this.box = box;
    }

    public void setReachableBoxes(Set<Box> reachableBoxes) {
        this.reachableBoxes = reachableBoxes;
    }

    /**
     * Needs a non-empty box, because the top pawn is dereferenced; true when any other pawn lies
     * above this one.
     */
    public boolean isBlocked() {
        return !box.getTopPawn().equals(this);
    }

    /**
     * 被压住的棋子不能移动
     * 有多个空隙时, 由棋盘判断棋子能否离开
     */
    public boolean canMove(Board board) {
        // Stays false when the pawn is covered, is contained in board.getPieces(), or is of a race
        // without special move whose box offers no gap box. Otherwise a box with a single gap run
        // allows the move, and with several runs board.canLeave decides.
        boolean result = false;
        if (isBlocked() || board.getPieces().contains(this)
                || !getRace().hasSpecialMove() && box.getGapBoxes(board.getGrid()).size() == 0) {
        } else {
            if (!box.hasMultipleGaps(board)) {
                result = true;
            } else {
                if (board.canLeave(this)) {
                    result = true;
                }
            }
        }
        return result;
    }

    public boolean isPinnable(Board board, boolean strict) {
        return box.isPinnable(board, strict);
    }

    public void setAttackedBoxes(Set<Box> allMoveBoxes) {
        this.attackedBoxes = allMoveBoxes;
    }

    /**
     * Only a covering pawn of the other color counts; a pawn covered by its own color is not under
     * attack.
     */
    public boolean isUnderAttack() {
        return isBlocked() && box.getTopPawn().getColor() != getColor();
    }

    public boolean isPinnable(Board board) {
        return box.isPinnable(board);
    }

    public Color getColor() {
        return color;
    }

    public Box getBox() {
        return box;
    }

    public Race getRace() {
        return race;
    }

    public Set<Box> getReachableBoxes() {
        return reachableBoxes;
    }

    public Set<Box> getAttackedBoxes() {
        return attackedBoxes;
    }

    @Override
    public String toString() {
        // The closing brace is appended only together with the location, so a pawn without a box
        // prints with none.
        String text = "Pawn{" + "color=" + color + ", race=" + race;
        if (box != null) {
            text += ", localisation=" + "x:" + box.getX() + " y:" + box.getY() + "}";
        }
        return text;
    }

}
