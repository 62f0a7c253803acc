/*
 * Shows the detail screen for one subject. It reads a subject id from the fragment arguments and
 * first shows a cached copy from EntityPool. Unless that copy is marked deleted, it also asks
 * SubjectApis for a fresh copy through a callback that holds this fragment. A loading view, a
 * deleted-message text and a pinned-section list share one root view, and showSubject and
 * showDeleted switch between them. The inflated root view lives across onCreateView calls: onPause
 * detaches it and onResume adds it back to the saved container, then binds views, listeners and
 * data again. While resumed as the top fragment on the current tab, it registers itself with
 * PublishGate so the camera opens with this subject's activity tag.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshSectionListView;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.adapter.SubjectAdapter2;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.EnumForwardStatistics;
import com.bravero.xigua.models.XGActivityTag.ActivityStatus;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.SubjectApis;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.NetworkErrorView;
import com.bravero.xigua.uiwidget.ShareActivityTagDialog;
import com.bravero.xigua.uiwidget.SubjectBodyView;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.PublishCondition;
import com.bravero.xigua.util.PublishGate;
import com.bravero.xigua.util.StatsTracker;

/**
 * 选题详情页
 */
public class Detail extends FragmentBase implements View.OnClickListener, AbsListView.OnScrollListener, PublishCondition,
        ListViewOnScrollHelper.OnScrollUpDownListener, NetworkErrorView.OnRefreshExListener,
        SubjectBodyView.OnSubjectActionListener {

    /**
     * Held by this Detail instance, so its inflated layout is reused. It is inflated again only
     * when the inflating context changes, and it is detached from whatever parent holds it before
     * reuse.
     */
    private View cachedView = null;

    /**
     * Assigned only in onCreateView and used by onResume without a null check, so onCreateView
     * must run before onResume reattaches the view.
     */
    private ViewGroup container;

    PullToRefreshSectionListView listView;

    /**
     * Null until EntityPool or the network supplies it. An entry whose user is null counts as not
     * fully loaded, and initData fetches it again.
     */
    XGSubject subject;

    private String subjectId;

    View loadingView;

    NetworkErrorView networkErrorView;

    private TextView messageView;

    private CommonHeader header;

    private PinnedSectionListView pinnedListView;

    private SubjectAdapter2 adapter;

    /**
     * Set by showSubject from the subject's user; it falls back to true when no user data is
     * loaded. Other classes read it through isFollowed.
     */
    private boolean followed;

    // 是否为发现页的title显示开关
    private boolean fromDiscover = false;

    /**
     * Created lazily by either pauseVideo, with a null listener, or onScrollStateChanged, with
     * this fragment as listener; whichever runs first creates the one instance both then use.
     */
    private ListViewOnScrollHelper scrollHelper;
    /**
     * Set to true only at the end of onCreateView; refreshVideoState reads it.
     */
    boolean viewCreated;

    /**
     * Captured in onPause before the view is detached, and given back through scrollTo after
     * onResume reattaches the view.
     */
    private int savedScrollY;

    /**
     * 视图初始化
     *
     * @param rootView
     */
    private void initViews(View rootView) {
        loadingView = rootView.findViewById(R.id.lv_loading);
        messageView = (TextView) rootView.findViewById(R.id.tv_message);
        networkErrorView = (NetworkErrorView) rootView.findViewById(R.id.networkError);
        listView = (PullToRefreshSectionListView) rootView.findViewById(R.id.subject_listview);
        // Pull-to-refresh is turned off, so the widget serves only as a wrapper around the
        // pinned-section list.
        listView.setMode(Mode.DISABLED);
        pinnedListView = listView.getRefreshableView();
        pinnedListView.setChangeColor(true);

        // A new adapter is built on every call, so each rebind in onResume replaces the old
        // adapter and any dialog or state it held.
        adapter = new SubjectDetailAdapter(this, this, null);
        adapter.disableGroupChat();

        pinnedListView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        header = (CommonHeader) rootView.findViewById(R.id.common_header);
        // Every status view starts hidden and the list starts visible; initData, showSubject or
        // showDeleted then pick what to show.
        loadingView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
    }

    private void setShowRecommendReason(boolean show) {
        // Guarded because this runs from showSubject and onPause, possibly before any subject has
        // loaded.
        if (subject != null)
            subject.needShowRecommendReason = show;
    }

    /**
     * 监听
     */
    private void initListeners() {
        listView.setOnScrollListener(this);
        networkErrorView.setOnRefreshExListener(this);
        adapter.setDeleteListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //获取上游页面
        String from = getArguments().getString("fragment", "");
        //获取选题id
        subjectId = getArguments() == null ? null : getArguments().getString("subject_id");

        // The screen cannot work without an id, so an empty or missing id fails at once instead of
        // sending a request for nothing.
        if (TextUtils.isEmpty(subjectId)) {
            throw new IllegalArgumentException("来了详情界面，但是没带选题ID");
        }

        // 1. 先查看缓存中是否有数据
        subject = EntityPool.getSubject(subjectId);

        // Three cases: no cached subject shows the spinner and fetches; a cached subject without a
        // user fetches with no spinner; a complete cached subject is shown at once.
        if (subject == null || subject.user == null) {
            // 2. 如果缓存中没有数据或数据没填充完
            if (subject == null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            // 3. 重新从网络上获取数据
            requestSubject();
        } else {
            // The source check is exact and case-sensitive, and it happens only in this branch, so
            // a subject fetched from the network keeps fromDiscover false.
            fromDiscover = from.equals("Discover") ? true : false;
            subject.needShowRecommendReason = from.equals("Discover");
            // A cached subject already marked deleted gets the deleted message and no network
            // refresh.
            if (subject.isDeleted()) {
                showDeleted();
            } else {
                // 4. 显示数据
                showSubject();
                // 5. 从网络上更新数据
                requestSubject();
            }
        }
    }

    final void showDeleted() {
        initHeader();
        loadingView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // The message depends on the subject: none loaded gives the generic text, a video subject
        // gives the video text, and any other subject gives the second text.
        if (subject == null) {
            messageView.setText(R.string.subject_delete);
        } else if (subject.isVideo()) {
            messageView.setText(R.string.subject_delete_video);
        } else {
            messageView.setText(R.string.subject_delete2);
        }
    }

    /**
     * Wires the back button through DetailBackClickListener, picks the title by the video flag,
     * then refreshes the right button, which needs subject set.
     */
    private void initHeader() {
        header.getLeftButton().setOnClickListener(new DetailBackClickListener(this));
        header.getTitleTextView().setText(subject.isVideo ? R.string.subject_detail_title_video : R.string.subject_detail_title);
        updateRightButton();
    }

    final void pauseVideo() {
        // Lets a video be paused even if the user has never scrolled, which is when
        // onScrollStateChanged would have created the helper.
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(null);
        }
        scrollHelper.pauseVideo();
    }


    private void requestSubject() {
        // 通过网络API 获取选题
        SubjectApis.requestSubjectById(subjectId, new SubjectDetailCallback(this));
    }

    private void enterSession() {
        IntentRouter.openDiscoverTagDefault(this, subject.groupId);
    }

    /**
     * 右侧图标显示、隐藏控制
     * */
    public void updateRightButton() {
        if (subject != null) {
            // The right area is hidden only when there is no group and the activity is not INGAME.
            // For example, an empty groupId with status INGAME still shows the button with the
            // enter_session text.
            if (TextUtils.isEmpty(subject.groupId)
                    && (subject.activityTag == null || subject.activityTag.activityStatus != ActivityStatus.INGAME)) {
                // 对于无关联社区（群分享），且无参赛按钮时，直接隐藏右侧内容
                header.getRightContainer().setVisibility(View.GONE);
            } else {
                TextView rightButton = header.getRightButton();
                header.setVisibility(View.VISIBLE);
                header.getRightContainer().setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(this);
                rightButton.setText(R.string.enter_session);
                rightButton.setTextColor(android.graphics.Color.BLACK);
                // A non-empty groupId replaces the resource text with a literal label, so the
                // button leads into the group session.
                if (!TextUtils.isEmpty(subject.groupId)) {
                    rightButton.setText("进入会话");
                }
            }
        }
    }


    protected void refreshVideoState() {
        if (scrollHelper != null) {
            scrollHelper.pauseVideo();
            scrollHelper.setScollHeight(400);
        }
        if (!viewCreated) {
            scrollHelper.setNofifyFlag();
        }
        // After 800 ms, DetailScrollRunnable runs against this fragment on the application
        // handler.
        XGApplication.getHandler().postDelayed(new DetailScrollRunnable(this), 800);
    }

    public void showSubject() {
        initHeader();

        messageView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        setShowRecommendReason(fromDiscover);

        // The follow flag is refreshed from the loaded user on every show, so changes made
        // elsewhere appear on resume.
        if (subject != null && subject.user != null) {
            followed = subject.user.isFollowedByMe();
        } else {
            followed = true;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 相机接口
     * */
    @Override
    public boolean isEnabled() {
        // Despite its name, this PublishCondition hook launches the camera and always returns
        // true. With an INGAME tag whose list is [t1, t2], the camera opens with t1; otherwise it
        // opens the default camera. The same event is tracked in both cases.
        if (subject != null && subject.activityTag != null
                && subject.activityTag.activityTags != null && !subject.activityTag.activityTags.isEmpty()
                && subject.activityTag.activityStatus == ActivityStatus.INGAME) {
            IntentRouter.openCameraWithTag(getActivity(), subject.activityTag.activityTags.get(0));
        } else {
            IntentRouter.openCameraDefault(getActivity());
        }
        StatsTracker.trackEventEnd(getActivity(), "A7", "参赛选题详情页-拍照");
        return true;
    }

    public boolean isFollowed() {
        return followed;
    }

    @Override
    protected int getSoftInputMode() {
        // The window never resizes for the keyboard, and the keyboard stays hidden when this
        // screen opens.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
    }

    public void refreshAdapter() {
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onFavoriteRemoved(String subjectId) {
    }

    @Override
    public void onSubjectDeleted(String subjectId) {
        // When the adapter reports that this subject was deleted, the screen closes.
        finish();
    }

    @Override
    public void onLikeClicked(String subjectId) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The helper is created with this fragment as its up/down listener unless pauseVideo
        // created one first, in which case the existing helper is kept.
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        scrollHelper.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onRefreshEx() {
        // The network error view's retry simply repeats the subject request.
        requestSubject();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // A cached view from another context is dropped, so the layout never stays tied to an old
        // activity.
        if (cachedView == null || cachedView.getContext() != inflater.getContext())
            cachedView = inflater.inflate(R.layout.subject_detail_activity, null, false);

        // A view may have only one parent, so it is removed from any old parent before being
        // returned for attachment.
        if (cachedView.getParent() != null)
            ((ViewGroup) cachedView.getParent()).removeView(cachedView);

        // Kept so onResume can add the view back after onPause has detached it.
        container = parent;
        // The order matters: initListeners needs the list and adapter from initViews, and initData
        // may call showSubject, which uses the header and adapter.
        initViews(cachedView);

        initListeners();
        initData();
        viewCreated = true;
        return cachedView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read before detaching, while the list still reports its position.
        savedScrollY = pinnedListView.getScrollY();
        setShowRecommendReason(false);
        // The view is detached only when this fragment pauses while its activity keeps running,
        // and onResume then adds it back.
        if (!((BaseActivity) getActivity()).isPaused())
            detachRootView(cachedView);
        // On the current tab, DetailVideoShowRunnable is posted; otherwise only a video subject's
        // playback is paused.
        if (isCurrentTab()) {
            XGApplication.getHandler().postAtTime(new DetailVideoShowRunnable(this), 300);
        } else {
            if (subject != null && subject.isVideo()) {
                pauseVideo();
            }
        }
        // Clears the camera hook so another screen's publish action doesn't act on this subject;
        // onResume sets it again.
        PublishGate.getInstance().clearCondition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 增加转发的统计类型
        XGApplication.getInstance().forwardStatistics = EnumForwardStatistics.detailPage;
        // Rebinding, stats and video start happen only when this fragment is both on top of the
        // stack and on the selected tab.
        if (isStackTopFragment() && isCurrentTab()) {
            // A null parent means onPause detached the view, so it has to be added back and every
            // binding redone.
            if (cachedView.getParent() == null) {
                if (container.getChildCount() > 0)
                    container.removeView(cachedView);
                Log.d("tag", container + "addView");
                Log.d("tag", cachedView.getContext() + "getContext");

                // After reattaching, views, listeners and data are bound again.
                container.addView(cachedView);
                initViews(cachedView);
                initListeners();
                initData();
                // Puts the list back at the offset saved in onPause.
                pinnedListView.scrollTo(0, savedScrollY);
            }
            // The two checks pick the display state for a loaded subject, deleted or not; with no
            // subject or user loaded, the screen stays as initData left it.
            if (subject != null && subject.user != null && !subject.isDeleted()) {
                showSubject();
            }
            if (subject != null && subject.user != null && subject.isDeleted()) {
                showDeleted();
            }

            // The check is for null only, so an empty groupId still counts under the
            // subject-detail key.
            if (subject != null && subject.groupId != null) {
                StatsTracker.trackEventWithCount(getActivity(), "subjectDetail", "pass", 1);
            } else {
                StatsTracker.trackEventWithCount(getActivity(), "directDetail", "pass", 1);
            }

            // Video playback starts through DetailVideoStartRunnable 500 ms after resume.
            XGApplication.getHandler().postDelayed(new DetailVideoStartRunnable(this), 500);
            // 为detail 添加拍照事件
            PublishGate.getInstance().setCondition(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHidden() {
        // Closes any dialog the adapter has open whenever the fragment is hidden.
        adapter.dismissDialog();
    }

    // ========================
    // 点击事件
    // ========================
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            /*===========标题栏============*/
            case R.id.common_btn_right:
                // This matches updateRightButton: with a group the button enters the session;
                // without one it is shown only for an INGAME activity and opens the share dialog.
                if (!TextUtils.isEmpty(subject.groupId)) {
                    enterSession();
                } else {
                    new ShareActivityTagDialog(getActivity(), subject).show();
                }
                break;
            default:
                break;
        }
    }
}
