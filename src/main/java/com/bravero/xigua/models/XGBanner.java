/*
 * A banner item read from JSON, with titles, an image URL and an integer type. The is methods test
 * that type against fixed codes, and constructTag builds a tag from the ext1 value.
 */
package com.bravero.xigua.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class XGBanner extends XGData {
	private static final long serialVersionUID = 1L;

	@SerializedName("find_title")
	public String title;

	@SerializedName("find_title2")
	public String subTitle;

	@SerializedName("find_type")
	public int type;

	@SerializedName("find_rule")
	public int randRule;

	/**
	 * 可能是url或title
	 */
	@SerializedName("ext1")
	public String h5LinkOrTitle;

	@SerializedName("find_img")
	public String imageUrl;

	/**
	 * 300默认用户标签
	 */
	public boolean isDefaultUser() {
		return type == 300;
	}

	/**
	 * 200默认推荐标签
	 */
	public boolean isRecommendUser() {
		return type == 200;
	}

	/**
	 * 400h5的标签
	 */
	public boolean isH5Tag() {
		return type == 400;
	}

	/**
	 * Checks for type code 500.
	 */
	public boolean isActivityTag() {
		return type == 500;
	}

	/**
	 * Returns null when ext1 is empty or missing. Otherwise it returns a new tag whose targetUrl
	 * is that value, whether the value holds a link or a title.
	 */
	public XGTag constructTag() {
		XGTag tag = null;

		if (!TextUtils.isEmpty(h5LinkOrTitle)) {
			tag = new XGTag();
			tag.targetUrl = h5LinkOrTitle;
		}

		return tag;
	}

}
