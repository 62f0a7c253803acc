package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.HttpApiBase.ApiCountParamImpl;
import com.bravero.xigua.models.api.LikeApis;

import java.util.ArrayList;

/**
 * Extension of class ListDataManager, to load like list data triggered by
 * either refreshing the page or loading more.
 * 
 **/
class LikeListLoader extends ListDataManager {

	/** Declaration of external variables. */
	final LikeList likeList;
	
	LikeListLoader(
			final LikeList likeList, 
			final boolean isReverse) {
		
		super(isReverse);
		
		this.likeList = likeList;
	}
	
	@Override
	public void beforeLoadData() {
		
		// The empty view is never shown over a visible error view.
		if (!likeList.errorView.isShown()) likeList.emptyView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void handleFailure(Throwable t) {
		
		// Only display the error view when the list view is hidden.
		if(likeList.listView.getVisibility() == View.GONE){							
			// A failure while items are listed leaves them on screen.
			likeList.errorView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void loadDataDone(ArrayList<? extends XGData> data) {
		
		likeList.emptyView.setVisibility(View.GONE);
		// Hidden for null or empty data, which lets handleFailure show the error view later.
		likeList.listView.setVisibility(data == null || data.size() < 1 ? View.GONE : View.VISIBLE);
		likeList.adapter.notifyDataSetChanged();
		likeList.errorView.refreshDone(false);
	}

	@Override
	public void loadMoreDone(final ArrayList<? extends XGData> data) {

		// Render the newly loaded data via notifyDataSetChanged of the adapter.
		likeList.adapter.notifyDataSetChanged();
	}
	
	@Override
	public void requestLoadMore(
			final LoadCallback callback, 
			final String itemCode) {

		// Load more passes itemCode where refresh passes null and "0". Both ask for "20" and pass
		// true as the isReverse flag.
		final ApiCountParamImpl countParam = new ApiCountParamImpl(
				itemCode, null, "20");
		
		LikeApis.requestLikes(
				likeList.subjectId,
				countParam, 
				new LikeListRequest(
						likeList, 
						ListLoadStyle.LOAD_MORE, 
						callback, 
						true));
	}

	@Override
	public void requestRefresh(
			final LoadCallback callback, 
			final String itemCode) {

		final ApiCountParamImpl countParam = new ApiCountParamImpl(null, "0", "20");
		
		LikeApis.requestLikes(
				likeList.subjectId,
				countParam, 
				new LikeListRequest(
						likeList, 
						ListLoadStyle.REFRESH, 
						callback, 
						true));
	}
}
