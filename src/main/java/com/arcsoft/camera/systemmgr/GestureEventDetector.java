/*
 * Translates Android gesture events into calls on a single registered callback, each carrying one
 * of the four integer event codes declared here plus two integer values and an extra argument that
 * is always 0. A GestureDetector drives the overridden handlers, each handler forwards to the
 * callback, and the callback's boolean result becomes the handler's return value wherever the
 * framework asks for one.
 */
package com.arcsoft.camera.systemmgr;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 *  Basic Class for Gesture Detector
 */
public class GestureEventDetector extends GestureDetector.SimpleOnGestureListener {
	public static final int Double_Tap              =   1;
	public static final int Fling              =   2;
	public static final int Long_Press              =   3;
	public static final int Single_Tap_Confirmed              =   4;
	
	/**
	 * Every handler calls this directly, so setGestureCallBack has to run before the detector
	 * dispatches its first event.
	 */
	private Gesture_NotifyCallback m_fnNotifyCallback = null;

	/**
	 * fX and fY hold truncated pixel coordinates for taps and long presses, but truncated
	 * velocities for a fling.
	 */
	public interface Gesture_NotifyCallback {
		public boolean onGestureCallback(int fEvent, int fX, int fY, int fExt);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		int fX = (int) e.getX();
		int fY = (int) e.getY();
		return m_fnNotifyCallback.onGestureCallback(Double_Tap, fX, fY, 0);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling reports the velocities rather than a position, so a velocity of -1234.7 arrives
		// as -1234.
		int fX = (int) velocityX;
		int fY = (int) velocityY;
		return m_fnNotifyCallback.onGestureCallback(Fling, fX, fY, 0);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		int fX = (int) e.getX();
		int fY = (int) e.getY();
		// onLongPress returns void, so the callback's result is dropped here.
		m_fnNotifyCallback.onGestureCallback(Long_Press, fX, fY, 0);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		int fX = (int) e.getX();
		int fY = (int) e.getY();
		return m_fnNotifyCallback.onGestureCallback(Single_Tap_Confirmed, fX, fY, 0);
	}

	public void setGestureCallBack(Gesture_NotifyCallback cb) {
		m_fnNotifyCallback = cb;
	}
}
