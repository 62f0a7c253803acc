/*
 * Takes WeChat's reply intent and hands it to the shared API object; onResp then acts on the
 * reply's type and on XGApplication.shareType. The activity finishes after each callback, so it
 * never stays on screen.
 */
package com.bravero.xigua.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGActivityTag;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.ShareApis;
import com.bravero.xigua.util.CommonUtils;

/**
 * The activity WeChat calls back with its reply (it must be <package>.wxapi.WXEntryActivity). A
 * sign-in code goes out in the weixin_callback broadcast to the screen that asked (LoginActivity
 * signs in with it, Setting binds it); a finished share (XGApplication.shareType) is reported to
 * the server and told to the person.
 */
public class WXEntryActivity extends Activity implements com.tencent.mm.sdk.openapi.IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the SDK can't handle the intent, no callback will finish the activity, so it is
        // finished here.
        if (!XGApplication.getWxApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new reply instead of the intent that
        // first started the activity.
        setIntent(intent);
        XGApplication.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not acted on; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        XGApplication app = XGApplication.getInstance();
        ShareType type = app.shareType;
        // Sign-in replies are recognised by their type before shareType is looked at, so a sign-in
        // answer is broadcast whatever shareType holds. A failed or cancelled sign-in sends no
        // broadcast, so the screen that asked hears nothing.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Intent callback = new Intent("weixin_callback");
                callback.putExtra("weixin_login_success_code", ((SendAuth.Resp) resp).code);
                sendBroadcast(callback);
            }
        } else if (type == ShareType.shareContent || type == ShareType.shareApk) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                CommonUtils.showToastResId(R.string.toast_share_weixin_success);
                // Only post or tag shares are reported to the server, and only when a destination
                // was recorded; sharing the app itself just shows the toast.
                if (type == ShareType.shareContent && app.sharedDestination != null) {
                    XGActivityTag tag = app.activityTag;
                    XGSubject subject = app.selectedSubject;
                    // The report follows what is set: with a tag and a subject the four-argument
                    // call is used, with a subject alone the three-argument one, and with a tag
                    // alone notifyActivitySharing. With neither, nothing is sent.
                    if (tag != null && subject != null) {
                        ShareApis.notifyWeChatSharing(tag.id, subject.id,
                                subject.user != null ? subject.user.id : null, app.sharedDestination);
                    } else if (subject != null) {
                        ShareApis.notifyWeChatSharing(subject.id,
                                subject.user != null ? subject.user.id : null, app.sharedDestination);
                    } else if (tag != null) {
                        ShareApis.notifyActivitySharing(tag.id, app.sharedDestination);
                    }
                }
            } else if (resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
                CommonUtils.showToastResId(R.string.toast_share_weixin_fail);
            }
        }
        finish();
    }
}
