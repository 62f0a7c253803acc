/*
 * Kind of list load, used to pick where results and caches go.
 */
package com.bravero.xigua.adapter;

public enum ListLoadStyle {
    REFRESH, LOAD_MORE, LOAD_DATA
}
