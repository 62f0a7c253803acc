package com.bravero.xigua.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.adapter.DirectSessionAdapter;
import com.bravero.xigua.callbacks.DirectUpdateListener;
import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.http.dto.Direct;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGDirectGroup;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.DirectApis;
import com.bravero.xigua.models.api.DirectCache;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper.OnScrollUpDownListener;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.uiwidget.XGDeletePopupWindow;
import com.bravero.xigua.uiwidget.XGDeletePopupWindow.OnDeleteClickListener;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.IntentRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the user's direct-message sessions. initListView registers this fragment with RequestQueue
 * and CurrentUserApis, and onDestroy removes both registrations.
 */
public class DirectList extends FragmentBase implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, DirectUpdateListener,
        CurrentUserApis.CurrentUserObserver,
        OnScrollUpDownListener, OnDeleteClickListener {

    public Context context;
    PullToRefreshListView pullToRefreshList;
    private View networkErrorView;
    private View emptyView;
    private View loadingView;
    ListView listView;
    private ImageView refreshIcon;
    DirectListDataLoader sessionData;
    DirectSessionAdapter listAdapter;
    DirectListViewState viewState;
    private XGDeletePopupWindow deletePopup;
    private String pendingGroupId;
    private boolean loadStarted = false;
    public boolean itemClickable = true;
    boolean needsLoad = true;
    private String currentGroupId;
    boolean listEnabled = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context must be set before initViews, because the adapter and the delete popup are
        // built from it.
        context = getActivity();
        View activityLayout = inflater.inflate(R.layout.activity_direct_activity, container, false);
        initViews(activityLayout);
        loadInitialData();
        return activityLayout;
    }

    private void showDeleteMenu(int itemPosition, View view) {
        if (deletePopup == null) {
            deletePopup = new XGDeletePopupWindow(context);
            deletePopup.setOnDeleteClickListener(this);
        }
        deletePopup.show(itemPosition, view);
    }

    private void initViews(View rootView) {

        initHeader(rootView);

        networkErrorView = rootView.findViewById(R.id.layout_loadfailed_view);
        refreshIcon = (ImageView) rootView.findViewById(R.id.refresh_button);
        TextView refreshLabel = (TextView) rootView.findViewById(R.id.refresh_label);
        refreshLabel.setOnClickListener(this);

        emptyView = rootView.findViewById(R.id.empty_view);
        loadingView = rootView.findViewById(R.id.loading_view);
        pullToRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.sendprivate_pull_refresh_list);
        initListView();
    }

    /**
     * The adapter reads from sessionData, so the loader has to exist before setAdapter. The two
     * registrations at the end are undone in onDestroy.
     */
    private void initListView() {
        pullToRefreshList.setOnRefreshListener(new DirectListRefreshListener(this));
        listView = pullToRefreshList.getRefreshableView();
        listView.setOnScrollListener(this);

        sessionData = new DirectListDataLoader(this);
        listAdapter = new DirectSessionAdapter(context, sessionData);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        RequestQueue.addCallback(this);
        CurrentUserApis.registerObserver(this);
    }

    private void loadInitialData() {
        loadIfNeeded();
    }

    final void showNoData() {
        setViewState(DirectListViewState.NO_DATA);
    }

    private void initHeader(View rootView) {
        CommonHeader header = (CommonHeader) rootView.findViewById(R.id.header);
        header.getLeftButton().setOnClickListener(new DirectListCloseListener(this));
        header.setBackgroundColor(getResources().getColor(R.color.light_gold_color));
        header.getRightButton().setVisibility(View.GONE);
        header.hiddenLine();
    }

    /**
     * Each call sets listEnabled back to true, and only NO_NETWORK clears it. NO_NETWORK also
     * stops any refresh-icon spin started in onClick. LOADING hides the list with INVISIBLE, while
     * NO_NETWORK uses GONE.
     */
    void setViewState(DirectListViewState state) {
        listEnabled = true;
        viewState = state;
        switch (state) {
            case NO_DATA:
                emptyView.setVisibility(View.VISIBLE);
                pullToRefreshList.setVisibility(View.VISIBLE);
                networkErrorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                break;
            case LOADING:
                loadingView.setVisibility(View.VISIBLE);
                pullToRefreshList.setVisibility(View.INVISIBLE);
                networkErrorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            case NO_NETWORK:
                networkErrorView.setVisibility(View.VISIBLE);
                if (refreshIcon.getAnimation() != null) {
                    refreshIcon.clearAnimation();
                }
                emptyView.setVisibility(View.GONE);
                pullToRefreshList.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                listEnabled = false;
                break;
            default:
                pullToRefreshList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                break;
        }
    }

    final boolean hasSessions() {
        return !listAdapter.isEmpty();
    }

    /**
     * Sums only positive unread counts and skips null sessions. For example, counts 3, 0 and -2
     * give 3. The total is written to the current user, and observers are then notified.
     */
    final void updateUnreadCount() {
        int totalUnread = 0;
        Iterator<? extends XGData> iterator = sessionData.getArray().iterator();
        while (iterator.hasNext()) {
            XGDirectSession session = (XGDirectSession) iterator.next();
            totalUnread += (session != null && session.group.unreadCount > 0 ? session.group.unreadCount : 0);
        }
        CurrentUserApis.getCurrentUser().unReadDirectsCount = totalUnread;
        CurrentUserApis.notifyDataChanged();
    }

    /**
     * Rebuilds each session as a new object. The group and users are shared with the input, but
     * the direct list is new. Sessions with null directs get only the directs from DirectApis.
     * With 12 cached directs, only indices 0 to 7 are examined.
     */
    List<? extends XGData> buildSessions(ArrayList<? extends XGData> cachedSessions) {
        ArrayList<XGDirectSession> sessions = new ArrayList<XGDirectSession>();
        Iterator<? extends XGData> iterator = cachedSessions.iterator();
        while (iterator.hasNext()) {
            XGDirectSession session = (XGDirectSession) iterator.next();
            ArrayList<XGDirect> directs = new ArrayList<XGDirect>();
            // Only the first 8 cached directs are considered, keeping those whose subject id marks a direct
            int size = session.directs != null ? session.directs.size() < 8 ? session.directs.size() : 8 : 0;
            for (int i = 0; i < size; i++) {
                XGDirect cellSubject = session.directs.get(i);
                if (cellSubject.subject.id.contains("direct")) {
                    directs.add(cellSubject);
                }
            }
            // Directs from DirectApis are added without the "direct" id filter. The combined list
            // is then sorted in its natural order.
            directs.addAll(DirectApis.getDirectsByGroupId(session.group.id));
            Collections.sort(directs);
            XGDirectSession realSession = new XGDirectSession();
            realSession.directs = directs;
            realSession.group = session.group;
            realSession.users = session.users;
            sessions.add(realSession);
        }
        Collections.sort(sessions);
        return sessions;
    }

    private String getStringIfAdded(int id) {
        // Returns null when the fragment is not attached, so callers may receive a null title.
        return isAdded() ? context.getString(id) : null;
    }

    public void checkUnreadLimit() {
        if (CurrentUserApis.getCurrentUser().unReadDirectsCount > 100) {

        }
    }

    /**
     * Zeroes the unread count of every session whose group id matches. The adapter is notified
     * once per match.
     */
    public void clearUnread(String groupId) {
        Iterator<? extends XGData> iterator = sessionData.getArray().iterator();
        while (iterator.hasNext()) {
            XGDirectSession session = (XGDirectSession) iterator.next();
            if (session.group.id.equals(groupId)) {
                session.group.unreadCount = 0;
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    void mergeSession(XGDirectSession session) {
        // A null session is ignored, which covers an intent that has no "direct_session" extra.
        // updatePoolData runs before the cache merge.
        if (session != null) {
            session.updatePoolData();
            ((DirectCache) DirectCache.getDirectSessionCache()).mergerSession(session, new DirectListMergeCallback(this, session));
        }
    }

    void loadSessions(boolean refresh) {
        DirectCache.getDirectSessionCache().read(new DirectListLoadCallback(this, refresh));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
        if (itemClickable) {
            String titleName = null;
            String ownerId = null;
            // Adapter indices are one less than list positions here. session is the one behind
            // the tapped row.
            XGDirectSession session = (XGDirectSession) listAdapter.getItem(itemPosition - 1);
            XGDirectGroup group = session.group;
            if (session != null && group != null) {
                switch (group.type) {
                    case GROUP_PEER_TO_PEER:
                        // For peer-to-peer groups, the title shows the other participant. If the
                        // first user is the current user, the second is taken, so such a session
                        // needs at least two users.
                        XGUser user = session.users.get(0);
                        String currentUserId = CurrentUserApis.getCurrentUserId();
                        if (user.id.equals(currentUserId)) {
                            user = session.users.get(1);
                        }
                        titleName = user.nickname;
                        ownerId = user.id;
                        break;
                    case GROUP_SHARE:
                        titleName = getStringIfAdded(R.string.direct_title_share_item);
                        ownerId = group.ownerId;
                        break;
                    case GROUP_SEND:
                        titleName = getStringIfAdded(R.string.direct_title_send_item);
                        ownerId = group.ownerId;
                        break;
                }
                // onResume uses this id to drop the session if it is still empty after the detail
                // screen closes.
                pendingGroupId = group.id;
                DirectListHolder.getInstance().setDirectList(this);
                IntentRouter.openDirectDetail(this, group.id, group.type.toString(), ownerId, titleName,
                        group.unreadCount);
                // Further taps and long-presses are blocked until onResume sets this back to true.
                itemClickable = false;
            } else {
                CommonUtils.showToast("group信息不存在");
                itemClickable = true;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
        // Returning true consumes the long press, so no item click follows. The menu is shown only
        // while items are clickable.
        if (itemClickable)
            showDeleteMenu(itemPosition, view);
        return true;
    }

    @Override
    public void onNewIntent(Intent info) {
        XGDirectSession session = (XGDirectSession) info
                .getSerializableExtra("direct_session");
        mergeSession(session);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the reload below, so an empty session opened from this list is dropped
        // first.
        if (!TextUtils.isEmpty(pendingGroupId)) {
            removeEmptySession(pendingGroupId);
        }
        pendingGroupId = null;
        itemClickable = true;
        // needsLoad is false only when loadIfNeeded found the adapter already filled. In that case
        // the cache is re-read on every resume.
        if (!needsLoad) {
            loadSessions(false);
        }
        checkUnreadLimit();
    }

    public void unregisterListener() {
        RequestQueue.removeCallback(this);
    }

    /**
     * The session is removed only if the cached copy has no directs and DirectApis reports no
     * request for its group.
     */
    private void removeEmptySession(String removeGroupId) {
        XGDirectSession session = DirectCache.getDirectCacheBySessionId
                (removeGroupId).getDirectSession();
        if (session.group != null) {
            boolean isEmpty = session.directs == null || session.directs.isEmpty();
            boolean hasNoRequest = !DirectApis.hasDirectRequestByGroupId(session
                    .group.id);
            if (isEmpty && hasNoRequest) {
                int p = 0;
                while (p < sessionData.getArray().size()) {
                    if (removeGroupId.equals(((XGDirectSession) sessionData
                            .getArray().get(p)).group.id)) {
                        sessionData.getArray().remove(p);
                        listAdapter.notifyDataSetChanged();
                    }
                    p++;
                }
            }
        }
    }

    public void loadIfNeeded() {
        // Runs once per fragment instance. An empty adapter starts a load and shows LOADING. A
        // filled adapter instead enables the cache reload in onResume.
        if (!loadStarted) {
            if (listAdapter.isEmpty()) {
                listAdapter.loadData();
                setViewState(DirectListViewState.LOADING);
            } else {
                needsLoad = false;
            }
            loadStarted = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_label:
                // The tap toggles the spinner animation, but the adapter is refreshed on every
                // tap.
                if (refreshIcon != null) {
                    Animation animation = refreshIcon.getAnimation();
                    if (animation != null) {
                        refreshIcon.clearAnimation();
                    } else {
                        refreshIcon.startAnimation(AnimationUtils
                                .loadAnimation(context, R.anim.refresh_animation));
                    }
                }
                listAdapter.refresh();
                break;
        }

    }

    @Override
    public void notifyChange() {
        // Re-reads the cache with refresh set to true.
        loadSessions(true);
        checkUnreadLimit();
    }

    @Override
    public void scrollToTop() {
        if (!listAdapter.isEmpty()) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onDirectChanged(String groupId, Direct direct, boolean onTop) {
        // A repeated event for the last seen group does nothing. A new group reloads the list. If
        // the event carries a direct, its subject's group id becomes pending for removal on the
        // next resume.
        if (groupId.equals(currentGroupId)) {
            currentGroupId = groupId;
        } else {
            currentGroupId = groupId;
            if (direct != null) {
                pendingGroupId = direct.direct.subject.groupId;
            }
            loadSessions(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterListener();
        CurrentUserApis.unregisterObserver(this);
    }

    @Override
    public void onDeleteClick(int position) {
        showDeleteConfirm(position);
    }

    private void showDeleteConfirm(int position) {
        XGAlertDialog xgAlertDialog = new XGAlertDialog(context, 2131231155);
        xgAlertDialog.setMessage(context.getString(R.string.confirm_delete_direct));
        // Confirming deletes the session at the popup's position. Cancel has no listener and only
        // closes the dialog.
        xgAlertDialog.setPositiveButton(context.getString(R.string.uiconfirm_ok),
                new DirectSessionDeleteListener(this, position))
                .setNegativeButton(context.getString(R.string.uicancel), null);
        xgAlertDialog.show();
    }

    void deleteSession(String userId) {
        // The session is removed from the request factory before it is removed from the cache.
        // DirectListRemoveFinishCallback runs when the cache removal finishes.
        RequestQueue.getDirectFactory().removeSession(userId);
        ((DirectCache) DirectCache.getDirectSessionCache())
                .remove(userId, new DirectListRemoveFinishCallback(this));
    }

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
