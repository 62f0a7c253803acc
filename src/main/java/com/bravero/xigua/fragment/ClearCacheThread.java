/*
 * Clears Universal Image Loader's disc cache on a separate thread. When notifyWhenDone is set, it
 * posts a ClearCacheCallback to Setting's handler so that onCacheCleared runs there and not on
 * this thread.
 */
package com.bravero.xigua.fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

class ClearCacheThread extends Thread {
    final Setting setting;
    final boolean notifyWhenDone;

    ClearCacheThread(Setting setting, boolean notifyWhenDone) {
        this.setting = setting;
        this.notifyWhenDone = notifyWhenDone;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().clearDiscCache();
        if(notifyWhenDone) {
            setting.handler.post(new ClearCacheCallback(this));
        }
    }
}
