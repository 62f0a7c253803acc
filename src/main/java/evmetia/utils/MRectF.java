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

    public float width() {
        return right - left;
    }

    public float height() {
        return bottom - top;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MRectF)) {
            return false;
        }
        MRectF r = (MRectF) o;
        return left == r.left && top == r.top && right == r.right && bottom == r.bottom;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(left) * 31 + Float.floatToIntBits(top) * 17 + Float.floatToIntBits(right) * 7
                + Float.floatToIntBits(bottom);
    }

    @Override
    public String toString() {
        return "MRectF(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
