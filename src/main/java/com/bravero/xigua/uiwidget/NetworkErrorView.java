/*
 * Shows a reload panel with a progress view. Tapping reload starts a rotation animation and calls
 * the registered listener once per loading cycle, and the owner ends that cycle by calling
 * refreshDone. refreshDone clears the loading flag at once but posts ClearAnimationRunnable to
 * stop the spinner 300 ms later. It also makes the panel visible when success is true and hides it
 * otherwise. The panel starts hidden, so the owner decides when it first appears.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;

public class NetworkErrorView extends RelativeLayout implements View.OnClickListener {
    /**
     * True from a reload tap until refreshDone, so repeated taps in between neither restart the
     * animation nor call the listener again.
     */
    private boolean mIsLoading;
    /**
     * Package-visible so ClearAnimationRunnable can stop its animation.
     */
    View mProgress;
    private Animation mAnimation;
    private OnRefreshExListener mListener;

    public NetworkErrorView(Context context) {
        this(context, null);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.network_error_view, this, true);

        // The inflated layout's root becomes the first child and is attached with RelativeLayout
        // params, so the cast holds and CENTER_IN_PARENT can be added to centre it.
        View child = getChildAt(0);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.addRule(CENTER_IN_PARENT);
        child.requestLayout();

        findViewById(R.id.reload).setOnClickListener(this);
        mProgress = findViewById(R.id.progress_bar);
        setVisibility(GONE);
    }

    private void startRefresh() {
        if (!mIsLoading) {
            mIsLoading = true;
            if (mAnimation == null) {
                // Loaded on the first tap and reused on later taps.
                mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_360);
            }
            mProgress.startAnimation(mAnimation);
            if (mListener != null) {
                mListener.onRefreshEx();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload:
                startRefresh();
                break;
        }
    }

    public void refreshDone(boolean success) {
        mIsLoading = false;
        // Stopping the spinner waits 300 ms on the app's shared handler, while the loading flag is
        // already cleared so a new tap is accepted at once.
        XGApplication.getHandler().postDelayed(new ClearAnimationRunnable(this), 300);
        setVisibility(success ? VISIBLE : GONE);
    }

    public void setOnRefreshExListener(OnRefreshExListener listener) {
        mListener = listener;
    }

    public interface OnRefreshExListener {
        void onRefreshEx();
    }
}
