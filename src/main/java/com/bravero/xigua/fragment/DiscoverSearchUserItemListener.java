/*
 * Opens the profile of a tapped user from the user search results, after recording the user in
 * search history.
 */
package com.bravero.xigua.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.IntentRouter;

class DiscoverSearchUserItemListener implements AdapterView.OnItemClickListener {

	final DiscoverSearchUser owner;

	DiscoverSearchUserItemListener(DiscoverSearchUser owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// skip the list's header rows
		if (position >= (owner.loading ? 2 : 1)) {
			// The data index is the position minus the header count. With loading false, position
			// 1 reads item 0. The entry goes to history even when it has no id.
			XGUser user = (XGUser) owner.dataSource.getArray().get(
					position - (owner.loading ? 2 : 1));
			owner.historyStore.addEntry(user);
			if(user!=null && user.id != null){
				IntentRouter.openUserProfile((FragmentBase)owner.getParentFragment(), user.id);
			}
		}
	}

}
