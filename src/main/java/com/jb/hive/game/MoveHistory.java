/*
 * Keeps one static deque of applied moves, oldest first, shared app-wide; Move appends on apply
 * and removes from the end on undo.
 */
package com.jb.hive.game;

import com.jb.hive.model.Color;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

public class MoveHistory {

    private static Deque<Move> history = new LinkedList<Move>();

    /**
     * Scans newest to oldest; null when that side has no recorded move.
     */
    public static Move findLastMove(Color color) {
        for (Iterator<Move> iterator = history.descendingIterator(); iterator.hasNext(); ) {
            Move move = iterator.next();
            if (move.getPiece().getColor() == color) {
                return move;
            }
        }

        return null;
    }

    public static Deque<Move> getHistory() {
        return history;
    }

}
