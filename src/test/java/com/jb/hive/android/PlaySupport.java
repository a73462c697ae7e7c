package com.jb.hive.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.jb.hive.ai.ComputerPlayer;
import com.jb.hive.ai.MoveSelector;
import com.jb.hive.game.Board;
import com.jb.hive.game.Move;
import com.jb.hive.game.MoveHistory;
import com.jb.hive.game.Pawn;
import com.jb.hive.model.Box;
import com.jb.hive.model.Color;
import com.jb.hive.model.Direction;
import com.jb.hive.model.Race;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Starts PlayActivity as a fresh process would and drives it as a person does: touches on the
 * reserves and the board at the points where HexBoardDrawer draws, and menu choices.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlaySupport {
    protected ActivityController<PlayActivity> controller;
    protected PlayActivity activity;

    /** Starts PlayActivity on a new board with the given "SETTINGS" entries: key, value, … */
    protected PlayActivity start(String... settings) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < settings.length; i += 2) {
            editor.putString(settings[i], settings[i + 1]);
        }
        editor.commit();
        newBoard();
        ComputerPlayer.setCurrentSide(null);
        controller = Robolectric.buildActivity(PlayActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** The game lives in statics: a new process starts from a new board and an empty history. */
    protected static void newBoard() {
        try {
            Field board = PlayActivity.class.getDeclaredField("board");
            board.setAccessible(true);
            PlayActivity.getBoard(); // its own first board, and start boxes, come before ours
            board.set(null, new Board(100));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        MoveHistory.getHistory().clear();
        Move.reset();
        FightView.highlightedPiece = null;
    }

    protected static Board board() {
        return PlayActivity.getBoard();
    }

    /** The box at (x, y), reached from the first start box as the board reaches its boxes. */
    protected static Box box(int x, int y) {
        Box box = Box.startBoxOne;
        while (box.getX() != x || box.getY() != y) {
            int dx = x - box.getX();
            int dy = y - box.getY();
            Direction step = dx == 0 ? (dy > 0 ? Direction.SOUTH : Direction.NORTH)
                    : dx > 0 ? (dy > 0 ? Direction.SOUTH_EAST : Direction.NORTH_EAST)
                    : (dy > 0 ? Direction.SOUTH_WEST : Direction.NORTH_WEST);
            box = box.getNeighbour(board().getGrid(), step);
        }
        return box;
    }

    /** The drop of a new pawn on (x, y), not applied yet. */
    protected static Move drop(Race race, Color color, int x, int y) {
        Move move = new Move();
        move.setPiece(new Pawn(race, color, null));
        move.setToHex(box(x, y));
        return move;
    }

    /** Sets a pawn down as a replay: no turn passes. Call updateSets once the position stands. */
    protected static Pawn put(Race race, Color color, int x, int y) {
        Move move = drop(race, color, x, y);
        move.apply(board(), true);
        return move.getPiece();
    }

    protected static void updateSets() {
        MoveSelector.updateState(board(), null);
    }

    /** A finger down and, when the view took it, up again. */
    protected static void tap(View view, float x, float y) {
        if (touch(view, MotionEvent.ACTION_DOWN, x, y)) {
            touch(view, MotionEvent.ACTION_UP, x, y);
        }
    }

    protected static boolean touch(View view, int action, float x, float y) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    protected static float boardX(int x) {
        return HexBoardDrawer.originX + HexBoardDrawer.centerX(x);
    }

    protected static float boardY(int y) {
        return HexBoardDrawer.selectionY + HexBoardDrawer.centerY(y);
    }

    protected static void tapBox(int x, int y) {
        tap(PlayActivity.fightView, boardX(x), boardY(y));
    }

    /** Taps the column of the given race, where drawReserve draws it. */
    protected static void tapReserve(BoardView reserve, Race race) {
        int column = new ArrayList<>(reserve.getNotCompleteMap().keySet()).indexOf(race);
        int hexSize = HexBoardDrawer.hexSize;
        tap(reserve, 10 + column * (hexSize + hexSize / 7) + hexSize / 2, HexBoardDrawer.hexHeight / 2);
    }

    /** The options menu as the activity creates it. */
    protected Menu menu() {
        Menu menu = new PopupMenu(activity, PlayActivity.fightView).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    protected void select(int id) {
        activity.onOptionsItemSelected(menu().findItem(id));
    }

    protected String title() {
        return activity.getActionBar().getTitle().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
