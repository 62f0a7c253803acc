/*
 * Shows a map of nearby places with a search bar, choosing GaoDe or Google fragments by
 * XGApplication.isChina. onCreate builds the header and search view, then adds the map fragment.
 * Tapping the search view animates the header away and opens the keyboard, while cancel or back
 * animates it back. Searches go to searchFragment, which showSearchFragment adds over the hidden
 * map, and the header's right button asks the map fragment to locate.
 */
package com.bravero.xigua.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.PoiAroundFragmentBase;
import com.bravero.xigua.fragment.PoiAroundWithGaoDeFragment;
import com.bravero.xigua.fragment.PoiAroundWithGoogleFragment;
import com.bravero.xigua.fragment.PoiSearchWithGaoDeFragment;
import com.bravero.xigua.fragment.PoiSearchWithGoogleFragment;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.SearchView;
import com.bravero.xigua.uiwidget.SearchView.SearchViewActionListener;
import com.bravero.xigua.util.KeyboardUtil;

public class PoiAroundSearchActivity extends BaseActivity implements OnClickListener,SearchViewActionListener {

    /**
     * mapFragment is created once and reused, while searchFragment is replaced with a new instance
     * on every showSearchFragment call.
     */
    private PoiAroundFragmentBase mapFragment, searchFragment;

    CommonHeader header;
    SearchView searchView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_btn_left:
                finish();
                break;
            case R.id.common_btn_right:
                // The header's right button asks the map fragment to find the current position
                // again.
                mapFragment.startLocating();
                break;
        }
    }

    private void onMoreClicked() {
        showMapFragment();
    }

    final void showMapFragment() {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The first call creates the map fragment for the region and adds it; later calls show it
        // again and hide any search fragment.
        if (mapFragment == null) {
            if (XGApplication.getInstance().isChina()) {
                mapFragment = new PoiAroundWithGaoDeFragment();
            } else {
                mapFragment = new PoiAroundWithGoogleFragment();
            }
            transaction.add(R.id.fragment_container, mapFragment);
        } else {
            transaction.show(mapFragment);

            if (searchFragment != null) {
                transaction.hide(searchFragment);
            }
        }
        transaction.commit();
    }

    final void showSearchFragment() {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Only the GaoDe search fragment gets the map's current location as its location argument,
        // so mapFragment must already exist. The Google variant gets no arguments.
        if (XGApplication.getInstance().isChina()) {
            searchFragment = new PoiSearchWithGaoDeFragment();
            Bundle args  = new Bundle();
            args.putSerializable("location",mapFragment.getCurrentLocation());
            searchFragment.setArguments(args);
        } else {
            searchFragment = new PoiSearchWithGoogleFragment();

        }
        transaction.add(R.id.fragment_container, searchFragment);
        // The search fragment is added on top while the map is hidden, not removed.
        transaction.hide(mapFragment);
        transaction.commit();
    }

    private void initViews() {
        initHeader();
        initSearchView();
    }

    private void initSearchView() {
        searchView = (SearchView)findViewById(R.id.search_view);
        searchView.setRealTimeSearch(false);
        searchView.setActionListener(this);
        searchView.getSearchEditText().setHint("\u641c\u7d22\u6216\u6dfb\u52a0\u5730\u7406\u4f4d\u7f6e");
        searchView.setCancelButtonVisibility(View.GONE);

    }

    private void initHeader() {
        header = (CommonHeader) findViewById(R.id.search_header);
        header.setBackgroundColor(Color.BLACK);
        header.getLeftButton().setText(R.string.xigua_cancel);
        header.getLeftButton().setBackgroundResource(0);
        header.getLeftButton().setTextColor(Color.WHITE);

        header.getRightButton().setText("");
        header.getRightButton().setBackgroundResource(R.drawable.ic_map_positioning);
        header.hiddenLine();
        header.getTitleTextView().setText(R.string.xigua_near_people);
        header.getTitleTextView().setTextColor(Color.WHITE);

        header.getLeftButton().setOnClickListener(this);
        header.getRightButton().setOnClickListener(this);
    }

    /**
     * searchOpen tracks whether the header is slid away. expandSearch measures headerHeight, and
     * collapseSearch reuses it so that both animations cover the same distance.
     */
    private boolean searchOpen;
    private int headerHeight;

    private void expandSearch() {
        searchOpen = true;
        // The slide distance is the header's current height minus a fixed dimension. For example,
        // a 150 px header with a 40 px subtraction animates from 0 to -110 over 200 ms, with each
        // value passed to the update listener.
        headerHeight = header.getHeight() - getResources().getDimensionPixelOffset(R.dimen.xigua_themeguide_header_height_subtract);
        ValueAnimator animator = ValueAnimator.ofInt(0, -headerHeight);
        animator.setDuration(200L);
        animator.addListener(new PoiSearchAnimatorListener(this));
        animator.addUpdateListener(new PoiSearchTopMarginListener(this));
        animator.start();
    }

    private void collapseSearch() {
        // Clearing searchOpen at the start lets a new tap expand again while this animation runs.
        // The values run from -headerHeight back to 0.
        searchOpen = false;
        searchView.setCancelButtonVisibility(View.GONE);
        ValueAnimator animator = ValueAnimator.ofInt(-headerHeight, 0);
        animator.setDuration(200L);
        animator.addListener(new PoiSearchCollapseListener(this));
        animator.addUpdateListener(new PoiSearchLayoutUpdateListener(this));
        animator.start();
    }

    @Override
    public void onCancelSearch() {
        collapseSearch();
        searchOpen = false;
    }

    @Override
    public void onSearchContentChanged(String content) {
    }

    @Override
    public void onStartSearch(String content) {
        // Needs searchFragment to have been created by showSearchFragment.
        searchFragment.searchKeyword(content);
    }

    @Override
    public void onSearchViewClick() {
        // ADJUST_NOTHING keeps the window from resizing when the keyboard opens. Expansion and the
        // keyboard happen only when search is not already open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (!searchOpen) {
            searchView.getSearchEditText().requestFocus();
            expandSearch();
            KeyboardUtil.showKeyboard(this, searchView.getSearchEditText());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_search);
        initViews();
        // Adds the map fragment right after the views are set up.
        onMoreClicked();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading indicator from the base class as the activity goes away.
        dismissLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With search open, back clears the query, slides the header back and consumes the
                // key; otherwise the default key handling runs.
                if (searchOpen) {
                    searchView.setSearchContent("");
                    collapseSearch();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }
}
