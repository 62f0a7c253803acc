/*
 * Maps the "followers" array and its total into XGFollowing objects. updateData asks each one to
 * refresh its pool data and skips a missing list.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGFollowing;

import java.util.ArrayList;

public class Followers extends BaseDTO {

	private static final long serialVersionUID = 2869911563331086729L;

	@SerializedName(value = "total_count")
	public int totalCount;// 关注者总数
	
	@SerializedName(value = "followers")
	public ArrayList<XGFollowing> follows;

	@Override
	public void updateData() {
		if (follows != null) {
			for (XGFollowing follow: follows) {
				follow.updatePoolData();
			}
		}
	}
}
