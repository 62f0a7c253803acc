/*
 * The three modes a user search can be in; SearchUserDataSource switches the fragment to Search
 * each time it refreshes.
 */
package com.bravero.xigua.fragment;

enum SearchMode {
    Normal,
    Match,
    Search
}
