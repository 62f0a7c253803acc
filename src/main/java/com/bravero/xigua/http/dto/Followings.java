/*
 * Maps "following_users" into XGFollowing objects, the same element type Followers uses.
 * updateData refreshes the pool data of each one when the list exists.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGFollowing;

import java.util.ArrayList;

public class Followings extends BaseDTO {

	private static final long serialVersionUID = 6797594659032476318L;

	@SerializedName(value = "total_count")
	public int totalCount;// 关注你们总数
	
	@SerializedName(value = "following_users")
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
