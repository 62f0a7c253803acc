/*
 * Shows a pull-to-refresh list of notifications, managed by a NotificationHolder, with an empty
 * view shown in place of the list when the adapter has no rows. Each constructor runs initView,
 * which only looks up the list and the empty view. initData must then be called, after setFragment
 * because it passes mFragmentBase on, before loadData, notifyDataSetChanged, scrolling or
 * onScroll, since all of them dereference mNotificationHolder. mIsPaused is set by
 * dismissCommentDialog and cleared by notifyDataSetChanged, and onResume schedules a delayed
 * scroll-to-top and reload while the current user has unread notifications.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.holder.NotificationItemViewHolder;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.util.KeyboardUtil;

public class FriendMessageView extends FrameLayout implements AbsListView.OnScrollListener, CommentDialog.CommentDialogLocationChangeListener {
    private CommentDialog mCommentDialog;
    public Context mContext;
    public FragmentBase mFragmentBase;
    private boolean mIsPaused;
    public CommonEmptyView mNoContentView;
    NotificationHolder mNotificationHolder;
    private PullToRefreshListView mNotificationListView;
    /**
     * Kept as one instance so onResume can remove a pending post of it before posting it again.
     */
    private Runnable mResumeRunnable = new Runnable() {
        public void run() {
            FriendMessageView.this.scrollToTop();
            FriendMessageView.this.loadData();
        }
    };

    public FriendMessageView(Context context) {
        super(context);
        initView(context);
    }

    public FriendMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FriendMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * True only when the subject is non-null, has a user and is not deleted, and the comment is
     * non-null with both a subject and a user; a null subject or comment gives false.
     */
    private boolean canReplyComment(XGSubject subject, XGComment destComment) {
        boolean correctSubject;
        boolean correctComment = false;
        if (subject == null || subject.user == null || subject.isDeleted()) {
            correctSubject = false;
        } else {
            correctSubject = true;
        }
        if (destComment != null && destComment.subject != null && destComment.user != null) {
            correctComment = true;
        }
        if (correctSubject && correctComment) {
            return true;
        }
        return false;
    }

    private void initView(Context context) {
        this.mContext = context;
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.xigua_following_list, this);
        this.mNotificationListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        this.mNoContentView = (CommonEmptyView) view.findViewById(R.id.no_content);
    }


    private void loadData(boolean showLoading) {
        // mIsVisited gets the opposite of showLoading, so the public loadData, which passes true,
        // marks the holder as not visited before it is shown.
        this.mNotificationHolder.mIsVisited = !showLoading;
        switchToNotification();
    }

    private void switchToNotification() {
        this.mNotificationHolder.show();
    }

    /**
     * Hides the data view and calls refreshDone(true) on the empty view when the adapter has no
     * items; otherwise shows the data view and calls refreshDone(false).
     */
    public static void switchViewByContent(BaseAdapter adapter, View dataView, CommonEmptyView noDataView) {
        if (adapter.isEmpty()) {
            dataView.setVisibility(View.GONE);
            noDataView.refreshDone(true);
            return;
        }
        dataView.setVisibility(View.VISIBLE);
        noDataView.refreshDone(false);
    }

    public void dismissCommentDialog() {
        this.mIsPaused = true;
        // Acts only on a dialog that exists and is showing. The keyboard is hidden using the edit
        // text's window token before dismissing, and an exception from either step is printed and
        // swallowed, leaving mIsPaused true.
        if (this.mCommentDialog != null && this.mCommentDialog.isShowing()) {
            try {
                KeyboardUtil.hideKeyboard(getContext(), this.mCommentDialog.getCommentEditText().getWindowToken());
                this.mCommentDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void initData() {
        // Creates the holder that every later call relies on; the empty view's retry delegates to
        // its refresh.
        this.mNotificationHolder = new NotificationHolder(this, this.mNotificationListView);
        this.mNoContentView.setFragment(this.mFragmentBase);
        this.mNoContentView.setOnRefreshExListener(new NetworkErrorView.OnRefreshExListener() {
            @Override
            public void onRefreshEx() {
                FriendMessageView.this.mNotificationHolder.refresh();
            }
        });
    }

    public void loadData() {
        loadData(true);
    }

    public void notifyDataSetChanged() {
        this.mIsPaused = false;
        this.mNotificationHolder.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reopens the dialog before handing it the result; with no dialog the result is dropped.
        if (this.mCommentDialog != null) {
            this.mCommentDialog.show();
            this.mCommentDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCommentDialogLocationChange(int position, int itemBottom, int offset, int dialogTop) {
        // Scrolls only when the item's bottom lies below the dialog's top, and only by that
        // distance. For example, a bottom at 520 under a top at 400 scrolls the list by 120.
        if (itemBottom > dialogTop) {
            this.mNotificationHolder.mListview.getRefreshableView().smoothScrollBy(itemBottom - dialogTop, 0);
        }
    }

    public void onItemClicked(XGSubject subject, XGComment reComment, int position, int type, NotificationItemViewHolder holder) {
    }

    public void onResume() {
        // Removing before posting keeps at most one pending run, so resumes less than 300 ms apart
        // restart the delay instead of stacking reloads.
        if (CurrentUserApis.getCurrentUser().unReadNotificationCount > 0) {
            XGApplication.getHandler().removeCallbacks(this.mResumeRunnable);
            XGApplication.getHandler().postDelayed(this.mResumeRunnable, 300);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once the last visible row is within 10 of the end, and only for lists of more than
        // 10 items. For example, with 30 items, first visible 15 and 5 visible, 20 <= 20 calls
        // loadMore(true). Every scroll callback inside that window calls it again.
        if (totalItemCount > 10 && totalItemCount - 10 <= firstVisibleItem + visibleItemCount) {
            this.mNotificationHolder.getAdapter().loadMore(true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void scrollToTop() {
        this.mNotificationHolder.scrollToTop();
    }

    public void setFragment(FragmentBase fragment) {
        this.mFragmentBase = fragment;
    }

    public void showViewAccordingToData() {
        this.mNotificationHolder.showViewAccordingToData();
        // Also clears mIsPaused, since notifyDataSetChanged resets it before redrawing the
        // adapter.
        notifyDataSetChanged();
    }

    public void updateFollowingDataToCache() {
        this.mNotificationHolder.updateFollowingDataToCache();
    }
}
