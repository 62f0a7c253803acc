/*
 * Maps a list of XGLike entries with the "count" total; updateData refreshes the pool data of each
 * like when the list exists.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGLike;

import java.util.ArrayList;

public class Likes extends BaseDTO {

	private static final long serialVersionUID = -5081346846639149751L;

	@SerializedName("count")
	public int totalCountOnServer;  // total like count on server side

	public ArrayList<XGLike> likes;

	@Override
	public void updateData() {
		if (likes != null) {
			for (XGLike like : likes) {
				like.updatePoolData();
			}
		}
	}
}
