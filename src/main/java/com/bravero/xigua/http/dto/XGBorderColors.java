/*
 * Holds border colors read from "publish_image_edge". It extends XGData rather than BaseDTO.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGBorderColor;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

public class XGBorderColors extends XGData {

	private static final long serialVersionUID = 3894346814208071971L;
	
	@SerializedName("publish_image_edge")
	public ArrayList<XGBorderColor> borderColors;

}
