/*
 * Reports scroll direction to a single listener by comparing the scroll offset seen at each
 * dispatched touch event with the offset seen at the previous one.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class XGScrollView extends ScrollView {
	
	public interface OnScrollListener {
		void onScrollDown();
		
		void onScrollUp();
	}

	private OnScrollListener mListener;
	private int mLastScrollY;

	public XGScrollView(Context context) {
		this(context, null);
	}

	public XGScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XGScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int scrollY = getScrollY();
		int deltaY = scrollY - mLastScrollY;
		// A change of more than 2 px is reported: going from 100 to 105 calls onScrollUp, going
		// from 105 to 100 calls onScrollDown, and ACTION_DOWN events never report.
		if (null != mListener && 
				Math.abs(deltaY) > 2 && 
				ev.getAction() != MotionEvent.ACTION_DOWN) {
			if (deltaY > 0) {
				mListener.onScrollUp();
			} else {
				mListener.onScrollDown();
			}
		}
		mLastScrollY = scrollY;
		return super.dispatchTouchEvent(ev);
	}
	
	public void setOnScrollListener(OnScrollListener listener) {
		this.mListener = listener;
	}
}
