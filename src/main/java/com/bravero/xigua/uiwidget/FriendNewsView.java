/*
 * Shows a pull-to-refresh news list through a NewsHolder. Each constructor runs init, which
 * inflates the layout and creates the holder at once, so the list works right after construction.
 * The empty view is only looked up and wired when setFragment is called, which gives it the
 * fragment and a retry that refreshes the holder. onPause sets mIsPaused and closes an open
 * comment dialog, and onResume clears it and redraws the adapter; loadData and onNewIntent both
 * show the holder.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.util.KeyboardUtil;

public class FriendNewsView extends FrameLayout implements AbsListView.OnScrollListener, CommentDialog.CommentDialogLocationChangeListener {
    private CommentDialog mCommentDialog;
    public Context mContext;
    public CommonEmptyView mEmptyView;
    public FragmentBase mFragmentBase;
    private boolean mIsPaused;
    NewsHolder mNewsHolder;
    private PullToRefreshListView mNewsListView;
    private View mView;

    public FriendNewsView(Context context) {
        super(context);
        init(context);
    }

    public FriendNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FriendNewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from setFragment, so mEmptyView stays null until then; calling setFragment again
     * repeats the lookup and replaces the retry listener.
     */
    private void initNoContentView() {
        this.mEmptyView = (CommonEmptyView) this.mView.findViewById(R.id.no_content);
        this.mEmptyView.setFragment(this.mFragmentBase);
        this.mEmptyView.setOnRefreshExListener(new NetworkErrorView.OnRefreshExListener() {
            @Override
            public void onRefreshEx() {
               mNewsHolder.refresh();
            }
        });
    }

    private void switchToNotification() {
        this.mNewsHolder.show();
    }

    protected int getSoftInputMode() {
        // The two flags are combined with bitwise OR, giving 50.
        return 2 | 48;
    }

    public void init(Context context) {
        this.mContext = context;
        this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.xigua_friend_news, this);
        this.mNewsListView = (PullToRefreshListView) this.mView.findViewById(R.id.pull_refresh_list);
        // The holder exists before mEmptyView, which is only set later by setFragment.
        this.mNewsHolder = new NewsHolder(this, this.mNewsListView);
    }


    public void loadData() {
        switchToNotification();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.mCommentDialog != null) {
            this.mCommentDialog.show();
            this.mCommentDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCommentDialogLocationChange(int position, int itemBottom, int offset, int dialogTop) {
        if (itemBottom > dialogTop) {
            // Scrolls only by the part of the item below the dialog. For example, a bottom at 380
            // under a top at 300 scrolls by 80.
            this.mNewsHolder.mListview.getRefreshableView().smoothScrollBy(itemBottom - dialogTop, 0);
        }
    }

    public void onNewIntent(Intent event) {
        // Unlike loadData, clears mIsVisited first, so the holder is shown as not yet visited.
        this.mNewsHolder.mIsVisited = false;
        switchToNotification();
    }

    public void onPause() {
        this.mIsPaused = true;
        // Acts only on a dialog that exists and is showing. Exceptions from hiding the keyboard or
        // dismissing are printed and swallowed, and mIsPaused stays true either way.
        if (this.mCommentDialog != null && this.mCommentDialog.isShowing()) {
            try {
                KeyboardUtil.hideKeyboard(getContext(), this.mCommentDialog.getCommentEditText().getWindowToken());
                this.mCommentDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void onResume() {
        this.mIsPaused = false;
        this.mNewsHolder.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once the last visible row is within 10 of the end, and only for lists of more than
        // 10 items. For example, with 12 items, first visible 0 and 2 visible, 2 <= 2 calls
        // loadMore(true).
        if (totalItemCount > 10 && totalItemCount - 10 <= firstVisibleItem + visibleItemCount) {
            this.mNewsHolder.getAdapter().loadMore(true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void scrollToTop() {
        this.mNewsHolder.scrollToTop();
    }

    public void setFragment(FragmentBase fragment) {
        this.mFragmentBase = fragment;
        initNoContentView();
    }
}
