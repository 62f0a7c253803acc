/*
 * Holds recommended hot tags from "info", a page index and a rule code. updateData calls
 * updatePoolData on each tag.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGHotTag;

import java.util.ArrayList;

public class RecommendTags extends BaseDTO {

    private static final long serialVersionUID = -162907029850235686L;

    @SerializedName("info")
    public ArrayList<XGHotTag> tags;
    
    @SerializedName("page_index")
    public int pageIndex;
    
    @SerializedName("find_rule")
    public int randRule;

    @Override
    public void updateData() {
        // Null and empty lists both skip the work. An empty list would run no iterations anyway.
        if (tags != null && tags.isEmpty() == false) {
            for (XGHotTag tag : tags) {
                tag.updatePoolData();
            }
        }
    }

}
