/*
 * Builds the friend list for ForwardSubjectFragment, with the fragment's recent users in a titled
 * section above the other friends. requestRefresh reads the cached friend list when one exists and
 * otherwise asks the server. replace rebuilds the array as title, recent users, placeholder, then
 * the remaining friends. Load more does nothing, so the friends arrive as one page.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.adapter.TitleItem;
import com.bravero.xigua.adapter.DividerItem;
import com.bravero.xigua.adapter.PlaceholderItem;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.CacheApis.DataCache;
import com.bravero.xigua.models.api.UserApis;

import java.util.ArrayList;

class FriendListDataSource extends ListDataManager{

    final ForwardSubjectFragment fragment;

    FriendListDataSource(ForwardSubjectFragment fragment, boolean isReverse) {
        super(isReverse);
        this.fragment = fragment;
    }

    @Override
    public void replace(ArrayList<? extends XGData> pendingChanges) {
        ArrayList<XGData> array = getArray();
        array.clear();
        addUserSection();
        if(pendingChanges != null && pendingChanges.size() > 0) {
            // mergeUsers removes friends who are already recent users, so each person appears
            // once, and copies their current nickname and name onto the recent entry.
            mergeUsers(pendingChanges);
            // Merging can empty the list, so the placeholder goes in only when friends remain.
            // With 3 friends, 2 of them recent, the array holds the title, the recent users, the
            // placeholder and 1 friend.
            if(pendingChanges != null && !pendingChanges.isEmpty()) {
                array.add(new PlaceholderItem());
            }
            array.addAll(pendingChanges);
        }
    }

    @Override
    public void requestRefresh(LoadCallback callback, String refreshingId) {
        DataCache friendCache = CacheApis.getFriendCache();
        if (friendCache.hasCache()) {
            friendCache.read(new FriendCacheCallback(this, callback));
        }
        else {
            UserApis.requestFriends(new UserListCallback(fragment, ListLoadStyle.LOAD_DATA, callback, false));
        }
    }

    @Override
    public void requestLoadMore(LoadCallback callback, String refreshingId) {
    }

    @Override
    public void requestLoadData(LoadCallback callback) {
        fragment.loadRecentUsers();
        // Recent users are shown right away, before the network load starts.
        if(fragment.recentUsers.size() > 0) {
            addUserSection();
            fragment.adapter.notifyDataSetChanged();
        }
        super.requestLoadData(callback);
    }

    private void addUserSection() {
        if(fragment.recentUsers.size() > 0) {
            ArrayList<XGData> array = getArray();
            array.add(new TitleItem());
            array.addAll(fragment.recentUsers);
        }
    }

    @Override
    public void loadDataDone(ArrayList<? extends XGData> dataArray) {
        ArrayList<XGData> array = getArray();
        // After a load that leaves the array empty, a DividerItem keeps one row in the list.
        if(array.isEmpty()) {
            array.add(new DividerItem());
        }
        fragment.notifyDataSetChangedInner(this);
        fragment.adapter.notifyDataSetChanged();
    }

    private void mergeUsers(ArrayList<? extends XGData> dataArray) {
        if(dataArray == null || fragment.recentUsers == null || dataArray.isEmpty() || fragment.recentUsers.isEmpty()) return;
        // Walking backwards lets dataArray.remove(i) drop an element without shifting the indices
        // still to be visited.
        for(int i = dataArray.size() - 1; i >= 0; i--) {
            for(XGData recentUser : fragment.recentUsers) {
                if(recentUser.id != null && recentUser.id.equals(dataArray.get(i).id)) {
                    ((XGUser)recentUser).nickname = ((XGUser)dataArray.get(i)).nickname;
                    ((XGUser)recentUser).name = ((XGUser)dataArray.get(i)).name;
                    dataArray.remove(i);
                    break;
                }
            }
        }
    }
}
