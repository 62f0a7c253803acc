/*
 * Keyword search built on the GaoDe nearby fragment. onCreate takes the location from the fragment
 * arguments. searchKeyword starts page 0 of a search limited to that location's city when one is
 * known. With POI search disabled there is no automatic location lookup and no header rows, so
 * results land on a plain list.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.services.poisearch.PoiSearch;
import com.bravero.xigua.models.XGLocation;

public class PoiSearchWithGaoDeFragment extends PoiAroundWithGaoDeFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null; the location in it may be null, which searchKeyword
        // tolerates.
        currentLocation = (XGLocation) getArguments().getSerializable("location");
    }

    @Override
    public void searchKeyword(String keyword) {
        showProgressLoading();
        pageIndex = 0;
        String cityCode = "";
        if (currentLocation != null && !TextUtils.isEmpty(currentLocation.city)) {
        	cityCode = currentLocation.city;
        }
        
        // Unlike the nearby search, no type is given and no search bound is set.
        query = new PoiSearch.Query(keyword, "", cityCode);
		//keyWord表示搜索字符串，
		//第二个参数表示POI搜索类型，
		//cityCode表示POI搜索区域
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(pageIndex);//设置查第一页
		poiSearch = new PoiSearch(getActivity(), query);
		poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    protected boolean isPoiSearchEnabled() {
        return false;
    }
}
