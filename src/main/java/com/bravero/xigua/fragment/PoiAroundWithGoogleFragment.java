/*
 * Fills the nearby list from Places nearby-search URLs with a 500 m radius.
 * searchAtCurrentLocation requests the first page around currentLocation. loadNextPage requests
 * the next page by token, or clears the loading flag when no token is set. initialSearch tells
 * appendResults whether to drop a duplicate of the camera location from the results.
 */
package com.bravero.xigua.fragment;

import android.text.TextUtils;
import android.util.Log;

import com.bravero.xigua.http.dto.GoogleLocationResults;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.models.api.GoogleApis;

import java.util.List;

public class PoiAroundWithGoogleFragment extends PoiAroundFragmentBase {
    
    /**
     * An empty token makes loadNextPage clear the loading flag instead of sending a request.
     */
    String nextPageToken = "";
    boolean initialSearch;
    
    @Override
    void searchAtCurrentLocation() {
        initialSearch = true;
        requestNearby(buildNearbyUrl(), initialSearch);
    }
    
    @Override
    public void loadNextPage() {
        initialSearch = false;
        if (!TextUtils.isEmpty(nextPageToken)) {
            requestNearby(buildNextPageUrl(), initialSearch);
        } else {
            setLoadingMore(false);
        }
    }
    
    @Override
    protected boolean isPoiSearchEnabled() {
        return true;
    }

    void appendResults(GoogleLocationResults results){
        List<XGLocation> locations = XGLocation.parseGoogleLocationsToXGLocations(results);
        if(initialSearch && isPoiSearchEnabled()) {
            removeCurrentDuplicate(locations);
        }
        this.locations.addAll(locations);
    }
    
    protected String buildNearbyUrl() {
        // The location parameter is written as latitude,longitude from the resolved current
        // location.
        String pUrl = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?"
                 + "radius=500" // 半径为500米
                +"&sensor=false"
                +"&language=zh-CN"
                +"&key=YOUR_GOOGLE_API_KEY"
        		+"&location=" + currentLocation.latitude + ","  + currentLocation.longitude;
        return pUrl;
    }
    
    protected String buildNextPageUrl(){
        return "https://maps.googleapis.com/maps/api/place/nearbysearch/json?"
                       + "radius=500" // 半径为500米
                      +"&sensor=false"
                      +"&language=zh-CN"
                      +"&key=YOUR_GOOGLE_API_KEY"
                      + "&pagetoken=" + nextPageToken;
    }

    void requestNearby(String pUrl, boolean initialSearch) {
    	// the API key is masked in the log
    	Log.e(PoiAroundWithGoogleFragment.class.getSimpleName(),"pUrl"+"="+pUrl.replaceAll("key=[^&]*", "key=***"));
     	// The delegate receives the initial-search flag and the URL the request was built from.
     	GoogleApis.requestLocation(pUrl, new PoiAroundWithGoogleSearchDelegate(this,initialSearch,pUrl));
    }
}
