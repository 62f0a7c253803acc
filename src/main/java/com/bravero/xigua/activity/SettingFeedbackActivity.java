/*
 * Lets the user write feedback plus an email or phone contact and send it through PlatformApis,
 * and offers dialogs to call or to email or copy. onCreate finds the views, sets up the header,
 * then binds listeners; binding must come last because it uses both the header and the found
 * views. onClick sends the header's left button to closing, its right button to submitFeedback,
 * and the call and contact buttons to their dialogs. The static helpers validate contacts and copy
 * text through the application-wide clipboard service, so they need no activity instance.
 */
package com.bravero.xigua.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.api.PlatformApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.CommonUtils;

import java.util.regex.Pattern;

// 编写意见反馈
public class SettingFeedbackActivity extends BaseActivity implements View.OnClickListener {

    CommonHeader header;

    private EditText suggestionEdit; // 输入意见反馈框
    private EditText contactEdit; // 输入问题反馈者联系方式

    private View callButton; // 直接拨打电话按钮
    private View contactOptionsButton; // 发送邮件或复制到剪切板按钮

    /**
     * 复制内容到剪切板
     *
     * @param string 待复制内容
     */
    public static void copyToClipboard(String string) {
        // The clipboard is fetched from the application instance rather than this activity, which
        // lets static callers use it; the text is trimmed before copying.
        ClipboardManager mClipboardManager = (ClipboardManager) XGApplication.getInstance().getSystemService(Activity.CLIPBOARD_SERVICE);
        mClipboardManager.setText(string.trim());
    }

    /**
     * 匹配11位手机号
     *
     * @param phone 输入字符串
     * @return true ：符合，false，不符合
     */
    public static boolean isValidPhone(String phone) {
        // Passes only 11-digit strings that start with 13 and any digit, 14 or 15 and any digit
        // but 4, or 18 and 0 or 5 to 9, then eight more digits. For example, 13812345678 matches
        // as 138 plus eight digits. Any exception, such as a null input reaching the matcher,
        // leaves the result false.
        boolean isValid = false;
        try {
            Pattern pattern = Pattern.compile("^((13[0-9])|(14[^4,\\D])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
            isValid = pattern.matcher(phone).matches();
        } catch (Exception e) {
        }
        return isValid;
    }

    /**
     * 匹配email地址
     *
     * @param email 输入字符串
     * @return true ：符合，false，不符合
     */
    public static boolean isValidEmail(String email) {
        boolean isValid = false;
        try {
            Pattern pattern = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
            isValid = pattern.matcher(email).matches();
        } catch (Exception e) {
        }
        return isValid;
    }

    final void sendEmail(String content) {
        try {
            // The content becomes the recipient of a mailto URI. If no app handles the intent,
            // startActivity throws and the toast reports that no email client is installed.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + content));
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.showToast("您没有安装邮件客户端");
        }
    }

    final void showToast(String mes) {
        CommonUtils.showToast(mes);
    }

    private void onMoreClicked() {
        // Despite its name, this only looks up the two input fields and the two extra buttons;
        // bindListeners relies on them being assigned first.
        suggestionEdit = (EditText) findViewById(R.id.setting_feedback_words);
        contactEdit = (EditText) findViewById(R.id.setting_feedback_contact);
        callButton = findViewById(R.id.setting_feedback_call);
        contactOptionsButton = findViewById(R.id.setting_feedback_contact_options);
    }

    private void bindListeners() {
        callButton.setOnClickListener(this);
        contactOptionsButton.setOnClickListener(this);
        // Set event
        header.getLeftButton().setOnClickListener(this);
        header.getRightButton().setOnClickListener(this);
        suggestionEdit.addTextChangedListener(new SuggestionTextWatcher(this));
    }

    private void initHeader() {
        header = (CommonHeader) findViewById(R.id.common_header);
        header.getTitleTextView().setText(R.string.setting_feedback_field);
        header.getRightButton().setText(R.string.setting_feedback_done);
    }

    /**
     * 显示发送邮件或复制到剪切板对话框
     */
    private void showContactOptions() {

        XGAlertDialog dialog = new XGAlertDialog(this, "请选择");
        dialog.setItems(new String[]{"发送邮件", "复制"}, new FeedbackCopyClickListener(this));
        dialog.show();
    }

    /**
     * 显示直接拨打电话对话框
     */
    private void showCallDialog() {
        XGAlertDialog dialog = new XGAlertDialog(this, R.string.phone);
        dialog.setPositiveButton("呼叫", new CallDialogPositiveListener(this));
        dialog.setNegativeButton("取消", null).show();
    }

    private void submitFeedback() {
        String feedbackWords = suggestionEdit.getText().toString().trim();
        String feedbackContact = contactEdit.getText().toString().trim();
        // Checks stop at the first failure: empty text, then empty contact, then a contact that is
        // neither a phone number nor an email. For example, "abc@x" fails both patterns because
        // the domain has no dot-ended label, so the format toast shows.
        if (TextUtils.isEmpty(feedbackWords)) {
            showToast("请输入建议/反馈");
        } else if (TextUtils.isEmpty(feedbackContact)) {
            showToast("请留下邮箱或手机");
        } else if (!(isValidPhone(feedbackContact) || isValidEmail(feedbackContact))) {
            showToast("请输入正确联系方式");
        } else {
            // The request is sent only after all three checks pass.
            PlatformApis.sendSuggestion(feedbackWords, feedbackContact, new FeedbackApiDelegate(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_btn_left:
                finish();
                break;
            case R.id.common_btn_right:
                submitFeedback();
                break;
            case R.id.setting_feedback_call:
                showCallDialog();
                break;
            case R.id.setting_feedback_contact_options:
                showContactOptions();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting_feedback);

        // The view lookup and header setup must both precede bindListeners, which dereferences
        // header and the found views.
        onMoreClicked();
        initHeader();
        bindListeners();
        registerExitReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterExitReceiver();
    }

}
