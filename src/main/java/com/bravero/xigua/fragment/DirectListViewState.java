/*
 * View states of the direct-message list: empty, no network, loading, or normal (OTHER).
 */
package com.bravero.xigua.fragment;

enum DirectListViewState {

    NO_DATA,
    NO_NETWORK,
    LOADING,
    OTHER
}
