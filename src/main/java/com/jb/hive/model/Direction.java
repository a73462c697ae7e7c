/*
 * Six hex steps where vertical moves change y by 2 and diagonal moves change both coordinates by
 * 1; constants are in rotational order.
 */
package com.jb.hive.model;

public enum Direction {

    NORTH_WEST(-1, -1), SOUTH_WEST(-1, +1), SOUTH(0, +2), SOUTH_EAST(+1,
            + 1), NORTH_EAST(+1, -1), NORTH(0, -2);
    private static Direction[] directions = values();

    private int dx;
    private int dy;

    private Direction(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public Direction previous() {
        // Adding the length first keeps the index non-negative, so NORTH_WEST's previous wraps to
        // NORTH.
        return directions[(this.ordinal() - 1 + directions.length) % directions.length];
    }

    public Direction next() {
        return directions[(this.ordinal() + 1) % directions.length];
    }

    public int getDx() {
        return dx;
    }

    public int getDy() {
        return dy;
    }

}
