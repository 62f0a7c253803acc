package evmetia.sleekui;

/**
 * Represents motion events.
 */
public final class MMotionEvent
{
    /** The down of stylus event.*/
    public static final int  ACTION_DOWN	  =   0;
    /** The up of stylus event.*/
    public static final int  ACTION_UP		  =   1;
    /** The moving of stylus event.*/
    public static final int  ACTION_MOVE		=   2;
    /** The flick of stylus event.*/
    public static final int  ACTION_FLICK	  =   3;
    /** The click of stylus event.*/
    public static final int  ACTION_CLICK	  =   4;
    /** The long press of stylus event.*/
    public static final int  ACTION_LONGPRESS = 	   5;
    /** The long press release stylus event.*/
    public static final int  ACTION_LONGPRESSRELEASE	=  6;
    /** The drop stylus event.*/
    public static final int  ACTION_DROP		=    7;
    /** The drag begin stylus event.*/
    public static final int  ACTION_DRAGBEGIN   =   8;
    /** The double click event.*/
    public static final int  ACTION_DOUBLECLICK =   9;
    /** The tap event.*/
    public static final int  ACTION_TAP		   =10;
    /** The scroll event.*/
    public static final int   ACTION_SCROLL	   =11;
    /** The cancel event.*/
    public static final int  ACTION_CANCEL	   =15;


    /**
     * The default 0 equals ACTION_DOWN, so an event whose state is never set reads as a down
     * action.
     */
    private int mActionState = 0; 
    /**
     * Coordinates and speeds are public fields, and the getters return them unchanged.
     */
    public int mX = 0;
    public int mY = 0;
    /**
     * mTimestamp has no getter and is left out of toString.
     */
    public int mTimestamp = 0;
    public float mXSpeed = 0.0f;
    public float mYSpeed = 0.0f;

    /**
     * Get the action state of this motion event.
     * @return  The action state of this motion event.
     * One of the followings:
     * {@link #ACTION_DOWN}
     * {@link #ACTION_UP}
     * {@link #ACTION_MOVE}
     * {@link #ACTION_FLICK}
     * {@link #ACTION_CLICK}
     * {@link #ACTION_LONGPRESS}
     * {@link #ACTION_LONGPRESSRELEASE}
     * {@link #ACTION_DROP}
     * {@link #ACTION_DRAGBEGIN}
     * {@link #ACTION_DOUBLECLICK}
     * {@link #ACTION_TAP}
     * {@link #ACTION_SCROLL}
     * {@link #ACTION_CANCEL}
     */
    public int getAction()
    {
        return mActionState;
    }
    /**
    * Return the X coordinate of this motion event.
    * @return The X coordinate of this motion event.
    */
    public int getX()
    {
        return mX;
    }

    /**
    * Return the X speed of this motion event.
    * @return The X speed of this motion event.
    */
    public float getXSpeed()
    {
        return mXSpeed;
    }

    /**
    * Return the Y coordinate of this motion event.
    * @return The Y coordinate of this motion event.
    */
    public int getY()
    {
        return mY;
    }

    /**
    * Return the Y speed of this motion event.
    * @return The Y speed of this motion event.
    */
    public float getYSpeed()
    {
        return mYSpeed;
    }

    /**
     * Returns motion event info.
     */
    @Override
            public String toString()
    {
        // A move at (10,20) with no speed prints "Motion Event: mActionState=2; mX=10; mY=20;
        // mXSpeed=0.0; mYSpeed=0.0".
        return "Motion Event: mActionState=" + mActionState 
            + "; mX=" + mX + "; mY=" + mY 
            + "; mXSpeed=" + mXSpeed 
            + "; mYSpeed=" + mYSpeed;
    }
}
