/*
 * Lists a user's friends from one invitation platform, phone contacts or Sina Weibo, chosen by the
 * "platform" argument, and lets the user search, jump by letter and invite. onViewCreated binds
 * views, builds the adapter over displayItems and calls loadFriends, which reads the contact cache
 * for phone contacts and requests invitations through loader and listener helpers; results reach
 * populateList or handleLoadError. Search mode gives the adapter filtered unregisteredFriends or
 * an empty list and hands it displayItems again on exit. Invites go through the Weibo API or an
 * SMS screen, and onInviteFinished marks pendingInvitee as invited.
 */
package com.bravero.xigua.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.bravero.xigua.R;
import com.bravero.xigua.adapter.InviteFriendsAdapter;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.fragment.lib.SwipeBackFragment;
import com.bravero.xigua.holder.UserInfoItemViewHolder.UserInfoViewHolderListener;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.models.XGUnregisteredFriend;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.InviteApis;
import com.bravero.xigua.models.api.InviteApis.InvitationPlatform;
import com.bravero.xigua.models.api.ShareApis.SinaWeiboBindingStatusChangeListener;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper.OnScrollUpDownListener;
import com.bravero.xigua.uiwidget.SearchView;
import com.bravero.xigua.uiwidget.SearchView.SearchViewActionListener;
import com.bravero.xigua.uiwidget.XGSlideLetterBar.OnSlideListener;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.StatsTracker;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 邀请好友 
 */
public class InviteFriend extends SwipeBackFragment implements
	View.OnClickListener, 
	AbsListView.OnScrollListener,
	UserInfoViewHolderListener,
	SinaWeiboBindingStatusChangeListener,
	OnScrollUpDownListener,
	SearchViewActionListener,
	OnSlideListener{
	
	/**
	 * Set in createContentView; findView and findClickableView search it, so they work only after
	 * the content view exists.
	 */
	private View rootView;
	private CommonHeader header;
    private SearchView searchView;
	
	private PullToRefreshListView listView;
	
	private View headerView;
	private View emptyView;
	private TextView actionText;
	private ImageView loadingIcon;

	/**
	 * True from onSearchViewClick until onCancelSearch or a back press; while set, back leaves
	 * search instead of closing the screen.
	 */
	private boolean searchMode;

	/**
	 * Read from the arguments in setupList; many methods call platform.equals, so they rely on it
	 * being set by then.
	 */
	InviteApis.InvitationPlatform platform;

	/**
	 * When present, it is handed every activity result in onActivityResult.
	 */
	SsoHandler ssoHandler;
        
	/** 正在邀请的用户，邀请完成后标记为已邀请 */
	XGUnregisteredFriend pendingInvitee;
	
	InviteFriendsAdapter adapter;
	/**
	 * Mixes XGUser rows, String section headers and XGUnregisteredFriend rows. onSlide finds
	 * letter positions by matching the String entries or the first pinyin letter of friends.
	 */
	private List<Object> displayItems = new ArrayList<Object>(1);
	ArrayList<XGUnregisteredFriend> unregisteredFriends = new ArrayList<XGUnregisteredFriend>();
	List<XGUser> registeredUsers = new ArrayList<XGUser>();
	
	/**
	 * Shared empty list given to the adapter while the search box is blank.
	 */
	private List<?> emptyItems = new ArrayList<Object>(0);

	/**
	 * Page size sent with the first invitation request, which starts at offset "0".
	 */
	private final String pageSize = "20";
	
	private void setupList(){
		Bundle arguments = this.getArguments();
		if(null != arguments){
			// Platform is read before the adapter is built because the adapter takes it as an
			// argument.
			platform = (InvitationPlatform) arguments.get("platform");
		}
		this.searchView.setActionListener(this);
		setupSearchBar();
		adapter=new InviteFriendsAdapter(this,displayItems,platform);
		adapter.setClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
    }

	private void searchFriends(String query) {
		// The query is trimmed and lowercased with Locale.US so it compares with the lowercased
		// pinyin and alias in matchesQuery; an empty result hands displayItems back to the
		// adapter.
		query = query.trim().toLowerCase(Locale.US);
		if (TextUtils.isEmpty(query) || null == unregisteredFriends) {
			adapter.setItems(displayItems);
			return;
		}
		List<XGUnregisteredFriend> matchedFriends = new ArrayList<XGUnregisteredFriend>();
		for (XGUnregisteredFriend friend : unregisteredFriends) {
			if (this.matchesQuery(friend, query)) {
				matchedFriends.add(friend);
			}
		}

		// 设置查询结果
        int resultCount = matchedFriends.size();
        // Zero matches removes the count header and any match shows or updates it; the adapter
        // then holds only the matches, and updateListVisibility shows the empty view when there
        // are none.
        if(resultCount==0){
        	this.removeResultHeader();
        }else{
            showSearchResultCount(resultCount);
        }
        adapter.setItems(matchedFriends);
        updateListVisibility();
	}

	/**
	 * 处理加载出错的情况
	 * 针对框架返回的错误 进行转义 转化成我们自己期望的各种状态值
	 */
	void handleLoadError(Throwable error) {
		// Null or an unknown-host error gives the clickable reload state; an error whose message
		// equals the no-friends string gives the plain empty state; any other error also gives
		// reload.
		if (null == error || error instanceof UnknownHostException) {
			 showEmptyState(true);
		 } else {
			 String errorMsg = getString(R.string.no_friends_from_server_result);
			 if(errorMsg.equals(error.getMessage())){
				 showEmptyState(false);
			 }else{
				 showEmptyState(true);
			 }
		 }
	}

	void populateList(List<XGUnregisteredFriend> unregisteredFriendResult){
		// Registered users go first with no header string of their own; then the unregistered
		// header string and the friends sorted by the pinyin comparator, which onSlide uses to
		// find letters.
		displayItems.clear();
		boolean hasRegFriends = registeredUsers != null
				&& !registeredUsers.isEmpty();
		if (!hasRegFriends) {
			adapter.setShowChecked(false);
		} else {
			String registeredHeader = getStringSafe(R.string.HK_invite_by_contacts_registered_section_header);
			// The registered header is fetched only to test attachment: getStringSafe returns an
			// empty string when detached, and the method then stops with displayItems cleared and
			// the adapter not notified.
			if(TextUtils.isEmpty(registeredHeader)){
				return;
			}
			displayItems.addAll(registeredUsers);
			// Checked marks are shown only when registered users are present.
			adapter.setShowChecked(true);
		}
		if (null != unregisteredFriendResult && !unregisteredFriendResult.isEmpty()) {
            Collections.sort(unregisteredFriendResult,CommonUtils.unregisteredPinyinComparator());
			displayItems.add(getStringSafe(R.string.HK_invite_by_contacts_unregistered_section_header));
			displayItems.addAll(unregisteredFriendResult);
			// The bottom divider follows whether the unregistered section exists.
			adapter.setShowBottomDivider(true);
		} else {
			adapter.setShowBottomDivider(false);
		}
		adapter.notifyDataSetChanged();
	}
	
	private boolean matchesQuery(XGUnregisteredFriend friend, String query) {
		// Pinyin is checked before alias, and null or empty fields become empty strings. Example:
		// query "zh" matches pinyin "ZhangSan" once both are lowercased.
		String pinyin = (TextUtils.isEmpty(friend.pinyin)) ? "" : friend.pinyin.toLowerCase(Locale.US);
		if (pinyin.contains(query)) {
			return true;
		}
		String alias = (TextUtils.isEmpty(friend.alias)) ? "" : friend.alias.toLowerCase(Locale.US);
		return alias.contains(query);
	}
	
	private void setupSearchBar() {
		int color = getResources().getColor(R.color.text);
		int padding = (int) (getResources().getDimension(R.dimen.gap_general));
		int verticalPadding = (int) (getResources().getDimension(R.dimen.gap_medium));

        searchView.getSearchEditText().setTextColor(color);
        searchView.getSearchEditText().setHintTextColor(color);
        // The bar's height becomes twice gap_general; the clear button gets gap_general top
        // padding and gap_medium on its other sides.
        searchView.findViewById(R.id.search_layout).getLayoutParams().height = padding * 2;
        searchView.findViewById(R.id.search_clear_text).setPadding(verticalPadding, padding, verticalPadding, verticalPadding);
	}

	void updateFriendsCount(int count) {
		// Stores the count in the current user's field for this platform; a null platform leaves
		// both counts untouched.
		if (null != platform) {
			switch (platform) {
			case SINA:
				CurrentUserApis.getCurrentUser().weiboFriendsNum = count;
				break;
			case MOBILE:
				CurrentUserApis.getCurrentUser().mobileFriendsNum = count;
				break;
			}
		
		}

	}

	/**
	 * 空的提示区域显示为加载状态 或者是还没有数据状态
	 * @param isError：是加载失败了 还是正常状态
	 */
	void showEmptyState(boolean isError){
		// The error state shows the loading icon with any running animation cancelled, a
		// network-error drawable and reload text, and makes actionText clickable so onClick can
		// reload. The normal state hides the icon, disables the click and shows platform-specific
		// "no friends" text. Both show the empty view and hide the list.
		if(isError){
			loadingIcon.setVisibility(View.VISIBLE);
			Animation anim = loadingIcon.getAnimation();
			if(anim!=null){
				anim.cancel();
			}
			actionText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gift_network_error, 0, 0);
			actionText.setText(getString(R.string.list_empty_reload));

			actionText.setClickable(true);
			
		}else{
			actionText.setClickable(false);
			loadingIcon.setVisibility(View.GONE);
			actionText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.suite_free_shipping, 0, 0);
			if(platform.equals(InvitationPlatform.MOBILE)){
				actionText.setText(getStringSafe(R.string.HK_none_phone_friend_text));
			}else{
				actionText.setText(getStringSafe(R.string.HK_none_weibo_friend_text));
			}
		}
		
		emptyView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

	}
	
	private void updateTitle(){
		if(platform.equals(InvitationPlatform.MOBILE)){
	        this.header.getTitleTextView().setText(R.string.HK_friend_from_phone);
		}else{
			this.header.getTitleTextView().setText(R.string.HK_friend_from_weibo);
		}
        
        this.header.getRightContainer().setVisibility(View.GONE);
        this.header.getRightButton().setVisibility(View.GONE);
        this.header.getLeftButton().setOnClickListener(this);
	}
	
	@SuppressLint("InflateParams")
	private void showSearchResultCount(int count) {
		// The header is inflated once and reused for every later search.
		if (headerView == null) {
			headerView = LayoutInflater.from(getActivity()).inflate(R.layout.facebook_friends_results_header, null, false);
			View totalCommonFriends = headerView.findViewById(R.id.total_common_friends);
			totalCommonFriends.setVisibility(View.VISIBLE);
		}
		// Added only when the list holds exactly one header, so repeated searches do not stack
		// copies; removeResultHeader mirrors this by removing only when more than one is present.
		if(this.listView.getRefreshableView().getHeaderViewsCount()==1){
			this.listView.getRefreshableView().addHeaderView(headerView);
		}
		TextView countData = (TextView) headerView.findViewById(R.id.total_common_friends_count);
		countData.setText(getString(R.string.HK_hk_result_count, count));
	}

	/**
	 * 邀请结果的通知动作
	 * @param showResult 是否提示邀请成功
	 */
	private void onInviteFinished(boolean showResult) {
		// The friend whose invite was started is marked invited and the reference cleared, so the
		// next invite starts with no pending friend; notifyDataSetChanged redraws the row.
		if (null != pendingInvitee) {
			pendingInvitee.isInvite = true;
			pendingInvitee = null;
		}
		if (showResult) {
			CommonUtils.showToast(getString(R.string.invite_result_positive_reponse));
		}
		adapter.notifyDataSetChanged();

		return;
	}
	
	/**
	 * Returns an empty string when the fragment is not attached, since getString needs a Context;
	 * populateList treats that empty result as a signal to stop.
	 */
	private String getStringSafe(int resId) {
		if (this.isAdded()) {
			return getString(resId);
		}
		return "";
	}

	private void loadFriends() {

		this.showProgressLoading();
		// 先从缓存中获取数据
		if (platform.equals(InvitationPlatform.MOBILE)) {
			InviteFriendLoadCallback callback = new InviteFriendLoadCallback(this);
			CacheApis.getContactCache().read(callback);
			
		}
		HttpApiBase.ApiCountParamImpl param = new HttpApiBase.ApiCountParamImpl("0", null,
				pageSize);
		InviteFriendUnregisteredLoader loader = new InviteFriendUnregisteredLoader(this,
				ListLoadStyle.LOAD_DATA, new InviteFriendLoadListener(this));
		InviteApis.requestInvitations(platform, param, loader);

	}

	private void removeResultHeader(){
		if(headerView!=null && listView.getRefreshableView().getHeaderViewsCount()>1){
			listView.getRefreshableView().removeHeaderView(headerView);
		}
	}

	/**
	 * 根据数据量 设置空视图还是列表的状态 for 搜索
	 */
	final void updateListVisibility(){
		// Used after filtering: a non-empty adapter shows the list, otherwise the non-error empty
		// state, which also hides the list.
		if(adapter.getCount()>0){
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
			showEmptyState(false);
		}
	}

	
	private void inviteByPlatform(){
		// SINA sends through the invite API and MOBILE opens the SMS screen for pendingInvitee;
		// each first records its stats event.
		if(this.platform.equals(InvitationPlatform.SINA)){
			StatsTracker.trackEventEnd(getActivity(), "A36", "找朋友-新浪微博好友-邀请");
			this.inviteSinaFriends();
		}else if(this.platform.equals(InvitationPlatform.MOBILE)){
			StatsTracker.trackEventEnd(getActivity(), "A33", "找朋友-手机联系人-邀请");
			this.inviteMobileFriend();
		}
	}
	
	private void inviteSinaFriends() {
		InviteFriendApiDelegate delegate = new InviteFriendApiDelegate(this);
		InvitationPlatform invitePlatform = InvitationPlatform.SINA;
		InviteFriendArrayParam arrayParam = new InviteFriendArrayParam(this);
		this.showProgressLoading();
		InviteApis.inviteUsers(invitePlatform, arrayParam, delegate);
	}
	
	private void inviteMobileFriend(){
        // Only pendingInvitee is sent, so the caller sets it first, as onClick does for the invite
        // checkbox; the SMS outcome returns through onFragmentResult.
        ArrayList<XGUnregisteredFriend> invitees = new ArrayList<XGUnregisteredFriend>(1);
        invitees.add(pendingInvitee);
        IntentRouter.openSendSms(this,invitees);
	}
        
    final void onInviteSent() {
	   this.onInviteFinished(true);
	}

	public View findView(int viewId) {
		return findClickableView(viewId, true);
	}
	
	/**
	 * Looks up a view in rootView and, when isClickable is set, makes this fragment its click
	 * listener; an unknown id returns null and gets no listener.
	 */
	public View findClickableView(final int viewId, final boolean isClickable) {
		View rootView = this.rootView;
		View target = rootView.findViewById(viewId);
		if (null != target && isClickable) {
			target.setOnClickListener(this);
		}
		return target;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.invite_friends_layout, container,
				false);
		this.rootView = root;
		return root;
	}

	@Override
	protected CommonHeader getHeader() {
		return header;
	}

	@Override
	protected ListView getListViewForHeader() {
		return this.listView.getRefreshableView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != ssoHandler) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected boolean onBackPressed() {
        // In search mode, back clears the box, gives displayItems back to the adapter, re-enables
        // swipe back, hides cancel and the count header, and consumes the event.
        if(searchMode){
        	searchView.setSearchContent("");
        	// 退出搜索模式
        	searchMode = false;
            adapter.setItems(displayItems);
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            this.onSwipeBack(true);
        	searchView.setCancelButtonVisibility(View.GONE);
        	removeResultHeader();
            return true;
        }else{
        	return super.onBackPressed();
        }
	}
	
    /**
     * 取消搜索模式
     */
	@Override
	public void onCancelSearch() {
		searchMode = false;
        this.onSwipeBack(true);
    	searchView.setCancelButtonVisibility(View.GONE);
    	
    	 adapter.setItems(displayItems);
    	 this.removeResultHeader();
    	 
    	 this.updateListVisibility();
	}
	
	@Override
	public void onClick(View v) {
		CommonUtils.disableClickTemporarily(v);
		final int viewId = v.getId();
		switch (viewId) {
		case R.id.to_search_who:
			inviteByPlatform();
			break;
		case R.id.invite_checkbox:
            // The checkbox's tag holds the friend, which becomes pendingInvitee before
            // inviteByPlatform runs.
            pendingInvitee = (XGUnregisteredFriend)v.getTag();
			inviteByPlatform();
			// 无 break，继续执行下一分支
		case R.id.d_loading_finish_or_error:
			// A reload happens only while the empty view is showing: the loading animation
			// restarts and loadFriends runs again.
			if (null != loadingIcon && emptyView.getVisibility()==View.VISIBLE) {
				Animation atinAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.think_loading_anim);
				loadingIcon.startAnimation(atinAnim);
				loadFriends();
			}
			break;
		case R.id.common_btn_left:
            this.finish();
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        searchMode = false;
		HttpRequestManager.cancelForFragment(this, true);
	}
	
	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		super.onFragmentResult(requestCode, resultCode, data);
		// Request code 10010 with the SMS result flag true marks the invite done without a toast;
		// any other result changes nothing here.
		if ((requestCode == 10010) && (null != data)) {
			if (data.getBooleanExtra("invite_friend_by_sms_result_key", false)) {
                this.onInviteFinished(false);
                return;
            }
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onRefreshView() {
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onResume() {
		// 每次页面显示时都重新设置一下标题
		super.onResume();
        this.updateTitle();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The scroll helper is created on the first scroll callback with this fragment as its
		// up/down listener, and those handlers are empty.
		if(scrollHelper==null){
			scrollHelper=new ListViewOnScrollHelper(this);
		}
		scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollDown(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
	}
	
	@Override
	public void onScrollUp(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		
	}

	/**
	 * 获得搜索输入框变化的通知
	 * @param query：输入框内容
	 */
	@Override
	public void onSearchContentChanged(String query) {
		// A blank box empties the list and shows the non-error empty state rather than the full
		// list.
		if(query==null||TextUtils.isEmpty(query.trim())){
		   this.removeResultHeader();
		   adapter.setItems(emptyItems);
		   this.removeResultHeader();
		   
		   this.showEmptyState(false);

		}else{
		    searchFriends(query);
		}
	}

	private ListViewOnScrollHelper scrollHelper;

	/**
	 * 回车开始搜索
	 * @param query：输入框内容
	 */
	@Override
	public void onStartSearch(String query) {
		// Enter with a blank query is ignored; otherwise it filters the same way as typing.
		if(query==null||TextUtils.isEmpty(query.trim())){
			return;
		}
		searchFriends(query);
	}
	
	@Override
	public void onSearchViewClick() {
		// Entering search mode disables swipe back, shows cancel and empties the list until text
		// is typed; the stats event fires on every click, not only the first.
		if(!searchMode){
			searchMode = true;
			onSwipeBack(false);
			searchView.setCancelButtonVisibility(View.VISIBLE);
			adapter.setItems(emptyItems);
		}
		
		if(platform.equals(InvitationPlatform.MOBILE)){
			StatsTracker.trackEventEnd(getActivity(), "A34", "找朋友-手机联系人-搜索");
		}else if(platform.equals(InvitationPlatform.SINA)){
			StatsTracker.trackEventEnd(getActivity(), "A37", "找朋友-新浪微博好友-搜索");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.header = (CommonHeader) this.findView(R.id.header);
		this.listView =  (PullToRefreshListView)this.findView(R.id.listview);
		this.searchView = (SearchView)this.findView(R.id.search_bar);
		// 空 列表展示区域
		this.emptyView = this.findView(R.id.no_t_result_layout);
		// actionText gets this fragment as its click listener for reloads; loadingIcon is found
		// without one.
		this.actionText = (TextView)this.findClickableView(R.id.d_loading_finish_or_error,true);
		this.loadingIcon = (ImageView)this.findClickableView(R.id.d_loading_anim,false);

		// setupList reads platform, so the hint choice and loadFriends must follow it.
		this.setupList();
		if(platform.equals(InvitationPlatform.MOBILE)){
			searchView.setSearchHint(R.string.friend_search_from_phone);
		}else if(platform.equals(InvitationPlatform.SINA)){
			searchView.setSearchHint(R.string.friend_search_from_weibo);
		}
		this.loadFriends();

	}

	@Override
	public void updateBindingStatus() {
		// 就是被授权
		if (CurrentUserApis.isSigninSinaWeibo()) {
			IntentRouter.openInviteFriend(InviteFriend.this, InviteApis.InvitationPlatform.SINA);
		}
	}

	/**
	 * 被选择的分类导航
	 */
	@Override
	public void onSlide(String curLetter) {
		// Scrolls to the first String header equal to the letter, or the first friend whose
		// pinyin starts with it. With no match, the list stays where it is.
		for (int i = 0; i < displayItems.size(); i++) {
			Object object = displayItems.get(i);
			String item = null;
			if (object instanceof String) {
				item = (String) object;
			} else if (object instanceof XGUnregisteredFriend) {
				String pinyin = ((XGUnregisteredFriend) object).pinyin;
				if (!TextUtils.isEmpty(pinyin)) {
					// Only the first pinyin character is compared, ignoring case: pinyin "zhang"
					// gives "z", which matches the slide letter "Z". Header strings match only
					// when the whole string equals the letter.
					item = pinyin.substring(0, 1);
				}
			}
			if (item != null) {
				String nowLetter = curLetter;
				if (nowLetter.equalsIgnoreCase(item)) {
					this.listView.getRefreshableView().setSelection(i);
					return;
				}
			}
		}
	}

}
