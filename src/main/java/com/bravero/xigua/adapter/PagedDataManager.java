/*
 * Holds the paged item list and the paging state that PagedRecyclerAdapter and the listener
 * classes drive. The adapter sets the in-progress flag and calls a before-hook. It then builds a
 * listener through one of the create methods and passes it, with a boundary key, to
 * requestLoadMore or requestRefresh, which subclasses implement. The listener later merges into or
 * replaces mData, calls a done-hook and clears the flag. Keys come from the first or last item
 * depending on mIsReverse, and "0" stands for an empty list.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.util.DataKeyProvider;
import com.bravero.xigua.util.DataListMerger;
import com.bravero.xigua.util.InsertPosition;

import java.util.ArrayList;

/**
 * Base class for user to provide paging data
 */
public abstract class PagedDataManager {

    /**
     * The list is shared by reference: getArray returns it directly, so the adapter's item count
     * and clearData act on this same list.
     */
    protected ArrayList<XGData> mData;
    private boolean mIsInProgress;
    private boolean mIsReverse;
    /**
     * Package-private so LoadMoreListener can turn it off after a failed or empty prefetch; it
     * starts true and resetPreFetching sets it back.
     */
    boolean mIsNeedPreFetching;

    public PagedDataManager(boolean reverse) {
        mIsReverse = reverse;
        mData = new ArrayList<>();
        mIsNeedPreFetching = true;
    }

    protected DataKeyProvider<XGData> getKeyExtractor() {
        return DataListMerger.getDefaultKeyProvider();
    }

    /**
     * "0" is the key queryId gives for an empty list and maps to a first full load; any other key
     * maps to a refresh. A null after_id throws NullPointerException.
     */
    protected LoadStyle getStyleWithAfterId(String after_id) {
        return after_id.equals("0") ? LoadStyle.LOAD_DATA : LoadStyle.REFRESH;
    }

    /**
     * A null array adds nothing; items are appended at the tail without any key check.
     */
    protected void addAll(ArrayList<? extends XGData> new_array) {
        if(new_array == null) return;

        mData.addAll(new_array);
    }

    public void setReverseType(boolean isReverse) {
        mIsReverse = isReverse;
    }

    protected void resetPreFetching() {
        mIsNeedPreFetching = true;
    }

    public boolean needPreFetching() {
        return mIsNeedPreFetching;
    }

    public boolean isInProgress() {
        return mIsInProgress;
    }

    public void setInProgress(boolean mIsInProgress) {
        this.mIsInProgress = mIsInProgress;
    }

    /**
     * reset data.
     */
    protected void replace(ArrayList<? extends XGData> new_array) {
        // Because the list is cleared first, a null new_array leaves it empty rather than
        // unchanged.
        mData.clear();
        if (null != new_array) {
            mData.addAll(new_array);
        }
    }

    public ArrayList<XGData> getArray() {
        return this.mData;
    }

    public void setData(ArrayList<? extends XGData> new_array) {
        replace(new_array);
    }

    /**
     * Returns the key of the first item when is_top is true, otherwise of the last; a null or
     * empty list yields "0". Example: keys [a,b,c] with is_top false give "c".
     */
    protected String queryId(ArrayList<? extends XGData> mArray, boolean is_top, DataKeyProvider<XGData> provider) {
        return mArray == null || mArray.isEmpty() ? "0" : provider.getKeyForData(mArray.get(is_top ? 0 : mArray.size() - 1));
    }

    /**
     * The after-id comes from the first item when reverse and from the last item otherwise; the
     * before-id uses the opposite end. Example: with keys [a,b,c] and mIsReverse false,
     * queryAfterId gives "c" and queryBeforeId gives "a".
     */
    public String queryAfterId() {
        return queryId(mData, mIsReverse, getKeyExtractor());
    }

    public String queryBeforeId() {
        return queryId(mData, !mIsReverse, getKeyExtractor());
    }

    /**
     * Load-more pages go to HEAD normally and to TAIL in reverse mode, the same end queryBeforeId
     * reads its key from; refresh uses the other end.
     */
    protected void appendDataForLoadMore(ArrayList<? extends XGData> new_array, int serverSideCount) {
        InsertPosition pos = this.mIsReverse ? InsertPosition.TAIL : InsertPosition.HEAD;
        DataListMerger.mergeLists(new_array, mData, serverSideCount, pos, getKeyExtractor());
    }

    protected void appendDataForRefresh(ArrayList<? extends XGData> new_array, int serverSideCount) {
        InsertPosition pos = this.mIsReverse ? InsertPosition.HEAD : InsertPosition.TAIL;
        DataListMerger.mergeLists(new_array, mData, serverSideCount, pos, getKeyExtractor());
    }

    public final RequestListener createListenerForLoadMore(boolean checkPreFetch) {
        return new LoadMoreListener(this, checkPreFetch);
    }

    /**
     * The isReverse argument becomes RefreshListener.replaceData, so true means the result
     * replaces the list instead of being merged.
     */
    public final RequestListener createListenerForRefresh(boolean isReverse) {
        return new RefreshListener(this, isReverse);
    }

    public final RequestListener createListenerForLoadData() {
        return new LoadDataListener(this);
    }

    /**
     * Called when a load is requested while another is running: loadData calls it directly, and
     * loadMore and refreshData call it 300 ms later through the cancel tasks.
     */
    protected void inProgressCancel() {}

    protected void beforeLoadMore() {}

    protected void beforeRefresh() {}

    protected void beforeLoadData() {}

    /**
     * The listeners call these done hooks before they clear the in-progress flag; on failure the
     * hooks receive null when shouldCallDoneOnFailure is true.
     */
    protected void loadMoreDone(ArrayList<? extends XGData> new_array){}

    protected void refreshDone(ArrayList<? extends XGData> new_array){}

    protected void loadDataDone(ArrayList<? extends XGData> new_array) {}

    protected void handleFailure(Throwable throwable) {}

    /**
     * Returning false makes failures skip the done hook and go only to handleFailure.
     */
    protected boolean shouldCallDoneOnFailure(){
        return true;
    }

    /**
     * Implementations must report through the listener, because only the listeners clear the
     * in-progress flag that the adapter set.
     */
    public abstract void requestLoadMore(RequestListener listener, String before_id);

    public abstract void requestRefresh(RequestListener listener, String after_id);

    /**
     * A full load is a refresh keyed by "0", which getStyleWithAfterId maps to LOAD_DATA.
     */
    public void requestLoadData(RequestListener listener) {
        requestRefresh(listener, "0");
    }
}
