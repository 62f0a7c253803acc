/*
 * Parses a hot-tags response for the popular-tag loader. Detached content or a failed response
 * yields null. Otherwise it marks the content loading, stores randIndex as selectedIndex and
 * returns the tags; the loader turns selectedIndex into its selectedIndex == 0 flag on the next
 * request.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.HotTags;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

class PopularTagsLoadTask extends ListRequestDelegate {
    final DiscoverPopularTagLoader parent;

    public PopularTagsLoadTask(DiscoverPopularTagLoader parent, ListLoadStyle listLoadType,
            LoadCallback callback) {
        super(listLoadType, callback,false);
        this.parent = parent;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO dto) {
        // detach后的 content不能进行任何读写和UI操作
        if (parent.content.isDetached() || !dto.isSucceeded()) {
            return null;
        }

        synchronized (parent.content.isLoading) {
            parent.content.isLoading = true;
            HotTags hotTags = (HotTags)dto;
            parent.content.selectedIndex = hotTags.randIndex;

            return hotTags.tags;
        }
    }

    @Override
    public boolean isShowError() {
        // Errors are shown only once tags are already in the adapter.
        return !parent.content.tagAdapter.isEmpty();
    }
}
