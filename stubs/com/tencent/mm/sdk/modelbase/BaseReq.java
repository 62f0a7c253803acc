package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** Stand-in for the WeChat SDK's request base class: a transaction tag carried through to the reply. */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }
}
