/*
 * Forwards cached brand data, once it is read, to the brand search activity, which builds its
 * brand rows from it. It keeps no state of its own.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis.LoadCallback;

import java.util.ArrayList;

class BrandSearchLoadCallback implements LoadCallback {
	final BrandSearchActivity activity;

	BrandSearchLoadCallback(BrandSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReadComplete(ArrayList<? extends XGData> data) {
		activity.buildBrandRows(data);
	}
}
