/*
 * Header for a subject detail screen with a back button, the author's avatar and nickname, and a
 * location label. The constructor inflates the layout into this view and routes the three
 * clickable children to onClick. show() stores the subject, and onClick later reads it.
 * setFragment() supplies the fragment that back and navigation clicks need. hideContent() blanks
 * the user views until a later show() restores them.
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
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;

public class SubjectDetailHeaderView extends LinearLayout implements View.OnClickListener {

    private ImageView mAvatar;
    private TextView mNickname;
    private TextView mLocation;

    private XGSubject mSubject;
    private FragmentBase mFragment;

    public SubjectDetailHeaderView(Context context) {
        this(context, null);
    }

    public SubjectDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectDetailHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle();
        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // the findViewById calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.widget_bucket_detail_header, this, true);
        ImageView backIcon = (ImageView) findViewById(R.id.back_button);
        mAvatar = (ImageView) findViewById(R.id.user_avatar);
        mNickname = (TextView) findViewById(R.id.user_nickname);
        mLocation = (TextView) findViewById(R.id.location);

        backIcon.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mLocation.setOnClickListener(this);
    }

    private void initStyle() {
        setOrientation(VERTICAL);
    }

    /**
     * INVISIBLE rather than GONE keeps the views' space, so the header's height does not change
     * while the content is hidden.
     */
    public void hideContent() {
        mAvatar.setVisibility(INVISIBLE);
        mNickname.setVisibility(INVISIBLE);
        mLocation.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // Back does nothing until setFragment has been called.
                if (mFragment != null) {
                    mFragment.finish();
                }
                break;
            case R.id.user_avatar:
                if (mSubject != null && mSubject.user != null) {
                    IntentRouter.openUserProfile(mFragment, mSubject.user.id);
                }
                break;
            case R.id.location:
                // This reads mSubject.lbs directly, so it relies on show() having stored a subject
                // with location data; show() hides this view when the title is empty.
                IntentRouter.openDiscoverTag(mFragment, mSubject.lbs.title, mSubject.lbs.id, XGTag.TagType.LBS_TAG);
                break;
        }
    }

    public void setFragment(FragmentBase fragment) {
        this.mFragment = fragment;
    }

    public void show(XGSubject subject) {
        // A null subject leaves the previous subject and all views unchanged.
        if (subject == null) {
            return;
        }
        this.mSubject = subject;

        // Only here are avatar and nickname made visible again after hideContent; without a user
        // they keep their current visibility.
        if (this.mSubject.user != null) {
            mAvatar.setVisibility(VISIBLE);
            mNickname.setVisibility(VISIBLE);
            ImageLoaderHelper.displayImage(
                    this.mSubject.user.avatarImage,
                    mAvatar,
                    ImageLoaderHelper.rgbSampleOptions
            );
        }

        String nickName = this.mSubject.user != null ? this.mSubject.user.nickname : "";
        mNickname.setText(nickName);

        String locationTitle = "";
        if (this.mSubject.lbs != null) {
            locationTitle = this.mSubject.lbs.title;
        }

        // For example, lbs null or title "" gives GONE and empty text, while a title "Park" gives
        // VISIBLE with "Park".
        mLocation.setVisibility(TextUtils.isEmpty(locationTitle) ? GONE : VISIBLE);
        mLocation.setText(TextUtils.isEmpty(locationTitle) ? "" : locationTitle);
    }
}
