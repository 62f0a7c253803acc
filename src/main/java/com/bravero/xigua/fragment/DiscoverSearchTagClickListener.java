/*
 * Opens the tag captured at construction through the owner's openTag when the view is clicked.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.models.XGTag;

class DiscoverSearchTagClickListener implements View.OnClickListener {

	final DiscoverSearchTag owner;
	final XGTag tag;

	DiscoverSearchTagClickListener(DiscoverSearchTag owner, XGTag tag) {
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		owner.openTag(tag);
	}

}
