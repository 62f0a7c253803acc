/*
 * Picker screen for choosing a user. An empty keyword shows a locally stored history of previously
 * picked users, and any other keyword runs a paged network search. Tapping a row saves that user
 * to the history and returns it to the calling activity as the "people" extra with RESULT_OK.
 * localMode, read in onCreate, decides whether the adapter starts with a UserSearchRefreshLoader
 * over history or a UserSearchLoader. search and showLocalHistory later swap the adapter's data
 * manager. History is kept as JSON in SharedPreferences, newest first, with at most 10 users.
 */
package com.bravero.xigua.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.bravero.xigua.R;
import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.uiwidget.InterceptTouchView;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class UserSearchFragment extends FragmentBase implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ListViewOnScrollHelper.OnScrollUpDownListener {
    /**
     * Threshold for load more: when 4 or fewer rows remain from the last visible one to the end,
     * the next page is requested.
     */
    private final static int pageSize = 4;

    private boolean localMode;

    private View rootView;

    private InterceptTouchView interceptView;
    BaseListAdapter adapter;
    private ListViewOnScrollHelper scrollHelper;
    private ListView listView;
    private TextView emptyView;
    private XGTag.TagType tagType;

    private ListDataManager loader;

    String keyword;

    private ArrayList<XGUser> historyUsers;

    /**
     * Static, so it is shared by every instance. Each search increments it, and a network search
     * passes the new value to its loader as the request id.
     */
    static int searchCounter = 0;

    public UserSearchFragment() {
        tagType = XGTag.TagType.COMMON_TAG;
    }

    /**
     * Wraps one picked user so saveHistory can merge it. A null user is ignored and nothing is
     * written.
     */
    private void addHistoryUser(XGUser user) {
        if (user != null) {
            ArrayList<XGUser> users = new ArrayList<>();
            users.add(user);
            this.saveHistory(users);
        }
    }

    private void saveHistory(List<XGUser> users) {
        // historyUsers is loaded only in onActivityCreated when localMode is set, so it can still
        // be null here.
        if (historyUsers == null) {
            historyUsers = new ArrayList<>();
        }
        if (users != null) {
            for (XGUser newUser : users) {
                String id = newUser.id;
                // The checked flag is cleared so stored entries are saved unchecked.
                newUser.isChecked = false;

//                增加到头部并去除重复
                for (int i = historyUsers.size() - 1; i >= 0; i--) {
                    // Scanning from the end, the first entry with the same id is removed, then the
                    // user goes to the front; for example, [A, B, C] plus B becomes [B, A, C]. A
                    // null id never matches, so such users are never merged.
                    if (id != null && id.equals(historyUsers.get(i).id)) {
                        historyUsers.remove(i);
                        break;
                    }
                }
                historyUsers.add(0, newUser);
            }
        }
        // Trims to 10 entries by dropping from the tail; for example, 11 entries lose index 10,
        // the oldest.
        for (int i = historyUsers.size() - 1; i >= 10; i--) {
            historyUsers.remove(i);
        }
        SharedPreferences sp = this.getActivity().getSharedPreferences("publish_select_friend_history", Activity.MODE_PRIVATE);
        Gson gson = CommonUtils.createGson((ExclusionStrategy) null);
        String saveValue = gson.toJson(historyUsers);
        // commit writes synchronously, so the history is stored before returnUserResult finishes
        // the activity.
        sp.edit().putString("insert_user_history_fragment", saveValue).commit();
    }

    private void returnUserResult(XGUser user) {
        // The picked user, possibly null, is added to the activity's own intent and returned with
        // RESULT_OK, then the activity is finished.
        this.getActivity().setResult(Activity.RESULT_OK, this.getActivity().getIntent().putExtra("people", user));
        this.getActivity().finish();
    }

    // 初始化用户界面的参数
    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.f_user_search_listview);
        listView.setOnItemClickListener(this);

        emptyView = (TextView) rootView.findViewById(R.id.user_select_empty_view);

        interceptView = (InterceptTouchView) rootView.findViewById(R.id.avatar_list_home_touch_view);
        interceptView.setOnInterceptTouchListener(new KeyboardHideTouchListener(this));
    }

    final void refreshEmptyView() {

        // The empty text shows when no data manager is set or the adapter has no rows. The
        // touch-intercept view is hidden in both cases.
        if (adapter.getDataManager() == null || adapter.isEmpty()) {
            emptyView.setText(getString(R.string.user_visible_empty_text));
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        interceptView.setVisibility(View.GONE);
    }

    final void updateTagVisibility() {
        if (tagType == XGTag.TagType.SINA_WEiBO_USER) {
            emptyView.setVisibility(View.GONE);
            interceptView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            interceptView.setVisibility(View.VISIBLE);
        }
    }

    // 初始化Adapter
    // 视图的Adapter，和视图数据的Adapter
    private void initAdapter() {
        UserSearchItemAdapter itemAdapter = new UserSearchItemAdapter(this);
        // localMode, set in onCreate before this runs, picks the loader: history uses a
        // UserSearchRefreshLoader, and otherwise a network UserSearchLoader is used with request
        // id 0.
        if (this.localMode) {
            this.loader = new UserSearchRefreshLoader(this, true);
        } else {
            this.loader = new UserSearchLoader(this, true, 0);
        }
        adapter = new UserSearchListAdapter(this, loader, itemAdapter);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
    }

    // 从缓存中加载用户
    private void loadHistory() {
        SharedPreferences sp = this.getActivity().getSharedPreferences("publish_select_friend_history", Activity.MODE_PRIVATE);
        String historyUserStr = sp.getString("insert_user_history_fragment", null);

        Gson gson = CommonUtils.createGson((ExclusionStrategy) null);

        // Gson returns null for a missing stored string, and that null is replaced with an empty
        // list so later code can add to it.
        historyUsers = gson.fromJson(historyUserStr, new UserListTypeToken(this).getType());
        if (historyUsers == null) {
            historyUsers = new ArrayList<>();
        }
    }

    public void showLocalHistory() {
        // Replaces the data manager with a fresh history loader over the current historyUsers list
        // and jumps back to the top.
        this.localMode = true;
        this.loader = new UserSearchRefreshLoader(this, true);
        this.loader.setData(historyUsers);
        this.adapter.setDataManager(this.loader);
        this.listView.setSelection(0);
        this.adapter.notifyDataSetChanged();
    }

    public void search(String name) {
        searchCounter++;
        keyword = name;
        // An empty keyword shows the history and the empty view. Without a network, the list is
        // cleared and a long toast is shown. Otherwise a network search starts, tagged with the
        // counter value.
        if (searchCounter == UserSearchFragment.searchCounter && TextUtils.isEmpty(name)) {
            this.showLocalHistory();
            this.refreshEmptyView();
        } else if (searchCounter == UserSearchFragment.searchCounter && !NetworkUtil.isNetworkConnected()) {
            this.adapter.clearItems();
            this.adapter.notifyDataSetChanged();
            Toast.makeText(getActivity(), 2131231538, Toast.LENGTH_LONG).show();
        } else {
            this.searchPage(name, searchCounter);
        }
    }

    public void searchPage(String name, int requestId) {
        keyword = name;
        localMode = false;
        // Each search builds a new loader carrying requestId, leaves local mode and refreshes from
        // the top.
        this.loader = new UserSearchLoader(this, true, requestId);
        this.adapter.setDataManager(this.loader);
        this.listView.setSelection(0);
        this.adapter.refresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initAdapter in onCreateView has already created this.loader for the current mode. This
        // step fills it from history or starts its load.
        if (localMode) {
            this.loadHistory();
            this.loader.setData(historyUsers);
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.loadData();
        }
    }

    @Override
    public boolean allowHideKeyboardOnTouchEvent() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        // Local mode is the default. The showLocal argument can turn it off, and content supplies
        // the starting keyword.
        this.localMode = true;
        if (args != null) {
            keyword = args.getString("content");
            this.localMode = args.getBoolean("showLocal", this.localMode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f_user_search, container, false);

        // 初始化用户界面
        initViews();

        // 初始化Adapter
        initAdapter();

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The hosting activity must be a BaseActivity; otherwise the cast throws a
        // ClassCastException.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.hideKeyboard();
        // position indexes the data array directly. A row that is not an XGUser yields null, which
        // is skipped for history but still returned as the result.
        XGData data = adapter.getDataManager().getArray().get(position);
        XGUser user = null;
        if (data instanceof XGUser) {
            user = (XGUser) data;
        }
        this.addHistoryUser(user);
        this.returnUserResult(user);
    }

    // 滚动时，是否加载更多
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The helper is created on the first scroll with this fragment as its up/down listener,
        // and every scroll is passed to it.
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollDown(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScrollUp(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts rows from the last visible one through the end. For example, with 20 rows, first
        // 12 and 5 visible, 20 - 16 = 4, which meets the threshold and loads more.
        int remainItems = totalItemCount - (firstVisibleItem + visibleItemCount - 1);
        if (remainItems <= UserSearchFragment.pageSize) {
            this.adapter.loadMore(true);
        }
    }
}
