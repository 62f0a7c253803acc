/*
 * Shows a subject's creation time and recommendation reason above an embedded SubjectLikeView.
 * setFragment stores the fragment and forwards it to the like view; the stored fragment also
 * decides whether the time is shown. show() fills all three parts from one XGSubject.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.Detail;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.util.TimeFormatter;

public class SubjectRecommendView extends LinearLayout {

    private TextView mCreateTime;
    private TextView mRecomendReason;
    private SubjectLikeView mLikeView;
    private FragmentBase mFragmentBase;

    public SubjectRecommendView(Context context) {
        this(context, null);
    }

    public SubjectRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_bucket_detail_subject_recommend, this, true);

        mCreateTime = (TextView) findViewById(R.id.create_time);
        mRecomendReason = (TextView) findViewById(R.id.recommend_reason);
        mLikeView = (SubjectLikeView) findViewById(R.id.like_view);
    }

    public void setFragment(FragmentBase fragmentBase) {
        mFragmentBase = fragmentBase;
        mLikeView.setFragment(this.mFragmentBase);
    }

    public void show(XGSubject subject) {
        // When createAt is null the text from a previous show() is kept.
        if (null != subject.createAt) {
            String time = TimeFormatter.formatTime(subject.createAt, getContext());
            mCreateTime.setText(time);
        }
        // The time appears only in a Detail when the author exists and is not followed. That is
        // the case in which SubjectHeaderView turns its time slot into a follow button.
        if(mFragmentBase instanceof Detail && subject.user != null && !subject.user.isFollowedByMe()) {
            mCreateTime.setVisibility(View.VISIBLE);
        }else{
            mCreateTime.setVisibility(View.GONE);
        }
        mLikeView.show(subject);
        // The reason is hidden when it is empty or needShowRecommendReason is false. Its text is
        // still set whenever it is non-empty, even while hidden.
        mRecomendReason.setVisibility(TextUtils.isEmpty(subject.recommendReason) || !subject.needShowRecommendReason ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(subject.recommendReason)) {
            mRecomendReason.setText(subject.recommendReason);
        }
    }
}
