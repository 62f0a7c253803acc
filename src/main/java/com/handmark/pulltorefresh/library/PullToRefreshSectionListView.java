/*
 * Pull-to-refresh wrapper around a PinnedSectionListView. When list-view extras are on, it can
 * show its loading indicators inside the list itself. handleStyledAttributes adds a header loading
 * view to the list as a header and builds a footer loading view inside mLvFooterLoadingFrame. The
 * inner list adds that frame as its footer later: in setAdapter before KitKat, or on the first
 * draw. During a refresh with a non-empty adapter, onRefreshing hides the wrapper's own header or
 * footer layout and shows the in-list one. onReset swaps them back and realigns the scroll.
 * createListView chooses the SDK 9 subclass, which forwards over-scroll to OverscrollHelper.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.bravero.xigua.R;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class PullToRefreshSectionListView extends PullToRefreshAdapterViewBase<PinnedSectionListView> {

    /**
     * Created in handleStyledAttributes only when extras are enabled, and null otherwise. Every
     * use is guarded by mListViewExtrasEnabled.
     */
    private LoadingLayout mHeaderLoadingView;
    private LoadingLayout mFooterLoadingView;

    /**
     * Read from ptrListViewExtrasEnabled, default true. When false, the proxy, refresh and reset
     * overrides fall back to the base behaviour.
     */
    private boolean mListViewExtrasEnabled;

    /**
     * Frame that InternalListView adds to the list as its footer. It holds mFooterLoadingView and,
     * below Honeycomb, any footer views that callers add.
     */
    FrameLayout mLvFooterLoadingFrame;

    public PullToRefreshSectionListView(Context context) {
        super(context);
    }

    public PullToRefreshSectionListView(Context context,
                                        Mode mode) {
        super(context, mode);
    }

    public PullToRefreshSectionListView(Context context,
                                        Mode mode,
                                        AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    public PullToRefreshSectionListView(Context context,
                                        AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected LoadingLayoutProxy createLoadingLayoutProxy(
            final boolean includeStart, final boolean includeEnd) {
        // Adds the in-list loading views to the proxy, each only if that end's mode shows a
        // loading layout. Anything applied through the proxy then reaches them as well as the
        // wrapper's own layouts.
        LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(includeStart,
                includeEnd);

        if (mListViewExtrasEnabled) {
            final Mode mode = getMode();

            if (includeStart && mode.showHeaderLoadingLayout()) {
                proxy.addLayout(mHeaderLoadingView);
            }
            if (includeEnd && mode.showFooterLoadingLayout()) {
                proxy.addLayout(mFooterLoadingView);
            }
        }

        return proxy;
    }

    @Override
    protected PinnedSectionListView createRefreshableView(Context context,
                                                     AttributeSet attrs) {
        final PinnedSectionListView lv = createListView(context, attrs);

        // Set it to this so it can be used in ListActivity/ListFragment
        lv.setId(android.R.id.list);
        return lv;
    }

    @TargetApi(9)
    protected PinnedSectionListView createListView(Context context, AttributeSet attrs) {
        final PinnedSectionListView lv;
        // Gingerbread (API 9) added overScrollBy, which InternalListViewSDK9 overrides. Older
        // devices get the plain subclass.
        if (VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD) {
            lv = new InternalListViewSDK9(context, attrs);
        } else {
            lv = new InternalListView(context, attrs);
        }
        return lv;
    }

    @Override
    protected void handleStyledAttributes(TypedArray a) {
        super.handleStyledAttributes(a);

        // Extras are on unless the attribute says otherwise.
        mListViewExtrasEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrListViewExtrasEnabled, true);

        if (mListViewExtrasEnabled) {
            // Full width, wrapped height, centred horizontally. Both loading views use these
            // params inside their frames.
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL);

            // Create Loading Views ready for use later
            FrameLayout frame = new FrameLayout(getContext());
            mHeaderLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
            // Starts as GONE, so the in-list header takes no space until onRefreshing shows it.
            mHeaderLoadingView.setVisibility(View.GONE);
            frame.addView(mHeaderLoadingView, lp);
            // Added as a non-selectable header with no data, so it is list position 0, which
            // setSelection(0) in onRefreshing and onReset targets.
            mRefreshableView.addHeaderView(frame, null, false);

            // The footer frame is not added to the list here. InternalListView adds it in
            // setAdapter before KitKat, or on the first draw.
            mLvFooterLoadingFrame = new FrameLayout(getContext());
            mFooterLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_END, a);
            mFooterLoadingView.setVisibility(View.GONE);
            mLvFooterLoadingFrame.addView(mFooterLoadingView, lp);

            // Enable scrolling while refreshing unless the attribute is set
            if (!a.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
                // Applies only when the layout leaves this attribute unset, so an explicit value
                // is not overridden here.
                setScrollingWhileRefreshingEnabled(true);
            }
        }
    }


    /**
     * Section list view that hosts the footer loading frame.
     */
    class InternalListView extends PinnedSectionListView {

        /**
         * Ensures mLvFooterLoadingFrame is added only once. Whichever of setAdapter or
         * dispatchDraw adds it first sets this flag.
         */
        private boolean mAddedLvFooter = false;

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            /**
             * ListView may throw when Header/Footer Views are used and the
             * list is empty, so the exception is swallowed here.
             */
            try {
                // The first draw adds the footer frame if setAdapter has not. On KitKat and later
                // this is the only place it is added.
                if (!mAddedLvFooter && null != mLvFooterLoadingFrame) {
                    mAddedLvFooter = true;
                    super.addFooterView(mLvFooterLoadingFrame);
                }

                super.dispatchDraw(canvas);
            } catch (IndexOutOfBoundsException e) {
                if (DEBUG) {
                    Log.d(LOG_TAG,
                            "Cancelled Inevitable Exception",
                            e);
                }
            }
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            // From KitKat the footer is not added here. Only dispatchDraw adds it, on the first
            // draw.
            if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
                // From KitKat on, ListView accepts footers after setAdapter, so the adapter is set
                // directly and dispatchDraw adds the frame.
                super.setAdapter(adapter);
            } else {
                // Add the Footer View at the last possible moment
                if (null != mLvFooterLoadingFrame && !mAddedLvFooter) {
                    // On earlier versions the frame is added before the adapter is set. A failure
                    // is only logged, but the footer still counts as added, so dispatchDraw does
                    // not try again.
                    try {
                        super.addFooterView(mLvFooterLoadingFrame);
                    } catch (Throwable throwable) {
                        if (DEBUG) Log.e("XGCUSTOM", "addLoadingFooterView:", throwable);
                    }
                    mAddedLvFooter = true;
                }

                super.setAdapter(adapter);
            }
        }

        @Override
        public void addFooterView(View v) {
            // Below Honeycomb, caller footers go inside mLvFooterLoadingFrame, so the list keeps a
            // single footer. If the frame does not exist, the view is not added anywhere.
            if (VERSION.SDK_INT < VERSION_CODES.HONEYCOMB) {
                if (null != mLvFooterLoadingFrame) {
                    mLvFooterLoadingFrame.addView(v,
                            new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            } else {
                super.addFooterView(v);
            }
        }
    }

    @TargetApi(9)
    class InternalListViewSDK9 extends InternalListView {

        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                       int scrollY, int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // Calls super first, so the list keeps its normal over-scroll result. OverscrollHelper
            // then applies the same deltas to the wrapper.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY,
                    scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                    maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(PullToRefreshSectionListView.this, deltaX, scrollX, deltaY, scrollY,
                    getScrollRange(), isTouchEvent);

            return returnValue;
        }

        /**
         * Amount by which the first child is taller than the visible area.
         */
        private int getScrollRange() {
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // Example: a 1200 px first child in an 800 px list with 20 px top and bottom
                // padding gives 1200 - (800 - 40) = 440. A shorter child gives 0 through Math.max.
                scrollRange = Math.max(0, child.getHeight()
                        - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }
    }

    @Override
    protected void onRefreshing(final boolean doScroll) {
        ListAdapter adapter = mRefreshableView.getAdapter();

        // Falls back to the base behaviour when extras are off, when the wrapper should not show a
        // view while refreshing, or when there is no data. Otherwise the in-list loading view
        // replaces the wrapper's.
        if (!mListViewExtrasEnabled || !getShowViewWhileRefreshing() || null == adapter || adapter.isEmpty()) {
            super.onRefreshing(doScroll);
        } else {
            /**
             * The ListView's own loading view is shown instead, so the
             * base class must not scroll.
             */
            super.onRefreshing(false);

            final LoadingLayout origLoadingView, listViewLoadingView, oppositeListViewLoadingView;
            final int selection, scrollToY;

            // MANUAL_REFRESH_ONLY follows the same footer path as a pull from the end.
            switch (getCurrentMode()) {
                case MANUAL_REFRESH_ONLY:
                case PULL_FROM_END:
                    origLoadingView = getFooterLayout();
                    listViewLoadingView = mFooterLoadingView;
                    oppositeListViewLoadingView = mHeaderLoadingView;
                    // The list count includes the header and footer views, so the last position is
                    // the footer frame.
                    selection = mRefreshableView.getCount() - 1;
                    // The footer's size is taken off the wrapper offset, because the loading view
                    // now sits in the list. For example, scrollY 150 with a 120 px footer gives
                    // 30.
                    scrollToY = getScrollY() - getFooterSize();
                    break;
                case PULL_FROM_START:
                default:
                    origLoadingView = getHeaderLayout();
                    listViewLoadingView = mHeaderLoadingView;
                    oppositeListViewLoadingView = mFooterLoadingView;
                    selection = 0;
                    // The header case adds the size instead. For example, scrollY -150 with a 120
                    // px header gives -30.
                    scrollToY = getScrollY() + getHeaderSize();
                    break;
            }

            // Hide our original Loading View
            origLoadingView.reset();
            origLoadingView.hideAllViews();

            // Keeps only one in-list loading view visible, even if the other was left shown.
            oppositeListViewLoadingView.setVisibility(View.GONE);

            // Show the ListView Loading View and set it to refresh.
            listViewLoadingView.setVisibility(View.VISIBLE);
            listViewLoadingView.refreshing();

            if (doScroll) {
                // Make sure the ListView is scrolled to show the loading
                // header/footer
                disableLoadingLayoutVisibilityChanges();
                setHeaderScroll(scrollToY);
                mRefreshableView.setSelection(selection);
                smoothScrollTo(0);
            }
        }
    }

    @Override
    protected void onReset() {
        // With extras off, no in-list view was ever shown, so the base reset is enough.
        if (!mListViewExtrasEnabled) {
            super.onReset();
            return;
        }

        final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
        final int scrollToHeight, selection;
        final boolean scrollLvToEdge;

        switch (getCurrentMode()) {
            case MANUAL_REFRESH_ONLY:
            case PULL_FROM_END:
                originalLoadingLayout = getFooterLayout();
                listViewLoadingLayout = mFooterLoadingView;
                // The footer row is the target. scrollLvToEdge is true only when the last visible
                // position is within one row of it. For example, with count 30 the selection is
                // 29, so a last visible position of 28 or 29 qualifies.
                selection = mRefreshableView.getCount() - 1;
                scrollToHeight = getFooterSize();
                scrollLvToEdge = Math.abs(mRefreshableView.getLastVisiblePosition() - selection) <= 1;
                break;
            case PULL_FROM_START:
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = mHeaderLoadingView;
                // Negative, so that after the swap the wrapper offset points the opposite way from
                // the footer case, by the header's height.
                scrollToHeight = -getHeaderSize();
                selection = 0;
                // For example, first visible positions 0 or 1 count as at the edge, and 2 does
                // not.
                scrollLvToEdge = Math.abs(mRefreshableView.getFirstVisiblePosition() - selection) <= 1;
                break;
        }

        // If the ListView header loading layout is showing, then we need to
        // flip so that the original one is showing instead
        if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {

            // Set our Original View to Visible
            originalLoadingLayout.showInvisibleViews();

            // Hide the ListView Header/Footer
            listViewLoadingLayout.setVisibility(View.GONE);

            /**
             * Scroll so the View is at the same Y as the ListView header/footer,
             * but only scroll if: we've pulled to refresh, it's positioned correctly
             */
            if (scrollLvToEdge && getState() != State.MANUAL_REFRESHING) {
                mRefreshableView.setSelection(selection);
                setHeaderScroll(scrollToHeight);
            }
        }

        // Finally, call up to super
        super.onReset();
    }
}
