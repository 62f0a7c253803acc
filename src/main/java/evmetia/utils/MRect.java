/*
 * An integer rectangle kept as four public edges, with size, hit-testing, emptiness and value
 * equality all derived from those edges.
 */
package evmetia.utils;

/**
 * An integer rectangle: left and top inside, right and bottom outside, as android.graphics.Rect.
 */
public class MRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public MRect() {
    }

    public MRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int width() {
        // The edges are never normalised, so MRect(10, 0, 4, 0) has width -6.
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    /** Whether (x, y) lies inside: left and top included, right and bottom not. */
    public boolean contains(int x, int y) {
        // Example: for MRect(0, 0, 10, 10), (9, 9) is inside but (10, 5) is not.
        return x >= left && x < right && y >= top && y < bottom;
    }

    public boolean isEmpty() {
        // Zero or negative width or height counts as empty, so an unset MRect() (all 0) is empty.
        return left >= right || top >= bottom;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MRect)) {
            return false;
        }
        MRect r = (MRect) o;
        return left == r.left && top == r.top && right == r.right && bottom == r.bottom;
    }

    @Override
    public int hashCode() {
        // Equal rectangles hash equal; int overflow in the multiply simply wraps.
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }

    @Override
    public String toString() {
        return "MRect(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
