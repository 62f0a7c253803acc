/*
 * Callback for LocationAdapter row clicks, which receives null for the no-address row.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGLocation;

public interface OnLocationSelectedListener {
    public void onLocationSelected(XGLocation location);
}
