/*
 * Shows a list of recommended friends as stacked user rows inside an inflated layout. The
 * constructors call init, which inflates the layout and finds the linear container.
 * setRecommendFriend then rebuilds that container with one holder-backed row per friend. A null or
 * empty list hides the container instead. Each holder reports follow actions back to this view
 * through doFollow, which re-binds that holder's row in place.
 */
package com.bravero.xigua.uiwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bravero.xigua.R;
import com.bravero.xigua.holder.UserInfoItemViewHolder;
import com.bravero.xigua.holder.UserInfoItemViewHolder.SinaRecommendFollowActionListener;
import com.bravero.xigua.models.XGRegisteredFriend;

import java.util.List;

public class SinaWeiboRecommendHeadView extends FrameLayout implements SinaRecommendFollowActionListener{

    /**
     * Parent for the per-friend rows; assigned in init, so it is ready before any
     * setRecommendFriend call.
     */
    private LinearLayout mLlContainer;

    private List<XGRegisteredFriend> mRecommendfriends;

    private Context mContext;

    public SinaWeiboRecommendHeadView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SinaWeiboRecommendHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SinaWeiboRecommendHeadView(Context context) {
        super(context);
        init(context);
    }

    private void fillDataToView() {
        // Clears earlier rows so a repeated call replaces the list rather than appending to it.
        mLlContainer.removeAllViews();
        for (int i = 0; i < mRecommendfriends.size(); i++) {
            initItemView(mRecommendfriends.get(i), i == mRecommendfriends.size() - 1 ? true : false);
        }
    }

    @SuppressLint("InflateParams") private void initItemView(XGRegisteredFriend friend, boolean isLast) {
        UserInfoItemViewHolder holder = new UserInfoItemViewHolder(mContext, null);
        // Routes this row's follow action back to doFollow on this view.
        holder.setSinaRecommendFollowActionListener(this);
        holder.setCancelFollow(true);
        holder.showUserInfoItem(friend);
        holder.setBottomLineVisible();
        mLlContainer.addView(holder.getWholeView());
    }

    // Follow someone
    @Override
    public void doFollow(UserInfoItemViewHolder holder, XGRegisteredFriend friend) {
        // Re-binds only the holder that reported the action, so one row is redrawn without
        // rebuilding the whole container.
        holder.showUserInfoItem(friend);
    }

    void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.head_sina_weibo_recommend_view, this);
        mLlContainer = (LinearLayout) this.findViewById(R.id.ll_container);
    }

    public void setRecommendFriend(List<XGRegisteredFriend> friends) {
        // The early return leaves the stored list and any earlier rows in place, only hidden.
        if (friends == null || friends.isEmpty()) {
            mLlContainer.setVisibility(View.GONE);
            return;
        }
        mLlContainer.setVisibility(View.VISIBLE);
        // Keeps the caller's list itself; fillDataToView reads it directly.
        mRecommendfriends = friends;
        fillDataToView();
    }

}
