/*
 * Handles taps in the tag search list. The header row opens a full tag search for its keyword, and
 * any other tag is recorded in history and then opened.
 */
package com.bravero.xigua.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.util.IntentRouter;

class DiscoverSearchTagItemListener implements AdapterView.OnItemClickListener {

	final DiscoverSearchTag owner;

	DiscoverSearchTagItemListener(DiscoverSearchTag owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Reads the item through the clicked view's adapter rather than the data array, so the
		// position is used as given.
		XGTag tag = (XGTag) adapterView.getAdapter().getItem(position);
		if (tag instanceof DiscoverSearchTagHeader) {
			DiscoverSearchTagHeader header = (DiscoverSearchTagHeader) tag;
			IntentRouter.openSearchTag(
					(FragmentBase) owner.getParentFragment(),
					header.searchKeyword);
		} else {
			// Other tags are added to history (addEntry saves it) before opening.
			owner.historyStore.addEntry(tag);
			owner.openTag(tag);
		}
	}

}
