/*
 * Maps a response carrying an "address_list" array into a list of XGAddress; no pooling step is
 * overridden.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGAddress;

import java.util.List;

public class Addresses extends BaseDTO {

	private static final long serialVersionUID = -7776405901033232760L;

	
	@SerializedName(value = "address_list")
	public List<XGAddress> addresses;
}
