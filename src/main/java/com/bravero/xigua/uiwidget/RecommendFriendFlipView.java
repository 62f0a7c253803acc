/*
 * Pages through recommended users in a ViewPager, with one RecommandFriendView per card, and drops
 * cards the user has moved past. mRecommendations is both the adapter's data and the set of users
 * already shown. Cards leave from the front, either through handleNext after a follow or block, or
 * when paging settles on a later page. Each of these paths, plus page selection and show, asks for
 * more users through getFeedRecommandUsers. RecommendDelegate appends the reply and makes the view
 * visible. Only the fragment constructor sets mFragment, which each card needs.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.RecommendationUser;
import com.bravero.xigua.models.XGRecommendation;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.util.StatsTracker;

import java.util.ArrayList;

public class RecommendFriendFlipView extends LinearLayout implements ViewPager.OnPageChangeListener, RecommandFriendView.RecommendOnClickListener {

    private ViewPager mViewpPager;
    ArrayList<XGRecommendation> mRecommendations = new ArrayList<XGRecommendation>(1);
    FragmentBase mFragment;
    /**
     * True while no request is pending; it is cleared when a request is sent and set again in
     * RecommendDelegate.onFinish.
     */
    boolean mIsRequested = true;
    PagerAdapter mAdapter;
    private int mSelectedPosition = -1;

    public RecommendFriendFlipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendFriendFlipView(FragmentBase fragment) {
        this(fragment.getActivity(), null);
        mFragment = fragment;
    }

    public RecommendFriendFlipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_recommend_friend_flip, this, true);
        mViewpPager = (ViewPager) findViewById(R.id.view_pager);

        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mRecommendations.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RecommandFriendView friendView = new RecommandFriendView(mFragment);
                container.addView(friendView);
                friendView.setRecommandFriendListener(RecommendFriendFlipView.this);
                XGRecommendation recommendation = mRecommendations.get(position);
                friendView.show(recommendation);
                return friendView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so each page
                // is rebound to its new position after front items are removed.
                return POSITION_NONE;
            }
        };

        mViewpPager.setAdapter(mAdapter);
        mViewpPager.setOnPageChangeListener(RecommendFriendFlipView.this);

    }

    private void getFeedRecommandUsers(RecommendDelegate delegate) {
        // Example: with 3 users left nothing is sent. With 2 or fewer, one request goes out, and
        // later calls do nothing until its onFinish runs.
        if ((mRecommendations == null || mRecommendations.size() <= 2) && delegate != null &&  mIsRequested) {
            mIsRequested = false;
            UserApis.getRecommandUserListFromFeed(delegate);
        }
    }

    public static class RecommendDelegate extends HttpApiBase.ApiBaseDelegate {
        final RecommendFriendFlipView flipView;
        public RecommendDelegate(RecommendFriendFlipView flipView){
            this.flipView = flipView;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            flipView.mIsRequested = true;
        }

        @Override
        public void onRequestComplete(BaseDTO dto) {
            super.onRequestComplete(dto);
            // The DTO is cast to RecommendationUser. A null or empty result leaves the list and
            // visibility untouched; new cards are appended to the end, people already on a card
            // left out (a refill's reply lists them again).
            RecommendationUser result = (RecommendationUser) dto;
            ArrayList<XGRecommendation> recommendations = result.recommendations;
            if (flipView.mRecommendations == null || recommendations == null || recommendations.isEmpty()) {
                return;
            }
            for (XGRecommendation shown : flipView.mRecommendations) {
                for (int i = recommendations.size() - 1; i >= 0; i--) {
                    if (recommendations.get(i).id != null && recommendations.get(i).id.equals(shown.id)) {
                        recommendations.remove(i);
                    }
                }
            }
            flipView.mRecommendations.addAll(recommendations);

            if(!flipView.mRecommendations.isEmpty()){
                flipView.setVisibility(VISIBLE);
            }

            flipView.mAdapter.notifyDataSetChanged();
        }
    }

    private RecommendDelegate apiBaseDelegate = new RecommendDelegate(this);

    /**
     * Drops the cards before position so the current card becomes page 0. Each pass jumps to page
     * 0 without animation and removes the front item. A position past the list size changes
     * nothing. Example: settling on page 2 of 5 leaves 3 users, with the former third user shown
     * first.
     */
    private void removeInvalidData(int position) {
        if(position <= mRecommendations.size()){
            for (int i = 0; i < position; i++) {
                mViewpPager.setCurrentItem(0, false);
                mRecommendations.remove(0);
                mAdapter.notifyDataSetChanged();
            }
            getFeedRecommandUsers(apiBaseDelegate);
        }
    }

    @Override
    public void handleNext() {
        getFeedRecommandUsers(apiBaseDelegate);
        if (!mRecommendations.isEmpty()) {
            mRecommendations.remove(0);
            if (mRecommendations.isEmpty()) {
                setVisibility(GONE);
            }
            mAdapter.notifyDataSetChanged();
        } else{
            show();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        getFeedRecommandUsers(apiBaseDelegate);
        this.mSelectedPosition = position;
        StatsTracker.trackEvent(getContext(),"A2","动态-推荐用户-屏蔽");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Trimming waits until the pager is at rest, so the list does not change during a swipe;
        // page 0 needs no trimming.
        if (state == ViewPager.SCROLL_STATE_IDLE && mSelectedPosition > 0) {
            removeInvalidData(mSelectedPosition);
        }
    }

    /**
     * The fetch is asynchronous, so an empty list hides the view until the delegate's reply makes
     * it visible.
     */
    public void show(){
        getFeedRecommandUsers(apiBaseDelegate);
        if(mRecommendations.isEmpty()){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }
}
