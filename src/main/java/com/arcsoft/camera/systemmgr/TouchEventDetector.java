/*
 * Keeps one flag across events: ACTION_DOWN clears it, the first ACTION_POINTER_DOWN sets it, and
 * the final ACTION_UP or ACTION_CANCEL clears it again. Each event goes to the single-touch or the
 * multi-touch callbacks by that flag, so once a second finger lands no more single-touch calls
 * come until the next down.
 */
package com.arcsoft.camera.systemmgr;

import android.view.MotionEvent;

/**
 * Turns the preview's touch stream into single-touch down/move/up/cancel calls (with the touch
 * point) and two-finger begin/next/end calls. A second finger cancels the single touch in
 * progress; the gesture then stays a multi-touch one until the last finger lifts.
 */
public class TouchEventDetector {

    public interface TouchEventCallback {
        void onSingleTouchDown(int x, int y);

        void onSingleTouchMove(int x, int y);

        void onSingleTouchUp(int x, int y);

        void onSingleTouchCancel(int x, int y);

        boolean onMultiTouchBegin(TouchEventDetector detector);

        boolean onMultiTouchNext(TouchEventDetector detector);

        void onMultiTouchEnd(TouchEventDetector detector);
    }

    private final TouchEventCallback mCallback;
    private boolean mbInMultiTouch = false;

    public TouchEventDetector(TouchEventCallback callback) {
        mCallback = callback;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The point is the first pointer's position, truncated to whole pixels. The multi-touch
        // calls get the detector instead.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mbInMultiTouch = false;
                mCallback.onSingleTouchDown(x, y);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!mbInMultiTouch) {
                    // The cancel carries the first pointer's position, so the single-touch handler
                    // can abandon what the down started.
                    mCallback.onSingleTouchCancel(x, y);
                    mbInMultiTouch = true;
                    return mCallback.onMultiTouchBegin(this);
                }
                // A third or later finger adds nothing, because the gesture is already
                // multi-touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mbInMultiTouch) {
                    return mCallback.onMultiTouchNext(this);
                }
                mCallback.onSingleTouchMove(x, y);
                return true;
            // ACTION_UP comes only when the last finger lifts. Earlier lifts (ACTION_POINTER_UP)
            // fall to default and keep the gesture multi-touch.
            case MotionEvent.ACTION_UP:
                if (mbInMultiTouch) {
                    mbInMultiTouch = false;
                    mCallback.onMultiTouchEnd(this);
                } else {
                    mCallback.onSingleTouchUp(x, y);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mbInMultiTouch) {
                    mbInMultiTouch = false;
                    mCallback.onMultiTouchEnd(this);
                } else {
                    mCallback.onSingleTouchCancel(x, y);
                }
                return true;
            default:
                return true;
        }
    }
}
