/*
 * Callback for the row list to call when it becomes empty.
 */
package com.bravero.xigua.util;

/**
 * Told when the last pending post row was deleted, so the feed tab can show itself afresh.
 */
public interface TabReselectListener {
    void onTabReselect();
}
