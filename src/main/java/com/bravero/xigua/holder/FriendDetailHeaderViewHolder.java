/*
 * Builds the header above a subject's detail view in one of two forms, chosen once in the
 * constructor from the group type. GROUP_SEND gets a group header with only time, location and
 * separator. Every other type gets a personal header that adds avatar, nickname and a recommend
 * tip. show fills whichever views were bound. Taps on the avatar or nickname open the author's
 * profile, but only after show has stored a subject.
 */
package com.bravero.xigua.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGDirectGroup.GroupType;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGSubject.EnumDirectType;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.TimeFormatter;

public class FriendDetailHeaderViewHolder implements View.OnClickListener{

	private ImageView mAvatar;
	private TextView mNickname;
	private TextView mTVRecommendTip;
	private TextView mCreateAt;
	private TextView mLocation;
	private View mWholeView;
	private View mLine;
	private FragmentBase mFragment;
	private GroupType mGroupType;
	private XGSubject mSubject;
	
	public FriendDetailHeaderViewHolder(FragmentBase fragment,GroupType groupType) {
		mFragment = fragment;
		mGroupType = groupType;
		// Inflated with no parent; getWholeView hands out this root. The group type is fixed here,
		// so a holder cannot switch forms later.
		mWholeView = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.friend_detaile_head_view, null);
		if(mGroupType!=GroupType.GROUP_SEND){
			initPersonalHeaderView(mWholeView);
		}else{
			initGroupHeaderView(mWholeView);
		}
	}
	
	/**
	 * Only the time, location and separator views are bound, so mAvatar, mNickname and
	 * mTVRecommendTip stay null in group mode.
	 */
	private void initGroupHeaderView(View headerView){
		View  personalLayout    =   headerView.findViewById(R.id.friendPersonalLayout);
		View  groupLayout    =   headerView.findViewById(R.id.friendGroupLayout);
		personalLayout.setVisibility(View.GONE);
		groupLayout.setVisibility(View.VISIBLE);
		mCreateAt = (TextView) headerView.findViewById(R.id.groupCreateAt);
		mLocation = (TextView) headerView.findViewById(R.id.groupLocation);
		mLine = headerView.findViewById(R.id.perview_line);
	}
	
	private void initPersonalHeaderView(View headerView){
		
		View  personalLayout    =   headerView.findViewById(R.id.friendPersonalLayout);
		View  groupLayout    =   headerView.findViewById(R.id.friendGroupLayout);
		groupLayout.setVisibility(View.GONE);
		personalLayout.setVisibility(View.VISIBLE);
		mAvatar = (ImageView) headerView.findViewById(R.id.avatar);
		mNickname = (TextView) headerView.findViewById(R.id.nickname);
		mTVRecommendTip = (TextView)headerView.findViewById(R.id.recommend_tip);
		mCreateAt = (TextView) headerView.findViewById(R.id.createAt);
		mLocation = (TextView) headerView.findViewById(R.id.location);
		mLine = headerView.findViewById(R.id.perview_line);
		// Click listeners are attached only in the personal form, so group headers never reach
		// onClick.
		mAvatar.setOnClickListener(this);
        mNickname.setOnClickListener(this);
	}

	
	public View getWholeView() {
        return mWholeView;
    }

    @Override
    public void onClick(View v) {
    	
    	switch(v.getId()){
    	case R.id.avatar:
    	case R.id.nickname:
    		// Taps before show, or on a subject with no user, do nothing.
    		if (mSubject != null && mSubject.user != null) {
                IntentRouter.openUserProfile(mFragment, mSubject.user.id);
            }
    		break;
    	}
    }


	
	/**
	 * Takes a View visibility constant such as View.GONE and applies it to the separator.
	 */
	public void setSperatorLineVisable(int show){
		mLine.setVisibility(show);
	}
	
    /**
     * subject must be non-null. Avatar and nickname are filled only for peer-to-peer and share
     * groups. Other personal-form types keep whatever those views already held.
     */
    public void show(XGSubject subject) {
        mSubject = subject;
        if(mGroupType==GroupType.GROUP_PEER_TO_PEER || mGroupType==GroupType.GROUP_SHARE){
        	 if (mSubject.user != null) {
        		 ImageLoaderHelper.displayImage(mSubject.user.avatarImage, mAvatar, ImageLoaderHelper.rgbSampleOptions);
        	 }
             String nickname =  mSubject.user == null ? "" : mSubject.user.nickname;
             mNickname.setText(nickname);
             // Clears any compound drawables left on the nickname view.
             mNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        
        
        String createAt = TimeFormatter.formatTime(mSubject.createAt);
        mCreateAt.setText(createAt);

        // The tip view is null in group mode, hence the check. The tip shows only when the subject
        // has a group id and its direct type maps to a recommend type.
        if (mTVRecommendTip != null) {
            if (!TextUtils.isEmpty(mSubject.groupId) && EnumDirectType.fromString(mSubject.directType).isRecommend()) {
                mTVRecommendTip.setVisibility(View.VISIBLE);
            } else {
                mTVRecommendTip.setVisibility(View.GONE);
            }
        }
        
        String location = mSubject.getPosition();
        // A null or empty position hides the location view and blanks its text.
        mLocation.setVisibility(TextUtils.isEmpty(location)?View.GONE:View.VISIBLE);
        mLocation.setText(TextUtils.isEmpty(location)?"":location);
    }
}
