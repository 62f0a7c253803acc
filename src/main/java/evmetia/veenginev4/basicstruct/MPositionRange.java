/*
 * A mutable time range; the empty constructor leaves both fields at 0, and toString prints the
 * position, then the length.
 */
package evmetia.veenginev4.basicstruct;

/**
 * A time range in milliseconds: start position and length (-1 length: to the end).
 */
public class MPositionRange {
    public int mPos;
    public int mLen;

    public MPositionRange() {
    }

    public MPositionRange(int pos, int len) {
        mPos = pos;
        mLen = len;
    }

    @Override
    public String toString() {
        return "MPositionRange(" + mPos + ", " + mLen + ")";
    }
}
