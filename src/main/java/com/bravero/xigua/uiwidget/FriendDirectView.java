/*
 * Shows the user's direct-message sessions in a pull-to-refresh list, switching between list,
 * loading, empty and network-error views. FriendLoader and DirectSessionAdapter share the loader's
 * array, which the cache callbacks clear and refill through createXgDirectSession and then
 * announce with notifyDataSetChanged. Data is first read from DirectCache. Pulling down or
 * pressing reload asks the server through the adapter's refresh. Deletions go long-press, popup,
 * confirm dialog, optional server call, then cache removal. The host fragment must be set with
 * setFragment before loading, because the failure handling, string lookup and detail navigation
 * all dereference it.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.adapter.DirectSessionAdapter;
import com.bravero.xigua.callbacks.DirectUpdateListener;
import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.fragment.Friend;
import com.bravero.xigua.http.dto.Direct;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGDirectGroup;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.DirectApis;
import com.bravero.xigua.models.api.DirectCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FriendDirectView extends FrameLayout implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DirectUpdateListener, ListViewOnScrollHelper.OnScrollUpDownListener, XGDeletePopupWindow.OnDeleteClickListener {
    /**
     * Upper bound on how many of a session's server directs are examined when a display session is
     * built.
     */
    private static final int MAX_IMAGE_COUNT = 8;
    public Context mContext;
    /**
     * Last state passed to showViewWithType. It is null until the first call, and
     * RefreshReadCallback reads it to avoid replacing an empty view with a loading view.
     */
    ShowType mCurrentShowType;
    private XGDeletePopupWindow mDeletePopupWindow;
    public Friend mFragmentBase;
    DirectSessionAdapter mFriendAdapter;
    FriendLoader mFriendLoader;
    /**
     * Group id of the session last opened or last reported as changed. onResume uses it to drop
     * that session if it has become empty, and then clears it.
     */
    private String mLastGroupId;
    /**
     * Id of the last change notification, used to ignore a repeated notification with the same id.
     */
    private String mLastNotifyId;
    ListView mListView;
    private View mLoadingView;
    private View mNetworkErrorView;
    private View mNoDataView;
    private ImageView mProgressImageView;
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Stays true until the first cache read completes or switchToDirect finds cached data. While
     * it is true, onResume does no reload and an empty cache read starts no network refresh.
     */
    boolean mFirstLoadData = true;
    private boolean isInitDirect = false;
    /**
     * Reset to true by every showViewWithType call and set false only for NO_NETWORK.
     * FriendLoaderDelegate.isShowError passes it on to the request layer.
     */
    boolean isShowError = true;
    /**
     * Gate against handling two taps at once. It is cleared after a detail screen is opened and
     * set again in onResume.
     */
    public boolean mProcessClickEvent = true;

    public FriendDirectView(Context context) {
        super(context);
        initView(context);
    }

    public FriendDirectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FriendDirectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds fresh display sessions from cached ones, sharing each group and user list. Only the
     * first MAX_IMAGE_COUNT server directs are examined, so a session with 12 directs checks just
     * 8 of them. Of those, only directs whose subject id contains "direct" are kept. Locally
     * stored directs for the same group are then added, and both the per-session lists and the
     * session list are sorted by the model classes' natural order.
     */
    final List<? extends XGData> createXgDirectSession(ArrayList<? extends XGData> list) {
        ArrayList<XGDirectSession> directSessions = new ArrayList();
        ArrayList<XGDirect> tempDirects;
        int imageCount;
        int i;
        for (final XGData directSession : list) {
            XGDirectSession sessTemp = (XGDirectSession) directSession;
            tempDirects = new ArrayList();
            if (sessTemp.directs != null) {
                // min(size, 8): the cap applies before the subject filter, so 8 entries with 3
                // matches keeps 3.
                imageCount = sessTemp.directs.size() < MAX_IMAGE_COUNT ? sessTemp.directs.size() : MAX_IMAGE_COUNT;
                for (i = 0; i < imageCount; i++) {
                    XGDirect direct = sessTemp.directs.get(i);
                    if (direct.subject.id.contains("direct")) {
                        tempDirects.add(direct);
                    }
                }
            }

            List<XGDirect> localDirects = DirectApis.getDirectsByGroupId(sessTemp.group.id);
            tempDirects.addAll(localDirects);
            Collections.sort(tempDirects);
            XGDirectSession newSess = new XGDirectSession();
            newSess.directs = tempDirects;
            newSess.group = sessTemp.group;
            newSess.users = sessTemp.users;
            directSessions.add(newSess);
        }
        Collections.sort(directSessions);
        return directSessions;
    }

    private String getStringFromRes(int id) {
        // Returns null when the fragment is detached, so callers such as onItemClick may pass a
        // null group name on.
        if (this.mFragmentBase.isAdded()) {
            return this.mContext.getString(id);
        }
        return null;
    }

    /**
     * Cache presence is judged by the adapter not being empty. The failure handling uses it to
     * keep showing an existing list rather than an error view.
     */
    final boolean hasCacheDirectSession() {
        return !this.mFriendAdapter.isEmpty();
    }

    private void initListView() {
        this.mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.friend_detail_listView);
        this.mPullToRefreshListView.setOnRefreshListener(new RefreshListener(this));
        this.mListView = (ListView) this.mPullToRefreshListView.getRefreshableView();
        this.mListView.setOnScrollListener(this);
        this.mFriendLoader = new FriendLoader(this);
        this.mFriendAdapter = new DirectSessionAdapter(this.mContext, this.mFriendLoader);
        this.mListView.setAdapter(this.mFriendAdapter);
        this.mListView.setOnItemClickListener(this);
        this.mListView.setOnItemLongClickListener(this);
        // Registers for direct change callbacks (onDirectChanged); removeObserver undoes this.
        RequestQueue.addCallback(this);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.friend_detail_list, this);
        this.mNetworkErrorView = findViewById(R.id.network_error_infor);
        this.mProgressImageView = (ImageView) findViewById(R.id.xigua_network_progress);
        ((TextView) findViewById(R.id.reload_network)).setOnClickListener(this);
        this.mNoDataView = findViewById(R.id.nodata_infor_id);
        this.mLoadingView = findViewById(R.id.friend_loading);
        initListView();
    }

    /**
     * Reloads the list from DirectCache asynchronously. isFromNotify is true only from
     * notifyChange, and it stops an empty result from starting a network refresh and skips the
     * unread total update.
     */
    final void refreshLoaderArray(boolean isFromNotify) {
        DirectCache.getDirectSessionCache().read(new RefreshReadCallback(this, isFromNotify));
    }

    /**
     * Removes a session from the displayed list only when the cache holds no directs for it and
     * DirectApis has no pending request for its group. This keeps an opened conversation visible
     * while it still has content or a send in flight. The cache entry itself is not touched.
     */
    private void removeDirectSession(String targetId) {
        boolean directEmpty;
        boolean requestEmpty;
        XGDirectSession sess = (XGDirectSession) DirectCache.getDirectCacheBySessionId(targetId).getDirectSession();
        if (sess.group != null) {
            directEmpty = sess.directs == null || sess.directs.isEmpty();
            if (DirectApis.hasDirectRequestByGroupId(sess.group.id)) {
                requestEmpty = false;
            } else {
                requestEmpty = true;
            }
            if (directEmpty && requestEmpty) {
                for (int i = 0; i < this.mFriendLoader.getArray().size(); i++) {
                    if (targetId.equals(((XGDirectSession) this.mFriendLoader.getArray().get(i)).group.id)) {
                        this.mFriendLoader.getArray().remove(i);
                        this.mFriendAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Drops the group's queued requests before the cache entry. RemoveFinishCallback then rebuilds
     * the list from what remains in the cache.
     */
    final void removeSessionByGroupId(String groupId) {
        RequestQueue.getDirectFactory().removeSession(groupId);
        ((DirectCache) DirectCache.getDirectSessionCache()).remove(groupId, new RemoveFinishCallback(this));
    }

    private void showDeleteAlert(final int position) {
        XGAlertDialog dialog = new XGAlertDialog(this.mContext, 2131231145);
        dialog.setMessage(this.mContext.getString(R.string.direct_delete_confirm));
        // Cancel passes a null listener, so it only closes the dialog.
        dialog.setPositiveButton(this.mContext.getString(R.string.btn_ok), new DeleteConfirmListener(this, position)).setNegativeButton(this.mContext.getString(R.string.btn_cancel), null);
        dialog.show();
    }

    private void showDeletePopupWindow(int position, View anchor) {
        // One popup is created lazily and reused for every long press; each show call passes the
        // row position that onDeleteClick later receives.
        if (this.mDeletePopupWindow == null) {
            this.mDeletePopupWindow = new XGDeletePopupWindow(this.mContext);
            this.mDeletePopupWindow.setOnDeleteClickListener(this);
        }
        this.mDeletePopupWindow.show(position, anchor);
    }

    final void showEmptyView() {
        showViewWithType(ShowType.NO_DATA);
    }

    /**
     * Each state shows exactly one of the loading, error or no-data panes. The list stays visible
     * for NO_DATA and OTHER, is GONE for NO_NETWORK, and is INVISIBLE for LOADING, which keeps its
     * layout space while the spinner shows.
     */
    final void showViewWithType(ShowType type) {
        this.isShowError = true;
        this.mCurrentShowType = type;
        switch (type) {
            case NO_DATA:
                this.mNoDataView.setVisibility(View.VISIBLE);
                this.mPullToRefreshListView.setVisibility(View.VISIBLE);
                this.mNetworkErrorView.setVisibility(View.GONE);
                this.mLoadingView.setVisibility(View.GONE);
                return;
            case NO_NETWORK:
                this.mNetworkErrorView.setVisibility(View.VISIBLE);
                // Stops the reload spinner started in onClick, so a second failed retry starts it
                // anew.
                if (this.mProgressImageView.getAnimation() != null) {
                    this.mProgressImageView.clearAnimation();
                }
                this.mNoDataView.setVisibility(View.GONE);
                this.mPullToRefreshListView.setVisibility(View.GONE);
                this.mLoadingView.setVisibility(View.GONE);
                this.isShowError = false;
                return;
            case LOADING:
                this.mLoadingView.setVisibility(View.VISIBLE);
                this.mPullToRefreshListView.setVisibility(View.INVISIBLE);
                this.mNetworkErrorView.setVisibility(View.GONE);
                this.mNoDataView.setVisibility(View.GONE);
                return;
            case OTHER:
                this.mPullToRefreshListView.setVisibility(View.VISIBLE);
                this.mNoDataView.setVisibility(View.GONE);
                this.mNetworkErrorView.setVisibility(View.GONE);
                this.mLoadingView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * Adds up the positive unread counts of the loaded sessions, for example 3, 0 and 2 give 5. It
     * stores the total on the current user and notifies user data listeners.
     */
    final void updateUnReadStatus() {
        int count = 0;
        Iterator iterator = this.mFriendLoader.getArray().iterator();
        while (iterator.hasNext()) {
            XGData data = (XGData) iterator.next();
            XGDirectSession session = (XGDirectSession) data;
            if (session != null && session.group.unreadCount > 0) {
                count += session.group.unreadCount;
            }
        }
        CurrentUserApis.getCurrentUser().unReadDirectsCount = count;
        CurrentUserApis.notifyDataChanged();
    }

    public void initData() {
    }

    /**
     * Reloads from cache as a notification refresh and lets the fragment update its badge itself,
     * since that path does not recompute the unread total.
     */
    public void notifyChange() {
        refreshLoaderArray(true);
        this.mFragmentBase.updateUnreadBadge();
    }

    /**
     * A notification whose id equals the previous one is ignored. Otherwise its group is
     * remembered for onResume and the list is reloaded from cache.
     */
    public void onDirectChanged(String notifyId, Direct direct, boolean isFromBtn) {
        if (notifyId.equals(this.mLastNotifyId)) {
            this.mLastNotifyId = notifyId;
            return;
        }
        this.mLastNotifyId = notifyId;
        if (direct != null) {
            this.mLastGroupId = direct.direct.subject.groupId;
        }
        refreshLoaderArray(false);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_network:
                // The reload button toggles the progress animation: it starts the spinner if idle
                // and stops it if running. Either way a server refresh is then requested.
                if (this.mProgressImageView != null) {
                    if (this.mProgressImageView.getAnimation() != null) {
                        this.mProgressImageView.clearAnimation();
                    } else {
                        this.mProgressImageView.startAnimation(AnimationUtils.loadAnimation(this.mContext, R.anim.loader_animotion));
                    }
                }
                this.mFriendAdapter.refresh();
                return;
            default:
                return;
        }
    }

    public void onDeleteClick(int position) {
        showDeleteAlert(position);
    }

    /**
     * Opens the conversation detail for the tapped row, one row below the array index. The target
     * id and title depend on the group type: for a two-person chat, the member among the first two
     * users who is not the current user; for share and send groups, the group owner with a fixed
     * title. Any other type passes null for both.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.mProcessClickEvent) {
            XGDirectSession bean = (XGDirectSession) this.mFriendAdapter.getItem(position - 1);
            XGDirectGroup group = bean != null ? bean.group : null;
            if (bean == null || group == null) {
                // A missing session or group shows a toast and leaves click handling enabled.
                this.mProcessClickEvent = true;
                CommonUtils.showToast("group信息不存在");
                return;
            }
            XGUser opUser;
            String targetId = null;
            String groupName = null;
            switch (group.type) {
                case GROUP_PEER_TO_PEER:
                    XGUser user = bean.users.get(0);
                    String curId = CurrentUserApis.getCurrentUserId();
                    // If the first user is the current user, the peer is the second one, so users
                    // must hold at least two entries here.
                    if (user.id.equals(curId)) {
                        opUser = bean.users.get(1);
                    } else {
                        opUser = user;
                    }
                    targetId = opUser.id;
                    groupName = opUser.nickname;
                    break;
                case GROUP_SHARE:
                    groupName = getStringFromRes(R.string.share_title);
                    targetId = group.ownerId;
                    break;
                case GROUP_SEND:
                    groupName = getStringFromRes(R.string.send_title);
                    targetId = group.ownerId;
                    break;
            }
            // Remembered so onResume can drop the session if it ends up with no content after the
            // detail screen closes.
            this.mLastGroupId = group.id;
            // The fragment is stashed in the shared helper before navigation, so the detail side
            // can reach it through IntentCacheHelper.
            IntentCacheHelper.getInstance().setFriendFragment(this.mFragmentBase);
            IntentRouter.openDirectDetail(this.mFragmentBase, group.id, group.type.toString(), targetId, groupName, group.unreadCount);
            this.mProcessClickEvent = false;
        }
    }

    /**
     * Returns true in every case, so the long press is consumed and no item click follows. The
     * delete popup opens only while click handling is enabled.
     */
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.mProcessClickEvent) {
            showDeletePopupWindow(position, view);
        }
        return true;
    }

    /**
     * Expects a serializable XGDirectSession under "direct_session". It refreshes the session's
     * pool data, merges it into the cache, and MergerCallback then rebuilds the list and posts the
     * session's first direct subject.
     */
    public void onNewIntent(Intent data) {
        XGDirectSession session = (XGDirectSession) data.getSerializableExtra("direct_session");
        session.updatePoolData();
        ((DirectCache) DirectCache.getDirectSessionCache()).mergerSession(session, new MergerCallback(this, session));
    }

    /**
     * Runs the deferred empty-session check, re-enables taps, and reloads from cache unless the
     * first load is still pending.
     */
    public void onResume() {
        if (!TextUtils.isEmpty(this.mLastGroupId)) {
            removeDirectSession(this.mLastGroupId);
        }
        this.mLastGroupId = null;
        this.mProcessClickEvent = true;
        if (!this.mFirstLoadData) {
            refreshLoaderArray(false);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void removeObserver() {
        RequestQueue.removeCallback(this);
    }

    public void scrollToTop() {
        // Scrolls only when there is at least one item.
        if (!this.mFriendAdapter.isEmpty()) {
            this.mListView.setSelection(0);
        }
    }

    public void setFragment(Friend friendFragment) {
        this.mFragmentBase = friendFragment;
    }

    /**
     * Runs only on the first switch. With nothing cached it starts the loader and shows the
     * loading view. With cached rows it marks the first load as done, so later resumes reload from
     * cache.
     */
    public void switchToDirect() {
        if (!this.isInitDirect) {
            if (this.mFriendAdapter.isEmpty()) {
                this.mFriendAdapter.loadData();
                showViewWithType(ShowType.LOADING);
            } else {
                this.mFirstLoadData = false;
            }
            this.isInitDirect = true;
        }
    }

    /**
     * Zeroes the unread count of every loaded session with this group id, redrawing the list for
     * each match. The user's total is not recomputed here.
     */
    public void updateNewMsgStatus(String groupId) {
        Iterator iterator = this.mFriendLoader.getArray().iterator();
        while (iterator.hasNext()) {
            XGData data = (XGData) iterator.next();
            XGDirectSession session = (XGDirectSession) data;
            if (session.group.id.equals(groupId)) {
                session.group.unreadCount = 0;
                this.mFriendAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Lazily created process-wide holder for the Friend fragment set just before a detail screen
     * opens; recycle drops the reference.
     */
    public static class IntentCacheHelper {
        private static IntentCacheHelper instance;
        private Friend mFriend;

        private IntentCacheHelper() {
        }

        public static IntentCacheHelper getInstance() {
            if (instance == null) {
                instance = new IntentCacheHelper();
            }
            return instance;
        }

        public Friend getFriendFragment() {
            return this.mFriend;
        }

        public void recycle() {
            this.mFriend = null;
        }

        public void setFriendFragment(Friend friend) {
            this.mFriend = friend;
        }
    }
}
