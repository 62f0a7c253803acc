/*
 * Turns a favorites API response into the subject list for FavoriteDataSource. On every successful
 * response it also advances the fragment's page counter, so the next request asks for the
 * following page. This delegate never asks for errors to be shown.
 */
package com.bravero.xigua.fragment;

import android.support.v4.app.Fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Favorites;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGSubject;

import java.util.ArrayList;

class FavoriteResponseHandler extends ListRequestDelegate {
    
    final FavoriteDataSource loader;

    public FavoriteResponseHandler(FavoriteDataSource loader, ListLoadStyle style, LoadCallback callback) {
        super(style, callback, true);
        this.loader = loader;
    }
    
    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO dto) {
    	// Stays null when the response did not succeed, and the page counter is not advanced in
    	// that case.
    	ArrayList<XGSubject> feedItems = null;
		if (dto.isSucceeded()) {
		    Favorites favorite = (Favorites) dto;

		    // A successful response without subjects is given an empty list, so callers receive an
		    // empty list rather than null.
		    if (favorite.subjects == null) {
		        favorite.subjects = new ArrayList<XGSubject>();
		    }
		    loader.fragment.page++;
		    feedItems = favorite.subjects;
		}
        
        return feedItems;
    }
    
    @Override
    public Fragment getFragment() {
        return loader.fragment;
    }

    @Override
    public boolean isShowError() {
        return false;
    }
}
