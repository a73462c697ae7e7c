/*
 * Checks game rules and the computer player on positions set up directly, with pawns placed by
 * Race, Color and grid coordinates and with Move objects applied or reverted. The tests cover the
 * end of the game when a 蜂后 is surrounded, the result message for each outcome, a computer move at
 * each Difficulty, the movable-pawn update after a climb, drops beside a covered 蜂后, and undo
 * after a restart.
 */
package com.jb.hive.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jb.hive.ai.ComputerPlayer;
import com.jb.hive.ai.Difficulty;
import com.jb.hive.ai.MoveGenerator;
import com.jb.hive.ai.MoveSelector;
import com.jb.hive.android.st.R;
import com.jb.hive.game.Move;
import com.jb.hive.game.MoveHistory;
import com.jb.hive.game.Pawn;
import com.jb.hive.model.Color;
import com.jb.hive.model.Race;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class GameRulesTest extends PlaySupport {

    @Test
    public void aQueenEndsTheGameOnlyWithAllSixNeighboursOccupied() {
        start("computerLevel", "AUTOPLAY");
        put(Race.蜂后, Color.黑方, 50, 50);
        put(Race.蚂蚁, Color.白方, 49, 49);
        put(Race.蚂蚁, Color.白方, 49, 51);
        put(Race.蚂蚁, Color.白方, 50, 48);
        put(Race.蚱蜢, Color.白方, 51, 49);
        // The six neighbours of (50, 50) are (49, 49), (49, 51), (50, 48), (51, 49), (51, 51) and
        // (50, 52); after this drop five of them are filled, so play goes on.
        drop(Race.蚱蜢, Color.白方, 51, 51).applyTo(board());
        assertFalse(board().isGameOver());
        // Filling (50, 52) closes the ring around the 黑方 蜂后.
        drop(Race.蜂后, Color.白方, 50, 52).applyTo(board());
        assertTrue(board().isGameOver());
        PlayActivity.refreshViews();
        // The title and the toast carry the same result message.
        assertEquals("\u767d\u65b9\u80dc!!", title());
        assertEquals("\u767d\u65b9\u80dc!!", toast());
    }

    @Test
    public void resultMessageForEachOutcome() {
        start("computerLevel", "AUTOPLAY");
        put(Race.蜂后, Color.黑方, 50, 50);
        put(Race.蜂后, Color.白方, 50, 52);
        // With the 蜂后 pawns at (50, 50) and (50, 52), the boxes (49, 51) and (51, 51) touch both;
        // once these are filled, each 蜂后 has a single free neighbour: (50, 48) for 黑方 and (50, 54)
        // for 白方.
        int[][] shared = {{49, 49}, {49, 51}, {51, 49}, {51, 51}, {49, 53}, {51, 53}};
        for (int[] at : shared) {
            put(Race.蚂蚁, Color.白方, at[0], at[1]);
        }
        // Filling (50, 54) surrounds only the 白方 蜂后.
        Move belowWhite = drop(Race.蚱蜢, Color.黑方, 50, 54);
        belowWhite.apply(board(), true);
        assertEquals("\u9ed1\u65b9\u80dc!!", PlayActivity.showResult());
        // Now both 蜂后 pawns are surrounded, which gives the third message.
        put(Race.蚱蜢, Color.白方, 50, 48);
        assertEquals("\u5e73\u5c40!!", PlayActivity.showResult());
        // Reverting frees (50, 54) again, leaving only the 黑方 蜂后 surrounded.
        belowWhite.revert(board(), true);
        assertEquals("\u767d\u65b9\u80dc!!", PlayActivity.showResult());
    }

    /**
     * White's queen lies under a black beetle, and black's spider holds a white ant: the position
     * that each level's evaluation has to walk through.
     */
    @Test
    public void theComputerMovesAtEveryLevel() {
        start("computerLevel", "AUTOPLAY");
        for (Difficulty level : new Difficulty[] {Difficulty.BEGINNER, Difficulty.EASY,
                Difficulty.MEDIUM, Difficulty.DIFFICULT, Difficulty.EXPERT}) {
            // A fresh board on each pass keeps one level's move out of the next level's position.
            newBoard();
            put(Race.蜂后, Color.白方, 50, 52);
            put(Race.蜂后, Color.黑方, 50, 50);
            put(Race.甲虫, Color.黑方, 50, 52);
            put(Race.蚂蚁, Color.白方, 50, 54);
            put(Race.蜘蛛, Color.黑方, 50, 56);
            put(Race.蚱蜢, Color.白方, 51, 51);
            updateSets();
            ComputerPlayer.setCurrentSide(Color.白方);
            ComputerPlayer.getInstance().setDifficulty(level);
            ComputerPlayer.getInstance().makeMove(board());
            // One history entry with 黑方 to move shows the computer made exactly one move; the
            // level's name labels any failure.
            assertEquals(level.toString(), 1, MoveHistory.getHistory().size());
            assertTrue(level.toString(), board().isBlackToMove());
        }
    }

    /** The search updates the movable pawns from the move: a pawn it covers can no longer move. */
    @Test
    public void aPawnCoveredInTheSearchStopsBeingMovable() {
        start("computerLevel", "AUTOPLAY");
        put(Race.蜂后, Color.白方, 50, 52);
        put(Race.蜂后, Color.黑方, 50, 50);
        Pawn ant = put(Race.蚂蚁, Color.白方, 51, 51);
        Pawn beetle = put(Race.甲虫, Color.黑方, 51, 49);
        updateSets();
        assertTrue(board().getStacks(Color.白方).getMovablePawns().contains(ant));
        Move climb = new Move();
        climb.setFromHex(beetle.getBox());
        climb.setPiece(beetle);
        // The 甲虫 climbs from its own box onto the box that holds the 蚂蚁.
        climb.setToHex(ant.getBox());
        climb.apply(board(), true);
        // The movable sets are passed 黑方 first and then 白方, together with the move just applied.
        MoveSelector.updateAllSets(board(), board().getStacks(Color.黑方).getMovablePawns(),
                board().getStacks(Color.白方).getMovablePawns(), climb);
        assertFalse(board().getStacks(Color.白方).getMovablePawns().contains(ant));
    }

    /** Beside a queen under a beetle, the opponent drops only onto the queen's free boxes. */
    @Test
    public void dropsBesideACoveredQueenGoOnlyOntoVacantBoxes() {
        start("computerLevel", "AUTOPLAY");
        put(Race.蜂后, Color.白方, 50, 52);
        put(Race.蜂后, Color.黑方, 50, 50);
        put(Race.甲虫, Color.黑方, 50, 52);
        Move ant = drop(Race.蚂蚁, Color.白方, 50, 54);
        ant.apply(board(), true);
        updateSets();
        // Each generated 黑方 move either starts from a placed pawn or drops onto an empty box.
        for (Move move : MoveGenerator.getInstance().getMoves(board(), Color.黑方)) {
            assertTrue(move.getFromHex() != null || move.getToHex().isEmpty());
        }
        ant.revert(board(), true);
        put(Race.蚂蚁, Color.白方, 51, 49);
        updateSets();
        // The three expected boxes are the free neighbours of (50, 52) that do not also touch (50,
        // 50); (49, 51) and (51, 51) touch both.
        assertEquals(new HashSet<>(Arrays.asList(box(49, 53), box(51, 53), box(50, 54))),
                board().getStacks(Color.白方).getLockedBoxes());
    }

    @Test
    public void restartThenUndoLeavesAnEmptyBoard() {
        start("computerLevel", "AUTOPLAY");
        tapReserve(PlayActivity.whiteView, Race.蚂蚁);
        tapReserve(PlayActivity.blackView, Race.蚂蚁);
        assertEquals(2, board().getAllPieces().size());
        // Restart empties the board, so the undo that follows finds nothing to take back.
        select(R.id.restart);
        select(R.id.undo);
        assertEquals("There is nothing to be undone!", toast());
        assertTrue(board().getAllPieces().isEmpty());
    }
}
