/*
 * Builds one list row that shows two activity-tag subjects side by side, each half driven by its
 * own ItemViewHolder bound to the left or right included layout. A caller gets the row through
 * getItemRootView and fills it with show, passing a two-element array. Each item holder keeps its
 * current subject and handles avatar, like and comment taps on it. Like taps send a like or
 * dislike request and redraw the item from the subject when the request succeeds. Comment and
 * avatar taps navigate through the owning fragment's parent fragment, and like and comment taps
 * also record a stats event.
 */
package com.bravero.xigua.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.LikeApis;
import com.bravero.xigua.uiwidget.XGImageView;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.StatsTracker;

public class ActivityTagTwoColumnViewHolder {
    private View mRootView;
    private ItemViewHolder  mViewHolderLeft;
    private ItemViewHolder  mViewHolderRight;
	FragmentBase mFragment;
	
	public ActivityTagTwoColumnViewHolder(FragmentBase fragment) {
		mFragment = fragment;
		// Inflated with a null parent, so layout_ attributes on the layout's root take effect only
		// once the caller adds the view to a container.
		mRootView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_activity_tag_two_column, null);
		LinearLayout leftItemHolderView = ((LinearLayout)mRootView.findViewById(R.id.xg_includeLeftOne));
		mViewHolderLeft = new ItemViewHolder(this, leftItemHolderView);
		LinearLayout rightItemHolderView = ((LinearLayout)mRootView.findViewById(R.id.xg_includeRightOne));
		mViewHolderRight = new ItemViewHolder(this, rightItemHolderView);
	}
	
	public View getItemRootView() {
		return mRootView;
	}
	
	/**
	 * The array must hold at least two entries: index 0 fills the left half and index 1 the right.
	 * A null entry, or one with no user, hides only its own half.
	 */
	public void show(XGSubject[] arrayOftwoActivitySubject ) {
		mViewHolderLeft.show(arrayOftwoActivitySubject[0]);
		mViewHolderRight.show(arrayOftwoActivitySubject[1]);
	}

    /**
     * Binds one half of the row. The holder is the click listener for the avatar, like and comment
     * views, and it tells them apart by view id.
     */
    static class ItemViewHolder implements OnClickListener {

        private ImageView mAvatar;
        private TextView mNickname;
        private XGImageView mImageView;
        private TextView mLikeButton;
        private TextView mCommentButton;
        private TextView mTotalInviteNumber;

        private View mItemView;

        /**
         * Set only by show when it gets a subject with a user. The click handlers and the like
         * callbacks read it, so they depend on show having run first.
         */
        XGSubject mSubject;
        final ActivityTagTwoColumnViewHolder mParentHolder;

        public ItemViewHolder(final ActivityTagTwoColumnViewHolder parent, View rootView) {
            mParentHolder = parent;
            mItemView = rootView;
            mImageView = (XGImageView) mItemView.findViewById(R.id.xg_activity_left_image_view);
            mImageView.setDisplayMode(XGImageView.Mode.TwoColumn);
            mImageView.setFragment(parent.mFragment);
            mAvatar = (ImageView) mItemView.findViewById(R.id.xg_left_avatar);

            mNickname = (TextView) mItemView.findViewById(R.id.xg_nickname);
            mLikeButton = (TextView) mItemView.findViewById(R.id.xg_like_btn);
            mCommentButton = (TextView) mItemView.findViewById(R.id.xg_comment_btn);
            mTotalInviteNumber = (TextView) mItemView.findViewById(R.id.xg_activity_total_invite_number);

            mAvatar.setOnClickListener(this);
            mLikeButton.setOnClickListener(this);
            mCommentButton.setOnClickListener(this);

        }

        private void doCommentAction(View v) {
            // Navigation goes through the parent of the owning fragment, cast to FragmentBase,
            // rather than through the owning fragment itself.
            IntentRouter.openCommentListWithKeyboard(((FragmentBase)mParentHolder.mFragment.getParentFragment()), mSubject.id);
            StatsTracker.trackEvent(mParentHolder.mFragment.getActivity(), "A16",
                    "比赛标签聚合页-评论");
        }

        /**
         * A null isLikedByMe counts as not liked, so the tap sends a like. The stats event is
         * logged as soon as the request is sent, whatever its result.
         */
        private void doLikeAction() {
            if (mSubject.isLikedByMe != null && mSubject.isLikedByMe) {
                sendDislike();
            } else {
                sendLike();
            }
            StatsTracker.trackEvent(mParentHolder.mFragment.getActivity(), "A15",
                    "比赛标签聚合页-赞");
        }

        private void sendLike() {
            LikeApis.likeSubject(mSubject, new HttpApiBase.ApiBaseDelegate() {
                @Override
                public void onRequestComplete(BaseDTO response) {
                    // Nothing changes on a null or failed response. On success show then redraws
                    // from mSubject's own fields, so the final selected state and counts follow
                    // the subject's isLikedByMe and counts as they stand after the call.
                    if (response != null && response.isSucceeded()) {
                        setLikeButtonSelected(true);
                        show(mSubject);
                    }
                }
            });
        }

        private void sendDislike() {
            LikeApis.dislikeSubject(mSubject, new HttpApiBase.ApiBaseDelegate() {
                @Override
                public void onRequestComplete(BaseDTO response) {
                    if (response != null && response.isSucceeded()) {
                        setLikeButtonSelected(false);
                        show(mSubject);
                    }
                }
            });
        }

        /**
         * Sets the selected flag and the left drawable together so the state and the icon match.
         * The other three drawable slots are cleared.
         */
        final void setLikeButtonSelected(boolean liked) {
            mLikeButton.setSelected(liked);
            int resId = liked ? R.drawable.xg_liked_styleb_icon : R.drawable.xg_like_styleb_icon;
            mLikeButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.xg_like_btn:
                    doLikeAction();
                    break;
                case R.id.xg_comment_btn:
                    doCommentAction(v);
                    break;
                default:
                    // remaining listener is the avatar: open the author's profile
                    IntentRouter.openUserProfile((FragmentBase)mParentHolder.mFragment.getParentFragment(), mSubject.user.id);
                    break;
            }
        }

        public void show(final XGSubject subject) {
            if (subject == null || subject.user == null) {
                // INVISIBLE rather than GONE keeps this half's space, so the other item does not
                // shift. mSubject keeps its earlier value.
                mItemView.setVisibility(View.INVISIBLE);
                return;
            }
            mItemView.setVisibility(View.VISIBLE);
            mSubject = subject;
            ImageLoaderHelper.displayImage(mSubject.user.avatarImage, mAvatar,
                    ImageLoaderHelper.rgbSampleOptions);


            String nickName = mSubject != null ? mSubject.user.nickname : "";
            mNickname.setText(nickName);
            // Concatenating with an empty string turns the score into text. setText(int) would
            // treat the number as a string resource id.
            mTotalInviteNumber.setText("" + subject.activityTag.score);

            setLikeButtonSelected(
                    mSubject.isLikedByMe != null && mSubject.isLikedByMe);
            // A subject without a valid id disables both buttons.
            mLikeButton.setEnabled(mSubject.isIdValid());
            mCommentButton.setEnabled(mSubject.isIdValid());
            // A count of zero shows no text rather than "0". For example, 0 gives "" and 12 gives
            // "12".
            mLikeButton.setText(mSubject.getActvivityLikeCount() == 0 ? "" : "" + mSubject.getActvivityLikeCount());
            mCommentButton.setText(mSubject.getActvivityCommentCount() == 0 ? "" : "" + mSubject.getActvivityCommentCount());
            mImageView.show(mSubject);
        }
    }
}
