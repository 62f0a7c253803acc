/*
 * Shows the user's message notification settings: five rows whose value is picked from a dialog,
 * two checkboxes sent to the server, and a reminder checkbox saved through CurrentUserApis.
 * loadSettings reads the values once from CurrentUserApis.getCurrentUser and keeps them in
 * currentUser, which onClick reads to preselect the dialog. Every server change goes through
 * updateAcceptance, which maps the clicked view id to a MessageSwitchType and sends a one-element
 * request through a NotificationFailureDelegate that receives the caller's Runnable. onCreate
 * finds the views, binds the listeners, then loads the settings. Setting the boxes after binding
 * is harmless, because click listeners fire on user clicks, not on setChecked.
 */
package com.bravero.xigua.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.XGUser.MessageAcceptance;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.UpdateInfoApis;
import com.bravero.xigua.models.api.UpdateInfoApis.MessageSwitchType;
import com.bravero.xigua.models.api.UpdateInfoApis.NotificationAcceptance;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.SelectCityDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 消息通知设置
 */
public class SettingNotificationActivity extends BaseActivity implements View.OnClickListener {

    private View commentRow; // 接收评论的行
    private View followRow; // 被关注的行
    private View likeRow; // 接收赞赏的行

    private View favoriteRow; // 接收收藏的行
    private View forwardRow; // 接收转播的行
    private CheckBox directCheckBox; // 接收私信
    private CheckBox friendRecommendCheckBox; // 朋友推荐

    private CheckBox remindCheckBox; // 提示

    private CommonHeader header;
    private TextView commentValue; // 接收评论的值
    private TextView followValue; // 被关注的值
    private TextView likeValue; // 接收赞赏的值

    private TextView favoriteValue; // 接收收藏的值
    private TextView forwardValue; // 接收转播的值
    private XGUser currentUser;

    /**
     * recId must be one of the seven ids in the switch; any other id leaves the type unset by this
     * method. The request always carries exactly one setting.
     */
    final void updateAcceptance(int recId, MessageAcceptance acceptance, Runnable updateCallback) {
        NotificationAcceptance[] vals = new NotificationAcceptance[1];
        vals[0] = new NotificationAcceptance();
        vals[0].acceptance = acceptance;
        switch (recId) {
            case R.id.setting_notification_comment_row: // 选到"接收评论的行"
                vals[0].type = MessageSwitchType.MESSAGE_COMMENT;
                break;
            case R.id.setting_notification_been_followed_row: // 选到"被关注的行"
                vals[0].type = MessageSwitchType.MESSAGE_FOLLOW;
                break;
            case R.id.setting_notification_been_liked_row: // 选到"接收赞赏的行"
                vals[0].type = MessageSwitchType.MESSAGE_LIKE;
                break;
            case R.id.setting_notification_been_favorite_row:
                vals[0].type = MessageSwitchType.MESSAGE_FAVORITE;
                break;
            case R.id.setting_notification_forward_row:
                vals[0].type = MessageSwitchType.MESSAGE_FORWARD;
                break;
            case R.id.setting_notification_direct_row:
                vals[0].type = MessageSwitchType.MESSAGE_DIRECT;
                break;
            case R.id.setting_notification_friend_recommendation_row:
                vals[0].type = MessageSwitchType.MESSAGE_FRIEND_RECOMMENDATION;
                break;
        }
        UpdateInfoApis.updateNotificationsAcceptance(vals, new NotificationFailureDelegate(this,updateCallback));
    }

    private void showAcceptanceDialog(TextView acceptanceText, MessageAcceptance currentAcceptance, int recId) {
        // The text shown before the dialog opens is captured in a TextSetRunnable, which is handed
        // to the selection listener together with the row id.
        final String oldString = acceptanceText.getText().toString();
        final Runnable cancelSelect = new TextSetRunnable(this, acceptanceText, oldString);
        // A LinkedHashMap keeps insertion order, so the dialog lists all, following and none in
        // that order. The keys are the enum values' toString results and the values are the labels
        // shown.
        Map<String, String> items = new LinkedHashMap<String, String>();
        items.put(MessageAcceptance.ALL.toString(), getString(R.string.been_follow_node_all));
        items.put(MessageAcceptance.FOLLOWING.toString(), getString(R.string.is_follow_node));
        items.put(MessageAcceptance.NONE.toString(), getString(R.string.been_follow_node_none));

        // The last argument names the preselected key; a null current acceptance is passed as an
        // empty string instead of null.
        SelectCityDialog mode = new SelectCityDialog(this, "选择通知类型", items, false,
                currentAcceptance == null ? "" : currentAcceptance.toString());
        mode.setOnCitySelectedListener(new CitySelectedNotificationListener(this, acceptanceText, recId, cancelSelect));
        mode.show();
    }

    private void onMoreClicked() {
        // Despite its name, this method sets up the header first and then finds every row,
        // checkbox and value view; bindListeners needs all of them assigned.
        initHeader();
        commentRow = findViewById(R.id.setting_notification_comment_row);
        followRow = findViewById(R.id.setting_notification_been_followed_row);
        likeRow = findViewById(R.id.setting_notification_been_liked_row);

        favoriteRow = findViewById(R.id.setting_notification_been_favorite_row);
        forwardRow = findViewById(R.id.setting_notification_forward_row);
        directCheckBox = (CheckBox) findViewById(R.id.setting_notification_direct_row);
        friendRecommendCheckBox = (CheckBox) findViewById(R.id.setting_notification_friend_recommendation_row);

        remindCheckBox = (CheckBox) findViewById(R.id.setting_notification_remind_row);
        commentValue = (TextView) findViewById(R.id.setting_notification_comment_value);
        followValue = (TextView) findViewById(R.id.setting_notification_been_followed_value);
        likeValue = (TextView) findViewById(R.id.setting_notification_been_liked_value);

        favoriteValue = (TextView) findViewById(R.id.setting_notification_been_favorite_value);
        forwardValue = (TextView) findViewById(R.id.setting_notification_forward_value);
    }

    private void initHeader() {
        header = (CommonHeader) findViewById(R.id.common_header);
        header.getRightContainer().setVisibility(View.GONE);
        header.getTitleTextView().setText(R.string.message_notification);
    }

    private void bindListeners() {
        // setting listeners available for the rows
        header.getLeftButton().setOnClickListener(this);
        commentRow.setOnClickListener(this);
        followRow.setOnClickListener(this);
        likeRow.setOnClickListener(this);

        favoriteRow.setOnClickListener(this);
        forwardRow.setOnClickListener(this);
        directCheckBox.setOnClickListener(this);
        friendRecommendCheckBox.setOnClickListener(this);

        remindCheckBox.setOnClickListener(this);
        commentRow.setClickable(true);
        followRow.setClickable(true);
        likeRow.setClickable(true);

        favoriteRow.setClickable(true);
    }

    private void loadSettings() {
        // currentUser is assigned here, and onClick reads its fields for the dialog rows.
        // loadSettings therefore has to run before any row can be clicked, which onCreate ensures
        // by calling it during creation.
        currentUser = CurrentUserApis.getCurrentUser();

        showAcceptanceText(commentValue, currentUser.commentMessageOn);
        showAcceptanceText(followValue, currentUser.followMessageOn);
        showAcceptanceText(likeValue, currentUser.likeMessageOn);

        showAcceptanceText(favoriteValue, currentUser.favoriteMessageOn);
        showAcceptanceText(forwardValue, currentUser.forwardMessageOn);

        // A null value counts as off, the same as NONE; any other value, such as ALL or FOLLOWING,
        // checks the box.
        if (currentUser.directMessageOn != null && !currentUser.directMessageOn.equals(MessageAcceptance.NONE)) {
            directCheckBox.setChecked(true);
        } else {
            directCheckBox.setChecked(false);
        }
        if (currentUser.friendRecommendationMessageOn != null
                && !currentUser.friendRecommendationMessageOn.equals(MessageAcceptance.NONE)) {
            friendRecommendCheckBox.setChecked(true);
        } else {
            friendRecommendCheckBox.setChecked(false);
        }
        // The reminder state comes from its own CurrentUserApis getter, not from the currentUser
        // fields.
        if (CurrentUserApis.getCurrentUserNotificationRemindOn()) {
            remindCheckBox.setChecked(true);
        } else {
            remindCheckBox.setChecked(false);
        }
    }

    public void showAcceptanceText(TextView field, MessageAcceptance acceptance) {
        // Calling equals on the constants makes a null acceptance safe; null, NONE and any other
        // value all show the none label.
        if (MessageAcceptance.ALL.equals(acceptance)) {
            field.setText(R.string.been_follow_node_all);
        } else if (MessageAcceptance.FOLLOWING.equals(acceptance)) {
            field.setText(R.string.is_follow_node);
        } else {
            field.setText(R.string.been_follow_node_none);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 各项行为：被点的时候
            // DropDown列表 和 （设置View的值）
            case R.id.setting_notification_comment_row: // 接收评论的行
                showAcceptanceDialog(commentValue, currentUser.commentMessageOn, v.getId());
                break;
            case R.id.setting_notification_been_followed_row: // 被关注
                showAcceptanceDialog(followValue, currentUser.followMessageOn, v.getId());
                break;
            case R.id.setting_notification_been_liked_row: // 接收赞赏的行
                showAcceptanceDialog(likeValue, currentUser.likeMessageOn, v.getId());
                break;
            case R.id.setting_notification_been_favorite_row:
                showAcceptanceDialog(favoriteValue, currentUser.favoriteMessageOn, v.getId());
                break;
            case R.id.setting_notification_forward_row:
                showAcceptanceDialog(forwardValue, currentUser.forwardMessageOn, v.getId());
                break;
            case R.id.setting_notification_direct_row:
            case R.id.setting_notification_friend_recommendation_row:
                // By the time onClick runs, the CheckBox has already toggled, so isChecked gives
                // the new state: checked sends ALL and unchecked sends NONE. A
                // CheckBoxToggleRunnable built on the same box is passed along as the update
                // callback.
                CheckBox checkBox = (CheckBox) v;
                Runnable onFail = new CheckBoxToggleRunnable(this, checkBox);
                if (checkBox.isChecked()) {
                    updateAcceptance(v.getId(), MessageAcceptance.ALL, onFail);
                } else {
                    updateAcceptance(v.getId(), MessageAcceptance.NONE, onFail);
                }
                break;
            case R.id.setting_notification_remind_row:
                // The reminder switch is only saved through CurrentUserApis, with no server
                // request.
                CurrentUserApis.saveNotificationRemindOn(((CheckBox) v).isChecked());
                break;
            case R.id.common_btn_left:
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting_notification);

        onMoreClicked();
        bindListeners();
        loadSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
