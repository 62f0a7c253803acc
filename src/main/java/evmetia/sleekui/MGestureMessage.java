package evmetia.sleekui;

/**
 * A touch gesture the engine reports to a widget (OnGestureListener): its kind, where it happened and how far and
 * fast it went.
 */
public class MGestureMessage {
    public int mGestureType;
    public int mX;
    public int mY;
    public int mDeltaX;
    public int mDeltaY;
    public float mVelocityX;
    public float mVelocityY;
    public float mScale;
}
