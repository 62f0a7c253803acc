/*
 * Renders one grid cell for a discovered user: avatar, nickname, a follow button, a talent-type
 * label and up to four subject photos. The constructor inflates the layout and wires clicks on the
 * avatar, the follow button and the talent area. Callers then supply data with setData, plus
 * setCancelFollow and a listener if wanted, and call showContent to fill the views. showContent
 * also writes a string tag on the follow button, and doFollowAction reads that tag to choose
 * between adding and removing a follow. After a successful follow change the listener's
 * onRefreshView is called, and a failed response shows its message as a toast.
 */
package com.bravero.xigua.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGUserWithSubjects;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.uiwidget.RoundedImageView;
import com.bravero.xigua.uiwidget.XGImageView;
import com.bravero.xigua.uiwidget.XGImageView.Mode;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;

public class DiscoverPeopleViewHolder {

    /**
     * lineType 0 selects the not-last-line layout, and any other value, such as 1, keeps the
     * last-line layout.
     */
    public DiscoverPeopleViewHolder(Context context, FragmentBase fragment, int lineType) {
        this.mContext = context;
        mFragmentBase = fragment;
        int resId = R.layout.peoplediscover_gride_item_last_line;
        if (lineType == 0) {
            resId = R.layout.peoplediscover_gride_item_not_last_line;
        }

        // The view is inflated without a parent, so the caller attaches what getWholeView returns.
        mWholeView = LayoutInflater.from(mContext).inflate(resId, null);
        mAvatarImageView = (RoundedImageView) mWholeView.findViewById(R.id.peoplediscover_grid_item_avatar);
        mNameTextView = (TextView) mWholeView.findViewById(R.id.peoplediscover_grid_item_name);
        mAddFollowTextView = (TextView) mWholeView.findViewById(R.id.peoplediscover_gride_item_add_follow);
        mTalentTypeTextView = (TextView) mWholeView.findViewById(R.id.peoplediscover_gride_item_talent_type);
        mTalentTypeRelativeLayout = (LinearLayout) mWholeView.findViewById(R.id.peoplediscover_gride_item_ll);

        mFirstImageView = (XGImageView) mWholeView.findViewById(R.id.peoplediscover_gride_item_first_photo);
        mSecondImageView = (XGImageView) mWholeView.findViewById(R.id.peoplediscover_gride_item_second_photo);
        mThirdImageView = (XGImageView) mWholeView.findViewById(R.id.peoplediscover_gride_item_third_photo);
        mForthImageView = (XGImageView)mWholeView.findViewById(R.id.peoplediscover_gride_item_forth_photo);
        // All four photo slots use the three-column display mode and the same fragment.
        mFirstImageView.setDisplayMode(Mode.ThreeColumn);
        mSecondImageView.setDisplayMode(Mode.ThreeColumn);
        mThirdImageView.setDisplayMode(Mode.ThreeColumn);
        mForthImageView.setDisplayMode(Mode.ThreeColumn);
        mFirstImageView.setFragment(mFragmentBase);
        mSecondImageView.setFragment(mFragmentBase);
        mThirdImageView.setFragment(mFragmentBase);
        mForthImageView.setFragment(mFragmentBase);

        // The click handlers read mData when the click happens, so they act on whatever setData
        // last supplied.
        mAvatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToUserProfile();
            }
        });
        mAddFollowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFollowAction();
            }
        });
        mTalentTypeRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToTalentActivity();
            }
        });
    }

    /**
     * When false, the followed states render as disabled text. When true, the button stays enabled
     * and a click removes the follow.
     */
    private boolean mCancelFollow = false;
    private Context mContext;
    private View mWholeView;
    private RoundedImageView mAvatarImageView;
    private TextView mNameTextView;
    private TextView mAddFollowTextView;
    private TextView mTalentTypeTextView;
    private LinearLayout mTalentTypeRelativeLayout;
    private XGImageView mFirstImageView;
    private XGImageView mSecondImageView;
    private XGImageView mThirdImageView;
    private XGImageView mForthImageView;
    private FragmentBase mFragmentBase;

    private XGUserWithSubjects mData;

    public View getWholeView() {
        return mWholeView;
    }

    /** 是否允许取消关注；为 false 时已关注状态只显示文字 */
    public void setCancelFollow(boolean isCancelFollow) {
        mCancelFollow = isCancelFollow;
    }

    public void setData(XGUserWithSubjects data) {
        mData = data;
    }

    /**
     * 加关注或取消关注
     */
    final void doFollowAction() {
        // Without a user id there is nothing to send to the follow API, so the click does nothing.
        if (mData.user == null || TextUtils.isEmpty(mData.user.id)) {
            return;
        }

        // The tag is the localized string that showContent stored. Only the not-followed branch
        // stores add_follow, so a matching tag means add, and any other tag falls through to
        // removal.
        if (mAddFollowTextView.getTag().equals(mContext.getString(R.string.add_follow))) {
            UserApis.addFollowing(mData.user.id, new HttpApiBase.ApiBaseDelegate() {
                @Override
                public void onRequestComplete(BaseDTO baseDTO) {
                    // On success the holder does not change the button itself. It relies on the
                    // listener to reload data and render again. A null response neither refreshes
                    // nor shows a toast.
                    super.onRequestComplete(baseDTO);
                    if (baseDTO != null && baseDTO.isSucceeded()) {
                        if (mListener != null) {
                            mListener.onRefreshView();
                        }
                    } else if (baseDTO != null ) {
                        CommonUtils.showToast(baseDTO.msg);
                    }
                }
            });
            // Returning here keeps an add request from falling through into the removal branch
            // below.
            return;
        }
        // Removal is sent only when cancelling is allowed. With mCancelFollow false, showContent
        // has also disabled the button in the followed states.
        if (mCancelFollow) {
            UserApis.removeFollowing(mData.user.id, new HttpApiBase.ApiBaseDelegate() {
                @Override
                public void onRequestComplete(BaseDTO baseDTO) {
                    super.onRequestComplete(baseDTO);
                    if (baseDTO != null && baseDTO.isSucceeded()) {
                        if (mListener != null) {
                            mListener.onRefreshView();
                        }
                    } else if (baseDTO != null) {
                        CommonUtils.showToast(baseDTO.msg);
                    }
                }
            });
        }
    }

    /**
     * 这个人才所在的人才列表
     */
    final void switchToTalentActivity() {
        // The talent list needs a talent type, so the click is ignored without one.
        if (mData.user == null || mData.user.talentType == null) {
            return;
        }
        IntentRouter.openTalentPeople(mFragmentBase, mData.user.talentType);
    }

    /**
     * 跳到个人界面
     */
    final void switchToUserProfile() {
        if (mData.user == null || mData.user.id == null) {
            return;
        }

        IntentRouter.openUserProfile(mFragmentBase, mData.user.id);
    }

    /** 关注状态变化后刷新列表 */
    public interface DiscoverPeopleViewHolderListener {
        public void onRefreshView();
    }

    /**
     * May stay null. Both request callbacks check for this before calling it.
     */
    DiscoverPeopleViewHolderListener mListener;

    public void setViewHolderListener(DiscoverPeopleViewHolderListener listener) {
        mListener = listener;
    }

    public void showContent() {
        // Without a user id the method returns before touching any view, so the cell keeps
        // whatever it last showed.
        if (mData == null || mData.user == null || mData.user.id == null) {
            return;
        }

        // With no avatar URL the avatar view is left untouched. The nickname below is handled the
        // same way.
        if (mData.user.avatarImage != null && !TextUtils.isEmpty(mData.user.avatarImage.url)) {
            ImageLoaderHelper.displayImage(mData.user.avatarImage, mAvatarImageView, ImageLoaderHelper.rgbSampleOptions);
        }
        if (!TextUtils.isEmpty(mData.user.nickname)) {
            mNameTextView.setText(mData.user.nickname);
        }

        // Users are not offered a follow button on their own card.
        if (CurrentUserApis.isCurrentUserId(mData.user.id)) {
            mAddFollowTextView.setVisibility(View.GONE);
        } else {
            mAddFollowTextView.setVisibility(View.VISIBLE);
        }

        // Mutual follow is checked first, so it wins over followed-by-me when both hold.
        if (mData.user.isFollowedEachOther()) {
            mAddFollowTextView.setBackgroundResource(R.drawable.discover_message_buttom_bg);
            mAddFollowTextView.setTag(mContext.getString(R.string.already_followed_each_other));
            // Enabled: the background drawable alone shows the state and the text is empty.
            // Disabled: plain text on a transparent background replaces the drawable set just
            // above.
            if (mCancelFollow) {
                mAddFollowTextView.setEnabled(true);
                mAddFollowTextView.setText("");
            } else {
                mAddFollowTextView.setEnabled(false);
                mAddFollowTextView.setText(R.string.already_followed_each_other);
                mAddFollowTextView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            }

        } else if (mData.user.isFollowedByMe()) {
            mAddFollowTextView.setBackgroundResource(R.drawable.discover_message_followed);
            mAddFollowTextView.setTag(mContext.getString(R.string.already_followed));
            if (mCancelFollow) {
                mAddFollowTextView.setEnabled(true);
                mAddFollowTextView.setText("");
            } else {
                mAddFollowTextView.setEnabled(false);
                mAddFollowTextView.setText(R.string.already_followed);
                mAddFollowTextView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            }

        } else {
            // Not followed: the button is always enabled and tagged add_follow, which
            // doFollowAction treats as a request to add.
            mAddFollowTextView.setBackgroundResource(R.drawable.discover_message_add_follow);
            mAddFollowTextView.setTag(mContext.getString(R.string.add_follow));
            mAddFollowTextView.setEnabled(true);
            mAddFollowTextView.setText("");
        }

        // Passing null clears any talent name left from earlier data.
        if (mData.user.talentType == null || TextUtils.isEmpty(mData.user.talentType.typeName)) {
            mTalentTypeTextView.setText(null);
        } else {
            mTalentTypeTextView.setText(mData.user.talentType.typeName);
        }

        // Each slot shows the subject at its index or null. For example, 2 subjects fill slots one
        // and two and pass null to three and four. Subjects past the fourth are not shown.
        if (mData.subjects == null || mData.subjects.size() == 0) {
            mFirstImageView.show(null);
            mSecondImageView.show(null);
            mThirdImageView.show(null);
            mForthImageView.show(null);
        } else {
            int size = mData.subjects.size();
            if (size == 1) {
                mFirstImageView.show(mData.subjects.get(0));
                mSecondImageView.show(null);
                mThirdImageView.show(null);
                mForthImageView.show(null);
            } else if (size == 2) {
                mFirstImageView.show(mData.subjects.get(0));
                mSecondImageView.show(mData.subjects.get(1));
                mThirdImageView.show(null);
                mForthImageView.show(null);
            } else if (size == 3) {
                mFirstImageView.show(mData.subjects.get(0));
                mSecondImageView.show(mData.subjects.get(1));
                mThirdImageView.show(mData.subjects.get(2));
                mForthImageView.show(null);
            } else if (size >= 4) {
                mFirstImageView.show(mData.subjects.get(0));
                mSecondImageView.show(mData.subjects.get(1));
                mThirdImageView.show(mData.subjects.get(2));
                mForthImageView.show(mData.subjects.get(3));
            }
        }
    }

}
