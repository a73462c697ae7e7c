/*
 * Lists board themes, each with an optional solid background colour, and resolves stored names
 * back to a theme.
 */
package com.jb.hive.android.settings;

public enum BoardTheme {
     WOOD(null),
     GRAY(0xff888888),
     DARK_GRAY(0xff444444);

    private Integer backgroundColor;

    private BoardTheme(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Case-insensitive match on the constant name; an unknown or null name falls back to WOOD.
     */
    public static BoardTheme fromName(String name) {
        for (BoardTheme theme : BoardTheme.values()) {
            if (theme.toString().equalsIgnoreCase(name)) {
                return theme;
            }
        }
        return WOOD;
    }

    public String getName() {
        return toString().toLowerCase();
    }

    public String getBackgroundName() {
        return "background" + toString().toLowerCase();
    }

    /**
     * Null for WOOD, which has no solid colour.
     */
    public Integer getBackgroundColor() {
        return backgroundColor;
    }
}
