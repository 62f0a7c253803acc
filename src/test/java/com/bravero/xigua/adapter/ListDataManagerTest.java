/*
 * Checks ListDataManager through BaseListAdapter with a manager that never answers by itself. Each
 * request stores its callback in pending and records its kind and key in lastId, and the test
 * completes it by calling onSuccess or onFailure. The done list records which completion hook ran,
 * in order. Ids are read back with ids() as a comma-separated string. The tests cover merging and
 * ordering at both ends, the reversed layout, the one-request-at-a-time rule, the prefetch flag,
 * and the server count.
 */
package com.bravero.xigua.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravero.xigua.models.XGData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The list data managers behind every list screen, driven through BaseListAdapter as the screens do: a first
 * load replaces the rows, a refresh merges new rows at the refresh end by key, a load more adds older rows at the
 * other end, one request runs at a time, and an empty or failed prefetch stops further prefetching.
 */
@RunWith(RobolectricTestRunner.class)
public class ListDataManagerTest {

    /** Answers nothing by itself: the test answers each request through the callback it was given. */
    static class Manager extends ListDataManager {
        /**
         * This is the callback of the latest request. The test completes it by hand, and until
         * then the manager stays in progress.
         */
        LoadCallback pending;
        /**
         * Holds the kind of the last request and the key it was made with, for example
         * "refresh:3".
         */
        String lastId;
        /**
         * The names of the completion hooks in the order they ran, for example "[load, refresh,
         * more]".
         */
        final List<String> done = new ArrayList<String>();

        Manager(boolean reverse) {
            super(reverse);
        }

        @Override
        public void requestLoadMore(LoadCallback listener, String id) {
            pending = listener;
            lastId = "more:" + id;
        }

        @Override
        public void requestRefresh(LoadCallback listener, String id) {
            pending = listener;
            lastId = "refresh:" + id;
        }

        @Override
        protected void refreshDone(ArrayList<? extends XGData> items) {
            done.add("refresh");
        }

        @Override
        protected void loadMoreDone(ArrayList<? extends XGData> items) {
            done.add("more");
        }

        @Override
        protected void loadDataDone(ArrayList<? extends XGData> objects) {
            done.add("load");
        }
    }

    private Manager manager;
    private BaseListAdapter adapter;

    private static ArrayList<XGData> items(String... ids) {
        ArrayList<XGData> list = new ArrayList<XGData>();
        for (String id : ids) {
            XGData data = new XGData();
            data.id = id;
            list.add(data);
        }
        return list;
    }

    /**
     * Joins the manager's row ids in list order with commas, and returns an empty string when
     * there are no rows.
     */
    private String ids() {
        StringBuilder s = new StringBuilder();
        for (XGData d : manager.getArray()) {
            s.append(s.length() == 0 ? "" : ",").append(d.id);
        }
        return s.toString();
    }

    @Before
    public void setUp() {
        manager = new Manager(false);
        // The adapter is given the manager and null, and the tests drive loads only through the
        // adapter, as the screens do.
        adapter = new BaseListAdapter(manager, null);
    }

    @Test
    public void firstLoadReplacesAndRefreshMergesAtTheTail() {
        adapter.loadData();
        // The first load of an empty list goes out as a refresh with key "0".
        assertEquals("refresh:0", manager.lastId);
        assertTrue(manager.isInProgress());
        // The second argument is the server count. With 0 the page is taken as it is.
        manager.pending.onSuccess(items("1", "2", "3"), 0);
        assertEquals("1,2,3", ids());
        assertEquals(3, adapter.getCount());
        assertFalse(manager.isInProgress());
        assertEquals("[load]", manager.done.toString());

        adapter.refresh();
        // The refresh asks for rows after the last key.
        assertEquals("refresh:3", manager.lastId);
        // Row "3" is already in the list, so it is merged by id. Only "4" is added at the tail,
        // giving 1,2,3,4.
        manager.pending.onSuccess(items("3", "4"), 0);
        assertEquals("1,2,3,4", ids());

        adapter.loadMore();
        // Load more asks from the first row's key, "1", and the older row "0" is added at the
        // head.
        assertEquals("more:1", manager.lastId);
        manager.pending.onSuccess(items("0"), 0);
        assertEquals("0,1,2,3,4", ids());
        assertEquals("[load, refresh, more]", manager.done.toString());
    }

    @Test
    public void reversedListSwapsTheEnds() {
        // In the reversed layout the newest rows are at the head. Refresh asks after the first
        // row, "9", and puts "10" in front, while load more asks from the last row, "8", and
        // appends "7".
        manager.setReverseType(true);
        adapter.loadData();
        manager.pending.onSuccess(items("9", "8"), 0);
        adapter.refresh();
        assertEquals("refresh:9", manager.lastId);
        manager.pending.onSuccess(items("10"), 0);
        assertEquals("10,9,8", ids());
        adapter.loadMore();
        assertEquals("more:8", manager.lastId);
        manager.pending.onSuccess(items("7"), 0);
        assertEquals("10,9,8,7", ids());
    }

    @Test
    public void oneRequestAtATime() {
        adapter.loadData();
        LoadCallback first = manager.pending;
        adapter.refresh();
        adapter.loadMore();
        // Neither started a request of its own.
        assertEquals(first, manager.pending);
        // lastId is unchanged, so the refresh and the load more made while the load was running
        // were dropped, not queued.
        assertEquals("refresh:0", manager.lastId);
        // The failure clears the in-progress state, and no completion hook runs for it.
        first.onFailure(new RuntimeException("offline"));
        assertFalse(manager.isInProgress());
        assertEquals("[load]", manager.done.toString());
    }

    @Test
    public void emptyOrFailedPrefetchStopsPrefetching() {
        adapter.loadData();
        manager.pending.onSuccess(items("1", "2"), 0);
        // A non-empty first load turns prefetching on.
        assertTrue(manager.needPreFetching());

        // A user-started load more that fails keeps prefetching on.
        adapter.loadMore(false);
        manager.pending.onFailure(new RuntimeException("timeout"));
        assertTrue(manager.needPreFetching());

        // A prefetch page that comes back empty turns it off.
        manager.createListenerForLoadMore(true).onSuccess(items(), 0);
        assertFalse(manager.needPreFetching());

        // A first load from empty turns it on again.
        manager.getArray().clear();
        adapter.refresh();
        // With the list cleared, this refresh acts as a first load, and "5" becomes the only row.
        manager.pending.onSuccess(items("5"), 0);
        assertTrue(manager.needPreFetching());
        assertEquals("5", ids());
    }

    @Test
    public void serverCountLargerThanThePageStartsTheListAfresh() {
        adapter.loadData();
        manager.pending.onSuccess(items("1", "2"), 0);
        adapter.refresh();
        // The server says 10 new rows exist but sent 2: the old rows are dropped (a gap would follow).
        manager.pending.onSuccess(items("11", "12"), 10);
        // Of the earlier rows 1 and 2, none remain; only the new page is kept.
        assertEquals("11,12", ids());
    }
}
