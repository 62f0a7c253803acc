/*
 * Loads the tag list on refresh through TagApis with a tag result loader. It records in dataLoaded
 * that a load has completed.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.TagApis;

import java.util.ArrayList;

class DiscoverTagsLoader extends DiscoverSearchTagLoader {

	final DiscoverSearchTag owner;
	boolean dataLoaded = false;

	public DiscoverTagsLoader(DiscoverSearchTag owner, boolean autoLoadData) {
		super(owner, autoLoadData);
		this.owner = owner;
	}

	@Override
	public void loadDataDone(ArrayList<? extends XGData> datas) {
		super.loadDataDone(datas);
		// The flag is set after the base handling even when the result was null, so it marks
		// completion rather than success.
		this.dataLoaded = true;
	}

	@Override
	public void requestRefresh(LoadCallback callback, String loadUrl) {
		TagApis.requestTags(new DiscoverSearchTagResultLoader(owner,
				ListLoadStyle.LOAD_DATA, callback), true);
	}
}
