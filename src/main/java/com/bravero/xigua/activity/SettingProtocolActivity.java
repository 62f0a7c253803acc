/*
 * Shows a page in a WebView whose address comes from the "url" intent extra, and chooses the help
 * or protocol title depending on that address. When the "isFromRegister" extra is true, the
 * header's left button gets another background and a wrap-content height. Back presses walk the
 * WebView history until the first entry is reached, then close the activity. Any click routed to
 * onClick closes it.
 */
package com.bravero.xigua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bravero.xigua.R;
import com.bravero.xigua.uiwidget.CommonHeader;

// 显示协议相关类
public class SettingProtocolActivity extends BaseActivity implements View.OnClickListener {

    private CommonHeader header;
    private String url;

    private void initViews() {
        header = (CommonHeader) findViewById(R.id.common_header);
        header.getLeftButton().setOnClickListener(this);
        header.getRightContainer().setVisibility(View.GONE);

        int titleRid = R.string.setting_item_protocol_content;
        // The match is exact, and equals on the literal is null-safe, so any other url, including
        // null, keeps the protocol title.
        if ("http://www.app.example/mobile/help".equals(url)) {
            titleRid = R.string.setting_item_help;
        }
        header.getTitleTextView().setText(titleRid);

        if (onMoreClicked()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.getLeftButton().getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            header.getLeftButton().setBackgroundResource(R.drawable.btn_fuli_receive_bg);
        }
        webView = (WebView) findViewById(R.id.setting_protocol_webView);
        webView.setWebViewClient(new ProtocolWebViewClient(this));
    }

    private void loadPage() {
        // A null or empty url leaves the WebView with nothing loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    protected boolean onMoreClicked() {
        return getIntent().getBooleanExtra("isFromRegister", false);
    }

    WebView webView;

    // cleared once back navigation reaches the first history entry; after that, back closes the activity
    private boolean canGoBack = true;

    @Override
    public void onBackPressed() {
        // Example with history A, B, C shown at C: back goes to B. At B the index is 1, so the
        // flag is cleared and the view goes back to A. At A the index is 0 and the activity
        // finishes. Once the flag is false, later back presses finish even if new pages were
        // opened.
        if (webView.copyBackForwardList().getCurrentIndex() > 0 && canGoBack) {

            if (webView.copyBackForwardList().getCurrentIndex() == 1) {
                canGoBack = false;
            }
            webView.goBack();
            return;
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting_protocol);

        // url must be read before initViews, because the title choice depends on it.
        url = getIntent().getStringExtra("url");
        initViews();
        loadPage();
    }

}
