/*
 * Bridges an HTTP API response to a RequestListener for one paging request of a given LoadStyle.
 * When parsing succeeds, onDataParsed may write the page to a cache. A full load saves the whole
 * list, and the other styles append at the end that getAppendPosition picks. onRequestComplete and
 * onRequestFailure then hand the page and server-side count, or the error, to the listener.
 * Subclasses supply getArray and may override getCache and getServerSideCount.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis.AsyncCacheWriter;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;
import com.bravero.xigua.util.InsertPosition;

import java.util.ArrayList;

/**
 * Base class for delegate of paging request.
 */
public abstract class PagingRequestDelegate extends ApiBaseDelegate {

    private final LoadStyle mStyle;
    private final RequestListener mListener;
    private final boolean mIsReverse;

    public PagingRequestDelegate(LoadStyle style, RequestListener listener, boolean isReverse) {
        mStyle = style;
        mListener = listener;
        mIsReverse = isReverse;
    }

    /**
     * No cache by default, so onDataParsed writes nothing.
     */
    protected AsyncCacheWriter getCache() {
        return null;
    }

    /**
     * Mirrors PagedDataManager's merge ends: refresh goes to TAIL normally and HEAD in reverse,
     * and load-more the other way round. LOAD_DATA takes the load-more branch, but onDataParsed
     * saves instead of appending for that style.
     */
    protected InsertPosition getAppendPosition() {
        if (isRefresh()) {
            return mIsReverse ? InsertPosition.HEAD : InsertPosition.TAIL;
        } else {
            return mIsReverse ? InsertPosition.TAIL : InsertPosition.HEAD;
        }
    }

    protected boolean isRefresh() {
        return mStyle == LoadStyle.REFRESH;
    }

    protected boolean isLoadMore() {
        return mStyle == LoadStyle.LOAD_MORE;
    }

    protected boolean isLoadData() {
        return mStyle == LoadStyle.LOAD_DATA;
    }

    protected abstract ArrayList<? extends XGData> getArray(BaseDTO dto);

    /**
     * Zero by default; the value goes to both the listener and the cache append.
     */
    protected int getServerSideCount(BaseDTO dto) {
        return 0;
    }

    @Override
    public void onDataParsed(BaseDTO dto) {
        if (dto.isSucceeded()) {
            AsyncCacheWriter cache = getCache();
            if (cache != null) {
                if (isLoadData()) {
                    ArrayList<? extends XGData> array = getArray(dto);
                    // A null page is saved as an empty list.
                    cache.save(array == null ? new ArrayList<>() : array);
                } else {
                    InsertPosition insertPosition = getAppendPosition();
                    cache.append(getArray(dto), insertPosition, getServerSideCount(dto), isRefresh());
                }
            }
        }
    }

    @Override
    public final void onRequestComplete(BaseDTO dto) {
        // getArray is called again here, separately from the call in onDataParsed; final so
        // subclasses always reach the listener.
        mListener.onSuccess(getArray(dto), getServerSideCount(dto));
    }

    @Override
    public final void onRequestFailure(Throwable throwable) {
        mListener.onFailure(throwable);
    }
}
