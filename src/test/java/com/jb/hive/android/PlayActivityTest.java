/*
 * Drives PlayActivity as a player would, through taps on the two reserve views and the board, menu
 * selections and touch gestures. The tests then check the title, toasts, placed pawns, move
 * history and saved settings. start takes settings as key and value pairs, such as "computerColor"
 * and "computerLevel". put and updateSets build positions directly, while tapBox, tapReserve, tap,
 * touch and select play the user's part, and pinch builds its own two-finger MotionEvents.
 */
package com.jb.hive.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.InputDevice;
import android.view.Menu;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.jb.hive.ai.ComputerPlayer;
import com.jb.hive.ai.Difficulty;
import com.jb.hive.android.settings.GameSession;
import com.jb.hive.android.settings.PlayerType;
import com.jb.hive.android.settings.ViewMode;
import com.jb.hive.android.st.R;
import com.jb.hive.game.Move;
import com.jb.hive.game.MoveHelper;
import com.jb.hive.game.MoveHistory;
import com.jb.hive.game.Pawn;
import com.jb.hive.model.Box;
import com.jb.hive.model.Color;
import com.jb.hive.model.Race;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.EnumSet;
import java.util.Locale;

public class PlayActivityTest extends PlaySupport {

    @Test
    public void startShowsWhoMovesAndBothReserves() {
        start();
        // The title is the label of the side to move, followed by 回合.
        assertEquals(board().currentPlayer().getLabel() + "回合", title());
        assertTrue(toast(), toast().startsWith("你是") && toast().endsWith("Good Game!"));
        // A computer with white opens the game by itself.
        assertEquals(ComputerPlayer.getSide() == Color.白方 ? 1 : 0, board().getAllPieces().size());
        // Every Race is still listed in both reserves, even after a computer opening.
        assertEquals(EnumSet.allOf(Race.class), PlayActivity.blackView.getNotCompleteMap().keySet());
        assertEquals(EnumSet.allOf(Race.class), PlayActivity.whiteView.getNotCompleteMap().keySet());
    }

    @Test
    public void placingFromTheReserveAndTheComputerAnswers() {
        // The computer plays 黑方 at BEGINNER, so it answers each human placement.
        start("computerColor", "BLACK", "computerLevel", "BEGINNER");
        tapReserve(PlayActivity.whiteView, Race.蚂蚁);
        // The first placement lands on Box.startBoxTwo without a box being chosen, and the
        // computer answers on Box.startBoxOne.
        assertSame(Race.蚂蚁, Box.startBoxTwo.getTopPawn().getRace());
        assertSame(Color.黑方, Box.startBoxOne.getTopPawn().getColor());

        tapReserve(PlayActivity.whiteView, Race.蚱蜢);
        // From the second placement on, tapping the reserve only highlights destinations; the pawn
        // lands when one of them is tapped.
        Box target = MoveHelper.getDestinations(board(), Color.白方).iterator().next();
        assertTrue(target.isSelected());
        tapBox(target.getX(), target.getY());
        assertSame(Race.蚱蜢, target.getTopPawn().getRace());
        // There are two 黑方 pawns, one answering each placement.
        assertEquals(2, board().getStacks(Color.黑方).getPlacedPawns().size());
        assertEquals("白方回合", title());
    }

    @Test
    public void reserveRefusals() {
        start("computerColor", "BLACK", "computerLevel", "BEGINNER", "tournamentRules", "true");
        // Tapping the computer's reserve is refused with a toast.
        tapReserve(PlayActivity.blackView, Race.蚂蚁);
        assertEquals("\u7b49\u5f85\u4f60\u7684\u56de\u5408!", toast());
        // With tournamentRules on, a 蜂后 as the first placement is refused.
        tapReserve(PlayActivity.whiteView, Race.蜂后);
        assertEquals("\u6bd4\u8d5b\u89c4\u5219\uff1a\u7b2c\u4e00\u6b65\u4e0d\u80fd\u653e\u7f6e\u8702\u540e!", toast());
        // Neither refusal placed anything.
        assertTrue(board().getAllPieces().isEmpty());

        put(Race.蚂蚁, Color.白方, 50, 52);
        put(Race.蚂蚁, Color.黑方, 50, 50);
        put(Race.蚱蜢, Color.白方, 50, 54);
        put(Race.蚱蜢, Color.黑方, 50, 48);
        put(Race.蜘蛛, Color.白方, 50, 56);
        put(Race.蜘蛛, Color.黑方, 50, 46);
        // Each side has three pawns and no 蜂后, so 白方's fourth placement must be its 蜂后: the 蚂蚁 is
        // refused and the count stays at three.
        updateSets();
        tapReserve(PlayActivity.whiteView, Race.蚂蚁);
        assertEquals("\u7b2c\u56db\u56de\u5408\u5fc5\u987b\u653e\u7f6e\u4f60\u7684\u8702\u540e!", toast());
        assertEquals(3, board().getStacks(Color.白方).getPlacedPawns().size());
    }

    @Test
    public void movingAPlacedPiece() {
        start("computerColor", "BLACK", "computerLevel", "BEGINNER");
        put(Race.蜂后, Color.白方, 50, 52);
        put(Race.蜂后, Color.黑方, 50, 50);
        Pawn ant = put(Race.蚂蚁, Color.白方, 50, 54);
        updateSets();
        tapBox(50, 54);
        // Tapping the placed 蚂蚁 highlights where it can go, with (51, 51) among those boxes.
        assertTrue(box(51, 51).isSelected());
        // inside the target, an eighth of a hex in from its right corner
        int hexSize = HexBoardDrawer.hexSize;
        // For example, with hexSize 80 this taps 40 - 10 = 30 pixels right of boardX(51).
        tap(PlayActivity.fightView, boardX(51) + hexSize / 2 - hexSize / 8, boardY(51));
        assertSame(ant, box(51, 51).getTopPawn());
        assertTrue(box(50, 54).isEmpty());
        // There are two history entries: the human move and the computer's answer.
        assertEquals(2, MoveHistory.getHistory().size());
        assertEquals("白方回合", title());

        // Beside two free boxes that slide into each other, a spider still never ends at home.
        newBoard();
        // Even indexes go to 白方 and odd ones to 黑方, so the 甲虫 at (52, 50) belongs to 白方.
        int[][] hive = {{50, 52}, {50, 48}, {49, 51}, {49, 49}, {51, 53}, {52, 52}, {52, 50}};
        Race[] races = {Race.蜂后, Race.蜂后, Race.蚂蚁, Race.蚂蚁, Race.蚱蜢, Race.蚱蜢, Race.甲虫};
        for (int i = 0; i < hive.length; i++) {
            put(races[i], i % 2 == 0 ? Color.白方 : Color.黑方, hive[i][0], hive[i][1]);
        }
        Pawn spider = put(Race.蜘蛛, Color.白方, 50, 50);
        updateSets();
        tapBox(50, 50);
        // The 蜘蛛 becomes the current piece, yet its own box (50, 50) is not offered as a
        // destination.
        assertSame(spider, Move.getCurrent().getPiece());
        assertFalse(box(50, 50).isSelected());
    }

    @Test
    public void moveRefusals() {
        start("computerColor", "BLACK", "computerLevel", "BEGINNER");
        put(Race.蜂后, Color.白方, 50, 52);
        put(Race.蜂后, Color.黑方, 50, 50);
        put(Race.蚂蚁, Color.白方, 50, 54);
        updateSets();
        tapBox(50, 54);
        // (50, 62) is not a destination: a toast asks for one, and both the selection and the
        // highlights are cleared.
        tapBox(50, 62);
        assertEquals("\u8bf7\u70b9\u51fb\u53ef\u8d70\u4f4d\u7f6e.", toast());
        assertNull(Move.getCurrent().getPiece());
        assertFalse(box(51, 51).isSelected());

        // The 白方 蜂后 at (50, 52) links (50, 50) to (50, 54), so moving it is refused.
        tapBox(50, 52);
        assertEquals("蜂后不能移动,否则会分裂蜂巢.", toast());
        assertNull(Move.getCurrent().getPiece());
    }

    @Test
    public void aSideWithNoLegalMovePasses() {
        start("computerLevel", "AUTOPLAY");
        put(Race.蚂蚁, Color.白方, 50, 52);
        put(Race.蜘蛛, Color.黑方, 50, 50);
        put(Race.蚱蜢, Color.黑方, 49, 51);
        put(Race.蚱蜢, Color.黑方, 49, 53);
        put(Race.甲虫, Color.黑方, 51, 51);
        // nextTurn(false) hands the turn to 黑方 without a move.
        board().nextTurn(false);
        tapReserve(PlayActivity.blackView, Race.蜂后);
        // Placing the 黑方 蜂后 at (52, 52) leaves 白方 without a legal move.
        tapBox(52, 52);
        assertSame(Race.蜂后, box(52, 52).getTopPawn().getRace());
        assertEquals("白方 cannot play and needs to pass its turn.", toast());
        // After the pass, the turn is back with 黑方.
        assertTrue(board().isBlackToMove());
    }

    @Test
    public void undoTakesBackTheComputerReplyWithTheHumanMove() {
        start("computerColor", "BLACK", "computerLevel", "BEGINNER");
        tapReserve(PlayActivity.whiteView, Race.蚂蚁);
        tapReserve(PlayActivity.whiteView, Race.蚱蜢);
        Box target = MoveHelper.getDestinations(board(), Color.白方).iterator().next();
        tapBox(target.getX(), target.getY());
        // There are four entries: two human placements and two computer answers.
        assertEquals(4, MoveHistory.getHistory().size());

        // One undo takes back the computer's answer together with the human move before it,
        // leaving one pawn on each side.
        select(R.id.undo);
        assertTrue(target.isEmpty());
        assertEquals(1, board().getStacks(Color.白方).getPlacedPawns().size());
        assertEquals(1, board().getStacks(Color.黑方).getPlacedPawns().size());
        assertEquals("白方回合", title());
        // The second undo removes the opening pair.
        select(R.id.undo);
        assertTrue(board().getAllPieces().isEmpty());
    }

    @Test
    public void settingsApplySaveRestoreAndShowChecked() {
        start();
        for (int id : new int[] {R.id.black, R.id.easy, R.id.viewfromblack, R.id.dark_gray,
                R.id.tournamentRules, R.id.actionBarVisible}) {
            select(id);
        }
        // Runs the main looper's pending messages before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Color.黑方, ComputerPlayer.getSide());
        assertSame(Difficulty.EASY, ComputerPlayer.getInstance().getDifficulty());
        assertFalse(HexBoardDrawer.isFlipped());
        assertTrue(PlayActivity.blackView.getY() > PlayActivity.whiteView.getY());
        // 0xff444444 is an opaque dark gray in ARGB.
        assertEquals(0xff444444, ((ColorDrawable) PlayActivity.parentLayout.getBackground()).getColor());
        // Selecting tournamentRules and actionBarVisible leaves both off, as the saved "false"
        // values below confirm.
        assertFalse(PlayActivity.isTournamentRules());
        assertEquals(android.graphics.Color.TRANSPARENT,
                ((ColorDrawable) activity.findViewById(R.id.my_toolbar).getBackground()).getColor());

        // Settings are saved as strings under "SETTINGS": enum names for the player, level and
        // view, the item's name for the background, and "true" or "false" for the two switches.
        SharedPreferences settings = activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        assertEquals("BLACK", settings.getString("computerColor", null));
        assertEquals("EASY", settings.getString("computerLevel", null));
        assertEquals("VIEWFROMBLACK", settings.getString("viewFromWhite", null));
        assertEquals("dark_gray", settings.getString("background", null));
        assertEquals("false", settings.getString("tournamentRules", null));
        assertEquals("false", settings.getString("actionBarVisible", null));

        // These in-memory changes conflict with the saved values, yet after the restart the menu
        // checks the saved ones, such as EASY rather than DIFFICULT.
        ComputerPlayer.getInstance().setDifficulty(Difficulty.DIFFICULT);
        GameSession.setCurrentPlayer(PlayerType.ALTERNATE);
        GameSession.setViewMode(ViewMode.VIEWFROMHUMAN);
        start();
        assertEquals(0xff444444, ((ColorDrawable) PlayActivity.parentLayout.getBackground()).getColor());
        Menu menu = menu();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("tr")); // where "I" lowercases to a dotless "ı"
        try {
            // Preparing the menu and drawing a reserve view both run under the Turkish default
            // locale; the finally block restores the old default for later tests.
            activity.onPrepareOptionsMenu(menu);
            Bitmap reserve = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
            PlayActivity.blackView.draw(new Canvas(reserve));
        } finally {
            Locale.setDefault(locale);
        }
        for (int id : new int[] {R.id.black, R.id.easy, R.id.viewfromblack, R.id.dark_gray}) {
            assertTrue(menu.findItem(id).isChecked());
        }
        // The options that were not chosen stay unchecked, including the two switches saved as
        // "false".
        assertFalse(menu.findItem(R.id.white).isChecked());
        assertFalse(menu.findItem(R.id.tournamentRules).isChecked());
        assertFalse(menu.findItem(R.id.actionBarVisible).isChecked());
    }

    @Test
    public void dragPinchAndLongPressFanOut() {
        start("computerLevel", "AUTOPLAY");
        FightView fight = PlayActivity.fightView;
        float x = fight.getX();
        // A drag of 50 pixels right and 30 pixels down moves the view's X by 50, within half a
        // pixel.
        touch(fight, MotionEvent.ACTION_DOWN, 100, 100);
        touch(fight, MotionEvent.ACTION_MOVE, 150, 130);
        touch(fight, MotionEvent.ACTION_UP, 150, 130);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(x + 50, fight.getX(), 0.5f);

        // This x is three row shifts right of the origin plus half a hex; before any zoom, the
        // first candidate column here is 53.
        int tapX = HexBoardDrawer.originX + 3 * HexBoardDrawer.rowShift + HexBoardDrawer.hexSize / 2;
        assertEquals(53, (int) fight.getColumnCandidates(tapX).get(0));
        // Spreading the fingers from 200 to 800 pixels apart changes the scale, so the same x now
        // maps to column 51.
        pinch(fight, 200, 400, 800);
        assertEquals(51, (int) fight.getColumnCandidates(tapX).get(0));

        put(Race.蜂后, Color.白方, 50, 52);
        put(Race.甲虫, Color.黑方, 50, 52);
        touch(fight, MotionEvent.ACTION_DOWN, boardX(50), boardY(52));
        // Holding the press for 300 ms on the stacked box (50, 52) highlights it, and lifting the
        // finger clears the highlight.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertSame(box(50, 52), FightView.highlightedPiece);
        touch(fight, MotionEvent.ACTION_UP, boardX(50), boardY(52));
        assertNull(FightView.highlightedPiece);

        // zoomed out, the board's top edge (on screen once panned down) lies beyond the grid's rows
        pinch(fight, 200, 1400, 200);
        // A tap at y 0 selects nothing.
        tap(fight, 300, 0);
        assertNull(FightView.selectedPiece);
    }

    /** Two fingers spread apart on a line through the spans given. */
    private static void pinch(FightView view, int... spans) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[2];
        // Both pointers are fingers, with ids 0 and 1, on the line y = 300.
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            points[i] = new MotionEvent.PointerCoords();
            points[i].y = 300;
        }
        // The first finger goes down alone at the centre before the second one joins.
        touch(view, MotionEvent.ACTION_DOWN, 500, 300);
        for (int i = 0; i < spans.length; i++) {
            // The fingers sit half a span on either side of x = 500; a span of 200 puts them at
            // 400 and 600.
            points[0].x = 500 - spans[i] / 2f;
            points[1].x = 500 + spans[i] / 2f;
            // Only the first step announces the second pointer, as ACTION_POINTER_DOWN with
            // pointer index 1; later steps are moves.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN
                    | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            // Event times step 10 ms apart, all measured from down time 0.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, action, 2, fingers,
                    points, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        }
    }

    @Test
    public void rulesMenuOpensTheRulesPage() {
        start();
        select(R.id.viewRules);
        // The intent the activity started is used to launch RulesActivity, whose WebView then
        // reports the page it loaded.
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("http://www.hive-rules.example/archives/3610",
                shadowOf((WebView) rules.findViewById(R.id.rules)).getLastLoadedUrl());
    }
}
