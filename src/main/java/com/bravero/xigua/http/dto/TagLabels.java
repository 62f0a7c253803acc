/*
 * Carries tags bound by field name to "keywords", with no post-parse step.
 */
package com.bravero.xigua.http.dto;

import com.bravero.xigua.models.XGTag;

import java.util.ArrayList;

public class TagLabels extends BaseDTO {

    private static final long serialVersionUID = -162907029850235686L;

    public ArrayList<XGTag> keywords;

}
