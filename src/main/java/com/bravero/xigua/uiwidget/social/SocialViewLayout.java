/*
 * Wraps a single SocialView in a LinearLayout. The constructors create and style that view with 3
 * dp of extra line spacing, a gray text colour and a 16 text-size dimension. setFragment forwards
 * to the view, and setXGComment fills it and only then adds it as a child. Because init does not
 * add the view, the layout stays empty until a comment is set.
 */
package com.bravero.xigua.uiwidget.social;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.util.ScreenUtils;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGComment;

public class SocialViewLayout extends LinearLayout {
    private Context mContext;
    private SocialView mSocialView;

    public SocialViewLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SocialViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SocialViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }
    /**
     * Uses the fragment's activity as the context, so the fragment must be attached when this
     * runs.
     */
    public SocialViewLayout(FragmentBase fragmentBase){
        this(fragmentBase.getActivity());
        setFragment(fragmentBase);
    }

    private void init() {
        mSocialView = new SocialView(mContext);
        mSocialView.setLineSpacing(ScreenUtils.dpToPx(3.0F, getContext()), 1);
        mSocialView.setTextColor(mContext.getResources().getColor(R.color.gray_3));
        mSocialView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.common_text_size_16));
    }

    public SocialView getSocialView() {
        return mSocialView;
    }

    public void setFragment(FragmentBase fragmentBase) {
        mSocialView.setFragment(fragmentBase);
    }

    /**
     * Adds the view on every call, and addView throws if the child already has a parent, so each
     * layout takes exactly one comment. When screenWidth is at most 1080, the negative bottom
     * margin pulls whatever follows up by the 12 margin dimension.
     */
    public void setXGComment(XGComment comment) {
        mSocialView.setXGComment(comment);
        LayoutParams viewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (XGApplication.getInstance().screenWidth <= 1080) {
            viewParams.bottomMargin = -mContext.getResources().getDimensionPixelSize(R.dimen.common_item_margin_12);
        }
        addView(mSocialView, viewParams);
    }

}
