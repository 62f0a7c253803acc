/*
 * Holds tags plus a search subject count and message. The count is kept as a string.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGTag;

import java.util.ArrayList;

public class Tags extends BaseDTO {

    private static final long serialVersionUID = -162907029850235686L;

    @SerializedName("tags")
    public ArrayList<XGTag> tags;

    @SerializedName("search_subject_count")
    public String searchSubjectCount;

    @SerializedName("search_subject_msg")
    public String searchSubjectMsg;

}
