/*
 * Fills the nearby list through the AMap POI search. searchAtCurrentLocation starts page 0 within
 * 2000 m of the resolved position, and loadNextPage asks for later pages while the last result
 * reports more. onPoiSearched rebuilds the header rows on page 0, appends each page's items and
 * reports failures with toasts. query, poiSearch and lastResult hold the state that loadNextPage
 * reuses.
 */
package com.bravero.xigua.fragment;

import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.util.PoiSearcher;

import java.util.List;

public class PoiAroundWithGaoDeFragment extends PoiAroundFragmentBase 
                                    implements PoiSearch.OnPoiSearchListener {
    
	protected PoiSearch.Query query;// 在 PoiSearchWithGaoDeFragment 使用，如果除名，需要同步修改
    protected PoiSearch poiSearch;
    /**
     * Last result that had a query; its page count bounds loadNextPage.
     */
    protected PoiResult lastResult;

    private void appendPoiItems(List<PoiItem> items){
        List<XGLocation> locations = XGLocation.parsePoiItemsToListLocations(items);
        // Only page 0 is checked for a duplicate of the camera location, because only that page
        // follows the header rows.
        if(pageIndex == 0 && isPoiSearchEnabled()) {
            removeCurrentDuplicate(locations);
        } 
        this.locations.addAll(locations);
    }
    
    @Override
    void searchNearby(String latitude, String longitude) {
        PoiSearcher.getInstance().start(getActivity(),
                new PoiAroundWithGaoDeLocationListener(this),
                Double.valueOf(latitude).doubleValue(),
                Double.valueOf(longitude).doubleValue());
    }
    
    @Override
    void searchAtCurrentLocation() {
    	pageIndex = 0;
        LatLonPoint lp = new LatLonPoint(currentLocation.latitude, currentLocation.longitude);
        // An empty keyword searches by the type that PoiSearcher supplies, and a null city becomes
        // an empty string.
        query = new PoiSearch.Query(
        		"", PoiSearcher.getInstance().getPoiType(), currentLocation.city ==null? "": currentLocation.city);
		//keyWord表示搜索字符串，
		//第二个参数表示POI搜索类型，
		//cityCode表示POI搜索区域
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(pageIndex);//设置查第一页
		query.setLimitDiscount(false);
		query.setLimitGroupbuy(false);
		poiSearch = new PoiSearch(getActivity(), query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.setBound( new PoiSearch.SearchBound(lp, 2000, true));
		// 设置搜索区域为以lp点为圆心，其周围2000米范围
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail detail, int errorCode) {
        
    }

    @Override
    public void loadNextPage() {
   	 	if((this.query != null) && (this.poiSearch != null) && (this.lastResult != null)){
	        // Pages count from 0, so with a page count of 3 a further request is made only while
	        // pageIndex is 0 or 1.
	        if(this.lastResult.getPageCount() -1> pageIndex){
	        		pageIndex++;
	                this.query.setPageNum(pageIndex);
		            this.poiSearch.searchPOIAsyn();
	       }
   	 	}
    }
    
    @Override
    protected boolean isPoiSearchEnabled() {
        return true;
    }

    @Override
    public void onPoiSearched(PoiResult result, int errorCode) {
        // Progress and the loading flag are cleared for every outcome, success or error.
        dismissProgressLoading();
        setLoadingMore(false);
        if (errorCode == 0) {
            // Page 0 replaces the whole list, header rows included; later pages only append.
            if(pageIndex == 0) {
                locations.clear();
                refreshHeaderItems();
            }
                if (result != null && result.getQuery() != null ) {//搜索poi的结果
                    lastResult = result;
        	        List<PoiItem> poiItems = lastResult.getPois();//取得当前页的poiitem数据
        	        if (poiItems != null && poiItems.size() > 0) {
        		        appendPoiItems(poiItems);
        		        listAdapter.notifyDataSetChanged();
        		        if(pageIndex == 0) {
        		            listView.setSelection(0);
        		        }
        		        return;
        	        } 
                }

                // Reached when the result or its page is empty; only on page 0 is the list
                // refreshed and a no-results toast shown.
                if(pageIndex == 0) {
                    listAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "没有搜索到相应的地理位置信息", Toast.LENGTH_LONG).show();
                }
        }else if(errorCode == 27){
        	Toast.makeText(getActivity(), "获取地理位置信息失败,请检查网络设置", Toast.LENGTH_LONG).show();
        }else if(errorCode == 32){
        	Toast.makeText(getActivity(), "错误的key", Toast.LENGTH_LONG).show();
        }else{
        	Toast.makeText(getActivity(), "未知错误", Toast.LENGTH_LONG).show();
        }
    }

}
