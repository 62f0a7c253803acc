/*
 * Lets a user set a new password after mobile verification. onCreate reads the BindMobileResult
 * extra, and initViews wires the header back button, the show/hide toggle, a text watcher and the
 * submit button. submitPasswordReset validates the input and sends the mobile number, verify token
 * and password to RegisterApis.findPassword with a PasswordResetDelegate. showTipDialog shows a
 * one-button success dialog, and goToLogin passes LoginActivity to finishOtherActivities.
 */
package com.bravero.xigua.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.http.dto.BindMobileResult;
import com.bravero.xigua.models.api.RegisterApis;
import com.bravero.xigua.models.api.RegisterApis.MobileAccountBaseParam;
import com.bravero.xigua.uiwidget.ClearEditText;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.XGAlertDialog;

public class PasswordResetActivity extends BaseLoginAndRegActivity implements OnClickListener  {

	ClearEditText passwordEditText;

	Button submitButton;

	/**
	 * Set once in onCreate from the bindMoileResult extra. submitPasswordReset reads its mobile
	 * and verifyToken, so the activity must be started with that extra.
	 */
	private BindMobileResult bindResult;
	private TextView errorText;
	private TextView visibilityToggle;


	private void showErrorRes(int resId) {
		showError(getString(resId));
	}

	private boolean validatePassword(String pwd) {
		// Accepts 6 to 16 characters inclusive: "abc12" (5 characters) fails and "abc123" (6
		// characters) passes.
		if (!TextUtils.isEmpty(pwd) && (pwd.length() >= 6 && pwd.length() <= 16)) {
			showError("");
			return true;
		} else {
			showErrorRes(R.string.xigua_password_error);
			return false;
		}
	}

	/**
	 * Empty or null text leaves the hint view unchanged, so this method only ever sets and shows
	 * an error.
	 */
	final void showError(String err) {
		if (!TextUtils.isEmpty(err)) {
			errorText.setText(err);
			errorText.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		CommonHeader header = (CommonHeader) findViewById(R.id.common_header);
		header.getLeftButton().setOnClickListener(this);
		header.getRightButton().setVisibility(View.GONE);
		header.getTitleTextView().setText(R.string.xigua_review_pword);
		header.setBackgroundResource(R.color.bg_backbar);
		header.hiddenLine();
		passwordEditText = (ClearEditText) findViewById(R.id.edt_new_pword);
		passwordEditText.setHint(getString(R.string.xigua_reg_pword_instruction));
		visibilityToggle =  (TextView) findViewById(R.id.cb_show_password);
		visibilityToggle.setOnClickListener(this);
		passwordEditText.addTextChangedListener(new PasswordResetTextWatcher(this));
		submitButton = (Button) findViewById(R.id.btn_setup_login_password);
		submitButton.setOnClickListener(this);
		errorText = (TextView) findViewById(R.id.tv_hint);
	}

	private void togglePasswordVisible() {
		String btnText = (String)visibilityToggle.getText();
		// The label text serves as the toggle state. The show label switches the field to a
		// visible-password input type and flips the label, and the hide label does the reverse;
		// any other label does nothing.
		if (btnText.equals(getString(R.string.xigua_show_password))) {
			visibilityToggle.setText(getString(R.string.xigua_hide_password));
			passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else if (btnText.equals(getString(R.string.xigua_hide_password))) {
			visibilityToggle.setText(getString(R.string.xigua_show_password));
			passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	private void submitPasswordReset() {
		String pwd = passwordEditText.getText().toString();

		if (validatePassword(pwd)) {
			// The loading indicator appears only after validation passes, just before the request
			// goes out.
			showLoading(null);
			MobileAccountBaseParam param = new MobileAccountBaseParam();
			param.mobileNumber = bindResult.mobile;
			param.token = bindResult.verifyToken;
			param.password = pwd;

			RegisterApis.findPassword(param, new PasswordResetDelegate(this));
		}
	}


	final void goToLogin() {
		finishOtherActivities(LoginActivity.class);
	}

	public void showTipDialog() {
		XGAlertDialog dialog = new PasswordResetDialog(this,this,getString(R.string.xigua_reset_password_success));
		// Touching outside cannot dismiss the dialog, so the user leaves it through its single OK
		// button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setSingleButton(R.string.xigua_ok,new PasswordResetDialogClickListener(this));
		dialog.show();
	}

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_setup_login_password:
                submitPasswordReset();
                break;
            case R.id.cb_show_password:
				togglePasswordVisible();
				break;
            case R.id.common_btn_left:
                finish();
                break;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.reset_password);
		bindResult = (BindMobileResult) getIntent().getSerializableExtra("bindMoileResult");
		initViews();
	}

}
