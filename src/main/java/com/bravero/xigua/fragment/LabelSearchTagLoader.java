package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.api.SearchApis;

import java.util.ArrayList;

/**
 * This class is created specifically for the tag search, which returns a list
 * of tags based on the keyword of the fragment.
 * */
class LabelSearchTagLoader extends ListDataManager {

	/** Declaration of external variables. */
	final LabelSearchFragment labelSearchFragment;
	
	/** Search type, compared with LabelSearchFragment.searchSeq after a
	 * refresh. */
	private int type = 0;
	
	/** Parameters for creating the HTTP request. */
	int countPerPage = 20;
	/**
	 * Starts at 0 and is advanced by LabelSearchTagRequest on each successful response.
	 */
	int page;
	
	public LabelSearchTagLoader(
			final LabelSearchFragment labelSearchFragment,
			final boolean isReverse,
			final int type) {
		
		super(isReverse);
		
		this.labelSearchFragment = labelSearchFragment;
		this.type = type;
	}
	
	@Override
	protected void beforeRefresh() {
		
		super.beforeRefresh();
		
		page = 0;
		
		// Clear all the existing data from the previous query.
		if (labelSearchFragment.tagAdapter != null) {
			
			// Clears the old results before the new request so they never show under the new
			// keyword. The null check covers a refresh that runs before the adapter exists.
			labelSearchFragment.tagAdapter.clearItems();
			labelSearchFragment.tagAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void loadMoreDone(final ArrayList<? extends XGData> data) {

		super.loadMoreDone(data);

		// Render the newly loaded data via notifyDataSetChanged of the adapter.
		labelSearchFragment.tagAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void refreshDone(final ArrayList<? extends XGData> data) {
		
		super.refreshDone(data);
		
		// searchSeq belongs to the class. A loader from an older search no longer matches it, so
		// its refresh inserts no keyword tag.
		if (type == LabelSearchFragment.searchSeq) {
			
			// Inserted after super.refreshDone so that it sits ahead of the returned tags.
			final XGTag tag = labelSearchFragment.createTagFromText(labelSearchFragment.keyword);
			
			// Add as the first element to the tag list.
			labelSearchFragment.tagAdapter.addItem(0, tag);
			
			
			labelSearchFragment.tagAdapter.notifyDataSetChanged();
		}
	}
	
	/***************************Override base class*****************************/

	@Override
	public void requestLoadMore(
			final LoadCallback callback, 
			final String itemCode) {
		
		// Both requests read the keyword and page through LabelSearchParam at call time. Only the
		// load style differs.
		SearchApis.requestSearchTagsFromDiscover(
				new LabelSearchParam(LabelSearchTagLoader.this), false, 
				new LabelSearchTagRequest(
				LabelSearchTagLoader.this, ListLoadStyle.LOAD_DATA, callback));
	}

	@Override
	public void requestRefresh(
			final LoadCallback callback, 
			final String itemCode) {
		
		SearchApis.requestSearchTagsFromDiscover(
				new LabelSearchParam(LabelSearchTagLoader.this), false, 
				new LabelSearchTagRequest(
				LabelSearchTagLoader.this, ListLoadStyle.REFRESH, callback));
	}
}
