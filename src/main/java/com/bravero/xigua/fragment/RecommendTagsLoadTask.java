/*
 * Extracts recommended tags from a response for RecommendTagLoader. Detached content or a failed
 * response yields null; otherwise it marks the content loading and returns the response's tags.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.RecommendTags;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

class RecommendTagsLoadTask extends ListRequestDelegate {
    final RecommendTagLoader parent;

    public RecommendTagsLoadTask(RecommendTagLoader parent, ListLoadStyle listLoadType,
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
            RecommendTags tags = (RecommendTags) dto;
            return tags.tags;
        }
    }

    @Override
    public boolean isShowError() {
        // Errors are shown only if the tag adapter already holds items; with an empty list it
        // returns false.
        return !parent.content.tagAdapter.isEmpty();
    }
}
