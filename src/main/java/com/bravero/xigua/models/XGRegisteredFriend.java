/*
 * Links a user matched from contacts with a join time, a source and an alias. getSource turns the
 * source code into a display label, and updatePoolData replaces user with what
 * EntityPool.internUser returns.
 */
package com.bravero.xigua.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;

/**
 * 通讯录中注册的好友（客户端通讯录匹配）
 */
public class XGRegisteredFriend extends XGData {

    private static final long serialVersionUID = -986140376480350212L;

    /**
     * 用户
     */
    public XGUser user;

    /**
     * 加入时间
     */
    @SerializedName("join_at")
    public long joinAt;

    /**
     * 来源（mobile: 手机联系人; sina: 微博好友）
     */
    public String source;

    public String alias;

    /**
     * A null or empty source gives "". "mobile" and "sina" map to fixed labels ending in a colon,
     * and any other value, such as "other", is returned unchanged.
     */
    public String getSource() {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        if (source.equals("mobile")) {
            return "手机联系人:";
        } else if (source.equals("sina")) {
            return "微博好友:";
        } else {
            return source;
        }
    }

    @Override
    public void updatePoolData() {
        user = EntityPool.internUser(user);
    }
}
