/*
 * Stand-in for the outside Android-PullToRefresh library (not served by Maven Central): turns a list's overscroll
 * at either end into a show of the loading indicator, which springs back when the fling ends.
 */
package com.handmark.pulltorefresh.library;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

public final class OverscrollHelper {

    static final float DEFAULT_OVERSCROLL_SCALE = 1f;

    public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
                                    final int deltaY, final int scrollY, final int scrollRange,
                                    final boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, scrollRange, 0, DEFAULT_OVERSCROLL_SCALE, isTouchEvent);
    }

    public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
                                    final int deltaY, final int scrollY, final int scrollRange, final int fuzzyThreshold,
                                    final float scaleFactor, final boolean isTouchEvent) {
        final int deltaValue, currentScrollValue, scrollValue;
        if (view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.HORIZONTAL) {
            deltaValue = deltaX;
            scrollValue = scrollX;
            currentScrollValue = view.getScrollX();
        } else {
            deltaValue = deltaY;
            scrollValue = scrollY;
            currentScrollValue = view.getScrollY();
        }
        // Only flings (not touches) of an enabled, idle view move the indicator.
        if (view.isPullToRefreshOverScrollEnabled() && !view.isRefreshing()) {
            final Mode mode = view.getMode();
            if (mode.permitsPullToRefresh() && !isTouchEvent && deltaValue != 0) {
                final int newScrollValue = (deltaValue + scrollValue);
                if (newScrollValue < (0 - fuzzyThreshold)) {
                    if (mode.showHeaderLoadingLayout()) {
                        if (currentScrollValue == 0) {
                            view.setState(State.OVERSCROLLING);
                        }
                        view.setHeaderScroll((int) (scaleFactor * (currentScrollValue + newScrollValue)));
                    }
                } else if (newScrollValue > (scrollRange + fuzzyThreshold)) {
                    if (mode.showFooterLoadingLayout()) {
                        if (currentScrollValue == 0) {
                            view.setState(State.OVERSCROLLING);
                        }
                        view.setHeaderScroll((int) (scaleFactor * (currentScrollValue + newScrollValue - scrollRange)));
                    }
                } else if (Math.abs(newScrollValue) <= fuzzyThreshold
                        || Math.abs(newScrollValue - scrollRange) <= fuzzyThreshold) {
                    view.setState(State.RESET);
                }
            } else if (isTouchEvent && State.OVERSCROLLING == view.getState()) {
                view.setState(State.RESET);
            }
        }
    }

    static boolean isAndroidOverScrollEnabled(View view) {
        return view.getOverScrollMode() != View.OVER_SCROLL_NEVER;
    }
}
