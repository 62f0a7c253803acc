/*
 * Single-method callback; SubjectListAdapter calls onDataChanged after removeDeletedItems drops at
 * least one row.
 */
package com.bravero.xigua.adapter;

public interface DataChangeListener {
    public void onDataChanged();
}
