/*
 * Searches users by name and returns the tapped user to the caller as the "people" extra with
 * RESULT_OK. Each text change either clears the list (empty query or no network) or installs a new
 * UserSearchRefresher, tagged with a sequence number, as the adapter's data manager and reloads.
 * Scrolling near the end of the list loads the next page. A touch-intercepting overlay covers the
 * list while the query is empty and is hidden once results are shown.
 */
package com.bravero.xigua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravero.xigua.R;
import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.uiwidget.InterceptTouchView;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.SearchView;
import com.bravero.xigua.util.NetworkUtil;

public class UserSearchActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        ListViewOnScrollHelper.OnScrollUpDownListener, SearchView.SearchViewActionListener {
    /**
     * Static, so the count is shared by every instance of this activity and keeps rising for as
     * long as the process lives.
     */
    static int searchSequence = 0;
    private final int scrollThreshold = 4;
    String searchQuery;
    private UserSearchRefresher searchLoader;
    private XGTag.TagType tagType = XGTag.TagType.COMMON_TAG;
    private ListView listView;
    private TextView emptyView;
    private ListViewOnScrollHelper scrollHelper;
    BaseListAdapter adapter;
    private SearchView searchView;
    private InterceptTouchView interceptView;

    public UserSearchActivity() {
    }

    private void finishWithUser(XGUser user) {
        setResult(RESULT_OK, getIntent().putExtra("people", user));
        finish();
    }

    @Override
    public boolean isHideKeyboardOnTouch() {
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.scrollHelper == null) {
            this.scrollHelper = new ListViewOnScrollHelper(this);
        }
        this.scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page once no more than four items remain after the last visible one.
        // Example: total 20, first 10, visible 8 gives last index 17 and 20 - 17 = 3, so it loads.
        if (totalItemCount - ((firstVisibleItem + visibleItemCount) - 1) <= scrollThreshold) {
            this.adapter.loadMore(true); //加载更多数据
        }
    }

    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Cancelling closes the screen without setting a result.
     */
    @Override
    public void onCancelSearch() {
        this.emptyView.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void onSearchViewClick() {
    }

    private void initSearchView() {
        this.searchView = (SearchView) findViewById(R.id.search_view);
        this.searchView.setRealTimeSearch(false);
        this.searchView.setActionListener(this);
        this.searchView.getSearchEditText().setHint(getResources().getString(R.string.search_user_name));
        this.searchView.setCancelButtonVisibility(View.VISIBLE);
        this.searchView.setInputHintColor(getResources().getColor(R.color.half_silver));
        this.searchView.setCancelButtonTextColor(getResources().getColor(R.color.silver));
    }

    @Override
    public void onStartSearch(String query) {
    }

    /**
     * The "no result" text shows when there is no data manager or the adapter is empty. The
     * overlay is hidden either way, so results can be touched.
     */
    final void updateEmptyState() {
        if (adapter.getDataManager() == null || adapter.isEmpty()) {
            this.emptyView.setText(getString(R.string.tag_search_no_result));
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
        this.interceptView.setVisibility(View.GONE);
    }

    /**
     * Used when the query is cleared. In common-tag mode the overlay is shown over the empty list,
     * and in Sina mode it is hidden.
     */
    final void updateEmptyForType() {
        if (this.tagType == XGTag.TagType.SINA_WEiBO_USER) {
            this.emptyView.setVisibility(View.GONE);
            this.interceptView.setVisibility(View.GONE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        this.interceptView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchContentChanged(String query) {
        // each search gets a sequence number so the loader can tell stale results apart
        int thisSequence = ++searchSequence;
        // An empty query clears the list and leaves the network alone. With no network the list is
        // cleared and a long toast is shown. Otherwise the query is stored for the new refresher,
        // which is built with this sequence number.
        if (thisSequence == searchSequence && TextUtils.isEmpty(query)) {
            this.adapter.clearItems();
            this.adapter.notifyDataSetChanged();
            updateEmptyForType();
        } else if (thisSequence == UserSearchActivity.searchSequence && !NetworkUtil.isNetworkConnected()) {
            this.adapter.clearItems();
            this.adapter.notifyDataSetChanged();
            Toast.makeText(this, R.string.common_offline_search, Toast.LENGTH_LONG).show();
        } else {
            this.searchQuery = query;
            UserSearchRefresher searchRefresher = new UserSearchRefresher(this, true, thisSequence);
            this.adapter.setDataManager(searchRefresher);
            this.adapter.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_user_search);
        initSearchView();
        this.listView = (ListView) findViewById(R.id.listview);
        this.listView.setOnItemClickListener(this);
        this.emptyView = (TextView) findViewById(R.id.empty_view);
        this.interceptView = (InterceptTouchView) findViewById(R.id.overlap_Linear);
        this.interceptView.setOnInterceptTouchListener(new UserSearchTouchListener(this));
        initAdapter();
    }

    /**
     * searchLoader is built without a sequence number and is only the first data manager. Each
     * search replaces it. Unlike the tag search, no refresh happens here, so the list stays empty
     * until the user types.
     */
    private void initAdapter() {
        UserSearchAdapter userSearchAdapter = new UserSearchAdapter(this);
        this.searchLoader = new UserSearchRefresher(this, true);
        this.adapter = new UserSearchListAdapter(this, this.searchLoader, userSearchAdapter);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter's current data manager, at the clicked position. Header
        // and divider rows are skipped. Other rows may be an XGFollowing wrapper or a bare XGUser,
        // and either one is returned as a user.
        hideKeyboard();
        XGData data = (XGData) this.adapter.getDataManager().getArray().get(position);

        if (!(data instanceof TagSearchHeaderItem) && !(data instanceof TagSearchDividerItem)) {
            XGUser user = null;
            if (data instanceof XGFollowing) {
                user = ((XGFollowing) data).user;
            }
            if (data instanceof XGUser) {
                user = (XGUser) data;
            }
            finishWithUser(user);
        }
    }
}
