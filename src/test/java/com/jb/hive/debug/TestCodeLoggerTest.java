/*
 * Checks that, while TestCodeLogger.enabled is set, applied moves are written to the log under tag
 * "line" as TestUtils calls that would replay them. The test drops one queen per side, steps the
 * white queen, then reads the output back through Robolectric's ShadowLog.
 */
package com.jb.hive.debug;

import static org.junit.Assert.assertTrue;

import com.jb.hive.game.Board;
import com.jb.hive.game.Move;
import com.jb.hive.game.Pawn;
import com.jb.hive.model.Box;
import com.jb.hive.model.Color;
import com.jb.hive.model.Direction;
import com.jb.hive.model.Race;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestCodeLoggerTest {

    private static Board board;

    private static void move(Pawn pawn, Box from, Box to) {
        Move move = new Move();
        move.setPiece(pawn);
        move.setFromHex(from);
        move.setToHex(to);
        move.applyTo(board);
    }

    @Test
    public void everyAppliedMoveIsLoggedAsATestLine() {
        board = new Board(100);
        // Reset in finally so a failing move cannot leave logging on for later tests.
        TestCodeLogger.enabled = true;
        try {
            Pawn queen = new Pawn(Race.蜂后, Color.白方, null);
            move(queen, null, Box.startBoxTwo);
            move(new Pawn(Race.蜂后, Color.黑方, null), null, Box.startBoxOne);
            // The expected text puts startBoxTwo at (50,52) and its north-east neighbour at
            // (51,51).
            move(queen, Box.startBoxTwo, Box.startBoxTwo.getNeighbour(board.getGrid(), Direction.NORTH_EAST));
        } finally {
            TestCodeLogger.enabled = false;
        }
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("line");
        // The second-to-last "line" entry must hold both the drop and the step; the whole entry is
        // the failure message.
        String log = lines.get(lines.size() - 2).msg;
        assertTrue(log, log.contains("TestUtils.createAndExecuteAdd(board, Race.蜂后, 白方, Box.lazyGet(board,50,52)); \n"));
        assertTrue(log, log.contains("TestUtils.createAndExecuteMove(board, Box.lazyGet(board,50,52), "
                + "Box.lazyGet(board,51,51)); //白方 蜂后\n"));
    }
}
