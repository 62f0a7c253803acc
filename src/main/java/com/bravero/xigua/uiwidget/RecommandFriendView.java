/*
 * Shows one recommended user as a card with an avatar, a nickname, optional relation text and
 * follow and block controls. show binds an XGRecommendation and must run before any click, since
 * every click path reads its user id. Follow and block each send a request and call the listener's
 * handleNext so the container can move on. Any other tap, the avatar included, opens the user's
 * profile. Only the fragment constructor sets mFragment, which following and opening the profile
 * both need.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGRecommendation;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.StatsTracker;

public class RecommandFriendView extends LinearLayout implements View.OnClickListener {
    private ImageView mAvatar;
    private TextView mNickname;
    private TextView mFriendFollow;
    private TextView mFriendSource;
    private View mBlockFriendText;
    XGRecommendation mRecommendation;
    RecommendOnClickListener mRecommendOnClickListener;
    FragmentBase mFragment;

    public RecommandFriendView(FragmentBase fragment) {
        this(fragment.getActivity(), null);
        mFragment = fragment;
    }

    public RecommandFriendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommandFriendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.recommend_friend_view, this, true);

        mAvatar = (ImageView) findViewById(R.id.xigua_avatar_iv);
        mNickname = (TextView) findViewById(R.id.xigua_avatar_nickname);
        mFriendFollow = (TextView) findViewById(R.id.xigua_friend_follow);
        mFriendSource = (TextView) findViewById(R.id.xigua_recommand_friend_source);

        mBlockFriendText = findViewById(R.id.xigua_block_friend_btn);
        mFriendFollow.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mBlockFriendText.setOnClickListener(this);
        this.setOnClickListener(this);
    }

    public void setRecommandFriendListener(RecommendOnClickListener listener) {
        this.mRecommendOnClickListener = listener;
    }

    public void show(XGRecommendation recommendation) {
        mRecommendation = recommendation;
        XGUser user = mRecommendation.user;
        setVisibility(VISIBLE);
        ImageLoaderHelper.displayImage(user.avatarImage, mAvatar, ImageLoaderHelper.rgbSampleOptions);
        // Nickname comes from the user bound above; the relation text is hidden and emptied when
        // friendRelation is null or empty.
        String nickname = mRecommendation == null? "" : user.nickname;
        mNickname.setText(nickname);
        mFriendSource.setVisibility(TextUtils.isEmpty(mRecommendation.friendRelation)? GONE: VISIBLE);
        mFriendSource.setText(TextUtils.isEmpty(mRecommendation.friendRelation)? "" :  mRecommendation.friendRelation);
        // Each bind restores the add-following image, since a follow click swaps it, so a card
        // shown again starts from the unfollowed look.
        mFriendFollow.setBackgroundResource(R.drawable.community_add_following);
    }

    private void handleBlock(){
        // The block request's delegate overrides nothing, and handleNext runs right away without
        // waiting for the reply.
        UserApis.blockRecommandUser(mRecommendation.user.id, new HttpApiBase.ApiBaseDelegate() {}); //屏蔽推荐信息
        if(mRecommendOnClickListener != null){
            mRecommendOnClickListener.handleNext();
        }
    }

    private void handlerFollow() {
        // The loading indicator shown here is dismissed in the delegate's onFinish.
        mFragment.showProgressLoading();
        UserApis.addFollowing(mRecommendation.user.id, new HttpApiBase.ApiBaseDelegate() {
            @Override
            public void onRequestComplete(BaseDTO dto) {
                if(dto.isSucceeded()){
                    mRecommendation.user.isFollowedByMe = true;
                    CommonUtils.showToast(mFragment.getString(R.string.follow_success));
                }else if(dto.errorCode == 9000002){
                    mRecommendation.user.isFollowedByMe = true;
                }
                // handleNext runs whatever the outcome, so a failed follow still moves on to the
                // next card.
                if(mRecommendOnClickListener != null){
                    mRecommendOnClickListener.handleNext();
                }
            }

            @Override
            public void onFinish() {
                mFragment.dismissProgressLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xigua_friend_follow:
                // The button switches to the followed image at once, before the server replies.
                mFriendFollow.setBackgroundResource(R.drawable.community_add_followed);
                handlerFollow();
                StatsTracker.trackEvent(getContext(),"A1","动态-推荐用户-关注");
                break;
            case R.id.xigua_block_friend_btn:
                handleBlock();
                StatsTracker.trackEvent(getContext(),"A3","动态-推荐用户-屏蔽");
                break;
            default:
                IntentRouter.openUserProfile(mFragment, mRecommendation.user.id);
                break;
        }
    }

    public interface RecommendOnClickListener {
        void handleNext();
    }
}
