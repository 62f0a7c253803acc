package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

/**
 * Stand-in for the WeChat SDK's factory. There is no WeChat app here: the handle answers as the app
 * would after the person agreed (one WeChat account on this phone). Whether WeChat is installed (and
 * so takes the API) is the phone's PackageManager's answer for com.tencent.mm. sendReq starts the calling app's <package>.wxapi.WXEntryActivity
 * (as WeChat does) with a successful reply: a share is reported sent, a sign-in gets a fresh
 * authorisation code of that account. handleIntent reads that reply back and hands it to the handler.
 */
public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    /**
     * appId and checkSignature are ignored, unlike the WeChat SDK, which ties the handle to the
     * app id and can check WeChat's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    static final class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            // The WeChat SDK compares the API level that WeChat supports with its own; here any
            // installed WeChat counts as supporting it.
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null) {
                return false;
            }
            BaseResp resp;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                // The same WeChat user each time: this phone's one account.
                auth.code = UUID.nameUUIDFromBytes((context.getPackageName() + "-wechat-user").getBytes())
                        .toString().replace("-", "");
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.transaction = req.transaction;
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXEntryActivity"));
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                return false;
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || intent.getExtras() == null
                    || !intent.hasExtra("_wxapi_command_type")) {
                return false;
            }
            Bundle bundle = intent.getExtras();
            int type = bundle.getInt("_wxapi_command_type");
            BaseResp resp;
            // Only replies of these two types are read, and onReq is never called; the WeChat SDK
            // also passes requests that come from WeChat to onReq.
            if (type == SendAuth.TYPE) {
                resp = new SendAuth.Resp();
            } else if (type == SendMessageToWX.TYPE) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.fromBundle(bundle);
            handler.onResp(resp);
            return true;
        }
    }
}
