package com.bravero.xigua.fragment;

import android.text.TextUtils;
import android.view.View;

import com.bravero.xigua.R;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.NetworkUtil;

/**
 * Handles a refresh that did not succeed: it shows a toast chosen by network state, stops the
 * pull-to-refresh spinner and hides the loading view when one exists.
 */
class RefreshCompleteRunnable implements Runnable {
    final DirectDetail detail;

    RefreshCompleteRunnable(DirectDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        String toast = null;
        // When connected, the update_failed text is used; when disconnected, the update_check text
        // is used instead.
        if (NetworkUtil.isNetworkConnected())
            toast = this.detail.getStringIfAdded(R.string.update_failed);
        else
            toast = this.detail.getStringIfAdded(R.string.update_check);
        // An empty string from getStringIfAdded suppresses the toast, but the spinner and loading
        // view are still handled below.
        if (!TextUtils.isEmpty(toast)) {
            CommonUtils.showToast(toast);
        }
        this.detail.pullRefreshListView.onRefreshComplete();

        if (this.detail.loadingView != null) {
            this.detail.loadingView.setVisibility(View.GONE);
        }
    }
}
