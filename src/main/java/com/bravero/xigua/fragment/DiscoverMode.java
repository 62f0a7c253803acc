/*
 * Discover modes: the original page or search.
 */
package com.bravero.xigua.fragment;

enum DiscoverMode {
    Original,

    Search
}
