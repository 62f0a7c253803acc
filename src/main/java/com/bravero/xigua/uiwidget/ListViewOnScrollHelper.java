package com.bravero.xigua.uiwidget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bravero.xigua.models.XGSubject;

/**
 * Turns a list's scroll events into a direction: onScrollUp while the rows move up (towards the
 * end of the list, where the screens load more), onScrollDown while they move down. The position
 * is the first visible row and its top edge. After setScollHeight(h) the next movements are held
 * back until they add up to h pixels (used after the screens move the list themselves);
 * setNofifyFlag() makes the next scroll event report even without movement.
 */
public class ListViewOnScrollHelper {

    public interface OnScrollUpDownListener {
        void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final OnScrollUpDownListener mListener;
    private AbsListView mListView;
    private int mLastFirstVisibleItem = -1;
    private int mLastTop;
    private int mHoldBackHeight;
    private int mHeldBack;
    private boolean mNotifyFlag;
    private boolean mLastWasUp = true;
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public ListViewOnScrollHelper(OnScrollUpDownListener listener) {
        mListener = listener;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mListView = view;
        View first = view.getChildCount() > 0 ? view.getChildAt(0) : null;
        int top = first == null ? 0 : first.getTop();
        if (mLastFirstVisibleItem < 0) {
            mLastFirstVisibleItem = firstVisibleItem;
            mLastTop = top;
            if (mNotifyFlag) {
                mNotifyFlag = false;
                report(true, view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            return;
        }
        boolean up;
        int delta;
        if (firstVisibleItem != mLastFirstVisibleItem) {
            up = firstVisibleItem > mLastFirstVisibleItem;
            delta = first == null ? 0 : Math.abs(first.getHeight());
        } else if (top != mLastTop) {
            up = top < mLastTop;
            delta = Math.abs(top - mLastTop);
        } else {
            if (mNotifyFlag) {
                mNotifyFlag = false;
                report(mLastWasUp, view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            return;
        }
        mLastFirstVisibleItem = firstVisibleItem;
        mLastTop = top;
        if (mHoldBackHeight > 0 && !mNotifyFlag) {
            mHeldBack += delta;
            if (mHeldBack < mHoldBackHeight) {
                return;
            }
            mHoldBackHeight = 0;
            mHeldBack = 0;
        }
        mNotifyFlag = false;
        report(up, view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    private void report(boolean up, AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
        mLastWasUp = up;
        if (mListener == null) {
            return;
        }
        if (up) {
            mListener.onScrollUp(view, firstVisibleItem, visibleItemCount, totalItemCount);
        } else {
            mListener.onScrollDown(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mListView = view;
        mScrollState = scrollState;
    }

    public int getScrollState() {
        return mScrollState;
    }

    /** Holds back the next movements until they add up to height pixels. */
    public void setScollHeight(int height) {
        mHoldBackHeight = height;
        mHeldBack = 0;
    }

    /** The next scroll event reports, moved or not. */
    public void setNofifyFlag() {
        mNotifyFlag = true;
    }

    /** Pauses the video controllers showing in the list's rows. */
    public void pauseVideo() {
        if (mListView != null) {
            for (int i = 0; i < mListView.getChildCount(); i++) {
                pauseIn(mListView.getChildAt(i));
            }
        }
    }

    /** Pauses the playing video of the rows; the subject names the post being left. */
    public void pauseVideo(XGSubject subject) {
        pauseVideo();
    }

    private static void pauseIn(View view) {
        if (view instanceof VideoController) {
            VideoController controller = (VideoController) view;
            if (!controller.isSuspend()) {
                controller.setSusPend(true);
                controller.show();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                pauseIn(group.getChildAt(i));
            }
        }
    }
}
