/*
 * Each race carries a symbol, an English name, a per-player piece limit and a special-move flag,
 * plus its own computeMoves. Hand uses the piece limit to decide which races can still be dropped,
 * and Box uses the flag to choose drop and slide rules. getMovesFrom lifts the top pawn before
 * computing, so the origin and its surroundings are seen without it, then puts it back.
 */
package com.jb.hive.model;

import com.jb.hive.game.Board;
import com.jb.hive.game.Pawn;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public enum Race {

    蚂蚁("A", "ANT", 3,false) {
        /**
         * 蚂蚁可以走靠在物体上的空格之内的空格
         */
        @Override
        public Set<Box> computeMoves(Board board, Box origin) {
            // Breadth-first flood over gap boxes: every gap box of a visited box is added and
            // queued unless already visited, so the result is every box reachable in any number of
            // such steps.
            Set<Box> result = new HashSet<Box>();
            final Queue<Box> toBeTouchedBoxes = new LinkedList<Box>();
            final Set<Box> touchedBoxes = new HashSet<Box>();
            toBeTouchedBoxes.add(origin);
            result.add(origin);
            while (!toBeTouchedBoxes.isEmpty()) {
                Box b = toBeTouchedBoxes.poll();
                touchedBoxes.add(b);
                Set<Box> walkableBoxes = b.getGapBoxes(board.getGrid());
                result.addAll(walkableBoxes);
                toBeTouchedBoxes.addAll(SetUtils.difference(walkableBoxes,
                        touchedBoxes));
            }
            // The origin seeds the search, so it is removed at the end and never offered as a
            // target.
            result.remove(origin);
            return result;
        }
    },
    甲虫("B", "BEETLE", 2, true) {
        @Override
        public Set<Box> computeMoves(Board board, Box origin) {
            Set<Box> result = new HashSet<Box>();
            // Pawns still left after getMovesFrom lifted the top one mean the beetle was stacked,
            // so it may step to any of the six neighbours; otherwise it may slide to a gap box or
            // climb onto an occupied neighbour.
            if (origin.getPawnStack().size() > 0) {
                result = origin.getNeighboursIn(board.getGrid());
            } else {
                result.addAll(origin.getGapBoxes(board.getGrid()));
                result.addAll(origin.getOccupiedNeighboursIn(board.getGrid()));
            }
            return result;
        }

    },
    蚱蜢("G", "GRASSHOPPER", 3, true) {

        @Override
        public Set<Box> computeMoves(Board board, Box origin) {
            Set<Box> result = new HashSet<Box>();
            for (Direction direction : Direction.values()) {
                // In each direction it jumps the line of occupied boxes; an empty adjacent box
                // gives null and no jump that way.
                final Box target = origin.findFirstEmptyInDirection(board.getGrid(),
                        direction);
                if (target != null) {
                    result.add(target);
                }
            }
            return result;
        }
    },
    蜂后("Q", "QUEEN", 1, false) {
        @Override
        public Set<Box> computeMoves(Board board, Box origin) {
            // A single slide step to any gap box.
            return origin.getGapBoxes(board.getGrid());
        }
    },
    蜘蛛("S", "SPIDER", 2, false) {
        @Override
        public Set<Box> computeMoves(Board board, Box origin) {
            Set<Box> result = new HashSet<Box>();
            /*
             * Spider moves from 1-neighbouring to 3-neighbouring.
             */
            result = origin.getGapBoxes(board.getGrid());
            Set<Box> cache = new HashSet<Box>();
            for (Box one : result) {
                cache.addAll(one.getGapBoxes(board.getGrid()));
            }
            // Keeps step two off the origin; step three then drops the step-one boxes and the origin.
            cache.remove(origin);
            Set<Box> lastStep = new HashSet<Box>();
            for (Box two : cache) {
                lastStep.addAll(two.getGapBoxes(board.getGrid()));
            }
            // Boxes also reachable in one step are dropped, but boxes reached in two steps may
            // stay when they are also three steps away.
            lastStep.removeAll(result);
            lastStep.remove(origin);
            return lastStep;
        }
    };

    private String symbol;

    private String englishName;

    private int pieceCount;

    private boolean special;

    private Race(String symbol, String englishName, int pieceCount, boolean special) {
        this.symbol = symbol;
        this.englishName = englishName;
        this.pieceCount = pieceCount;
        this.special = special;
    }

    public abstract Set<Box> computeMoves(Board board, Box origin);

    public boolean hasSpecialMove() {
        return special;
    }

    public int getPieceCount() {
        return pieceCount;
    }

    public String getEnglishName() {
        return englishName;
    }

    /**
     * Lifting the top pawn makes origin look empty to computeMoves if it held one pawn, and lets
     * the beetle see pawns beneath; pushing it back restores the same pawn on top.
     */
    public Set<Box> getMovesFrom(Board board, Box origin) {
        Set<Box> result;
        Pawn firstPawn = origin.popPawn();
        result = computeMoves(board, origin);
        origin.pushPawn(firstPawn);
        return result;
    }

}
