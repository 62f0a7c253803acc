/*
 * Builds and fills one row of the notification list: the row layout is inflated once, and each
 * notification given to setNotification is drawn by show, which picks the actor, the subject
 * thumbnail, an avatar tip and a styled title line by notification type. Three maps handed in
 * through setItemCache, keyed by notification id, hold the built title, the quoted reply and the
 * packed measured title size, so setItemCache must run before show. Taps on the avatar, the
 * thumbnail and the content area open profiles or comment lists, and the follow button sends a
 * follow request and then asks the listener to refresh the list.
 */
package com.bravero.xigua.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGCommonText;
import com.bravero.xigua.models.XGFollowing.FollowingSource;
import com.bravero.xigua.models.XGFriendRecommendation.FriendRecommendationType;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGNotification;
import com.bravero.xigua.models.XGNotification.NotificationType;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.uiwidget.RoundedImageView;
import com.bravero.xigua.uiwidget.XGImageView;
import com.bravero.xigua.uiwidget.social.SocialLinkify;
import com.bravero.xigua.uiwidget.social.SocialLinkify.XiGuaWebSpan;
import com.bravero.xigua.uiwidget.social.SocialView;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.OneClickListener;
import com.bravero.xigua.util.ScreenUtils;
import com.bravero.xigua.util.TimeFormatter;

import java.util.ArrayList;

public class NotificationItemViewHolder implements View.OnClickListener {
    /**
     * Copied from the notification in setNotification; every switch in this class keys on it, so
     * it must match mNotificationData.
     */
    private NotificationType mType;
    private XGNotification mNotificationData;
    private Context mContext;
    private View mWholeView;
	private TextView mFollowTextView;
	private View mContentHolder;
    private RoundedImageView mAvatar;
    private XGImageView mSubjectImageView;
    private SocialView mNotificationTitle;
    private ImageView mAvatarTips;
    private SocialView mNotificationContent;
    private View mEmptyView;
	private RelativeLayout mContentRelativeLayout;
    /**
     * Passed to the widgets and to every router call so that navigation runs from this fragment;
     * appendNotificationTime also reads the time color from its resources.
     */
    FragmentBase mFragment;
    // the listener will be used to refresh the entire notification list
	NotificationItemViewHolderListener mListener;
    /**
     * Quoted-original text for COMMENT_REPLY rows, keyed by notification id; the map is supplied
     * by setItemCache and may be shared between holders.
     */
    private ArrayMap<String, SpannableStringBuilder> mItemReplyContentCache;
    /**
     * Built title text keyed by notification id, so scrolling back to a row reuses its spans
     * instead of rebuilding them.
     */
    private ArrayMap<String, SpannableStringBuilder> mItemContentCache;
    /**
     * Measured title size per notification id, packed as width in the upper 32 bits and height in
     * the lower 32 bits of one long.
     */
    private ArrayMap<String, Long> mItemHeightCache;
    /**
     * Tracks which spacer height addEmptyView or removeEmptyView last applied, read back through
     * isEmptyViewShow.
     */
    private boolean mEmptyViewShow;
    
    @SuppressLint("InflateParams")
    public NotificationItemViewHolder(Context context, FragmentBase fragment) {
        mContext = context;
        mFragment = fragment;
        // Inflated with no parent, which is why InflateParams is suppressed; the root is exposed
        // through getWholeView rather than attached here.
        mWholeView = LayoutInflater.from(mContext).inflate(
                R.layout.notification_item, null);
        mAvatar = (RoundedImageView) mWholeView.findViewById(R.id.notification_avatar);
        mAvatarTips = (ImageView) mWholeView.findViewById(R.id.notification_avatar_tips);
        mSubjectImageView = (XGImageView) mWholeView.findViewById(R.id.notification_screenshot);
        mSubjectImageView.setVideoIconPadding(XGApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.player_margin_default_spec));
		mFollowTextView = (TextView) mWholeView.findViewById(R.id.notification_follow);
		mNotificationTitle = (SocialView) mWholeView.findViewById(R.id.notification_title);
		mNotificationContent = (SocialView) mWholeView.findViewById(R.id.notification_content);
        mEmptyView = mWholeView.findViewById(R.id.notification_empty);
		mContentRelativeLayout = (RelativeLayout) mWholeView.findViewById(R.id.notification_content_wrapper);
		mContentHolder = mWholeView.findViewById(R.id.notification_content_holder);
        mSubjectImageView.setDisplayMode(XGImageView.Mode.SMALL);
        mSubjectImageView.setFragment(mFragment);
        mNotificationTitle.setFragment(mFragment);
		mNotificationContent.setFragment(mFragment);
		// Only the content holder is routed to onClick; the avatar, the thumbnail and the follow
		// button get their own listeners each time a notification is shown.
		mContentHolder.setOnClickListener(this);
    }

    public View getWholeView() {
        return mWholeView;
    }

    /**
     * Only stores the data and its type and draws nothing; it must come before show, since every
     * renderer reads both fields.
     */
    public void setNotification(XGNotification notification) {
        mNotificationData = notification;
        mType = mNotificationData.getType();
    }

    /**
     * Picks the acting user from the payload field that matches mType; SYSTEM and any type not
     * listed return null, and callers such as showAvatar and doFollowAction stop early on null.
     */
    private XGUser getUser() {
        XGUser user = null;
        switch (mType) {
            case COMMENT :
                user = mNotificationData.comment.user;
                break;
            case COMMENT_REPLY:
                user = mNotificationData.commentReply.user;
                break;
            case FOLLOWING:
                user = mNotificationData.following.follower;
                break;
            case FRIEND_RECOMMENDATION:
				// This case alone checks the nested objects, returning null when the
				// recommendation or its user wrapper is missing instead of reaching into them.
				if (mNotificationData != null && mNotificationData.friendRecommendation != null && mNotificationData.friendRecommendation.user != null) {
					user = mNotificationData.friendRecommendation.user.user;
				}
				break;
            case FAVORITE:
                user = mNotificationData.favorite.user;
                break;
            case LIKE:
                user = mNotificationData.like.user;
                break;
            case AT:
                user = mNotificationData.at.user;
				break;
            case SHARE :
                user = mNotificationData.share.user;
                break;
			case POINT :
				user = mNotificationData.point.user;
				break;
            case RECOMMEND_TO_ME:
                user = mNotificationData.recommendToMe.recommendOwner;
                break;
            case SEND_DIRECT:
                user = mNotificationData.sendDirect.user;
                break;
            case BE_RECOMMEND:
                user = mNotificationData.beRecommend.user;
                break;
        }

        return user;
    }
    
    /**
     * Picks the related subject from the payload for mType; FOLLOWING, FRIEND_RECOMMENDATION and
     * unlisted types give null, which showSubject turns into a placeholder or a follow button.
     */
    private XGSubject getSubject() {
        XGSubject subject = null;
        switch (mType) {
            case COMMENT :
                subject = mNotificationData.comment.subject;
                break;
            case COMMENT_REPLY:
                subject = mNotificationData.commentReply.subject;
                break;
            case FAVORITE:
                subject = mNotificationData.favorite.subject;
                break;
            case LIKE:
                subject = mNotificationData.like.subject;
                break;
            case AT:
                if (mNotificationData.at.comment != null) {
                    subject = mNotificationData.at.comment.subject;
                }
                // Assigned after the comment's subject, so when an AT payload has both, its own
                // subject is the one returned.
                if (mNotificationData.at.subject != null) {
                    subject = mNotificationData.at.subject;
                }
                break;
            case SHARE:
                subject = mNotificationData.share.subject;
                break;
			case SYSTEM:
				subject = mNotificationData.system.subject;
				break;
			case POINT:
				subject = mNotificationData.point.subject;
				break;
            case RECOMMEND_TO_ME:
                subject = mNotificationData.recommendToMe.subject;
                break;
            case SEND_DIRECT:
                subject = mNotificationData.sendDirect.subject;
                break;
            case BE_RECOMMEND:
                subject = mNotificationData.beRecommend.subject;
                break;
        }

        return subject;
    }

    /**
     * SYSTEM rows show the system avatar or a bundled default and are not clickable; other rows
     * load the actor's avatar and open that user's profile on click. The tip icon is updated
     * afterwards in both cases.
     */
    private void showAvatar() {
        if (mType == NotificationType.SYSTEM) {
            XGImage image = null;
            if (mNotificationData.system != null && mNotificationData.system.avatar != null) {
            	image = mNotificationData.system.avatar;
            } else {
                image = new XGImage();
                image.url = "drawable://" + Integer.valueOf(R.drawable.message_system_avatar).toString();
            }
            ImageLoaderHelper.displayImage(image, mAvatar, ImageLoaderHelper.placeholderOptions);
            // Clickability and the pressed effect are set explicitly in both branches because the
            // same avatar view may have shown a different notification type before.
            mAvatar.setClickable(false);
            mAvatar.eablePressedEffect(false);
        } else {
            final XGUser user = getUser();
            // Returning here also skips the tip update below, so with no user the avatar and tip
            // keep what the previous notification left.
            if (user == null){
            	return;
            }
            ImageLoaderHelper.displayImage(user.avatarImage, mAvatar, ImageLoaderHelper.emptyUriOptions);

            mAvatar.setClickable(true);
            mAvatar.eablePressedEffect(true);
            mAvatar.setOnClickListener(new OneClickListener() {
                @Override
                public void onOneClick(View v) {
                    IntentRouter.openUserProfile(mFragment, user.id);
                }
            });
        }
        
        // Zero means no tip; INVISIBLE rather than GONE keeps the tip's space in the layout.
        int tipId = getAvatarTipId(); 
        mAvatarTips.setVisibility(tipId != 0 ? View.VISIBLE : View.INVISIBLE);
        if (tipId != 0){
        	mAvatarTips.setImageResource(tipId);
        }
    }
    
    /**
     * Decided by which payload is present rather than by mType alone, checked in order favorite,
     * like, then comment types; a payload with both favorite and like shows the star.
     */
    private int getAvatarTipId(){
    	 if (mNotificationData.favorite != null){
         	return R.drawable.avatar_tip_star;
         }
         if (mNotificationData.like != null){
         	return R.drawable.avatar_tip_heart;
         }
         if (mType == NotificationType.COMMENT || mType == NotificationType.COMMENT_REPLY){
         	return R.drawable.info_unread_dot;
         }
         return 0;
    }
    
    /**
     * Rows whose measured title is taller than the minimum content height, and all COMMENT_REPLY
     * rows, wrap their content with the title at the top; shorter rows use the fixed minimum
     * height with the title centered vertically and the compact top margin.
     */
    private void adjustLayoutHeight(String id){
    	int height = getContentHeight(id);
    	if (height > XGApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.notification_content_min_height) 
    			|| mType == NotificationType.COMMENT_REPLY){
    		((RelativeLayout.LayoutParams) mContentRelativeLayout.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNotificationTitle.getLayoutParams();
    		// addRule with 0 removes a rule; each branch sets one of CENTER_VERTICAL and
    		// ALIGN_PARENT_TOP and clears the other, so a row reused for another notification
    		// never keeps both.
    		params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
    		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    		((RelativeLayout.LayoutParams) mContentHolder.getLayoutParams()).topMargin = XGApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.spec_notification_content_wraper_top_margin);
    	} else {
    		((RelativeLayout.LayoutParams) mContentRelativeLayout.getLayoutParams()).height = XGApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.notification_content_min_height);
    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNotificationTitle.getLayoutParams();
    		params.addRule(RelativeLayout.CENTER_VERTICAL);
    		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
    		((RelativeLayout.LayoutParams) mContentHolder.getLayoutParams()).topMargin = XGApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.spec_notification_content_wraper_compact_top_margin);
    	}
    }

    /**
     * Returns the title height for this id, measuring the title view only on a cache miss; show
     * calls it after setting the title text, so the measurement uses the current text.
     */
    private int getContentHeight(String id){
        int height = 0;
        long packedSize = 0;
        Long heightObj = mItemHeightCache.get(id);
        // A missing entry reads as 0, and 0 means not cached; a title measuring 0 by 0 would
        // therefore be measured again on every show.
        packedSize = heightObj == null ? 0 : heightObj;
        if (packedSize != 0){
            // the cached value keeps the width in the high 32 bits and the height in the low 32 bits
            height = (int) packedSize;
        } else {
            // Measures with the screen width minus a dimension resource as an upper bound and no
            // height limit, giving the height the wrapped title needs.
            int screenWidth = ScreenUtils.getScreenWidth(mContext) - XGApplication.getInstance().getResources().getDimensionPixelSize(2131427553);
            mNotificationTitle.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = mNotificationTitle.getMeasuredWidth();
            height = mNotificationTitle.getMeasuredHeight();
            // Example: width 600 and height 120 pack to (600 << 32) | 120; casting that long to
            // int keeps the low 32 bits, returning 120.
            packedSize = ((long) width << 32) | (height & 0xffffffffl);
            mItemHeightCache.put(id, packedSize);
        }
        return height;
    }
    
    /**
     * Returns the cached title for this id or builds one with the renderer for mType and stores
     * it; a type not handled by the switch yields null, which is stored too.
     */
    private SpannableStringBuilder showContent(String id) {
        SpannableStringBuilder result = mItemContentCache.get(id);
        // An empty cached builder counts as a miss, so a title that came out empty is rebuilt on
        // every show.
        if (TextUtils.isEmpty(result)) {
            switch (mType) {
                case COMMENT:
                    result = showCommentContent();
                    break;
                case COMMENT_REPLY:
                    result = showCommentReplyContent();
                    break;
                case FOLLOWING:
                    result = showFollowingContent();
                    break;
                case FRIEND_RECOMMENDATION:
                	result = showRecommendationContent();
					break;
                // FAVORITE, LIKE and AT share one renderer; getDescription tells them apart by
                // which payload field is set.
                case FAVORITE:
                case LIKE:
                case AT:
                    result = showFavoriteContent();
                    break;
                case SHARE:
                    result = showShareContent();
                    break;
				case SYSTEM:
					result = showSystemContent();
					break;
				case POINT:
					result = showPointContent();
					break;
                case RECOMMEND_TO_ME:
                    result = showRecommendToMeContent();
                    break;
                case SEND_DIRECT:
                    result = showSendDirectContent();
                    break;
                case BE_RECOMMEND:
                    result = showBeRecommendContent();
                    break;
            }

            mItemContentCache.put(id, result);
        }
        return result;
    }
    
    /**
     * The at payload takes precedence over favorite, and favorite over like; each picks a video or
     * picture wording from subject.isVideo, and the result is null when none of the three payloads
     * is set.
     */
    private String getDescription() {
        String description = null;
        XGSubject subject = getSubject();

        if (mNotificationData.at != null){
            if (mNotificationData.at.comment != null) {
                description = mContext.getString(R.string.notification_at_comment);
            } else {
                description = subject.isVideo() ? mContext.getString(R.string.notification_at_video) : mContext.getString(R.string.notification_at_ss);
            }
        } else if (mNotificationData.favorite != null){
            description = subject.isVideo() ? mContext.getString(R.string.notification_favorite_video) : mContext.getString(R.string.notification_favorite_ss);
        } else if (mNotificationData.like != null){
            description = subject.isVideo() ? mContext.getString(R.string.notification_like_video) : mContext.getString(R.string.notification_like_ss);
        }

        return description;
    }

    /**
     * Nickname, a space and the action description, then for an @ inside a comment the comment
     * text itself, then the time.
     */
    private SpannableStringBuilder showFavoriteContent() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString name = SocialLinkify.getSpannedNickname(mFragment, getUser());
        builder.append(name);
        builder.append(" ");
        builder.append(getDescription());
        // The comment text is appended only when the @ came from a comment that has non-empty
        // clickable text.
        if (mNotificationData.at != null && mNotificationData.at.comment != null && mNotificationData.at.comment.clickText != null && !mNotificationData.at.comment.clickText.isEmpty()){
        	appendNotificationContent(builder,mNotificationData.at.comment.clickText);
        }
        appendNotificationTime(builder);
        return builder;
    }

    /**
     * Nickname, the video or picture comment wording and a full-width colon, then the comment's
     * clickable text and the time; the subject is needed for the wording choice.
     */
    private SpannableStringBuilder showCommentContent() {
        XGSubject subject = getSubject();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString name = SocialLinkify.getSpannedNickname(mFragment, getUser());
        builder.append(name);
        builder.append(" ");
        int resId = subject.isVideo() ? R.string.comment_image : R.string.comment_ss;
        builder.append(mContext.getString(resId));
        builder.append("\uFF1A");
        appendNotificationContent(builder, mNotificationData.comment.clickText);
        appendNotificationTime(builder);
        return builder;
    }

    /**
     * Same shape as the comment title but with fixed reply wording, so it does not depend on the
     * subject; the quoted original goes to the second text view through showOriginalComment.
     */
    private SpannableStringBuilder showCommentReplyContent() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString name = SocialLinkify.getSpannedNickname(mFragment, getUser());
        builder.append(name);
        builder.append(" ");
        builder.append(mContext.getString(R.string.comment_reply));
        builder.append("\uFF1A");
        appendNotificationContent(builder, mNotificationData.commentReply.clickText);
        appendNotificationTime(builder);
        return builder;
    }

    private SpannableStringBuilder showShareContent() {
        XGSubject subject = getSubject();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString name = SocialLinkify.getSpannedNickname(mFragment, getUser());
        builder.append(name);
        builder.append(" ");
        int resId = subject.isVideo() ? R.string.miao_share_video : R.string.miao_share_ss;
        // The share template gets the video or picture label, and the platform name is appended
        // right after the formatted text.
        builder.append(String.format(mContext.getString(R.string.notification_share), mContext.getString(resId))).append(mNotificationData.share.platform);
        appendNotificationTime(builder);
        return builder;
    }

    /**
     * Only follows whose source is XIGUA get the nickname and follow wording; any other source, or
     * a missing payload, leaves just the time.
     */
    private SpannableStringBuilder showFollowingContent() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
		if (mNotificationData.following != null && mNotificationData.following.getSource() == FollowingSource.XIGUA) {
			SpannableString followerName = SocialLinkify.getSpannedNickname(mFragment, getUser());
			if (followerName != null) {
				builder.append(followerName);
				builder.append(" ");
			}
			builder.append(mContext.getString(R.string.updateMessage_following));
		}

        appendNotificationTime(builder);
        return builder;
    }

	/**
	 * Starts from a fixed app text plus the system message, lets the title view auto-link web URLs
	 * in it, then copies each found URL range back onto the builder as a XiGuaWebSpan so taps go
	 * through that span.
	 */
	private SpannableStringBuilder showSystemContent() {
		String text = mContext.getString(R.string.xigua_text);
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		appendNotificationContent(builder, mNotificationData.system.clickText);
		// The mask must be set before setTextClick so the view creates URLSpans while the text is
		// applied; show sets the mask to 0 for SYSTEM before calling this.
		mNotificationTitle.setAutoLinkMask(Linkify.WEB_URLS);
		mNotificationTitle.setTextClick(builder);
		CharSequence content = mNotificationTitle.getText();
		//处理url的点击事件
		if (content instanceof Spannable) {
			int end = content.length();
			Spannable sp = (Spannable) mNotificationTitle.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			// Span positions are read from the title view's text, which holds the same characters
			// as the builder at this point, so the offsets line up with the builder.
			for (URLSpan span : urls) {
				builder.removeSpan(span);
				String url = span.getURL();
				XiGuaWebSpan xgSpan = new XiGuaWebSpan(mContext, url);
				builder.setSpan(xgSpan, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		// The mask is reset so the later setTextClick in show, and any other row drawn in this
		// view, is not auto-linked again.
		mNotificationTitle.setAutoLinkMask(0);
		// The time is appended after the URL pass, so it is never scanned for links.
		appendNotificationTime(builder);
		return builder;
	}

	private SpannableStringBuilder showPointContent() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		SpannableString name = SocialLinkify.getSpannedNickname(mFragment, getUser());
		builder.append(name);
		builder.append(" ");
		builder.append(mContext.getString(R.string.point_message));
		appendNotificationTime(builder);
		return builder;
	}
    
    /**
     * The recommender shows as the self label when equal to the current user, else as a nickname;
     * then the by-wording, then the subject owner, then the template filled with the video or
     * picture label.
     */
    private SpannableStringBuilder showRecommendToMeContent() {
        XGSubject subject = getSubject();
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if(getUser().equals(CurrentUserApis.getCurrentUser())) {
            builder.append(mContext.getString(R.string.self_user_name));
        } else {
            SpannableString name = SocialLinkify.getSpannedNickname(mFragment, getUser());
            builder.append(name);
        }
        builder.append(" ");

        int resId = subject.isVideo() ? R.string.miao_share_video : R.string.miao_share_ss;
        builder.append(mContext.getString(R.string.miao_commendation_by));

        // The owner is compared by id with the current user first, then against the recommender;
        // only when neither matches is the owner's nickname linked.
        if(mNotificationData.recommendToMe.subject.fromUser.id.equals(CurrentUserApis.getCurrentUserId())) {
            builder.append(mContext.getString(R.string.self_user_name_he));
        } else if(mNotificationData.recommendToMe.subject.fromUser.equals(getUser())) {
            builder.append(mContext.getString(R.string.self_user_name_she));
        } else {
            SpannableString name = SocialLinkify.getSpannedNickname(mFragment, mNotificationData.recommendToMe.subject.fromUser);
            builder.append(name);
        }

        builder.append(String.format(mContext.getString(R.string.commendation_notification), mContext.getString(resId)));
        appendNotificationTime(builder);
        return builder;
    }

    private SpannableStringBuilder showSendDirectContent() {
        XGSubject subject = getSubject();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString name = SocialLinkify.getSpannedNickname(mFragment, getUser());
        builder.append(name).append(" ");

        String sendStr = subject.isVideo() ? mContext.getString(R.string.send_direct_video) : mContext.getString(R.string.send_direct_picture);
        String subjectStr = subject.isVideo() ? mContext.getString(R.string.miao_share_video) : mContext.getString(R.string.miao_share_ss);
        builder.append(String.format(mContext.getString(R.string.send_direct_notification),sendStr, subjectStr));

        appendNotificationTime(builder);
        return builder;
    }

    private SpannableStringBuilder showBeRecommendContent() {
        XGSubject subject = getSubject();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString name = SocialLinkify.getSpannedNickname(mFragment, getUser());
        builder.append(name).append(" ");

        String subjectStr = subject.isVideo() ? mContext.getString(R.string.miao_share_video) : mContext.getString(R.string.miao_share_ss);
        builder.append(String.format(mContext.getString(R.string.recommend_to_all_notification),subjectStr));

        appendNotificationTime(builder);
        return builder;
    }

	/**
	 * Nickname, then platform wording for SINA or MOBILE, then the linked alias if any, then
	 * wording for whether the user is already followed, then the time.
	 */
	private SpannableStringBuilder showRecommendationContent() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString name = SocialLinkify.getSpannedNickname(mFragment, getUser());
        builder.append(name);
        SpannableStringBuilder message = new SpannableStringBuilder();

        if (mNotificationData.friendRecommendation.platform == FriendRecommendationType.SINA) {
            builder.append(mContext.getString(R.string.weibo_friend_notification));
        } else if (mNotificationData.friendRecommendation.platform == FriendRecommendationType.MOBILE) {
            builder.append(mContext.getString(R.string.phone_friend_notification));
        }

        // getUser may be null here, so the id passed for the alias link is null in that case.
        SpannableString alias = SocialLinkify.getSpannedAlias(mFragment, getUser() == null ? null : getUser().id, getAlias());
		if (alias != null) {
			builder.append(alias);
		}

		if (getUser() != null && getUser().isFollowedByMe()) {
			builder.append(mContext.getString(R.string.have_follow));
		} else {
			builder.append(mContext.getString(R.string.user_following));
		}

		builder.append(message);
		appendNotificationTime(builder);
		return builder;
	}

	/**
	 * Returns null when the recommendation or its user wrapper is missing, which leads
	 * getSpannedAlias to give no alias here.
	 */
	private String getAlias() {
		return mNotificationData.friendRecommendation != null && mNotificationData.friendRecommendation.user != null ? mNotificationData.friendRecommendation.user.alias : null;
	}

    /**
     * Builds the second line for COMMENT_REPLY rows: the original-comment label, then either the
     * deleted notice or the original comment's clickable text; the result is cached by id like the
     * title.
     */
    private void showOriginalComment(String id) {
        SpannableStringBuilder reply = mItemReplyContentCache.get(id);
        if (TextUtils.isEmpty(reply)) {
            reply = new SpannableStringBuilder();
            reply.append(mContext.getString(R.string.comment_original));
            reply.append(" ");
            XGComment comment = mNotificationData.commentReply;
            // With no original comment only the label and a space are shown.
            if (comment.replyComment != null) {
                if (comment.replyComment.isDeleted) {
                    reply.append(mContext.getString(R.string.comment_deleted));
                } else {
                    appendNotificationContent(reply, comment.replyComment.clickText);
                }
            }

            mItemReplyContentCache.put(id, reply);
        }
        mNotificationContent.setTextClick(reply);
    }

    /**
     * Appends a space and the formatted creation time, colored dark gray across its whole length;
     * every title renderer ends with this call.
     */
    private void appendNotificationTime(SpannableStringBuilder builder) {
        String time = TimeFormatter.formatTime(mNotificationData.createAt, mContext);
        SpannableString timeSpan = new SpannableString(time);
        timeSpan.setSpan(new ForegroundColorSpan(mFragment.getResources().getColor(R.color.dark_gray_ss)), 0, timeSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(SPACE_STRING).append(timeSpan);
    }
    
    /**
     * Converts the comment text segments into spans through SocialLinkify and appends them to the
     * given builder.
     */
    private void appendNotificationContent(SpannableStringBuilder builder, ArrayList<XGCommonText> texts){
        builder.append(
                SocialLinkify.getSpannedComment(mFragment, texts));
    }
    
    private final String SPACE_STRING = " ";
    
	/**
	 * Chooses between the subject thumbnail, a SYSTEM link image, a placeholder image and the
	 * follow button; the subject is set on the image view first, even when null.
	 */
	private void showSubject() {
		final XGSubject subject = getSubject();
		mSubjectImageView.setSubject(subject);
		if (subject == null) {
			mSubjectImageView.setVisibility(View.GONE);
			mFollowTextView.setVisibility(View.GONE);
			// SYSTEM rows show an optional non-clickable link image instead of a subject; without
			// one, both views stay hidden.
			if (mType == NotificationType.SYSTEM) {
				if (mNotificationData.system.linkImage != null) {
					mSubjectImageView.setVisibility(View.VISIBLE);
					mSubjectImageView.setClickable(false);
					ImageLoaderHelper.displayImage(mNotificationData.system.linkImage.image, mSubjectImageView, ImageLoaderHelper.inSampleOptions);
				}
			} else if (mType != NotificationType.FOLLOWING && mType != NotificationType.FRIEND_RECOMMENDATION) {
				mSubjectImageView.setVisibility(View.VISIBLE);
				mSubjectImageView.show(null); //default image when no subject
			} else {
				// FOLLOWING and FRIEND_RECOMMENDATION rows show the follow button instead of a
				// thumbnail.
				mFollowTextView.setVisibility(View.VISIBLE);
				doFollowAction();
			}
		} else {
			mSubjectImageView.setVisibility(View.VISIBLE);
			mSubjectImageView.setClickable(true);
			mFollowTextView.setVisibility(View.GONE);
			ImageLoaderHelper.displayImage(subject.listIcon, mSubjectImageView, ImageLoaderHelper.inSampleOptions);
			// Tapping the thumbnail opens the subject's comment list; any exception from the
			// router is printed and the tap is dropped.
			mSubjectImageView.setOnClickListener(new OneClickListener() {
				@Override
				public void onOneClick(View view) {
					try {
						IntentRouter.openCommentListDefault(mFragment, subject.id);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Styles the follow button from the actor's relation to the current user and keeps the state
	 * label in the view's tag; only the follow state gets a click listener that sends a follow
	 * request.
	 */
	private void doFollowAction() {
		final XGUser user = getUser();
		// Without a user id there is nothing to follow, so the button keeps its earlier state.
		if (user == null || TextUtils.isEmpty(user.id)) {
			return;
		}

		// Mutual and one-way follows both disable the button, and each gets its own background.
		if (user.isFollowedEachOther()) {
			mFollowTextView.setTag(mContext.getString(R.string.following_each_other));
			mFollowTextView.setEnabled(false);
			mFollowTextView.setBackgroundResource(R.drawable.bg_following_each_other);
		} else if (user.isFollowedByMe()) {
			mFollowTextView.setTag(mContext.getString(R.string.following));
			mFollowTextView.setEnabled(false);
			mFollowTextView.setBackgroundResource(R.drawable.bg_is_following);
		} else {
			mFollowTextView.setBackgroundResource(R.drawable.bg_following);
			mFollowTextView.setTag(mContext.getString(R.string.follow));
			mFollowTextView.setEnabled(true);
			mFollowTextView.setText("");
		}

		// The tag string decides whether a listener is attached; a button reused from an earlier
		// follow-state row keeps its old listener, but it is disabled in the other states.
		if (mFollowTextView.getTag().equals(mContext.getString(R.string.follow))) {
			mFollowTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UserApis.addFollowing(user.id, new HttpApiBase.ApiBaseDelegate() {
						@Override
						public void onRequestComplete(BaseDTO dataDTO) {
							super.onRequestComplete(dataDTO);
							// On success the whole list is refreshed through the listener instead
							// of updating this button, so the new follow state comes from reloaded
							// data; on failure the server message is shown as a toast.
							if (dataDTO != null && dataDTO.isSucceeded()) {
								if (mListener != null) {
									mListener.onRefreshList();
								}
							} else if(dataDTO != null){
								CommonUtils.showToast(dataDTO.msg);
							}

						}
					});
				}
			});
		}
	}

    /**
     * Handles taps on the content holder: COMMENT and COMMENT_REPLY open the comment list at that
     * comment unless it is deleted, AT opens the default comment list, and other types or a
     * missing subject do nothing.
     */
    @Override
    public void onClick(View v) {
        XGSubject subject = getSubject();
        if (subject != null) {
            switch (mType) {
                case COMMENT:
					if (mNotificationData != null && mNotificationData.comment != null && !mNotificationData.comment.isDeleted) {
						IntentRouter.openCommentList(mFragment, subject.id, mNotificationData.comment);
					}
                    break;
                case COMMENT_REPLY:
					if (mNotificationData != null && mNotificationData.commentReply != null && !mNotificationData.commentReply.isDeleted) {
						IntentRouter.openCommentList(mFragment, subject.id, mNotificationData.commentReply);
					}
                    break;
                case AT:
                    IntentRouter.openCommentListDefault(mFragment, subject.id);
                    break;
			}
        }
    }

    /**
     * Gives the spacer above the row the compact top margin height and records that state.
     */
    public void addEmptyView(){
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEmptyView.getLayoutParams();
    	params.height = mContext.getResources().getDimensionPixelSize(R.dimen.spec_notification_content_wraper_compact_item_holder_top_margin);
    	mEmptyView.setLayoutParams(params);
        mEmptyViewShow = true;
    }
    
    /**
     * Restores the spacer to the regular top margin height and clears the flag.
     */
    public void removeEmptyView(){
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEmptyView.getLayoutParams();
    	params.height = mContext.getResources().getDimensionPixelSize(R.dimen.spec_notification_content_wraper_item_holder_top_margin);
    	mEmptyView.setLayoutParams(params);
        mEmptyViewShow = false;
    }

    /**
     * Must be called before show, which reads all three maps; passing the same maps to several
     * holders lets them share built text and sizes by notification id.
     */
    public void setItemCache(
			ArrayMap<String, Long> heightCache,
			ArrayMap<String, SpannableStringBuilder> contentCache,
			ArrayMap<String, SpannableStringBuilder> replyContentCache) {

		mItemHeightCache = heightCache;
		mItemContentCache = contentCache;
		mItemReplyContentCache = replyContentCache;
	}

    /**
     * Draws the current notification: avatar, subject, title, layout height, unread background
     * and, for replies, the quoted original. The title must be set before adjustLayoutHeight,
     * which measures it.
     */
    public void show(){
        showAvatar();
        showSubject();
        String id = mNotificationData.id;
        // SYSTEM titles link URLs themselves inside showSystemContent, so auto-linking stays off
        // for them here; other types link web URLs when setTextClick runs.
        mNotificationTitle.setAutoLinkMask(mType == NotificationType.SYSTEM ? 0 : Linkify.WEB_URLS);
        SpannableStringBuilder title = showContent(id);
        // An empty title leaves the view with the previous row's text.
        if (!TextUtils.isEmpty(title)) {
            mNotificationTitle.setTextClick(title);
        }
        adjustLayoutHeight(id);
        // Unread rows get a separate background resource and read rows a transparent one; the flag
        // is then cleared in memory so drawing the same data again shows it as read.
        if (mNotificationData.isUnread){
            mWholeView.setBackgroundResource(2131165310);
        } else {
            mWholeView.setBackgroundResource(android.R.color.transparent);
        }

        mNotificationData.isUnread = false;
        // Only replies use the second text line; all other types hide it so a reused row does not
        // show an old quote.
        if (mType == NotificationType.COMMENT_REPLY){
            showOriginalComment(id);
            mNotificationContent.setVisibility(View.VISIBLE);
        } else {
            mNotificationContent.setVisibility(View.GONE);
        }
    }

	public boolean isEmptyViewShow() {
		return mEmptyViewShow;
	}

    /**
     * Sets the listener used to refresh the entire notification list.
	 *
     * @param listener
     */

	public void setNotificationItemViewHolderListener (NotificationItemViewHolderListener listener) {
		mListener = listener;
	}

    /*
     * callback listener for the notification items, used to refresh
     * the entire notification list.
     */
    public interface NotificationItemViewHolderListener {
        void onRefreshList();
        void onItemClicked(final XGSubject subject, final XGComment comment, final int pos, final NotificationItemViewHolder holder);
    }
}
