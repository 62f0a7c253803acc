package com.bravero.xigua.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.MainActivity;
import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.adapter.DataChangeListener;
import com.bravero.xigua.adapter.MixedFeedAdapter;
import com.bravero.xigua.adapter.SubjectAdapter;
import com.bravero.xigua.adapter.SubjectCommentAdapter;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.models.EnumForwardStatistics;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGPostWrapper;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.CurrentUserApis.CurrentUserObserver;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.uiwidget.CommentDialog;
import com.bravero.xigua.uiwidget.CommentDialog.CommentDialogLocationChangeListener;
import com.bravero.xigua.uiwidget.CommentDialog.CommentSendListener;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper.OnScrollUpDownListener;
import com.bravero.xigua.uiwidget.ReportUserDialog;
import com.bravero.xigua.uiwidget.SubjectBodyView;
import com.bravero.xigua.uiwidget.SubjectBodyView.OnCommentClickedListener;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.ScreenUtils;
import com.bravero.xigua.util.StatsTracker;
import com.bravero.xigua.pool.EntityPool;

import java.math.BigDecimal;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * 用户个人主页
 */
public class UserProfile extends FragmentBase implements OnClickListener,
        AbsListView.OnScrollListener, DataChangeListener,
        CommentDialogLocationChangeListener, CommentSendListener,
        OnScrollUpDownListener, OnCommentClickedListener {


    /**
     * These ids must stay final and initialised from constants so they can be case labels in the
     * switch statements. currentTab always holds one of the three tab ids.
     */
    private final int tabBigPicId = R.id.tab_bigPic_id;
    private final int tabSmallPicId = R.id.tab_smallPic_id;

    private final int tabTagId = R.id.tab_tag_id;

    private final String smallPageSize = "10";
    private final String bigPageSize = "15";

    boolean isBigPicMode = false;

    boolean autoLoadSmallPic = true;

    boolean autoLoadTag = true;

    /**
     * 图片列表已加载完
     */
    boolean picLoadEnd;

    /**
     * 标记列表已加载完
     */
    boolean tagLoadEnd;

    boolean isMainPage = false;

    boolean isSelf;

    /**
     * 视频滚动处理类
     */
    ListViewOnScrollHelper scrollHelper;

    private final int minColumns = 1;
    private final int collapsedDescriptionLines = 3;
    UserProfilePhotoLoader photoLoader;//标记帖子的载入类
    private UserPostsLoader pictureAdapter;//用户帖子载入类
    private SubjectAdapter smallImageAdapter;//用户帖子小图模式adapter
    private SubjectCommentAdapter bigImageAdapter;//用户帖子大图模式adapter
    private MixedFeedAdapter markAdapter;
    BaseListAdapter listAdapter = new UserProfilePagerAdapter(this, null, null);

    ListView listView;
    int currentTab;

    /**
     * 状态页面的提示文字
     */
    private TextView errorText;
    /**
     * 空列表footer里的重试图标
     */
    private View errorIcon;
    /**
     * 状态页面的重试图标
     */
    private View loadingIcon;
    private LinearLayout headerLayout;

    private View stateContainer;
    private View bottomFooterView;
    private View emptyFooterView;
    /**
     * 剩余条目数不大于此数时加载更多
     */
    private int loadMoreThreshold = 4;

    private TextView emptyHintText;
    private View followButtonLayout;
    private TextView subjectCountText;
    private TextView followerCountText;
    private TextView followingCountText;
    private ImageView followStatusIcon;
    TextView followButtonText;
    private ImageView avatarView;
    private TextView nameView;
    private TextView provinceText;
    private TextView cityText;
    private TextView districtText;
    TextView descriptionText;
    View descriptionMoreView;
    private View tabLeftLine;
    private View tabMiddleLine;
    private View tabRightLine;
    private TextView backupTipText;
    private TextView talentTagView;

    private String userId;
    private String userNickname = null;
    XGUser user;
    private CommonHeader header;
    public long pauseTime;
    private String currentUserId;
    private PauseOnScrollListener pauseScrollListener;
    PopupWindow backupTipsPopup;
    /**
     * 是否第一次装载
     */
    boolean firstLoad = true;
    private CommentDialog commentDialog;


    /**
     * 好友推荐区域
     */
    com.bravero.xigua.util.FriendRecommendSection followToggler;

    @Override
    protected int getSoftInputMode() {
        // With ADJUST_NOTHING the window is not resized for the keyboard, so
        // onCommentDialogLocationChange scrolls the list itself.
        return WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The comment dialog is shown again before it receives the result. Without a dialog the
        // result is ignored.
        if (commentDialog != null) {
            commentDialog.show();
            commentDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 刷新标记列表
     */
    public void refreshMarkAdapter() {
        listAdapter.refresh();
    }

    /**
     * 刷新大图列表
     */
    public void refreshBigPicAdapter() {
        listAdapter.refresh();
        updateCounts();
    }

    final void refreshAdapter() {
        listAdapter.refresh();
    }

    /**
     * 装载更多数据
     */
    private void requestMore() {
        listAdapter.loadMore(true);
    }


    @Override
    public void onClick(View view) {
        if (view == null || getActivity() == null)
            return;
        // Temporarily disabling the view before any branch prevents a double tap from firing the
        // action twice.
        CommonUtils.disableClickTemporarily(view);

        // A tap on the tab that is already selected does nothing. Since this compares against any
        // clicked view, no other clickable view may share a tab id.
        if (currentTab == view.getId()) {
            return;
        }
        switch (view.getId()) {
            case R.id.common_btn_left:
                finish();
                return;
            case R.id.common_btn_right:
                if (isMainPage) {
                    IntentRouter.openSettings(this);
                } else {
                    ReportUserDialog dialog = new ReportUserDialog(getActivity(), userId);
                    dialog.show();
                }
                return;
            case R.id.user_avatar:
                if (isSelf) {
                    IntentRouter.openEditUserInfo(getActivity());
                } else {
                    if (user != null && user.avatarImage != null && user.original_avatarImage != null && !TextUtils.isEmpty(user.avatarImage.url) && !TextUtils.isEmpty(user.original_avatarImage.url)) {
                        IntentRouter.openUserProfileAvatarViewer(getActivity(), user.avatarImage.url, user.original_avatarImage.url);
                    }
                }
                return;
            case R.id.follows:
                IntentRouter.openFollowsList(this, user.id);
                return;
            case R.id.fans:
                IntentRouter.openFansList(this, user.id);
                return;
            case R.id.follow_status_icon:
                if (followToggler == null) {
                    return;
                }
                if (followToggler.isExpanded()) {
                    followToggler.collapse();
                } else {
                    followToggler.expand();
                }
                updateFollowButton();
                return;
            case R.id.follow:
                // A tag of 1 is set by updateFollowButton only on your own page. It turns the
                // button into "find people" or "edit info" instead of follow/unfollow.
                if (view.getTag() != null
                        && ((Integer) view.getTag() == 1)) {
                    if (isMainPage) {
                        IntentRouter.openFindFriend(this);
                    } else {
                        IntentRouter.openEditUserInfo(getActivity());
                    }
                    return;
                } else {
                    toggleFollow();
                }
                break;
            case R.id.tab_hotPot_id:
                IntentRouter.openUserMap(user.id, this);
                return;
            case R.id.description_more:
                descriptionText.setMaxLines(Integer.MAX_VALUE);
                descriptionMoreView.setVisibility(View.GONE);
                return;
            // The same text id exists in the state panel and the empty footer. A visible state
            // panel retries the user load; otherwise a visible footer retry icon refreshes the
            // list.
            case R.id.error_text:
                firstLoad = false;
                // 加载状态页面
                if (loadingIcon != null && stateContainer.getVisibility() == View.VISIBLE) {
                    Animation rotateAnim = AnimationUtils.loadAnimation(
                            getActivity(), R.anim.item_rotate_infinite_animation);
                    loadingIcon.startAnimation(rotateAnim);
                    loadUser(userId, userNickname);
                } else if (errorIcon != null && errorIcon.getVisibility() == View.VISIBLE) {
                    Animation rotateAnim = AnimationUtils.loadAnimation(
                            getActivity(), R.anim.item_rotate_infinite_animation);
                    errorIcon.startAnimation(rotateAnim);
                    refreshAdapter();
                }
                return;
            case tabTagId:
                isBigPicMode = false;
                firstLoad = false;
                onTabSelected(view);
                if (isMainPage) {
                    StatsTracker.trackEvent(getActivity(), "A25", "个人主页-小图");
                } else {
                    StatsTracker.trackEvent(getActivity(), "A42", "他人主页-标记");
                }
                break;
            case tabSmallPicId:
                isBigPicMode = false;
                firstLoad = false;
                onTabSelected(view);
                if (isMainPage) {
                    StatsTracker.trackEvent(getActivity(), "A23", "个人主页-小图");
                } else {
                    StatsTracker.trackEvent(getActivity(), "A40", "个人主页-小图");
                }
                break;
            case tabBigPicId:
                isBigPicMode = true;
                firstLoad = false;
                onTabSelected(view);
                if (isMainPage) {
                    StatsTracker.trackEvent(getActivity(), "A24", "个人主页-大图");
                } else {
                    StatsTracker.trackEvent(getActivity(), "A41", "个人主页-大图");
                }
                break;
            case R.id.titlebar:
                scrollToTop();
                break;
        }

    }

    /**
     * 取消关注
     *
     * @param userId
     */
    private void unfollowUser(String userId) {
        UserApis.removeFollowing(userId, new UserProfileUnfollowCallback(
                this));
    }

    /**
     * 关注处理
     *
     * @param userId
     */
    private void followUser(String userId) {
        UserApis
                .addFollowing(userId, new UserProfileFollowCallback(this));
    }

    /**
     * 加载user信息
     *
     * @param id
     * @param nickname
     */
    void loadUser(String id, String nickname) {

        UserProfileUserCallback userCallback = new UserProfileUserCallback(this);

        if (!TextUtils.isEmpty(id))
            UserApis.requestUserById(id, userCallback);
        else
            UserApis.requestUserByNickname(nickname, userCallback);
    }

    /**
     * 加载失败时,处理错误信息
     *
     * @param error
     */
    void handleLoadError(Throwable error) {
        // A null error is treated as a network failure.
        boolean networkError = error == null
                ||  //If error is null, assume the user has lost network connection.
                error instanceof UnknownHostException;

        // Only a message equal to the server-API error string counts as an API error, which shows
        // a non-retry hint. Every other throwable shows the retry state.
        if (!networkError
                && getString(R.string.error_server_api).equals(error.getMessage())) {
            // API错误
            showError(false);
        } else {
            // 网络错误
            showError(true);
        }
    }


    /**
     * 当前页面无数据时,显示状态面板
     *
     * @param loading
     * @param message
     */
    void showEmptyState(boolean loading, String message) {
        // The icon is looked up again on every call, so loadingIcon always refers to the state
        // panel's icon.
        loadingIcon = stateContainer.findViewById(R.id.error_retry_icon);

        listView.setVisibility(View.GONE);
        stateContainer.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);
        // In loading mode the text becomes clickable so a tap goes to onClick's retry path; the
        // error mode is not clickable.
        if (loading) {
            loadingIcon.setVisibility(View.VISIBLE);
            errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.retry_icon, 0, 0);
            errorText.setClickable(true);
        } else {
            loadingIcon.setVisibility(View.GONE);
            errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_network_appeal, 0, 0);
            errorText.setClickable(false);
        }

        // Any running rotation is cancelled so a restarted retry begins from rest.
        Animation rotateAnim = loadingIcon.getAnimation();
        if (rotateAnim != null) {
            rotateAnim.cancel();
        }
        errorText.setText(message);
    }


    /**
     * 切换标签的时候是否需要刷新
     *
     * @return
     */
    boolean needsRefresh(boolean keepUpdateTime) {
        boolean needsRefresh = false;
        if (currentTab == tabBigPicId || currentTab == tabSmallPicId) {
            // 自己的帖子在暂停后有更新时才刷新
            boolean enoughtime = false;
            if (pauseTime != 0) {
                enoughtime = true;
            }
            // Only your own page refreshes, and only after a recorded pause that predates the
            // current user's last post update. For example, pauseTime 1000 and postLastUpdateTime
            // 1500 give true; pauseTime 0 (never paused) gives false.
            needsRefresh = enoughtime && isSelf
                    &&
                    pauseTime < CurrentUserApis.getCurrentUser().postLastUpdateTime;
            // 不保留时清除更新时间
            if (!keepUpdateTime) {
                // Clearing the update time makes later checks return false until another post
                // update sets it. onResume passes true so that a later tab switch still sees the
                // change.
                CurrentUserApis.getCurrentUser().postLastUpdateTime = 0;
            }
        }
        if (currentTab == tabTagId) {
            // The tag tab always reports that it needs a refresh, whoever owns the page.
            needsRefresh = true;
        }
        return needsRefresh;
    }


    /**
     * 显示错误页面
     *
     * @param networkError
     */
    private void showError(boolean networkError) {
        if (getActivity() == null) {
            return;
        }
        // A visible state panel means the user itself failed to load. That takes precedence over
        // the list footer.
        if (stateContainer.getVisibility() == View.VISIBLE)
            return;

        removeLoadingFooter();

        // Because hasMore() always returns true, this test reduces to "continue only when the
        // adapter is empty". Any data keeps the empty footer hidden.
        if (!((hasMore() || listAdapter.getCount() <= 1) &&
                (!hasMore() || listAdapter.getCount() <= 0))) {
            // 有数据时不显示
            return;
        }

        // The empty footer is created lazily. errorIcon and emptyHintText are null until this
        // first runs.
        ensureFooter();
        emptyFooterView.setVisibility(View.VISIBLE);
        errorIcon.clearAnimation();
        int footerPadding = getResources().getDimensionPixelSize(R.dimen.error_footer_padding);
        int footerPaddingWithTip = footerPadding + getResources().getDimensionPixelSize(R.dimen.mark_tag_panel_height);
        emptyFooterView.setPadding(0, footerPadding, 0, 0);

        if (networkError) {
            errorIcon.setVisibility(View.VISIBLE);
            emptyHintText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.retry_icon, 0, 0);
            emptyHintText.setText(getString(R.string.error_retry_fail_hint));
        } else {
            errorIcon.setVisibility(View.GONE);
            emptyHintText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_network_appeal, 0, 0);
            if (currentTab == tabBigPicId || currentTab == tabSmallPicId) {
                if (isMainPage) {
                    emptyHintText.setText(getString(R.string.recommend_yourself));
                    emptyHintText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.recommand_yourself_icon);
                    // The extra padding of one tag panel height leaves room for the bottom
                    // drawable set just above.
                    emptyFooterView.setPadding(0, footerPaddingWithTip, 0, 0);
                } else {
                    emptyHintText.setText(isSelf ? getString(R.string.error_empty_own_post_list_hint) : getString(R.string.error_empty_other_post_list_hint));
                }
            }
            if (currentTab == tabTagId) {
                if (isSelf) {
                    emptyHintText.setText(getString(R.string.error_empty_tag_own_post_list_hint));
                } else {
                    emptyHintText.setText(getString(R.string.error_empty_tag_other_post_list_hint));
                }

            }
        }
    }

    /**
     * 根据当前页面加载更多
     *
     * @param forceAutoLoad
     */
    private void tryLoadMore(boolean forceAutoLoad) {
        switch (currentTab) {
            case tabSmallPicId:
            case tabBigPicId:
                if ((autoLoadSmallPic || !forceAutoLoad)
                        && !picLoadEnd)
                    requestMore();
                break;
            case tabTagId:
                if ((autoLoadTag || !forceAutoLoad)
                        && !tagLoadEnd)
                    requestMore();
                break;
        }
    }

    /**
     * 是否还有更多items
     *
     * @return
     */
    final boolean hasMore() {

        return true;
    }


    /**
     * 从列表中移除deleted的item
     */
    private void removeDeletedItems() {
        ArrayList<XGData> arrayList = listAdapter.getDataManager().getArray();
        if (arrayList == null || arrayList.size() < 1)
            return;
        int removedCount = 0;
        // Iterating backwards keeps the indexes that have not been visited yet valid after each
        // removal.
        for (int i = arrayList.size() - 1; i >= 0; i--) {
            XGData object = arrayList.get(i);
            if (object instanceof XGPostWrapper) {
                XGPostWrapper post = (XGPostWrapper) object;
                if (post.post.subject.isDeleted()) {
                    arrayList.remove(i);
                    removedCount++;
                }
            } else if (object instanceof XGSubject && ((XGSubject) object).isDeleted()) {
                arrayList.remove(i);
                removedCount++;
            }
        }
        if (removedCount > 0) {
            // The adapter's backing list was edited in place, so the empty check and
            // notifyDataSetChanged must follow the removals.
            if (listAdapter.getCount() == 0)
                showError(false);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化用户数据
     */
    private void initUser() {
        currentUserId = CurrentUserApis.getCurrentUserId();
        String currentUserName = CurrentUserApis.getCurrentUserName();
        // Arguments mean another user's page. Even with arguments, empty id and nickname fall back
        // to the current user below.
        if (getArguments() != null) {//加载他人信息
            userNickname = getArguments().getString("nickname");
            userId = getArguments().getString("id");
        } else {//加载自己信息
            isMainPage = true;

            // The observer is registered only on the main page; onDestroy unregisters it under the
            // same condition.
            CurrentUserApis.registerObserver(userObserver);
        }

        if (TextUtils.isEmpty(userNickname) && TextUtils.isEmpty(userId)) {//如果是自己
            userId = currentUserId;

        }
        // With no id and no nickname (no current user either), only the error text is shown and
        // user stays null.
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(userNickname)) {
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        // Ownership is checked by id when one is known, and by nickname otherwise.
        isSelf = TextUtils.isEmpty(userId) ? userNickname.equals(currentUserName) : userId.equals(currentUserId);

        // A cached entity lets the header fill in immediately, before loadUser's network reply.
        user = EntityPool.getUser(userId);

        if (user == null && !TextUtils.isEmpty(userNickname)) {
            user = EntityPool.findUserByNickname(userNickname);
        }

        resetTab();
        showContent();
        loadUser(userId, userNickname);

        //设置备份信息提示
        if (!isMainPage) {
            backupTipText.setText(R.string.backup_instagram_other_notice);
        } else {
            if (CurrentUserApis.isShowBackUpInstagramTips()) {
                showBackupTips();
            }
        }

    }


    /**
     * 更新标题栏信息
     */
    private void updateTitle() {
        String title = null;

        // The fallback title is used only when neither the loaded user nor the argument has a
        // nickname.
        if ((user == null || TextUtils.isEmpty(user.nickname))
                &&
                (userNickname == null || TextUtils.isEmpty(userNickname))) {
            title = getString(R.string.title_of_user_profile);
        } else {
            if (user != null) {
                title = user.nickname;
            } else {
                title = userNickname;
            }

        }
        header.getTitleTextView().setText(title);
        if (user != null) {
            if ((user).isMale()) {
                header.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.male_user_icon, 0);
            } else {
                if ((user).isFemale()) {
                    header.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.female_user_icon, 0);
                } else {
                    header.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        } else {
            header.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        header.setOnClickListener(this);
        header.hiddenLine();
        header.setBackgroundResource(R.color.dialog_background);
        if (isMainPage) {
            header.getLeftContainer().setVisibility(View.GONE);

            header.getRightButton().setText("");
            header.getRightButton().setPadding(0, 0, 0, 0);
            header.getRightButton().setBackgroundResource(R.drawable.setting_btn_bg);
            header.getRightButton().setOnClickListener(this);
        } else {
            header.getLeftContainer().setVisibility(View.VISIBLE);
            header.getLeftButton().setOnClickListener(this);
            header.getRightContainer().setVisibility(View.GONE);
        }
    }

    /**
     * 更新关注信息
     */
    final void updateFollowButton() {
        if (isSelf) {
            // The tag read by onClick to route the follow button on your own page.
            followButtonLayout.setTag(1);
            followButtonLayout.setBackgroundResource(R.drawable.main_page_follow_before_bg);
            followButtonText.setTextColor(Color.parseColor("#00C7D9"));
            if (isMainPage) {
                followButtonText.setText(R.string.btn_text_find_people);
            } else {
                followButtonText.setText(R.string.title_edit_user_info);
            }
            followStatusIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) followButtonLayout.getLayoutParams();
            // A LEFT_OF anchor of 0 removes that rule so the button can align to the parent's
            // right edge.
            rllp.addRule(RelativeLayout.LEFT_OF, 0);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rllp.rightMargin = XGApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.follow_button_margin_right);
            return;
        }

        // This branch dereferences user, so it must only run once a user is loaded. A null flag
        // counts as false.
        boolean isFollowedByMe = (user.isFollowedByMe != null && user.isFollowedByMe);
        boolean isFollowingMe = (user.isFollowingMe != null && user.isFollowingMe);

        if (isFollowedByMe) {
            followButtonLayout.setBackgroundResource(R.drawable.main_page_follow_bg);
            followButtonText.setTextColor(getResources().getColor(R.color.main_page_follow_font_color));
            followStatusIcon.setBackgroundResource(R.drawable.main_page_recommand_arrow);
            followStatusIcon.setImageResource(0);
        } else {
            followButtonLayout.setBackgroundResource(R.drawable.main_page_follow_before_bg);
            followButtonText.setTextColor(Color.parseColor("#00C7D9"));
            if (followToggler != null && followToggler.isExpanded()) {
                followStatusIcon.setBackgroundResource(R.drawable.main_page_recommand_arrow);
                followStatusIcon.setImageResource(0);
            } else {
                followStatusIcon.setImageResource(R.drawable.main_page_follow_before_bg);
                followStatusIcon.setBackgroundResource(R.drawable.main_page_recommand_arrow_up);
            }
        }

        // Both directions give "mutual", only mine gives "followed", and anything else shows
        // "follow".
        followButtonText.setText(
                isFollowedByMe && isFollowingMe ? R.string.btn_text_mutual_follow
                        : isFollowedByMe ? R.string.btn_text_followed_by_me
                        : R.string.btn_text_follow);

        followButtonText.setCompoundDrawablesWithIntrinsicBounds(
                isFollowedByMe ? 0 : R.drawable.small_add_person, 0, 0, 0);

        if (canRecommend()) {
            followStatusIcon.setVisibility(View.VISIBLE);
        } else {
            followStatusIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 能不能使用好友推荐
     */
    private boolean canRecommend() {
        XGUser currentUser = CurrentUserApis.getCurrentUser();
        // This assumes a current user exists. A null setting counts as not allowed, just like
        // NONE.
        return currentUser.recommendFriendsMe != null
                && !currentUser.recommendFriendsMe.equals(XGUser.MessageAcceptance.NONE);
    }


    /**
     *更新用户详细信息
     */
    private void updateUserInfo() {
        if (user != null) {

            ImageLoaderHelper.displayImage(user.avatarImage, avatarView, ImageLoaderHelper.rgbSampleOptions);

            updateTitle();
            updateFollowButton();

            talentTagView.setText(user.talentTag);
            talentTagView.setCompoundDrawablesWithIntrinsicBounds(user.getUserIconResource(), 0, 0, 0);
            talentTagView.setVisibility(TextUtils.isEmpty(user.talentTag) ? View.GONE : View.VISIBLE);


            nameView.setText(user.name);
            nameView.setVisibility(TextUtils.isEmpty(user.name) ? View.GONE : View.VISIBLE);

            // A location part is shown only when both the object and its id are non-null.
            provinceText.setText((user.province != null && user.province.id != null) ? user.province.name : "");
            provinceText.setVisibility((user.province != null && user.province.id != null) ? View.VISIBLE : View.GONE);
            cityText.setText((user.city != null && user.city.id != null) ? user.city.name : "");
            cityText.setVisibility((user.city != null && user.city.id != null) ? View.VISIBLE : View.GONE);
            districtText.setText((user.district != null && user.district.id != null) ? user.district.name : "");
            districtText.setVisibility((user.district != null && user.district.id != null) ? View.VISIBLE : View.GONE);


            if (!TextUtils.isEmpty(user.description)) {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(user.description);
                //Determine whether need to show expand button
                descriptionText.post(new UserProfileDescriptionRunnable(this));
            } else {
                descriptionText.setText("");
                descriptionText.setVisibility(View.GONE);
                descriptionMoreView.setVisibility(View.GONE);
            }

            updateCounts();

            // The recommendation section is created at most once, and only on another user's page.
            if (!isMainPage && followToggler == null && canRecommend()) {
                LinearLayout friend_recommend_root = (LinearLayout) headerLayout.findViewById(R.id.friend_recommend_root);

                followToggler = new com.bravero.xigua.util.FriendRecommendSection(user.id, friend_recommend_root, this);
            }

            // This must run last because it reads the visibilities set above.
            updateInfoLayout();
        }
    }

    /**
     * 根据有无数据显示或隐藏信息区域并调整间距
     */
    private void updateInfoLayout() {

        // Margins below are adjusted only for the combinations listed; with neither personal nor
        // location info they are left as they were.
        boolean hasPersonalInfo = (talentTagView.getVisibility() == View.VISIBLE
                || nameView.getVisibility() == View.VISIBLE);
        boolean hasLocation = (provinceText.getVisibility() == View.VISIBLE
                || cityText.getVisibility() == View.VISIBLE
                || districtText.getVisibility() == View.VISIBLE);
        boolean hasDescription = (descriptionText.getVisibility() == View.VISIBLE);

        findView(R.id.location_info_layout).setVisibility(hasLocation ? View.VISIBLE : View.GONE);
        findView(R.id.personal_info_layout).setVisibility(hasPersonalInfo ? View.VISIBLE : View.GONE);

        LinearLayout.LayoutParams personalInfoLayoutLP = (LinearLayout.LayoutParams) findView(R.id.personal_info_layout).getLayoutParams();
        LinearLayout.LayoutParams locationInfoLayoutLP = (LinearLayout.LayoutParams) findView(R.id.location_info_layout).getLayoutParams();
        if (!hasPersonalInfo && hasLocation && !hasDescription) {//只有location信息
            locationInfoLayoutLP.bottomMargin = 0;
        } else if (hasPersonalInfo && !hasLocation && !hasDescription) {//只有个人信息
            personalInfoLayoutLP.bottomMargin = 0;
        } else if (hasPersonalInfo && !hasLocation && hasDescription) {//个人信息和描述信息
            personalInfoLayoutLP.bottomMargin = XGApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.user_nick_name_margin);
        } else if (!hasPersonalInfo && hasLocation && hasDescription) {//location信息 描述信息
            locationInfoLayoutLP.bottomMargin = XGApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.friend_recommend_margin);
        } else if (hasPersonalInfo && hasLocation) {//个人  location
            personalInfoLayoutLP.bottomMargin = XGApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.user_nick_name_margin);
            if (!hasDescription) {
                locationInfoLayoutLP.bottomMargin = 0;
            } else {
                locationInfoLayoutLP.bottomMargin = XGApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.friend_recommend_margin);
            }
        }

    }


    /**
     * 显示内容主体
     */
    final void showContent() {
        listView.setVisibility(View.VISIBLE);
        stateContainer.setVisibility(View.GONE);
        updateUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_user_profile, container, false);
        // The header is inflated without a parent and later added as a list header; findView
        // searches it first.
        headerLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_user_profile_header, null);

        return rootView;
    }

    /**
     * 重置到初始状态
     */
    private void resetTab() {
        currentTab = tabSmallPicId;
        tabLeftLine.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header = (CommonHeader) findView(R.id.titlebar);

        stateContainer = findView(R.id.state_container, false);
        errorText = (TextView) findView(R.id.error_text);

        listView = (ListView) findView(R.id.listView, false);
        listView.setOnItemClickListener(null);
        // The header must be added before setAdapter below; older ListView versions reject
        // addHeaderView after an adapter is set.
        listView.addHeaderView(headerLayout);

        // Image loading pauses while scrolling but not while flinging. Scroll events are forwarded
        // to this fragment.
        pauseScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, false, this);
        listView.setOnScrollListener(pauseScrollListener);

        pictureAdapter = new UserPostsLoader(this);
        photoLoader = new UserProfilePhotoLoader(this);

        listAdapter.setDataManager(pictureAdapter);
        smallImageAdapter = new SubjectAdapter(this, listAdapter);
        bigImageAdapter = new SubjectCommentAdapter(this, listAdapter);
        bigImageAdapter.setCommentClickListener(this);
        bigImageAdapter.setChangeListener(this);
        markAdapter = new MixedFeedAdapter(this, listAdapter);
        markAdapter.setCommentClickListener(this);
        markAdapter.setChangeListener(this);

        // The display delegate starts as the small-picture adapter, matching resetTab(), which
        // selects the small-picture tab.
        listAdapter.setItemDelegate(smallImageAdapter);

        listView.setAdapter(listAdapter);

        backupTipText = (TextView) findView(R.id.backup_tip_text, false);

        // The return values are discarded. These calls only attach this fragment as the click
        // listener for the tab views.
        findView(R.id.tab_smallPic_id);
        findView(R.id.tab_tag_id);
        findView(R.id.tab_bigPic_id);
        findView(R.id.tab_hotPot_id);


        tabLeftLine = findView(R.id.tab_left_line);
        tabMiddleLine = findView(R.id.tab_middle_line);
        tabRightLine = findView(R.id.tab_right_line);


        // 填充头部信息
        avatarView = (ImageView) findView(R.id.user_avatar);
        talentTagView = (TextView) findView(R.id.talent_tag);
        nameView = (TextView) findView(R.id.user_name);
        provinceText = (TextView) findView(R.id.user_province);
        cityText = (TextView) findView(R.id.user_city);
        districtText = (TextView) findView(R.id.user_district);
        descriptionText = (TextView) findView(R.id.user_description);
        descriptionMoreView = (View) findView(R.id.description_more);

        followButtonLayout = findView(R.id.follow);
        // No click listener goes on the text, so taps fall through to the follow layout.
        followButtonText = (TextView) findView(R.id.follow_text, false);
        followStatusIcon = (ImageView) findView(R.id.follow_status_icon);
        followStatusIcon.setOnClickListener(this);

        // 用户关注 粉丝 帖子数
        followingCountText = findTextViewAndSetText(R.id.follows,
                R.string.btn_text_follows);
        followerCountText = findTextViewAndSetText(R.id.fans,
                R.string.btn_text_fans);
        subjectCountText = findTextViewAndSetText(R.id.subject_count,
                R.string.btn_text_subject_count);

        initUser();


        if (user != null) {
            updateTitle();
        }
    }


    /**
     * 回顶
     */
    @Override
    public void scrollToTop() {
        // Selection 0 is the header row; it is skipped when the adapter has no data.
        if (!listAdapter.isEmpty()) {
            listView.setSelection(0);
        }
    }

    /**
     * 重置头部滚动
     */
    public void resetHeaderScroll() {
        if (scrollHelper != null) {
            scrollHelper.setScollHeight(400);
            scrollHelper.setNofifyFlag();
        }

        // The runnable runs after the same 400 ms used as the scroll height above.
        XGApplication.getHandler().postDelayed(new UserProfileScrollIdleRunnable(this), 400);

    }


    /**
     * 数据发生变化时更新页面
     */
    @Override
    public void onDataChanged() {
        updateCounts();
        listAdapter.notifyDataSetChanged();
        if (listAdapter.getCount() == 0) {
            showError(false);
        }
        scheduleScrollReset();
    }

    /**
     * 安排处理滚动
     */
    public void scheduleScrollReset() {
        if (scrollHelper != null) {
            scrollHelper.pauseVideo();
            scrollHelper.setScollHeight(400);
        }
        // The 800 ms delay lets the list lay out the changed data before the runnable runs.
        XGApplication.getHandler().postDelayed(new UserProfileScrollRunnable(this), 800);
    }

    /**
     * 更新关注、粉丝、帖子数
     */
    public void updateCounts() {
        // Skips when the fragment is detached or the user is not loaded yet.
        if (isAdded() && user != null) {
            String followingCount = formatCount(user.followingCount);
            String followerCount = formatCount(user.followerCount);
            String pointCount = formatCount(user.subjectCount);

            followingCountText.setText(followingCount);
            followerCountText.setText(followerCount);
            subjectCountText.setText(pointCount);
        }

    }

    /**
     * 格式化计数显示
     *
     * @param num
     * @return
     */
    private String formatCount(Integer num) {

        String countStr = "0";

        // Null or negative counts are shown as "0".
        if (num == null || num < 0) {
            countStr = "0";
        } else if (num < 9999) {
            countStr = "" + num;
        } else if (num / 1000 < 1000) {
            countStr = num / 1000 + "k";
        } else {
            // Millions are shown with two decimals, rounded half up: 1234567 becomes 1.234567 and
            // then "1.23m". 1000000 gives "1.0m" because a double always prints at least one
            // decimal.
            double realNum = new BigDecimal(num).doubleValue();
            realNum = realNum / 1000 / 1000;
            realNum = new BigDecimal(realNum).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            countStr = realNum + "m";
        }

        return countStr;
    }


    /**
     * 设置计数项的标题并返回其计数TextView
     *
     * @param titleResId
     * @return
     */
    private TextView findTextViewAndSetText(int rootId, int titleResId) {
        View root = findView(rootId);
        TextView titleText = (TextView) root
                .findViewById(R.id.counter_item_title);
        titleText.setText(titleResId);
        return (TextView) root.findViewById(R.id.counter_item_count);
    }

    /**
     * 页面根View
     */
    private View rootView;

    /**
     * 在header layout里找view
     *
     * @param id
     * @return
     */
    public View findView(int id) {
        return findView(id, true);
    }

    public View findView(int id, boolean addClickListenerToView) {
        // 先在headerLayout里边找，找不到再在rootView找
        View v = headerLayout.findViewById(id);
        if (v == null) {
            v = rootView.findViewById(id);
        }
        // Every view found this way gets this fragment as its click listener by default, so
        // onClick must tolerate any such id.
        if (v != null && addClickListenerToView) {
            //默认为View加点击事件
            v.setOnClickListener(this);
        }
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();

        if (isSelf) {
            XGApplication.getInstance().forwardStatistics = EnumForwardStatistics.myselfMainPage;
        } else {
            XGApplication.getInstance().forwardStatistics = EnumForwardStatistics.othersMainPage;
        }
        // Without a loaded user only the title is refreshed; nothing is reloaded.
        if (user == null || TextUtils.isEmpty(user.id)) {
            updateTitle();
            return;
        }

        if (needsRefresh(true)) {
            if (isVisible()) {
                refreshAdapter();
                loadUser(user.id, user.nickname);
            } else {
                // When not yet visible, the reload is retried by a runnable after 1 s.
                XGApplication.getHandler().postDelayed(new UserProfileReloadRunnable(this), 1000);
            }

        }
        if (isVisible() && isSelf) {
            // 去掉已删除的帖子
            removeDeletedItems();
        }
        // The tag tab refreshes on every resume.
        if (currentTab == tabTagId) {
            listAdapter.refresh();
        }

        listAdapter.notifyDataSetChanged();

        if (followToggler != null) {
            followToggler.refreshRows();
        }

        // 更新用户信息
        updateUserInfo();

        resetHeaderScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests issued for this fragment are cancelled when it is destroyed.
        HttpRequestManager.cancelForFragment(this, true);
        if (isMainPage) {
            CurrentUserApis.unregisterObserver(userObserver);
        }
    }


    /**
     * 当前用户变化监听
     */
    private CurrentUserObserver userObserver = new UserProfileUserObserver(this);

    @Override
    public void onPause() {
        super.onPause();

        // The description collapses back to three lines, the value of collapsedDescriptionLines,
        // so it reopens folded.
        if (descriptionText.getLineCount() > 3) {
            descriptionText.setMaxLines(3);
            descriptionMoreView.setVisibility(View.VISIBLE);
        }

        // pauseTime is recorded only for your own page while it is shown; it feeds needsRefresh.
        if (isSelf && !isHidden()) {
            pauseTime = System.currentTimeMillis();
        }
        if (isCurrentTab() && !isMainPage) {
            // When this page is the current tab, video pausing is delayed 300 ms through a
            // runnable; otherwise it happens at once.
            XGApplication.getHandler().postDelayed(new UserProfileVideoPauseRunnable(this), 300);
        } else {
            if (scrollHelper != null) {
                scrollHelper.pauseVideo();
            }
        }
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent intent) {
        super.onFragmentResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 10011:
                getDetailResult(intent, listView);
                break;
        }

    }

    @Override
    public void onHidden() {
        if (bigImageAdapter != null) {
            bigImageAdapter.dismissDialog();
        }
        if (backupTipsPopup != null && backupTipsPopup.isShowing()) {
            backupTipsPopup.dismiss();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollHelper != null)
            scrollHelper.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // This overwrites the field rather than using a local, so once big-picture mode has
        // scrolled the threshold stays 2 in every mode. Nothing here sets it back to 4.
        loadMoreThreshold = isBigPicMode ? 2 : loadMoreThreshold;
        int linesPerRow = isBigPicMode ? 1 : 3;
        // Converts rows seen so far into items: small mode shows 3 items per row, big mode 1. For
        // example, in small mode with firstVisibleItem 5 and visibleItemCount 4 this gives 3 * 7 =
        // 21. With 24 items, 24 - 21 = 3 <= 4, so more is requested.
        int visibleThreshold = linesPerRow * (firstVisibleItem + visibleItemCount - 2);
        int listItemNum = getItemCount();
        // This returns before the scroll helper is created, so the helper only exists once the
        // list has held items.
        if (listItemNum == 0) {
            return;
        }
        if (listItemNum - visibleThreshold <= loadMoreThreshold) {
            // Passing true makes autoLoadSmallPic and autoLoadTag apply; the end flags still block
            // loading.
            tryLoadMore(true);
        }
        // The helper is created lazily on the first scroll with data. Every other use of
        // scrollHelper checks it for null.
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * 获取列表条目数
     *
     * @return
     */
    private int getItemCount() {

        return listAdapter.getCount();
    }


    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem,
                           int visibleItemCount, int totalItemCount) {
    }


    private void applyScrollListener() {

        if (isBigPicMode) {
            // In big mode the fragment listens directly, so image loading is not paused while
            // scrolling.
            listView.setOnScrollListener(this);
            // 0 is AbsListView.SCROLL_STATE_IDLE. Reporting idle straight away lets the helper
            // react to what is already on screen.
            onScrollStateChanged(listView, 0);
        } else {
            // The pause listener was built with this fragment as its delegate, so onScroll and
            // onScrollStateChanged still run in small mode.
            listView.setOnScrollListener(pauseScrollListener);
            if (scrollHelper != null) {
                scrollHelper.pauseVideo();
            }
        }
        refreshAdapterByTab();
    }

    /**
     * 根据当前标签设置列表的显示方式
     */
    private void refreshAdapterByTab() {
        hideFooter();
        if (isBigPicMode && scrollHelper != null) {
            scrollHelper.pauseVideo();
        }
        switch (currentTab) {
            case tabSmallPicId:
                listAdapter.setItemDelegate(smallImageAdapter);
                listAdapter.notifyDataSetChanged();
                break;
            case tabBigPicId:
                listAdapter.setItemDelegate(bigImageAdapter);
                scheduleScrollReset();
                listAdapter.notifyDataSetChanged();
                break;
            case tabTagId:
                listAdapter.setItemDelegate(smallImageAdapter);
                listAdapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * 切换标签
     *
     * @param selectedView
     */
    private void onTabSelected(View selectedView) {

        if (listAdapter.getCount() == 0) {
            removeFooterIfEmpty();
        }

        // currentTab is updated before the switch, so needsRefresh and the later calls all see the
        // newly selected tab.
        currentTab = selectedView.getId();

        // The loader delegate set here is the one in place while loadData() or refresh() runs
        // below. applyScrollListener then swaps in the display adapter for the tab.
        switch (currentTab) {
            case tabBigPicId:
                listAdapter.setDataManager(pictureAdapter);
                tabLeftLine.setVisibility(View.VISIBLE);
                tabMiddleLine.setVisibility(View.VISIBLE);
                tabRightLine.setVisibility(View.GONE);
                break;
            case tabSmallPicId:
                listAdapter.setDataManager(pictureAdapter);
                tabLeftLine.setVisibility(View.GONE);
                tabMiddleLine.setVisibility(View.VISIBLE);
                tabRightLine.setVisibility(View.VISIBLE);
                break;
            case tabTagId:
                // Opening the tag tab clears the new-point badge. On the main page the host
                // activity must be a MainActivity for the cast below.
                user.newPointCount = 0;
                updateCounts();
                if (isMainPage) {
                    ((MainActivity) getActivity()).notifyChange();
                }
                listAdapter.setDataManager(photoLoader);
                tabLeftLine.setVisibility(View.VISIBLE);
                tabMiddleLine.setVisibility(View.GONE);
                tabRightLine.setVisibility(View.VISIBLE);
                break;
        }

        // With hasMore() returning true, this is simply "the adapter has items". Existing data is
        // kept unless needsRefresh says otherwise; an empty list loads from scratch.
        boolean hasList = listAdapter.getCount() > 0 && (hasMore() || listAdapter.getCount() > 1);
        if (hasList) {
            if (needsRefresh(false)) {
                listAdapter.refresh();
            }
        } else {

            listAdapter.loadData();
        }

        applyScrollListener();
    }

    /**
     * 获取分页大小
     *
     * @return
     */
    final String getPageSize() {
        // Big-picture mode returns smallPageSize ("10"); every other mode returns bigPageSize
        // ("15").
        return isBigPicMode ? smallPageSize : bigPageSize;
    }

    /**
     * 确保空列表footer存在并显示
     */
    private void ensureFooter() {
        // The empty footer lives inside headerLayout, not in the list's footer slot, and is
        // inflated only once.
        if (emptyFooterView != null) {
            emptyFooterView.setVisibility(View.VISIBLE);
        } else if (getActivity() != null && emptyFooterView == null) {
            emptyFooterView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.no_data_footer, null);
            errorIcon = (ImageView) emptyFooterView.findViewById(R.id.error_retry_icon);
            emptyHintText = (TextView) emptyFooterView.findViewById(R.id.error_text);
            emptyHintText.setOnClickListener(this);
            emptyHintText.setClickable(true);
            headerLayout.addView(emptyFooterView);
        }

    }

    /**
     * 隐藏空列表footer
     */
    final void hideFooter() {
        if (emptyFooterView != null) {
            emptyFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * 移除空列表footer
     */
    private void removeFooterIfEmpty() {
        if (listView.getFooterViewsCount() > 0 && emptyFooterView != null) {
            listView.removeFooterView(emptyFooterView);
        }
    }

    /**
     * 显示加载footer
     */
    final void showLoadingFooter() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // A single loading footer view is inflated once and reused.
            if (bottomFooterView == null) {
                bottomFooterView = LayoutInflater.from(activity).inflate(R.layout.bottom_list_more_load, null);
            }

            // 不是错误状态时显示
            if (errorIcon == null || errorIcon.getVisibility() != View.VISIBLE) {
                listView.addFooterView(bottomFooterView);
            }
        }
    }


    /**
     * 移除正在加载footer
     */
    final void removeLoadingFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(bottomFooterView);
        }
    }

    /**
     * 关注/取消关注
     */
    private void toggleFollow() {
        // Follow toggling happens only on another user's page. Followed users are unfollowed;
        // otherwise a follow is sent and tracked.
        if (!isMainPage) {
            if (user.isFollowedByMe != null && user.isFollowedByMe) {
                if (user.isFollowedByMe == null || user.isFollowedByMe) {
                    unfollowUser(user.id);
                }
            } else {
                StatsTracker.trackEventEnd(getActivity(), "A49", "他人主页-关注按钮");
                followUser(user.id);
            }
        }
    }


    private void showBackupTips() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.backup_tips, null);

        backupTipsPopup = new PopupWindow(getActivity());

        contentView.findViewById(R.id.backup_tip_ok_btn).setOnClickListener(new UserProfileDialogCloseListener(this));


        // PopupWindow needs a background drawable for outside touches to dismiss it.
        backupTipsPopup.setBackgroundDrawable(new BitmapDrawable());

        backupTipsPopup.setWidth(ScreenUtils.dpToPx(185.0F, getActivity()));
        backupTipsPopup.setHeight(ScreenUtils.dpToPx(68.0F, getActivity()));

        backupTipsPopup.setOutsideTouchable(true);
        backupTipsPopup.setFocusable(true);

        backupTipsPopup.setContentView(contentView);

        backupTipsPopup.setAnimationStyle(R.style.SlideBottomInAndOut);

        // The x offset puts the 185 dp popup's right edge 22 dp (207 - 185) from the screen's
        // right edge. On a 360 dp screen it starts at 153 dp.
        int xoff = ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dpToPx(207.0F, getActivity());
        int yoff = ScreenUtils.dpToPx(70.0F, getActivity());

        backupTipsPopup.showAtLocation(findView(R.id.container), Gravity.TOP | Gravity.START, xoff, yoff);


    }


    @Override
    public void onCommentClick(final SubjectBodyView view, View v, final XGSubject subject, XGComment comment, int position, int offset, int itemBottom) {
        // The dialog is created and wired once, then reused for every later comment click.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(getActivity());
            commentDialog.setLocationChangeListener(this);
            commentDialog.setCommentSendListener(this);
            commentDialog.setOnDismissListener(new UserProfileDismissListener(this, view));
        }
        commentDialog.showAtButton();

        commentDialog.show(getParentFragment(), subject, comment, position, offset, itemBottom);
    }

    @Override
    public void onCommentDialogLocationChange(int position, int itemBottom, int offset, int dialogTop) {
        if (itemBottom > dialogTop) {
            // For example, itemBottom 900 and dialogTop 700 scroll the list by 220 px, the overlap plus a 20
            // px margin.
            listView.smoothScrollBy(itemBottom - dialogTop + 20, 0);
        }

    }

    @Override
    public void onCommentedSended(boolean success) {
        // The list is redrawn only after a successful send.
        if (success) {
            listAdapter.notifyDataSetChanged();
        }

    }
}
