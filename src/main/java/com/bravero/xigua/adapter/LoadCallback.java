package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

/**
 * The callback interface for load request.
 */
public interface LoadCallback {

    /**
     * new_array may be null; HolderLoadCallback then empties the list.
     */
    void onSuccess(ArrayList<? extends XGData> new_array, int total);

    void onFailure(Throwable throwable);

}
