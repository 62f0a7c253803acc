/*
 * Used when FriendListDataSource refreshes from a cached friend list. It hands the cached users to
 * the loader at once, then requests the friends from the server again with a LOAD_DATA
 * UserListCallback, so fresher data follows the cached data.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.UserApis;

import java.util.ArrayList;

class FriendCacheCallback implements CacheApis.LoadCallback{

     final FriendListDataSource dataSource;
     final LoadCallback loader;

     FriendCacheCallback(FriendListDataSource dataSource, LoadCallback loader) {
        this.dataSource = dataSource;
        this.loader = loader;
    }

    @Override
    public void onReadComplete(ArrayList<? extends XGData> users) {
        loader.onSuccess(users, 0);
        UserApis.requestFriends(new UserListCallback(dataSource.fragment, ListLoadStyle.LOAD_DATA, loader, false));
    }
}
