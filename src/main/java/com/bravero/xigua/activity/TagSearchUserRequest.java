/*
 * Delivers one page of user search results to TagSearchUserLoader. Each successful reply raises
 * the loader's page by one and returns the users. A null or failed reply returns null and leaves
 * page unchanged.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.SearchResult;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGUser;

import java.util.ArrayList;

class TagSearchUserRequest extends ListRequestDelegate {

    final TagSearchUserLoader loader;

    public TagSearchUserRequest(TagSearchUserLoader loader, ListLoadStyle listloadstyle, LoadCallback loadcallback) {
        super(listloadstyle, loadcallback, false);
        this.loader = loader;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO basedto) {
        ArrayList<XGUser> arraylist = null;
        if (basedto != null && basedto.isSucceeded()) {
            loader.page = 1 + loader.page;
            arraylist = ((SearchResult)basedto).users;
        }
        return arraylist;
    }

    @Override
    public boolean isShowError() {
        // XOR with true negates, so errors are shown only while the list already has rows.
        return loader.activity.peopleAdapter.isEmpty() ^ true;
    }
}
