/*
 * Loads a user's posts page by page into the profile's list. Each request checks and then sets the
 * profile's picLoadEnd flag, so a second request is dropped while one is pending. Each done,
 * failure and cancel hook shown here clears the flag again. Data loads and refreshes both request
 * the first page, while load-more pages from the query key, and completion hooks update the footer
 * and redraw the profile's adapter.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.HttpApiBase.ApiCountParamImpl;
import com.bravero.xigua.models.api.UserApis;

import java.util.ArrayList;

class UserPostsLoader extends ListDataManager {

	final UserProfile host;
	
	public UserPostsLoader(UserProfile userProfile) {
		super(true);
		this.host = userProfile;
	}

	@Override
	protected void appendDataForRefresh(ArrayList<? extends XGData> datas, int maxRefreshedRowCnt) {
		super.appendDataForRefresh(datas, maxRefreshedRowCnt);
	}

	@Override
	public void beforeLoadData() {
		host.showLoadingFooter();
	}

	/**
	 * Shows the loading footer and empties the array before the new first page arrives, so the
	 * refreshed list does not keep the old posts.
	 */
	@Override
	protected void beforeRefresh() {
		super.beforeRefresh();
		host.showLoadingFooter();
		getArray().clear();
	}

	/**
	 * The flag is cleared before the error is passed to the host, so a request started from there
	 * is not blocked.
	 */
	@Override
	public void handleFailure(Throwable error) {
		host.picLoadEnd = false;
		host.handleLoadError(error);
	}

	@Override
	public void inProgressCancel() {
		super.inProgressCancel();
		host.picLoadEnd = false;
	}

	/**
	 * Removes both footers, clears the flag and redraws. An empty or null page is the only case
	 * passed on to needsRefresh(false).
	 */
	@Override
	public void loadDataDone(ArrayList<? extends XGData> result) {
		host.removeLoadingFooter();
		host.hideFooter();
		host.picLoadEnd = false;
		if(result == null || result.isEmpty()){
			host.needsRefresh(false);
		}
		host.listAdapter.notifyDataSetChanged();
	}

	@Override
	public void loadMoreDone(ArrayList<? extends XGData> result) {
		host.removeLoadingFooter();
		host.listAdapter.notifyDataSetChanged();
		host.picLoadEnd = false;
	}

	@Override
	public String queryAfterId() {
		return "0";
	}

	/**
	 * Refresh completion reuses the first-load cleanup after the base step.
	 */
	@Override
	public void refreshDone(ArrayList<? extends XGData> result) {
		super.refreshDone(result);
		loadDataDone(result);
	}

	@Override
	public void requestLoadData(LoadCallback callback) {
		// picLoadEnd is set while a request is in flight
		if(!host.picLoadEnd){
			// Setting the flag before the request goes out means a call arriving before the
			// response is ignored, not queued.
			host.picLoadEnd = true;
			// First page: null query key with "0" as the second argument, the same parameters
			// requestRefresh sends.
			ApiCountParamImpl param = new ApiCountParamImpl(null,"0", host.getPageSize());
			UserApis.requestPostsForUser(host.user.id, param, new UserPostsCallback(this, ListLoadStyle.LOAD_DATA, callback));
		}
	}

	@Override
	public void requestLoadMore(LoadCallback callback, String queryKey) {
		if(!host.picLoadEnd){
			host.picLoadEnd = true;
			// Later pages pass the base loader's query key first and null second.
			ApiCountParamImpl param = new ApiCountParamImpl(queryKey,null, host.getPageSize());
			UserApis.requestPostsForUser(host.user.id, param, new UserPostsCallback(this, ListLoadStyle.LOAD_MORE, callback));
		}
	}

	@Override
	public void requestRefresh(LoadCallback callback, String query) {
		if(!host.picLoadEnd){
			host.picLoadEnd = true;
			ApiCountParamImpl param = new ApiCountParamImpl(null,"0", host.getPageSize());
			// Sent with LOAD_DATA style and first-page parameters, so the response is handled like
			// an initial load.
			UserApis.requestPostsForUser(host.user.id, param, new UserPostsCallback(this, ListLoadStyle.LOAD_DATA, callback));
		}
	}

	@Override
	protected boolean shouldCallDoneOnFailure() {
		return false;
	}
}
