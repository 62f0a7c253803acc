/*
 * Base class for pages kept in a FragmentStackFragment's stack, linking each page to that parent
 * and to the PageNavigator activity. Navigation calls cast the parent fragment to
 * FragmentNavigator, and tab-bar calls cast the activity to PageNavigator, so both must hold
 * before those calls run. Results follow Activity's model: setResult records a code and data, and
 * the parent reads them after popping this page. Each page creates one ProgressDialogFragment and
 * reuses it; tasks posted on the application handler show and hide it, coordinated by
 * package-visible flags those tasks read.
 */
package com.bravero.xigua.fragment.lib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.adapter.SubjectGridAdapter;
import com.bravero.xigua.navigation.BottomPanelAnimator;
import com.bravero.xigua.navigation.PageNavigator;
import com.bravero.xigua.navigation.ScrollDirection;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.util.ScreenUtils;
import com.bravero.xigua.util.StatsTracker;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

public abstract class FragmentBase extends Fragment {
    /**
     * Same values as Activity's result constants, so codes can pass between both.
     */
    public static final int RESULT_CANCELED = 0;
    public static final int RESULT_FIRST_USER = 1;
    public static final int RESULT_OK = -1;

    private boolean mHasResult;
    private int mResultCode;
    private Intent mResultData;
    private int mRequestCode;


    /**
     * Created on the first showProgressLoading and reused for every later show; the runnables in
     * this package read and write this field and the two flags directly.
     */
    ProgressDialogFragment mDialogFragment;
    boolean mDismissDialogFlag = false;
    /**
     * Set by ShowProgressRunnable when it shows the dialog and cleared by dismissProgressLoading;
     * while it is true, further shows are skipped.
     */
    boolean mShowDialogFlag = false;

    /**
     * Returns DOWN when this page shows the tab bar and the page below doesn't, UP in the reverse
     * case, and NONE when both agree or there is no page below.
     */
    public ScrollDirection getAdjustTabBarDirection() {
        FragmentBase previous = ((FragmentNavigator) getParentFragment()).getPreviousFragment();
        if (previous == null) {
            return ScrollDirection.NONE;
        } else if (shouldShowTabBar() && !previous.shouldShowTabBar()) {
            return ScrollDirection.DOWN;
        } else if (!shouldShowTabBar() && previous.shouldShowTabBar()) {
            return ScrollDirection.UP;
        }
        return ScrollDirection.NONE;
    }

    public void adjustTabBarPosition(int screenHeight, int screenWidth, ScrollDirection previous) {
        ((PageNavigator) getActivity()).animateTo(screenHeight, screenWidth, previous);
    }

    /**
     * Applied to the activity window on attach and on resume; 0 leaves both the state and adjust
     * parts unspecified, and subclasses return their own mode.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected int getSoftInputMode() {
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.getWindow().setSoftInputMode(getSoftInputMode());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            // A clickable root consumes touches, so taps don't fall through to pages added below
            // this one in the same container.
            view.setClickable(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsTracker.trackPageLeave(this.getActivity(), this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsTracker.trackPageResume(this.getActivity(), this.getClass().getSimpleName());
        if (!this.isHidden()) {
            // Only the top page of a stack sets the window mode, so a page resumed underneath
            // can't override the visible page's mode.
            if (getActivity() != null && isStackTopFragment()) {
                getActivity().getWindow().setSoftInputMode(getSoftInputMode());
            }

            CommonHeader header = getHeader();
            if (header != null) {
                // Rebuilt on each resume, so the header's tap always targets this page's list.
                header.setSpaceOnClickListener(new ScrollToTopListener(this));
            }

            ((BaseActivity) getActivity()).showUpdateDialog();
            // Cancels a root-view detach still pending from detachRootView, since the page is back
            // in view.
            removeDetachRootViewRunnable();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ShowProgressRunnable shows the dialog on this fragment's manager, so it is detached
        // there; state loss is allowed because this can run after state is saved.
        if (mDialogFragment != null && mDialogFragment.isAdded()) {
            getFragmentManager().beginTransaction().detach(mDialogFragment).commitAllowingStateLoss();
        }
    }

    /**
     * True outside a FragmentStackFragment; inside one, true only when this page is its stack top.
     */
    public boolean isStackTopFragment() {
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentStackFragment) {
            return ((FragmentStackFragment) parent).isStackTop(this);
        }
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    public void setResult(int resultCode) {
        this.setResult(resultCode, null);
    }

    /**
     * Marks a result that FragmentStackFragment's pop methods deliver to the page below, together
     * with the request code given at creation.
     */
    public void setResult(int resultCode, Intent data) {
        synchronized (this) {
            mResultCode = resultCode;
            mResultData = data;
            mHasResult = true;
        }
    }

    public boolean hasResult() {
        return mHasResult;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public Intent getResultData() {
        return mResultData;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }


    /**
     * Decided per subclass by BottomPanelAnimator; getAdjustTabBarDirection compares this value
     * between neighbouring pages.
     */
    public boolean shouldShowTabBar() {
        return BottomPanelAnimator.isNotPanelFragment(getClass());
    }

    public void onHidden() {
    }

    /**
     * Activities started from a page slide in from the right.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        this.playEnterAnimation();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.playEnterAnimation();
    }

    private void playEnterAnimation() {
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    /**
     * These navigation calls require the parent fragment to be a FragmentNavigator; the cast fails
     * otherwise.
     */
    public void startFragment(Intent intent) {
        FragmentNavigator parent = (FragmentNavigator) getParentFragment();
        parent.startFragment(intent);
    }

    public void startFragmentForResult(Intent intent, int requestCode) {
        FragmentNavigator parent = (FragmentNavigator) getParentFragment();
        parent.startFragmentForResult(intent, requestCode);
    }

    public void finish() {
        FragmentNavigator parent = (FragmentNavigator) getParentFragment();
        parent.popFragment();
    }

    public void finishWithOutAnimation() {
        FragmentNavigator parent = (FragmentNavigator) getParentFragment();
        parent.popFragmentWithoutAnimation();
    }

    public void finishOnSwipeBack() {
        FragmentNavigator parent = (FragmentNavigator) getParentFragment();
        parent.popFragment(true);
    }

    /**
     * FragmentStackFragment.handleBackPressed returns this for the top page; return true to report
     * the press as handled.
     */
    protected boolean onBackPressed() {
        return false;
    }

    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    public void goHome() {
    }

    public void scrollToTop() {
    }

    /**
     * True outside a FragmentStackFragment; inside one, mirrors whether its tab is selected.
     */
    public boolean isCurrentTab() {
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentStackFragment) {
            return ((FragmentStackFragment) parent).isTabSelected();
        }
        return true;
    }


    /**
     * 显示加载框，带有最长的超时时间，在超时时间后自动隐藏
     * 因为所有显示加载对话框所用的是同一个dialog ，所有无论用什么方法show  dialog  dismiss 都只能一次
     */
    public void showProgressLoading() {
        if (mDialogFragment == null) {
            mDialogFragment = new ProgressDialogFragment();
        }
        // ShowProgressRunnable shows only while both flags are false, so a repeated show before
        // dismissProgressLoading does nothing.
        mDismissDialogFlag = false;
        // Each call posts its own 25-second timeout; dismissProgressLoading doesn't remove it, and
        // the timeout acts only if the dialog is still showing when it fires.
        XGApplication.getHandler().postDelayed(new ShowProgressRunnable(this), 0);
        /*传输超时的情况，加载对话框最多显示25秒*/
        XGApplication.getHandler().postDelayed(new TimeoutDismissRunnable(this), 25000);
    }

    /**
     * 手动隐藏加载时间
     */
    public void dismissProgressLoading() {
        // Clearing the show flag lets the next showProgressLoading show again.
        mShowDialogFlag = false;
        mDismissDialogFlag = false;
        if (mDialogFragment != null) {
            // The 5 ms delay puts this after a show posted with 0 delay just before it, because
            // the handler runs tasks in due-time order, so show then dismiss called back to back
            // shows and then hides.
            XGApplication.getHandler().postDelayed(new DismissProgressRunnable(this), 5);
        }

    }

    /**
     * True only when the dialog exists, has created its Dialog, and that Dialog is on screen.
     */
    public boolean isProgressShowing() {
        if (mDialogFragment != null && mDialogFragment.getDialog() != null && mDialogFragment.getDialog().isShowing()) {
            return true;
        }
        return false;
    }

    protected void onNewIntent(Intent intent) {
    }

    protected CommonHeader getHeader() {
        return null;
    }

    protected ListView getListViewForHeader() {
        return null;
    }

    protected void getDetailResult(Intent intent, ListView listView) {
        // Refreshes a three-column subject grid from a detail page's result; the intent must carry
        // subject_ids, since a null list fails the loop, and position / 3 gives the target row.
        int lastRow = 0;
        ArrayList<String> subjectIds = intent.getStringArrayListExtra("subject_ids");
        /*每行3个，算出所在行*/
        int targetRow = intent.getIntExtra("position", 0) / 3;
        // Header rows are subtracted so rows count from the first grid row; for example, one
        // header with first visible position 0 gives -1, which is clamped to 0 below.
        int firstVisibleRow = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        int lastVisibleRow = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
        if (firstVisibleRow <= 0) {
            firstVisibleRow = 0;
        }
        // lastRow stays 0 when no grid row past the first is visible.
        if (lastVisibleRow > 0) {
            lastRow = lastVisibleRow;
        }
        // Grid contents are replaced by the subjects for the returned ids, in order, looked up in
        // EntityPool.
        ArrayList list = new ArrayList<>();
        for (String subjectId : subjectIds) {
            list.add(EntityPool.getSubject(subjectId));
        }
        ListAdapter listAdapter = listView.getAdapter();
        SubjectGridAdapter adapter;
        // With header views the ListView wraps the adapter, so the grid adapter is unwrapped
        // first; either way it must be a SubjectGridAdapter.
        if (listAdapter instanceof HeaderViewListAdapter) {
            adapter = (SubjectGridAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
        } else {
            adapter = (SubjectGridAdapter) listView.getAdapter();
        }
        adapter.getDataManager().getArray().clear();
        adapter.getDataManager().getArray().addAll(list);
        // Target row already on screen, so a redraw is enough; for example, position 7 is row 2,
        // and with visible rows 0 to 3 only notify runs.
        if (targetRow >= firstVisibleRow && targetRow <= lastRow) {
            adapter.notifyDataSetChanged();
        } else {
            // Otherwise the adapter is reset and the target row is placed at the bottom: with 3 dp
            // = 9 px and a 1080 px screen, rowHeight = 9 + (1080 - 18) / 3 = 363, so the row's top
            // sits 363 px above the list's bottom.
            listView.setAdapter(adapter);
            /*按屏幕宽度算出一行的高度，把目标行滚动到底部*/
            int spacing = ScreenUtils.dpToPx(3.0F, getActivity());
            int rowHeight = spacing + (ScreenUtils.getScreenWidth(getActivity()) - spacing * 2) / 3;
            listView.setSelectionFromTop(listView.getHeaderViewsCount() + targetRow, listView.getHeight() - rowHeight);
        }
    }

    /*是否允许点击空白区域隐藏键盘,子类可以override*/
    public boolean allowHideKeyboardOnTouchEvent() {
        // Read for the top page through FragmentStackFragment.allowHideKeyboardOnTouchEvent2.
        return true;
    }

    /**
     * Pending task from detachRootView, kept so a later detach or onResume can cancel it.
     */
    Runnable mDetachRootViewRunnable;

    protected void detachRootView(View rootView) {
        // Acts only inside a FragmentStackFragment: on the selected tab a DetachRootViewRunnable
        // is posted for 300 ms later and replaces any pending one; on an unselected tab the view
        // is removed from its parent right away.
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentStackFragment) {
            if (((FragmentStackFragment) parent).isTabSelected()) {
                removeDetachRootViewRunnable();
                mDetachRootViewRunnable = new DetachRootViewRunnable(this, rootView);
                XGApplication.getHandler().postDelayed(mDetachRootViewRunnable, 300);
            } else {
                if (rootView != null && rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
            }
        }
    }

    private void removeDetachRootViewRunnable() {
        // Removes only the posted callback; the field keeps its reference.
        if (mDetachRootViewRunnable != null) {
            XGApplication.getHandler().removeCallbacks(mDetachRootViewRunnable);
        }
    }

    /**
     * These tab bar calls need the activity to be a PageNavigator: its onMoreClicked and
     * isAtBottom slide the tab bar in and out, isCollapsed and isExpanded show and hide it at once.
     */
    public boolean hideTabBar() {
        return ((PageNavigator) getActivity()).isAtBottom();
    }

    public boolean hideTabBarWithoutAnimation() {
        return ((PageNavigator) getActivity()).isExpanded();
    }

    public boolean showTabBarWithoutAnimation() {
        return ((PageNavigator) getActivity()).isCollapsed();
    }

    public boolean showTabBar() {
        return ((PageNavigator) getActivity()).onMoreClicked();
    }

    public int getRequestCode() {
        return mRequestCode;
    }

}
