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
     * The toast names the human's colour, the opposite of computerColor, which the computer takes.
     */
    public static void announcePlayerColor() {
        if (GameSession.currentPlayer.isRandom() && !Difficulty.AUTOPLAY.equals(ComputerPlayer.getInstance().getDifficulty())) {
            Color computerColor = GameSession.currentPlayer.getPlayer();
            PlayActivity.showToast("你是" + computerColor.opposite() + ". Good Game!");
            ComputerPlayer.setCurrentSide(computerColor);
        }
    }

    public static ViewMode getViewMode() {
        return viewMode;
    }
}
