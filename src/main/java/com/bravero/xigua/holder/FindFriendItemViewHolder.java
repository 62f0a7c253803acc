/*
 * Builds one find-friend list row: a user header above a strip of up to four subject photos. Each
 * part is run by a sub-holder bound to views inside one inflated layout. The constructor spaces
 * the photo strip and turns off photo clicks and pressed effects. setData caches a
 * recommendation's user, subjects and relation, and showContent pushes that cached state into the
 * two sub-holders. setData must therefore run before showContent.
 */
package com.bravero.xigua.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGRecommendation;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.uiwidget.XGImageView;

import java.util.List;

public class FindFriendItemViewHolder {
    private Context mContext;
    private FragmentBase mFragmentBase;

    /**
     * Both sub-holders wrap views found inside mWholeView, so updating them redraws this row.
     */
    private DiscoverUserHeaderViewHolder mUserInfoItemViewHolder;
    private FourColumnPhotoItemViewHolder mFourColumnPhotoItemViewHolder;

    private View mWholeView;
    private XGUser mUser = null;
    private List<XGSubject> mSubjects;
    private String mFriendRelation;


    @SuppressLint("InflateParams")
	public FindFriendItemViewHolder(Context context, FragmentBase fragmentBase) {
        mContext = context;
        mFragmentBase = fragmentBase;

        mWholeView = LayoutInflater.from(mContext).inflate(R.layout.find_friend_item_view, null);
        ViewGroup useHeaderLayout = (ViewGroup) mWholeView.findViewById(R.id.find_firned_user_header_view);
        ViewGroup photoLayout = (ViewGroup) mWholeView.findViewById(R.id.layout_scroller);
        // Margins are set before the photo holder takes these children, which it casts to
        // XGImageView.
        updataImageViewGapForFindFriend(photoLayout);

        mUserInfoItemViewHolder = new DiscoverUserHeaderViewHolder(mFragmentBase, useHeaderLayout, DiscoverUserHeaderViewHolder.DiscoverUserHeaderViewType.FindFriend);
        mFourColumnPhotoItemViewHolder = new FourColumnPhotoItemViewHolder(mContext, mFragmentBase, photoLayout);
        // Photos in this row are display only: setXGImageView marks tiles unclickable and no
        // pressed feedback is drawn.
        mFourColumnPhotoItemViewHolder.setPhotoClickable(false);
        mFourColumnPhotoItemViewHolder.eablePressedEffect(false);
    }

    /**
     * Puts the gap only between neighbouring images: the first child gets a right margin, the last
     * a left margin, inner ones both. With four children, 0 gets right, 1 and 2 both, and 3 left,
     * so each space between two images is twice the gap. A single child counts as last and gets
     * only a left margin. Every child must be an XGImageView with LinearLayout params, or the
     * casts throw.
     */
    private void updataImageViewGapForFindFriend(ViewGroup layout) {
        int gap = XGApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.find_friend_gap);
        for (int i = 0; i < layout.getChildCount(); i++) {
            XGImageView img = (XGImageView) layout.getChildAt(i);
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) img.getLayoutParams();
            if (i > 0 && i < layout.getChildCount() - 1) {
                lps.rightMargin = gap;
                lps.leftMargin = gap;
            } else if (i == layout.getChildCount() - 1) {
                lps.leftMargin = gap;
            } else {
                lps.rightMargin = gap;
            }
        }
    }

    public View getWholeView() {
        return mWholeView;
    }

    public void setAddFollowListener(DiscoverUserHeaderViewHolder.AddFollowListener listener) {
        if (mUserInfoItemViewHolder != null) {
            mUserInfoItemViewHolder.setAddFollowListener(listener);
        }
    }

    /**
     * Any XGData that is not an XGRecommendation throws ClassCastException here. Nothing is drawn
     * until showContent.
     */
    public void setData(XGData data) {
    	mFriendRelation = null;
        XGRecommendation recommendation = (XGRecommendation) data;
        mUser = recommendation.user;
        mSubjects = recommendation.subjects;
        mFriendRelation = recommendation.friendRelation;
    }

    /**
     * Always hands the photo holder four slots: subjects past the fourth are dropped and missing
     * ones stay null. For example, two subjects give [s0, s1, null, null], and a null or empty
     * list gives four nulls.
     */
    public void showContent() {
        mUserInfoItemViewHolder.showDataForFindFriend(mUser, mFriendRelation);
        if (mSubjects != null && !mSubjects.isEmpty()) {
            XGSubject[] ogSubject = new XGSubject[4];
            int num = mSubjects.size();
            if (num > 0) {
                ogSubject[0] = mSubjects.get(0);
            }
            if (num > 1) {
                ogSubject[1] = mSubjects.get(1);
            }
            if (num > 2) {
                ogSubject[2] = mSubjects.get(2);
            }
            if (num > 3) {
                ogSubject[3] = mSubjects.get(3);
            }
            mFourColumnPhotoItemViewHolder.setXGImageView(ogSubject);
        } else {
            XGSubject[] ogSubject = new XGSubject[4];
            mFourColumnPhotoItemViewHolder.setXGImageView(ogSubject);
        }
    }
}
