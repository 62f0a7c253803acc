package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

/**
 * One area level read from JSON, with its name and the id of the area that contains it.
 */
public class XGArea extends XGData {

	private static final long serialVersionUID = 2105968797244649099L;
	
	public String name;
	
	@SerializedName("parent_id")
	public String parentId;
	
}
