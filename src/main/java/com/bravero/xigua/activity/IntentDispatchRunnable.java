/*
 * Runs later to forward an intent to the fragment that belongs to one tab.
 */
package com.bravero.xigua.activity;

import android.content.Intent;

import com.bravero.xigua.navigation.FragmentTab;

class IntentDispatchRunnable implements Runnable {
    final MainActivity activity;
    final FragmentTab tab;
    final Intent intent;

    IntentDispatchRunnable(MainActivity activity, FragmentTab tab, Intent intent) {
        this.activity = activity;
        this.tab = tab;
        this.intent = intent;
    }

    @Override
    public void run() {
        // The fragment array must be indexed in the tab enum's declaration order and hold a
        // fragment in that slot when this runs.
        activity.fragments[tab.ordinal()].handleIntent(intent);
    }
}
