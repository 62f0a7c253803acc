/*
 * Describes a sticker through its images, its tag and its remaining count.
 */
package com.bravero.xigua.models;

public class XGPaster extends XGData {
    private static final long serialVersionUID = -1614419105597093416L;

    public Integer available_count;  // 还剩余的贴纸个数
    public XGImage introduce_image; // 贴纸介绍图
    public XGTag paster_tag; // 贴纸 对应的 tag
    public XGImage paster_image; // 贴纸图

    public XGImage thumb_image; // 贴纸缩略图

    /**
     * A null available_count reads as 0, so callers always get a plain int.
     */
    public int getAvailableCount() {
        return available_count != null ? available_count.intValue() : 0;
    }

}
