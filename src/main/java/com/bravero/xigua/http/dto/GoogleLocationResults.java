/*
 * Maps a status string, a next_page_token string and an array of XGGoogleLocationResult entries,
 * with no updateData override.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGGoogleLocationResult;

import java.util.ArrayList;

public class GoogleLocationResults extends BaseDTO {

	@SerializedName(value = "status")
	public String status;

	@SerializedName(value = "next_page_token")
	public String nextPageToken;

	@SerializedName(value = "results")
	public ArrayList<XGGoogleLocationResult> results;

}
