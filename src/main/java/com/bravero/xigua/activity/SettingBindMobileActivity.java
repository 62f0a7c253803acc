/*
 * Handles one phone-number form whose behavior is set by the XGEnumFrom value in the intent:
 * binding, changing the phone, phone registration, third-party registration or password recovery.
 * That value chooses the texts, which fields show, the validation on submit and which API call is
 * made. The submit button is enabled once the required fields have text; a tap validates the input
 * and shows a confirm dialog; submit then requests a verify code or applies a registration, and
 * onBindMobileResult opens the verify-code screen. Back handling is passed to the XGEnumFrom
 * value.
 */
package com.bravero.xigua.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.http.dto.BindMobileResult;
import com.bravero.xigua.models.XGEnumFrom;
import com.bravero.xigua.models.api.RegisterApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.IntentRouter;

public class SettingBindMobileActivity extends BaseLoginAndRegActivity implements TextWatcher, OnClickListener {
    XGEnumFrom fromType;
    private Button submitButton;

    private View passwordLayout;
    EditText inputEdit;
    EditText secondInputEdit;
    private TextView agreementText;
    private TextView bottomLinkText;
    private TextView errorText;
    private View contentBackground;
    Boolean loginOpened = false;
    private final int fixedCode = 5000002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_findpassword_bind_mobile);
        // The intent must carry this extra; fromType is dereferenced in onCreate and in later
        // handlers without a null check.
        fromType = (XGEnumFrom) getIntent().getSerializableExtra("enter_register_from");

        contentBackground = findViewById(R.id.content_container);
        if (fromType.isChangeBg()) {
            contentBackground.setBackgroundColor(Color.WHITE);
        }

        CommonHeader header = (CommonHeader) findViewById(R.id.bindMobileHeader);
        TextView leftButton = header.getLeftButton();
        leftButton.setOnClickListener(this);

        TextView rightButton = header.getRightButton();
        rightButton.setVisibility(View.GONE);

        passwordLayout = findViewById(R.id.passwordLayout);
        // Password recovery and the other modes choose through fromType whether the second field
        // is shown at all.
        passwordLayout.setVisibility(fromType.isShowPasswordLayout() ? View.VISIBLE : View.GONE);
        inputEdit = (EditText) findViewById(R.id.inputEdit);
        secondInputEdit = (EditText) findViewById(R.id.secondInputEdit);
        // getTextID supplies two resources: the title at index 0 and the second field's hint at
        // index 1.
        header.getTitleTextView().setText(fromType.getTextID()[0]);
        secondInputEdit.setHint(fromType.getTextID()[1]);

        errorText = (TextView) findViewById(R.id.errorText);
        inputEdit.setOnFocusChangeListener(new BindMobileFocusListener(this));
        secondInputEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
        inputEdit.addTextChangedListener(this);
        secondInputEdit.addTextChangedListener(this);

        submitButton = (Button) findViewById(R.id.nextButton);
        submitButton.setText(fromType.getButtonTextID());
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(false);
        submitButton.setSelected(false);

        agreementText = (TextView) findViewById(R.id.registerAgreement);
        agreementText.setVisibility(fromType.isShowRegisterAgreement() ? View.VISIBLE : View.GONE);

        bottomLinkText = (TextView) findViewById(R.id.bottomLinkText);
        bottomLinkText.setOnClickListener(this);

        // Phone registration and password recovery relabel the phone field; third-party
        // registration instead shows the bottom link, which acts as back.
        if (fromType == XGEnumFrom.FROM_PHONE_REGISTER
                || fromType == XGEnumFrom.FROM_FIND_PASSWORD) {
            TextView txt_label = (TextView) findViewById(R.id.phone_label);
            txt_label.setText(R.string.find_password_label);
            inputEdit.setHint(R.string.find_password_hint);
        } else if (fromType == XGEnumFrom.FROM_THIRDPLATFORM_REGISTER) {
            bottomLinkText.setVisibility(View.VISIBLE);
        }
        initAgreement();
        if (fromType == XGEnumFrom.FROM_FIND_PASSWORD){
            setupViews();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // Both fields share this watcher. In password recovery only the phone field must have
        // text, and the button color follows the state; the other modes need both fields filled.
        if (fromType == XGEnumFrom.FROM_FIND_PASSWORD) {
            String inputTxt = inputEdit.getText().toString();
            if (!TextUtils.isEmpty(inputTxt)) {
                submitButton.setEnabled(true);
                submitButton.setSelected(true);
                submitButton.setTextColor(getResources().getColor(R.color.bind_mobile_left_button_text_selected_color));
            } else {
                submitButton.setEnabled(false);
                submitButton.setSelected(false);
                submitButton.setTextColor(getResources().getColor(R.color.bind_mobile_left_button_text_disable_color));
            }
        } else {
            String inputTxt = inputEdit.getText().toString();
            String secondInputTxt = secondInputEdit.getText().toString();
            if (!TextUtils.isEmpty(inputTxt) && !TextUtils.isEmpty(secondInputTxt)) {
                submitButton.setEnabled(true);
                submitButton.setSelected(true);
            } else {
                submitButton.setEnabled(false);
                submitButton.setSelected(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private void showErrorRes(int textID) {
        showError(getString(textID));
    }

    private void showConfirmDialog(int msgTitleId, int msgContentId, String phone) {
        XGAlertDialog mDialog = new BindMobileAlertDialog(this, this, getString(msgTitleId));
        mDialog.setCanceledOnTouchOutside(false);
        String format = getString(msgContentId);
        // The content string is a format pattern with the phone number filled in.
        mDialog.setMessage(String.format(format, phone));
        mDialog.setPositiveButton(getString(R.string.confirm_submit), new DialogConfirmListener(this));
        mDialog.setNegativeButton(getString(R.string.cancel), new DialogDismissListener(this));
        mDialog.show();
    }

    private void applyRegister(final String phone, final String password) {
        // REGISTER is the default; only password recovery switches to FIND_PASSWORD.
        RegisterApis.MobileRegisterType type = RegisterApis.MobileRegisterType.REGISTER;
        if (fromType == XGEnumFrom.FROM_PHONE_REGISTER) {
            type = RegisterApis.MobileRegisterType.REGISTER;
        } else if (fromType == XGEnumFrom.FROM_FIND_PASSWORD) {
            type = RegisterApis.MobileRegisterType.FIND_PASSWORD;
        }
        RegisterApis.applyMobileRegistry(phone, password, "",
                type, new BindMobileApiDelegate(this, phone, password));
    }

    /**
     * Used in bind, change and third-party modes; BindMobileResultApiDelegate handles the reply.
     */
    private void requestVerifyCode(String phone, String password) {
        RegisterApis.getVerifyCode(phone, password,
                new BindMobileResultApiDelegate(this));
    }

    private boolean checkPhone(String phone) {
        if (!CommonUtils.isPhoneNumber(phone)) {
            showErrorRes(R.string.password_phone_error);
            return false;
        } else {
            // showError ignores empty text, so a passing check leaves any earlier message on
            // screen.
            showError("");
            return true;
        }
    }

    private boolean checkPassword(String password) {
        // Accepts 6 to 16 characters inclusive: "abc12" (5) fails, "abc123" (6) passes.
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 16) {
            showErrorRes(R.string.register_password_tips);
            return false;
        } else {
            showError("");
            return true;
        }
    }

    final void showError(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg))
            return;
        errorText.setText(errorMsg);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextButton:
                String phone = inputEdit.getText().toString();
                String password = secondInputEdit.getText().toString();
                // In password recovery, a phone with non-digits gets the wrong-phone dialog, and a
                // digit string that is not a valid phone number gets the inline error.
                if (fromType == XGEnumFrom.FROM_FIND_PASSWORD) {
                    if (!CommonUtils.isAllDigits(phone)) {
                        showConfirmDialog(R.string.confirm_submit_dialog_wrong_phone_title,
                                R.string.confirm_submit_dialog_wrong_phone_content, phone);
                        return;
                    } else if (!checkPhone(phone)) {
                        return;
                    }
                } else if (fromType == XGEnumFrom.FROM_PHONE_REGISTER) {
                    // In phone registration, the wrong-phone dialog appears only when the password
                    // is valid; otherwise checkPassword's error shows. For digit input the phone
                    // is checked first, and the password is checked only if the phone passes.
                    if (!CommonUtils.isAllDigits(phone)) {
                        if (checkPassword(password)) {
                            showConfirmDialog(R.string.confirm_submit_dialog_wrong_phone_title,
                                    R.string.confirm_submit_dialog_wrong_phone_content, phone);
                        }
                        return;
                    } else if (!checkPhone(phone) || !checkPassword(password)) {
                        return;
                    }
                } else if (!checkPhone(phone) || !checkPassword(password)) {
                    return;
                }
                // Every path that passes validation ends in this confirm dialog rather than
                // calling submit directly.
                showConfirmDialog(R.string.confirm_submit_dialog_title,
                        R.string.confirm_submit_dialog_content, phone);
                break;
            case R.id.bottomLinkText:
                onBackPressed();
                break;
            case R.id.common_btn_left:
                onBackPressed();
                break;
        }
    }

    final void submit() {
        String phone = inputEdit.getText().toString();
        String password = secondInputEdit.getText().toString();
        showLoading(null);
        // Bind, change and third-party modes request a verify code; registration and password
        // recovery go through applyRegister.
        if (fromType == XGEnumFrom.FROM_BIND_PHONE
                || fromType == XGEnumFrom.FROM_MODIFY_PHONE
                || fromType == XGEnumFrom.FROM_THIRDPLATFORM_REGISTER) {
            requestVerifyCode(phone, password);
        } else {
            applyRegister(phone, password);
        }
    }

    public void showNotReceivedDialog(String phone) {
        XGAlertDialog mDialog = new BindMobileBlockingDialog(this, this, getString(R.string.contact_customer));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(getString(R.string.try_preferredVerifycode));
        mDialog.setSingleButton(R.string.confirm, new PhoneConfirmClickListener(this, phone));
        mDialog.show();
        // The delayed runnable is posted 3 seconds after the dialog opens, whether or not its
        // button is pressed; the Handler uses the looper of the calling thread.
        new Handler().postDelayed(new BindMobileFinishRunnable(this, phone), 3000);
    }

    protected void onBindMobileResult(BindMobileResult apiResult) {
        IntentRouter.openVerifyCode(this, apiResult, fromType);

    }

    /**
     * Restyles the form for password recovery by editing layout params in place; called from
     * onCreate before the first layout pass, so the changes apply when the views are first
     * measured.
     */
    private void setupViews() {
        CommonHeader header = (CommonHeader) findViewById(R.id.bindMobileHeader);
        header.setBackgroundColor(getResources().getColor(R.color.xg_page_bg_color));
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) header.getLeftButton().getLayoutParams();
        llp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        header.getLeftButton().setBackgroundResource(R.drawable.selector_setting_back);
        header.hiddenLine();

        LinearLayout.LayoutParams llp_phoneContainer = (LinearLayout.LayoutParams) findViewById(R.id.phone_container).getLayoutParams();
        llp_phoneContainer.topMargin = getResources().getDimensionPixelSize(R.dimen.xg_bind_mobile_phone_container_top_margin);

        LinearLayout.LayoutParams llp_inputLayout = (LinearLayout.LayoutParams) findViewById(R.id.inputLayout).getLayoutParams();
        llp_inputLayout.height = getResources().getDimensionPixelSize(R.dimen.xg_bind_mobile_input_layout_height);

        findViewById(R.id.line).setBackgroundColor(getResources().getColor(R.color.xg_page_button_text_disable));
        TextView mLabelTextView = (TextView) findViewById(R.id.phone_label);
        mLabelTextView.setTextSize(16);
        inputEdit.setTextSize(16);
        inputEdit.setHintTextColor(getResources().getColor(R.color.bind_mobile_label_color));
        RelativeLayout.LayoutParams rtp = (RelativeLayout.LayoutParams) inputEdit.getLayoutParams();
        rtp.leftMargin = 0;
        rtp.rightMargin = 0;
        // INVISIBLE keeps the error line's space, so showing an error does not shift the button.
        errorText.setVisibility(View.INVISIBLE);
        errorText.setTextSize(12);

        LinearLayout.LayoutParams llp_errorText = (LinearLayout.LayoutParams) errorText.getLayoutParams();
        llp_errorText.topMargin = getResources().getDimensionPixelSize(R.dimen.xg_setting_register_margin);

        submitButton.setBackgroundResource(R.drawable.selector_register_next_step);
        submitButton.setTextColor(getResources().getColor(R.color.bind_mobile_left_button_text_disable_color));
        LinearLayout.LayoutParams llp_nextButton = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
        llp_nextButton.height = getResources().getDimensionPixelSize(R.dimen.xg_common_header_height);
        llp_nextButton.topMargin = getResources().getDimensionPixelSize(R.dimen.xg_setting_margin);
        contentBackground.setBackgroundColor(Color.WHITE);
    }

    private void initAgreement() {
        ProtocolClickableSpan protocolClickableSpan = new ProtocolClickableSpan(this);
        String agreement = getString(R.string.register_agreement);
        SpannableString ss = new SpannableString(agreement);
        // Only the text from index 12 to the end is clickable, so the agreement string must be at
        // least 12 characters long; LinkMovementMethod is needed for the span to receive taps.
        ss.setSpan(protocolClickableSpan, 12, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(ss);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public boolean isFindPassword() {
        return fromType == XGEnumFrom.FROM_FIND_PASSWORD;
    }

    @Override
    public void onBackPressed() {
        // The header back button and the bottom link both call this, so all three exits follow the
        // per-mode behavior of fromType.
        fromType.onPhonePageCallBackPress(this);
    }
}
