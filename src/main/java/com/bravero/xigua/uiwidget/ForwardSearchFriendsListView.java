/*
 * Shows user search results in a horizontal, checkable strip and loads further pages as the user
 * scrolls right. Each call to onSearchContentChanged bumps a static counter, builds a new
 * SearchPeopleLoader tagged with that value and refreshes the adapter through it. The loader sends
 * SearchPeopleParam, which reads the keyword and page when the request is built, and UserDelegate
 * parses the results and advances the page. Only the loader whose tag still equals the counter
 * removes the current user from its results and reports them to OnSearchFinishedListener, so late
 * replies to older searches are not reported.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bravero.xigua.R;
import com.bravero.xigua.adapter.LoadStyle;
import com.bravero.xigua.adapter.OnUserClickListener;
import com.bravero.xigua.adapter.PagedDataManager;
import com.bravero.xigua.adapter.PagingRequestDelegate;
import com.bravero.xigua.adapter.RequestListener;
import com.bravero.xigua.adapter.UserSelectAdapter;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.SearchResult;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.SearchApis;
import com.bravero.xigua.util.NetworkUtil;

import java.util.ArrayList;

public class ForwardSearchFriendsListView extends FrameLayout {
    OnSearchUserItemClickListener mOnUserItemClickListener;
    OnSearchFinishedListener mOnSearchFinishedListener;
    String mCurrentSearchContent;
    /**
     * Page size handed to the search API through SearchPeopleParam.getCountOfPage.
     */
    private final int REQUEST_FOLLOWING_COUNT = 50;
    private SearchPeopleLoader mLoader;
    private RecyclerView mHorizontalListView;
    UserSelectAdapter mAdapter;
    /**
     * Static counter shared by all instances; raised on each search call and compared with a
     * loader's index in refreshDone.
     */
    static int mLast = 0;
    
    public interface OnSearchUserItemClickListener {
        void onUserItemClick(XGUser user);
    }

    public interface OnSearchFinishedListener {
        void onSearchFinished(ArrayList<? extends XGData> array);
    }

    public ForwardSearchFriendsListView(Context context) {
        this(context, null);
    }

    public ForwardSearchFriendsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForwardSearchFriendsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.forward_friend_list_view, this, true);
        initView();
    }

    private void initView() {
        mHorizontalListView = (RecyclerView) findViewById(R.id.horizontalListView);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHorizontalListView.setLayoutManager(layoutManager);

        // First holder, tagged 0; onSearchContentChanged installs a new holder in the adapter,
        // while this field keeps the first one.
        mLoader = new SearchPeopleLoader(this, true);

        mAdapter = new UserSelectAdapter(mLoader, getContext());
        mHorizontalListView.setAdapter(mAdapter);
        mAdapter.setListener(new OnUserClickListener() {
            @Override
            public void onItemClick(XGUser user) {
                if (null != user) {
                    user.isChecked = !user.isChecked;
                    notifyDataChanged();
                    if(mOnUserItemClickListener != null){
                        mOnUserItemClickListener.onUserItemClick(user);
                    }
                }
            }
        });

        mHorizontalListView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Remembers the direction of the latest scroll event, so more results load only while
            // moving toward the end and not when scrolling back left.
            boolean isSlidingToLast = false;

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    // Recycle view scrolling to right
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }

                // Load more when close to the end of the list
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisisbleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Loads more only when scrolling right and lastVisisbleItemPosition lies in
                // (totalItemCount - 5, totalItemCount - 1]. Example: 14 items and last 13 loads;
                // 14 items with last 9 does not.
                if (lastVisisbleItemPosition > totalItemCount - 5 && lastVisisbleItemPosition <= totalItemCount - 1
                        && isSlidingToLast) {
                    mAdapter.loadMore(true);
                }
            }
        });
    }

    public void setOnSearchUserItemClickListener(OnSearchUserItemClickListener onUserItemClickListener) {
        mOnUserItemClickListener = onUserItemClickListener;
    }

    public void setOnSearchFinishedListener(
            OnSearchFinishedListener onSearchFinishedListener) {
        this.mOnSearchFinishedListener = onSearchFinishedListener;
    }

    public void onSearchContentChanged(String search) {
        // The counter rises on every call, even for empty text or no network, so a slower reply to
        // an earlier search no longer matches in refreshDone. Example: typing "a" then "ab"
        // creates loaders 1 and 2; if loader 1 finishes last, its results are not reported.
        mLast ++;
        int index = mLast;
        if(index == mLast){
            if(TextUtils.isEmpty(search)){
                return;
            }
        }

        if(index == mLast){
            //无网络
            if (!NetworkUtil.isNetworkConnected()) {
                Toast.makeText(getContext(), R.string.no_network_and_check, Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Stored before the refresh because SearchPeopleParam reads the keyword from the view when
        // each request is built.
        mCurrentSearchContent = search;
        // A fresh loader starts at page 0, so each new keyword begins from the first page.
        SearchPeopleLoader loader = new SearchPeopleLoader(this, true, index);
        mAdapter.setDataHolder(loader);
        mAdapter.refreshData();
    }

    public void removeMySelf() {
        // Drops the current user from the shown results; a null list means there is nothing to
        // filter. Matching uses the list's equality check against CurrentUserApis.getCurrentUser.
        if (null == mAdapter.getDataHolder().getArray()) {
            return;
        }
        if (mAdapter.getDataHolder().getArray().contains(CurrentUserApis.getCurrentUser())) {
            mAdapter.getDataHolder().getArray().remove(CurrentUserApis.getCurrentUser());
        }
    }

    public void clearData() {
        mAdapter.clearData();
        mAdapter.notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void scrollerToLeft() {
        mHorizontalListView.scrollToPosition(0);
    }

    static class SearchPeopleLoader extends PagedDataManager {
        final ForwardSearchFriendsListView view;
        /**
         * Value of the shared counter at creation, used to tell whether this loader still serves
         * the latest search.
         */
        private int mIndex = 0;
        /**
         * Page to request next; starts at 0 and rises by one after each successful response.
         * Example: a refresh asks page 0, success sets 1, and the next load-more asks page 1.
         */
        int mPage;

        public SearchPeopleLoader(ForwardSearchFriendsListView view, boolean isLastFlag) {
            this(view, isLastFlag, 0);
        }

        public SearchPeopleLoader(ForwardSearchFriendsListView view, boolean isLastFlag,
                                  int index) {
            super(isLastFlag);
            this.view = view;
            mIndex = index;
        }

        @Override
        protected void beforeRefresh() {
            super.beforeRefresh();
            // Empties the adapter before a new search's results arrive, so results of the previous
            // keyword do not stay on screen.
            if (null != view.mAdapter) {
                view.mAdapter.clearData();
                view.mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void loadMoreDone(ArrayList<? extends XGData> array) {
            super.loadMoreDone(array);
            // Load-more results are filtered too, without the counter check refreshDone applies.
            view.removeMySelf();

            view.mAdapter.notifyDataSetChanged();
        }

        @Override
        // api刷新数据完成后的信息反馈回调
        protected void refreshDone(ArrayList<? extends XGData> array) {
            super.refreshDone(array);
            // super.refreshDone always runs, but filtering, redrawing and the finished callback
            // happen only for the newest search.
            if (mIndex == ForwardSearchFriendsListView.mLast) {
                view.removeMySelf();
                view.mAdapter.notifyDataSetChanged();
                if (null != view.mOnSearchFinishedListener) {
                    view.mOnSearchFinishedListener.onSearchFinished(mData);
                }
            }
        }

        @Override
        public void requestLoadMore(RequestListener callback, String lastIndex) {
            // Ignores lastIndex; paging comes from mPage, which SearchPeopleParam reads.
            SearchApis.requestSearchUsers(new SearchPeopleParam(this), new UserDelegate(this, LoadStyle.LOAD_DATA,
                    callback));
        }

        @Override
        public void requestRefresh(RequestListener callback, String countStr) {
            // Same search request as load-more, differing only in REFRESH style.
            SearchApis.requestSearchUsers(new SearchPeopleParam(this), new UserDelegate(this, LoadStyle.REFRESH,
                    callback));
        }

        static class SearchPeopleParam implements SearchApis.SearchParam {
            final SearchPeopleLoader loader;

            SearchPeopleParam(SearchPeopleLoader loader) {
                this.loader = loader;
            }

            @Override
            public int getCountOfPage() {
                return loader.view.REQUEST_FOLLOWING_COUNT;
            }

            @Override
            public int getPage() {
                return loader.mPage;
            }

            @Override
            public String getKeyword() {
                return loader.view.mCurrentSearchContent;
            }
        }

        static class UserDelegate extends PagingRequestDelegate {
            final SearchPeopleLoader loader;

            public UserDelegate(SearchPeopleLoader loader, LoadStyle loadStyle, RequestListener callback) {
                super(loadStyle, callback, false);
                this.loader = loader;
            }

            @Override
            protected ArrayList<? extends XGData> getArray(BaseDTO responseDTO) {
                ArrayList<? extends XGData> array = null;
                if (null != responseDTO && responseDTO.isSucceeded()) {
                    SearchResult usersResult = (SearchResult) responseDTO;
                    // The page advances only on a successful response, so a failed request is
                    // retried with the same page.
                    loader.mPage++;
                    array = usersResult.users;
                }
                return array;
            }

            @Override
            public boolean isShowError() {
                // Errors are shown only while the adapter has no data, so a failed load-more over
                // existing results does not report one.
                return loader.view.mAdapter.isDataEmpty();
            }
        }
    }
}
