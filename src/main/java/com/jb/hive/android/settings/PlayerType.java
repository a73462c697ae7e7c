/*
 * Gives the side each player type stands for; GameSession uses it as the computer's colour, and
 * the random flag marks RANDOM and ALTERNATE, whose side is not fixed.
 */
package com.jb.hive.android.settings;

import com.jb.hive.ai.ComputerPlayer;
import com.jb.hive.model.Color;

public enum PlayerType {
    BLACK(false) {
        @Override
        public Color getPlayer() { return Color.黑方; }
    },
    WHITE(false) {
        @Override
        public Color getPlayer() { return Color.白方; }
    },
    /**
     * Draws again on every call, so two calls may give different sides.
     */
    RANDOM(true) {
        @Override
        public Color getPlayer() { return Color.randomColor(); }
    },
    ALTERNATE(true) {
        @Override
        public Color getPlayer() {
            return ComputerPlayer.getSide() == null ? Color.randomColor() : ComputerPlayer.getSide().opposite();
        }
    };

    private boolean random;

    private PlayerType(boolean random) {
        this.random = random;
    }

    public abstract Color getPlayer();

    public boolean isRandom() {
        return random;
    }
}
