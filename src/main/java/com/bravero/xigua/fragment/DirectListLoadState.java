/*
 * Load states of the direct-message list: no network, loading, or anything else.
 */
package com.bravero.xigua.fragment;

enum DirectListLoadState {

    NO_NETWORK,
    LOADING,
    OTHER
}
