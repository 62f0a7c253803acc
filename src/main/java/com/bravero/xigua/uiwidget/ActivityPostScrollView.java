/*
 * Shows the user's posts as a horizontal strip that moves one item at a time. setData inflates one
 * fixed-width item for each subject that is not deleted into the container found by id, and it
 * resets the paging state that the touch code shares. onTouchEvent records where the gesture
 * starts and which pointer is active. On up or cancel it reads the velocity: if both the travel
 * and the speed pass thresholds scaled by screen density, it moves one item in the drag direction;
 * otherwise it snaps back to the current item. setBaseFragment must be called before setData,
 * because each item's ViewHolder reads the fragment when it is built, and setData must run before
 * any touch paging, because getChildLeft reads the container.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGActivityTag.ActivityStatus;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.util.FontTextHelper;
import com.bravero.xigua.util.StatsTracker;

import java.util.ArrayList;

public class ActivityPostScrollView extends HorizontalScrollView {
    private LinearLayout mContainer;
    /**
     * Gives the share dialog its activity and gives each item's image view its parent fragment, so
     * it must not be null when setData builds items.
     */
    FragmentBase mFragment;
    private ArrayList<XGSubject> mSubjects;

    /**
     * Index of the item whose left edge the scroll snaps to. setData resets it to 0, and the
     * paging methods keep it between 0 and subChildCount - 1.
     */
    private int currentPage;
    /**
     * Counts only the items that are not deleted. The trailing spacer is not counted, so the last
     * page is the last real item.
     */
    private int subChildCount;

    /**
     * Minimum horizontal speed in px/s for a page change. It is MIN_FLING_VELOCITY dips times
     * density, e.g. 200 px/s at density 2.0.
     */
    private int mMinimumVelocity;

    /**
     * Minimum finger travel in px for a page change. It is 15 dips times density, e.g. 45 px at
     * density 3.0.
     */
    private int mFlingDistance;

    private int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;

    /**
     * Only this pointer's velocity is read when the gesture ends, and the pointer cases below
     * update it.
     */
    private int mActivePointerId = INVALID_POINTER;

    private static final int INVALID_POINTER = -1;

    private static final int MIN_FLING_VELOCITY = 100; // dips

    private static final int MIN_DISTANCE_FOR_FLING = 15;

    public ActivityPostScrollView(Context context) {
        this(context, null);
    }

    public ActivityPostScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityPostScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns the child's left edge in container coordinates, which is used directly as the
     * scrollX that brings that child to the start. The index must be inside the container's child
     * range.
     */
    private int getChildLeft(int whichChild) {
        View child = mContainer.getChildAt(whichChild);
        return child.getLeft();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

        final float density = getResources().getDisplayMetrics().density;

        mMinimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
    }

    /**
     * Realigns to the current item after a drag that was too short or too slow, undoing any
     * partial scroll.
     */
    private void smoothScrollToCurrent() {
        int toX = getChildLeft(currentPage);
        smoothScrollTo(toX, 0);
    }

    private void smoothScrollToNextPage() {
        // Advances only when a next item exists, so the event is tracked only on a real page
        // change.
        if (currentPage < subChildCount - 1) {
            ++currentPage;
            int toX = getChildLeft(currentPage);
            smoothScrollTo(toX, 0);
            StatsTracker.trackEvent(getContext(), "A12", "比赛标签聚合页-我的作品-右滑");
        }
    }

    private void smoothScrollToPrePage() {
        Log.d("tag", "currentPage:" + currentPage);
        // Moves back only from page 1 or higher; on the first page nothing is scrolled or tracked.
        if (currentPage > 0) {
            --currentPage;
            Log.d("tag", "getChildLeft:" + getChildLeft(currentPage));
            int toX = getChildLeft(currentPage);
            smoothScrollTo(toX, 0);
            StatsTracker.trackEvent(getContext(), "A13", "比赛标签聚合页-我的作品-左滑");
        }
    }

    /**
     * Lets the header hide the section when every subject was deleted.
     */
    public int getSubViewCount() {
        return subChildCount;
    }

    /** 上次滑动的x */
    private int downX;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Obtained lazily at the start of each gesture and recycled on up or cancel, so each
        // gesture measures only its own movements.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        final int action = ev.getAction();

        // The mask strips the pointer index bits so that secondary pointer down and up events
        // match their cases.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) ev.getX();
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Units of 1000 give pixels per second, clamped to the system's maximum fling
                // speed.
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int initialVelocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, mActivePointerId);
                // Positive means the finger moved right, which selects the previous item.
                final float totalDelta = ev.getX() - downX;

                if (this.mVelocityTracker != null) {
                    this.mVelocityTracker.recycle();
                    this.mVelocityTracker = null;
                }
                mActivePointerId = INVALID_POINTER;
                // Both thresholds must pass. At density 2.0 the limits are 30 px and 200 px/s: a
                // 50 px rightward drag at 500 px/s goes back one item, while a 20 px drag at any
                // speed snaps to the current item.
                if (Math.abs(totalDelta) > mFlingDistance && Math.abs(initialVelocity) > mMinimumVelocity) {
                    if (totalDelta > 0) {
                        smoothScrollToPrePage();

                    } else {
                        smoothScrollToNextPage();
                    }
                } else {
                    Log.d("tag", "smoothScrollToCurrent");
                    smoothScrollToCurrent();
                }
                // Returning without calling super keeps HorizontalScrollView from starting its own
                // fling, so only the page snap moves the strip.
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // When a secondary pointer lifts, travel is measured again from the active
                // pointer's current x, so the jump between fingers is not counted as a drag.
                downX = (int) MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, mActivePointerId));
                break;
            }
            // The newly placed finger becomes both the active pointer and the new baseline for
            // travel.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                downX = (int) MotionEventCompat.getX(ev, index);
                mActivePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }
        }
        // Down and move events reach super, so the strip follows the finger during the drag.
        return super.onTouchEvent(ev);
    }

    public void setBaseFragment(FragmentBase baseFragment) {
        this.mFragment = baseFragment;
    }

    /**
     * The first call looks the container up by id, so the layout must already contain it; later
     * calls clear the old items first. A null or empty list returns before the counters are reset.
     */
    public void setData(ArrayList<XGSubject> subjects) {
        if (mContainer == null) {
            mContainer = (LinearLayout) findViewById(R.id.ll_scrollview_container);
        } else {
            mContainer.removeAllViews();
        }
        this.mSubjects = subjects;
        int updown = getResources().getDimensionPixelSize(R.dimen.activit_post_item_margin_updown);
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.activit_post_item_width);
        // One LayoutParams instance gives every item the same fixed width.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (this.mSubjects == null || this.mSubjects.isEmpty()) {
            return;
        }
        // The counters are reset only once there is data, so paging restarts from the first item.
        subChildCount = 0;
        currentPage = 0;
        for (XGSubject subject : subjects) {
            // Deleted subjects are neither counted nor shown.
            if (!subject.isDeleted()) {
                subChildCount++;
            } else {
                continue;
            }
            // Inflated without a parent; the shared fixed-width params are applied by addView
            // below.
            View child = LayoutInflater.from(getContext()).inflate(R.layout.item_post_in_activity, null);
            ViewHolder holder = new ViewHolder(child);
            holder.show(subject);
            mContainer.addView(child, lp);
        }
        // When every subject is deleted the container stays empty, with no spacer, and
        // getSubViewCount returns 0.
        if (subChildCount == 0){
            return;
        }
        // trailing spacer after the last item
        View view = new View(getContext());
        // The spacer is the item margin dimension wide and 3 px tall.
        view.setLayoutParams(new ViewGroup.LayoutParams(updown, 3));
        mContainer.addView(view);
    }

    /**
     * Binds one item. It is an inner class so that it can use the outer mFragment and getContext.
     */
    class ViewHolder implements View.OnClickListener {
        private TextView mPostSubjectTopInfo;
        private TextView mPostSubjectVoteInfo;
        private XGSubject mSubject;
        private XGImageView mImageView;
        private TextView mSubjectVoteView;

        public ViewHolder(View convertView) {
            mPostSubjectTopInfo = (TextView) convertView.findViewById(R.id.tv_item_post_activity_sort);
            mPostSubjectVoteInfo = (TextView) convertView.findViewById(R.id.tv_item_post_activity_votecount);
            mSubjectVoteView = (TextView) convertView.findViewById(R.id.tv_item_post_activity_post_share);
            mImageView = (XGImageView) convertView.findViewById(R.id.iv_item_post_activity);
            mImageView.setDisplayMode(XGImageView.Mode.ThreeColumn);
            // Dereferences mFragment, which is the reason setBaseFragment must come first; the
            // parent fragment is cast to FragmentBase.
            mImageView.setFragment((FragmentBase) mFragment.getParentFragment());
            mSubjectVoteView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_item_post_activity_post_share:
                    // Opens the share dialog for whichever subject show last bound.
                    new ShareActivityTagDialog(mFragment.getActivity(), mSubject).show();
                    StatsTracker.trackEvent(getContext(), "A11", "比赛标签聚合页-我的作品-拉票");
                    break;
                default:
                    break;
            }
        }

        public void show(XGSubject subject) {
            mSubject = subject;
            mImageView.show(mSubject);
            FontTextHelper.setHtmlWithFontSpan(mSubject.activityTag.sortText, mPostSubjectTopInfo);
            // The vote button is disabled while the activity's status is PUBLICITY and enabled in
            // every other status.
            mSubjectVoteView.setEnabled(subject.activityTag.activityStatus != ActivityStatus.PUBLICITY);
        }
    }
}
