/*
 * Serializable reward-share payload: text, title, cover image URL, web link and an optional
 * bitmap.
 */
package com.bravero.xigua.models;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 打赏分享
 */

public class XGWardsShare implements Serializable{

    private static final long serialVersionUID = 1L;
    /** 分享内容,分享的文字 */
    public String content;
    /** 标题 */
    public String title;
    /** 封面图 */
    public String imageUrl;
    /**
     * Transient, so it is null after deserialization.
     */
    public transient Bitmap mBitmap;
    /** 分享的网页链接*/
    public String webURL;
}
