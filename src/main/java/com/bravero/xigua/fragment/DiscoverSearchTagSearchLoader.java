/*
 * Tag search loader. Refresh and load-more both send a discover tag search with a new parameter
 * object and a result loader, and differ only in the load style they pass. Load-more also
 * refreshes the tag adapter when done.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.SearchApis;

import java.util.ArrayList;

class DiscoverSearchTagSearchLoader extends DiscoverSearchTagLoader {

	final DiscoverSearchTag owner;

	public DiscoverSearchTagSearchLoader(DiscoverSearchTag owner,boolean autoLoadData) {
		super(owner, autoLoadData);
		this.owner = owner;
	}

	@Override
	public void loadMoreDone(ArrayList<? extends XGData> datas) {
		super.loadMoreDone(datas);
		owner.tagAdapter.notifyDataSetChanged();
	}

	@Override
	public void requestLoadMore(LoadCallback callback, String url) {
		// The new param reads keyword and index at request time, so it picks up the index advanced
		// by the previous reply.
		SearchApis.requestSearchTagsFromDiscover(new DiscoverSearchTagParam(this), true,
				new DiscoverSearchTagResultLoader(owner,ListLoadStyle.LOAD_MORE, callback));
	}

	@Override
	public void requestRefresh(LoadCallback callback, String loadUrl) {
		SearchApis.requestSearchTagsFromDiscover(new DiscoverSearchTagParam(this), true,
				new DiscoverSearchTagResultLoader(owner,ListLoadStyle.LOAD_DATA, callback));
	}

}
