/*
 * Holds recommendations from the "model" key and a rule type from "rule_type". After parsing,
 * updateData calls updatePoolData on each recommendation.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGRecommendation;

import java.util.ArrayList;

public class RecommendationUser extends BaseDTO {

    private static final long serialVersionUID = 6547231083439495474L;

    @SerializedName("rule_type")
    public int ruleType;

    /**
     * A null list, for example when "model" is absent, leaves updateData doing nothing.
     */
    @SerializedName("model")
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
