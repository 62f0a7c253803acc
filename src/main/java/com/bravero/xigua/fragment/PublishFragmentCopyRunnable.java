/*
 * Background half of the shared-image preparation: on the executor thread it makes the compressed
 * copy, then posts PublishFragmentPostRunnable to the application's main handler to finish on the
 * UI thread.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.XGApplication;

class PublishFragmentCopyRunnable implements Runnable {
    final PublishFragmentBase publishFragment;

    PublishFragmentCopyRunnable(PublishFragmentBase publishFragment) {
        this.publishFragment = publishFragment;
    }

    @Override
    public void run() {
        this.publishFragment.resolveImagePath();
        XGApplication.getHandler().post(new PublishFragmentPostRunnable(this));
    }
}
