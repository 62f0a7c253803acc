/*
 * Draws the self-timer count over the camera preview with three centred ImageViews: a background,
 * a still digit and a copy of the digit that plays a burst animation. showTime posts the count to
 * a Handler made on the constructing thread, so _showTime changes the views on that thread.
 * showTimeIndicate and rotate change the views directly. rotate keeps the last angle it applied so
 * that, while the digit is shown, it can animate on from there.
 */
package com.arcsoft.camera.timermgr;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camerahawk.ArcGlobalDef;

public class TimerUI implements Handler.Callback {
	/**
	 * Codes for mHandler's messages; MSG_UPDATE_TIME carries the seconds to show in arg1.
	 */
	private static final int MSG_UPDATE_TIME = 1;
	private static final int MSG_REMOVE_TIME = 2;

    private Context mContext = null;

	private Handler mHandler = null;

    private ImageView mImageView = null;
	private ImageView mAnimaView = null;
	private ImageView mTimerBg = null;

	/**
	 * Sizes before ScaleUtils.scale; the 118 background surrounds the 76 digit views, since all
	 * three share one centre.
	 */
	private static final int DEFAULBG_WIDTH = 118;
	private static final int DEFAULBG_HEIGHT = 118;
	private static final int DEFAULT_WIDTH = 76;
	private static final int DEFAULT_HEIGHT = 76;

    /**
     * Slot n holds the drawable for n seconds, from 1 to 10; slot 0 stays 0 because a count of 0
     * hides the views instead.
     */
    private int[] mResIds = null;

	/**
	 * Angle in degrees last given to both digit views; rotate animates from it and then stores the
	 * new target here.
	 */
	private int mCurrentOrientation = 0;

	private PreviewLayout mPreviewLayout = null;

	public TimerUI(Context context, PreviewLayout previewLayout) {
		mContext = context;
		mPreviewLayout = previewLayout;
		mHandler = new Handler(this);

		onCreate();
	}

	private void _showTime(int seconds) {

        // Runs on mHandler's thread; a count outside 0 to 10 is ignored, because mResIds has 11
        // slots.
        if (seconds < 0 || seconds >= mResIds.length)
            return;

        mImageView.setImageResource(mResIds[seconds]);
        // A count of 0 hides all three views and any other count shows them; e.g. 3 puts the
        // timer_3s drawable on both digit views and shows the background.
        mImageView.setVisibility((seconds == 0) ? View.INVISIBLE : View.VISIBLE);
        mAnimaView.setImageResource(mResIds[seconds]);
        mAnimaView.setVisibility((seconds == 0) ? View.INVISIBLE : View.VISIBLE);
        mTimerBg.setVisibility((seconds == 0) ? View.INVISIBLE : View.VISIBLE);
        // Every accepted count, 0 included, restarts the burst on the copy while the still digit
        // stays in place.
        doAnimation();
	}

	private void doAnimation() {
        
    	if( mAnimaView != null ){
			
    		// Clearing first cuts off a burst still running from the previous count, so the new
    		// one starts again from scale 1.
    		mAnimaView.clearAnimation();

    		AnimationSet   animationSet = new   AnimationSet(true);
    		
			// Grows from 1x to 3x about the view centre while fading out over 600 ms, which ends
			// before TimerController's next 1000 ms tick.
			ScaleAnimation  mScaleAnimation = new ScaleAnimation(1.0f,3.0f,1.0f,3.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, 
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);  
			
			
			AlphaAnimation  m = new AlphaAnimation(1.0f, 0.0f);
			animationSet.addAnimation(m);   
			animationSet.addAnimation(mScaleAnimation);   
			animationSet.setDuration(600);
			animationSet.setFillAfter(false);
			animationSet.setInterpolator(mContext, android.R.anim.accelerate_interpolator);
	        
			mAnimaView.startAnimation(animationSet);   
		}
	}

	private void onCreate() {

        mResIds = new int[11];
        mResIds[0] = 0;
        // getIdentifier looks each name up in the package named by
        // ArcGlobalDef.RESOURCE_PACKAGE_NAME and yields 0 when no such drawable exists.
        mResIds[1] = mContext.getResources().getIdentifier("timer_1s", "drawable",
                ArcGlobalDef.RESOURCE_PACKAGE_NAME);
        mResIds[2] = mContext.getResources().getIdentifier("timer_2s", "drawable",
                ArcGlobalDef.RESOURCE_PACKAGE_NAME);
        mResIds[3] = mContext.getResources().getIdentifier("timer_3s", "drawable",
                ArcGlobalDef.RESOURCE_PACKAGE_NAME);
        mResIds[4] = mContext.getResources().getIdentifier("timer_4s", "drawable",
                ArcGlobalDef.RESOURCE_PACKAGE_NAME);
        mResIds[5] = mContext.getResources().getIdentifier("timer_5s", "drawable",
                ArcGlobalDef.RESOURCE_PACKAGE_NAME);
        mResIds[6] = mContext.getResources().getIdentifier("timer_6s", "drawable",
                ArcGlobalDef.RESOURCE_PACKAGE_NAME);
        mResIds[7] = mContext.getResources().getIdentifier("timer_7s", "drawable",
                ArcGlobalDef.RESOURCE_PACKAGE_NAME);
        mResIds[8] = mContext.getResources().getIdentifier("timer_8s", "drawable",
                ArcGlobalDef.RESOURCE_PACKAGE_NAME);
        mResIds[9] = mContext.getResources().getIdentifier("timer_9s", "drawable",
                ArcGlobalDef.RESOURCE_PACKAGE_NAME);
        mResIds[10] = mContext.getResources().getIdentifier("timer_10s", "drawable",
                ArcGlobalDef.RESOURCE_PACKAGE_NAME);

        int nRealWidth = ScaleUtils.scale(DEFAULT_WIDTH);
        int nRealHeight = ScaleUtils.scale(DEFAULT_HEIGHT);

		// Adding the background first, then the still digit, then the animated copy puts the copy
		// on top, since later children draw over earlier ones.
		mTimerBg = new ImageView(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScaleUtils.scale(DEFAULBG_WIDTH), ScaleUtils.scale(DEFAULBG_HEIGHT));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTimerBg.setLayoutParams(params);
		mPreviewLayout.addView(mTimerBg);
        mTimerBg.setBackgroundResource(mContext.getResources().getIdentifier("timer_bg", "drawable",
                ArcGlobalDef.RESOURCE_PACKAGE_NAME));
		mTimerBg.setVisibility(View.INVISIBLE);

        mImageView = new ImageView(mContext);
        params = new RelativeLayout.LayoutParams(nRealWidth, nRealHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mImageView.setLayoutParams(params);
        mPreviewLayout.addView(mImageView);
        mImageView.setVisibility(View.INVISIBLE);

        mAnimaView = new ImageView(mContext);
        params = new RelativeLayout.LayoutParams(nRealWidth, nRealHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAnimaView.setLayoutParams(params);
        mPreviewLayout.addView(mAnimaView);
        mAnimaView.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean handleMessage(Message msg) {
        // MSG_REMOVE_TIME hides only the still digit, the one view showTimeIndicate shows;
        // returning true marks each message as handled.
        switch (msg.what) {
        case MSG_UPDATE_TIME:
			_showTime((int) msg.arg1);
            break;
		case MSG_REMOVE_TIME:
            mImageView.setVisibility(View.INVISIBLE);
            break;
		default:
            break;
        }

        return true;
	}

    /**
     * Maps an orientation code from 0 to 3 to a fixed angle, using one table when
     * ArcGlobalDef.ENABLE_PORTRAIT_MODE is set and another when it is not. While the digit is
     * hidden the angle is set at once; while it is shown, both digit views turn to it over 300 ms.
     */
    public void rotate(int orientation) {
        int rotation = 0;

        if (mImageView == null) {
            return;
        }

        if (ArcGlobalDef.ENABLE_PORTRAIT_MODE) {
            if (mImageView.getVisibility() == View.INVISIBLE) {
				// Portrait table: 0 goes to 90, 1 to 0, 2 to -90 and 3 to 180; an unknown code
				// keeps the old angle.
				switch (orientation) {
				case 0:
					mCurrentOrientation = 90;
					break;
				case 1:
					mCurrentOrientation = 0;
					break;
				case 2:
					mCurrentOrientation = -90;
					break;
				case 3:
					mCurrentOrientation = 180;
					break;
				default:
					break;
				}

				mImageView.setRotation(mCurrentOrientation);
				mAnimaView.setRotation(mCurrentOrientation);
			} else {
                // The 180/-180 swaps keep each turn at 90 degrees where they can. E.g. from 180,
                // code 2 first rewrites the start as -180 and turns to -90, and from -90, code 3
                // targets -180 rather than 180.
                switch (orientation) {
				case 0:

					rotation = 90;
					if (mCurrentOrientation == -180) {
						mCurrentOrientation = 180;
						rotation = 90;
					}
                    break;
				case 1:
					rotation = 0;
					if (mCurrentOrientation == -180) {
						mCurrentOrientation = 180;
						rotation = 0;
					}
                    break;
				case 2:
					rotation = -90;
					if (mCurrentOrientation == 180) {
						mCurrentOrientation = -180;
					}
                    break;
				case 3:
					if (mCurrentOrientation == -90) {
						rotation = -180;
					} else {
						rotation = 180;
					}
                    break;
                }

				ObjectAnimator animatorRotate = ObjectAnimator.ofFloat(
						mImageView, "rotation",
						new float[] { mCurrentOrientation, rotation });
				ObjectAnimator animatorRotateAnima = ObjectAnimator.ofFloat(
						mAnimaView, "rotation",
						new float[] { mCurrentOrientation, rotation });

				animatorRotate.setDuration(300);
				animatorRotateAnima.setDuration(300);
				animatorRotate.setInterpolator(new DecelerateInterpolator());
				animatorRotateAnima
						.setInterpolator(new DecelerateInterpolator());
				animatorRotate.start();
				animatorRotateAnima.start();

				mCurrentOrientation = rotation;
			}
		} else {
            if (mImageView.getVisibility() == View.INVISIBLE) {
                // Landscape table: 0 goes to 0, 1 to -90, 2 to 180 and 3 to 90; an unknown code
                // keeps the old angle.
                switch (orientation) {
				case 0:
					mCurrentOrientation = 0;
					break;
				case 1:
					mCurrentOrientation = -90;
					break;
				case 2:
					mCurrentOrientation = 180;
					break;
				case 3:
					mCurrentOrientation = 90;
					break;
				default:
					break;
				}

				mImageView.setRotation(mCurrentOrientation);
				mAnimaView.setRotation(mCurrentOrientation);
			} else {
                // The same 180/-180 swaps apply with this table; e.g. from -180, code 3 restarts
                // at 180 and turns to 90 instead of sweeping 270 degrees.
                switch (orientation) {
                case 0:
					rotation = 0;
					if (mCurrentOrientation == -180) {
						mCurrentOrientation = 180;
						rotation = 0;
					}
                    break;
                case 1:
					rotation = -90;
					if (mCurrentOrientation == 180) {
						mCurrentOrientation = -180;
					}
                    break;
                case 2:
					if (mCurrentOrientation == -90) {
						rotation = -180;
					} else {
						rotation = 180;
					}
                    break;
                case 3:
					rotation = 90;
					if (mCurrentOrientation == -180) {
						mCurrentOrientation = 180;
					}
                    break;
                }

				ObjectAnimator animatorRotate = ObjectAnimator.ofFloat(
						mImageView, "rotation",
						new float[] { mCurrentOrientation, rotation });
				ObjectAnimator animatorRotateAnima = ObjectAnimator.ofFloat(
						mAnimaView, "rotation",
						new float[] { mCurrentOrientation, rotation });

				animatorRotate.setDuration(300);
				animatorRotateAnima.setDuration(300);
				animatorRotate.setInterpolator(new DecelerateInterpolator());
				animatorRotateAnima
						.setInterpolator(new DecelerateInterpolator());
				animatorRotate.start();
				animatorRotateAnima.start();

				mCurrentOrientation = rotation;
			}
		}
	}
	public void showTime(int seconds) {
		// Dropping a pending update first means only the newest count is drawn when several arrive
		// before the Handler runs.
		mHandler.removeMessages(MSG_UPDATE_TIME);
		mHandler.sendMessage(mHandler
				.obtainMessage(MSG_UPDATE_TIME, seconds, (int) 0));
	}

    /**
     * Previews a timer length. A value of 3, 5 or 10 fades the still digit in and hides it 700 ms
     * later through MSG_REMOVE_TIME. A value of 0 hides the digit at once and cancels any pending
     * hide, and other values do nothing.
     */
    public void showTimeIndicate(int seconds) {
        ObjectAnimator animator = null;
        switch (seconds) {
        case 0:
            mImageView.setVisibility(View.INVISIBLE);
            mHandler.removeMessages(MSG_REMOVE_TIME);
            break;
        case 3:
            mImageView.setImageResource(mResIds[3]);
            mImageView.setVisibility(View.VISIBLE);
            animator = ObjectAnimator.ofFloat(mImageView, "alpha", new float[] { 0.0f, 1.0f });
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
            // Removing a pending hide before posting a new one restarts the 700 ms window, so
            // repeated picks keep the digit up until 700 ms after the last one.
            mHandler.removeMessages(MSG_REMOVE_TIME);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REMOVE_TIME), 700);
            break;
        case 5:
            mImageView.setImageResource(mResIds[5]);
            mImageView.setVisibility(View.VISIBLE);
            animator = ObjectAnimator.ofFloat(mImageView, "alpha", new float[] { 0.0f, 1.0f });
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
            mHandler.removeMessages(MSG_REMOVE_TIME);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REMOVE_TIME), 700);
            break;
        case 10:
            mImageView.setImageResource(mResIds[10]);
            mImageView.setVisibility(View.VISIBLE);
            animator = ObjectAnimator.ofFloat(mImageView, "alpha", new float[] { 0.0f, 1.0f });
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
            mHandler.removeMessages(MSG_REMOVE_TIME);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REMOVE_TIME), 700);
            break;
        default:
            break;
        }
    }
}
