/*
 * Base for the holders of FriendNewsView's lists. The constructor has the subclass build the
 * adapter, binds it to the pull-to-refresh list, sends pull-down to the adapter's refresh and
 * hands scroll events to the host. The host shows a holder with show() and hides it with hide().
 * All holders share the host's one empty view, so each show sets that view's visibility and text
 * again.
 */
package com.bravero.xigua.uiwidget;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.adapter.BaseListAdapter;

/**
 * Couples a pull-to-refresh list of FriendNewsView with its adapter and the view's empty-state view
 * (ListViewHolder does the same for FriendMessageView).
 */
abstract class ViewHolder {

	protected PullToRefreshListView mListview;
	protected BaseListAdapter mAdapter;
	/**
	 * Owner of the shared mEmptyView and the scroll listener of this holder's list.
	 */
	protected FriendNewsView mHost;
	/**
	 * False until the first show(), which loads data; it never goes back to false.
	 */
	protected boolean mIsVisited;

	ViewHolder(FriendNewsView aHost, PullToRefreshListView listview) {
		this.mHost = aHost;
		this.mListview = listview;

		// Runs before setAdapter and inside the base constructor, so a subclass must assign
		// mAdapter here. Its own field initializers have not run yet.
		createAdapter();
		this.mListview.setAdapter(mAdapter);
		mListview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				mAdapter.refresh();
			}

			// Pulling up does nothing.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
			}
		});
		// Every holder of one host reports to that host, so FriendNewsView gets scroll events from
		// whichever list is visible.
		this.mListview.setOnScrollListener(this.mHost);
	}

	protected void refresh() {
		mAdapter.refresh();
	}

	protected void scrollToTop() {
		mListview.getRefreshableView().setSelection(0);
	}

	/**
	 * Makes the list visible and hides the empty view that all holders share, before any data has
	 * arrived.
	 */
	protected void resetHolderView() {
		// show list view
		mListview.setVisibility(View.VISIBLE);
		mHost.mEmptyView.setVisibility(View.GONE);
	}

	/**
	 * Only the list is hidden; the shared empty view is left for the holder shown next to set.
	 */
	protected void hide() {
		mListview.setVisibility(View.GONE);
	}

	protected BaseListAdapter getAdapter() {
		return mAdapter;
	}

	protected void show() {
		// The first show resets the views and loads data. Later shows only switch between the list
		// and the empty view based on current data.
		if (!mIsVisited) {
			resetHolderView();
			getAdapter().loadData();
			mIsVisited = true;
		} else {
			showViewAccordingToData();
		}
	}

	/**
	 * Lets FriendMessageView.switchViewByContent choose between this list and the shared empty
	 * view from the adapter's content, then sets the empty view's text to strRes. Subclasses call
	 * this from their showViewAccordingToData() with their own message.
	 */
	protected void showViewAccordingToData(int strRes) {
		FriendMessageView.switchViewByContent(getAdapter(), mListview, mHost.mEmptyView);
		mHost.mEmptyView.setText(strRes);
	}

	/**
	 * Must assign mAdapter; the constructor calls it before the subclass's own fields are set.
	 */
	protected abstract void createAdapter();

	protected abstract void showViewAccordingToData();
}
