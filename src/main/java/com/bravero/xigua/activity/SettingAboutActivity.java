/*
 * Shows the About screen: the current version text, an update check started from a button, and a
 * link that opens the protocol page. onCreate finds the views, sets up the header and then the
 * click listeners, which need the header found first.
 */
package com.bravero.xigua.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.api.VersionApis;
import com.bravero.xigua.models.api.VersionApis.EnumScene;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.util.DeviceInfo;
import com.bravero.xigua.util.IntentRouter;

/**
 * About screen: shows the app version, runs an update check and opens the user protocol.
 */
public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {
	private CommonHeader header;
	private TextView versionText;
	private Button checkUpdateButton;
    private TextView feedbackText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_about);
		findViews();
		initHeader();
		setListeners();
		showVersion();
        registerExitReceiver();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterExitReceiver();
    }

	private void initHeader() {
		header = (CommonHeader) findViewById(R.id.aboutHeader);
        // The right side of the header is hidden, leaving only the back button and the title.
        header.getRightContainer().setVisibility(View.GONE);
		header.getTitleTextView().setText(R.string.about);
		header.getLeftButton().setOnClickListener(this);
	}

	private void showVersion() {
		// Joins the version label and the version name with a single space.
		String versionString = getString(R.string.current_version)
				+ ' ' + getVersionName();
		versionText.setText(versionString);
	}

	private String getVersionName() {
		return DeviceInfo.getVersionName();
	}

	private void findViews() {
		versionText = (TextView) findViewById(R.id.versionText);
		checkUpdateButton = (Button) findViewById(R.id.checkUpdateButton);
        feedbackText = (TextView) findViewById(R.id.feedbackText);
	}

	private void setListeners() {
		header.getLeftButton().setOnClickListener(this);
        checkUpdateButton.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
	}

	private void checkVersion() {
		// The loading state is shown before the request; CheckVersionApiDelegate handles the
		// reply, with the about scene passed to the API.
		showLoading(null);
		CheckVersionApiDelegate delegate = new CheckVersionApiDelegate(this);
		VersionApis.checkVersion(DeviceInfo.getVersionName(), delegate, EnumScene.about);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_btn_left:
				finish();
				break;
			case R.id.checkUpdateButton:
				checkVersion();
				break;
            case R.id.feedbackText:
                // The protocol entry opens the page through IntentRouter.openProtocol.
                IntentRouter.openProtocol(this);
                break;
		}
	}
}
