/*
 * Carries share text for an item: a title, general content, a separate shareWeixinContent variant
 * and a web URL. Each field maps from its snake_case JSON key.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

// 分享信息
public class XGShare extends XGData {

    private static final long serialVersionUID = 1L;

    /**
     * 分享的标题
     */
    @SerializedName("share_title")
    public String shareTitle;
    /**
     * 分享的文字内容
     */
    @SerializedName("share_content")
    public String shareContent;
    /**
     * 微信 分享文字内容
     */
    @SerializedName("share_weixin_content")
    public String shareWeixinContent;
    /**
     * 分享的网页链接
     */
    @SerializedName("web_url")
    public String webUrl;

}
