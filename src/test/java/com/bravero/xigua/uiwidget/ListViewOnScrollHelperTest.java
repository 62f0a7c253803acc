/*
 * Checks ListViewOnScrollHelper against a real ListView of 40 rows in a 480x400 window. scrollTo
 * places the list at a row and offset, lays it out synchronously and hands the helper one onScroll
 * call built from the visible range, as a scroll listener would get it. The listener records each
 * report into calls. Each test then compares the whole sequence as one string, which checks order
 * and count, not just presence.
 */
package com.bravero.xigua.uiwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The scroll direction the list screens load more on: every new first row while the rows move up reports
 * onScrollUp (with the position the screens compare against the end), moving back reports onScrollDown; after
 * setScollHeight the next movement is held back until it adds up, and setNofifyFlag reports without movement.
 */
@RunWith(RobolectricTestRunner.class)
public class ListViewOnScrollHelperTest {

    private ListView list;
    private ListViewOnScrollHelper helper;
    /**
     * Filled in arrival order with "up first/total" or "down first".
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 400));
        helper = new ListViewOnScrollHelper(new ListViewOnScrollHelper.OnScrollUpDownListener() {
            @Override
            public void onScrollUp(AbsListView view, int first, int visible, int total) {
                calls.add("up " + first + "/" + total);
            }

            @Override
            public void onScrollDown(AbsListView view, int first, int visible, int total) {
                calls.add("down " + first);
            }
        });
    }

    /**
     * A negative top puts the row partly above the list's edge: (0, -10) keeps row 0 first but
     * moved up 10 px. The visible count is last − first + 1, and the total is fixed at 40 to match
     * the adapter.
     */
    private void scrollTo(int position, int top) {
        list.setSelectionFromTop(position, top);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        shadowOf(Looper.getMainLooper()).idle();
        int first = list.getFirstVisiblePosition();
        helper.onScroll(list, first, list.getLastVisiblePosition() - first + 1, 40);
    }

    @Test
    public void rowsMovingUpReportUpAndBackReportsDown() {
        // Trace: (0,0) reports up 0/40. (0,-10) keeps the same first row and reports nothing.
        // (1,0) and (2,0) are new first rows moving up. Back to (1,0) reports down 1.
        scrollTo(0, 0);
        scrollTo(0, -10);
        scrollTo(1, 0);
        scrollTo(2, 0);
        scrollTo(1, 0);
        assertEquals("[up 0/40, up 1/40, up 2/40, down 1]", calls.toString());
    }

    @Test
    public void heldBackMovementAndForcedReport() {
        scrollTo(0, 0);
        // With 30 set, moves of 10 and 20 px from the starting position stay silent, and 35 px
        // produces one up report.
        helper.setScollHeight(30);
        scrollTo(0, -10);
        scrollTo(0, -20);
        assertEquals("[]", calls.toString());
        scrollTo(0, -35);
        assertEquals("[up 0/40]", calls.toString());

        // After the flag, the same position, with no movement, reports up once more.
        helper.setNofifyFlag();
        scrollTo(0, -35);
        assertEquals("[up 0/40, up 0/40]", calls.toString());
    }
}
