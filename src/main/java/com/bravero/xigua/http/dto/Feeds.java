/*
 * Maps a feed page of XGPostWrapper items with a total count; updateData refreshes the pool data
 * of each post.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGPostWrapper;

import java.util.ArrayList;

public class Feeds extends BaseDTO {

	private static final long serialVersionUID = 1997167575627431076L;

	@SerializedName(value = "total_count")
	public int totalCount;
	
	public ArrayList<XGPostWrapper> feeds;

	public boolean isEmpty() {
		// A null list and an empty one both count as empty.
		return feeds == null || feeds.size() < 1;
	}

	public boolean isNotEmpty() {
		return !isEmpty();
	}
	
	@Override
	public void updateData() {
		if (feeds != null) {
			for (XGPostWrapper post : feeds) {
				post.updatePoolData();
			}
		}
	}
}
