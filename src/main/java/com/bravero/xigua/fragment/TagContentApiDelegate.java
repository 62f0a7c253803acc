/*
 * Handles the tag info request for DiscoverTagContent. A successful response on an attached
 * fragment is stored as tagInfo. It then either renders the tag or, when the response holds no
 * tag, updates the empty state. A failure shows the error view, and the progress loading is
 * dismissed when the request finishes.
 */
package com.bravero.xigua.fragment;

import android.support.v4.app.Fragment;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.TagInfoV3;
import com.bravero.xigua.models.api.HttpApiBase;

class TagContentApiDelegate extends HttpApiBase.ApiBaseDelegate {
    final DiscoverTagContent tagContent;

    TagContentApiDelegate(DiscoverTagContent tagContent) {
        this.tagContent = tagContent;
    }

    @Override
    public Fragment getFragment() {
        return this.tagContent;
    }

    @Override
    public void onRequestComplete(BaseDTO baseDTO) {
        // Null, failed or late responses leave tagInfo unchanged.
        if (baseDTO == null || !baseDTO.isSucceeded() || this.tagContent.isDetached()) {
            return;
        }
        this.tagContent.tagInfo = (TagInfoV3) baseDTO;
        if (this.tagContent.tagInfo.tag == null) {
            this.tagContent.updateEmptyState();
        } else {
            this.tagContent.renderTag();
        }
    }

    @Override
    public void onRequestFailure(Throwable exception) {
        super.onRequestFailure(exception);
        this.tagContent.updateErrorView();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.tagContent.dismissProgressLoading();
    }
}
