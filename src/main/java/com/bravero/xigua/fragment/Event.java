/*
 * Hosts a web page in a WebView and links it with native features through the custom "xigua" URL
 * scheme, a JavaScript interface registered under the same name, and a Handler. The page URL comes
 * from the "url" argument with the user's token appended. handleUrl maps scheme URLs to actions:
 * it answers the page with a script, finishes the fragment, or posts a message carrying the parsed
 * Uri to EventMessageHandler. For share and publish commands, the pending command is first
 * recorded in WebAppInterface, and the page is then asked to call handleJsCommand with its data;
 * that order is required because the callback reads the recorded command. Share data is parsed
 * into shareData and its image is loaded when present, and shareToWeixin and shareToWeibo build
 * the outgoing requests from it.
 */
package com.bravero.xigua.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.lib.SwipeBackFragment;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.XGWardsShare;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.DeviceInfo;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.SdkVersion;
import com.bravero.xigua.wxapi.ThumbnailUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class Event extends SwipeBackFragment {

    private boolean canGoBackInPage;

    protected CommonHeader header;

    protected WebView webView;

    /**
     * Cleared by onBackPressed when the history index is 1 and canGoBackInPage is set; it only
     * gates that same check.
     */
    private boolean backEnabled = true;
    /**
     * Custom URL scheme the page uses to reach native code; it is also the name under which the
     * JavaScript interface is exposed (jsName).
     */
    private final String scheme = "xigua";
    private final String jsName = scheme;
    /**
     * Values for Message.what on handler. The share codes also serve as the flags passed through
     * shareWithImage, and MSG_SHARE_DONE carries shareTitleUrl as its payload.
     */
    static final int MSG_SHARE_WEIXIN = 0;
    static final int MSG_SHARE_SINA = 1;
    static final int MSG_DETAIL = 10;
    static final int MSG_USER = 12;
    static final int MSG_PUBLISH = 13;
    static final int MSG_SHARE_DONE = 14;
    static final int MSG_TAG = 15;
    static final int MSG_MESSAGE = 16;
    static final int MSG_DIRECT = 17;

    /**
     * Raw URL from the arguments, kept without the appended token.
     */
    String url;

    /**
     * Last share payload parsed from the page; the share builders read it, so they must run after
     * handleShareCommand has set it.
     */
    XGWardsShare shareData;

    String shareTitleUrl;

    /**
     * Created only when a URL is present; handleUrl uses it for the share and publish commands.
     */
    WebAppInterface jsInterface;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        header = (CommonHeader) view.findViewById(R.id.header);
        header.getLeftButton().setOnClickListener(new BackButtonClickListener(this));
        header.getRightButton().setVisibility(View.INVISIBLE);
        webView = (WebView) view.findViewById(R.id.web_view);
        configWebSettings();
        webView.setWebViewClient(new EventWebViewClient(this));
        webView.setWebChromeClient(new EventWebChromeClient(this));
        // Loading comes last, so the settings and clients above are in place before the first
        // request.
        loadEventUrl();
    }

    @SuppressLint("SetJavaScriptEnabled") private void configWebSettings() {
        // JavaScript is needed both for the page's own scripts and for the javascript: URLs this
        // class sends; DOM storage and the app cache let the page keep local state.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true); // 调整到适合webView的大小
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放到屏幕的大小
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAppCacheEnabled(true);//是否使用缓存
    }

    private void loadEventUrl() {
        // A missing or empty url makes this throw IllegalArgumentException instead of showing a
        // page.
        url = getArguments().getString("url", null);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(appendToken(url));
            jsInterface = new WebAppInterface(this);
            // Registered under jsName so page scripts can call handleJsCommand.
            webView.addJavascriptInterface(jsInterface, jsName);
        } else {
            String crashMessage = "来了活动页，但没带活动的URL";
            throw new IllegalArgumentException(crashMessage);
        }
    }

    /**
     * Adds the current user token unless the URL already contains "token=". A URL with no query
     * gets "?" and any other gets "&", so "page" becomes "page?token=T" and "page?a=1" becomes
     * "page?a=1&token=T".
     */
    String appendToken(String url) {
        StringBuffer stringBuffer = new StringBuffer(url);
        if (!url.contains("token=")) {
            boolean contains = TextUtils.isEmpty(Uri.parse(url).getQuery());
            stringBuffer.append(contains ? "?" : "&");
            stringBuffer.append("token=").append(CurrentUserApis.getUserToken());
        }
        return stringBuffer.toString();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onBackPressed() {
        // Both branches finish the fragment, and the method always returns true, so back never
        // navigates inside the WebView; the history check only decides whether backEnabled is
        // cleared first.
        if (webView.copyBackForwardList().getCurrentIndex() > 0 && backEnabled) {
            if ((webView.copyBackForwardList().getCurrentIndex() == 1) && canGoBackInPage) {
                backEnabled = false;
            }
            finish();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Does nothing when no user is logged in. Otherwise it sends the page a javascript: URL
     * calling setUser with a JSON object holding id, token, nickname and an "$android" flag set to
     * true; if a JSONException occurs, no call is made.
     */
    final void setUserInfo() {
        final XGUser currentUser = CurrentUserApis.getCurrentUser();
        if (currentUser != null) {
            StringBuffer sb = new StringBuffer("javascript:MM.setUser (");
            JSONObject json = new JSONObject();
            try {
                json.put("id", currentUser.id);
                json.put("token", CurrentUserApis.getUserToken());
                json.put("nickname", currentUser.nickname);
                json.put("$android", true);
                sb.append(json.toString()).append(")");
                webView.loadUrl(sb.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignores null data. The page's JSON is parsed into XGWardsShare with Gson. WeChat and WeChat
     * circle both go through MSG_SHARE_WEIXIN, told apart by shareToWeixinCircle, which handleUrl
     * sets earlier. QQ opens the share editor instead of sharing directly, and an unknown command
     * does nothing. Any parse or routing exception is printed and dropped.
     */
    void handleShareCommand(String command, String data) {
        if (data != null) {
            try {
                Gson gson = new Gson();
                shareData = gson.fromJson(data, XGWardsShare.class);
                if (shareData != null) {
                    if ("shareweixin".equals(command) || "shareweixincircle".equals(command)) {
                        shareWithImage(MSG_SHARE_WEIXIN);
                    } else if ("shareqq".equals(command)) {
                        IntentRouter.openShareEventEdit(this, shareData);
                    } else if ("sharesina".equals(command)) {
                        shareWithImage(MSG_SHARE_SINA);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void shareWithImage(final int flag) {
        // With an image URL, the progress indicator is shown and the image is loaded first, with
        // the flag handed to the load listener; without one, the flag is posted to the handler
        // straight away.
        if (shareData.imageUrl != null) {
            showProgressLoading();
            ImageLoader.getInstance().loadImage(shareData.imageUrl, new ImageLoadProgressListener(this, flag));
        } else {
            handler.sendEmptyMessage(flag);
        }
    }

    void openShare(int type, String data) {
        // type and data are passed unchanged to IntentRouter.openCameraWithType.
        IntentRouter.openCameraWithType(getActivity(), type, data);
    }


    final void shareToWeibo() {
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(getActivity(), "YOUR_WEIBO_APP_KEY");
        // Shares only when the Weibo app is installed and reports a supported API level of at
        // least 10351; otherwise a toast is shown.
        if (mWeiboShareAPI.isWeiboAppInstalled() && mWeiboShareAPI.isWeiboAppSupportAPI() && (mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351)) {
            sendWeiboShare(mWeiboShareAPI);
        } else {
            CommonUtils.showToast("您没有安装新浪微博客户端或客户端版本不支持");
        }
    }

    private void sendWeiboShare(IWeiboShareAPI mWeiboShareAPI) {
        WeiboMultiMessage weiboMessages = new WeiboMultiMessage();
        weiboMessages.imageObject = buildImageObject();
        weiboMessages.textObject = buildTextObject();
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessages;
        // registerApp is called again before every send.
        mWeiboShareAPI.registerApp();
        mWeiboShareAPI.sendRequest(request);
    }

    private ImageObject buildImageObject() {
        // Returns null when no bitmap was loaded, so the message then carries only text.
        ImageObject imageObject = null;
        if (shareData.mBitmap != null) {
            imageObject = new ImageObject();
            imageObject.setImageObject(shareData.mBitmap);
        }
        return imageObject;
    }

    private TextObject buildTextObject() {
        TextObject textObject = null;
        // Text is set only when both content and webURL are non-empty, as content followed
        // directly by the URL with no separator; otherwise this returns null.
        if (!TextUtils.isEmpty(shareData.content) && !TextUtils.isEmpty(shareData.webURL)) {
            textObject = new TextObject();
            textObject.text = "".concat(shareData.content).concat(shareData.webURL);
        }
        return textObject;
    }

    /**
     * Set by handleUrl before the page is asked for share data, and read later by shareToWeixin to
     * pick the timeline scene.
     */
    public boolean shareToWeixinCircle;

    final void shareToWeixin() {
        WXMediaMessage msg = new WXMediaMessage();
        WXWebpageObject mWXWebpageObject = new WXWebpageObject();
        mWXWebpageObject.webpageUrl = shareData.webURL;
        msg.title = shareData.title;
        msg.description = shareData.content;
        if (shareData.mBitmap != null) {
            // The thumbnail bytes come from the loaded bitmap, and the boolean is passed to
            // ThumbnailUtil unchanged.
            msg.thumbData = ThumbnailUtil.toByteArray(shareData.mBitmap, true);
        }
        msg.mediaObject = mWXWebpageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // When the flag is false, scene stays at the request's default.
        if (shareToWeixinCircle) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        XGApplication.getWxApi().sendReq(req);
    }


    final void sendShareResult() {
        // obtainMessage returns a Message already targeted at this handler.
        Message msg = handler.obtainMessage();
        msg.what = MSG_SHARE_DONE;
        msg.obj = shareTitleUrl;
        handler.sendMessage(msg);
    }

    boolean handleUrl(WebView view, String url) {
        // Starts true, so a null or empty URL is reported as handled. Only URLs with the "xigua"
        // scheme and a non-empty host are acted on; any other URL, and any unknown host, returns
        // false.
        boolean handled = true;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null && scheme.equals(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost())) {
                String host = uri.getHost();
                Message message = handler.obtainMessage();
                message.obj = uri;
                // Each share host sets the circle flag where needed, then loads a script asking
                // the page to pass its share data to handleJsCommand; the share itself happens
                // only when that callback arrives.
                if ("shareweixin".equals(host)) {
                    shareToWeixinCircle = false;
                    webView.loadUrl(jsInterface.getJsCommandShare("shareweixin", jsName));
                } else if (host.equals("shareweixincircle")) {
                    shareToWeixinCircle = true;
                    webView.loadUrl(jsInterface.getJsCommandShare("shareweixincircle", jsName));
                } else if (host.equals("shareqq")) {
                    webView.loadUrl(jsInterface.getJsCommandShare("shareqq", jsName));
                } else if (host.equals("sharesina")) {
                    webView.loadUrl(jsInterface.getJsCommandShare("sharesina", jsName));
                } else if (host.contains("exit")) {
                    finish();
                } else if (host.equals("user")) {
                    message.what = MSG_USER;
                    handler.sendMessage(message);
                } else if (host.contains("detail")) {
                    message.what = MSG_DETAIL;
                    handler.sendMessage(message);
                } else if (host.contains("tag")) {
                    message.what = MSG_TAG;
                    handler.sendMessage(message);
                } else if (host.contains("direct")) {
                    message.what = MSG_DIRECT;
                    handler.sendMessage(message);
                } else if (host.contains("message")) {
                    message.what = MSG_MESSAGE;
                    handler.sendMessage(message);
                } else if (host.contains("publish")) {
                    // Publish uses the same callback path as sharing; handleJsCommand treats the
                    // "publish" command specially.
                    webView.loadUrl(jsInterface.getJsCommandShare("publish", jsName));
                } else if (host.contains("userAgent")) {
                    // evaluateJavascript is available from KitKat on; older versions run the same
                    // script through loadUrl.
                    if (SdkVersion.isKitKatOrLater()) {
                        webView.evaluateJavascript(buildUserAgentCommand(), null);
                    } else {
                        webView.loadUrl(buildUserAgentCommand());
                    }
                } else {
                    handled = false;
                }
            } else {
                handled = false;
            }
        }
        return handled;
    }

    /**
     * Builds a javascript: call to setUserAgent with device, os, screen height and width, source
     * and version. If a put fails, no JSON is appended, and the script becomes a setUserAgent()
     * call with no argument.
     */
    private String buildUserAgentCommand() {
        StringBuffer sb = new StringBuffer("javascript:");
        sb.append("MM.setUserAgent(");
        JSONObject json = new JSONObject();
        try {
            json.put("device", DeviceInfo.getDevice());
            json.put("os", DeviceInfo.getOs());
            json.put("screen_height", DeviceInfo.getScreenHeight());
            json.put("screen_width", DeviceInfo.getScreenWidth());
            json.put("source", DeviceInfo.getSource());
            json.put("version", DeviceInfo.getVersion());
            sb.append(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Receives the MSG_ codes posted by this class and by WebAppInterface; EventMessageHandler is
     * given this fragment.
     */
    Handler handler = new EventMessageHandler(this);

    /**
     * Sets window.ardver in the page to the app version, for example window.ardver='V', using
     * evaluateJavascript where the platform has it.
     */
    void onPageStart() {
        StringBuffer versionBuilder = new StringBuffer("javascript:");
        versionBuilder.append("window.ardver='").append(DeviceInfo.getVersion()).append("'");
        if (SdkVersion.isKitKatOrLater()) {
            webView.evaluateJavascript(versionBuilder.toString(), null);
        } else {
            webView.loadUrl(versionBuilder.toString());
        }
    }

    /**
     * Bridge exposed to page scripts under jsName. The native side stores the pending command in
     * mCommand through getJsCommandShare or setCommand, and the page answers by calling
     * handleJsCommand with its data, so the command has to be set first; while mCommand is null,
     * the callback does nothing.
     */
    public static class WebAppInterface {

        final Event event;

        String mCommand;

        public WebAppInterface(Event event) {
            this.event = event;
        }

        /**
         * Records com as the pending command and returns a script asking the page's getCommands to
         * call back jsName plus ".handleJsCommand"; with jsName "xigua" the callback named is
         * 'xigua.handleJsCommand'.
         */
        public String getJsCommandShare(String com, String jsName) {
            mCommand = com;
            StringBuffer sb = new StringBuffer("javascript:");
            sb.append("MM.getCommands('").append(jsName + ".handleJsCommand").append("')");
            return sb.toString();
        }

        /**
         * Called by the page on a WebView background thread, not the UI thread, so it only posts
         * work: publish goes through the handler, and every other command goes through
         * runOnUiThread.
         */
        @JavascriptInterface
        public void handleJsCommand(String data) {
            Log.d("tag", data);
            if (mCommand != null && data != null) {
                if (mCommand.equals("publish")) {
                    try {
                        // Publish data must be JSON with a boolean isFriend and a string id, which
                        // become arg1 (1 or 0) and obj of MSG_PUBLISH; a missing key throws
                        // JSONException, and then no message is sent.
                        JSONObject json = new JSONObject(data);
                        Message message = event.handler.obtainMessage();
                        message.what = Event.MSG_PUBLISH;
                        boolean isFriend = json.getBoolean("isFriend");
                        message.arg1 = isFriend ? 1 : 0;
                        message.obj = json.getString("id");
                        event.handler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other commands run WebCommandRunnable on the UI thread with the raw data;
                    // mCommand is not cleared, so it stays set for later callbacks.
                    event.getActivity().runOnUiThread(new WebCommandRunnable(this, data));
                }
            }
        }

        /**
         * Sets the pending command without building the callback script.
         */
        public void setCommand(String command) {
            this.mCommand = command;
        }
    }
}
