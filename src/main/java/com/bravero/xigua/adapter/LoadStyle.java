package com.bravero.xigua.adapter;

/**
 * The load type for list data.
 */
public enum LoadStyle {

    /**
     * getStyleWithAfterId maps an after id of "0" to LOAD_DATA and any other id to REFRESH.
     */
    REFRESH,
    LOAD_MORE,
    LOAD_DATA

}
