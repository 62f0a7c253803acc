/*
 * Drives PullToRefreshSectionListView with synthetic touch drags on a three-row list 800 px tall,
 * so the content does not fill the view and both its start and its end are reached without
 * scrolling. A listener with two callbacks logs each refresh in calls, and each test checks that
 * log together with the widget's State and Mode. Every mode change is followed by layout(),
 * because measuring and layout are done by hand rather than in a frame.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The refresh states of the feed's pull-to-refresh section list: a pull past the indicator refreshes from the
 * start, a pull at the end loads more, a short pull springs back, and onRefreshComplete resets.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshSectionListViewTest {

    private PullToRefreshSectionListView list;
    /**
     * Callbacks in call order; toString gives "[down]" after one pull-down refresh.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        list = new PullToRefreshSectionListView(activity);
        // A fixed 800 px height, which three list rows do not fill.
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            rows.add("row " + i);
        }
        list.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, rows));
        // OnRefreshListener2 has separate callbacks for pulling from the start and from the end,
        // which is how the tests tell the two apart.
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedSectionListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
                calls.add("up");
            }
        });
        layout();
    }

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down, ten evenly spaced moves and an up, all at x 100, as a parent view would. A
     * move reaches onTouchEvent only once onInterceptTouchEvent has claimed the gesture, so moves
     * it declines are dropped. Then 40 idle steps of 20 ms, 800 ms of looper time in all, let any
     * spring-back or scroll animation finish.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0);
        list.onInterceptTouchEvent(down);
        list.onTouchEvent(down);
        for (int i = 1; i <= 10; i++) {
            // Step i lies i tenths of the way, so 100 to 700 gives 160, 220, ... up to 700.
            float y = fromY + (toY - fromY) * i / 10f;
            MotionEvent move = MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0);
            if (!list.onInterceptTouchEvent(move)) {
                continue;
            }
            list.onTouchEvent(move);
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void longPullDownRefreshesAndCompleteResets() {
        list.setMode(Mode.BOTH);
        layout();
        // A 600 px pull down from the top triggers onPullDownToRefresh, and the view stays
        // REFRESHING until it is told the refresh is done.
        drag(100, 700);
        assertEquals("[down]", calls.toString());
        assertEquals(State.REFRESHING, list.getState());
        assertTrue(list.isRefreshing());

        // onRefreshComplete ends the refresh and returns the state to RESET.
        list.onRefreshComplete();
        assertEquals(State.RESET, list.getState());
        assertFalse(list.isRefreshing());
    }

    @Test
    public void pullUpAtTheEndLoadsMore() {
        list.setMode(Mode.BOTH);
        layout();
        // Dragging up from 700 to 100 on a list already at its end calls onPullUpToRefresh and
        // makes PULL_FROM_END the current mode.
        drag(700, 100);
        assertEquals("[up]", calls.toString());
        assertEquals(Mode.PULL_FROM_END, list.getCurrentMode());
    }

    @Test
    public void pullUpShowsTheLoadingRowAtTheEndOfTheList() {
        list.setMode(Mode.BOTH);
        layout();
        // Drawn once, as the window draws it on screen, then laid out again.
        list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        layout();
        drag(700, 100);
        assertEquals("[up]", calls.toString());
        // isShown needs the footer frame's first child and all of its ancestors to be visible
        // while more is loading.
        View loading = list.mLvFooterLoadingFrame.getChildAt(0);
        assertTrue("no loading row while loading more", loading.isShown());
    }

    @Test
    public void shortPullSpringsBackWithoutRefresh() {
        // A 30 px pull in the default mode stays short: no callback runs, and the state is RESET
        // again after drag's idle time.
        drag(100, 130);
        assertTrue(calls.isEmpty());
        assertEquals(State.RESET, list.getState());
    }

    @Test
    public void disabledModeIgnoresPulls() {
        // With DISABLED no callback runs, even for a 600 px pull.
        list.setMode(Mode.DISABLED);
        layout();
        drag(100, 700);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void manualRefreshWithoutScrollCallsListenerAtOnce() {
        // With false, the refresh starts without the scroll animation. The listener runs during
        // this call, so calls already holds [down] with no looper idle.
        list.setRefreshing(false);
        assertEquals("[down]", calls.toString());
        assertEquals(State.MANUAL_REFRESHING, list.getState());
        // A second call while refreshing changes nothing.
        list.setRefreshing(false);
        assertEquals(1, calls.size());
    }
}
