/*
 * Builds the follow-feed screen and ties it to the data source, the publish queue and the scroll
 * helper that plays videos. onCreateView assembles the pull-to-refresh list under a header holding
 * the event banner and the recommended people. onActivityCreated, which must come after it, gives
 * PostPublishManager the upload container, joins RequestQueue's listeners and starts loading. A
 * post arriving through onNewIntent waits in pendingPosts until RequestQueue reports it through
 * onResult, and PostInsertTask then inserts it.
 */
package com.bravero.xigua.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSectionListView;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.adapter.SubjectAdapter2;
import com.bravero.xigua.callbacks.PublishResultListener;
import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.EnumForwardStatistics;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGPostWrapper;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGSubjectWrapper;
import com.bravero.xigua.models.api.AppraiseApis;
import com.bravero.xigua.models.api.EventApis;
import com.bravero.xigua.models.api.PostApis;
import com.bravero.xigua.models.api.PublishCache;
import com.bravero.xigua.models.api.ShareQQApis;
import com.bravero.xigua.models.api.ShareWechatApis;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.uiwidget.CommonEmptyView;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.FeedEventView;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.NetworkErrorView;
import com.bravero.xigua.uiwidget.RecommendFriendFlipView;
import com.bravero.xigua.util.PostPublishManager;
import com.bravero.xigua.util.PreferenceUtils;

import java.util.HashMap;

/**
 * The first tab: the posts of the people the user follows. The list reads the feed cache first,
 * then the network (FeedDataSource); pulling down refreshes, pulling up loads the next page.
 * Posts still being published stand in PostPublishManager's rows above the list until they land.
 */
public class Feed extends FragmentBase implements View.OnClickListener, AbsListView.OnScrollListener,
        ListViewOnScrollHelper.OnScrollUpDownListener, NetworkErrorView.OnRefreshExListener, PublishResultListener {

    CommonHeader header;
    PullToRefreshSectionListView pullToRefreshList;
    PinnedSectionListView listView;
    View loadingView;
    NetworkErrorView networkErrorView;
    CommonEmptyView emptyView;
    FeedEventView eventView;
    RecommendFriendFlipView recommendFlipView;
    /**
     * Given to PostPublishManager in onActivityCreated; the upload rows are drawn there.
     */
    private ViewGroup publishContainer;

    /**
     * Backs the adapter; refreshEmptyState and isSubjectInFeedList read its array.
     */
    FeedDataSource dataList;
    SubjectAdapter2 adapter;
    /**
     * Created by the first scroll callback and null until then, so every use checks for null.
     */
    ListViewOnScrollHelper scrollHelper;

    /** Run once when the publish cache has been read; see FeedCacheReadCallback. */
    FeedCallback pageLoader;

    /** Posts read from the publish cache, by subject id, waiting to be inserted at the top. */
    final HashMap<String, XGData> pendingPosts = new HashMap<String, XGData>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        header = (CommonHeader) rootView.findViewById(R.id.header);
        // INVISIBLE rather than GONE keeps the room the buttons take in the header.
        header.getLeftButton().setVisibility(View.INVISIBLE);
        header.getRightButton().setVisibility(View.INVISIBLE);
        header.getTitleTextView().setText(R.string.feed_title);
        loadingView = rootView.findViewById(R.id.loading_layout);
        networkErrorView = (NetworkErrorView) rootView.findViewById(R.id.network_error_view);
        networkErrorView.setOnRefreshExListener(this);
        emptyView = (CommonEmptyView) rootView.findViewById(R.id.empty_view);
        emptyView.setFragment(this);
        emptyView.setOnRefreshExListener(this);
        publishContainer = (ViewGroup) rootView.findViewById(R.id.publish_container);

        pullToRefreshList = (PullToRefreshSectionListView) rootView.findViewById(R.id.feed_list);
        // BOTH enables pull-down and pull-up, and FeedRefreshListener receives both.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshList.setOnRefreshListener(new FeedRefreshListener(this));
        listView = pullToRefreshList.getRefreshableView();

        // The event banner and the recommended people sit above the posts, at most one at a time.
        LinearLayout listHeader = new LinearLayout(getActivity());
        listHeader.setOrientation(LinearLayout.VERTICAL);
        eventView = new FeedEventView(getActivity());
        eventView.setVisibility(View.GONE);
        listHeader.addView(eventView);
        recommendFlipView = new RecommendFriendFlipView(this);
        recommendFlipView.setVisibility(View.GONE);
        listHeader.addView(recommendFlipView);
        // The header goes in before setAdapter, which older ListView versions require.
        listView.addHeaderView(listHeader);

        dataList = new FeedDataSource(this, true);
        adapter = new SubjectAdapter2(this, dataList);
        listView.setAdapter(adapter);
        pullToRefreshList.setOnScrollListener(this);
        // Stays hidden until refreshEmptyState chooses between the list and the empty view.
        pullToRefreshList.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // PostPublishManager is a shared instance; each Feed points it at its own activity and
        // container.
        PostPublishManager.getInstance().setContext(getActivity());
        PostPublishManager.getInstance().setContainer(publishContainer);
        // Removed again in onDestroy, so onResult arrives for as long as the fragment lives.
        RequestQueue.addListener(this);
        // Needs the adapter and data source built in onCreateView, so it must run after it.
        adapter.loadData();
        EventApis.requestXiguaEvents(new FeedEventDelegate(this));
        AppraiseApis.checkAppraise(new AppraiseRequestDelegate(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the feed page as the source of later forwards every time the tab comes forward.
        XGApplication.getInstance().forwardStatistics = EnumForwardStatistics.feedPage;
        // Posts deleted elsewhere leave the list; while the first page is still loading there is
        // nothing to check, and the empty view would show too early.
        if (adapter != null && !dataList.isInProgress()) {
            adapter.removeDeletedItems();
        }
        XGApplication.getHandler().postDelayed(new FeedUpdateRunnable(this), 400);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posted rather than run inline, so the video pauses after onPause has returned.
        XGApplication.getHandler().post(new FeedPauseVideoRunnable(this));
    }

    /**
     * A post published from the camera comes back here with its subject id ("subjectId"): the
     * feed goes to the top, where PostPublishManager shows the upload row, and the queue sends it;
     * once it is published (onResult) PostInsertTask puts it at the top of the list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String subjectId = intent.getStringExtra("subjectId");
        if (!TextUtils.isEmpty(subjectId)) {
            // The wrapper takes EntityPool's subject for that id. It is then saved to the publish
            // cache and registered as an upload row before the request is sent.
            XGPostWrapper item = new XGPostWrapper();
            item.post = new XGSubjectWrapper();
            item.post.subject = EntityPool.getSubject(subjectId);
            pendingPosts.put(subjectId, item);
            PublishCache.savePublish(item);
            PostPublishManager.getInstance().addUploadingItem(subjectId);
            PostApis.postSubject(subjectId);
            // Posted, so the scroll runs after the intent has been handled.
            XGApplication.getHandler().post(new ScrollToTopTask(this));
        }
    }

    @Override
    public void onResult(String key, boolean isSucceed) {
        // Failed uploads and keys this fragment never queued are ignored.
        if (isSucceed && pendingPosts.containsKey(key)) {
            XGApplication.getHandler().post(new PostInsertTask(this, key));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestQueue.removeListener(this);
    }

    /**
     * Shows the list when it holds posts or pending uploads, the empty view otherwise.
     */
    public void refreshEmptyState() {
        loadingView.setVisibility(View.GONE);
        // Counts as empty only with no loaded posts and no upload rows, so a first post still
        // uploading keeps the list visible.
        boolean empty = dataList.getArray().isEmpty() && PostPublishManager.getInstance().isEmpty();
        emptyView.refreshDone(empty);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        pullToRefreshList.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The network error view is hidden only when content shows; an empty result leaves it as
        // it was.
        if (!empty) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses the playing video; the idle scroll state is replayed once the list has laid out.
     */
    public void collapseVideo() {
        if (scrollHelper != null) {
            scrollHelper.pauseVideo();
            scrollHelper.setScollHeight(400);
        }
        // FeedScrollRunnable runs 800 ms after the pause.
        XGApplication.getHandler().postDelayed(new FeedScrollRunnable(this), 800);
    }

    void updateScreenBounds() {
        if (scrollHelper != null) {
            scrollHelper.setScollHeight(400);
            scrollHelper.setNofifyFlag();
        }
        // Feeds the helper an idle scroll state, the same path a finished fling takes.
        onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * The recommended people show only while no event banner is shown.
     */
    static void showRecommendFlip(Feed feed, boolean show) {
        // With show true while the banner is visible, nothing changes: the banner keeps the
        // header.
        if (show && feed.eventView.getVisibility() != View.VISIBLE) {
            feed.recommendFlipView.show();
        } else if (!show) {
            feed.recommendFlipView.setVisibility(View.GONE);
        }
    }

    boolean isSubjectInFeedList(XGPostWrapper item) {
        // Linear scan by subject id; rows that are not XGPostWrapper are skipped.
        String id = item.post.subject.id;
        for (XGData data : dataList.getArray()) {
            if (data instanceof XGPostWrapper && id.equals(((XGPostWrapper) data).post.subject.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shares a post that has just landed in the feed where the publish screen's WeChat and QQ
     * switches, kept under its upload id (postId), asked for.
     */
    void shareSubject(String postId, XGPostWrapper wrapper) {
        // Skipped when the fragment is detached or the post has no subject; the upload record then
        // stays in place.
        if (isAdded() && wrapper.post != null && wrapper.post.subject != null) {
            XGSubject subject = wrapper.post.subject;
            // The switches are stored as strings under "weixin" or "qq" plus the upload id, and
            // only the value "1" shares.
            if ("1".equals(PreferenceUtils.getString("weixin" + postId))) {
                ShareWechatApis.shareToWechatMoments(subject);
            }
            if ("1".equals(PreferenceUtils.getString("qq" + postId))) {
                ShareQQApis.shareToQQ(getActivity(), subject, false);
            }
            PreferenceUtils.removeUploadRecord(getActivity(), postId);
        }
    }

    /** The event banner's close button. */
    @Override
    public void onClick(View v) {
        eventView.setVisibility(View.GONE);
        // The dismissal is reported to EventApis, and the freed header space goes to the
        // recommended people.
        EventApis.updateUnAttendFrequency();
        showRecommendFlip(this, true);
    }

    @Override
    public void onRefreshEx() {
        // Retry from the error or empty view: the loading view shows while adapter.refresh
        // reloads.
        networkErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        adapter.refresh();
    }

    @Override
    public void scrollToTop() {
        // Skipped while the adapter has no rows.
        if (!adapter.isEmpty()) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollHelper == null) {
            // Either scroll callback may arrive first, so both create the helper on demand.
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        scrollHelper.onScrollStateChanged(view, scrollState);
    }

    /**
     * This screen does not act on up or down scroll notices.
     */
    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
