/*
 * A mutable board point whose equality and hash both use the two coordinates, so it works as a map
 * key or set member as long as it is not changed.
 */
package com.selnorio.peiqiandroid.weiqi;

import java.io.Serializable;

/**
 * A point of the board: column x and row y, from 0.
 */
public class Position implements Serializable {
    public int x;
    public int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Position && ((Position) o).x == x && ((Position) o).y == y;
    }

    @Override
    public int hashCode() {
        // For example, (3, 3) hashes to 96.
        return x * 31 + y;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
