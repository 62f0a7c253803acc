/*
 * Shows the users who liked one subject, named by the "subject_id" argument, and opens a user's
 * profile when a row is tapped. onCreateView reuses the inflated view while the Context is
 * unchanged. onPause records the scroll position and detaches the view, and onResume re-attaches
 * it to the saved container, reloads and restores the position. The adapter is created and loaded
 * once, and later pages are requested from scroll-up events near the end of the list.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravero.xigua.R;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.SelectFriendAdapter;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.NetworkErrorView;
import com.bravero.xigua.util.IntentRouter;

public class LikeList extends FragmentBase implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ListViewOnScrollHelper.OnScrollUpDownListener, NetworkErrorView.OnRefreshExListener {

    ListView listView;
    View emptyView;
    NetworkErrorView errorView;
    SelectFriendAdapter adapter;
    private ListViewOnScrollHelper scrollHelper;
    private ViewGroup container;
    /**
     * Kept per instance, so this fragment reuses its inflated view while the Context stays the same.
     * It is inflated with no parent so it can be moved between containers.
     */
    private View cachedView = null;
    private CommonHeader header;
    private int savedPosition;
    private int savedTop;

    String subjectId;

    /**
     * Loader bound to this fragment that feeds the adapter; it is created with the instance, so it
     * outlives view rebuilds.
     */
    private ListDataManager dataCallback = new LikeListLoader(this, true);

    /**
     * Throws when the argument is missing or empty. The adapter is built and loaded only on the
     * first call; later calls reattach it, keeping pages already loaded.
     */
    private void loadData() {
        subjectId = getArguments() == null ? null : getArguments().getString("subject_id");
        if (TextUtils.isEmpty(subjectId)) {
            throw new IllegalStateException("来了赞列表，但没有选题ID");
        }
        setupHeader();
        if (adapter == null) {
            adapter = new SelectFriendAdapter(dataCallback, getActivity());
            adapter.loadData();
        }
        listView.setAdapter(adapter);
    }

    /**
     * All three content views start hidden.
     */
    private void bindViews(View cachedView) {
        header = (CommonHeader)cachedView.findViewById(R.id.header);
        listView = (ListView) cachedView.findViewById(R.id.fragment_list);
        emptyView = cachedView.findViewById(R.id.fragment_empty);
        errorView = (NetworkErrorView)cachedView.findViewById(R.id.network_error);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void setupHeader() {
        header.getTitleTextView().setText(R.string.topic_like_his_goods);
        header.getRightButton().setVisibility(View.INVISIBLE);    }

    private void bindListeners() {
        header.getLeftButton().setOnClickListener(this);
        header.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        errorView.setOnRefreshExListener(this);
    }



    @Override
    public void onClick(View v) {
        // A tap on the header bar scrolls to the top; the left header button closes the fragment.
        switch (v.getId()) {
            case R.id.header:
                scrollToTop();
                break;
            case R.id.common_btn_left:
                finish();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reinflated when the Context differs, because a view stays tied to the Context it was
        // inflated with.
        if (cachedView == null || cachedView.getContext() != inflater.getContext()) {
            cachedView = inflater.inflate(R.layout.like_list, null, false);
        }
        bindViews(cachedView);
        bindListeners();
        loadData();
        // Saved for onResume, which re-adds the cached view to this container.
        this.container = container;
        return cachedView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        XGUser user = (XGUser)adapter.getUser(position);
        IntentRouter.openUserProfile(this, user.id);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the first visible row and its top offset in pixels (0 when no child is laid out)
        // for setSelectionFromTop in onResume.
        savedPosition = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(0);
        savedTop = (v == null) ? 0 : v.getTop();
        // Detaches the cached view so a later attach does not find it still parented.
        detachRootView(cachedView);
    }

    @Override
    public void onRefreshEx() {
        adapter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the fragment on top of the stack re-attaches, and only when its view is detached;
        // container must already have been set by onCreateView.
        if (isStackTopFragment() && cachedView.getParent() == null) {
            if (container.getChildCount() > 0) {
                container.removeView(cachedView);
            }
            container.addView(cachedView);
            loadData();
            listView.setSelectionFromTop(savedPosition, savedTop);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (adapter != null && !adapter.isEmpty()) {
            // Loads more when one more than the rows below the last visible one is 8 or less.
            // Example: 40 rows, first 30, 6 visible gives 40 - 35 = 5.
            int lastVisibleItem = totalItemCount - (firstVisibleItem + visibleItemCount - 1);
            if (lastVisibleItem <= 8) {
                adapter.loadMore(true);
            }
        }
    }

    @Override
    public void scrollToTop() {
        if (adapter != null && !adapter.isEmpty()) {
            listView.setSelection(0);
        }
    }
}
