/*
 * Parses a discovery-subjects response for the photo feed. Detached content or a failed status
 * yields null. Otherwise the task marks the content busy and stores the server's random index and
 * hot tags on the content, then returns the subjects.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.DiscoverySubjects;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

class DiscoverPhotosLoadTask extends ListRequestDelegate {
    final DiscoverPhotoContent content;

    public DiscoverPhotosLoadTask(DiscoverPhotoContent content, ListLoadStyle listLoadType,
            LoadCallback callback) {
        super(listLoadType, callback, false);
        this.content = content;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO dto) {
        // detach后的 content不能进行任何读写和UI操作
        if (content.isDetached() || !dto.isSucceeded()) {
            return null;
        }

        synchronized (content.isBusy) {
            content.isBusy = true;
            DiscoverySubjects photo = (DiscoverySubjects)dto;
            // randIndex becomes selectedIndex, which DiscoverPhotoLoader sends on its next image
            // request.
            content.selectedIndex = photo.randIndex;
            content.hotTags = photo.tags;
            return photo.subjects;
        }
    }

    @Override
    public boolean isShowError() {
        // Errors are shown only when photos are already in the adapter.
        return !content.photoAdapter.isEmpty();
    }
}
