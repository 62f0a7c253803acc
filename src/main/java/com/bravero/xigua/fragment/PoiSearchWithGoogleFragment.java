/*
 * Reuses PoiAroundWithGoogleFragment's request and paging, and swaps its nearby URLs for
 * text-search ones.
 */
package com.bravero.xigua.fragment;

import android.net.Uri;

/**
 * Keyword search for places outside China, through the Google Places text search. Paging follows
 * the next-page token as the nearby search does.
 */
public class PoiSearchWithGoogleFragment extends PoiAroundWithGoogleFragment {

    @Override
    public void searchKeyword(String keyword) {
        showProgressLoading();
        // Each new keyword resets the page index, the token and the list, so results from an
        // earlier query never mix in.
        pageIndex = 0;
        nextPageToken = "";
        locations.clear();
        initialSearch = false;
        // The request goes through the parent's requestNearby with the flag just cleared, so it is
        // not treated as the first load.
        requestNearby(buildTextSearchUrl(keyword), initialSearch);
    }

    String buildTextSearchUrl(String keyword) {
        // Uri.encode escapes spaces and non-ASCII characters in the keyword for the query string.
        return "https://maps.googleapis.com/maps/api/place/textsearch/json?"
                + "sensor=false"
                + "&language=zh-CN"
                + "&key=YOUR_GOOGLE_API_KEY"
                + "&query=" + Uri.encode(keyword);
    }

    @Override
    protected String buildNextPageUrl() {
        // Later pages send only the token from the previous reply; the query itself is not sent
        // again.
        return "https://maps.googleapis.com/maps/api/place/textsearch/json?"
                + "sensor=false"
                + "&language=zh-CN"
                + "&key=YOUR_GOOGLE_API_KEY"
                + "&pagetoken=" + nextPageToken;
    }

    @Override
    protected boolean isPoiSearchEnabled() {
        // Returning false turns off the parent's POI search for this screen.
        return false;
    }
}
