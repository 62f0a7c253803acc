/*
 * Handles the verification-code step for phone registration, password recovery, and phone binding,
 * phone modification or third-party registration, with the branch chosen by the XGEnumFrom read
 * from the intent. onCreate loads the BindMobileResult extra and starts the 60-second resend
 * countdown. The send button restarts that countdown and requests a new code, while the next
 * button submits the typed code through RegisterApis. The bind, modify and third-party cases use
 * getVerifyCode and bindMobile, and every other case uses applyMobileRegistry and
 * verifyMobileWithCode. Results go to callback and timer objects built with this activity;
 * loginToServer, showBindErrorDialog, enableResend, onTokenReceived and onDialogConfirmed are not
 * called inside this class.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BindMobileResult;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.http.dto.Token;
import com.bravero.xigua.models.XGEnumFrom;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.RegisterApis;
import com.bravero.xigua.models.api.RegisterApis.MobileRegisterType;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.IntentRouter;

/**
 * 短信验证码页面
 */
public class SettingVerifyCodeActivity extends BaseLoginAndRegActivity implements TextWatcher,
        View.OnClickListener{

    private EditText codeInput;
    private TextView errorView;
    private Button nextButton;
    Button sendCodeButton;
    /**
     * Format string from R.string.common_send_code, filled with a seconds count; it must accept
     * one int argument.
     */
    String sendCodeFormat;
    /**
     * Carries mobile, password and verifyToken in from the previous page; the find-password path
     * writes a token into it before passing it on.
     */
    BindMobileResult bindResult;
    private CountDownTimer countDownTimer;
    private View backgroundView;
    private XGEnumFrom enterFrom;

    /**
     * Intent extra key whose string value XGEnumFrom.fromString turns into enterFrom in onCreate.
     */
    public static final String ENTER_REGISTER_FROM = "enter_register_from";

    final void loginToServer(LoginUser loginUser) {
        // Only phone registration and find password act here; for any other enterFrom the call
        // does nothing, and loginUser is read only in the find-password branch.
        if (enterFrom == XGEnumFrom.FROM_PHONE_REGISTER) {
            //手机注册
            onRegisterSuccess();
        } else if (enterFrom == XGEnumFrom.FROM_FIND_PASSWORD) {
            //找回密码
            bindResult.verifyToken = loginUser.token;// 用户token保存下来，用来提交
            IntentRouter.openPasswordReset(this, bindResult);// 跳转到密码重置页面
        }
    }

    final void showBindErrorDialog(String error) {
        // Despite the name, no dialog is shown: the message goes into the inline error line, and a
        // null or empty message leaves that line unchanged.
        if (!TextUtils.isEmpty(error)) {
            errorView.setText(error);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提交验证码，进一步验证
     */
    private void submitCode(String number) {
        // Uses the same three-way split as the send button in onClick, so a code is submitted
        // through the same API family that requested it.
        if (enterFrom == XGEnumFrom.FROM_BIND_PHONE
                || enterFrom == XGEnumFrom.FROM_MODIFY_PHONE
                || enterFrom == XGEnumFrom.FROM_THIRDPLATFORM_REGISTER) {
            bindMobileWithCode(number);
        } else {
            verifyMobileCode(number);
        }
    }

    private void verifyMobileCode(String number) {
        // REGISTER is the default, so any enterFrom other than FIND_PASSWORD registers.
        MobileRegisterType registerType = MobileRegisterType.REGISTER;
        String nickname = getIntent().getStringExtra("nickname");
        String avatar = getIntent().getStringExtra("avatar");
        XGImage avatarImage = null;
        // A missing or empty avatar extra sends a null image rather than one with an empty URL.
        if (!TextUtils.isEmpty(avatar)) {
            avatarImage = new XGImage();
            avatarImage.url = avatar;
        }

        if (enterFrom == XGEnumFrom.FROM_PHONE_REGISTER)
            registerType = MobileRegisterType.REGISTER;
        else if (enterFrom == XGEnumFrom.FROM_FIND_PASSWORD)
            registerType = MobileRegisterType.FIND_PASSWORD;

        RegisterApis.verifyMobileWithCode(bindResult.mobile, bindResult.password,
                number, nickname, avatarImage, registerType, new VerifyCodeCallback(this));
    }

    private void bindMobileWithCode(String number) {
        String mobile = bindResult.mobile;
        String password = bindResult.password;
        // Unlike verifyMobileCode, this sends no nickname or avatar; the token is whatever the
        // BindMobileResult extra carried.
        String verifyToken = bindResult.verifyToken;
        // submit the form
        RegisterApis.bindMobile(mobile, password, verifyToken, number, new BindMobileCallback(this));
    }



    /**
     * Restyles the shared layout for phone registration and find password only. It edits
     * LayoutParams objects in place without calling setLayoutParams, which takes effect because
     * onCreate calls it before the first layout pass. It also needs codeInput, errorView,
     * nextButton, sendCodeButton and backgroundView already assigned.
     */
    private void applyLayout() {
        //verify code header
        CommonHeader header = (CommonHeader) findViewById(R.id.verify_code_header);
        header.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        header.hiddenLine();

        //verify code container
        LinearLayout.LayoutParams verifyCodeContainerLp = (LinearLayout.LayoutParams)findViewById(R.id.verify_code_container).getLayoutParams();
        verifyCodeContainerLp.topMargin = getResources().getDimensionPixelSize(R.dimen.wd_10dp);

        LinearLayout.LayoutParams verifyCodeLp = (LinearLayout.LayoutParams)findViewById(R.id.verify_code_layout).getLayoutParams();
        verifyCodeLp.height = getResources().getDimensionPixelSize(R.dimen.wd_50dp);

        RelativeLayout.LayoutParams verifyCodeEditLp = (RelativeLayout.LayoutParams)codeInput.getLayoutParams();
        verifyCodeEditLp.rightMargin = 0;

        // setTextSize with a single argument uses sp units.
        codeInput.setTextSize(16);
        codeInput.setHintTextColor(getResources().getColor(R.color.color_e5e5e5));

        TextView verifyCodeTextView = (TextView) findViewById(R.id.code_text_view);
        verifyCodeTextView.setTextSize(16);

        View lineView = findViewById(R.id.line_view);
        lineView.setBackgroundColor(getResources().getColor(R.color.color_f2f2f2));
        LinearLayout.LayoutParams lineViewLp = (LinearLayout.LayoutParams)lineView.getLayoutParams();
        lineViewLp.bottomMargin = 0 ;

        LinearLayout.LayoutParams errorLp = (LinearLayout.LayoutParams)errorView.getLayoutParams();
        errorView.setTextSize(12);
        // INVISIBLE rather than GONE keeps the error line's space reserved, so showBindErrorDialog() does
        // not shift the layout.
        errorView.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams errorViewLp = (LinearLayout.LayoutParams)errorView.getLayoutParams();
        errorViewLp.topMargin = getResources().getDimensionPixelSize(R.dimen.wd_15dp);

        //next button
        nextButton.setBackgroundResource(R.drawable.btn_common_selector);
        nextButton.setTextColor(getResources().getColor(R.color.color_f5f5f5));

        LinearLayout.LayoutParams nextButtonLp = (LinearLayout.LayoutParams)nextButton.getLayoutParams();
        nextButtonLp.height = getResources().getDimensionPixelSize(R.dimen.wd_44dp);
        nextButtonLp.topMargin = getResources().getDimensionPixelSize(R.dimen.wd_36dp);

        //send back text
        TextView sendBackText = (TextView) findViewById(R.id.mobile_send);
        sendBackText.setTextSize(12);

        LinearLayout.LayoutParams sendBackTextLp = (LinearLayout.LayoutParams)sendBackText.getLayoutParams();
        sendBackTextLp.topMargin = getResources().getDimensionPixelSize(R.dimen.mobile_send_top_margin);
        sendBackTextLp.bottomMargin = 0;

        //send button
        sendCodeButton.setBackgroundResource(R.drawable.btn_common_selector);
        sendCodeButton.setTextColor(getResources().getColor(R.color.color_f5f5f5));

        LinearLayout.LayoutParams sendCodeButtonLp = (LinearLayout.LayoutParams)sendCodeButton.getLayoutParams();
        sendCodeButtonLp.height = getResources().getDimensionPixelSize(R.dimen.wd_44dp);

        sendCodeButtonLp.topMargin = getResources().getDimensionPixelSize(R.dimen.wd_15dp);

        backgroundView.setBackgroundColor(Color.WHITE);
    }


    /**
     * Disables the button and labels it with the full 60 seconds. The timer then runs for 60000 ms
     * in 1000 ms steps, which gives 60 one-second steps.
     */
    private void startCountDown() {
        sendCodeButton.setEnabled(false);
        sendCodeButton
                .setSelected(false);
        sendCodeButton.setTextColor(getResources().getColor(R.color.color_f5f5f5));
        sendCodeButton.setText(String
                .format(sendCodeFormat, 60));
        // Each call builds a new timer and overwrites the field, so cancelCountDown reaches only
        // the latest one.
        countDownTimer = createCountDownTimer();
        countDownTimer.start();
    }

    private CountDownTimer createCountDownTimer(){
        return new VerifyCodeCountDownTimer(this, 60000L,
                1000L);

    }

    /**
     * Undoes startCountDown by making the button enabled, selected and blue again; the label
     * depends on whether this is password recovery.
     */
    final void enableResend() {
        sendCodeButton.setEnabled(true);
        sendCodeButton
                .setSelected(true);
        sendCodeButton.setTextColor(getResources().getColor(R.color.color_4196f2));

        if (enterFrom == XGEnumFrom.FROM_FIND_PASSWORD) {
            sendCodeButton.setText(R.string.text_send_again_for_password_reset);
        } else {
            sendCodeButton.setText(R.string.text_send_again);
        }

    }

    private void applyMobileRegistry() {
        // Same REGISTER default as verifyMobileCode; nickname is null when the extra is absent.
        MobileRegisterType registerType = MobileRegisterType.REGISTER;
        if(enterFrom == XGEnumFrom.FROM_PHONE_REGISTER)
            registerType = MobileRegisterType.REGISTER;
        else if(enterFrom == XGEnumFrom.FROM_FIND_PASSWORD)
            registerType = MobileRegisterType.FIND_PASSWORD;

        String nickname = getIntent().getStringExtra("nickname");
        RegisterApis.applyMobileRegistry(bindResult.mobile, bindResult.password, nickname, registerType, new RegistryCallback(this));
    }

    private void requestVerifyCode(){
        RegisterApis.getVerifyCode(bindResult.mobile, bindResult.password, new GetVerifyCodeCallback(this));
    }


    private void onRegisterSuccess() {
        // Registers push with a null argument, records the session as a XIGUA login, opens the
        // recommend page and then closes all activities.
        XGApplication.registerPush(null);
        CurrentUserApis.setUserLoginType(CurrentUserApis.UserLoginType.XIGUA);
        IntentRouter.openRecommendOther(this);
        finishAllActivities();
    }

    final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    final void onTokenReceived(Token token) {
        // Third-party registration continues to the recommend pages, and bind and modify show a
        // result dialog whose text depends on which one it is. The remaining cases show nothing.
        if (enterFrom == XGEnumFrom.FROM_THIRDPLATFORM_REGISTER) {
            proceedWithLoginType();
        } else if(enterFrom == XGEnumFrom.FROM_BIND_PHONE) {
            showBindResultDialog(true);
        } else if(enterFrom == XGEnumFrom.FROM_MODIFY_PHONE) {
            showBindResultDialog(false);
        }
        // Scheduled for every enterFrom on the application's handler, so onBackPressed runs 2000
        // ms later whether or not the dialog's OK was tapped.
        XGApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        },2000);
    }

    /**
     * The confirm handler of DialogButtonListener: leaves the page as the result dialog's OK does.
     */
    final void onDialogConfirmed() {
        onBackPressed();
    }

    /**
     * 弹出绑定手机结果对话框
     */
    public void showBindResultDialog(boolean isBind) {
        // The message is the bind text when isBind is true and the edit text otherwise.
        XGAlertDialog dialog = new BindResultDialog(this, this, getString(isBind ? R.string.setting_bind_phone_bing_result
                : R.string.setting_bind_phone_edit_result));
        // Touching outside cannot dismiss it, so the page is left only through the OK button,
        // which runs onBackPressed, or through the delayed back in onTokenReceived.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setSingleButton(R.string.common_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_verify_code);
        // Extra key used as spelled; the value must be a BindMobileResult, since its mobile and
        // password feed every request.
        bindResult = (BindMobileResult)getIntent().getSerializableExtra("bindMoileResult");
        // enterFrom is dereferenced right away by isChangeBg and later by onBackPressed, so
        // everything below relies on it being set.
        enterFrom = XGEnumFrom.fromString(getIntent().getStringExtra(ENTER_REGISTER_FROM));

        backgroundView = findViewById(R.id.main_view);
        if(enterFrom.isChangeBg()){
            backgroundView.setBackgroundColor(Color.WHITE);
        }

        CommonHeader header = (CommonHeader) findViewById(R.id.verify_code_header);
        header.getLeftButton().setOnClickListener(this);
        header.getRightButton().setVisibility(View.GONE);
        header.getTitleTextView().setText(R.string.verify_code_header_title);

        sendCodeButton = (Button)findViewById(R.id.send_button);
        sendCodeButton.setOnClickListener(this);
        sendCodeFormat = getString(R.string.common_send_code);
        //显示验证码按钮倒计时
        startCountDown();

        nextButton = (Button) findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        // Next stays disabled until onTextChanged sees a non-empty code.
        nextButton.setEnabled(false);
        nextButton.setSelected(false);

        codeInput = (EditText) findViewById(R.id.verifycode);
        codeInput.addTextChangedListener(this);

        errorView = (TextView) findViewById(R.id.fail_code);

        if(enterFrom == XGEnumFrom.FROM_FIND_PASSWORD){
            //找回密码时，输入框hint变化
            codeInput.setHint(R.string.text_your_verify_code_for_password_reset_hint);
        }

        // Runs last because applyLayout touches the views assigned above.
        if(enterFrom == XGEnumFrom.FROM_FIND_PASSWORD || enterFrom == XGEnumFrom.FROM_PHONE_REGISTER){
            applyLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the latest timer so it does not keep ticking against a destroyed activity.
        cancelCountDown();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        //空实现
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Reads the whole field rather than the changed span; any non-empty text, even a single
        // space, enables next.
        String verifyCode = codeInput.getText().toString();
        if (!TextUtils.isEmpty(verifyCode)) {
            nextButton.setEnabled(true);
            nextButton.setSelected(true);
            nextButton.setTextColor(getResources().getColor(R.color.color_4196f2));
        } else {
            nextButton.setEnabled(false);
            nextButton.setSelected(false);
            nextButton.setTextColor(getResources().getColor(R.color.color_f5f5f5));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        //空实现
    }

    /**
     * Weibo and Weixin logins open the recommend page with their share target, and QQ or Tencent
     * Weibo open the other recommend page. Every type ends in finishAllActivities().
     */
    public void proceedWithLoginType() {
        CurrentUserApis.UserLoginType loginType = CurrentUserApis.getUserLoginType();
        if (CurrentUserApis.UserLoginType.SINA_WEIBO == loginType) { // 新浪微博登录
            IntentRouter.openRecommend(this, ShareTarget.WEIBO);
        } else if (CurrentUserApis.UserLoginType.QQ == loginType || CurrentUserApis.UserLoginType.TENCENT_WEIBO.equals(loginType)) { // QQ或腾讯微博登录
            IntentRouter.openRecommendOther(this);
            if (CurrentUserApis.UserLoginType.QQ == loginType) { // QQ登录
                // Writes back the same type that was just read, so the stored value stays as it
                // was.
                CurrentUserApis.setUserLoginType(CurrentUserApis.UserLoginType.QQ);
            } else if (CurrentUserApis.UserLoginType.TENCENT_WEIBO.equals(loginType)) { // 腾讯微博登录
                CurrentUserApis.setUserLoginType(CurrentUserApis.UserLoginType.TENCENT_WEIBO);
            }
        } else if (CurrentUserApis.UserLoginType.WEIXIN == loginType) { // 微信登录
            IntentRouter.openRecommend(this, ShareTarget.WEIXIN);
        }
        // Runs for any login type, including types that match no branch above; those open nothing
        // before closing.
        finishAllActivities();
    }

    @Override
    public void onBackPressed() {
        // Back handling is delegated wholly to enterFrom, without the default back behaviour. The
        // header button, the dialog's OK and the delayed runnable all route here.
        enterFrom.onVerifyCodeCallBackPress(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.common_btn_left:
                onBackPressed();
                break;
            case R.id.next_button:
                String verifyCode = codeInput.getText().toString();
                // The empty check repeats the button's enabled state; the toast covers a click
                // that arrives while the field is empty.
                if (!TextUtils.isEmpty(verifyCode)) {
                    submitCode(verifyCode);
                } else {
                    CommonUtils.showToast("请输入短信验证码");
                }
                break;
            case R.id.send_button:
                // The countdown restarts before the request goes out, so repeated taps are blocked
                // at once.
                startCountDown();
                if (enterFrom == XGEnumFrom.FROM_BIND_PHONE || enterFrom == XGEnumFrom.FROM_MODIFY_PHONE || enterFrom == XGEnumFrom.FROM_THIRDPLATFORM_REGISTER) {
                    //绑定手机
                    requestVerifyCode();
                } else {
                    //手机注册&找回密码
                    applyMobileRegistry();
                }
                break;
        }
    }
}
