/*
 * Renders the like, comment, forward, more and group-chat controls for one XGSubject and turns
 * their clicks into navigation, dialogs and API calls. show() must run with a subject before any
 * click does anything, because it sets each button's text, visibility and enabled state from the
 * subject's group id, poster and like state. Like, dislike, delete and unfavorite requests are
 * sent with small delegate objects that call back into this view. On a result, the view either
 * redraws itself or passes the result on to the SubjectActionBarListenrer set by the host.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.Detail;
import com.bravero.xigua.fragment.Feed;
import com.bravero.xigua.fragment.UserProfile;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGActivityTag;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.FavoriteApis;
import com.bravero.xigua.models.api.LikeApis;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.StatsTracker;

public class SubjectActionBar extends RelativeLayout implements View.OnClickListener,SubjectMoreDialog.SubjectMoreDialogListener{
    private ImageView mLikeImageView;
    private TextView mCommentButton;
    private TextView mMoreButton;
    private Button mGroupChatButton;
	private TextView mTVForward;
    private TextView mTVFromUser;
	/**
	 * Package-private, like mListener and mSubject, so the delegate and dialog-listener classes in
	 * this package can read them in their callbacks.
	 */
	Context mContext;
	SubjectActionBarListenrer mListener;
	private ForwardFriendsDialog mForwardDialog;
    private Animation mLikeAnimation;
    /**
     * Read only inside show(), and the group-chat button also needs a non-empty group id to
     * appear.
     */
    private boolean mShowGroupChatFlag = false;

    /**
     * Host fragment, used for navigation and for choosing which stats event a like records; while
     * it is null, the more button opens nothing.
     */
    private FragmentBase mFragment;

	/**
	 * Only the more dialog is kept here, so dismissDialog() and isShowing() ignore the forward and
	 * alert dialogs.
	 */
	private SubjectMoreDialog mDialog;

    // 点击more的dialog事件监听
    private OnDialogShowingListener mOnDialogShowingListener;
	
	/**
	 * Subject last passed to show(); every click handler and request callback reads this field.
	 */
	XGSubject mSubject;

    public SubjectActionBar(Context context) {
        this(context, null);
    }
	
    public SubjectActionBar(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    }

    public SubjectActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setFragment(FragmentBase fragment) {
        mFragment = fragment;
    }
	
	/**
	 * Inflates the layout into this view and sends each button's clicks to onClick. The from-user
	 * label gets its listener later, in show(), and only when the subject has a fromUser.
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.subject_action_bar, this);
		
		mLikeImageView = (ImageView) findViewById(R.id.button_like);
		mCommentButton = (TextView) findViewById(R.id.button_comment);
		mMoreButton = (TextView) findViewById(R.id.button_more);
        mTVForward = (TextView) findViewById(R.id.tv_subject_forward);
        mTVFromUser = (TextView) findViewById(R.id.tv_subject_from_user);
        mGroupChatButton = (Button) findViewById(R.id.bt_subject_enter_group);
		
		mLikeImageView.setOnClickListener(this);
		mCommentButton.setOnClickListener(this);
		mMoreButton.setOnClickListener(this);
        mTVForward.setOnClickListener(this);
        mGroupChatButton.setOnClickListener(this);
	}
	
	public void setActionBarListener(SubjectActionBarListenrer listener) {
		mListener = listener;
	}
    public void setOnDialogShowingListener(OnDialogShowingListener listener){
        this.mOnDialogShowingListener = listener;
    }

    /**
     * Takes effect only on the next show() call, since the group-chat button's visibility is
     * computed there.
     */
    public void setShowGroupChatButtonVisable(boolean showgrop){
        mShowGroupChatFlag = showgrop;
    }
	
	/**
	 * A null subject is stored but leaves every widget as it was.
	 */
	public void show(XGSubject subject) {
		mSubject = subject;
		if(subject != null) {
			// Saves a valid id in subjectRealId, so onClick can put it back if id later becomes
			// invalid.
			if(mSubject.isIdValid()) {
				mSubject.subjectRealId = subject.id;
			}

            // A subject with a group id turns the more button into a red exit-group button, and
            // doShareAction then asks to delete instead of opening the more dialog.
            if(!TextUtils.isEmpty(mSubject.groupId)){
                mMoreButton.setText(R.string.group_chat_exit);
                mMoreButton.setBackgroundResource(R.drawable.button_red);
                mMoreButton.setPadding(20, 5, 20, 5);
            }else{
                mMoreButton.setText("");
                mMoreButton.setBackgroundResource(R.drawable.more);
                mMoreButton.setPadding(0, 0, 0, 0);
            }
            boolean isGroupChatVisable = (mShowGroupChatFlag && !TextUtils.isEmpty(mSubject.groupId));
            if(isGroupChatVisable){
                mGroupChatButton.setVisibility(View.VISIBLE);
            }else{
                mGroupChatButton.setVisibility(View.GONE);
            }

            // This reduces to: visible when there is no group id, or when the current user posted
            // the group subject.
            boolean toRefresh = ((!TextUtils.isEmpty(mSubject.groupId) && mSubject.isPostedByMe()) || TextUtils.isEmpty(mSubject.groupId));
            if (toRefresh) {
                mMoreButton.setVisibility(View.VISIBLE);
            }else{
                mMoreButton.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the forward button's space in the layout for group
            // subjects.
            mTVForward.setVisibility(TextUtils.isEmpty(mSubject.groupId) ? View.VISIBLE : View.INVISIBLE);
            // For a recommended group subject, the label shows a photo or video tip with the
            // sender's nickname. The nickname stays empty when fromUser is null.
            if(!TextUtils.isEmpty(mSubject.groupId) && XGSubject.EnumDirectType.fromString(mSubject.directType).isRecommend()){
                String scheme = mContext.getString(R.string.forward_tip_photo);
                if(null != mSubject && mSubject.isVideo){
                    scheme=mContext.getString(R.string.forward_tip_video);
                }
                String nickName = "";
                if(null != mSubject && null != mSubject.fromUser){
                    nickName = mSubject.fromUser.nickname;
                    mTVFromUser.setOnClickListener(this);
                }
                mTVFromUser.setText(String.format(mContext.getString(R.string.forward_tip), scheme, nickName));
                mTVFromUser.setVisibility(View.VISIBLE);
            }else{
                mTVFromUser.setVisibility(View.GONE);
            }
			// A null isLikedByMe counts as not liked.
			setLikeButtonSelected(mSubject.isLikedByMe != null && mSubject.isLikedByMe);

			// With an invalid id these buttons are disabled, so their clicks are not delivered.
			mLikeImageView.setEnabled(mSubject.isIdValid());
			mCommentButton.setEnabled(mSubject.isIdValid());
			mMoreButton.setEnabled(mSubject.isIdValid());
            mGroupChatButton.setEnabled(mSubject.isIdValid());
		}
	}
	
	public void dismissDialog() {
		if(mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	/**
	 * Reports only on the more dialog, and returns false before that dialog has ever been created.
	 */
	public boolean isShowing() {
		if(mDialog != null) {
			return mDialog.isShowing();
		}else {
			return false;
		}
	}
	
	public View getCommentButton() {
		return mCommentButton;
	}
	
	public SubjectMoreDialog getDiaLog() {
		return mDialog;
	}
	
	/**
	 * With isTrackEvent true, an already-liked subject is not unliked: the event is tracked and
	 * the icon animates, but no request is sent. A subject that is not liked gets a like request
	 * either way.
	 */
	public void doLikeAction(boolean isTrackEvent) {
		likeAnalysisByFragment();
		// The animation is loaded once, then cancelled before each reuse so that repeated taps
		// restart it.
		if(mLikeAnimation == null) {
			mLikeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.subject_action_bar_scale);
		}else {
			mLikeAnimation.cancel();
		}
		mLikeImageView.startAnimation(mLikeAnimation);

		boolean isLiked = mSubject.isLikedByMe != null && mSubject.isLikedByMe;
		if(isLiked) {
			if(!isTrackEvent) {
				sendDislike();
			}
		}else {
			sendLike();
		}
	}
    @Override
	public void onClick(View view) {
		// Restores the id saved by show() before the validity check below.
		if(mSubject != null && !mSubject.isIdValid()) {
			mSubject.id = mSubject.subjectRealId;
		}
		if(mSubject != null && mSubject.isIdValid()) {
			// A deleted subject blocks every button: a favorite gets the remove-favorite dialog,
			// and any other subject gets a toast.
			if(mSubject.isDeleted()){
				if(mSubject.isFavoriteOfMe()) {
					showRemoveFavoriteDialog();
				}else{
					CommonUtils.showToastResId(R.string.toast_subject_deleted);
				}
			}else if(mSubject.user != null) {
				switch (view.getId()) {
				case R.id.button_like:
					doLikeAction(false);
					break;

				case R.id.button_comment:
					doCommentAction(view);
					break;

				case R.id.tv_subject_forward:
					showForwardFriendsDialog();
					break;

				// Opens the dialog or the delete prompt, then broadcasts ACTION_MORE_CLICK for any
				// local receivers.
				case R.id.button_more:
					doShareAction();
					sendMoreClick();
					break;
                case R.id.bt_subject_enter_group:
                    doGroupChatAction(view);
                    break;
                case R.id.tv_subject_from_user:
                    if(mSubject.fromUser != null && !TextUtils.isEmpty(mSubject.fromUser.id)) {
                        IntentRouter.openUserProfile(mFragment, mSubject.fromUser.id);
                    }
                    break;
				}
			}
		}
	}

    private void doGroupChatAction(View view){
        IntentRouter.openDiscoverTagDefault(mFragment, mSubject.groupId);
    }
	private void showForwardFriendsDialog(){
	    mForwardDialog = new ForwardFriendsDialog(mContext, mSubject).builder();
	    mForwardDialog.show();
	}

	private void doCommentAction(View v) {
		IntentRouter.openCommentListWithKeyboard(mFragment, ((XGSubject) mSubject).id);
	}
	
	private void doDeleteAction() {
		XGAlertDialog dialog = new XGAlertDialog(mContext, 2131231191);
		dialog.setMessage(mContext.getString(R.string.delete_dialog_title));
		dialog.setPositiveButton(mContext.getString(R.string.ok), new SubjectActionBarDeleteClickListener(this));
		dialog.setNegativeButton(mContext.getString(R.string.cancel), null);
		dialog.show();
	}

	/**
	 * Needs mFragment; without it, a more click only sends the broadcast. The in-game flag is true
	 * only when the subject's activity tag has status INGAME.
	 */
	private void doShareAction() {
		if(mFragment != null){
			if(TextUtils.isEmpty(mSubject.groupId)){
				mDialog = new SubjectMoreDialog(mFragment, mSubject, 
						mSubject.activityTag != null && mSubject.activityTag.activityStatus == XGActivityTag.ActivityStatus.INGAME);
				mDialog.setSubjectDialogListener(this);
				mDialog.show();
                if(null != mOnDialogShowingListener){
                    mOnDialogShowingListener.onDialogShowing();
                }
			}else{

				// Group subjects reach this through the exit button, and confirming the prompt
				// runs SubjectActionBarDeleteClickListener.
				doDeleteAction();
			}
		}
	}
	
	/**
	 * On success, the delegate redraws the bar through show() and notifies the listener.
	 */
	public void sendLike() {
        LikeApis.likeSubject(mSubject, new SubjectActionBarLikeDelegate(this));
	}
	
	private void sendDislike() {
        LikeApis.dislikeSubject(mSubject, new SubjectActionBarDislikeDelegate(this));
	}

	/**
	 * Keeps the view's selected state and its background drawable in step.
	 */
	private void setLikeButtonSelected(boolean selected) {
		mLikeImageView.setSelected(selected);
		int resId = selected?R.drawable.ic_subject_like_pressed:R.drawable.ic_subject_like_default;
		mLikeImageView.setBackgroundResource(resId);
	}
	
	private void showRemoveFavoriteDialog() {
		XGAlertDialog dialog = new XGAlertDialog(getContext(), 2131231309);
		dialog.setMessage(getResources().getString(R.string.dialog_message_remove_favorite));
		dialog.setPositiveButton(getResources().getString(R.string.confirm), new SubjectActionBarRemoveFavoriteClickListener(this));
		dialog.setNegativeButton(getResources().getString(R.string.cancel), null);
		dialog.show();
	}
	
	/**
	 * Package-private so that SubjectActionBarRemoveFavoriteClickListener can call it when the
	 * dialog is confirmed.
	 */
	final void performRemoveFavorite() {
		FavoriteApis.removeFavirote(mSubject, new SubjectActionBarRemoveFavoriteDelegate(this));
	}
	
	/**
	 * The subjectId argument is dropped, because the listener method takes none.
	 */
	public void onSelfRemovedFromTags(String subjectId) {
		if(mListener != null) {
			mListener.onSelfRemovedFromTags();
		}
	}
	public void onFavoriteRemoved(String subjectId) {
		if(mListener != null) {
			mListener.onFavoriteRemoved(subjectId);
		}
	}
	
	public void onSubjectDeleted(String subjectId) {
		if(mListener != null) {
			mListener.onSubjectDeleted(subjectId);
		}
	}
	
	
	/**
	 * Records a like event whose id depends on the host fragment type and, on a profile page, on
	 * whether the current user posted the subject. Any other host records nothing.
	 */
	private void likeAnalysisByFragment(){
		if(mFragment instanceof Feed){//统计动态点赞事件
			StatsTracker.trackEvent(getContext(), "A4", "动态-点赞");
		}else if(mFragment instanceof UserProfile){
			if(mSubject.isPostedByMe()){
				StatsTracker.trackEvent(getContext(), "A28", "个人主页-赞");
			}else{
				StatsTracker.trackEvent(getContext(), "A45", "他人主页-赞");
			}
		}else if(mFragment instanceof Detail){
			StatsTracker.trackEvent(getContext(), "A52", "选题详情页-赞");
		}
	}
	
    /**
     * Action of the local broadcast sent after each more-button click; receivers register for it
     * through LocalBroadcastManager.
     */
    public static final String ACTION_MORE_CLICK = "subject_action_bar_more_click";
    private void sendMoreClick() {
    	LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    	Intent i = new Intent(ACTION_MORE_CLICK);
    	mLocalBroadcastManager.sendBroadcast(i);
    }

    /**
     *  用户点击moreDialog的事件监听器
     */
    public interface OnDialogShowingListener {
        void onDialogShowing();
    }

    /**
     * onLikeClicked fires after a like or unlike request succeeds, not on the tap itself.
     */
    public interface SubjectActionBarListenrer {
    	void onLikeClicked(XGSubject subject);

    	void onCommentClicked(View view);

    	void onSubjectDeleted(String tagId);
    	
    	void onFavoriteRemoved(String tagId);
    	
    	void onSelfRemovedFromTags();
    }
}
