/*
 * Builds one list row for a talent user from an inflated layout, giving the user-info area to a
 * UserInfoItemViewHolder and the photo strip to a FourColumnPhotoItemViewHolder. Callers call
 * setData and then showContent. setData passes the user to the info holder at once and keeps the
 * subjects and relation text in fields. showContent later reads those fields to fill the
 * description and the four photo slots. Refresh requests from the info holder are passed on to the
 * optional listener.
 */
package com.bravero.xigua.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGRecommendation;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.XGUserWithSubjects;

import java.util.List;

/**
 * Registered as the info holder's listener in the constructor, so that holder's refresh calls
 * arrive at onRefreshView here.
 */
public class DiscoverTalentPeopleViewHolder implements UserInfoItemViewHolder.UserInfoViewHolderListener {
    private Context mContext;
    private FragmentBase mFragmentBase;

    private View mWholeView;

    private RelativeLayout mTalentUserInfoView;
    private LinearLayout mTalentPhotoView;

    private UserInfoItemViewHolder mUserInfoItemViewHolder;
    private FourColumnPhotoItemViewHolder mFourColumnPhotoItemViewHolder;

    private DiscoverTalentPeopleViewHolderListener mListener;

    /**
     * Written by setData and read by showContent, so the two calls must come in that order for new
     * data to appear.
     */
    private List<XGSubject> mSubjects;
    private String mFriendRelation;

    @SuppressLint("InflateParams")
    public DiscoverTalentPeopleViewHolder(Context context, FragmentBase fragmentBase) {
        super();
        this.mContext = context;
        this.mFragmentBase = fragmentBase;

        // Inflated with a null parent, so the root's layout attributes are not resolved against a
        // parent here; the lint warning about this is suppressed above.
        this.mWholeView = LayoutInflater.from(context).inflate(R.layout.discover_talent_people_item, null);
        this.mTalentUserInfoView = (RelativeLayout) mWholeView.findViewById(R.id.view_user_info);
        this.mTalentPhotoView = (LinearLayout) mWholeView.findViewById(R.id.four_photo_view);

        mUserInfoItemViewHolder = new UserInfoItemViewHolder(context, fragmentBase, mTalentUserInfoView);
        mUserInfoItemViewHolder.setViewHolderListener(this);
        mUserInfoItemViewHolder.setAvatarClickable();
        mFourColumnPhotoItemViewHolder = new FourColumnPhotoItemViewHolder(context, fragmentBase, mTalentPhotoView);

        // Both fields are replaced by the root views that the inner holders report, so later code
        // sees whatever those holders treat as their item views.
        this.mTalentUserInfoView = (RelativeLayout) mUserInfoItemViewHolder.getWholeView();
        this.mTalentPhotoView = (LinearLayout) mFourColumnPhotoItemViewHolder.getItemView();
    }

    public View getWholeView() {
        return this.mWholeView;
    }

    @Override
    public void onRefreshView() {
        if (mListener != null) {
            mListener.onRefreshView();
        }
    }

    public void setData(XGData data) {
        XGUser xgUser = null;
        // Cleared on every bind, so a row that shows a recommendation and is then bound to an
        // XGUserWithSubjects loses the old relation text.
        mFriendRelation = null;

        if (data instanceof XGUserWithSubjects) {
            final XGUserWithSubjects userWithSubjects = (XGUserWithSubjects) data;
            xgUser = userWithSubjects.user;
            mSubjects = userWithSubjects.subjects;
        } else if (data instanceof XGRecommendation) {
            final XGRecommendation recommendation = (XGRecommendation) data;
            xgUser = recommendation.user;
            mSubjects = recommendation.subjects;
            mUserInfoItemViewHolder.setCancelFollow(false);
            mFriendRelation = recommendation.friendRelation;
        }

        // Data of neither known type leaves xgUser null, and the info holder keeps its previous
        // user.
        if (xgUser != null) {
            mUserInfoItemViewHolder.setUser(xgUser);
        }
    }

    public void setDiscoverTalentPeopleViewHolderListener(DiscoverTalentPeopleViewHolderListener listener) {
        this.mListener = listener;
    }

    public void showContent() {
        mUserInfoItemViewHolder.showTalentUserInfoItem();
        // The relation text replaces the user description only when it is non-empty; otherwise the
        // text set by the info holder stays.
        if (!TextUtils.isEmpty(mFriendRelation)) {
            mUserInfoItemViewHolder.getUserDescriptionTextView().setText(mFriendRelation);
        }

        // Null or empty subjects still pass a four-slot array, all null, so the photo holder
        // always gets exactly four entries.
        if (mSubjects == null || mSubjects.isEmpty()) {
            XGSubject[] subjects = new XGSubject[4];
            mFourColumnPhotoItemViewHolder.setXGImageView(subjects);
        } else {
            // Slots past the list size stay null: three subjects give [s0, s1, s2, null], and only
            // the first four of a longer list are used.
            XGSubject[] subjects = new XGSubject[4];
            int size = mSubjects.size();
            if (size > 0) {
                subjects[0] = mSubjects.get(0);
            }
            if (size > 1) {
                subjects[1] = mSubjects.get(1);
            }
            if (size > 2) {
                subjects[2] = mSubjects.get(2);
            }
            if (size > 3) {
                subjects[3] = mSubjects.get(3);
            }
            mFourColumnPhotoItemViewHolder.setXGImageView(subjects);
        }
    }

    public interface DiscoverTalentPeopleViewHolderListener {
        public void onRefreshView();
    }
}
