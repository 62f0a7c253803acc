/*
 * Carries editing settings for a post, such as image adjustments, filter, music and theme, read
 * from JSON with Gson. Annotated fields take the given snake_case key, and the others use their
 * own names.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

public class XGAcsoftStatic extends XGData {

	private static final long serialVersionUID = 2356729874508637064L;

	public int blur;
	public int brightness;
	public int contrast;
	public int curve;
	/**
	 * The keys "filter" and "filter_name" fill two separate fields, filterName and
	 * videoFilterName.
	 */
	@SerializedName("filter")
	public String filterName;

	public int highlight;

	@SerializedName("music_name")
	public String musicName;

	public int rotate;
	public int saturation;
	public int shadow;
	public int sharpen;

	@SerializedName("sourceaudio_isopen")
	public int sourceAudioIsopen;

	@SerializedName("theme_name")
	public String themeName;

	@SerializedName("filter_name")
	public String videoFilterName;

	public int vigette;
	public int warmth;

}
