/*
 * Opens the profile of the tapped user from the people search list, inside the owner's parent
 * fragment.
 */
package com.bravero.xigua.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.IntentRouter;

class DiscoverSearchPeopleItemListener implements AdapterView.OnItemClickListener {

	final DiscoverSearchPeople owner;

	DiscoverSearchPeopleItemListener(DiscoverSearchPeople owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// skip the list's header rows
		if (position >= (owner.loading ? 2 : 1)) {
			// The data index is the row position minus the header count. With loading true,
			// position 3 reads item 1.
			XGUser user = (XGUser) owner.dataSource.getArray().get(
					position - (owner.loading ? 2 : 1));
			// Users with no id are ignored.
			if (user != null && user.id != null) {
				IntentRouter.openUserProfile(
						(FragmentBase) owner.getParentFragment(), user.id);
			}
		}
	}

}
