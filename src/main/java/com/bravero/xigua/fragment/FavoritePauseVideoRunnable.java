/*
 * Posted task that pauses video playback through the fragment's scroll helper, and does nothing
 * when no helper is set.
 */
package com.bravero.xigua.fragment;

class FavoritePauseVideoRunnable implements Runnable {
    final FavoriteContentFragment fragment;

    FavoritePauseVideoRunnable(FavoriteContentFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.scrollHelper != null) {
            fragment.scrollHelper.pauseVideo();
        }
    }
}
