/*
 * Finishes the owning DiscoverTag screen when the back view is clicked.
 */
package com.bravero.xigua.fragment;

import android.view.View;

class DiscoverTagBackClickListener implements View.OnClickListener {

	final DiscoverTag owner;

	DiscoverTagBackClickListener(DiscoverTag owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}

}
