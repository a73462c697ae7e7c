package com.jb.hive.android.settings;

import com.jb.hive.ai.ComputerPlayer;
import com.jb.hive.ai.Difficulty;
import com.jb.hive.android.PlayActivity;
import com.jb.hive.model.Color;

public class GameSession {

    private static PlayerType currentPlayer;

    // Which side the board is viewed from
    private static ViewMode viewMode;

    public static PlayerType getCurrentPlayer() {
        return currentPlayer;
    }

    public static void setCurrentPlayer(PlayerType player) {
        GameSession.currentPlayer = player;
    }

    public static void setViewMode(ViewMode viewMode) {
        GameSession.viewMode = viewMode;
    }

    /**
     * Runs only for RANDOM or ALTERNATE players outside autoplay; currentPlayer must be set first.
     * The toast names winner.opposite(), while endGame receives winner itself.
     */
    public static void announceWinner() {
        if (GameSession.currentPlayer.isRandom() && !Difficulty.AUTOPLAY.equals(ComputerPlayer.getInstance().getDifficulty())) {
            Color winner = GameSession.currentPlayer.getPlayer();
            PlayActivity.showToast("你是" + winner.opposite() + ". Good Game!");
            ComputerPlayer.setCurrentSide(winner);
        }
    }

    public static ViewMode getViewMode() {
        return viewMode;
    }
}
