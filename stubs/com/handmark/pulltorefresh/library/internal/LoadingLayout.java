/*
 * Stand-in for the outside Android-PullToRefresh library (not served by Maven Central): the indicator shown at
 * the pulled end of a list, a label with a spinner, built in code.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

/**
 * Concrete and built in code, and the TypedArray is never read; the library's LoadingLayout is
 * abstract, inflates its layout and takes labels, drawables and colours from attributes and
 * resources.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final LinearLayout mInnerLayout;
    private final ProgressBar mHeaderProgress;
    private final TextView mHeaderText;
    private final TextView mSubHeaderText;

    protected final Mode mMode;
    protected final Orientation mScrollDirection;

    private CharSequence mPullLabel = "Pull to refresh";
    private CharSequence mRefreshingLabel = "Loading...";
    private CharSequence mReleaseLabel = "Release to refresh";

    public LoadingLayout(Context context, final Mode mode, final Orientation scrollDirection, TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);

        mInnerLayout = new LinearLayout(context);
        mInnerLayout.setOrientation(LinearLayout.HORIZONTAL);
        mInnerLayout.setGravity(Gravity.CENTER);
        mInnerLayout.setPadding(pad, pad, pad, pad);

        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.INVISIBLE);
        mInnerLayout.addView(mHeaderProgress);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        mHeaderText = new TextView(context);
        mSubHeaderText = new TextView(context);
        mSubHeaderText.setVisibility(View.GONE);
        texts.addView(mHeaderText);
        texts.addView(mSubHeaderText);
        mInnerLayout.addView(texts);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                mode == Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM);
        addView(mInnerLayout, lp);
        reset();
    }

    public final int getContentSize() {
        // A zero height, as before the first layout, is answered by measuring without limits; the
        // library returns the laid-out size as is, which is 0 then.
        if (mInnerLayout.getHeight() == 0) {
            mInnerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return mScrollDirection == Orientation.HORIZONTAL ? mInnerLayout.getMeasuredWidth()
                    : mInnerLayout.getMeasuredHeight();
        }
        return mScrollDirection == Orientation.HORIZONTAL ? mInnerLayout.getWidth() : mInnerLayout.getHeight();
    }

    public final void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            requestLayout();
        }
    }

    public final void setWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            requestLayout();
        }
    }

    public final void hideAllViews() {
        mHeaderText.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.INVISIBLE);
        mSubHeaderText.setVisibility(View.INVISIBLE);
    }

    /**
     * The spinner stays hidden here; the library's showInvisibleViews also makes its progress bar
     * and image visible again.
     */
    public final void showInvisibleViews() {
        if (View.INVISIBLE == mHeaderText.getVisibility()) {
            mHeaderText.setVisibility(View.VISIBLE);
        }
        if (View.INVISIBLE == mSubHeaderText.getVisibility()) {
            mSubHeaderText.setVisibility(View.VISIBLE);
        }
    }

    public final void onPull(float scaleOfLayout) {
        // The label alone tells the state; nothing turns with the pull.
    }

    public final void pullToRefresh() {
        mHeaderText.setText(mPullLabel);
    }

    public final void refreshing() {
        mHeaderText.setText(mRefreshingLabel);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    public final void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
    }

    public final void reset() {
        mHeaderText.setText(mPullLabel);
        mHeaderText.setVisibility(View.VISIBLE);
        mHeaderProgress.setVisibility(View.INVISIBLE);
        mSubHeaderText.setVisibility(TextUtils.isEmpty(mSubHeaderText.getText()) ? View.GONE : View.VISIBLE);
    }

    /** The label the indicator shows now. */
    public CharSequence getLabel() {
        return mHeaderText.getText();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubHeaderText.setText(label);
        mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void setLoadingDrawable(Drawable imageDrawable) {
        // The drawable goes to the spinner; the library shows it as an image beside the label.
        if (imageDrawable != null) {
            mHeaderProgress.setIndeterminateDrawable(imageDrawable);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        mHeaderText.setTypeface(tf);
    }
}
