/*
 * Receives Weibo share responses, shows a toast for success, cancel or failure, and closes. A
 * response arrives either through onNewIntent or, after a restore, through the launching intent;
 * onResume closes the screen when onNewIntent has not run.
 */
package com.bravero.xigua.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.bravero.xigua.R;
import com.bravero.xigua.util.CommonUtils;

public class EmptyActivity extends BaseActivity implements IWeiboHandler.Response {

	private IWeiboShareAPI shareApi;
	private boolean handledNewIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		// Only a restored instance handles the launching intent.
		if (savedInstanceState != null) {
			shareApi.handleWeiboResponse(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handledNewIntent = true;
		shareApi.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Codes 0, 1 and 2 map to success, cancel and failure; any other code closes without a
		// toast.
		switch (baseResponse.errCode) {
		case 0:
			CommonUtils.showToastResId(R.string.weibosdk_share_success);
			break;
		case 1:
			CommonUtils.showToastResId(R.string.weibosdk_share_cancel);
			break;
		case 2:
			CommonUtils.showToastResId(R.string.weibosdk_share_fail);
			break;
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes at once unless onNewIntent has already handled a response.
		if (!handledNewIntent) {
			finish();
		}
	}
}
