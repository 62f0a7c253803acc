/*
 * Drives PinnedSectionListView directly in a 480x400 window, with a fake adapter of 50 px rows. It
 * scrolls by setSelectionFromTop, calls updatePinnedSection by hand, and reads the result from
 * getPinnedSectionPosition and mTranslateY. Every scroll is followed by an explicit measure,
 * layout and looper idle, because the visible positions change only after a layout pass.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Section pinning of the feed and friend lists: the section row that the first visible row belongs to stays
 * drawn at the top; none is pinned while the section row itself sits at the top or before the first section.
 */
@RunWith(RobolectricTestRunner.class)
public class PinnedSectionListViewTest {

    /** Rows 0, 10, 20, ... are section headers (view type 1); the others are items. Every row is 50 px. */
    static class SectionAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        final int count;
        /**
         * Position of the first header; rows before it are plain items, so firstSection 5 gives
         * headers at 5, 15, 25 and so on.
         */
        final int firstSection;

        SectionAdapter(int count, int firstSection) {
            this.count = count;
            this.firstSection = firstSection;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only the header type is pinned; the list passes in the type it got from
            // getItemViewType.
            return viewType == 1;
        }

        @Override
        public int getViewTypeCount() {
            // Two types, so the list keeps separate recycled views for headers and items.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Headers are every tenth row counted from firstSection: with firstSection 5, position
            // 15 gives (15-5)%10 == 0 and type 1, while position 2 lies before firstSection and is
            // type 0.
            return position >= firstSection && (position - firstSection) % 10 == 0 ? 1 : 0;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Both types are plain TextViews, so a recycled view of either type can be cast and
            // reused.
            TextView view = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
            view.setText((getItemViewType(position) == 1 ? "Section " : "Row ") + position);
            // A fixed 50 px height makes row tops predictable; the 400 px window shows eight rows.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return view;
        }
    }

    private PinnedSectionListView list;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null AttributeSet means no XML attributes apply.
        list = new PinnedSectionListView(activity, null);
        // A zero divider keeps rows exactly 50 px apart, so row offsets are multiples of 50.
        list.setDividerHeight(0);
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 400));
    }

    private void show(SectionAdapter adapter) {
        list.setAdapter(adapter);
        layout();
    }

    private void layout() {
        // Measures and lays out at exactly 480x400 by hand instead of waiting for a frame, then
        // idles the main looper so posted work runs.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scrollTo(int position, int offset) {
        // setSelectionFromTop takes effect only at the next layout, so layout runs before the
        // visible range is read.
        list.setSelectionFromTop(position, offset);
        layout();
        // Passes the first visible position and the visible row count, the same pair an
        // AbsListView scroll callback reports.
        list.updatePinnedSection(list.getFirstVisiblePosition(),
                list.getLastVisiblePosition() - list.getFirstVisiblePosition() + 1);
    }

    @Test
    public void sectionOfTheFirstVisibleRowIsPinned() {
        show(new SectionAdapter(60, 0));
        scrollTo(13, 0);
        // Row 13 at the top belongs to section 10, the nearest header at or above it.
        assertEquals(10, list.getPinnedSectionPosition());
        scrollTo(27, 0);
        assertEquals(20, list.getPinnedSectionPosition());
    }

    @Test
    public void sectionRowAtTheTopIsNotPinnedTwice() {
        show(new SectionAdapter(60, 0));
        scrollTo(10, 0);
        assertEquals(-1, list.getPinnedSectionPosition());
        // Scrolled half a row past it: it is pinned.
        scrollTo(10, -25);
        assertEquals(10, list.getPinnedSectionPosition());
    }

    @Test
    public void rowsBeforeTheFirstSectionPinNothing() {
        show(new SectionAdapter(60, 5));
        scrollTo(2, 0);
        // With headers at 5, 15, ..., row 2 comes before all of them, so nothing is pinned; row 8
        // belongs to section 5.
        assertEquals(-1, list.getPinnedSectionPosition());
        scrollTo(8, 0);
        assertEquals(5, list.getPinnedSectionPosition());
    }

    @Test
    public void nextSectionPushesThePinnedOneUp() {
        show(new SectionAdapter(60, 0));
        // Row 19 at the top, cut by 30 px: section 20 is 20 px below the top, inside the pinned row's 50 px.
        scrollTo(19, -30);
        assertEquals(10, list.getPinnedSectionPosition());
        // Row 19's top at -30 puts section 20's top at 20 px. The pinned 50 px row therefore
        // overlaps it by 30 px and is shifted up by 20 - 50 = -30.
        assertEquals(-30, list.mTranslateY);
    }
}
