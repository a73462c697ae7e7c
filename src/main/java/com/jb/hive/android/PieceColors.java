/*
 * Maps each game side to the Android colour used to fill its pieces, so HexBoardDrawer can paint a
 * cell from a side.
 */
package com.jb.hive.android;

import com.jb.hive.model.Color;

import java.util.HashMap;
import java.util.Map;

public final class PieceColors {

    private static Map<Color, Integer> colors = new HashMap<Color, Integer>();

    static {
        colors.put(Color.黑方, android.graphics.Color.BLACK);
        colors.put(Color.白方, android.graphics.Color.parseColor("#A9986D"));
    }

    /**
     * A side with no entry, null included, throws IllegalArgumentException instead of getting a
     * default.
     */
    public static int colorOf(Color color) {
        Integer result = colors.get(color);
        if (result == null) {
            throw new IllegalArgumentException("The given color: " + color
                    + " has no matching android color.");
        }
        return result;
    }

}
