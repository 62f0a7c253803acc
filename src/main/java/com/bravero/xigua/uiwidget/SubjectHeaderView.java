/*
 * Header row for a subject showing the author's avatar, nickname, POI title and a created_at slot.
 * That slot holds either the creation time or a follow button. Behaviour depends on whether the
 * fragment is a Detail. In a Detail, an unfollowed author turns the slot into a follow button, and
 * tapping it calls UserApis.addFollowing, updates the author's flag and asks Detail to refresh its
 * adapter. Taps anywhere else open the author's profile. The fragment must be set, through the
 * fragment constructor or setFragment, before show() and before any click.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.Detail;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.StatsTracker;
import com.bravero.xigua.util.TimeFormatter;

public class SubjectHeaderView extends LinearLayout implements View.OnClickListener {

    private ImageView mAvatar;
    private TextView mNickname;
    private TextView mCreateAt;
    private TextView mLocation;
    private View mLine;

    XGSubject mSubject;
    FragmentBase mFragment;

    /**
     * The fragment's activity is the Context, so the fragment must already be attached when this
     * view is built.
     */
    public SubjectHeaderView(FragmentBase fragment) {
        this(fragment.getActivity());
        this.setFragment(fragment);
    }

    public SubjectHeaderView(Context context) {
        this(context, null);
    }

    public SubjectHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle();
        LayoutInflater.from(context).inflate(R.layout.widget_subject_header, this, true);
        mAvatar = (ImageView) findViewById(R.id.user_avatar);
        mNickname = (TextView) findViewById(R.id.user_nickname);
        mCreateAt = (TextView) findViewById(R.id.created_at);
        mLocation = (TextView) findViewById(R.id.location);
        mLine = findViewById(R.id.top_line);
        mAvatar.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        // The whole row is clickable and falls into the default branch, which opens the profile.
        this.setOnClickListener(this);
    }

    private void initStyle() {
        setBackgroundResource(R.drawable.listitem_selector);
        setOrientation(VERTICAL);
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored until show() has stored a subject that has a user.
        if(mSubject == null  || mSubject.user == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.location:
                IntentRouter.openDiscoverTag(mFragment, mSubject.lbs.title, mSubject.lbs.id, XGTag.TagType.LBS_TAG);
                break;
            // created_at only has this view as its listener when show() put it in follow-button
            // mode.
            case R.id.created_at:
                // Skips the request when the author is already followed, for example on a second
                // tap after a successful follow.
                if(!mSubject.user.isFollowedByMe()) {
                    handlerFollow();
                }
                break;
            default:
                IntentRouter.openUserProfile(mFragment, mSubject.user.id);
                break;
        }
    }

    private void handlerFollow(){
        StatsTracker.trackEventEnd(mFragment.getActivity(), "A51", "选题详情页-关注");
        // The progress indicator shown here is dismissed in onFinish, whatever the result.
        mFragment.showProgressLoading();
        UserApis.addFollowing(mSubject.user.id, new HttpApiBase.ApiBaseDelegate() {
            @Override
            public void onFinish() {
                mFragment.dismissProgressLoading();
            }

            @Override
            public void onRequestComplete(BaseDTO dto) {
                // Success sets the flag and shows a toast. Error code 9000002 also marks the
                // author as followed, but without a toast. Any other failure leaves the flag
                // unchanged.
                if (dto.isSucceeded()) {
                    mSubject.user.isFollowedByMe = true;
                    CommonUtils.showToast(mFragment.getString(R.string.add_following_success));
                }else{
                    if(dto.errorCode == 9000002){
                        mSubject.user.isFollowedByMe = true;
                    }
                }
                // Whatever the result, a Detail fragment is asked to refresh its adapter so the
                // header can be redrawn with the new state.
                if(mFragment instanceof Detail){
                    ((Detail)mFragment).refreshAdapter();
                }
            }
        });
    }

    /**
     * subject must be non-null. Nothing is updated when it has no user, so the previous content
     * stays.
     */
    public void show(final XGSubject subject) {
        this.mSubject = subject;
        if (this.mSubject.user != null) {
            ImageLoaderHelper.displayImage(
                    this.mSubject.user.avatarImage,
                    mAvatar,
                    ImageLoaderHelper.rgbSampleOptions
            );
            String locationTitle = this.mSubject.getPoiTitle();
            mLocation.setVisibility(TextUtils.isEmpty(locationTitle) ? GONE : VISIBLE);
            mLocation.setText(TextUtils.isEmpty(locationTitle) ? "" : locationTitle);
            String time = TimeFormatter.formatTime(subject.createAt, getContext());
            // There are three outcomes in a Detail. A followed author with isFollowed() true shows
            // the plain time, with no background and no click. A followed author with isFollowed()
            // false shows a static followed or mutual icon. An unfollowed author shows an empty,
            // clickable follow button.
            if (mFragment instanceof Detail) {
                if(mSubject.user == null || mSubject.user.isFollowedByMe()) {
                    if(((Detail) mFragment).isFollowed()) {
                        mCreateAt.setText(time);
                        mCreateAt.setBackgroundResource(0);
                        mCreateAt.setOnClickListener(null);
                    }else{
                        setFollewButtonSelected();
                    }
                }else{
                    // Background resource 0 elsewhere removes the button background. Here the
                    // follow selector replaces the time text.
                    mCreateAt.setBackgroundResource(R.drawable.selector_follow_button_header);
                    mCreateAt.setText("");
                    mCreateAt.setOnClickListener(this);
                    mCreateAt.setSelected(false);
                }
                // The cast requires center_layout's parent to be a RelativeLayout. The params
                // persist between show() calls, so each branch clears the opposing rule with 0
                // before adding its own; otherwise both rules could apply at once.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.center_layout).getLayoutParams();
                // With no location the centre block is vertically centred. With a location it
                // aligns to the top, leaving room for the location line.
                if (TextUtils.isEmpty(locationTitle)) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
            } else {
                // Outside a Detail the slot is always the plain, non-clickable time.
                mCreateAt.setText(time);
                mCreateAt.setBackgroundResource(0);
                mCreateAt.setOnClickListener(null);
            }
            String nickName = this.mSubject.user != null ? this.mSubject.user.nickname : "";
            mNickname.setText(nickName);
        }
    }

    /**
     * Null Boolean flags count as false. The mutual icon needs both flags true; otherwise the
     * followed icon is used. The slot stops taking clicks, and its text is not touched.
     */
    public void setFollewButtonSelected() {
        boolean isFollowedByMe = mSubject.user.isFollowedByMe != null && mSubject.user.isFollowedByMe.booleanValue();
        boolean isFollowingMe = mSubject.user.isFollowingMe != null && mSubject.user.isFollowingMe.booleanValue();
        mCreateAt.setBackgroundResource(isFollowedByMe && isFollowingMe ? R.drawable.follow_each_other_icon : R.drawable.follow_finish_icon);
        mCreateAt.setClickable(false);
    }

    public void setFragment(FragmentBase fragment) {
        this.mFragment = fragment;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setSperatorLineVisable(int visable) {
        mLine.setVisibility(visable);
    }
}
