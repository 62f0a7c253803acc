/*
 * Adapts an API request to a LoadCallback for one ListLoadStyle and can also mirror parsed results
 * into a cache. On a successful parse it either replaces the cache with the whole array
 * (LOAD_DATA) or appends the array at the end chosen by style and direction. Completion and
 * failure pass straight to the listener.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis.AsyncCacheWriter;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;
import com.bravero.xigua.util.InsertPosition;

import java.util.ArrayList;

public abstract class ListRequestDelegate extends ApiBaseDelegate {

    private final ListLoadStyle mStyle;
    private final LoadCallback mListener;
    private final boolean mIsReverse;

    public ListRequestDelegate(ListLoadStyle style,
                               LoadCallback listener,
                               boolean isReverse) {
        this.mStyle = style;
        this.mListener = listener;
        this.mIsReverse = isReverse;
    }

    /**
     * Mirrors ListDataManager: refreshes go to the head when reversed and to the tail otherwise,
     * while LOAD_MORE and LOAD_DATA take the opposite end.
     */
    protected InsertPosition getAppendPosition() {
        if (isRefresh()) {
            return mIsReverse ? InsertPosition.HEAD : InsertPosition.TAIL;
        } else {
            return mIsReverse ? InsertPosition.TAIL : InsertPosition.HEAD;
        }
    }

    protected abstract ArrayList<? extends XGData> getArray(BaseDTO dto);

    /**
     * The default null turns off caching in onDataParsed.
     */
    protected AsyncCacheWriter getCache() {
        return null;
    }

    /**
     * The count defaults to 0 and is passed both to the cache and to the listener's onSuccess.
     */
    protected int getServerSideCount(BaseDTO dto) {
        return 0;
    }

    protected boolean isLoadData() {
        return mStyle == ListLoadStyle.LOAD_DATA;
    }

    protected boolean isLoadMore() {
        return mStyle == ListLoadStyle.LOAD_MORE;
    }

    protected boolean isRefresh() {
        return mStyle == ListLoadStyle.REFRESH;
    }

    public void onDataParsed(BaseDTO data) {
        if (data.isSucceeded()) {
            AsyncCacheWriter cache = getCache();
            if (cache != null) {
                if (isLoadData()) {
                    ArrayList<? extends XGData> objects = getArray(data);
                    // A null array is saved as an empty list, so the cache is still overwritten.
                    ArrayList<? extends XGData> temps = objects == null ? new ArrayList<XGData>() : objects;
                    cache.save(temps);
                } else {
                    InsertPosition type = getAppendPosition();
                    cache.append(getArray(data), type, getServerSideCount(data), isRefresh());
                }
            }
        }
    }

    public final void onRequestComplete(BaseDTO data) {
        mListener.onSuccess(getArray(data), getServerSideCount(data));
    }

    public final void onRequestFailure(Throwable error) {
        mListener.onFailure(error);
    }
}
