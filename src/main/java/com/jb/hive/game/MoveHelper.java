/*
 * Supports placing a new piece from a side's hand: getDestinations works out where it may go, and
 * play either commits it at once or marks those boxes for the player to choose.
 */
package com.jb.hive.game;

import com.jb.hive.model.Box;
import com.jb.hive.model.Color;
import com.jb.hive.model.Race;

import java.util.HashSet;
import java.util.Set;

public class MoveHelper {

    /**
     * True with no Race.蜂后 counted and at least three placed pawns; two placed pawns give false.
     */
    public static boolean isQueenDue(Board board, Color color) {
        return !board.hasQueen(color) && board.getStacks(color).getPlacedPawns().size() > 2;
    }

    public static void play(Board board, Race race, Color color, Set<Box> boxes) {
        Move.reset();

        Move.getCurrent().setPiece(new Pawn(race, color, null));

        // With fewer than two pieces on the board the destinations are the single start box, so
        // the move commits at once; boxes must not be empty or next() throws
        // NoSuchElementException.
        if (board.getAllPieces().size() < 2) {
            Box destinationBox = boxes.iterator().next();
            Move.getCurrent().setToHex(destinationBox);
            Move.commit(board);
        } else {
            Move.trackHexes(boxes);
        }
    }

    public static Set<Box> getDestinations(Board board, Color turnColor) {
        Set<Box> moves;

        // fewer than two pawns placed: fixed start boxes
        if (board.getAllPieces().size() < 2) {
            moves = new HashSet<Box>();
            switch (turnColor) {
                case 黑方 :
                    moves.add(Box.startBoxOne);
                    break;
                case 白方 :
                    moves.add(Box.startBoxTwo);
                    break;
            }
        } else {
            Hand thisTurnStacks = board.getStacks(turnColor);
            Hand thatTurnStacks = board.getOpponentStacks(turnColor);

            // allowed moves based on grid layout
            moves = thisTurnStacks.getMoveTargets(board.getGrid());

            // drop boxes the opponent's stacks reach and boxes already occupied
            board.removeUnreachable(thatTurnStacks, moves);
        }

        return moves;
    }

}
