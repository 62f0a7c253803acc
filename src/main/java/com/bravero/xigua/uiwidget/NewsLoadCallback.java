/*
 * Receives news read back from the cache after a failed network request and puts it in the
 * loader's list. It then ends pull-to-refresh, hides the progress indicator, redraws the adapter
 * and updates the data-dependent view.
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;

class NewsLoadCallback implements CacheApis.LoadCallback {
    final NewsLoader loader;

    NewsLoadCallback(NewsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onReadComplete(ArrayList<? extends XGData> newData) {
        // The cached items replace the current list before the adapter is told to redraw.
        loader.replace(newData);
        loader.holder.mListview.onRefreshComplete();

        loader.holder.mHost.mFragmentBase.dismissProgressLoading();
        loader.holder.mAdapter.notifyDataSetChanged();
        loader.holder.showViewAccordingToData(2131230983);
    }
}
