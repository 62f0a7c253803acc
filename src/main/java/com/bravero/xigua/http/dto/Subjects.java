/*
 * Holds one page of subjects with a total count and page index. updateData replaces the list with
 * the result of EntityPool.internSubjects.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.models.XGSubject;

import java.util.ArrayList;

public class Subjects extends BaseDTO {

	private static final long serialVersionUID = 6871908823232957122L;

	@SerializedName("total_count")
	public int totalCount;

	/**
	 * The page index from "page_index" is held in a field named index.
	 */
	@SerializedName("page_index")
	public int index;
	
	public ArrayList<XGSubject> subjects;

	@Override
	public void updateData() {
		this.subjects = EntityPool.internSubjects(this.subjects);
	}

}
