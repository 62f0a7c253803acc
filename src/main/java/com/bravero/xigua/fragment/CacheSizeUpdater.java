/*
 * Writes the setting's running cache total, divided by 1024 * 1024 and formatted to one decimal
 * place, into the cache_tip text of the setting screen.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.R;

class CacheSizeUpdater implements Runnable {

    final CacheSizeCalculator task;

    CacheSizeUpdater(CacheSizeCalculator task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The isAdded check matters because the post can run after the fragment is detached, when
        // getString and the view are no longer usable.
        if (task.setting.isAdded()) {
            task.setting.cacheSizeText.setText(task.setting.getString(R.string.cache_tip, String.format("%.1f", task.setting.cacheSizeMb / (1024 * 1024))));
        }
    }
}
