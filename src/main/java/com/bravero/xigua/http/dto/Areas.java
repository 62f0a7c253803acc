/*
 * Maps the "areas" array to XGArea objects with no post-parse step.
 */
package com.bravero.xigua.http.dto;

import com.bravero.xigua.models.XGArea;

import java.util.List;

public class Areas extends BaseDTO {

	private static final long serialVersionUID = 1959366218843097131L;
	
	public List<XGArea> areas;
}
