/*
 * Shows three privacy switches as checkboxes set from the current user. Each change is sent to the
 * server through updatePrivacyAcceptance, which builds a one-element NotificationAcceptance
 * request and a PrivacyFailureDelegate given a PrivacyToggleRunnable for that box. onCreate sets
 * every box's starting state before attaching the checked-change listener, so loading sends no
 * requests. Changes are ignored while suppressListener is true, and onTouch sets it to false for
 * the three boxes. The header's left button closes the screen.
 */
package com.bravero.xigua.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.XGUser.MessageAcceptance;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.UpdateInfoApis;
import com.bravero.xigua.models.api.UpdateInfoApis.MessageSwitchType;
import com.bravero.xigua.models.api.UpdateInfoApis.NotificationAcceptance;
import com.bravero.xigua.uiwidget.CommonHeader;

public class SettingPrivacyActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * While true, onCheckedChanged drops every change; it starts false.
     */
    boolean suppressListener;

    private void updatePrivacyAcceptance(int privacyId, MessageAcceptance acceptance, Runnable runnable) {
        // Only the three listed ids fill the single slot; any other id leaves it null.
        NotificationAcceptance[] vals = new NotificationAcceptance[1];
        switch (privacyId) {
            case R.id.setting_privacy_recommend_friends_me_row:
                vals[0] = new NotificationAcceptance();
                vals[0].acceptance = acceptance;
                vals[0].type = MessageSwitchType.RECOMMEND_FRIENDS_ME;
                break;
            case R.id.setting_privacy_recommend_friends_by_me_row:
                vals[0] = new NotificationAcceptance();
                vals[0].acceptance = acceptance;
                vals[0].type = MessageSwitchType.RECOMMEND_FRIENDS_BY_ME;
                break;
            case R.id.setting_privacy_direct_from_not_focus_me_row:
                vals[0] = new NotificationAcceptance();
                vals[0].acceptance = acceptance;
                vals[0].type = MessageSwitchType.DIRECT_NOT_FOLLOW_ME;
                break;
        }
        UpdateInfoApis.updateNotificationsAcceptance(vals, new PrivacyFailureDelegate(this,runnable));
    }

    private void onMoreClicked() {
        // Despite its name, this only hides the header's right area, sets the title and makes the
        // left button close the screen.
        CommonHeader header = (CommonHeader) findViewById(R.id.common_header);
        header.getRightContainer().setVisibility(View.GONE);
        header.getTitleTextView().setText(R.string.message_privacy);
        header.getLeftButton().setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unlike a click listener, this fires on programmatic setChecked as well as on taps; the
        // flag lets such changes be skipped.
        if (!suppressListener) {
            switch (buttonView.getId()) {
                case R.id.setting_privacy_recommend_friends_me_row:
                case R.id.setting_privacy_recommend_friends_by_me_row:
                case R.id.setting_privacy_direct_from_not_focus_me_row:
                    CheckBox checkBox = (CheckBox) buttonView;
                    Runnable onFail = new PrivacyToggleRunnable(this, checkBox);
                    // The box has already changed, so checked sends ALL and unchecked sends NONE.
                    // For example, unticking the first box sends NONE for RECOMMEND_FRIENDS_ME.
                    if (checkBox.isChecked()) {
                        updatePrivacyAcceptance(buttonView.getId(), MessageAcceptance.ALL, onFail);
                    } else {
                        updatePrivacyAcceptance(buttonView.getId(), MessageAcceptance.NONE, onFail);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_btn_left:
                this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting_privacy);

        onMoreClicked();

        CheckBox checkBox;

        checkBox = (CheckBox) findViewById(R.id.setting_privacy_recommend_friends_me_row);
        XGUser user = CurrentUserApis.getCurrentUser();
        // A null value is treated as off, the same as NONE.
        if (user.recommendFriendsMe == null || user.recommendFriendsMe.equals(MessageAcceptance.NONE)) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        // The listener is attached only after setChecked, so the starting value does not trigger a
        // request; the same order is repeated for the other two boxes.
        checkBox.setOnCheckedChangeListener(this);

        checkBox = (CheckBox) findViewById(R.id.setting_privacy_recommend_friends_by_me_row);
        if (user.recommendFriendsByMe == null || user.recommendFriendsByMe.equals(MessageAcceptance.NONE)) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        checkBox.setOnCheckedChangeListener(this);

        checkBox = (CheckBox) findViewById(R.id.setting_privacy_direct_from_not_focus_me_row);
        if (user.directMessageFromNotFocus == null || user.directMessageFromNotFocus.equals(MessageAcceptance.NONE)) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        checkBox.setOnCheckedChangeListener(this);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.setting_privacy_recommend_friends_me_row:
            case R.id.setting_privacy_recommend_friends_by_me_row:
            case R.id.setting_privacy_direct_from_not_focus_me_row:
                suppressListener = false;
                break;
        }
        // Returning false leaves the touch unconsumed, so the checkbox still handles it and
        // toggles as usual.
        return false;
    }
}
