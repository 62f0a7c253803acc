/*
 * Chooses whether ActivityTagAdapter shows two or three subjects per row.
 */
package com.bravero.xigua.adapter;

public enum ColumnMode {
    ACTIVITY_TWO_CLOUMN,
    ACTIVITY_THREE_CLOUMN
}
