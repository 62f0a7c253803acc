/*
 * Binds an XGUser to a header row's nickname, username, avatar, property image and follow button.
 * One of three display types, chosen at construction, adjusts margins and sizes once. `show` binds
 * data for the DiscoverUser type, and the two showDataFor methods bind it for the friend lists.
 * Each bind stores the user's id in mCurrentUid. Clicks on the nickname, avatar and follow button
 * read that field. A follow click sends a request, and on success it marks the pooled user as
 * followed and notifies the AddFollowListener.
 */
package com.bravero.xigua.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.StatsTracker;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.uiwidget.RoundedImageView;

public class DiscoverUserHeaderViewHolder implements View.OnClickListener {

    private View mWholeView;
    private FragmentBase mFragment;

    private View mNickNameHolder;
    private TextView mNickNameTextView;
    private TextView mUserNameTextView;
    private ImageView mAddFollowBtn;
    private RoundedImageView mAvatarImageView;
    public ImageView mPropertyImageView;
    private View mDivideLine;
    private View mBottomDivideLine;

    /**
     * Does the find-friend binding and then turns off the avatar's press effect and clickability.
     * The find-friend binding does not restore these, so they stay off for this holder afterwards.
     */
    public void showDataForInviteFriend(XGUser user, String nickName) {
        showDataForFindFriend(user, nickName);
        this.mAvatarImageView.eablePressedEffect(false);
        this.mAvatarImageView.setClickable(false);
    }

    /**
     * Puts the caller's nickName into the username view and user.nickname into the nickname view.
     * An empty nickName hides the username view and centres the nickname. A null user leaves the
     * nickname empty and the uid null.
     */
    public void showDataForFindFriend(XGUser user, String nickName) {

        String currentUid;

        XGImage image = null;
        String userNickName = "";
        if (user != null) {
            userNickName = user.nickname;
            image = user.avatarImage;

            currentUid = user.id;
            // Resource id 0 clears the property image, whether or not a user is given.
            mPropertyImageView.setImageResource(0);
        } else {
            currentUid = null;
            mPropertyImageView.setImageResource(0);
        }
        updataUserInfoTextView(!TextUtils.isEmpty(nickName));
        if (!TextUtils.isEmpty(nickName)) {
            mUserNameTextView.setText(nickName);
        }
        mNickNameTextView.setText(userNickName);
        // Unlike show, the nickname is made non-clickable, although its click handler stays
        // registered.
        this.mNickNameTextView.setClickable(false);

        showUserAvatar(image, user);
        updateAddFollowBtn(user, R.drawable.ic_addfriend_arrow, R.drawable.ic_addfriend_followed,
                R.drawable.ic_addfriend_mutual);
        // A null user stores a null uid, so later nickname, avatar and follow clicks do nothing.
        mCurrentUid = currentUid;
    }

    AddFollowListener mAddFollowListener;
    /**
     * Stays DiscoverUser when the two-argument constructor is used, so in that case follow clicks
     * are not tracked.
     */
    private DiscoverUserHeaderViewType mViewType = DiscoverUserHeaderViewType.DiscoverUser;

    public void setAddFollowListener(AddFollowListener addFollowListener) {
        this.mAddFollowListener = addFollowListener;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setBottomDivideLineVisible(int visible) {
        this.mBottomDivideLine.setVisibility(visible);
    }

    public void setDivideLineVisible(int visible) {
        this.mDivideLine.setVisibility(visible);
    }

    /**
     * Looks up every child view and sends avatar, nickname and follow-button clicks to this
     * object's onClick.
     */
    public DiscoverUserHeaderViewHolder(FragmentBase fragment, View wholeView) {
        mWholeView = wholeView;
        mFragment = fragment;
        mNickNameHolder = wholeView.findViewById(R.id.lint_nickname_place);
        mNickNameTextView = (TextView) wholeView.findViewById(R.id.lint_nickname);
        mUserNameTextView = (TextView) wholeView.findViewById(R.id.lint_username);
        mAddFollowBtn = (ImageView) wholeView.findViewById(R.id.addfollow_button);
        mAvatarImageView = (RoundedImageView) wholeView.findViewById(R.id.lint_useravatar);
        mPropertyImageView = (ImageView) wholeView.findViewById(R.id.lint_user_property);
        mDivideLine = wholeView.findViewById(R.id.named_divide_line);
        mBottomDivideLine = wholeView.findViewById(R.id.bottom_divide_line);

        this.mAvatarImageView.setOnClickListener(this);
        this.mNickNameTextView.setOnClickListener(this);
        this.mAddFollowBtn.setOnClickListener(this);

    }

    /**
     * The chained constructor runs first so the views exist before the per-type adjustments.
     * DiscoverUser falls through to default and keeps the layout as inflated.
     */
    public DiscoverUserHeaderViewHolder(FragmentBase fragment, View wholeView, DiscoverUserHeaderViewType viewType) {
        this(fragment, wholeView);
        this.mViewType = viewType;
        switch (this.mViewType) {
            case FindFriend:
                adjustViewForFindFriend();
                break;
            case InviteFriend:
                adjustViewForInviteFriend(wholeView);
                break;
            case DiscoverUser:

            default:
                break;
        }
    }

    /**
     * Changes the existing LayoutParams objects in place; requestLayout is not called here. It
     * sets a gray username colour, a right margin on the follow button, and one shared left margin
     * on the nickname holder, username and avatar.
     */
    private void adjustViewForFindFriend() {

        this.mUserNameTextView.setTextColor(mFragment.getResources().getColor(R.color.common_gray_color));

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.mAddFollowBtn.getLayoutParams();
        lp.rightMargin = this.mFragment.getResources().getDimensionPixelSize(R.dimen.addfollow_button_right_margin);
        int sidePadding = this.mFragment.getResources().getDimensionPixelSize(R.dimen.fill_window_line_spacing);
        RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) this.mNickNameHolder.getLayoutParams();
        lp0.leftMargin = sidePadding;
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) this.mUserNameTextView.getLayoutParams();
        lp1.leftMargin = sidePadding;
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) this.mAvatarImageView.getLayoutParams();
        lp2.leftMargin = sidePadding;
    }

    private void adjustViewForInviteFriend(View wholeView) {
        // Uses the find-friend adjustments as its base and then applies invite-specific sizing on
        // top.
        adjustViewForFindFriend();
        int listItemHeight = this.mFragment.getResources().getDimensionPixelSize(R.dimen.common_listitem_height);
        // Replaces the root's params with AbsListView params, so the root is sized as a list row:
        // full width and a fixed height.
        wholeView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listItemHeight));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.mDivideLine.getLayoutParams();
        // The divider's left margin equals the row height; for a 60px row, the divider starts 60px
        // from the left edge.
        lp.leftMargin = listItemHeight;

    }

    /**
     * Id of the user currently bound, or null after binding a null user. It is package-private and
     * read by every click path.
     */
    String mCurrentUid;

    /*
     * 在找朋友的界面点击关注需要统计数据，发现顶尖用户点击关注不需要统计数据
     */
    private void handleAddFollow() {
        // With no bound uid, a follow click sends no request and records no event.
        if (!TextUtils.isEmpty(mCurrentUid)) {
            if (mViewType == DiscoverUserHeaderViewType.FindFriend) {
                // The event is recorded before the request is sent, so it is counted even if the
                // request fails.
                StatsTracker.trackEventEnd(mFragment.getActivity(), "A31",
                        "\u627e\u670b\u53cb-\u5173\u6ce8");
            }
            final String followUid = mCurrentUid;
            UserApis.addFollowing(followUid, new HttpApiBase.ApiBaseDelegate() {
                @Override
                public void onRequestComplete(BaseDTO baseDTO) {
                    super.onRequestComplete(baseDTO);
                    // A null or failed response changes nothing. On success only the pooled user's
                    // flag and the listener are updated; the button image is not changed here.
                    if (baseDTO != null && baseDTO.isSucceeded()) {
                        // The uid is taken when the request is sent, not when the response
                        // arrives.
                        XGUser user = EntityPool.getUser(followUid);
                        user.isFollowedByMe = true;
                        if (mAddFollowListener != null) {
                            mAddFollowListener.onAddFollow();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The nickname and avatar open the profile of the same bound uid, and each checks
        // separately that the uid is not empty.
        switch (v.getId()) {
            case R.id.lint_nickname:
                if (!TextUtils.isEmpty(mCurrentUid)) {
                    IntentRouter.openUserProfile(mFragment, mCurrentUid);
                }
                break;
            case R.id.lint_useravatar:
                if (!TextUtils.isEmpty(mCurrentUid)) {
                    IntentRouter.openUserProfile(mFragment, mCurrentUid);
                }
                break;
            case R.id.addfollow_button:
                handleAddFollow();
                break;
            default:
                break;
        }

    }

    private void showUserAvatar(XGImage image, XGUser user) {
        // A null image falls back to a fixed drawable resource instead of leaving the previous
        // user's avatar.
        if (image != null) {
            ImageLoaderHelper.displayImage(image, this.mAvatarImageView,
                    ImageLoaderHelper.rgbSampleOptions);
        } else {
            this.mAvatarImageView.setImageResource(2130837884);
        }
    }

    /**
     * Visible: the username is shown, and the nickname holder is moved from vertical centre to
     * above another view; addRule with 0 removes a rule. Hidden: the username is gone and the
     * nickname holder is centred.
     */
    private void updataUserInfoTextView(boolean visiable) {
        RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) this.mNickNameHolder.getLayoutParams();

        if (visiable) {
            mUserNameTextView.setVisibility(View.VISIBLE);
            lp0.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            lp0.addRule(RelativeLayout.ABOVE, 2131362040);
        } else {
            mUserNameTextView.setVisibility(View.GONE);
            lp0.addRule(RelativeLayout.CENTER_VERTICAL);
            lp0.addRule(RelativeLayout.ABOVE, 0);
        }
    }

    /**
     * Mutual follow takes priority over followed-by-me. Either one sets its icon and makes the
     * button non-clickable. A null user, or one with neither relation, gets the add icon and a
     * clickable button.
     */
    private void updateAddFollowBtn(XGUser user, int noSetImgID, int followedImgID, int eachOtherImgID) {
        boolean isAdd = false;
        if (user != null) {
            if (user.isFollowedEachOther()) {
                this.mAddFollowBtn.setImageResource(eachOtherImgID);
                isAdd = true;
            } else if (user.isFollowedByMe()) {
                this.mAddFollowBtn.setImageResource(followedImgID);
                isAdd = true;
            }
        }
        if (!isAdd) {
            this.mAddFollowBtn.setImageResource(noSetImgID);
            this.mAddFollowBtn.setClickable(true);
        } else {
            this.mAddFollowBtn.setClickable(false);
        }
    }

    /**
     * Binding for DiscoverUser rows: the username comes from user.name, the nickname is trimmed
     * and made clickable, and the follow button uses this mode's own set of three drawables. A
     * null user gives empty texts, a hidden username and a null uid.
     */
    public void show(XGUser user) {

        XGImage image = null;
        String userNickName = "";
        String nickName = "";

        if (user != null) {
            nickName = user.name;
            userNickName = user.nickname;
            image = user.avatarImage;
            mCurrentUid = user.id;
        } else {
            mCurrentUid = null;
        }

        updataUserInfoTextView(!TextUtils.isEmpty(nickName));
        this.mUserNameTextView.setText(nickName);

        this.mNickNameTextView.setText(userNickName.trim());
        this.mNickNameTextView.setClickable(true);
        showUserAvatar(image, user);
        updateAddFollowBtn(user, 2130837684, 2130837685, 2130837686);
    }

    public View getWholeView() {
        return mWholeView;
    }

    public interface AddFollowListener {
        public void onAddFollow();
    }

    // 这个枚举只为区分这个View的显示条目， 没有别的用法
    public enum DiscoverUserHeaderViewType {
        DiscoverUser,// 发现顶尖用户
        FindFriend,// 找朋友首页
        InviteFriend
    }
}
