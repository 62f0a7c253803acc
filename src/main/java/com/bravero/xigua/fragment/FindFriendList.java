/*
 * Shows a friend-recommendation list whose header carries mobile and Weibo friend counts, and
 * overlays a search mode built from child fragments. createContentView must run first, because it
 * sets the container that findClickableView searches. onViewCreated then finds the views and calls
 * initListHeader, which calls setupListView to build the adapter and start loading. Tapping the
 * search view sets isSearching, hides the list and puts a history fragment in search_container.
 * Typing filters cached followings, submitting saves the keyword and shows a results fragment, and
 * back or cancel returns to the list. Scrolling up pages in more rows, and ruleType is read at
 * setup and written on destroy.
 */
package com.bravero.xigua.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.adapter.FindFriendAdapter;
import com.bravero.xigua.fragment.lib.SwipeBackFragment;
import com.bravero.xigua.http.dto.Users;
import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.InviteApis.InvitationPlatform;
import com.bravero.xigua.models.api.ShareApis;
import com.bravero.xigua.models.api.ShareApis.SinaWeiboBindingStatusChangeListener;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper.OnScrollUpDownListener;
import com.bravero.xigua.uiwidget.SearchView;
import com.bravero.xigua.uiwidget.SearchView.SearchViewActionListener;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.KeyboardUtil;

import java.util.ArrayList;

public class FindFriendList extends SwipeBackFragment implements View.OnClickListener, AbsListView.OnScrollListener, SearchKeywordCallback, SinaWeiboBindingStatusChangeListener,
		OnScrollUpDownListener, SearchViewActionListener {

	/**
	 * Also used as the SharedPreferences file name by saveRuleType and loadRuleType.
	 */
	private static final String TAG = FindFriendList.class.getSimpleName();

	ArrayList<XGFollowing> followings;
	FindFriendAdapter friendAdapter;
	View contentView;

	private ArrayList<XGUser> filteredUsers;
	/**
	 * More rows are requested once this many or fewer remain below the last visible row.
	 */
	private final int maxItems = 4;
	int lastScrollPosition = 0;
	/**
	 * Read from preferences in setupListView and written back in onDestroy; nothing else in this
	 * file changes it.
	 */
	int ruleType = 0;
	private RecommendationDataLoader callback;

	private ViewGroup container;
	PullToRefreshListView listView;
	private View searchLayout;
	private SearchView searchView;
	private TextView mobileFriendsText;
	private TextView weiboFriendsText;
	private CommonHeader header;
	/**
	 * True from onSearchViewClick until cancel or back; it stops the history page being shown
	 * twice and makes back leave search instead of closing the fragment.
	 */
	private boolean isSearching;
	/**
	 * Set only when a Weibo login is started from onClick, so onActivityResult can hand the result
	 * back to it.
	 */
	private SsoHandler ssoHandler;
	private ListViewOnScrollHelper scrollHelper;
	/**
	 * A positive count is appended in full-width brackets, so a count of 3 gives the label plus
	 * "（3人）"; zero shows the bare label, and with no current user both labels keep their text. The
	 * labels come from initListHeader, so this must run after it.
	 */
	private void updateFriendCounts() {
		XGUser user = CurrentUserApis.getCurrentUser();
		if (user != null) {
			if (user.getMobileFriendsNum() > 0) {
				StringBuffer buffer = new StringBuffer(getString(R.string.mobile_friends));
				buffer.append("（").append(user.getMobileFriendsNum()).append("人）");
				mobileFriendsText.setText(buffer);
			} else {
				mobileFriendsText.setText(getString(R.string.mobile_friends));
			}

			if (user.getWeiboFriendsNum() > 0) {
				StringBuffer buffer = new StringBuffer(getString(R.string.weibo_friends));
				buffer.append("（").append(user.getWeiboFriendsNum()).append("人）");
				weiboFriendsText.setText(buffer);
			} else {
				weiboFriendsText.setText(getString(R.string.weibo_friends));
			}
		}
	}

	/**
	 * With firstVisibleItem 10, visibleItemCount 6 and totalItemCount 20, lastVisibleItem is 15
	 * and leftItems is 4, which is at most maxItems, so the adapter is asked to load more.
	 */
	private void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		int leftItems = totalItemCount - lastVisibleItem - 1;
		if (leftItems <= maxItems) {
			friendAdapter.loadMore(true);
		}
	}

	/**
	 * replace keeps a single child in search_container, and the tag lets onResume find a results
	 * fragment again.
	 */
	private void showFragment(Fragment fragment, String tag) {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.search_container, fragment, tag);
		ft.commit();
	}

	/**
	 * ruleType is loaded before the adapter is built, and loadData starts the first fetch once the
	 * adapter is attached.
	 */
	private void setupListView(PullToRefreshListView listView) {

		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(new FindFriendRefreshListener(this));
		ruleType = loadRuleType();
		callback = new RecommendationDataLoader(this, true);
		friendAdapter = new FindFriendAdapter(getActivity(), this, callback);
		listView.setAdapter(friendAdapter);
		friendAdapter.loadData();

	}

	/**
	 * The header is added before setupListView sets the adapter, an order older ListView versions
	 * require. The two count labels are read straight from headerView, while the clickable ids go
	 * through findClickableView.
	 */
	private void initListHeader() {
		ViewGroup headerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.find_friend_header, null);
		listView.getRefreshableView().addHeaderView(headerView);
		findClickableView(R.id.invite_container);
		findClickableView(R.id.weibo);

		mobileFriendsText = (TextView) headerView.findViewById(R.id.mobile_friend);
		weiboFriendsText = (TextView) headerView.findViewById(R.id.weibo_friend);
		setupListView(listView);
	}

	private void initTitleBar() {
		header.getTitleTextView().setText(R.string.friend);
		header.getRightContainer().setVisibility(View.GONE);
		header.getLeftButton().setOnClickListener(this);
	}

	/**
	 * Swipe-back is turned off so a swipe can't close the fragment while the search overlay is up.
	 */
	private void showSearchHistoryPage() {
		setSwipeBackEnabled(false);
		listView.setVisibility(View.GONE);
		searchLayout.setVisibility(View.VISIBLE);
		searchView.setCancelButtonVisibility(View.VISIBLE);
		DiscoverSearchHistory fragment = DiscoverSearchHistory.newInstance(false);
		fragment.setListener(this);
		showFragment(fragment, DiscoverSearchHistory.class.toString());
	}

	// Keeps at most 10 comma-separated keywords, newest first and without duplicates.
	private void saveSearchHistory(String keyword) {
		Log.i("Discover", "add search history:" + keyword);

		SharedPreferences prefs = getActivity().getSharedPreferences("discover_people_search_history",
				Context.MODE_PRIVATE);
		String value = prefs.getString("discover_people_search_history", null);
		if (value != null) {
			String[] histories = value.split(",");
			if (histories != null && histories.length > 0) {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < histories.length; i++) {
					if (!keyword.equals(histories[i])) {
						list.add(histories[i]);
					}
				}
				// For a stored "a,b,c" and keyword "b", the loop keeps [a, c], this insert gives
				// [b, a, c], and "b,a,c" is saved.
				list.add(0, keyword);
				// The stored list holds at most 10 and one keyword is added, so a single removal
				// from the end keeps the limit.
				if (list.size() > 10) {
					list.remove(list.size() - 1);
				}
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < list.size(); i++) {
					builder.append(list.get(i));
					if (i < list.size() - 1) {
						builder.append(",");
					}
				}
				prefs.edit().putString("discover_people_search_history", builder.toString()).commit();
			}
		} else {
			// The first search is stored on its own, with no separator.
			prefs.edit().putString("discover_people_search_history", keyword).commit();
		}
	}

	/**
	 * Only visibility changes and the child fragment stays in place; callers reset isSearching and
	 * swipe-back themselves.
	 */
	private void hideSearchResults() {
		listView.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.GONE);
		searchView.setCancelButtonVisibility(View.GONE);
	}

	private void showSearchResults(String keyword) {
		DiscoverSearchPeople fragment = DiscoverSearchPeople.newWithKeyword(keyword);
		fragment.setLoading(true);
		showFragment(fragment, DiscoverSearchPeople.class.toString());
	}

	/**
	 * followings is reset to an empty list before the read, and the read runs only when the
	 * following cache reports data, with a FollowingLoadCallback bound to this fragment.
	 */
	private void loadFollowingCache() {
		followings = new ArrayList<XGFollowing>();
		if (CacheApis.getFollowingCache().hasCache())
			CacheApis.getFollowingCache().read(new FollowingLoadCallback(this));
	}

	/**
	 * While followings is empty, a call only starts a cache load and shows nothing for this
	 * keyword. filteredUsers is reused and cleared each time, and when nothing matches, the
	 * current child fragment stays as it is.
	 */
	private void filterFollowings(String keyword) {
		if (followings != null && followings.size() > 0) {
			if (filteredUsers == null) {
				filteredUsers = new ArrayList<XGUser>();
			} else {
				filteredUsers.clear();
			}
			for (XGFollowing local : followings) {
				if (CommonUtils.matchesSearch(local.user, keyword)) {
					filteredUsers.add(local.user);
				}
			}
			if (filteredUsers.size() > 0) {
				Users users = new Users();
				users.users = filteredUsers;
				DiscoverSearchPeople fragment = DiscoverSearchPeople.newWithUsers(users);
				showFragment(fragment, DiscoverSearchPeople.class.toString());
			}
		} else {
			loadFollowingCache();
		}
	}

	/**
	 * Acts only when the adapter is empty and the fragment is attached; the lookup also registers
	 * this as the views' click listener.
	 */
	final void hideEmptyViews() {
		if (friendAdapter.isEmpty() && isAdded()) {
			View emptyIcon = findClickableView(R.id.friend_empty_icon);
			if (emptyIcon != null) {
				emptyIcon.setVisibility(View.GONE);
			}
			View emptyText = findClickableView(R.id.friend_empty_text);
			if (emptyText != null) {
				emptyText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Uses the application's preferences rather than the activity's, so it works in onDestroy
	 * after the activity is gone.
	 */
	private void saveRuleType() {
		SharedPreferences spf = XGApplication.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE);
		spf.edit().putInt("rule_type", ruleType).commit();
	}

	private int loadRuleType() {
		SharedPreferences spf = XGApplication.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE);
		return spf.getInt("rule_type", 0);
	}

	public View findClickableView(int resId) {
		return findClickableView(resId, true);
	}

	/**
	 * Searches the container set in createContentView, so it is usable only after that; it returns
	 * null for an absent id and registers this as listener only when clickable is true.
	 */
	public View findClickableView(int resId, boolean clickable) {
		View view = container.findViewById(resId);
		if (view != null && clickable) {
			view.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_friend_list, group, false);
		container = (ViewGroup) view.findViewById(R.id.container);
		return view;
	}

	@Override
	public void onKeywordSelected(String keyword) {
		KeyboardUtil.hideKeyboard(getActivity(), searchView.getWindowToken());
		setSearchText(keyword);
		performSearch(keyword);
	}

	/**
	 * An empty keyword goes back to the history page; any other keyword is saved to history before
	 * its results are shown.
	 */
	public void performSearch(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			DiscoverSearchHistory fragment = DiscoverSearchHistory.newInstance(false);
			fragment.setListener(this);
			showFragment(fragment, DiscoverSearchHistory.class.toString());
		} else {
			saveSearchHistory(keyword);
			showSearchResults(keyword);
		}
	}

	public void setSearchText(String keyword) {
		searchView.setSearchContent(keyword);
	}

	/**
	 * With ADJUST_NOTHING the keyboard covers the layout instead of resizing it.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected int getSoftInputMode() {
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;

	}

	@Override
	public void onActivityResult(int requestCode, int resultcode, Intent data) {
		super.onActivityResult(requestCode, resultcode, data);
		if (this.ssoHandler != null)
			this.ssoHandler.authorizeCallBack(requestCode, resultcode, data);
	}

	@Override
	protected boolean onBackPressed() {
		boolean handled = true;
		if (isSearching) {
			searchView.setSearchContent("");
			hideSearchResults();
			this.isSearching = false;
			setSwipeBackEnabled(true);
		} else {
			handled = super.onBackPressed();
		}
		return handled;
	}

	@Override
	public void onCancelSearch() {
		hideSearchResults();
		this.isSearching = false;
		setSwipeBackEnabled(true);
	}

	@Override
	public void onClick(View v) {
		CommonUtils.disableClickTemporarily(v);
		switch (v.getId()) {
		case R.id.common_btn_left:
			finish();
			break;
		case R.id.invite_container:
			IntentRouter.openInviteFriend(this, InvitationPlatform.MOBILE);
			break;
		// When not signed in, login starts with this fragment as the binding listener, and
		// updateBindingStatus opens the invite once it succeeds; when signed in, the invite opens
		// at once.
		case R.id.weibo:
			if (!CurrentUserApis.isSigninSinaWeibo()) {
				this.ssoHandler = ShareApis.doSinaWeiboLoginAction((BaseActivity) getActivity(), this);
			} else {
				IntentRouter.openInviteFriend(this, InvitationPlatform.SINA);
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		saveRuleType();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateFriendCounts();

		DiscoverSearchPeople fragment = (DiscoverSearchPeople) getChildFragmentManager().findFragmentByTag(
				DiscoverSearchPeople.class.toString());
		if (fragment != null) {
			fragment.refreshList();
		}

		initTitleBar();
		if (friendAdapter != null && !friendAdapter.isEmpty()) {
			friendAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollHelper == null){
			scrollHelper = new ListViewOnScrollHelper(this);
		}
		scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
	@Override
	public void onSearchContentChanged(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			DiscoverSearchHistory fragment = DiscoverSearchHistory.newInstance(false);
			fragment.setListener(this);
			showFragment(fragment, DiscoverSearchHistory.class.toString());
		} else {
			filterFollowings(keyword);
		}
	}

	@Override
	public void onSearchViewClick() {
		if (!isSearching) {
			showSearchHistoryPage();
			isSearching = true;
		}
	}

	@Override
	public void onStartSearch(String keywordString) {
		if (!TextUtils.isEmpty(keywordString)) {
			performSearch(keywordString);
		} else {
			DiscoverSearchHistory fragment = DiscoverSearchHistory.newInstance(false);
			fragment.setListener(this);
			showFragment(fragment, DiscoverSearchHistory.class.toString());
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		header = (CommonHeader) findClickableView(R.id.header);
		searchLayout = findClickableView(R.id.search_container, false);
		searchView = (SearchView) findClickableView(R.id.search_view, false);
		searchView.setActionListener(this);
		listView = (PullToRefreshListView) findClickableView(R.id.list);
		contentView = view.findViewById(R.id.content_view);
		initListHeader();
		updateFriendCounts();
	}

	@Override
	public void updateBindingStatus() {
		if (CurrentUserApis.isSigninSinaWeibo()) {
			IntentRouter.openInviteFriend(this, InvitationPlatform.SINA);
		}
	}


}
