/*
 * Maps a page of hot tags with its rand_index and page_index. updateData refreshes the pool data
 * of each tag, and a null or empty list skips the loop.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGHotTag;

import java.util.ArrayList;

public class HotTags extends BaseDTO {

    private static final long serialVersionUID = -162907029850235686L;

    @SerializedName(value = "tags")
    public ArrayList<XGHotTag> tags;

    @SerializedName(value = "rand_index")
    public int randIndex;

    @SerializedName(value = "page_index")
    public int pageIndex;

    @Override
    public void updateData() {
        if (tags != null && !tags.isEmpty()) {
            for (XGHotTag tag : tags) {
                tag.updatePoolData();
            }
        }
    }
}
