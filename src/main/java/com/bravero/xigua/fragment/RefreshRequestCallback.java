/*
 * Refresh variant of DirectsInSessionCallback, built by DirectDetailLoader. It keeps the loader,
 * reports the loader's DirectDetail as the owning fragment and inherits all response handling.
 */
package com.bravero.xigua.fragment;

import android.support.v4.app.Fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;

class RefreshRequestCallback extends DirectsInSessionCallback {
    final DirectDetailLoader loader;

    RefreshRequestCallback(DirectDetailLoader loader, ListLoadStyle style, LoadCallback callback, boolean isReverse) {
        super(loader.detail, style, callback, isReverse);
        this.loader = loader;
    }

    @Override
    public Fragment getFragment() {
        return this.loader.detail;
    }
}
