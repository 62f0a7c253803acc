/*
 * Carries points bound by field name to the "points" key, with no post-parse step.
 */
package com.bravero.xigua.http.dto;

import com.bravero.xigua.models.XGPoint;

import java.util.ArrayList;

public class PointList extends BaseDTO {

	private static final long serialVersionUID = 2386030648960189849L;
	
	public ArrayList<XGPoint> points;

}
