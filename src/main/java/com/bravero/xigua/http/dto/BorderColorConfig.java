/*
 * Maps the "client_config" object into XGBorderColors, a type from this same package.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;

public class BorderColorConfig extends BaseDTO{

    private static final long serialVersionUID = 3894346804208071971L;

    @SerializedName(value = "client_config")
    public XGBorderColors borderColors;
}
