/*
 * Binds one user to a reusable row that shows an avatar, name, description, property icon and
 * follow toggle, and sends follow or unfollow requests when the toggle is tapped. A caller sets
 * the user through setUser or one of the showUserInfoItem variants. Those fill the description and
 * then call setUserInfoItem, which draws the avatar and name and stores the follow state as a
 * string tag on the toggle. doFollowAction reads that tag to choose between UserApis.addFollowing
 * and UserApis.removeFollowing. On a successful reply, the optional listeners are told so that the
 * owner can redraw; a failed reply shows its message as a toast.
 */
package com.bravero.xigua.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.FindFriendList;
import com.bravero.xigua.fragment.FindNewFriend;
import com.bravero.xigua.fragment.UserProfile;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGRegisteredFriend;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.uiwidget.RoundedImageView;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.StatsTracker;

/**
 * 用户信息栏目，包括头像，名字，描述，关注操作等.
 *
 */
public class UserInfoItemViewHolder {
    private Context mContext;
    //用户头像框.
    public RoundedImageView mHeaderImageView;
    //用户名.
    public TextView mNameTextView;
    //用户描述
    public TextView mDescriptionTextView;
    //用户属性图标.
    public ImageView mPropertyImageView;
    //关注或已关注.
    public TextView mAddFollowTextView;
    //栏目底部横线.
    public View mBottomLineView;
    //用户信息.
    XGUser mUser;
    //同步的通讯录的信息.
    XGRegisteredFriend mRegisterFriend;
    //关注按钮是否可以取消关注.
    private boolean mCancelFollow = false;
    //刷新view接口.
    UserInfoViewHolderListener mListener;
    //关注 按钮的接口.
    FollowActionListener mFollowActionListener;
    //通讯录的回调.
    SinaRecommendFollowActionListener mSinaRecommendFollowActionListener;
    //所在的fragment.
    FragmentBase mFragmentBase;
    //父view.
    private View mWholeView;

    /**
     * 刷新view的回调.
     */
    public interface UserInfoViewHolderListener {
        /**
         * Called after a follow or unfollow request succeeds, before the other two callbacks.
         */
        void onRefreshView();
    }

    /**
     * 关注操作的回调.
     */
    public interface FollowActionListener {
        void doFollow();
    }

    /**
     * 通讯录的关注操作回调.
     */
    public interface SinaRecommendFollowActionListener {
        /**
         * The friend passed is the contacts entry from showUserInfoItem(XGRegisteredFriend), with
         * its follow flag already updated; it is null when the row was filled from an XGUser.
         */
        void doFollow(UserInfoItemViewHolder viewHolder, XGRegisteredFriend user);
    }

    public void setViewHolderListener(UserInfoViewHolderListener listener) {
        this.mListener = listener;
    }

    public void setFollowActionListener(FollowActionListener listener) {
        this.mFollowActionListener = listener;
    }

    public void setSinaRecommendFollowActionListener(SinaRecommendFollowActionListener sinaListener) {
        this.mSinaRecommendFollowActionListener = sinaListener;
    }

    @SuppressLint("InflateParams")
    public UserInfoItemViewHolder(Context context, FragmentBase fragmentBase) {
        mContext = context;
        mFragmentBase = fragmentBase;
        // Inflating with no parent means the layout params of the XML root are not applied until a
        // parent adds the view, which is why the lint warning is suppressed.
        mWholeView = LayoutInflater.from(mContext).inflate(R.layout.item_user_info_view_holder, null);
        mHeaderImageView = (RoundedImageView) mWholeView.findViewById(R.id.item_user_info_view_holder_header_image);
        mNameTextView = (TextView) mWholeView.findViewById(R.id.item_user_info_view_holder_name);
        mDescriptionTextView = (TextView) mWholeView.findViewById(R.id.item_user_info_view_holder_description);
        mPropertyImageView = (ImageView) mWholeView.findViewById(R.id.item_user_info_view_holder_property_image);
        mAddFollowTextView = (TextView) mWholeView.findViewById(R.id.item_user_info_view_holder_add_following);
        mBottomLineView = mWholeView.findViewById(R.id.item_user_info_view_holder_bottom_line);
        // Every tap goes through doFollowAction, which decides from the tag whether anything is
        // sent.
        mAddFollowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFollowAction();
            }
        });
    }

    /**
     * Wraps a view inflated elsewhere, such as a sub-layout of a larger card, which must contain
     * the same child ids.
     */
    public UserInfoItemViewHolder(Context context, FragmentBase fragmentBase, View view) {
        mContext = context;
        mFragmentBase = fragmentBase;
        mWholeView = view;
        mHeaderImageView = (RoundedImageView) mWholeView.findViewById(R.id.item_user_info_view_holder_header_image);
        mNameTextView = (TextView) mWholeView.findViewById(R.id.item_user_info_view_holder_name);
        mDescriptionTextView = (TextView) mWholeView.findViewById(R.id.item_user_info_view_holder_description);
        mPropertyImageView = (ImageView) mWholeView.findViewById(R.id.item_user_info_view_holder_property_image);
        mAddFollowTextView = (TextView) mWholeView.findViewById(R.id.item_user_info_view_holder_add_following);
        mAddFollowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFollowAction();
            }
        });
    }

    /**
     * When true, the toggle stays clickable in the followed states and a tap unfollows. When
     * false, followed rows show a fixed transparent label that cannot be tapped. Set it before the
     * row is shown, because setUserInfoItem reads it.
     */
    public void setCancelFollow(boolean cancelFollow) {
        mCancelFollow = cancelFollow;
    }

    public void setUser(XGUser user) {
        this.mUser = user;
    }

    /**
     * 关注按钮操作事件.
     * 1.关注事件的统计.
     * 2.关注，取关，接口的请求.
     * 3.关注，取关，成功后的回调.
     */
    final void doFollowAction() {
        // An empty or null id makes the tap do nothing, and no stats event is sent.
        if (!TextUtils.isEmpty(mUser.id)) {
            // The stats event depends on the fragment that owns the row. It is sent before the
            // request and whatever the outcome, and owners of any other type send no event.
            if (mFragmentBase instanceof FindFriendList) {
                StatsTracker.trackEventEnd(mFragmentBase.getActivity(), "A31", "找朋友-关注");
            } else if (mFragmentBase instanceof UserProfile) {
                StatsTracker.trackEventEnd(mFragmentBase.getActivity(), "A50", "他人主页-好友推荐-关注");
            } else if (mFragmentBase instanceof FindNewFriend) {
                StatsTracker.trackEventEnd(mFragmentBase.getActivity(), "A47", "主页－粉丝列表和关注列表-关注");
            }
            // The tag equals the follow-prompt string only in the not-followed state set by
            // setUserInfoItem, so the row must have been shown before it is tapped. Any other tag
            // means the user is already followed.
            if (mAddFollowTextView.getTag().equals(mContext.getString(R.string.item_user_info_view_holder_skeleton_text_follow))) {
                UserApis.addFollowing(mUser.id, new HttpApiBase.ApiBaseDelegate() {
                    @Override
                    public void onRequestComplete(BaseDTO result) {
                        super.onRequestComplete(result);
                        // A null reply does nothing. A reply that is not a success only shows its
                        // message.
                        if (result != null && result.isSucceeded()) {
                            if (mListener != null) {
                                mListener.onRefreshView();
                            }
                            if (mFollowActionListener != null) {
                                mFollowActionListener.doFollow();
                            }
                            if (mSinaRecommendFollowActionListener != null) {
                                if (mRegisterFriend != null) {
                                    // The contacts entry is updated in place, so the callback and
                                    // any list holding the entry see the new flag.
                                    mRegisterFriend.user.isFollowedByMe = true;
                                }
                                mSinaRecommendFollowActionListener.doFollow(UserInfoItemViewHolder.this, mRegisterFriend);
                            }
                        } else if (result != null) {
                            CommonUtils.showToast(result.msg);
                        }
                    }
                });
            } else if (mCancelFollow) {
                UserApis.removeFollowing(mUser.id, new HttpApiBase.ApiBaseDelegate() {
                    @Override
                    public void onRequestComplete(BaseDTO result) {
                        super.onRequestComplete(result);
                        if (result != null && result.isSucceeded()) {
                            if (mListener != null) {
                                mListener.onRefreshView();
                            }
                            if (mSinaRecommendFollowActionListener != null) {
                                if (mRegisterFriend != null) {
                                    mRegisterFriend.user.isFollowedByMe = false;
                                }
                                mSinaRecommendFollowActionListener.doFollow(UserInfoItemViewHolder.this, mRegisterFriend);
                            }
                        } else if (result != null) {
                            CommonUtils.showToast(result.msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * 头像，名字，关注view的显示等等.
     */
    private void setUserInfoItem() {
        // Without a user or an id nothing is redrawn, so the views keep what they showed before.
        if (mUser != null && mUser.id != null) {
            // With no avatar URL the image view is left as it was.
            if (mUser.avatarImage != null && !TextUtils.isEmpty(mUser.avatarImage.url)) {
                ImageLoaderHelper.displayImage(mUser.avatarImage, mHeaderImageView, ImageLoaderHelper.rgbSampleOptions);
            }

            if (!TextUtils.isEmpty(mUser.nickname)) {
                mNameTextView.setText(mUser.nickname);
            } else {
                mNameTextView.setText(null);
            }
            // Resource id 0 clears the property icon.
            mPropertyImageView.setImageResource(0);

            //自己不显示关注按钮.
            if (CurrentUserApis.isCurrentUserId(mUser.id)) {
                mAddFollowTextView.setVisibility(View.GONE);
            } else {
                mAddFollowTextView.setVisibility(View.VISIBLE);
            }
            // Mutual follow is checked before followed-by-me, so a mutual follow always gets this
            // branch.
            if (mUser.isFollowedEachOther()) {
                mAddFollowTextView.setBackgroundResource(R.drawable.profile_tab_following);
                mAddFollowTextView.setTag(mContext.getString(R.string.item_user_info_view_holder_following));
                // Without cancelling, the toggle becomes a plain label with a transparent
                // background showing the state text. With cancelling, only the drawable shows the
                // state, and a tap unfollows.
                if (!mCancelFollow) {
                    mAddFollowTextView.setClickable(false);
                    mAddFollowTextView.setText(R.string.item_user_info_view_holder_following);
                    mAddFollowTextView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                } else {
                    mAddFollowTextView.setClickable(true);
                    mAddFollowTextView.setText("");
                }
            } else if (mUser.isFollowedByMe()) {
                mAddFollowTextView.setBackgroundResource(R.drawable.profile_tab_add_follow);
                mAddFollowTextView.setTag(mContext.getString(R.string.item_user_info_view_holder_add_follow));
                if (!mCancelFollow) {
                    mAddFollowTextView.setClickable(false);
                    mAddFollowTextView.setText(R.string.item_user_info_view_holder_add_follow);
                    mAddFollowTextView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                } else {
                    mAddFollowTextView.setClickable(true);
                    mAddFollowTextView.setText("");
                }
            } else {
                // A user who is not followed always gets a clickable toggle tagged with the string
                // that doFollowAction checks before it sends addFollowing.
                mAddFollowTextView.setText("");
                mAddFollowTextView.setBackgroundResource(R.drawable.profile_tab_un_follow);
                mAddFollowTextView.setTag(mContext.getString(R.string.item_user_info_view_holder_skeleton_text_follow));
                mAddFollowTextView.setClickable(true);
            }
        }
    }

    /**
     * 根据关注状态设置关注按钮的背景.
     * @param eachBoy 互相关注.
     * @param iMyBoy 已经关注.
     * @param nobody 未关注.
     */
    protected void defineFollowImage(Integer eachBoy, Integer iMyBoy, Integer nobody) {
        // Meant to be called after setUserInfoItem to swap in different drawables. It follows the
        // same state order and clears the text, but leaves the tag and clickability as they were.
        // Passing 0 for a state removes the background.
        if (mUser.isFollowedEachOther()) {
            mAddFollowTextView.setBackgroundResource(eachBoy);
        } else if (mUser.isFollowedByMe()) {
            mAddFollowTextView.setBackgroundResource(iMyBoy);
        } else {
            mAddFollowTextView.setBackgroundResource(nobody);
        }
        mAddFollowTextView.setText("");
    }

    public TextView getUserDescriptionTextView() {
        return mDescriptionTextView;
    }

    public View getWholeView() {
        return mWholeView;
    }

    /**
     * 显示通讯录好友，描述为来源加备注名.
     * @param userInfo 通讯录好友信息.
     */
    public void showUserInfoItem(XGRegisteredFriend userInfo) {
        this.mRegisterFriend = userInfo;
        this.mUser = userInfo.user;
        // Source and alias are joined by one space; for example, source "Phone" and alias "Work"
        // give "Phone Work".
        mDescriptionTextView.setText(userInfo.getSource() + " " + userInfo.alias);
        setUserInfoItem();
    }

    /**
     * 显示达人的描述.
     */
    public void showTalentUserInfoItem() {
        // Relies on mUser having been set through setUser first.
        mDescriptionTextView.setText(mUser.operationDescription);
        setUserInfoItem();
    }

    /**
     * 显示名字或者talentTag标签.
     */
    public void showUserInfoItem() {
        // The name is preferred; the talent tag is used only when the name is empty.
        if (!TextUtils.isEmpty(mUser.name)) {
            mDescriptionTextView.setText(mUser.name);
        } else {
            mDescriptionTextView.setText(mUser.talentTag);
        }
        setUserInfoItem();
    }
    /**
     * Same as the no-argument variant, but it binds the given user first.
     */
    public void showUserInfoItem(XGUser user) {
        this.mUser = user;
        if (!TextUtils.isEmpty(mUser.name)) {
            mDescriptionTextView.setText(mUser.name);
        } else {
            mDescriptionTextView.setText(mUser.talentTag);
        }
        setUserInfoItem();
    }
    /**
     * 设置底部的线是显示的.
     */
    public void setBottomLineVisible() {
        // Only ever shows the line; nothing here hides it again.
        mBottomLineView.setVisibility(View.VISIBLE);
    }
    /**
     * 头像点击进入他人的首页.
     */
    public void setAvatarClickable() {
        // The user id is read at tap time, so the tap opens the profile of the most recently bound
        // user. An empty id makes it do nothing.
        mHeaderImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mUser.id)) {
                    IntentRouter.openUserProfile(mFragmentBase, mUser.id);
                }
            }
        });
    }
}
