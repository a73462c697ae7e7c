/*
 * Two player colors; opposite steps one ordinal modulo 2, and randomColor builds a new Random on
 * each call to pick one.
 */
package com.jb.hive.model;

import java.util.Random;

public enum Color {

    黑方("黑方"), 白方("白方");

    private static Color[] colors = values();

    private String label;

    private Color(String label) {
        this.label = label;
    }

    public static Color randomColor() {
        Random random = new Random();
        return colors[random.nextInt(2)];
    }

    public String getLabel() {
        return label;
    }

    public Color opposite() {
        return colors[(this.ordinal() + 1) % 2];
    }

}
