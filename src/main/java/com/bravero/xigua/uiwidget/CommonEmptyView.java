/*
 * An empty-state panel, hidden at first, that becomes visible only when refreshDone reports an
 * empty result. Tapping refresh spins the progress view and calls the refresh listener once per
 * load, with mIsLoading blocking more taps until refreshDone runs. The button opens the
 * find-friend screen for the fragment given to setFragment.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.util.IntentRouter;

public class CommonEmptyView extends RelativeLayout implements View.OnClickListener {

	View mProgress;
	private TextView mText;
	private boolean mIsLoading;
	private Animation mAnimation;
	private NetworkErrorView.OnRefreshExListener mListener;
	private FragmentBase mFragment;
	
	public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_subject_empty, this, true);
        
        mText = (TextView) findViewById (R.id.text);
        mProgress = findViewById (R.id.progress);
        findViewById (R.id.refresh).setOnClickListener(this);
        Button btn=(Button)findViewById(R.id.btn);
        btn.setOnClickListener(this);
        
        setVisibility(View.GONE);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			startRefresh ();
			break;
		case R.id.btn:
			IntentRouter.openFindFriend(mFragment);
		    break;
		default:
			break;
		}

	}

	public void refreshDone (boolean isEmpty) {
        mIsLoading = false;
        // Visibility changes at once, but the spinner keeps turning for 300 ms more on the
        // application handler before its animation is cleared.
        XGApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	mProgress.clearAnimation();
            }
        }, 300);
        setVisibility(isEmpty? VISIBLE : GONE);
    }

	private void startRefresh() {
		// Taps while a load is in progress are ignored.
		if (!mIsLoading) {
            mIsLoading = true;
            
            if (mAnimation == null) {
                // Loaded on first use and reused for later refreshes.
                mAnimation = AnimationUtils.loadAnimation (getContext(), R.anim.rotate);
            }
            mProgress.startAnimation(mAnimation);

            if (mListener != null) {
                mListener.onRefreshEx();
            }
        }
	}
	
	/**
	 * Takes a string resource id, not literal text.
	 */
	public void setText(final int text) {
		mText.setText(text);
	}

	public void setOnRefreshExListener(NetworkErrorView.OnRefreshExListener l) {
        mListener = l;
    }
	
	public void setFragment(FragmentBase fragment) {
		mFragment=fragment;
	}

}
