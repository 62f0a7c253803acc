/*
 * Each test builds one widget on a plain Activity that has been created and resumed. It drives the
 * widget through its public methods or a click on one of its child views. Listener calls are
 * recorded as strings in calls, which starts empty in every test because JUnit makes a new
 * instance for each test method. Dialogs are shown before their buttons, list or rows are used.
 * Each test then asserts both what the listener received and whether the widget closed.
 */
package com.bravero.xigua.uiwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** One short check per widget job that the screens use. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void alertButtonsRunTheirListenerAndClose() {
        // The second argument is the dialog's title.
        XGAlertDialog dialog = new XGAlertDialog(activity, "Delete?");
        dialog.setMessage("Really delete this post?");
        dialog.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                calls.add("positive " + which);
            }
        }).setNegativeButton("Cancel", null);
        dialog.show();
        assertTrue(dialog.isShowing());
        // The listener gets the framework's BUTTON_POSITIVE constant as which, so the expected
        // entry is "positive" followed by that value.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("[positive " + DialogInterface.BUTTON_POSITIVE + "]", calls.toString());
        // The dialog is closed after the click even though the listener itself never dismisses it.
        assertFalse(dialog.isShowing());

        // A single button takes the place of both.
        dialog.setSingleButton("OK", null);
        assertEquals(null, dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
    }

    @Test
    public void alertItemsReportTheirIndex() {
        XGAlertDialog dialog = new XGAlertDialog(activity, "Avatar");
        dialog.setItems(new String[]{"Camera", "Album"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                calls.add("item " + which);
            }
        });
        dialog.show();
        // Position and id 1 select "Album". The listener gets index 1, counted from zero, and the
        // dialog closes.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals("[item 1]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void actionSheetRowsAreNumberedFromOneAndClose() {
        // builder() returns the sheet, so the rows added next belong to the instance that is
        // shown.
        ActionSheetDialog sheet = new ActionSheetDialog(activity).builder();
        for (final String name : new String[]{"Copy", "Report", "Delete"}) {
            sheet.addSheetItem(name, ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            calls.add(name + " " + which);
                        }
                    });
        }
        sheet.show();
        assertTrue(sheet.isShowing());
        // One child per added item, in the order added.
        LinearLayout rows = sheet.getContentLayout();
        assertEquals(3, rows.getChildCount());
        assertEquals("Report", ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(1).performClick();
        // The second row reports 2, so sheet indices count from one, unlike the alert's item
        // index.
        assertEquals("[Report 2]", calls.toString());
        assertFalse(sheet.isShowing());
        // ShadowDialog keeps the last Dialog that was shown, so a non-null value shows the sheet
        // was displayed as a Dialog.
        assertTrue(ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void searchViewReportsEveryChangeTheSearchKeyAndCancel() {
        // The listener records all four callbacks, so any extra or missing report changes the
        // expected strings.
        SearchView searchView = new SearchView(activity);
        searchView.setActionListener(new SearchView.SearchViewActionListener() {
            @Override
            public void onCancelSearch() {
                calls.add("cancel");
            }

            @Override
            public void onSearchContentChanged(String content) {
                calls.add("changed " + content);
            }

            @Override
            public void onStartSearch(String content) {
                calls.add("start " + content);
            }

            @Override
            public void onSearchViewClick() {
                calls.add("click");
            }
        });
        // With real-time search off, setText still produces exactly one change report, and the
        // search key adds a start report with the same content.
        searchView.setRealTimeSearch(false);
        searchView.getSearchEditText().setText("tag");
        searchView.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[changed tag, start tag]", calls.toString());

        calls.clear();
        searchView.setCancelButtonVisibility(View.VISIBLE);
        // The cancel button is the SearchView's last child. Clicking it empties the text, which
        // reports a change with an empty string ("changed "), then reports cancel.
        ViewGroup bar = searchView;
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        assertEquals("[changed , cancel]", calls.toString());
        assertEquals("", searchView.getSearchContent());
    }

    @Test
    public void headerTitleTapGoesToTheSpaceListener() {
        // A tap on the title text must reach the listener set for the header's space.
        CommonHeader header = new CommonHeader(activity);
        header.setSpaceOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add("top");
            }
        });
        header.getTitleTextView().setText("Feed");
        header.getTitleTextView().performClick();
        assertEquals("[top]", calls.toString());
    }

    @Test
    public void clearEditTextShowsTheMarkOnlyWithFocusAndText() {
        ClearEditText edit = new ClearEditText(activity);
        // Placed in the window so that requestFocus takes effect. Index 2 of getCompoundDrawables
        // is the right-hand drawable, where the clear mark shows.
        activity.setContentView(edit);
        edit.requestFocus();
        edit.setText("abc");
        assertNotNull(edit.getCompoundDrawables()[2]);
        edit.setText("");
        assertEquals(null, edit.getCompoundDrawables()[2]);
        // After hideClearButton, text together with focus no longer brings the mark back.
        edit.hideClearButton();
        edit.setText("abc");
        assertEquals(null, edit.getCompoundDrawables()[2]);
    }

    @Test
    public void loopPagerWrapsFromLastPageToFirst() {
        // Four banner pages. The adapter hands out the same View objects every time, so
        // instantiateItem attaches a page only when it has no parent, and destroyItem detaches it.
        LoopViewPager pager = new LoopViewPager(activity);
        activity.setContentView(pager);
        final List<View> pages = new ArrayList<View>();
        for (int i = 0; i < 4; i++) {
            TextView page = new TextView(activity);
            page.setText("banner " + i);
            pages.add(page);
        }
        pager.enableLoop(true);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                if (page.getParent() == null) {
                    container.addView(page);
                }
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        final List<Integer> selected = new ArrayList<Integer>();
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        assertEquals(0, pager.getCurrentItem());
        // Jumps to the last page without smooth scrolling.
        pager.setCurrentItem(3, false);
        assertEquals(3, pager.getCurrentItem());
        // The banner timer moves one page on from the last one.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        // Runs posted work before reading the position. Stepping from page 3 to 4 must land on 0,
        // and the last selection reported must also be 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Integer.valueOf(0), selected.get(selected.size() - 1));
    }
}
