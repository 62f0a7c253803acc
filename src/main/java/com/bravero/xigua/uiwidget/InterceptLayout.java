/*
 * Detects taps, long presses and scrolls on this layout's content and reports them to listeners.
 * For each gesture, onInterceptTouchEvent records the down position and time. Once a move arrives
 * more than 500 ms after the down, it sets the long-press flag and takes over the event stream
 * from the children. onTouchEvent measures from that same down point: a move within 50 pixels
 * after 500 ms fires the long-click callback once, a move beyond 50 pixels fires onScroll unless a
 * long press is already set, and an up within 50 pixels with no long press fires the click
 * callback. The background color shows the pressed state and is reset when the gesture ends.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bravero.xigua.R;

public class InterceptLayout  extends FrameLayout {
    /**
     * Maximum distance in raw pixels, on each axis, from the down point for a gesture to still
     * count as a tap or long press.
     */
    private float mTouchSlop = 50;
    /**
     * Time of the last ACTION_DOWN in milliseconds, shared by both touch methods to measure how
     * long the press has lasted.
     */
    private long mLastTime = 0;
    // long-press threshold in milliseconds
    private static final long mTouchTime = 500;

    /**
     * Horizontal start point, set on down and moved to the current x when a long press is
     * detected.
     */
    private float mStartX;
    /**
     * Down coordinates are never updated on move, so every distance below is measured from where
     * the finger first landed.
     */
    private float mLastX;
    private float mLastY;

    /**
     * Once set, blocks both the click on up and the scroll callback; it is cleared when the
     * gesture ends.
     */
    private boolean mIsLongPressed;
    /**
     * Keeps the long-click callback to at most once per gesture.
     */
    private boolean isProcessLongClick;

    private OnTouchProcessListener mOnTouchProcessListener ;

    public interface OnTouchProcessListener{
        public boolean onContentLongClickListener(View v);
        public void onContentClickListener(View v);
    }

    public InterceptLayout(Context context) {
        super(context);
    }

    public InterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercenpt = false;
        // The raw action is compared, so secondary-pointer actions match no case and leave the
        // state untouched.
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                mStartX = mLastX;

                mLastTime = System.currentTimeMillis();
                Log.e(InterceptLayout.class.getSimpleName(),"onInterceptTouchEvent---DOWN---"+isIntercenpt);
                break;
            // CANCEL falls through to the UP branch, so either way a gesture ends, both long-press
            // flags are cleared.
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(getResources().getColor(R.color.bg_timeline));
            case MotionEvent.ACTION_UP:

                setBackgroundColor(getResources().getColor(R.color.bg_timeline));
                mIsLongPressed = false;
                isProcessLongClick = false;
                Log.e(InterceptLayout.class.getSimpleName(),"onInterceptTouchEvent---UP---"+isIntercenpt);
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e(InterceptLayout.class.getSimpleName(),"onInterceptTouchEvent---MOVE---"+isIntercenpt);
                float curX = ev.getX();
                float curY = ev.getY();

                float diffX = Math.abs(curX - mLastX);
                float diffY = Math.abs(curY - mLastY);
                float diffSFlowX = curX - mStartX;

                // No distance check here, so even a drag is intercepted once it lasts long enough.
                // Example: a move 620 ms after down exceeds 500, true is returned, and the
                // children receive ACTION_CANCEL while later events go to onTouchEvent.
                if ((System.currentTimeMillis() - mLastTime) > mTouchTime) {
                    mIsLongPressed = true;
                    isIntercenpt = true;
                    mStartX = curX;

                    setBackgroundColor(getResources().getColor(R.color.bg_timeline));
                }

                break;
        }
        return isIntercenpt;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child consumed the down, and shows the pressed color.
                setBackgroundColor(getResources().getColor(R.color.noclick));
                break;
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(getResources().getColor(R.color.noclick_trans));
            case MotionEvent.ACTION_UP:
                Log.e(InterceptLayout.class.getSimpleName(),"onTouchEvent---UP");
                // The action check excludes the fall-through from CANCEL, so only a real lift can
                // report a click.
                if (!mIsLongPressed && ev.getAction() == MotionEvent.ACTION_UP) {
                    float curX = ev.getX();
                    float curY = ev.getY();
                    float diffX = Math.abs(curX - mLastX);
                    float diffY = Math.abs(curY - mLastY);

                    // Example: a down at (100,200) and an up at (130,240) give distances of 30 and
                    // 40, both under 50, so the gesture counts as a tap.
                    if (diffX < mTouchSlop && diffY < mTouchSlop) {
                        if (mOnTouchProcessListener != null)
                            mOnTouchProcessListener.onContentClickListener(this);
                    }
                }

                mIsLongPressed = false;
                isProcessLongClick = false;

                setBackgroundColor(getResources().getColor(R.color.bg_timeline));
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                float diffX = Math.abs(curX - mLastX);
                float diffY = Math.abs(curY - mLastY);
                // Still within slop: the press becomes a long press once more than 500 ms have
                // passed since the down.
                if (diffX < mTouchSlop && diffY < mTouchSlop) {
                    long currentTime = System.currentTimeMillis();
                    if (!mIsLongPressed
                            && (currentTime - mLastTime) > mTouchTime) {
                        mIsLongPressed = true;
                    }
                }else{
                    // Beyond slop with no long press, each such move event reports a scroll, so
                    // onScroll can fire many times per gesture.
                    if(!mIsLongPressed && mOnScrollListener != null){
                        mOnScrollListener.onScroll();
                        mIsLongPressed = false;
                        Log.e(InterceptLayout.class.getSimpleName(),"onTouchEvent---onScroll");

                    }
                }
                // The flag may have been set here or earlier by onInterceptTouchEvent.
                if (mIsLongPressed) {
                    if (mOnTouchProcessListener != null
                            && !isProcessLongClick) {
                        mOnTouchProcessListener.onContentLongClickListener(this);
                        isProcessLongClick = true;
                        Log.e(InterceptLayout.class.getSimpleName(),"onTouchEvent---longPressed");
                    }
                    setBackgroundColor(getResources().getColor(R.color.bg_timeline));
                }
                break;
        }

        // Consuming every event keeps the later MOVE and UP events of the gesture coming to this
        // view.
        return true;
    }

    public void setOnTouchProcessListener(OnTouchProcessListener listener) {
        mOnTouchProcessListener = listener;
    }

    /**
     * Optional; while null, moves past the slop report nothing.
     */
    private OnScrollListener mOnScrollListener;

    public void setOnScrollListener(OnScrollListener mOnScrollListener) {
        this.mOnScrollListener = mOnScrollListener;
    }

    public interface OnScrollListener{
        void onScroll();
    }
}
