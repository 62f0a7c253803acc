/*
 * Single-method callback that signals a feed operation has finished.
 */
package com.bravero.xigua.fragment;

interface FeedCallback {
    void onComplete();
}
