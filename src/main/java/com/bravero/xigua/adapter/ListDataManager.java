/*
 * Owns the list data, the busy flag and the prefetch flag behind a BaseListAdapter, and merges
 * loaded pages into the list. Subclasses supply the two request methods and may override the
 * before, done and failure hooks, which the adapter and the result listeners call around each
 * request. The reverse flag decides which end of the list each load touches. Ids for refresh and
 * load-more are read from opposite ends, and each page is merged at the matching end.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.util.DataKeyProvider;
import com.bravero.xigua.util.DataListMerger;
import com.bravero.xigua.util.InsertPosition;

import java.util.ArrayList;

public abstract class ListDataManager {
    private boolean mIsInProgress;
    /**
     * Shared by reference: the adapter adds to and clears this same list through getArray.
     */
    protected ArrayList<XGData> mData;
    private boolean mIsReverse;

    /**
     * Package-private so LoadMoreResultListener can clear it, and only resetPreFetching sets it
     * back to true.
     */
    boolean mIsNeedPreFetching;

    public ListDataManager(boolean reverseType) {
        mIsReverse = reverseType;
        mData = new ArrayList<>();
        mIsNeedPreFetching = true;
    }

    /**
     * When not reversed, load-more pages go to the head, which is the end queryBeforeId reads.
     * When reversed, they go to the tail.
     */
    protected void appendDataForLoadMore(ArrayList<? extends XGData> models, int count) {
        InsertPosition appendType = mIsReverse ? InsertPosition.TAIL : InsertPosition.HEAD;
        DataListMerger.mergeLists(models, mData, count, appendType, this.getKeyExtractor());
    }

    protected void appendDataForRefresh(ArrayList<? extends XGData> models, int count) {
        InsertPosition appendType = mIsReverse ? InsertPosition.HEAD : InsertPosition.TAIL;
        DataListMerger.mergeLists(models, mData, count, appendType, this.getKeyExtractor());
    }

    protected void beforeLoadData() {
    }

    protected void beforeLoadMore() {
    }

    protected void beforeRefresh() {
    }

    public final LoadCallback createListenerForLoadData() {
        return new HolderLoadCallback(this);
    }

    public final LoadCallback createListenerForLoadMore(boolean isFromCache) {
        return new LoadMoreResultListener(this, isFromCache);
    }

    public final LoadCallback createListenerForRefresh(boolean resetPrefetch) {
        return new RefreshResultListener(this, resetPrefetch);
    }

    public ArrayList<XGData> getArray() {
        return mData;
    }

    protected DataKeyProvider<XGData> getKeyExtractor() {
        return DataListMerger.getDefaultKeyProvider();
    }

    /**
     * An afterId of "0", which queryId returns for an empty list, maps to LOAD_DATA.
     */
    protected ListLoadStyle getStyleWithAfterId(String afterId) {
        ListLoadStyle style = afterId.equals("0") ? ListLoadStyle.LOAD_DATA : ListLoadStyle.REFRESH;

        return style;
    }

    protected void handleFailure(Throwable error) {
    }

    protected void inProgressCancel() {
    }

    public boolean isInProgress() {
        return mIsInProgress;
    }


    protected void loadDataDone(ArrayList<? extends XGData> objects) {
    }

    protected void loadMoreDone(ArrayList<? extends XGData> items) {
    }

    public boolean needPreFetching() {
        return mIsNeedPreFetching;
    }

    public String queryAfterId() {
        return queryId(mData, mIsReverse, this.getKeyExtractor());
    }

    public String queryBeforeId() {
        return queryId(mData, !mIsReverse, this.getKeyExtractor());
    }

    /**
     * Example: with keys [a, b, c], reverseType false reads c and true reads a. For a non-reversed
     * list, queryAfterId therefore gives c and queryBeforeId gives a.
     */
    protected String queryId(ArrayList<? extends XGData> dataList, boolean reverseType, DataKeyProvider<XGData> keyProvider) {
        if (dataList == null || dataList.isEmpty()) {
            return "0";
        }

        int pos = reverseType ? 0 : dataList.size() - 1;
        XGData model = dataList.get(pos);
        return keyProvider.getKeyForData(model);
    }

    protected void refreshDone(ArrayList<? extends XGData> items) {
    }

    public void replace(ArrayList<? extends XGData> newArray) {
        mData.clear();
        if (newArray != null) {
            mData.addAll(newArray);
        }
    }

    /**
     * Initial loads reuse the refresh request with the id "0".
     */
    public void requestLoadData(LoadCallback listener) {
        requestRefresh(listener, "0");
    }

    public abstract void requestLoadMore(LoadCallback listener, String id);

    public abstract void requestRefresh(LoadCallback listener, String id);

    protected void resetPreFetching() {
        mIsNeedPreFetching = true;
    }

    public void setData(ArrayList<? extends XGData> newData) {
        replace(newData);
    }

    public void setInProgress(boolean isInProgress) {
        this.mIsInProgress = isInProgress;
    }

    public void setReverseType(boolean reverseType) {
        mIsReverse = reverseType;
    }

    /**
     * With the default true, the failure listeners call refreshDone or loadMoreDone with null
     * before handleFailure.
     */
    protected boolean shouldCallDoneOnFailure() {
        return true;
    }
}
