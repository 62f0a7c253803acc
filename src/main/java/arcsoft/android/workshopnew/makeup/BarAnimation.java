/*
 * Tracks whether a bar is shown and moves it with a translation animation. show() makes the view
 * visible and slides it from its full width or height back to 0, while hide() slides it out to
 * that distance. Both paths end in finish(), which resets the offset, sets visibility from the new
 * state and tells the listener. Because of this, a hidden bar ends invisible at offset 0, not
 * moved off screen.
 */
package arcsoft.android.workshopnew.makeup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides a bar in and out of view: direction 0 moves along x, 1 along y. While a slide runs the bar
 * takes no events; the listener hears when a slide ends.
 */
public class BarAnimation {

	public interface OnAnimationListener {
		void onAnimationEnd(View view, boolean isShow);
	}

	private static final int DURATION = 300;

	private final View mView;
	private final int mDirection;
	private boolean mIsShow;
	private boolean mRunning = false;
	private OnAnimationListener mListener;

	public BarAnimation(View view, int direction, boolean isShow) {
		mView = view;
		mDirection = direction;
		mIsShow = isShow;
	}

	public boolean canHandleEvent() {
		return mIsShow && !mRunning;
	}

	public boolean isShow() {
		return mIsShow;
	}

	/** Sets the state at once, without a slide. */
	public void setShow(boolean isShow) {
		mIsShow = isShow;
		setOffset(0);
		mView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	public void setOnAnimationListener(OnAnimationListener listener) {
		mListener = listener;
	}

	public void show(boolean anim) {
		// A call with the state already set does nothing, so no second slide starts.
		if (mIsShow) {
			return;
		}
		mIsShow = true;
		mView.setVisibility(View.VISIBLE);
		slide(distance(), 0, anim);
	}

	public void hide(boolean anim) {
		if (!mIsShow) {
			return;
		}
		mIsShow = false;
		slide(0, distance(), anim);
	}

	private float distance() {
		// Uses the measured size, so before layout both are 0 and the slide moves nothing.
		return mDirection == 0 ? mView.getWidth() : mView.getHeight();
	}

	private void setOffset(float v) {
		if (mDirection == 0) {
			mView.setTranslationX(v);
		} else {
			mView.setTranslationY(v);
		}
	}

	private void slide(float from, float to, boolean anim) {
		// Without animation, the new state is applied and the listener is told at once.
		if (!anim) {
			finish();
			return;
		}
		mRunning = true;
		ObjectAnimator animator = ObjectAnimator.ofFloat(mView, mDirection == 0 ? "translationX" : "translationY", from, to);
		animator.setDuration(DURATION);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				finish();
			}
		});
		animator.start();
	}

	private void finish() {
		mRunning = false;
		setOffset(0);
		mView.setVisibility(mIsShow ? View.VISIBLE : View.INVISIBLE);
		if (mListener != null) {
			mListener.onAnimationEnd(mView, mIsShow);
		}
	}
}
