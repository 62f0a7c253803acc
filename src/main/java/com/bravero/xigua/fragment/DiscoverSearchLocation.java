/*
 * Lists locations in a pull-to-refresh list, backed by a DiscoverLocationAdapter fed by a
 * DiscoverSearchLocationLoader that initViews creates with this fragment. When onActivityCreated
 * runs and no "poi" argument was given, the fragment first asks MapLocationHelper for the device
 * position, and onLocation stores latitude and longitude as text before the first load. With a poi
 * present, it loads at once. Scroll events go through a lazily built ListViewOnScrollHelper, and
 * its up-scroll callback asks the adapter for more rows near the end of the list. The
 * package-visible helpers toggle the empty, error and progress views around loads.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.adapter.DiscoverLocationAdapter;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.NetworkErrorView;
import com.bravero.xigua.util.LocationCallback;
import com.bravero.xigua.util.MapLocationHelper;

public class DiscoverSearchLocation extends FragmentBase implements AbsListView.OnScrollListener, LocationCallback, ListViewOnScrollHelper.OnScrollUpDownListener, NetworkErrorView.OnRefreshExListener{

    TextView footerText;
    View footerView;
    DiscoverLocationAdapter locationAdapter;
    PullToRefreshListView listView;
    int pageSize = 20;
    int page;
    /**
     * Read from the "poi" argument in onCreate; null or empty means the device location is
     * requested instead.
     */
    String poi;
    /**
     * Null until onLocation runs; then they hold the coordinates turned into strings by
     * concatenation with an empty string.
     */
    String latitude, longitude;

    /**
     * Registers this fragment as the LocationCallback and hands the helper the activity, so the
     * result is delivered through onLocation, which then starts the load.
     */
    private void requestLocation() {
        MapLocationHelper helper = new MapLocationHelper();
        helper.setCallback(this);
        helper.setActivity(getActivity());
    }

    /**
     * Number of rows left below the last visible row at or under which another page is requested.
     */
    private final int reloadThreshold = 4;
    boolean loading = false;

    /**
     * Counts rows remaining after the last visible one, for example first=10, visible=6, total=20
     * gives last=15 and 20-15-1=4, which is at the threshold, so loadMore(true) is called. With
     * total=25 the remainder is 9 and nothing happens. It can fire on every qualifying scroll
     * event.
     */
    private void loadMoreIfNeeded(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastItemNumber = firstVisibleItem + visibleItemCount - 1;
        int reloadNumber = totalItemCount - lastItemNumber - 1;
        if (reloadNumber <= reloadThreshold) {
            Log.i("DiscoverSearchPeople", "lastItemNumber == reloadNumber");
            locationAdapter.loadMore(true);
        }



    }

    private TextView emptyView;
    private NetworkErrorView errorView;
    private ListViewOnScrollHelper scrollHelper;


    /**
     * Must run from onCreateView before onActivityCreated, because both load paths there use
     * locationAdapter. The loader receives this fragment as its owner.
     */
    private void initViews(View v) {
        listView = (PullToRefreshListView) v.findViewById(R.id.listView);
        dataSource = new DiscoverSearchLocationLoader(this, true);
        locationAdapter = new DiscoverLocationAdapter(getActivity(), dataSource);
        listView.setAdapter(locationAdapter);
        listView.setOnItemClickListener(new DiscoverSearchLocationItemClickListener(this));
        listView.setOnScrollListener(this);

        emptyView = (TextView) v.findViewById(R.id.empty_text);
        emptyView.setVisibility(View.GONE);

        errorView = (NetworkErrorView) v.findViewById(R.id.error);
        errorView.setOnRefreshExListener(this);
    }

    /**
     * Assumes the parent fragment is a FragmentBase; with no parent the call throws a
     * NullPointerException, and any other parent type throws a ClassCastException.
     */
    final void showLoading() {
        FragmentBase parent = (FragmentBase)getParentFragment();
        parent.showProgressLoading();
    }

    final void hideLoading() {
        FragmentBase parent = (FragmentBase)getParentFragment();
        parent.dismissProgressLoading();
    }


    /**
     * Marks the error view's refresh as finished without error, then shows the empty text in place
     * of the list when the loader's array is null or holds zero items.
     */
    final void updateEmptyState() {
        errorView.refreshDone(false);
        if (dataSource.getArray() == null || (dataSource.getArray() != null && dataSource.getArray().size() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends a pending retry on a visible error view. It keeps the error view hidden when rows are
     * already shown, so a failed page load does not cover existing results.
     */
    final void updateErrorState() {
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.refreshDone(true);
        }
        if (locationAdapter.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    private ListDataManager dataSource;

    @Override
    public void onLocation(XGLocation location) {
        // Kept as strings for the loader; the load is started only after both coordinates are set.
        latitude = "" + location.latitude;
        longitude = "" + location.longitude;
        locationAdapter.loadData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // TextUtils.isEmpty treats a missing (null) poi and an empty one alike, so both take the
        // location path.
        if(TextUtils.isEmpty(poi)) {
            requestLocation();
        } else {
            locationAdapter.loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            poi = args.getString("poi");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares its layout with the people search, which supplies the listView, empty_text and
        // error ids that initViews looks up.
        View v = inflater.inflate(R.layout.fragment_discover_search_people, container, false);
        footerView = inflater.inflate(R.layout.list_footer, null);
        footerText = (TextView)footerView.findViewById(R.id.footer_text);
        initViews(v);
        return v;
    }

    @Override
    public void onRefreshEx() {
        // Called by the error view's retry action, so a failed first load is attempted again
        // through the adapter.
        locationAdapter.loadData();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The helper is created on the first scroll event and reused, and it decides whether
        // onScrollUp or onScrollDown is called.
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only up-scroll events can trigger paging; onScrollDown does nothing.
        loadMoreIfNeeded(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
