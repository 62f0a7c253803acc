/*
 * Result contract for paging requests; PagingRequestDelegate passes the page and its server-side
 * count to onSuccess, or the error to onFailure.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

/**
 * The callback interface for request.
 */
public interface RequestListener {

    void onSuccess(ArrayList<? extends XGData> new_array, int total);

    void onFailure(Throwable throwable);
}
