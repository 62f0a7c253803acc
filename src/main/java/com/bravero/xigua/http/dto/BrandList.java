/*
 * Maps the "tag_list" array into XGTag objects exposed as brands, without any pooling step.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGTag;

import java.util.ArrayList;

public class BrandList extends BaseDTO {

    private static final long serialVersionUID = 3894349814208071971L;

    @SerializedName("tag_list")
    public ArrayList<XGTag> brands;
}
