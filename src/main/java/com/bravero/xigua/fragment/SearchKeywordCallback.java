/*
 * Callback that receives a chosen search keyword as a string.
 */
package com.bravero.xigua.fragment;

public interface SearchKeywordCallback {
    void onKeywordSelected(String keyword);
}
