/*
 * Shows places around a position in a list backed by a LocationAdapter, and picking a row returns
 * it to the calling activity as the result. When a subclass enables POI search, startup first
 * reads the application's camera location. It also reads a previously checked location and
 * optional lat/lon strings from the intent. It then builds header rows and either searches near
 * those coordinates or asks LocationFetcher for the current position. Subclasses supply
 * searchAtCurrentLocation and loadNextPage, and scrolling near the list's end sets the loading
 * flag and requests the next page.
 */
package com.bravero.xigua.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.Toast;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.adapter.LocationAdapter;
import com.bravero.xigua.adapter.OnLocationSelectedListener;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper.OnScrollUpDownListener;
import com.bravero.xigua.util.LocationFetcher;
import com.bravero.xigua.util.PoiSearcher;

import java.util.ArrayList;
import java.util.List;

public abstract class PoiAroundFragmentBase extends FragmentBase
                                    implements OnScrollListener,
                                                OnLocationSelectedListener,
                                                OnScrollUpDownListener {
    
    protected ListViewOnScrollHelper scrollHelper;
    /**
     * Page of the last search, starting at 0; subclasses reset and advance it.
     */
    protected int pageIndex = 0;
    protected ListView listView;
    protected LocationAdapter listAdapter;
    protected XGLocation currentLocation;
    /**
     * Taken from the intent extra locationChecked; when present it is pinned as the first row.
     */
    protected XGLocation checkedLocation;
    /**
     * Location stored in the application; it is flagged isCamaraAddress and shown just under the
     * placeholder row.
     */
    protected XGLocation cameraLocation;
    /**
     * Backing list shared with listAdapter, so changes show only after notifyDataSetChanged.
     */
    protected List<XGLocation> locations;
    /**
     * Strings from the intent extras lat and lon; when both are non-empty, startLocating searches
     * there instead of fetching the device position.
     */
    protected String latitude;
    protected String longitude;
    /**
     * Set before loadNextPage to block repeat requests; subclasses clear it when a page arrives or
     * none is left.
     */
    private boolean loadingMore;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData uses listView, which onCreateView has already set by this point in the fragment
        // lifecycle.
        initData();
    }

    private void initData() {
        // The adapter is set up even with POI search disabled, so keyword-only subclasses still
        // have a list to fill.
        setupAdapter();
        if (isPoiSearchEnabled()) {
            readIntentArgs();
            refreshHeaderItems();
            startLocating();
        }
    }
    
    private void readIntentArgs() {
        cameraLocation = XGApplication.getInstance().getLocation();
        if (cameraLocation != null) {
            cameraLocation.isCamaraAddress = true;
        }
        
        // Null when the caller passed no such extra.
        checkedLocation = (XGLocation) (getActivity().getIntent()).getSerializableExtra("locationChecked");
        
        latitude = getActivity().getIntent().getStringExtra("lat");
        longitude = getActivity().getIntent().getStringExtra("lon");
    }

    /**
     * Setup adapter
     */
    private void setupAdapter () {
        locations = new ArrayList<XGLocation>();
        listView.setOnScrollListener(this);        
        listAdapter = new LocationAdapter(getActivity(), locations);
        listAdapter.setOnLocationSelectedListener(this);
        listView.setAdapter(listAdapter);
    }

    /**
     * Needs a non-null checkedLocation; the geo and camera flags are cleared so the row shows as a
     * plain selected entry.
     */
    protected void insertCheckedLocation(int index) {
        checkedLocation.isChecked = true; // Make sure this is selected
        checkedLocation.isGeoAddress = false;
        checkedLocation.isCamaraAddress = false;
        locations.add(index, checkedLocation);
    }
    
    @Override
    public void onLocationSelected(XGLocation location) {
        Intent data = new Intent();
        data.putExtra("location", location);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
    
    /**
     * Does nothing here; subclasses that search by keyword override it.
     */
    public void searchKeyword(String keyword) {
        
    }
    
    /**
     * Double.valueOf throws NumberFormatException on text that is not a number.
     */
    void searchNearby(String latitude, String longitude) {
        PoiSearcher.getInstance().start(getActivity(),
                new PoiAroundFragmentBaseLocationListener(this),
                Double.valueOf(latitude).doubleValue(),
                Double.valueOf(longitude).doubleValue());
    }
    /**
     * Remove the first location from the list if it has the same poi id as the camera location.
     * Otherwise, mark it as the geo address.
     */
    protected void removeCurrentDuplicate(List<XGLocation> locations) {
        // Only the first entry is examined, and it is removed or flagged, never both; equals is
        // called on cameraLocation.poiId, so that id must be non-null whenever a camera location
        // is set.
        if(locations == null || locations.isEmpty()){
            return;
        }
        XGLocation location = locations.get(0);
        if(cameraLocation != null && cameraLocation.poiId.equals(location.poiId)) {
            locations.remove(0);
        } else {
            location.isGeoAddress = true;
        }
    }
    
    public void setLoadingMore(boolean loadingMore) {
    	this.loadingMore = loadingMore;
    }
    
    public boolean isLoadingMore() {
        return loadingMore;
    }

    abstract void searchAtCurrentLocation();
    
    /**
     * Inserts a row flagged isNotShowAddress, then the unchecked camera location right after it.
     * With a checked location at 0, refreshHeaderItems passes 1, so the order becomes checked,
     * placeholder, camera.
     */
    protected void insertPlaceholder(int location) {
        XGLocation placeholder = new XGLocation();
        placeholder.isNotShowAddress = true;
        locations.add(location, placeholder);
        if(cameraLocation != null){
            cameraLocation.isChecked = false;
            locations.add(location + 1, cameraLocation);
        }
    }
    
    /**
     * A null location dismisses the progress indicator and shows a long toast saying the current
     * position could not be found; otherwise the subclass search runs from it.
     */
    protected void onLocationResolved(XGLocation location) {
        currentLocation = location;
        if (currentLocation != null) {
            currentLocation.isGeoAddress = true; // The item is current location
            searchAtCurrentLocation();
        }
        else {
            dismissProgressLoading();
            Toast.makeText(getActivity(), "获取当前位置信息失败", Toast.LENGTH_LONG).show();
        }
    }
    
    abstract void loadNextPage();
    
    /**
     * A null location is stored in the application too; the list is then cleared and a fresh
     * location request starts.
     */
    protected void saveCameraLocation(XGLocation location) {
        cameraLocation = location;
        if(cameraLocation != null){
            cameraLocation.isCamaraAddress = true;
        }
        // Save to application
        XGApplication.getInstance().setLocation(cameraLocation);
        requestCurrentLocation();
    }
    
    public void startLocating() {
        // Avoids stacking a second progress indicator on one already shown.
        if (!isProgressShowing()) {
            showProgressLoading();
        }
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            searchNearby(latitude, longitude);
        } else {
            requestCurrentLocation();
        }
    }
    
    /**
     * Inserts by index without clearing, so it expects an empty list; requestCurrentLocation
     * clears the list before calling it.
     */
    protected void refreshHeaderItems() {
        if(isPoiSearchEnabled()) {
            if (checkedLocation != null) {
                insertCheckedLocation(0);
                insertPlaceholder(1);
            } else {
                insertPlaceholder(0);
            }
        }
    }
    
    /**
     * Header rows are rebuilt before the fetch, so they show while the position is being fetched.
     */
    public void requestCurrentLocation() {
        locations.clear();
        refreshHeaderItems();
        LocationFetcher.getInstance().start(getActivity(), new PoiAroundFragmentBaseLocationErrorListener(this));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
        listView = (ListView) rootView.findViewById(R.id.list_view); 
        return rootView;
    }

    public XGLocation getCurrentLocation() {
        return currentLocation;
    }
    
    /**
     * Defaults to false; initData, refreshHeaderItems and the subclasses' first-page duplicate
     * checks all depend on it.
     */
    protected boolean isPoiSearchEnabled() {
        return false;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressLoading();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Created on the first scroll event with this fragment as its up/down listener, and reused
        // for every later event.
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount,
                totalItemCount);
    }

    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // remaining counts the rows from the last visible one to the end. With 40 rows, the first visible
        // at 28 and 5 visible, the last visible index is 32 and remaining is 8, so the next page is
        // requested. The loading flag blocks further requests until a subclass clears it.
        int remaining = totalItemCount - (firstVisibleItem + visibleItemCount - 1);
        if (remaining <= 8 && !isLoadingMore()) {
            setLoadingMore(true);
            loadNextPage();
        }
    }
}
