/*
 * Turns a recommend-users response into the list handed back to the loader. When the content is
 * still attached and the response succeeded, it marks the content as loading and returns the
 * recommendations; otherwise it returns null.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.RecommendUser;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGRecommendation;

import java.util.ArrayList;

class RecommendUsersRequestCallback extends ListRequestDelegate {
    final RecommendUsersLoadCallback owner;

    public RecommendUsersRequestCallback(RecommendUsersLoadCallback owner, ListLoadStyle style, LoadCallback cb) {
        super(style, cb, false);
        this.owner = owner;
    }

    @Override // com.bravero.xigua.adapter.ListRequestDelegate
    protected ArrayList<? extends XGData> getArray(BaseDTO object) {
        ArrayList<XGRecommendation> array = null;
        if (!this.owner.userContent.isDetached() && object.isSucceeded()) {
            synchronized (this.owner.userContent.loading) {
                this.owner.userContent.loading = true;
                array = ((RecommendUser) object).recommendations;
            }
        }
        return array;
    }

    @Override
    public boolean isShowError() {
        // Reports true only while the adapter already holds items, so the answer depends on
        // earlier loaded data rather than on this response.
        return !this.owner.userContent.adapter.isEmpty();
    }
}
