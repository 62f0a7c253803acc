/*
 * Styling for a selectable item: text, plus border, foreground and background colors held as hex
 * strings read from JSON. The int getters parse those strings on every call, so a bad or missing
 * string fails only when a getter is used.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

public class XGBorderColor extends XGData {

	private static final long serialVersionUID = 4645082097438396719L;

	/**
	 * @Description: 字体颜色
	 */
	public String text;

	/**
	 * @Description: 选中时的边框色
	 */
	@SerializedName("border_select")
	public String borderSelect;

	/**
	 * @Description: 未选中时的边框色
	 */
	@SerializedName("border_normal")
	public String borderNormal;

	/**
	 * @Description: 前景色
	 */
	public String forground;

	/**
	 * @Description: 背景色（可配置透明）
	 */
	public String background;

	  
	/**
	 * Marks the default option.
	 */
	@SerializedName("is_default")
	public boolean isDefault;

	/**
	 * @Description: 将十六进制颜色字符串解析为颜色值
	 */
	private int parseHexColor(String colorString) {
		return (int) Long.parseLong(colorString, 16);
	}

	public int getBackground() {
		return parseHexColor(background);
	}

	public int getBorderNormal() {
		return parseHexColor(borderNormal);
	}

	public int getBorderSelect() {
		return parseHexColor(borderSelect);
	}

	public int getForground() {
		return parseHexColor(forground);
	}

	public String getText() {
		return text;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setBorderNormal(String borderNormal) {
		this.borderNormal = borderNormal;
	}

	public void setBorderSelect(String borderSelect) {
		this.borderSelect = borderSelect;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setForground(String forground) {
		this.forground = forground;
	}

	public void setText(String text) {
		this.text = text;
	}

}
