/*
 * Singleton that runs a Google Places nearby search within 500 m of a coordinate, asking for
 * Chinese-language results. It routes the reply through GoogleLocationCallback to the stored
 * LocationCallback2.
 */
package com.bravero.xigua.util;

import android.content.Context;

import com.bravero.xigua.models.api.GoogleApis;

public class GoogleLocationFinder {
    private String categoryKeywords = "写字楼|体育|休闲|风景|公园|餐饮|住宿|住宅";

    LocationCallback2 callback;
    private Context context;

    GoogleLocationFinder(){}

    public static GoogleLocationFinder getInstance() {
        return GoogleLocationFinderHolder.instance;
    }

    public void requestNearbyPlaces(double latitude, double longitude) {

        String uriString = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?radius=500&sensor=false&language=zh-CN&key=YOUR_GOOGLE_API_KEY&location=" + latitude + "," + longitude;
        GoogleApis.requestLocation(uriString, new GoogleLocationCallback(this));
	}

    public void search(Context context, LocationCallback2 callback, double lat,double lon) {
        this.context = context;
        // The callback is kept on the shared instance and read when a reply arrives, so a second
        // search started before the first reply replaces the callback both replies reach.
        this.callback = callback;
        requestNearbyPlaces(lat,lon);
    }
}
