/*
 * Shows one direct-message group as a pull-to-refresh list of subjects, with a header title, an
 * optional avatar strip and a container for pending publishes. createContentView inflates the
 * views, reads the group id and header arguments, and builds the adapter over directArrayHolder;
 * refreshUi later sets the view state, title and list headers, and only then attaches the adapter.
 * Publish, comment, scroll and deletion callbacks feed changes back into DirectCache,
 * FriendPublishManager and the adapter. The fragment finishes itself once the list is empty and no
 * direct request is pending for the group. On destroy it unregisters from RequestQueue, clears the
 * shared holders and cancels its HTTP requests.
 */
package com.bravero.xigua.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.callbacks.DirectUpdateListener;
import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.fragment.lib.SwipeBackFragment;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.http.dto.Direct;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGDirectGroup;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.XGReplyDirect;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.DirectApis;
import com.bravero.xigua.models.api.DirectCache;
import com.bravero.xigua.uiwidget.CommentDialog;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.RoundedImageView;
import com.bravero.xigua.uiwidget.SubjectBodyView;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.FriendPublishManager;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.PublishCondition;
import com.bravero.xigua.util.PublishGate;
import com.bravero.xigua.util.PublishRemovedListener;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

/**
 * Acts as the listener for its own list scrolling, header and retry taps, publish results, comment
 * dialog events and subject actions, so most state changes arrive through the overridden callbacks
 * below.
 */
public class DirectDetail extends SwipeBackFragment implements View.OnClickListener, AbsListView.OnScrollListener, DirectUpdateListener, PublishRemovedListener, PublishCondition, CommentDialog.CommentDialogLocationChangeListener, CommentDialog.CommentSendListener, ListViewOnScrollHelper.OnScrollUpDownListener, SubjectBodyView.OnCommentClickedListener, SubjectBodyView.OnSubjectActionListener {
    /**
     * Taken from the "group_id" argument, but onDirectChanged replaces it with the group of a
     * returned direct, so later cache lookups follow the new value.
     */
    String groupId;
    /**
     * Its group and users drive the title, the avatar header and the camera reply; while it is
     * null those steps are skipped.
     */
    XGDirectSession directSession;
    XGDirectGroup.GroupType groupType;
    PullToRefreshListView pullRefreshListView;
    ListView listView;
    DirectAdapter adapter;
    ListViewOnScrollHelper scrollHelper;
    private String ownerId;
    private CommentDialog commentDialog;
    private View rootView;
    private ImageView loadingIcon;
    private View noNetworkView;
    View loadingView;
    /**
     * Request id of the last onDirectChanged call, used to drop an immediately repeated
     * notification; a repeat after a different id is processed again.
     */
    private String lastNotifiedSubjectId;
    private DirectDetailAdapter sessionController;
    boolean firstLoad = true;
    /**
     * Read from arguments in setupHeader and used by markGroupRead; it stays 0 when owner_id or
     * group_type is missing, so no unread reset happens.
     */
    private int unreadCount;

    private Handler handler = new Handler();
    /**
     * Backing list shared by the adapter and searched directly by onSubjectDeleted.
     */
    ListDataManager directArrayHolder = new DirectDetailLoader(this, true);

    /**
     * Returns null while the fragment is detached, so callers must accept a null string.
     */
    String getStringIfAdded(int resId) {
        return isAdded() ? getString(resId) : null;
    }

    /**
     * Keeps only entries whose id is non-empty and parses to a positive int, so ids "0" or "-3"
     * are dropped while "12" is kept. Every element is cast to XGDirect, and a non-numeric id
     * makes Integer.parseInt throw NumberFormatException.
     */
    ArrayList<XGData> filterValidDirects(ArrayList<? extends XGData> directs) {
        ArrayList<XGData> other = new ArrayList<XGData>();
        if(directs != null) {
            for (int i = 0; i < directs.size(); i++) {
                XGDirect directMsg = (XGDirect) directs.get(i);
                if(!TextUtils.isEmpty(directMsg.id) && Integer.parseInt(directMsg.id) > 0){
                    other.add(directMsg);
                }
            }
        }
        return other;
    }

    /**
     * Exactly one of the no-network view, the loading view and the list is shown per state.
     * LOADING makes the list INVISIBLE rather than GONE, while OTHER and any other value show the
     * list.
     */
    void updateViewState(DirectListLoadState state) {
        switch (state) {
            case NO_NETWORK:
                noNetworkView.setVisibility(View.VISIBLE);
                // Stops the retry spinner started in onClick so it does not keep running behind
                // the no-network view.
                if (loadingIcon.getAnimation() != null) {
                    loadingIcon.clearAnimation();
                }
                pullRefreshListView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);

                break;
            case LOADING:
                loadingView.setVisibility(View.VISIBLE);
                pullRefreshListView.setVisibility(View.INVISIBLE);
                noNetworkView.setVisibility(View.GONE);
                break;
            default:
                pullRefreshListView.setVisibility(View.VISIBLE);
                noNetworkView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
        }
    }

    void showErrorDialog(String message, final boolean finishFragment, boolean cancelAble) {
        XGAlertDialog dialog = new XGAlertDialog(getActivity(), getStringIfAdded(2131231160));
        dialog.setMessage(message);
        dialog.setCancelable(cancelAble);
        // The finishFragment flag is passed unchanged to FinishOnClickListener, which receives the
        // single button's click.
        dialog.setSingleButton(getStringIfAdded(2131231161), new FinishOnClickListener(this, finishFragment));
        dialog.show();
    }

    private void setupHeader() {
        ownerId = getArguments().getString("owner_id");
        String groupType = getArguments().getString("group_type");
        CommonHeader headerLayout = (CommonHeader) rootView.findViewById(R.id.header_layout);
        headerLayout.getLeftButton().setOnClickListener(new DirectDetailBackClickListener(this));
        headerLayout.getRightButton().setVisibility(View.GONE);
        headerLayout.setOnClickListener(this);
        // Stretches the title view to the header's full width before the text is set.
        headerLayout.getTitleTextView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        String titleStr = "";
        // The unread count and title are read only when both owner_id and group_type are present;
        // otherwise the title stays empty until updateTitle runs.
        if (!TextUtils.isEmpty(ownerId) && !TextUtils.isEmpty(groupType)) {
            unreadCount = getArguments().getInt("unread_count");
            titleStr = getArguments().getString("title_name");
        }
        headerLayout.getTitleTextView().setText(titleStr);
    }

    final void loadDirectsIfNeeded() {
        // An empty or negative group id skips loading and schedules a RefreshCompleteRunnable
        // after 2000 ms instead; a non-numeric id throws NumberFormatException.
        if (TextUtils.isEmpty(groupId) || Integer.parseInt(groupId) < 0) {
            handler.postDelayed(new RefreshCompleteRunnable(this), 2000);
            return;
        }
        adapter.refresh();
    }

    /**
     * The order matters: headers and the footer are added in setupListView before bindAdapter
     * calls setAdapter, since ListView on older platforms rejects addHeaderView after an adapter
     * is set.
     */
    final void refreshUi() {
        if (!this.isAdded()) {
            return;
        }
        updateViewState(DirectListLoadState.OTHER);
        updateTitle();
        setupListView();
        bindAdapter();
    }

    /**
     * Does nothing until directSession and its group exist. Peer-to-peer groups take the other
     * user's nickname, and share and send groups take fixed strings. An empty result, including
     * null from a detached fragment, falls back to the group owner's nickname from EntityPool.
     */
    private void updateTitle() {
        CommonHeader headerView = (CommonHeader) rootView.findViewById(R.id.header_layout);
        if (directSession == null || directSession.group == null) {
            return;
        }
        String title = directSession.group.groupName;
        switch (directSession.group.type) {
            case GROUP_PEER_TO_PEER:
                // Takes users[0] unless it is the current user, then users[1], so a peer session
                // must hold at least two users when the first is the viewer. The chosen user also
                // becomes ownerId.
                XGUser owner = directSession.users.get(0);
                String currentUserId = CurrentUserApis.getCurrentUserId();
                if (owner.id.equals(currentUserId)) {
                    owner = directSession.users.get(1);
                }
                ownerId = owner.id;
                title = owner.nickname;
                break;
            case GROUP_SHARE:
                title = getStringIfAdded(2131231158);
                break;
            case GROUP_SEND:
                title = getStringIfAdded(2131231159);
                break;
        }
        if (!TextUtils.isEmpty(title)) {
            headerView.getTitleTextView().setText(title);
        } else {
            title = EntityPool.getUser(directSession.group.ownerId).nickname;
            headerView.getTitleTextView().setText(title);
        }
    }

    private void setupListView() {
        pullRefreshListView.setOnRefreshListener(new DirectDetailRefreshListener(this));
        listView = pullRefreshListView.getRefreshableView();
        listView.setOnScrollListener(this);
        // Peer-to-peer groups get no avatar strip; createAvatarHeader may still return null, and
        // then no header is added.
        if (groupType != XGDirectGroup.GroupType.GROUP_PEER_TO_PEER) {
            View header = createAvatarHeader();
            if (header != null) {
                listView.addHeaderView(header);
            }
        }
        LinearLayout publishContainer = new LinearLayout(getActivity());
        publishContainer.setOrientation(LinearLayout.VERTICAL);
        // The publish container is a non-selectable header, and FriendPublishManager fills it
        // again with the items it holds for groupId.
        listView.addHeaderView(publishContainer, null, false);

        FriendPublishManager.getInstance().setContainer(publishContainer);
        FriendPublishManager.getInstance().restoreItems(groupId);
        View footerView = LayoutInflater.from(getActivity()).inflate(2130903159, null);
        // The footer is added with isSelectable false, so taps on it are not reported as item
        // clicks.
        listView.addFooterView(footerView, null, false);
    }

    private void bindAdapter() {
        // The group type reaches the session controller before the adapter is attached, so the
        // first rows are built with it.
        sessionController.setGroupType(groupType);
        listView.setAdapter(adapter);
    }

    /**
     * Returns the horizontal scroll view, not the inflated root, resized to full width for use as
     * a list header. It returns null when the fragment is detached or the session has no users.
     */
    private View createAvatarHeader() {
        if (!this.isAdded()) {
            return null;
        }
        View avatarHeader = LayoutInflater.from(getActivity()).inflate(2130903118, null);
        HorizontalScrollView avatarHeaderScrollView = (HorizontalScrollView) avatarHeader.findViewById(R.id.header_scroll_view);
        avatarHeaderScrollView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        int avatarSize = XGApplication.getInstance().getResources().getDimensionPixelSize(2131427493);
        LinearLayout avatarContainer = (LinearLayout) avatarHeader.findViewById(R.id.avatar_container);
        int validUserCount = 0;

        if(directSession != null && directSession.users != null){
            ArrayList<XGUser> users = directSession.users;
            // The users list is passed to CommonUtils.sortUsersByPinyin before iteration, and the
            // loop then reads directSession.users by index.
            CommonUtils.sortUsersByPinyin(users);
            int numUsers = users != null ? users.size() : -1;
            int marginScale = XGApplication.getInstance().getResources().getDimensionPixelSize(2131427465);
            for (int i = 0; i < numUsers; ++i) {
                XGUser user = directSession.users.get(i);
                // In a send group the group owner is skipped, so only recipients are shown.
                if (groupType == XGDirectGroup.GroupType.GROUP_SEND
                        && user.id.equals(directSession.group.ownerId)) {
                    continue;
                }

                RoundedImageView subAvatarImageView = new RoundedImageView(
                        getActivity());
                LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(
                        avatarSize, avatarSize);
                subParams.leftMargin = marginScale;
                // Only the element at the last index gets a right margin as well as a left one.
                if (i == numUsers - 1) {
                    subParams.rightMargin = marginScale;
                }
                subAvatarImageView.setLayoutParams(subParams);
                subAvatarImageView
                        .setCornerRadius(XGApplication.getInstance().getResources().getDimensionPixelSize(2131427493));
                subAvatarImageView
                        .setBorderWidth(XGApplication.getInstance().getResources().getDimensionPixelSize(2131427453));
                subAvatarImageView
                        .setBorderColor(XGApplication.getInstance().getResources().getColor(2131165398));
                subAvatarImageView.setOnClickListener(new UserClickListener(
                        this, user));
                avatarContainer.addView(subAvatarImageView);
                // A placeholder resource is set before ImageLoaderHelper loads the avatar URL into
                // the same view.
                subAvatarImageView.setImageResource(2130837884);
                ImageLoaderHelper.displayImage(user.avatarImage, subAvatarImageView, ImageLoaderHelper.emptyUriOptions);

                ++validUserCount;
                // at most 30 avatars are shown
                if (validUserCount == 30) {
                    break;
                }
            }
        } else {
            return null;
        }
        return avatarHeaderScrollView;
    }

    final boolean isDirectListEmpty() {
        // Empty means no rows in the adapter and no pending direct request for this group, so a
        // list still waiting on a send is not treated as empty.
        return adapter.isEmpty() && !DirectApis.hasDirectRequestByGroupId(groupId);
    }

    /**
     * Clears the cached group's unread count and the shared DirectList entry only when unreadCount
     * from the arguments was above zero.
     */
    final void markGroupRead() {
        DirectList directList = DirectListHolder.getInstance().getDirectList();
        DirectCache directCache = DirectCache.getDirectCacheBySessionId(groupId);
        XGDirectSession session = directCache.getDirectSession();
        if (session.group != null) {
            if(unreadCount > 0){             //更新缓存中的group未读消息数
                session.group.unreadCount = 0;
                DirectCache.getDirectCacheBySessionId(groupId).putGroup(session.group);
                if (directList != null) {
                    directList.clearUnread(groupId);
                }
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater,
                                  ViewGroup container, Bundle savedInstanceState) {
        // The registration here is undone in onDestroy by RequestQueue.removeCallback.
        RequestQueue.addCallback(this);
        FriendPublishManager.getInstance().setListener(this);
        FriendPublishManager.getInstance().setContext(getActivity());
        rootView = inflater.inflate(2130903117, null);

        groupId = getArguments().getString("group_id");
        noNetworkView = rootView.findViewById(R.id.no_network);
        loadingIcon = (ImageView) rootView.findViewById(R.id.loading);
        TextView retryNetwork = (TextView) rootView.findViewById(R.id.retry_net_work);
        retryNetwork.setOnClickListener(this);
        loadingView = rootView.findViewById(R.id.loading_layout);
        setupHeader();

        // The controller and adapter are created here, but the adapter is attached only in
        // bindAdapter after the list has its headers.
        this.sessionController = new DirectDetailAdapter(this, this);
        this.adapter = new DirectAdapter(this, directArrayHolder, sessionController);
        pullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.direct_list);
        return rootView;
    }

    /**
     * Shrinks the scroll helper's height to 400 and pauses playback, then posts
     * DirectDetailScrollRunnable on the application handler after 500 ms.
     */
    public void resetVideoPlayer() {
        if (scrollHelper != null) {
            scrollHelper.setScollHeight(400);
            scrollHelper.pauseVideo();
        }

        XGApplication.getHandler().postDelayed(new DirectDetailScrollRunnable(this), 500);
    }

    @Override
    public void onPublishRemoved(String requestId) {
        // Drops the removed request from the group's cache, then finishes the fragment if nothing
        // remains to show.
        DirectCache directCache = DirectCache.getDirectCacheBySessionId(groupId);
        directCache.remove(requestId);
        if (isDirectListEmpty()) {
            finish();
        }
    }

    @Override
    public void onDirectChanged(String requestId, final Direct direct, boolean isSuccess) {
        Log.d("friend", "friendDetail:notifyDirectAdded");
        if (requestId.equals(lastNotifiedSubjectId)) {
            return;
        }
        lastNotifiedSubjectId = requestId;
        // A non-null direct moves the fragment to its subject's group before the result is
        // handled.
        if (direct != null) {
            groupId = direct.direct.subject.groupId;
        }
        if (!isSuccess) {
            FriendPublishManager.getInstance().onPublishFailure(requestId);
        } else {
            // On success the session reload waits 1000 ms, running SessionLoadRunnable on the
            // application handler.
            XGApplication.getHandler().postDelayed(new SessionLoadRunnable(this, requestId), 1000);
        }
    }

    /**
     * Used as the PublishGate condition: when groupType, directSession and groupId are all set, it
     * opens the camera to reply in this group, marked as a share for share groups. It returns true
     * in every case.
     */
    @Override
    public boolean isEnabled() {
        if(groupType != null && directSession != null && !TextUtils.isEmpty(groupId)) {
            boolean isShare = groupType == XGDirectGroup.GroupType.GROUP_SHARE;
            IntentRouter.openCameraForReply(getActivity(),new XGReplyDirect(groupId,isShare,directSession.users));
        }
        return true;
    }

    @Override
    protected int getSoftInputMode() {
        // Keeps the keyboard hidden on entry and leaves the layout unresized when it opens.
        return WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_layout:
                scrollToTop();
                break;
            // The retry tap toggles the spinner, stopping it if it is running and starting it
            // otherwise, and refreshes the adapter either way.
            case R.id.retry_net_work:
                if (loadingIcon != null) {
                    if (loadingIcon.getAnimation() != null) {
                        loadingIcon.clearAnimation();
                    } else {
                        Animation loadingAnim = AnimationUtils.loadAnimation(getActivity(), 2130968633);
                        loadingIcon.startAnimation(loadingAnim);
                    }

                }
                adapter.refresh();
                break;
        }
    }

    @Override
    public void onCommentClick(SubjectBodyView subjectView, View bodyView, XGSubject subject,
                               XGComment replyComment, int position, int offset,
                               int itemBottom) {
        // A tap on the last row makes subjectView add an empty view below it.
        if(position == adapter.getCount() - 1) {
            subjectView.addEmptyView();
        }
        // The dialog is built once and reused; its listeners, including the
        // EmptyViewDismissListener made with the first subjectView, are set only at creation.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(getActivity());
            commentDialog.setLocationChangeListener(this);
            commentDialog.setCommentSendListener(this);
            commentDialog.hideAtButton();
            commentDialog.setOnDismissListener(new EmptyViewDismissListener(this, subjectView));
        }
        commentDialog.show(getParentFragment(), subject, replyComment, position, offset, itemBottom);
    }

    @Override
    public void onCommentDialogLocationChange(int position, int itemBottom, int offset, int dialogTop) {
        // Scrolls only when the item lies below the dialog's top, adding 20 px of gap. For
        // example, item 900 and dialog top 600 scroll by 320.
        if (itemBottom > dialogTop) {
            int allHeight = (itemBottom - dialogTop + 20);
            pullRefreshListView.getRefreshableView().smoothScrollBy(allHeight, 0);
        }
    }

    @Override
    public void onCommentedSended(boolean isValid) {
        // Rows are redrawn only when the comment was accepted.
        if(isValid) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A non-null animation from super is kept as it is; otherwise nextAnim is loaded when
        // non-zero. Any animation that results gets DirectDetailAnimationListener.
        Animation a = super.onCreateAnimation(transit, enter, nextAnim);
        if (a != null) {
            // don't intercept original animation
        }else if (nextAnim == 0) {
            // no animation is set, set default animation
        } else {
            // some animation is set, set animation
            a = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        if(a != null) {
            a.setAnimationListener(new DirectDetailAnimationListener(this));
        } 
        return a;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the process-wide DirectListHolder and the publish items, so other screens lose
        // these shared entries when this fragment is destroyed.
        DirectListHolder.getInstance().clear();
        FriendPublishManager.getInstance().clearItems();
        RequestQueue.removeCallback(this);
        // Cancels HTTP requests tied to this fragment so their callbacks do not reach a destroyed
        // view.
        HttpRequestManager.cancelForFragment(this, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("friend", "friendDetail:onNewIntent");
        // Builds a direct from the pooled subject named by subjectId, stamps its creation time in
        // seconds and uses the subject id as its own id, then adds it to the session cache for the
        // current group.
        String subjectId = intent.getStringExtra("subjectId");
        XGDirect direct = new XGDirect();
        direct.subject = EntityPool.getSubject(subjectId);
        direct.subject.createAt = System.currentTimeMillis() / 1000;
        direct.id = direct.subject.id;
        DirectCache directCache = (DirectCache) DirectCache.getDirectSessionCache();
        directCache.addDirectToSession(groupId, direct, new AddToSessionFinishCallback(this, subjectId));
    }

    @Override
    public void onLikeClicked(String id) {
    }

    @Override
    public void onFavoriteRemoved(String id) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // The publish gate is cleared here and set again in onResume only when this fragment is
        // the top one on the current tab.
        PublishGate.getInstance().clearCondition();
        if (isCurrentTab()) {
            XGApplication.getHandler().postAtTime(new DirectDetailPauseRunnable(this), 300);
        } else {
            // Off the current tab, video is paused immediately instead of through
            // DirectDetailPauseRunnable.
            if (scrollHelper != null) {
                scrollHelper.pauseVideo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStackTopFragment() && isCurrentTab()) {
            PublishGate.getInstance().setCondition(this);
        }
        // Redraws rows on return only when there is data, since an empty adapter has nothing to
        // update.
        if(adapter != null && !adapter.isEmpty()){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The helper is created by whichever of onScroll or onScrollStateChanged fires first, and
        // both delegate to it.
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(this);
        }

        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount,
                totalItemCount);

    }

    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(this);
        }

        scrollHelper.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem,
                           int visibleItemCount, int totalItemCount) {
        // Counts in pairs of rows and loads more when the visible end reaches the pair two short
        // of the last. With 20 rows, totalScreenNum is 10 and loadMoreSecond is 7; first 14 plus
        // visible 4 gives offset 16 and screenNum 8, so 7 equals 8 minus 1 and loadMore runs.
        int offset = firstVisibleItem + visibleItemCount - 2;
        int screenNum = offset / 2;
        int totalScreenNum = adapter.getCount() / 2;
        int loadMoreSecond = totalScreenNum - 3;
        if (loadMoreSecond == (screenNum - 1)) { // 加载更多数据
            adapter.loadMore(true);
        }
    }

    @Override
    public void onSubjectDeleted(String subjectId) {
        // Removes only the first row whose subject id matches, pausing its video first and then
        // resetting the player.
        int index = 0;
        while (index < directArrayHolder.getArray().size()) {
            XGDirect direct = (XGDirect) directArrayHolder.getArray().get(index);
            if (!subjectId.equals(direct.subject.id)) {
                index ++;
            } else {
                if (scrollHelper != null) {
                    scrollHelper.pauseVideo(direct.subject);
                }
                directArrayHolder.getArray().remove(index);
                adapter.notifyDataSetChanged();
                resetVideoPlayer();
                break;
            }
        }
        Log.d("friend", "Friend:onSubjectDeleted:mGroupId"+groupId);
        // The cache entry is removed even if no row matched, and the fragment finishes once the
        // list is empty and no request is pending.
        DirectCache directCache = DirectCache.getDirectCacheBySessionId(groupId);
        directCache.remove(subjectId);
        if (isDirectListEmpty()) {
            finish();
        }
    }

    @Override
    public void scrollToTop() {
        // setSelection(0) jumps to position 0, which is the first header when headers were added,
        // and is skipped for an empty list.
        boolean emptyList = isDirectListEmpty();

        if (!emptyList) {
            listView.setSelection(0);
        }

    }


}
