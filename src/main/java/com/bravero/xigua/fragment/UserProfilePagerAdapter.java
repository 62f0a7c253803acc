/*
 * Counts the profile list's positions from the number of loaded items. Grid mode groups items
 * three per row, big-picture mode uses one position per item, and one extra position is added once
 * nothing more can be loaded.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.adapter.ItemViewProvider;
import com.bravero.xigua.adapter.ListDataManager;

class UserProfilePagerAdapter extends BaseListAdapter {
    final UserProfile userProfile;

    UserProfilePagerAdapter(UserProfile userProfile, final ListDataManager dataManager, final ItemViewProvider itemDelegate) {
        super(dataManager, itemDelegate);
        this.userProfile = userProfile;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (dataManager != null) {
            int size = dataManager.getArray().size();
            if (size > 0) {
                // This rounds up: 7 items give (7 - 1) / 3 + 1 = 3 rows, and 0 items leave the
                // count at 0.
                count = (size - 1) / 3 + 1;
            }
            // With more to load, grid mode keeps the row count and big-picture mode uses size.
            // With nothing left, 7 items give 4 in grid mode and 8 in big-picture mode, and 0
            // items give 1 in either mode.
            if (userProfile.hasMore()) {
                if (userProfile.isBigPicMode) {
                    count = size;
                }
            } else {
                if (!userProfile.isBigPicMode) {
                    count++;
                } else {
                    count = size + 1;
                }
            }
        }
        return count;
    }
}
