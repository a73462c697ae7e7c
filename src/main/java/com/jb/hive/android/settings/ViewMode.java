package com.jb.hive.android.settings;

import com.jb.hive.ai.ComputerPlayer;
import com.jb.hive.model.Color;

/**
 * isBlackView is true for VIEWFROMWHITE, false for VIEWFROMBLACK, and for VIEWFROMHUMAN true only
 * when the computer's side is 黑方.
 */
public enum ViewMode {
    VIEWFROMBLACK {
        @Override
        public boolean isBlackView() {
            return false;
        }
    },
    VIEWFROMWHITE {
        @Override
        public boolean isBlackView() {
            return true;
        }
    },
    VIEWFROMHUMAN {
        @Override
        public boolean isBlackView() {
            return Color.黑方.equals(ComputerPlayer.getSide());
        }
    };

    public abstract boolean isBlackView();
}
