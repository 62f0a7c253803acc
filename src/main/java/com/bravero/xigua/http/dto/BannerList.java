/*
 * Maps the "banners" list and the "rule_type" string; rule_type lands in randRule as unparsed
 * text.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGBanner;

import java.util.ArrayList;

public class BannerList extends BaseDTO{
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "banners")
    public ArrayList<XGBanner> banner;

    @SerializedName(value = "rule_type")
    public String randRule;

}
