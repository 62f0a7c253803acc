/*
 * Shows a user list of one of three kinds, chosen by the "find_frineds_type" argument: null gives
 * latest joined users, "fans" gives followers and "follows" gives followings. The root view is
 * held in a static field and reused while the Context matches. onPause saves the scroll position
 * and detaches the root, and onResume, for the top fragment, reattaches it, sets the list up again
 * and restores the position. The adapter is built once with a loader, loads its first page and
 * pages in more near the end of the list. When it holds no rows, an empty view replaces the list
 * and shows either a retry control or a message.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.adapter.UserInfoAdapter;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.holder.UserInfoItemViewHolder.UserInfoViewHolderListener;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper.OnScrollUpDownListener;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.pool.EntityPool;

import java.net.UnknownHostException;

public class FindNewFriend extends FragmentBase implements View.OnClickListener, AbsListView.OnScrollListener, UserInfoViewHolderListener,
		OnScrollUpDownListener {

	/**
	 * Shared by every instance: onCreateView makes it when absent or when its Context differs, and
	 * onDestroy clears it under the conditions checked there.
	 */
	private static View cachedRootView = null;
	private CommonHeader header;
	private ViewGroup container;
	private PullToRefreshListView listView;

	private View emptyView;
	private TextView emptyText;
	private TextView emptyHint;
	private ImageView emptyIcon;

	UserInfoAdapter adapter;
	String userId;
	String friendsType;
	private ListViewOnScrollHelper scrollHelper;
	/**
	 * Captured in onPause and passed to setSelectionFromTop in onResume.
	 */
	private int savedFirstPosition, savedScrollY;
	private ListDataManager userLoader;
	private final String largePageSize = "200";
	private final String smallPageSize = "20";
	/**
	 * More rows are requested once leftItems in loadMore is at most this.
	 */
	private final int prefetchThreshold = 5;
	/**
	 * loadMore skips adapter.loadMore while this is true.
	 */
	boolean isLoadingMore = false;
	boolean hasError;

	@Override
	protected CommonHeader getHeader() {
		return this.header;
	}

	@Override
	protected ListView getListViewForHeader() {
		return listView.getRefreshableView();
	}

	/**
	 * Any type other than null, "fans" or "follows" leaves userLoader null.
	 */
	private void createUserLoader() {
		if (friendsType == null) {
			userLoader = new LatestJoinedDataLoader(this, true);
		} else if (friendsType.equals("fans")) {
			userLoader = new FollowersDataLoader(this, true);
		} else if (friendsType.equals("follows")) {
			userLoader = new FollowingsDataLoader(this, true);
		}

	}

	/**
	 * A null error or an UnknownHostException shows retry, a message equal to the
	 * no_active_network string shows the plain empty message, and any other error shows retry.
	 */
	void showErrorState(Throwable error) {
		if (error == null || error instanceof UnknownHostException) {
			showEmptyState(true);
		} else {
			String networkError = getString(R.string.no_active_network);
			if (networkError.equals(error.getMessage())) {
				showEmptyState(false);
			} else {
				showEmptyState(true);
			}
		}
	}

	/**
	 * Does nothing while the adapter has rows. Retry mode cancels the icon animation started by a
	 * retry click and makes the text clickable; otherwise the message depends on the list type and
	 * on whether it belongs to the current user.
	 */
	void showEmptyState(boolean showRetry) {
		if (adapter.getCount() <= 0) {
			emptyHint.setVisibility(View.GONE);
			if (showRetry) {
				emptyIcon.setVisibility(View.VISIBLE);

				Animation anim = emptyIcon.getAnimation();
				if (anim != null) {
					anim.cancel();
				}

				emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_retry_btn_bg, 0, 0);
				emptyText.setText(getString(R.string.app_click_to_retry));
				emptyText.setClickable(true);
			} else {

				emptyIcon.setVisibility(View.GONE);
				emptyText.setClickable(false);
				emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_empty, 0, 0);

				// Only the follows branch for the current user makes emptyHint visible; this
				// branch sets its text while it stays hidden.
				if (friendsType != null && friendsType.equals("fans")) {

					if (isCurrentUser()) {
						emptyHint.setText(R.string.no_fans);
						emptyText.setText(getString(R.string.empty_list_hint3));
					} else {

						emptyText.setText(getString(R.string.empty_list_hint2));
					}

				} else if (friendsType != null && friendsType.equals("follows")) {

					if (isCurrentUser()) {
						emptyHint.setVisibility(View.VISIBLE);
						emptyHint.setText(R.string.not_following);
						emptyText.setText(getString(R.string.empty_list_hint));
					} else {
						emptyText.setText(getString(R.string.empty_list_hint1));
					}

				} else {

					emptyText.setText(getString(R.string.no_joint_friend));
				}
			}

			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * userId is null when no arguments were given, and then the result is false.
	 */
	final boolean isCurrentUser() {
		String currentUserId = CurrentUserApis.getCurrentUserId();
		return currentUserId.equals(userId);
	}

	/**
	 * Arguments are read on every call, but the loader and adapter are created, and the first load
	 * started, only once; later calls from onResume rebind the same adapter and listeners.
	 */
	private void setupList() {
		if (getArguments() != null) {
			userId = getArguments().getString("id");
			friendsType = getArguments().getString("find_frineds_type");
		}
		if (adapter == null) {
			createUserLoader();
			adapter = new UserInfoAdapter(getActivity(), this, this, userLoader);
			if (friendsType != null && friendsType.equals("fans")) {
				adapter.setShowFollower(true);
			}
			adapter.setCancelFollowEnabled(isCurrentUser());
			adapter.loadData();
		}

		listView.setAdapter(adapter);

		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new FindNewFriendItemClickListener(this));

	}

	/**
	 * Another user's title is built with the nickname of that user from EntityPool; a null type
	 * gives the new-friends title.
	 */
	private void updateTitle() {
		XGUser user = EntityPool.getUser(userId);
		if (friendsType == null) {
			header.getTitleTextView().setText(R.string.new_friends);
		} else if (friendsType.equals("fans")) {
			if (CurrentUserApis.getCurrentUserId().equals(userId)) {
				header.getTitleTextView().setText(getString(R.string.title_my_fans));
			} else {
				header.getTitleTextView().setText(getString(R.string.title_user_fans, user.nickname));
			}
		} else if (friendsType.equals("follows")) {

			if (CurrentUserApis.getCurrentUserId().equals(userId)) {
				header.getTitleTextView().setText(getString(R.string.title_my_follows));
			} else {
				header.getTitleTextView().setText(getString(R.string.title_user_follows, user.nickname));
			}
		}
		header.getRightContainer().setVisibility(View.GONE);
		header.getLeftButton().setOnClickListener(this);
	}

	/**
	 * notifyDataSetChanged runs after the visibility swap in both cases.
	 */
	final void refreshListVisibility() {
		if (adapter.getCount() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	public View findClickableView(int resId) {
		return findClickableView(resId, true);
	}

	/**
	 * Searches the static cached root rather than the container passed to onCreateView.
	 */
	public View findClickableView(int resId, boolean clickable) {
		View view = cachedRootView.findViewById(resId);
		if (view != null && clickable) {
			view.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.disableClickTemporarily(v);

		switch (v.getId()) {
		case R.id.common_btn_left:
			finish();
			break;
		// The hint opens the camera for a fans list and the find-friend screen for any other type.
		case R.id.hint_text:
			if (friendsType != null && friendsType.equals("fans")) {
				IntentRouter.openCameraDefault(getActivity());
			}else {
				IntentRouter.openFindFriend(this);
			}
			break;
		case R.id.empty_text:
			// The loading animation started here is cancelled by showEmptyState if the reload ends
			// empty with retry.
			emptyIcon.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.common_loading_anim));
			adapter.loadData();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
		if (cachedRootView == null || cachedRootView.getContext() != inflater.getContext()) {
			cachedRootView = inflater.inflate(R.layout.friend_similar_list, null, false);
		}
		this.container = group;
		return cachedRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HttpRequestManager.cancelForFragment(this, true);
		if (getActivity() != null && getActivity().isFinishing() && cachedRootView != null
				&& cachedRootView.findViewById(R.id.user_list) == listView) {
			cachedRootView = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		savedFirstPosition = listView.getRefreshableView().getFirstVisiblePosition();
		View v = listView.getRefreshableView().getChildAt(0);
		savedScrollY = (v == null) ? 0 : v.getTop();
		Log.d("tag", savedScrollY + "mScrollY");
		detachRootView(cachedRootView);
	}

	@Override
	public void onRefreshView() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (isStackTopFragment()) {
			if (cachedRootView.getParent() == null) {
				if (container.getChildCount() > 0) {
					container.removeView(cachedRootView);
				}
				container.addView(cachedRootView);
				findClickableView(R.id.empty_text);
				findClickableView(R.id.hint_text);

				setupList();
				refreshListVisibility();
				listView.getRefreshableView().setSelectionFromTop(savedFirstPosition, savedScrollY);
			}
			updateTitle();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollHelper == null) {

			scrollHelper = new ListViewOnScrollHelper(this);
		}
		scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		loadMore(firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Uses the adapter's count, not totalItemCount. With firstVisibleItem 10, visibleItemCount 8
	 * and 20 rows, lastVisibleItem is 16 and leftItems is 4, at most prefetchThreshold, so more
	 * rows are requested. The result is always false.
	 */
	private boolean loadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int dataCount = adapter.getCount();
		if (dataCount == 0) {
			return false;
		}
		int lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
		int leftItems = dataCount - lastVisibleItem;
		if (leftItems <= prefetchThreshold) {
			if (!isLoadingMore) {
				adapter.loadMore();
			}
		}
		return false;
	}

	@Override
	public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		header = (CommonHeader) findClickableView(R.id.header);
		listView = (PullToRefreshListView) findClickableView(R.id.user_list);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		emptyView = findClickableView(R.id.empty_view);
		emptyText = (TextView) findClickableView(R.id.empty_text);
		emptyIcon = (ImageView) findClickableView(R.id.empty_icon);
		emptyHint = (TextView) findClickableView(R.id.hint_text);
		emptyView.setVisibility(View.GONE);
		setupList();

	}

}
