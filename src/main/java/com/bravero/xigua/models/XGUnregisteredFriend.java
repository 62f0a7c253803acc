/*
 * Gson-mapped contact who has not registered, with an alias, source, avatar, pinyin and invite id,
 * plus transient selection and invite flags.
 */
package com.bravero.xigua.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class XGUnregisteredFriend extends XGData {
    private static final long serialVersionUID = 8944858430539993968L;

    public String alias;

    public String source;

    @SerializedName("avatar_image")
    public XGImage image;

    public String pinyin;

    @SerializedName("invite_id")
    public String inviteId;

    public transient boolean isChecked;

    public transient boolean isInvite;

    /**
     * Upper-cases the pinyin with Locale.US and takes its first char, so "zhang" gives 'Z'. It
     * returns '\0' when pinyin is null or empty.
     */
    public char getFirstCharInPinyin() {
        return !TextUtils.isEmpty(pinyin) ? pinyin.toUpperCase(Locale.US).charAt(0) : '\0';
    }
}
