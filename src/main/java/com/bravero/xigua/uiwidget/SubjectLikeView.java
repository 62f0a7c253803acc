/*
 * Shows who liked a subject. With no likes it hides itself. Above mMaxLikeCount likes it shows a
 * count text that opens the like list. Otherwise it shows the likers' names as linked spans in a
 * SocialView, followed by a suffix string. setMaxLikeCount and setFragment should be called before
 * show(), because show() and the link spans read them.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.uiwidget.social.SocialLinkify;
import com.bravero.xigua.uiwidget.social.SocialView;
import com.bravero.xigua.util.IntentRouter;

public class SubjectLikeView extends LinearLayout implements View.OnClickListener {

	/**
	 * Default threshold between listing names and showing only the count.
	 */
	private static final int DEFAULT_MAX_LIKE_COUNT = 5;
	
    private TextView mLikeCount;
    private SocialView mLikePeople;

    private XGSubject mSubject;
    private int mMaxLikeCount = DEFAULT_MAX_LIKE_COUNT;
    private FragmentBase mFragment;

    public SubjectLikeView(Context context) {
        this(context, null);
    }

    public SubjectLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectLikeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_bucket_detail_like_view, this, true);

        mLikeCount = (TextView) findViewById(R.id.like_count);
        mLikePeople = (SocialView) findViewById(R.id.like_people);
        mLikeCount.setOnClickListener(this);
    }

    public void setMaxLikeCount(int count) {
        this.mMaxLikeCount = count;
    }

    public void setFragment(FragmentBase fragment) {
        this.mFragment = fragment;
    }

    public void show(XGSubject subject) {
        this.mSubject = subject;
        // With the default max of 5: a count of 0 hides the view, 3 lists the names, and 8 shows
        // the count text.
        int likeCount = mSubject.getLikeCount();
        if (likeCount < 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mLikeCount.setVisibility(likeCount > mMaxLikeCount ? VISIBLE : GONE);
            mLikePeople.setVisibility(likeCount > mMaxLikeCount ? GONE : VISIBLE);
            if (likeCount > mMaxLikeCount) {
                showLikeCount();
            } else {
                showLikePeople();
            }
        }
    }

    private void showLikeCount() {
        Resources resources = getContext().getResources();
        // The like_count format string receives the total count.
        String likeCount = resources.getString(R.string.like_count, mSubject.getLikeCount());
        mLikeCount.setText(likeCount);
    }

    private void showLikePeople() {
        // The count can be within the limit while the list is null or empty. Then the names are
        // hidden even though this view stays visible.
        if (mSubject.likedUsers == null  || mSubject.likedUsers.size() <= 0) {
        	mLikePeople.setVisibility(GONE);
        	return;
        }
        mLikePeople.setVisibility(VISIBLE);
        SpannableStringBuilder peopleListText = new SpannableStringBuilder();
        // Caps the names at mMaxLikeCount even when likedUsers is longer.
        int displayPeopleCount = Math.min(mSubject.likedUsers.size(), mMaxLikeCount);
        for (int index = 0; index < displayPeopleCount; index++) {
        	XGUser user = mSubject.likedUsers.get(index);
            // Users missing an id or a nickname are left out of the text.
            if (TextUtils.isEmpty(user.id) || TextUtils.isEmpty(user.nickname)) {
            	continue;
            }
            peopleListText.append(SocialLinkify.getNameSpannableString(mFragment, user.nickname, user.id));
            // A full-width comma goes between names, decided by list index.
            if (index < displayPeopleCount-1) {
            	peopleListText.append("，");
            }
        }
        // A space and the who_likes_it string are appended after the names.
        peopleListText.append(" ").append(getContext().getString(R.string.who_likes_it));
        mLikePeople.setXGLike(peopleListText);
    }

    @Override
    public void onClick(View v) {
        // Only the count text has this listener, and it opens the like list only when the subject
        // has a non-empty id.
        if (mSubject != null && !TextUtils.isEmpty(mSubject.id)) {
            IntentRouter.openLikeList(mFragment, mSubject.id);
        }
    }

}
