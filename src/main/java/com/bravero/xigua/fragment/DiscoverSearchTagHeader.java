/*
 * A synthetic tag row that carries the search keyword. Its title is returned as stored in the
 * field.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGTag;

public class DiscoverSearchTagHeader extends XGTag {

	final DiscoverSearchTag owner;
	
	public String searchKeyword;
	
	public DiscoverSearchTagHeader(DiscoverSearchTag owner) {
		super();
		this.owner = owner;
	}

	@Override
	public String getTitle() {
		return this.title;
	}
	
}
