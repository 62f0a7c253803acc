/*
 * Supplies the favorites list to a FavoriteContentFragment by requesting pages of 15 favorites for
 * the current user. Through getArray it exposes either the full list or a copy with deleted
 * subjects removed, and the fragment's loadingFlag decides which. Each completed load sets a dirty
 * flag so the filtered copy is rebuilt on the next getArray call. Completions also drive the
 * fragment's progress, data, error and adapter updates.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.FavoriteApis;
import com.bravero.xigua.util.ImageLoaderHelper;

import java.util.ArrayList;

public class FavoriteDataSource extends ListDataManager {
	/**
	 * Set by each completed load. getArray rebuilds filteredList when it finds this set and then
	 * flips it back to false.
	 */
	private boolean dirty = false;
	/**
	 * Created on the first getArray call and holds only subjects whose isDeleted returns false.
	 */
	private ArrayList<XGData> filteredList;
	final FavoriteContentFragment fragment;

	public FavoriteDataSource(FavoriteContentFragment fragment) {
		super(true);
		this.fragment = fragment;
	}

	/**
	 * Every item is cast to XGSubject, so the base list must hold subjects only. A null base list
	 * leaves filteredList untouched.
	 */
	private void filterDeletedSubjects() {
		ArrayList<XGData> list = super.getArray();
		if (list != null) {
			filteredList.clear();
			for (XGData item : list) {
				XGSubject subject = (XGSubject) item;
				if (!subject.isDeleted()) {
					filteredList.add(subject);
				}
			}
		}
	}

    public ArrayList<XGData> getUnfilteredArray() {
        return super.getArray();
    }

	@Override
	public void beforeLoadData() {
		fragment.showProgressLoading();
	}

	@Override
	public ArrayList<XGData> getArray() {
		if (filteredList == null) {
			filteredList = new ArrayList<XGData>();
			filterDeletedSubjects();
			return super.getArray();
		} else {
			if (dirty) {
				filteredList.clear();
				filterDeletedSubjects();
				dirty = !dirty;
			}

			// When loadingFlag is true, the filtered copy is served. When it is false, the full
			// list is served.
			return fragment.loadingFlag ? filteredList : super.getArray();
		}
	}

	@Override
	public void loadDataDone(ArrayList<? extends XGData> result) {
		fragment.dismissProgressLoading();
		dirty = true;
		// A null result is handled as a failure: the list view is hidden and the error view is
		// shown. The adapter is notified in both cases.
		if (result != null) {
			fragment.notifyAdapterChanged();
			fragment.updateDataView();
		} else {
			fragment.listView.setVisibility(View.GONE);
			fragment.updateErrorView();
		}
		fragment.contentAdapter.notifyDataSetChanged();
	}

	@Override
	public void loadMoreDone(ArrayList<? extends XGData> result) {
		super.loadMoreDone(result);
		dirty = true;

		// pendingRefresh chooses the image size: cover images normally, and middle-size images
		// while it is set.
		if (!fragment.pendingRefresh) {
			ImageLoaderHelper.loadCoverImages(result);
		} else {
			ImageLoaderHelper.loadMiddleSizeImages(result);
		}

		fragment.notifyAdapterChanged();
	}

	@Override
	public String queryAfterId() {
		return "0";
	}

	@Override
	public void requestLoadData(LoadCallback callback) {
		// Both initial and load-more requests use fragment.page. FavoriteResponseHandler
		// increments the page on each success, so successive calls fetch successive pages of 15.
		FavoriteApis.requestFavoritesForUser(CurrentUserApis.getCurrentUserId(), null, "15", fragment.page, new FavoriteResponseHandler(this, ListLoadStyle.LOAD_DATA, callback));
	}

	@Override
	public void requestLoadMore(LoadCallback callback, String afterId) {
		FavoriteApis.requestFavoritesForUser(CurrentUserApis.getCurrentUserId(), null, "15", fragment.page, new FavoriteResponseHandler(this, ListLoadStyle.LOAD_MORE, callback));
	}

	@Override
	public void requestRefresh(LoadCallback callback, String sinceId) {
	}
}
