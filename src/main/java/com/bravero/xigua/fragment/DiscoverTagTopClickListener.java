/*
 * Scrolls the child DiscoverTagContent fragment to the top. The fragment is looked up by its class
 * string as tag, and nothing happens when none is found.
 */
package com.bravero.xigua.fragment;

import android.view.View;

class DiscoverTagTopClickListener implements View.OnClickListener {

	final DiscoverTag owner;

	DiscoverTagTopClickListener(DiscoverTag owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		DiscoverTagContent fragment = (DiscoverTagContent) owner.getChildFragmentManager().findFragmentByTag(DiscoverTagContent.class.toString());
		if(fragment!=null){
			fragment.scrollToTop();
		}
	}

}
