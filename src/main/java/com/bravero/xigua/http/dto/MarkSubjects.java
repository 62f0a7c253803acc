/*
 * Maps a "subjects" list into point_subjects with a total; updateData swaps the list for the
 * result of EntityPool.internSubjects when one was parsed.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

public class MarkSubjects extends BaseDTO {

	private static final long serialVersionUID = -39865151703456915L;

	@SerializedName("subjects")
	public ArrayList<XGSubject> point_subjects;

	@SerializedName("total_count")
	private Integer totalCount;
	

	/**
	 * totalCount is a boxed Integer, so an absent total_count stays null and reads as 0.
	 */
	public int getTotalCount() {
		return totalCount == null ? 0 : totalCount.intValue();
	}

	@Override
	public void updateData() {
		if (point_subjects != null) {
            point_subjects = EntityPool.internSubjects(point_subjects);
        }
	}
}
