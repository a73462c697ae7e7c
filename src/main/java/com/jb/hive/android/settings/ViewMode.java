package com.jb.hive.android.settings;

import com.jb.hive.ai.ComputerPlayer;
import com.jb.hive.model.Color;

/**
 * isBlackOnTop is true for VIEWFROMWHITE, false for VIEWFROMBLACK, and for VIEWFROMHUMAN true only
 * when the computer's side is 黑方.
 */
public enum ViewMode {
    VIEWFROMBLACK {
        @Override
        public boolean isBlackOnTop() {
            return false;
        }
    },
    VIEWFROMWHITE {
        @Override
        public boolean isBlackOnTop() {
            return true;
        }
    },
    VIEWFROMHUMAN {
        @Override
        public boolean isBlackOnTop() {
            return Color.黑方.equals(ComputerPlayer.getSide());
        }
    };

    public abstract boolean isBlackOnTop();
}
