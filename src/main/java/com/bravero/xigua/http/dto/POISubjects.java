/*
 * Pairs a location with its subjects. Both fields bind to JSON keys equal to their names.
 */
package com.bravero.xigua.http.dto;

import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.models.XGSubject;

import java.util.ArrayList;

public class POISubjects extends BaseDTO {

	private static final long serialVersionUID = -6481100429330784157L;
	
	public XGLocation poi_info;
	
    public ArrayList<XGSubject> poi_subjects;

	@Override
	public void updateData() {
		// The field is replaced by whatever internSubjects returns, so read poi_subjects after
		// updateData rather than keeping the parsed list.
		this.poi_subjects = EntityPool.internSubjects(this.poi_subjects);
	}

}
