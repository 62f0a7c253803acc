/*
 * Maps a page of subjects with its index and count. updateData swaps the whole list for the one
 * EntityPool.internSubjects returns, and skips the call when no list was parsed.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

public class Favorites extends BaseDTO {

	private static final long serialVersionUID = 8639532327919916542L;

	@SerializedName("page_index")
	public int pageIndex;
	
	@SerializedName("count")
	public int count;
	
	@SerializedName("subjects")
	public ArrayList<XGSubject> subjects;

	@Override
	public void updateData() {
		if (subjects != null) {
			subjects = EntityPool.internSubjects(subjects);
		}
	}
}
