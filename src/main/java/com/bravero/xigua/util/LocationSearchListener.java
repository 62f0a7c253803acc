/*
 * Receives PoiSearch results on behalf of a PoiSearcher and reports back through its callback. The
 * first POI of a successful search is converted with toLocation and passed to onLocationFound.
 * Every other outcome ends in onLocationFailed, and detail searches are ignored.
 */
package com.bravero.xigua.util;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bravero.xigua.models.XGLocation;

import java.util.List;

class LocationSearchListener implements PoiSearch.OnPoiSearchListener {
	final PoiSearcher resolver;

	LocationSearchListener(PoiSearcher resolver) {
		this.resolver = resolver;
	}
	
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail item, int errorCode) {
		
	}
	
	@Override
	public void onPoiSearched(PoiResult result, int errorCode) {
		// Success needs error code 0, a non-null result with a query, and at least one POI.
		if (errorCode == 0 && result != null
				&& result.getQuery() != null) {// 搜索POI的结果
			List<PoiItem> list = result.getPois();
			
			if (list != null && list.size() > 0) {// 如果poiitems不为空
				PoiItem poiItem = list.get(0);
				XGLocation loc = resolver.toLocation(poiItem);
				resolver.callback.onLocationFound(loc);
				// Returning here keeps the failure callback from also firing.
				return;
			}
		}
		resolver.callback.onLocationFailed();
	}
	
}
