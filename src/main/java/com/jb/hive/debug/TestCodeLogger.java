package com.jb.hive.debug;

import android.util.Log;

import com.jb.hive.game.Move;
import com.jb.hive.model.Box;

/**
 * Just a convenient logger to write code for a TestCase from a game turn.
 *
 * For each Move:
 * if it is a drop, then you get something like:
 * "TestUtils.createAndExecuteAdd(board, Race.race, color); "
 * if it is a move, then you get something like:
 * "TestUtils.createAndExecuteMove(board, from, to); //color race"
 *
 * This class maintains a list of moves that is dumped as a whole
 * on each call of logTurn.
 */
public class TestCodeLogger {

    public static boolean enabled = false;

    private static StringBuilder buffer = new StringBuilder();

    /**
     * A null from-box means a drop. A move from (50,50) to (51,51) gives
     * "TestUtils.createAndExecuteMove(board, Box.lazyGet(board,50,50), Box.lazyGet(board,51,51));
     * //" followed by color and race.
     */
    public static String formatTurn(Move move) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("TestUtils.createAndExecute");
        if (move.getFromHex() == null) {
            buffer.append("Add");
        } else {
            buffer.append("Move");
        }
        buffer.append("(board, ");
        if (move.getFromHex() == null) {
            // A drop lists race and color, then the target box.
            buffer.append("Race.").append(move.getPiece().getRace()).append(
                    ", ").append(move.getPiece().getColor());
        } else {
            buffer.append(formatBox(move.getFromHex()));
        }
        buffer.append(", ").append(formatBox(move.getToHex())).append(
                "); ");
        if (move.getFromHex() != null) {
            buffer.append("//").append(move.getPiece().getColor()).append(" ")
            .append(move.getPiece().getRace());
        }
        buffer.append("\n");
        return buffer.toString();
    }

    private static String formatBox(Box box) {
        return "Box.lazyGet(board," + box.getX() + "," + box.getY() + ")";
    }

    public static void logTurn(Move move) {
        // The shared buffer is never cleared, so each call logs every turn recorded so far.
        buffer.append(formatTurn(move));
        Log.e("line", buffer.toString());
        Log.e("line", "------------------------------");
    }
}
