/*
 * Holds a tag read from "tag" and its users. There is no updateData override, so nothing is
 * pooled.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.XGUser;

import java.util.ArrayList;

public class TagInfoV3 extends BaseDTO {

    private static final long serialVersionUID = 619404727636827753L;

    @SerializedName("tag")
    public XGTag tag;

    public ArrayList<XGUser> users;

}
