/*
 * Draws the focus ring: one ImageView added to the preview layout, placed by its margins and
 * switched between focusing, success and fail icons. FocusController drives it through
 * setFocusPoint and updateState, while the continuous-focus path calls onAutoFocusMoving, which
 * hides the ring on its own after two seconds through this handler. Points are in surface
 * coordinates, and (0,0) stands for a default spot offset from the surface middle. bEnableShowUI
 * overrides the rest: while it is off, each updateState call hides the view and moves it back to
 * the default spot.
 */
package com.arcsoft.camera.focusmgr;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera.ui.UIGlobalDef;

public class FocusUI implements Handler.Callback{
    private static final String TAG = "FocusUI ";
    /**
     * Ring side before ScaleUtils scaling; mSize holds the scaled value used for layout and for
     * the focus rect.
     */
    private static final int DEFAULT_FOCUS_SIZE = 150;
    private static final int CANCEL_DELAY_MILLIS = 2 * 1000;
    
    private static final int MSG_CANCEL_FOCUS_UI = 1;

    private int mSize = 0;
    /**
     * Point of the last layout, so setFocusPoint skips the relayout when the point is unchanged.
     */
    private int mLastX = 0;
    private int mLastY = 0;
    
    /**
     * When false, updateState hides the ring whatever the state.
     */
    private boolean bEnableShowUI = true;
    
    private Context mContext = null;
    private PreviewLayout mPreviewLayout = null;
    private ImageView mFocusView = null;
    private ScaleAnimation mFocusAnimation = null;
    private int[] mResIds = null;

    private Handler mHandler = null;
    
    FocusUI(Context context, PreviewLayout preview) {
        mContext = context;
        mPreviewLayout = preview;

        mHandler = new Handler(this);
        onCreate();
    }
    
    /**
     * Returns the left or top margin that centers an mSize box on xy, clamped so the box stays
     * within 0 to unreachPoint. With mSize 150 and unreachPoint 1080: xy 100 gives 25; xy 1050
     * gives 975, whose box ends at 1125, so it becomes 930; xy 30 gives -45, clamped to 0. If
     * unreachPoint is below mSize, the clamp to 0 wins.
     */
    private int calMargin(int xy ,int unreachPoint) {
        int margin = xy - (mSize / 2);
        int max = margin + mSize;

        if (max > unreachPoint) {
            margin = unreachPoint -mSize;
        }

        if (margin < 0) {
            margin = 0;
        }
        
        return margin;
    }

    /**
     * (0,0) becomes the default point: in landscape x = scale(104) + height/2 and y = height/2; in
     * portrait x = width/2 and y = scale(104) + width/2 minus the preview's top. The view is laid
     * out again only when reset is true or the point moved, and the resolved point is remembered.
     */
    private void layoutFocusView(int x, int y, boolean reset) {
        boolean isNeedToRefreshView = reset;
        	if (x == 0 && y == 0) {
        		if (UIGlobalDef.APP_SURFACE_SIZE.width > UIGlobalDef.APP_SURFACE_SIZE.height) {
        			x = ScaleUtils.scale(104)+UIGlobalDef.APP_SURFACE_SIZE.height/2;
        			y = UIGlobalDef.APP_SURFACE_SIZE.height/2;
				}else {
					x = UIGlobalDef.APP_SURFACE_SIZE.width/2;
        			y = ScaleUtils.scale(104)+UIGlobalDef.APP_SURFACE_SIZE.width/2 - mPreviewLayout.getTop();
				}
			}

        if (!isNeedToRefreshView && ((x != mLastX) || (y != mLastY))) {
            isNeedToRefreshView = true;
        }
        
        if (isNeedToRefreshView) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFocusView.getLayoutParams();
            params.leftMargin = calMargin(x, UIGlobalDef.APP_SURFACE_SIZE.width);
            params.topMargin = calMargin(y, UIGlobalDef.APP_SURFACE_SIZE.height);
            mFocusView.setLayoutParams(params);
            mLastX = x;
            mLastY = y;
        }
    }

    /**
     * Resolves the three icons by name, each 0 when absent, then creates the ring view near the
     * surface middle and adds it to the preview layout.
     */
    private void onCreate() {
        mResIds = new int[3];

        // 0: focusing, 1: focus succeeded, 2: focus failed
        mResIds[0] 
                = mContext.getResources().getIdentifier("arccam_common_focus_normal", "drawable", mContext.getPackageName());
        mResIds[1] 
                = mContext.getResources().getIdentifier("arccam_common_focus_succes", "drawable", mContext.getPackageName());
        mResIds[2] 
                = mContext.getResources().getIdentifier("arccam_common_focus_fail", "drawable", mContext.getPackageName());

        mSize = ScaleUtils.scale(DEFAULT_FOCUS_SIZE);
        mFocusView = new ImageView(mContext);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSize, mSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.leftMargin = calMargin(UIGlobalDef.APP_SURFACE_SIZE.width/2, UIGlobalDef.APP_SURFACE_SIZE.height);
        params.topMargin = calMargin(UIGlobalDef.APP_SURFACE_SIZE.height/2, UIGlobalDef.APP_SURFACE_SIZE.width);
        mFocusView.setLayoutParams(params);
        mPreviewLayout.addView(mFocusView);

        // Shrinks to half size about its center over 300 ms, then plays once in reverse, about 600
        // ms in all, without keeping the end scale.
        mFocusAnimation  = new ScaleAnimation(1,0.5f,1,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
        mFocusAnimation.setDuration(300);
        mFocusAnimation.setRepeatCount(1);
        mFocusAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        mFocusAnimation.setFillAfter(false);
        mFocusAnimation.setInterpolator(mContext,android.R.anim.accelerate_interpolator);
    }

    /**
     * Disabling hides the ring at once and moves it back to the default spot.
     */
    void enableFocusUIState(boolean enable) {
        bEnableShowUI = enable;
        if (!bEnableShowUI) {
            mFocusView.clearAnimation();
            mFocusView.setVisibility(View.INVISIBLE);
            setFocusPoint(0, 0);
        }
    }
 
    /**
     * Uses the default point for (0,0), computed without the preview's top offset; the result is
     * an mSize square clamped inside the surface.
     */
    Rect getFocusRect(int x, int y) {
        if (x == 0 && y == 0) {
        	if (UIGlobalDef.APP_SURFACE_SIZE.width > UIGlobalDef.APP_SURFACE_SIZE.height) {
        		x = ScaleUtils.scale(104)+UIGlobalDef.APP_SURFACE_SIZE.height/2;
            	y = UIGlobalDef.APP_SURFACE_SIZE.height/2;
			}else {
				x = UIGlobalDef.APP_SURFACE_SIZE.width/2;
            	y = ScaleUtils.scale(104)+UIGlobalDef.APP_SURFACE_SIZE.width/2;
			}
        }
        
        Rect rect = new Rect();
        rect.left = calMargin(x, UIGlobalDef.APP_SURFACE_SIZE.width);
        rect.top = calMargin(y, UIGlobalDef.APP_SURFACE_SIZE.height);
        rect.right = rect.left + mSize;
        rect.bottom = rect.top + mSize;

        return rect;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean res = false;
        
        switch(msg.what) {
            case MSG_CANCEL_FOCUS_UI: {
                res = true;
                updateState(FocusController.STATE_NONE, false, true);
                break;
            }
        }
        
        return res;
    }
    
    /**
     * A move start jumps to the default spot and shows the focusing pulse; a move stop shows the
     * success icon and replaces any pending hide with one two seconds later.
     */
    public void onAutoFocusMoving(boolean bMoving) {
        if (bMoving) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_INFO,TAG + "onAutoFocusMoving TODO lauch startFocusing Animation");
            setFocusPoint(0, 0);
            updateState(FocusController.STATE_FOCUSING, false, true);
        } else {
            LogUtils.LOG(LogUtils.LOG_LEVEL_INFO,TAG + "onAutoFocusMoving TODO lauch finishFocusing Animation");
            updateState(FocusController.STATE_FOCUSED, true, true);
            mHandler.removeMessages(MSG_CANCEL_FOCUS_UI);
            mHandler.sendEmptyMessageDelayed(MSG_CANCEL_FOCUS_UI, CANCEL_DELAY_MILLIS);
        }
    }

    void onChangeUILayout() {
        layoutFocusView(0, 0, true);
    }
    
    void setFocusPoint(int x, int y) {
        layoutFocusView(x, y, false);
    }

    /**
     * Checks run in order: a disabled UI hides and recenters; bAlwayShow false only hides and
     * keeps the position; then the state picks the look. FOCUSED swaps the icon without changing
     * visibility, and STATE_FOCUSING_CAPTURE or any other value matches no case, so the view keeps
     * its current look.
     */
    void updateState(int focusState, boolean success, boolean bAlwayShow) {
        if (!bEnableShowUI) {
            mFocusView.clearAnimation();
            mFocusView.setVisibility(View.INVISIBLE);
            setFocusPoint(0, 0);
            return;
        }
        if (!bAlwayShow) {
            mFocusView.setVisibility(View.INVISIBLE);
            return;
        }

        switch(focusState) {
            case FocusController.STATE_FOCUSING: {
                mFocusView.setImageResource(mResIds[0]);
                mFocusView.setVisibility(View.VISIBLE);
                // Clearing first restarts the pulse even when one is already running.
                mFocusView.clearAnimation();
                mFocusView.startAnimation(mFocusAnimation);
                break;
            }
            case FocusController.STATE_FOCUSED: {
                mFocusView.clearAnimation();
                mFocusView.setImageResource(mResIds[success ? 1 : 2]);
                
                break;
            }
            case FocusController.STATE_NONE: {
                mFocusView.clearAnimation();
                mFocusView.setVisibility(View.INVISIBLE);
                setFocusPoint(0, 0);
                break;
            }
        }
    }
}
