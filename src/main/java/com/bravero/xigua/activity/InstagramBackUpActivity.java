/*
 * Opens the oauthUrl from the InstagramBackupInfo passed under "data" in a WebView with
 * JavaScript, DOM storage and zoom turned on. shouldOverrideUrl looks at each URL: one marker URL
 * finishes the activity, another posts message 1 to the ActivityHandler, and anything else loads
 * normally. onMoreClicked fills an XGActivityTag with the backup info's share fields and the
 * current user's avatar, then shows a share dialog with a dismiss listener attached. onDestroy
 * hides, stops and destroys the WebView.
 */
package com.bravero.xigua.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bravero.xigua.R;
import com.bravero.xigua.http.dto.InstagramBackupInfo;
import com.bravero.xigua.models.XGActivityTag;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.ShareActivityTagDialog;
import com.bravero.xigua.util.StatsTracker;

public class InstagramBackUpActivity extends BaseActivity implements View.OnClickListener
{
    WebView webView;
    private InstagramBackupInfo backupInfo;
    private ActivityHandler handler;
    
    final boolean shouldOverrideUrl(WebView view, String url)
    {
        // A null or empty URL returns true, which marks it as handled here, so nothing is loaded
        // for it.
        if (!TextUtils.isEmpty(url))
        {
            // Closing matches any URL that contains the marker, so one with a query string also
            // closes the screen. Opening share needs an exact match.
            if (url.contains("http://www.app.example/closewebkit"))
            {
                finish();
                return true;
            }
            else if (url.equals("http://www.app.example/openshare"))
            {
                Message msg = handler.obtainMessage();
                // What = 1 is the only message code sent from here, and ActivityHandler is
                // expected to act on it.
                msg.what = 1;
                handler.sendMessage(msg);
                return true;
            }
            else
            {
                return false;
            }
        }
        return true;
    }
    
    final void onMoreClicked()
    {
        StatsTracker.trackEventEnd(this, "A54", "instagram一键备份分享");
        XGActivityTag xgActivityTag = new XGActivityTag();
        // Requires a logged-in user, because the avatar is read from getCurrentUser without a null
        // check.
        xgActivityTag.image = CurrentUserApis.getCurrentUser().avatarImage;
        // backupInfo.share must be present, since each share field is copied from it directly.
        xgActivityTag.webUrl = backupInfo.share.webUrl;
        xgActivityTag.shareTitle = backupInfo.share.shareTitle;
        xgActivityTag.shareContent = backupInfo.share.shareContent;
        xgActivityTag.shareWeixinContent = backupInfo.share.shareWeixinContent;
        ShareActivityTagDialog shareActivityTagDialog = new ShareActivityTagDialog(this, xgActivityTag);
        // 显示Dialog
        shareActivityTagDialog.show();
        // 设置Dialog消除事件监听器
        shareActivityTagDialog.setOnDismissListener(new FinishOnDismissListener(this));
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView()
    {
        // 设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // App cache is enabled together with DOM storage, so the page can keep data between loads
        // inside the WebView.
        webView.getSettings().setAppCacheEnabled(true);
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.common_btn_left:
                finish();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram);
        CommonHeader header = (CommonHeader)findViewById(R.id.instagram_header);
        header.getLeftButton().setOnClickListener(InstagramBackUpActivity.this);
        header.getRightButton().setVisibility(View.GONE);
        header.getTitleTextView().setText(R.string.instagram_backup);
        webView = (WebView)findViewById(R.id.instagram_webview);
        configureWebView();
        webView.setWebViewClient(new InstagramWebViewClient(this));
        webView.setWebChromeClient(new InstagramWebChromeClient(this));
        // The handler is created before loadUrl, so it already exists when the first intercepted
        // URL posts to it.
        handler = new ActivityHandler(this);
        // The extra must be present under "data", because its oauthUrl is loaded on the next line.
        backupInfo = (InstagramBackupInfo)getIntent().getSerializableExtra("data");
        // 加载网址
        webView.loadUrl(backupInfo.oauthUrl);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The view is hidden and its loading stopped before removeAllViews and destroy. No WebView
        // call may follow destroy.
        webView.setVisibility(View.GONE);
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        dismissLoading();
    }
}
