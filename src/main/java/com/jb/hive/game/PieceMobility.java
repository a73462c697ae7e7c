/*
 * Finds the pawns of a side that can move, either by checking every placed pawn or, after a move,
 * by adjusting the previous turn's set. Only pawns in the move's affected set are re-evaluated, so
 * Move.getAffected bounds what changes.
 */
package com.jb.hive.game;

import com.jb.hive.model.Color;

import java.util.HashSet;
import java.util.Set;

public class PieceMobility {

    private static Set<Pawn> movablePieces(Board board, Color color) {

        Set<Pawn> movablePieces = new HashSet<Pawn>();

        for (Pawn pawn : board.getStacks(color).getPlacedPawns()) {
            if (pawn.canMove(board)) {
                movablePieces.add(pawn);
            }
        }

        return movablePieces;
    }

    /**
     * Works on a copy, leaving the previous turn's set unchanged; affected pawns of the other side
     * are skipped.
     */
    private static Set<Pawn> movablePiecesAfter(Board board, Color color, Set<Pawn> current, Move move) {

        // re-check only the pawns of this color affected by the move
        Set<Pawn> result = new HashSet<>(current);

        for (Pawn pawn : move.getAffected(board)) {
            if (color == pawn.getColor()) {
                if (pawn.canMove(board)) {
                    result.add(pawn);
                } else {
                    result.remove(pawn);
                }
            }
        }

        return result;
    }

    /**
     * isFirstMove selects the full scan; otherwise the previous set for that colour is updated
     * from move, blackLastTurn for 黑方 and whiteLastTurn for any other colour.
     */
    public static Set<Pawn> getMovable(Board board, Color color, boolean isFirstMove, final Set<Pawn> blackLastTurn, final Set<Pawn> whiteLastTurn, Move move) {
        return isFirstMove ? movablePieces(board, color) : movablePiecesAfter(board, color,
                (Color.黑方 == color) ? blackLastTurn : whiteLastTurn, move);
    }

}
