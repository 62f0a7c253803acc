/*
 * A mutable float rectangle with four public edges; it defines no equals, so two instances compare
 * by identity.
 */
package evmetia.utils;

/**
 * A float rectangle (relative or pixel coordinates), as android.graphics.RectF.
 */
public class MRectF {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public MRectF() {
    }

    public MRectF(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
