/*
 * Maps a response whose "address" object is parsed into one XGAddress, alongside the BaseDTO
 * status fields.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGAddress;

public class Addresse extends BaseDTO {

	private static final long serialVersionUID = -7776405901033232760L;

	
	@SerializedName(value = "address")
	public XGAddress addresse;
}
