/*
 * Collects the old, new and confirmation passwords, checks them on the device and, only when every
 * check passes, shows a loading indicator and sends the change through UpdateInfoApis with a
 * ChangePasswordApiDelegate built on this activity. onCreate finds the input fields, then sets the
 * header text, then wires the header buttons. That order matters because the click binding reads
 * the header field that the setup step assigns. The left header button closes the screen and the
 * right one runs validation. An exit receiver is registered on creation and unregistered on
 * destroy.
 */
package com.bravero.xigua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.api.UpdateInfoApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.util.CommonUtils;

/**
 * 修改密码界面
 */
public class SettingChangePwdActivity extends BaseActivity implements View.OnClickListener {

    private CommonHeader header;

    private TextView oldPasswordText; // 旧密码编辑框
    private TextView newPasswordText; // 新密码编辑框
    private TextView confirmPasswordText; // 确认密码编辑框

    /**
     * 修改密码
     *
     * @param oldPassword 原密码
     * @param newPassword 新密码
     */
    private void submitPasswordChange(String oldPassword, String newPassword) {
        // The indicator is shown before the request starts, so it covers the whole call.
        showLoading("正在保存密码");
        UpdateInfoApis.updatePassword(oldPassword, newPassword, new ChangePasswordApiDelegate(this));
    }

    private void onMoreClicked() {
        // Despite its name, this only finds the header and sets its title and right-button text;
        // bindHeaderClicks depends on the header field assigned here.
        header = (CommonHeader) findViewById(R.id.common_header);
        header.getTitleTextView().setText(R.string.setting_change_pwd_label);
        header.getRightButton().setText(R.string.setting_change_pwd_done);
    }

    private void initInputViews() {
        oldPasswordText = (TextView) findViewById(R.id.setting_change_pwd_old_pwd);
        newPasswordText = (TextView) findViewById(R.id.setting_change_pwd_new_pwd);
        confirmPasswordText = (TextView) findViewById(R.id.setting_change_pwd_new_pwd_confirm);
    }

    private void bindHeaderClicks() {
        header.getLeftButton().setOnClickListener(this);
        header.getRightButton().setOnClickListener(this);
    }

    /**
     * 验证密码并提交
     */
    private void submitIfValid() {
        // Values are trimmed, so input of only spaces counts as empty and surrounding spaces never
        // reach the server.
        String oldPass = oldPasswordText.getText().toString().trim();
        String newPass = newPasswordText.getText().toString().trim();
        String conFirmPass = confirmPasswordText.getText().toString().trim();

        // Checks run in a fixed order and stop at the first failure, so only one toast shows. For
        // example, old "abc", new "x1", confirm "x2" reports the mismatch. Old "abc", new "abc",
        // confirm "abc" passes the match check and then fails as unchanged.
        if (TextUtils.isEmpty(oldPass)) {
            CommonUtils.showToast("原密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(newPass)) {
            CommonUtils.showToast("新密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(conFirmPass)) {
            CommonUtils.showToast("确认密码不能为空");
            return;
        }
        if (!newPass.equals(conFirmPass)) {
            CommonUtils.showToast("新密码与确认密码不一致");
            return;
        }
        if (oldPass.equals(newPass)) {
            CommonUtils.showToast("新密码与当前密码相同");
            return;
        }
        submitPasswordChange(oldPass, newPass);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.common_btn_left:
                finish();
                break;
            case R.id.common_btn_right:
                submitIfValid();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting_change_pwd);

        initInputViews();
        onMoreClicked();
        bindHeaderClicks();
        registerExitReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterExitReceiver();
    }
}
