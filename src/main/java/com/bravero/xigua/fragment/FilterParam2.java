/*
 * Holds the filter settings for one photo upload. Gson writes each field under the snake_case key
 * in its annotation, such as filter_id.
 */
package com.bravero.xigua.fragment;

import com.google.gson.annotations.SerializedName;

/**
 * The filter config parameters when uploading a photo subject to server
 */
public class FilterParam2 {
	/**
	 * Fields can only be set from outside, since no getters exist. Unset fields serialize as 0 or
	 * false.
	 */
	@SerializedName("filter_id")
    private int filterId;
	@SerializedName("is_blurred")
    private boolean blurred;
	@SerializedName("is_brightness_adjusted")
    private boolean brightnessAdjusted;
	@SerializedName("is_contrast_adjusted")
    private boolean contrastAdjusted;
	@SerializedName("is_makeup")
    private boolean makeup;

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public void setBlurred(boolean blurred) {
        this.blurred = blurred;
    }

    public void setBrightnessAdjusted(boolean brightnessAdjusted) {
        this.brightnessAdjusted = brightnessAdjusted;
    }

    public void setContrastAdjusted(boolean contrastAdjusted) {
        this.contrastAdjusted = contrastAdjusted;
    }

    public void setMakeup(boolean makeup) {
        this.makeup = makeup;
    }
}
