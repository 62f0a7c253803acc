/*
 * The people page of the Discover tab. It is a pull-to-refresh list whose adapter holds talent
 * users. Above the list sit a clickable recommend header, a container of talent-type rows and an
 * empty-state placeholder. onCreateView builds the views and two loader/adapter pairs.
 * onActivityCreated then replays any cached discovery users before asking the user adapter to
 * load. renderTalents rebuilds the talent-type rows, takes the first entry's talent type and loads
 * that type's cached and fresh users. Only the scroll-up callback of a ListViewOnScrollHelper
 * triggers paging. The fragment must sit inside a Discover parent, because it casts
 * getParentFragment to that type.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.adapter.DiscoverPeopleAdapter;
import com.bravero.xigua.adapter.DiscoverTalentPeopleAdapter;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.holder.DiscoverPeopleViewHolder;
import com.bravero.xigua.holder.DiscoverTalentPeopleViewHolder;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.XGUser.XGTalentType;
import com.bravero.xigua.models.XGUserWithSubjects;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.NetworkErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own scroll listener, view-holder listener for both adapters,
 * scroll-direction listener and retry listener for the network error view, so all of these
 * callbacks land on the methods below.
 */
public class DiscoverPeopleContent extends FragmentBase implements AbsListView.OnScrollListener, DiscoverPeopleViewHolder.DiscoverPeopleViewHolderListener , DiscoverTalentPeopleViewHolder.DiscoverTalentPeopleViewHolderListener, ListViewOnScrollHelper.OnScrollUpDownListener, NetworkErrorView.OnRefreshExListener {

    PullToRefreshListView pullListView;
    TextView headerTitle;
    DiscoverPeopleAdapter userAdapter;
    DiscoverTalentPeopleAdapter talentUserAdapter;

    private DiscoverPeopleLoader userSource;
    private DiscoverTalentUsersLoader talentUserSource;
    XGTalentType talentType;
    private LinearLayout talentContainer;
    private View emptyFooter;
    private FrameLayout headerFrame;
    private RelativeLayout loadingLayout;
    private NetworkErrorView networkErrorView;
    private ListViewOnScrollHelper scrollHelper;

    /**
     * The loading flags and paging counters are package-visible. renderTalents resets pageNumber
     * to 1 whenever it takes a new talent type.
     */
    Boolean isLoading = false;
    int pageNumber = 1;
    int pageSize = 8;
    int pendingLoads;
    /**
     * When this many items or fewer remain below the last visible item, loadMoreIfNearEnd asks for
     * the next page.
     */
    private int preloadThreshold = 4;
    Boolean isTalentLoading = false;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_people_layout, container, false);
        initViews(view);
        return view;
    }


    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        loadMoreIfNearEnd(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * The helper is created on the first scroll event. From then on it turns each raw scroll into
     * an onScrollUp or onScrollDown call on this fragment.
     */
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

    /**
     * The expression counts the items after the last visible one, with header views included
     * because totalItemCount covers them. Example: 20 items, first visible 10 and 6 visible gives
     * 20 - 15 - 1 = 4, which is within the threshold of 4, so the talent adapter loads more. With
     * first visible 9 it gives 5 and nothing happens.
     */
    private void loadMoreIfNearEnd(final int firstVisibleItem, final int visibleItemCount,
                                   final int totalItemCount) {

        if(totalItemCount - (visibleItemCount + firstVisibleItem - 1) - 1  <= preloadThreshold) {
            Log.i("DiscoverTalentPeopleContent", "lastItemNumber == reloadNumber");
            talentUserAdapter.loadMore(true);
        }

    }

    private void initViews(View view) {
        pullListView = (PullToRefreshListView) view.findViewById(2131362034);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.layout_discover_loading);
        // Pull-to-refresh is enabled only while the static Discover.firstShow flag is set;
        // otherwise the gesture is turned off for this list.
        if (Discover.firstShow) {
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        // Headers appear in the order they are added: the recommend header, then the talent-type
        // frame, then the placeholder view. This order is why updateEmptyFooter can size the
        // placeholder from the talent frame's bottom edge.
        addRecommendHeader();
// add talent type layout
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        headerFrame = (FrameLayout) inflater.inflate(R.layout.discover_talent_header, null);
        talentContainer = (LinearLayout) headerFrame.findViewById(R.id.talent_type_container);
        // The container stays hidden until renderTalents receives at least one entry.
        talentContainer.setVisibility(View.GONE);
        pullListView.getRefreshableView().addHeaderView(headerFrame);

// placeholder shown below the talent header while there are no talent users
        View footerView = inflater.inflate(R.layout.discover_talent_footer, null);
        emptyFooter = footerView.findViewById(R.id.talent_footer_container);
        emptyFooter.setVisibility(View.GONE);
        pullListView.getRefreshableView().addHeaderView(footerView);

        // Only talentUserAdapter is set as the list adapter below. userAdapter is driven by
        // loadDiscoveryUsers, reload and onRefreshEx, and scrollToTop and updateErrorView check
        // whether it is empty.
        userSource = new DiscoverPeopleLoader(this, false);
        userAdapter = new DiscoverPeopleAdapter(userSource, getActivity(), (FragmentBase)getParentFragment());
        userAdapter.setViewHolderListener(this);

        talentUserSource = new DiscoverTalentUsersLoader(this, true);
        talentUserAdapter = new DiscoverTalentPeopleAdapter(getActivity(), (FragmentBase)getParentFragment(), talentUserSource);
        talentUserAdapter.setListener(this);
        pullListView.setAdapter(talentUserAdapter);
        pullListView.setOnScrollListener(this);
        pullListView.setOnRefreshListener(new DiscoverPeopleRefreshListener(this));

        networkErrorView = (NetworkErrorView) view.findViewById(R.id.network_error_view);
        networkErrorView.setOnRefreshExListener(this);
    }

    /**
     * Each element is cast to XGUserWithSubjects, so only that type may be passed. Users are
     * grouped into rows of three, one TalentTypeHeader per row. Example with 7 entries: rows are
     * made at i = 2 (users 0-2), i = 5 (users 3-5) and i = 6 (user 6, marked last). Only the row
     * made at i = 2 gets selectFirstTab, so with fewer than three entries no tab is preselected.
     */
    void renderTalents(ArrayList<? extends XGData> values) {
        // Old rows are removed first so that repeated calls do not stack rows. A null or empty
        // list then hides the container and stops.
        talentContainer.removeAllViews();

        if (values == null || values.isEmpty()) {
            talentContainer.setVisibility(View.GONE);
            return;
        } else {
            talentContainer.setVisibility(View.VISIBLE);
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        TalentTypeHeader talentTypeHeader;
        List<XGUser> array = new ArrayList<XGUser>();
        int size = values.size();
        boolean lastItem = false;

        // The first entry decides which talent type is shown, and paging restarts at page 1 before
        // that type's users are loaded.
        XGUser xgUser = ((XGUserWithSubjects) values.get(0)).user;
        talentType = xgUser.talentType;
        pageNumber = 1;
        loadTalentCache();

        for (int i = 0; i < size; i++) {
            array.add(((XGUserWithSubjects) values.get(i)).user);
            lastItem = i == (size -1);
            if (array.size() == 3 || lastItem) {

                talentTypeHeader = new TalentTypeHeader(this, inflater);
                talentContainer.addView(talentTypeHeader.getRootView());
                if (i == 2) {
                    talentTypeHeader.selectFirstTab();
                }
                talentTypeHeader.bindTalentTypes(lastItem, array);
                array.clear();
            }
        }
    }



    /**
     * Does nothing until a talent type with an id is known. Cached users for that id, if any, go
     * to DiscoverPeopleLoadCallback first. The talent adapter then loads whether or not a cache
     * existed.
     */
    final void loadTalentCache() {
        if (talentType != null && talentType.id != null) {
            if (CacheApis.getTalentsCacheById(talentType.id).hasCache()) {
                CacheApis.getTalentsCacheById(talentType.id).read(new DiscoverPeopleLoadCallback(this));
            }
            talentUserAdapter.loadData();
        }
    }


    private void addRecommendHeader() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        LinearLayout header = (LinearLayout) inflater.inflate(
                R.layout.people_recommend_header_layout, null,
                false);

        pullListView.getRefreshableView().addHeaderView((View) header);

        header.setClickable(true);
        header.setOnClickListener(new DiscoverPeopleSearchClickListener(this));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDiscoveryUsers();

    }

    /**
     * Uses the same cache-then-load order as loadTalentCache, but for the discovery users held by
     * userAdapter.
     */
    private void loadDiscoveryUsers() {
        if (CacheApis.getDiscoveryUsersCache().hasCache()) {
            CacheApis.getDiscoveryUsersCache().read(new DiscoverPeopleCacheCallback(this));
        }
        userAdapter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (talentUserAdapter != null) {
            talentUserAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshView() {
        userAdapter.notifyDataSetChanged();
        talentUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void scrollToTop() {
        // Nothing happens while the discovery user adapter is empty. Otherwise the list jumps to
        // position 0, which is the first header.
        if (userAdapter.isEmpty()) {
            return;
        }
        pullListView.getRefreshableView().setSelection(0);
    }

    private void notifyParentRefresh() {
        ((Discover)getParentFragment()).legacyRefresh();
    }

    final void notifyParentLoaded() {
        ((Discover)getParentFragment()).legacyReset();
    }

    final void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * When the talent loader has no users, the placeholder is stretched to fill the list below the
     * talent frame. Example: a 1200 px list with the frame ending at 500 px gives a 700 px
     * placeholder. Before layout, both heights read as 0.
     */
    final void updateEmptyFooter() {
        if (talentUserSource.getArray() == null || (talentUserSource.getArray() != null && talentUserSource.getArray().size() == 0)) {
            int headerHeight = headerFrame.getBottom();
            int listHeight = pullListView.getHeight();
            emptyFooter.getLayoutParams().height = listHeight - headerHeight;
            emptyFooter.setVisibility(View.VISIBLE);
        } else {
            emptyFooter.setVisibility(View.GONE);
        }
    }

    /**
     * A visible error view is first told that its refresh has ended. It is then shown only when
     * the user adapter is empty and no discovery-users cache exists.
     */
    final void updateErrorView() {
        if (networkErrorView.getVisibility() == View.VISIBLE) {
            networkErrorView.refreshDone(true);
        }

        if (userAdapter.isEmpty()) {
            if (CacheApis.getDiscoveryUsersCache().hasCache()) {
                networkErrorView.setVisibility(View.GONE);
            } else {
                networkErrorView.setVisibility(View.VISIBLE);
            }
        } else {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Tells the Discover parent to refresh, then reloads the discovery users. The error-view retry
     * in onRefreshEx skips the parent step.
     */
    public void reload() {
        notifyParentRefresh();
        userAdapter.loadData();
    }

    @Override
    public void onRefreshEx() {
        userAdapter.loadData();
    }

}
