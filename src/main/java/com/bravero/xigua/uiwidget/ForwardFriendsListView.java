/*
 * Shows a horizontal, checkable strip of the users the current user follows, with recently used
 * users placed first. The view inflates its layout, links a FollowingAdapter to a FollowsLoader
 * and starts loading at once. The loader reads the local following cache and may then ask the
 * server through FollowFriendDelegate, whose parsed list flows back into the loader. When loading
 * finishes, the list is sorted while the cache's sorted flag is clear, and the history read from
 * preferences is moved to its front. Callers add or remove users with addData and removeData, and
 * receive taps through OnUserItemClickListener.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravero.xigua.R;
import com.bravero.xigua.adapter.FollowingAdapter;
import com.bravero.xigua.adapter.FollowingItemClickListener;
import com.bravero.xigua.adapter.LoadStyle;
import com.bravero.xigua.adapter.PagedDataManager;
import com.bravero.xigua.adapter.PagingRequestDelegate;
import com.bravero.xigua.adapter.RequestListener;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Followings;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.CacheApis.FollowingDictCache;
import com.bravero.xigua.models.api.CacheApis.LoadCallback;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase.ApiCountParamImpl;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ForwardFriendsListView extends FrameLayout {
    OnUserItemClickListener mOnUserItemClickListener;
    /**
     * Passed as a string into the parameters of every server refresh; requestRefresh uses it in
     * place of its own count argument.
     */
    private final String REQUEST_FOLLOWING_COUNT = "2000";
    private RecyclerView mHorizontalListView;
    FollowingAdapter mAdapter;

    /**
     * 简单加入已经加入的用户是否要重新到后台拉取最新数据
     */
    static boolean isNeedReloadFollowingList = true;

    /**
     * 好友历史记录
     */
    private ArrayList<XGFollowing> mHistoryFollows;

    /**
     * 最近使用的好友历史记录 这是原始记录
     */
    private ArrayList<XGUser> mHistoryUsers;

    /**
     * 用户关注的人的列表
     */
    FollowsLoader mLoader;

    public ForwardFriendsListView(Context context) {
        this(context, null);
    }

    public ForwardFriendsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForwardFriendsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attaches the inflated layout to this view, so the findViewById in initView can find the
        // RecyclerView.
        LayoutInflater.from(context).inflate(R.layout.forward_friend_list_view, this, true);
        initView();
    }

    private void initView() {
        mHorizontalListView = (RecyclerView) findViewById(R.id.horizontalListView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHorizontalListView.setLayoutManager(layoutManager);
        
        // The loader is built before the adapter because the adapter takes it as its data holder.
        mLoader = new FollowsLoader(this);

        mAdapter = new FollowingAdapter(mLoader, getContext());
        mHorizontalListView.setAdapter(mAdapter);
        mAdapter.setListener(new FollowingItemClickListener() {
            @Override
            public void onItemClick(XGUser user) {
                // Flips the flag on the user object itself and redraws before calling out, so the
                // outside listener already sees the new isChecked value.
                user.isChecked = !user.isChecked;
                notifyDataChanged();
                if(mOnUserItemClickListener != null){
                    mOnUserItemClickListener.onItemClick(user);
                }
            }
        });

        // History is read before loadData starts, because loadDataDone merges mHistoryFollows into
        // the loaded list.
        mHistoryFollows = getHistoryFollows();
        mAdapter.loadData();
    }

    public interface OnUserItemClickListener{
        void onItemClick(XGUser user);
    }

    /**
     * 读取最近使用的好友列表
     */
    private ArrayList<XGUser> readHistoryUsers() {
        // Returns null when the preference holds no text; otherwise parses it as a JSON list of
        // XGUser and also stores it in mHistoryUsers, which getHistoryUsers returns.
        ArrayList<XGUser> users = null;
        String historyJosn = PreferenceUtils.getString("forward_subject_to_friend");
        if (!TextUtils.isEmpty(historyJosn)) {
            Gson gson = CommonUtils.createGson((ExclusionStrategy) null);
            mHistoryUsers = gson.fromJson(historyJosn, new TypeToken<List<XGUser>>() {
            }.getType());
            users = mHistoryUsers;
        }
        return users;
    }

    /**
     * Puts the following at index 0 after removing any equal entry, so it appears once; with no
     * list yet, the loader gets a new one-element list. Example: [A, B, C] plus B gives [B, A, C].
     */
    private void addData(XGFollowing xgFollowing){
        if (null == mLoader.getArray()) {
            ArrayList<XGFollowing> followings = new ArrayList<XGFollowing>();
            followings.add(xgFollowing);
            mLoader.setData(followings);
        }else{
            if(mLoader.getArray().contains(xgFollowing)){
                mLoader.getArray().remove(xgFollowing);
            }
            mLoader.getArray().add(0, xgFollowing);
        }
        notifyDataChanged();
    }

    private void removeData(XGFollowing xgFollowing){
        // A missing list or an absent entry leaves the data unchanged, but the adapter is still
        // told to redraw.
        if (null != mLoader.getArray() && mLoader.getArray().contains(xgFollowing)) {
            mLoader.getArray().remove(xgFollowing);
        }

        notifyDataChanged();
    }

    public void addData(XGUser xgUser){
        // Wraps the user in a new XGFollowing without interning it, so whether an existing entry
        // is matched depends on how XGFollowing compares.
        addData(userToFollowing(xgUser));
    }

    public void removeData(XGUser xgUser){
        removeData(userToFollowing(xgUser));
    }

    public void notifyDataChanged(){
        mAdapter.notifyDataSetChanged();
    }

    public void scrollerToLeft(){
        mHorizontalListView.scrollToPosition(0);
    }

    //读取历史记录并转换为关注列表
    final private ArrayList<XGFollowing> getHistoryFollows() {
        // Yields null, not an empty list, when nothing is stored or the stored list is empty.
        ArrayList<XGUser> historyUser = readHistoryUsers();
        if (historyUser != null && historyUser.size() != 0) {
            return convertUsersToFollows(historyUser);
        }
        return null;
    }

    private ArrayList<XGFollowing> convertUsersToFollows(List<XGUser> historyUser) {
        ArrayList<XGFollowing> historyFollowing = null;
        if (historyUser != null && historyUser.size() != 0) {
            historyFollowing = new ArrayList<>();
            for (XGUser u : historyUser) {
                XGFollowing fw = new XGFollowing();
                fw.user = u;
                // Swaps each parsed user for whatever EntityPool.internUser returns for it before
                // wrapping.
                fw.user = EntityPool.internUser(fw.user);
                historyFollowing.add(fw);
            }
        }
        return historyFollowing;
    }

    private XGFollowing userToFollowing(XGUser xgUser){
        XGFollowing xgFollowing = new XGFollowing();
        xgFollowing.user = xgUser;
        return xgFollowing;
    }

    public ArrayList<XGUser> getHistoryUsers() {
        return this.mHistoryUsers;
    }

    /**
     * Moves the history to the front of the loaded list: equal entries are removed, then all
     * history is inserted at index 0 in stored order. Example: loaded [A, B, C] with history [C,
     * D] becomes [C, D, A, B]. With no history the list is left as is.
     */
    final void addHistoryUsers(ArrayList<? extends XGData> follows) {
        if (mHistoryFollows != null
                && mHistoryFollows.size() != 0) {
            if (follows == null) {
                follows = new ArrayList<XGData>();
            }
            follows.removeAll(mHistoryFollows);
            ((ArrayList<XGData>) follows).addAll(0, mHistoryFollows);
        }
    }

    //***********************************内部类*********************************************************************
    /**
     * 用户数据加载器,将数据加入到FollowingAdapter中
     */
    static class FollowsLoader extends PagedDataManager {
        /**
         * Back-reference used to reach the owning view's adapter, its loader list and its request
         * count.
         */
        final ForwardFriendsListView view;

        public FollowsLoader(ForwardFriendsListView view) {
            super(true);
            this.view = view;
        }

        @Override
        public void beforeLoadData() {
            super.beforeLoadData();
        }

        @Override
        public void loadDataDone(ArrayList<? extends XGData> array) {
            // Works on the loader's current list rather than the array argument. It is sorted and
            // written back only while the cache's sorted flag is false, which requestLoadData
            // clears after starting a server refresh.
            FollowingDictCache cache = (FollowingDictCache) CacheApis.getFollowingDirectCache();
            if (!cache.isSorted()) {
                CommonUtils.sortFollowingList(view.mLoader.getArray());
                cache.setSortData(view.mLoader.getArray());
            }
            // History is merged after sorting so it stays in front.
            view.addHistoryUsers(view.mLoader.getArray());

            view.mAdapter.notifyDataSetChanged();
        }

        @Override
        public void refreshDone(ArrayList<? extends XGData> array) {
            super.refreshDone(array);
        }

        @Override
        public void loadMoreDone(ArrayList<? extends XGData> array) {
            super.loadMoreDone(array);
            view.mAdapter.notifyDataSetChanged();
        }

        @Override
        public void handleFailure(Throwable error) {

        }

        @Override
        public void requestLoadData(RequestListener callback) {
            /**采用本地缓存**/
            final FollowingDictCache cache = (FollowingDictCache) CacheApis.getFollowingDirectCache();
            final RequestListener listener = callback;
            // With a cache, the cached list is delivered at once and a server refresh follows only
            // if it has fewer than 500 entries or the static reload flag is still set. Example:
            // 800 cached entries refresh only on the first load in the process; 300 entries
            // refresh on every load.
            if (cache.hasCache()) {
                cache.read(new LoadCallback() {
                    @Override
                    public void onReadComplete(ArrayList<? extends XGData> array) {
                        //先显示本地的列表，必要时再从后台刷新
                        listener.onSuccess(array, 0);
                        if ((array != null && array.size() < 500)
                                || isNeedReloadFollowingList) {
                            requestRefresh(listener, "0");
                            isNeedReloadFollowingList = false;
                            // Clearing the sorted flag makes the next loadDataDone sort the
                            // refreshed list.
                            cache.setSort(false);
                        }
                    }
                });
            } else {
                //没有缓存只有请求后台数据
                requestRefresh(listener, "0");
            }
        }

        @Override
        public void requestLoadMore(RequestListener callback, String lastIndex) {
        }

        @Override
        public void requestRefresh(RequestListener callback, String countStr) {
            // Ignores countStr and always builds the parameters from "0" and
            // REQUEST_FOLLOWING_COUNT; the reply reaches the given listener through
            // FollowFriendDelegate with LOAD_DATA style.
            UserApis.requestFollowingsForUser(CurrentUserApis.getCurrentUserId(),
                    new ApiCountParamImpl("0", null, view.REQUEST_FOLLOWING_COUNT), new FollowFriendDelegate(
                            view,
                            LoadStyle.LOAD_DATA, callback
                    ));
        }

    }

    /**
     * 读取用户关注列表的回调
     */
    static class FollowFriendDelegate extends PagingRequestDelegate {
        final ForwardFriendsListView view;

        public FollowFriendDelegate(ForwardFriendsListView view, LoadStyle loadStyle, RequestListener callback) {
            super(loadStyle, callback, false);
            this.view = view;

        }

        @Override
        // 获取列表展示的数据
        protected ArrayList<? extends XGData> getArray(BaseDTO responseDTO) {
            ArrayList<? extends XGData> array = null;
            // Returns null for a missing or failed response; a successful one is cast to
            // Followings, so any other DTO type would throw ClassCastException.
            if (null != responseDTO && responseDTO.isSucceeded()) {
                Followings followings = (Followings) responseDTO;
                array = followings.follows;
            }
            return array;
        }
    }

    public void setOnUserItemClickListener(OnUserItemClickListener onUserItemClickListener) {
        mOnUserItemClickListener = onUserItemClickListener;
    }
}
