/*
 * Notifies a listener whenever a touch event passes through this frame layout on its way to the
 * children, without changing how events are dispatched. Each onInterceptTouchEvent call notifies
 * the listener with no event details, then returns FrameLayout's default decision.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptTouchView extends FrameLayout{
    private OnInterceptTouchListener mOnTouchListener;
    public InterceptTouchView(Context context) {
        super(context);
    }

    public InterceptTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This can fire several times per gesture, since interception is checked on the down and
        // on later events while a child handles them.
        if(null != mOnTouchListener){
            mOnTouchListener.onTouch();
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener){
        mOnTouchListener = listener;
    }

    public interface OnInterceptTouchListener{
        void onTouch();
    }
}
