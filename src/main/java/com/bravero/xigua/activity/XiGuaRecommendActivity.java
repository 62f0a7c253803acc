/*
 * Screen that suggests users to follow and then leaves for the main target. When entered from
 * ShareTarget.WEIBO it loads Sina friends, shown in a list header view; otherwise it loads
 * recommended users, shown in the list. recommendedUsers, registeredFriends and nextUrl are not
 * assigned in this class, while followIds is rebuilt by collectAndFollow. Back goes through
 * handleExit, which asks for confirmation until at least one user in either list is followed.
 */
package com.bravero.xigua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.holder.XiGuaRecommendViewHolder.XiGuaRecommendViewHolderListener;
import com.bravero.xigua.models.XGRegisteredFriend;
import com.bravero.xigua.models.XGUserWithSubjects;
import com.bravero.xigua.models.api.InviteApis;
import com.bravero.xigua.models.api.InviteApis.InvitationPlatform;
import com.bravero.xigua.models.api.RegisterApis;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.SinaWeiboRecommendHeadView;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.IntentRouter;

import java.util.ArrayList;
import java.util.List;

public class XiGuaRecommendActivity extends BaseActivity implements XiGuaRecommendViewHolderListener {

    /**
     * Holds the ids gathered by the latest collectAndFollow call and is rebuilt on each call.
     */
    ArrayList<String> followIds;
    XiGuaRecommendAdapter adapter;
    ArrayList<XGUserWithSubjects> recommendedUsers;
    private ListView listView;
    String nextUrl;
    SinaWeiboRecommendHeadView headView;
    /**
     * Read once from the enter_recommend_from extra; when the extra is missing it is null and
     * takes the same paths as any value other than WEIBO or WEIXIN.
     */
    private ShareTarget enterFrom;
    List<XGRegisteredFriend> registeredFriends;

    private void onMoreClicked() {
        initHeader();
        initListView();
    }

    /**
     * Hides the tip text. The head view is added before setAdapter, because older ListView
     * versions reject header views added after an adapter is set.
     */
    private void initListView() {
        TextView textView = (TextView) findViewById(R.id.tv_recommend_friends);
        textView.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.lv_friend_list);
        RelativeLayout ll = (RelativeLayout) findViewById(R.id.ll_invite_friends);
        ll.setOnClickListener(new XiGuaRecommendClickListener(this));
        adapter = new XiGuaRecommendAdapter(this);
        headView = new SinaWeiboRecommendHeadView(this);
        listView.addHeaderView(headView);
        listView.setDivider(null);
        listView.setAdapter(adapter);
    }

    /**
     * Marks every user in both lists as followed on the device, without a request, then redraws
     * the list; when both lists are null or empty it does nothing. Unlike hasFollowedUsers, it
     * reads each entry's user without a null check, so every entry must carry a user.
     */
    final void refreshFollowState() {
        if ((recommendedUsers == null || recommendedUsers.size() == 0) &&
                (registeredFriends == null || registeredFriends.size() == 0)) {
            return;
        }
        if (recommendedUsers != null && !recommendedUsers.isEmpty()) {
            for (XGUserWithSubjects userWithSubjects : recommendedUsers) {
                if (!userWithSubjects.user.isFollowedByMe) {
                    userWithSubjects.user.isFollowedByMe = true;
                }
            }
        }
        if (registeredFriends != null && !registeredFriends.isEmpty()) {
            for (XGRegisteredFriend friend : registeredFriends) {
                if (!friend.user.isFollowedByMe) {
                    friend.user.isFollowedByMe = true;
                }
            }
            // The head view gets the friends only when the friend list is non-empty.
            headView.setRecommendFriend(registeredFriends);
        }
        adapter.notifyDataSetChanged();

    }

    private void initHeader() {
        CommonHeader commonHeader = (CommonHeader) findViewById(R.id.common_header);
        ViewGroup.LayoutParams layoutParams = commonHeader.getLayoutParams();
        // Forces the header to the header_height dimension, whatever the layout sets.
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.header_height);
        commonHeader.setLayoutParams(layoutParams);
        commonHeader.getTitleTextView().setText(getString(R.string.find_users_recommended));
        commonHeader.getLeftContainer().setVisibility(View.GONE);
        TextView completeTextView = commonHeader.getRightButton();
        completeTextView.setText(getString(R.string.complete));
        completeTextView.setOnClickListener(new XiGuaRecommendActionListener(this));
    }

    /**
     * With nothing followed yet, a dialog asks before leaving, and its OK button is handled by
     * XiGuaRecommendDialogListener; once any user is followed, it leaves directly through
     * finishWithResult.
     */
    final void handleExit() {
        if (!hasFollowedUsers()) {
            XGAlertDialog dialog = new XGAlertDialog(this, 2131231116);
            dialog.setMessage(getString(R.string.exit_without_follow));
            dialog.setPositiveButton(getString(R.string.dialog_ok), new XiGuaRecommendDialogListener(XiGuaRecommendActivity.this));
            dialog.setNegativeButton(getString(R.string.dialog_cancel), null);
            dialog.show();
        } else {
            finishWithResult();
        }
    }

    /**
     * Scans the friends only if no recommended user is followed; entries with a null user count as
     * not followed. For example, one followed friend and no followed recommended users gives true.
     */
    private boolean hasFollowedUsers() {
        boolean isAnyFollowed = false;
        if (recommendedUsers != null && !recommendedUsers.isEmpty()) {
            for (XGUserWithSubjects userWithSubjects : recommendedUsers) {
                if (userWithSubjects.user != null && userWithSubjects.user.isFollowedByMe()) {
                    isAnyFollowed = true;
                    break;
                }
            }
        }
        if (!isAnyFollowed && registeredFriends != null && !registeredFriends.isEmpty()) {
            for (XGRegisteredFriend sinaFriend : registeredFriends) {
                if (sinaFriend.user != null && sinaFriend.user.isFollowedByMe()) {
                    isAnyFollowed = true;
                    break;
                }
            }

        }
        return isAnyFollowed;
    }


    /**
     * Collects the ids of unfollowed users from both lists, skipping null users; an id present in
     * both lists is added twice. With no ids it only dismisses the loading indicator, so callers
     * must have shown it.
     */
    final void collectAndFollow() {
        followIds = new ArrayList<String>();
        if (recommendedUsers != null && !recommendedUsers.isEmpty()) {
            for (XGUserWithSubjects userWithSubjects : recommendedUsers) {
                if (userWithSubjects.user != null && !userWithSubjects.user.isFollowedByMe()) {
                    followIds.add(userWithSubjects.user.id);
                }
            }
        }
        if (registeredFriends != null && !registeredFriends.isEmpty()) {
            for (XGRegisteredFriend sinaFriend : registeredFriends) {
                if (sinaFriend.user != null && !sinaFriend.user.isFollowedByMe()) {
                    followIds.add(sinaFriend.user.id);
                }
            }
        }
        if (followIds.size() > 0) {
            // The param object is created from this activity only after followIds is filled.
            UserApis.addFollowings(true, new XiGuaRecommendArrayParam(this),new XiGuaRecommendLoadDelegate(this));
        } else {
            dismissLoading();
        }
    }

    /**
     * Both branches open the main target with nextUrl and finish; entry from WEIXIN also posts
     * ShareApkRunnable on the application handler 100 ms after finish is called.
     */
    final void finishWithResult() {
        if (enterFrom == ShareTarget.WEIXIN) {
            IntentRouter.openMainTarget(this, nextUrl);
            finish();
            XGApplication.getHandler().postDelayed(new ShareApkRunnable(this), 100);
        } else {

            IntentRouter.openMainTarget(this, nextUrl);
            finish();
        }
    }

    final void loadRecommendedUsers() {
        RegisterApis.requestRecommendedUsers(new DiscoveryUsersDelegate(this));
    }

    private void loadSinaFriends() {
        InviteApis.requestRegisteredFriends(InvitationPlatform.SINA, new XiGuaEmptyCountParam(this), new XiGuaRegisteredFriendsDelegate(this));
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_recommend);
        onMoreClicked();
        Intent intent = getIntent();
        enterFrom = (ShareTarget) intent.getSerializableExtra("enter_recommend_from");
        showLoading(null);
        // Only WEIBO entry loads the Sina friends; every other entry, including a missing extra,
        // loads recommended users.
        if (enterFrom == ShareTarget.WEIBO) {
            loadSinaFriends();
        } else {
            loadRecommendedUsers();
        }
    }

    @Override
    public void onRefreshView() {
        // Only redraws the list; follow state is not changed here.
        adapter.notifyDataSetChanged();
    }
}
