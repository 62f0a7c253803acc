/*
 * Holds recommendations from "info" and a rule code from "find_rule". updateData calls
 * updatePoolData on every recommendation when the list is not null.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGRecommendation;

import java.util.ArrayList;

public class RecommendUser extends BaseDTO {

    private static final long serialVersionUID = 6547231083439495474L;

    /**
     * Despite the field name, the value comes from the JSON key "find_rule".
     */
    @SerializedName("find_rule")
    public int randRule;

    @SerializedName("info")
    public ArrayList<XGRecommendation> recommendations;

    @Override
    public void updateData() {

        if(recommendations != null){
            for(XGRecommendation recommendation : recommendations){
                recommendation.updatePoolData();
            }
        }
    }


}
