/*
 * Holds pasters read from "paster_list". There is no updateData override, so entries stay as Gson
 * built them.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGPaster;

import java.util.ArrayList;

public class PasterList extends BaseDTO {

    private static final long serialVersionUID = -1994036556201762063L;
    
    @SerializedName("paster_list")
    public ArrayList<XGPaster> pasters;
    
   
}
