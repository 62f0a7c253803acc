/*
 * Fetches friend-based recommendations for a user, adds one inflated row per recommendation to a
 * container, and slides that container in or out by animating its top margin. The constructor
 * starts the request, and RecommendRequestCallback later calls showRecommendations, which builds
 * the rows and animators and sets loaded. Until then expand and collapse do nothing. The animating
 * flag makes them ignore calls while a slide runs, and expanded makes each call flip state only
 * once.
 */
package com.bravero.xigua.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGRecommendation;
import com.bravero.xigua.models.api.UserApis;

import java.util.ArrayList;
import java.util.List;

public class FriendRecommendSection implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    private ViewGroup container;
    private boolean loaded = false;
    private boolean expanded = false;
    private boolean animating = false;
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;
    private List<RecommendRowHolder> rows = new ArrayList<RecommendRowHolder>();
    FragmentBase fragment;

    public FriendRecommendSection(String userId, ViewGroup container, FragmentBase fragment) {
        this.container = container;
        this.fragment = fragment;
        loadRecommendations(userId);
    }

    private void loadRecommendations(String userId){
        UserApis.getRecommandUserByFriend(userId,new RecommendRequestCallback(this));
    }

    void showRecommendations(List<XGRecommendation> recommendations) {
        int count = recommendations.size(), i = 0;
        for (XGRecommendation recommendation : recommendations) {
            String relation = recommendation.friendRelation;
            RecommendRowHolder holder = new RecommendRowHolder(this);
            // Only the last row hides its footer divider; with three recommendations, only the row
            // at index 2 gets View.GONE.
            if (i == count -1) {
                holder.setFooterVisibility(View.GONE);
            }
            container.addView(holder.getRoot());
            holder.bind(recommendation.user, relation);
            rows.add(holder);
            i++;
        }

        // Animators are built only when at least one row exists; with none they stay null, and
        // expand or collapse just flip the flag.
        prepareAnimators(recommendations == null || recommendations.size() == 0);
        loaded = true;
    }

    private void prepareAnimators(boolean isEmpty) {
        if (isEmpty) return;

        container.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The measured height h is the slide distance: expanding moves the top margin from -h to 0
        // and collapsing from 0 to -h, so with h = 300 each slide covers 300 px in 350 ms.
        int h = container.getMeasuredHeight();

        expandAnimator = ValueAnimator.ofInt(-h, 0);
        expandAnimator.setDuration(350);
        expandAnimator.addListener(this);
        expandAnimator.addUpdateListener(this);
        collapseAnimator = ValueAnimator.ofInt(0, -h);
        collapseAnimator.setDuration(350);
        collapseAnimator.addListener(this);
        collapseAnimator.addUpdateListener(this);
    }

    public void expand() {
        if (!loaded) return;
        if (animating) return;
        if (expanded) return;

        // The flag is set before the animation starts, so onAnimationEnd can read the target state
        // to pick the final visibility.
        expanded = true;
        if (expandAnimator != null) expandAnimator.start();
    }

    public void collapse() {
        if (!loaded) return;
        if (animating) return;
        if (!expanded) return;

        expanded = false;
        if (collapseAnimator != null) collapseAnimator.start();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void refreshRows() {
        if (rows.isEmpty()) return;

        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).refreshViews();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator anim) {
        int value = (Integer) anim.getAnimatedValue();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)container.getLayoutParams();
        // Each frame writes the animated value into the top margin, which requires the container's
        // layout params to be LinearLayout ones.
        lp.topMargin = value;
        container.requestLayout();
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        // A collapsed container is set to GONE so it stops taking space; an expanded one stays
        // visible.
        container.setVisibility(expanded ? View.VISIBLE : View.GONE);
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {}

    @Override
    public void onAnimationStart(Animator arg0) {
        // Made visible at start so a container left GONE by a collapse can be seen while it slides
        // back in.
        container.setVisibility(View.VISIBLE);
        animating = true;
    }
}
