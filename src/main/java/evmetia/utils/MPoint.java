/*
 * A mutable pair of pixel coordinates; the empty constructor leaves both at 0.
 */
package evmetia.utils;

/**
 * A point in pixels.
 */
public class MPoint {
    public int x;
    public int y;

    public MPoint() {
    }

    public MPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
