/*
 * WXEntryActivity.onResp reads this from XGApplication.shareType, and only shareContent and
 * shareApk change what it does there.
 */
package com.bravero.xigua.wxapi;

/**
 * Why the app last called WeChat, so WXEntryActivity knows what the reply is for: signing in,
 * binding the account, sharing a post or tag, or sharing the app itself.
 */
public enum ShareType {
    login,
    bind,
    shareContent,
    shareApk
}
