/*
 * Screen that lists registered Sina friends and follows those not yet followed before the user
 * moves on. onCreate sets up the views through onMoreClicked, then checkLoginAndLoad either logs
 * in with the stored token when there is no current user id or loads the friend list at once.
 * registeredFriends is not assigned in this class; helper classes built with this activity reach
 * the package-private fields. Back and the invite row both go through handleExit, which skips its
 * confirm dialog only after onRefreshView has set followed.
 */
package com.bravero.xigua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.holder.SinaWeiboRecommendViewHolder.SinaWeiboRecommendViewHolderListener;
import com.bravero.xigua.models.XGRegisteredFriend;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.InviteApis;
import com.bravero.xigua.models.api.InviteApis.InvitationPlatform;
import com.bravero.xigua.models.api.LoginApis;
import com.bravero.xigua.models.api.LoginApis.LoginOperation;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.IntentRouter;

import java.util.List;

public class WeiboRecommendActivity extends BaseActivity implements View.OnClickListener, SinaWeiboRecommendViewHolderListener {

    private ListView friendListView;
    TextView tipTextView;
    String userId;
    List<XGRegisteredFriend> registeredFriends;
    /**
     * Set only in onRefreshView; decides whether handleExit leaves directly or asks first.
     */
    boolean followed;
    private RelativeLayout inviteButton;
    /**
     * Holds the ids from the latest followRecommendedFriends call and is replaced on each call.
     */
    private StringArrayParam pendingFollows;
    RegisteredFriendsAdapter adapter;

    private void followUsers(StringArrayParam params) {
        showLoading(null);
        UserApis.addFollowings(true, params, new WeiboRecommendLoadDelegate(this));
    }

    /**
     * Binds the header, the friend list with a new adapter, the invite row listener and the tip
     * view; it must run after setContentView, because each view is found by id.
     */
    private void onMoreClicked() {
        initHeader();
        friendListView = (ListView) findViewById(R.id.lv_friend_list);
        inviteButton = (RelativeLayout) findViewById(R.id.ll_invite_friends);
        inviteButton.setOnClickListener(this);
        adapter = new RegisteredFriendsAdapter(this);
        friendListView.setAdapter(adapter);
        tipTextView = (TextView) findViewById(R.id.tv_recommend_friends);
    }

    private void initHeader() {
        CommonHeader header = (CommonHeader) findViewById(R.id.common_header);
        // Hides the header's left container and gives the right button its own listener.
        header.getLeftContainer().setVisibility(View.GONE);

        header.getRightButton().setOnClickListener(new WeiboRecommendClickListener(this));
    }

    /**
     * Collects ids of friends whose user is not yet followed, skipping entries with a null user;
     * for example, three friends with one followed and one without a user send one id. With
     * nothing to follow it redraws the list and disables the invite row instead of sending a
     * request. A null or empty friend list returns at once and leaves the row enabled.
     */
    final void followRecommendedFriends() {
        if (registeredFriends == null || registeredFriends.size() <= 0) {
            return;
        }
        pendingFollows = new StringArrayParam(this);
        for (XGRegisteredFriend user : registeredFriends) {
            if (user.user != null && !user.user.isFollowedByMe()) {
                pendingFollows.addValue(user.user.id);
            }
        }
        if (pendingFollows.values != null && pendingFollows.values.size() > 0) {
            followUsers(pendingFollows);
        } else {
            adapter.notifyDataSetChanged();
            inviteButton.setEnabled(false);
        }
    }

    /**
     * With no current user id it logs in to the platform with the stored token and does not load
     * the friends itself.
     */
    private void checkLoginAndLoad() {
        userId = CurrentUserApis.getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            String token = CurrentUserApis.getUserToken();
            LoginApis.loginToPlatform(token, null, LoginOperation.USER, new CurrentUserDelegate(WeiboRecommendActivity.this));
        } else {
            loadRegisteredFriends();
        }
    }

    /**
     * Needs userId; when it is empty, no request is sent and no loading indicator appears.
     */
    final void loadRegisteredFriends() {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        showLoading(null);
        InviteApis.requestRegisteredFriends(InvitationPlatform.SINA, new EmptyCountParam(this), new RegisteredFriendsDelegate(this));
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * Once followed, opens the recommend screen tagged ShareTarget.OTHER and finishes. Otherwise
     * it shows a warning about leaving without following: OK is handled by
     * WeiboRecommendExitListener, and cancel gets no listener.
     */
    private void handleExit() {
        if (followed) {
            IntentRouter.openRecommend(WeiboRecommendActivity.this, ShareTarget.OTHER);
            finish();
        } else {
            XGAlertDialog dialog = new XGAlertDialog(this, 2131231116);
            dialog.setMessage(getString(R.string.exit_without_follow));
            dialog.setPositiveButton(getString(R.string.dialog_ok),new WeiboRecommendExitListener(WeiboRecommendActivity.this));
            dialog.setNegativeButton(getString(R.string.dialog_cancel), null);
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the invite row takes the same exit path as back, not the follow path.
            case R.id.ll_invite_friends:
                handleExit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_recommend);
        onMoreClicked();
        checkLoginAndLoad();
    }

    @Override
    public void onRefreshView() {
        // Marks the user as having followed and redraws the list.
        followed = true;
        adapter.notifyDataSetChanged();
    }
}
