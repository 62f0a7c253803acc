package com.bravero.xigua.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGActivityTag;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.RegisterApis;
import com.bravero.xigua.models.api.ShareApis;
import com.bravero.xigua.util.CommonUtils;

/**
 * The activity WeChat calls back with its reply (it must be <package>.wxapi.WXEntryActivity). What
 * the reply is for is read from XGApplication.shareType: a sign-in code logs in, a binding code
 * binds the account, a finished share is reported to the server and told to the person.
 */
public class WXEntryActivity extends Activity implements com.tencent.mm.sdk.openapi.IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!XGApplication.getWxApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        XGApplication.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        XGApplication app = XGApplication.getInstance();
        ShareType type = app.shareType;
        if (resp instanceof SendAuth.Resp) {
            String code = ((SendAuth.Resp) resp).code;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                if (type == ShareType.bind) {
                    RegisterApis.NotifyBindWeixin(code, new HttpApiBase.ApiBaseDelegate() {
                    });
                } else {
                    RegisterApis.WeiXinSdkLogin(code, new HttpApiBase.ApiBaseDelegate() {
                        @Override
                        public void onRequestComplete(BaseDTO data) {
                            if (data.isSucceeded()) {
                                Intent main = new Intent();
                                main.setClassName(getPackageName(), "com.bravero.xigua.activity.MainActivity");
                                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(main);
                            }
                        }
                    });
                }
            }
        } else if (type == ShareType.shareContent || type == ShareType.shareApk) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                CommonUtils.showToastResId(R.string.toast_share_weixin_success);
                if (type == ShareType.shareContent && app.sharedDestination != null) {
                    XGActivityTag tag = app.activityTag;
                    XGSubject subject = app.selectedSubject;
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
