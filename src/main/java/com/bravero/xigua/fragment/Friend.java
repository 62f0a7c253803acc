/*
 * Hosts two pages, a message view and a news view, in a ViewPager with a pair of tab headers and
 * an unread badge. onCreateView inflates the layout, registers with CurrentUserApis, then builds
 * the tabs, both page views and the pager in that order, and finally loads message data and
 * refreshes the badge. Activity results, resume, scroll-to-top and push intents go to whichever
 * page's tab is selected, so the two tabs' selected flags are the shared switch. Observer
 * notifications and refreshBadge both recompute the badge, and onDestroy unregisters the observer
 * and cancels this fragment's HTTP requests.
 */
package com.bravero.xigua.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.fragment.lib.FragmentStackFragment;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.CurrentUserApis.CurrentUserObserver;
import com.bravero.xigua.uiwidget.FriendMessageView;
import com.bravero.xigua.uiwidget.FriendNewsView;

import java.util.ArrayList;
import java.util.List;

public class Friend extends FragmentBase implements View.OnClickListener,CurrentUserObserver {
	
	RelativeLayout messageTab;
	RelativeLayout newsTab;
	
    private FriendMessageView messageView;
    private FriendNewsView newsView;

    ViewPager viewPager;
    List<View> pageViews;

    private ImageView unreadBadge;


    /**
     * Both page views must exist before setupViewPager, because it copies messageView and newsView
     * into pageViews; with the calls reordered the pager list would hold nulls.
     */
    private void setupViews(View contentView){
    	bindTabs(contentView);
    	initMessageView();
    	initNewsView();

    	setupViewPager(contentView);
    }

    private void bindTabs(View contentView){
    	View tabsContainer = contentView.findViewById(R.id.friend_tabs_container);

		unreadBadge = (ImageView)tabsContainer.findViewById(R.id.friend_tab_unread);
		messageTab = (RelativeLayout) tabsContainer.findViewById(R.id.friend_message_tab);
		// The message tab starts selected to match pager item 0; onActivityResult, scrollToTop,
		// onResume and the badge all read this flag.
		messageTab.setSelected(true);

		newsTab = (RelativeLayout)tabsContainer.findViewById(R.id.friend_news_tab);

		messageTab.setOnClickListener(new FriendTabClickListener(this));
		newsTab.setOnClickListener(new NewsTabClickListener(this));
    }

    private void setupViewPager(View contentView){
    	viewPager = (ViewPager)contentView.findViewById(R.id.friend_viewpager);
    	// Index 0 holds the message page and index 1 the news page, so setCurrentItem(0) opens on
    	// messages.
    	pageViews = new ArrayList<View>();
    	pageViews.add(messageView);
    	pageViews.add(newsView);

    	viewPager.setAdapter(new FriendPagerAdapter(this));
    	viewPager.setCurrentItem(0);
    	viewPager.setOnPageChangeListener(new FriendPageChangeListener(this));

    }
    private void initNewsView(){
    	newsView=new FriendNewsView(this.getActivity());
    	newsView.setFragment(this);
    }
    private void initMessageView(){
        messageView = new FriendMessageView(this.getActivity());
        messageView.setFragment(this);
        // Only the message view loads its data up front; the news view loads when showNewsTab
        // runs.
        messageView.initData();
    }

	
	/**
	 * Holds this fragment from onCreateView until onDestroyView clears it.
	 */
	private static Friend currentFriend=null;


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
    }
    
    /**
     * Each show method sets one tab flag and clears the other, keeping at most one selected for
     * the routing in onActivityResult and scrollToTop.
     */
    final void showMessageTab(){
    	messageTab.setSelected(true);
    	newsTab.setSelected(false);
    	messageView.showViewAccordingToData();
    	messageView.onResume();
    }

    final void showNewsTab(){
    	messageTab.setSelected(false);
    	newsTab.setSelected(true);
        newsView.loadData();
    }

	@Override
	public void notifyChange() {
		this.updateUnreadBadge();
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result goes to the page whose tab is selected; the superclass sees it only when
		// neither flag is set.
		if(messageTab.isSelected()){
			messageView.onActivityResult(requestCode, resultCode, data);
		}else if(newsTab.isSelected()){
			newsView.onActivityResult(requestCode, resultCode, data);
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.friend_tabs_container:
			scrollToTop();//点击顶部返回到顶部
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		currentFriend=this;
		View contentView = inflater.inflate(R.layout.friend, container, false);
		CurrentUserApis.registerObserver(this);
		this.setupViews(contentView);

		// Runs after setupViews because it calls into messageView and reads unreadBadge.
		refreshData();
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		CurrentUserApis.unregisterObserver(this);
		HttpRequestManager.cancelForFragment(this,true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		currentFriend=null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("friend", "Friend:onNewIntent");
		String friendTab = intent.getStringExtra("friend_tab");
		// "friend_tab_news" switches to the news tab if needed and forwards the intent;
		// "friend_tab_message" goes through processFromPush; a missing or other value is ignored.
		if(!TextUtils.isEmpty(friendTab) && friendTab.equals("friend_tab_news")){
			if(!newsTab.isSelected()){
				newsTab.performClick();
			}
			newsView.onNewIntent(intent);
		}else if(!TextUtils.isEmpty(friendTab) && friendTab.equals("friend_tab_message")){
			this.processFromPush();
		}
	}
	
	 private void refreshData(){
         messageView.loadData();
	   	 this.refreshBadge();
	 }

	@Override
	public void onPause() {
		super.onPause();
        messageView.dismissCommentDialog();
        messageView.updateFollowingDataToCache();
	}

    public void updateUnreadBadge(){
		int unreadNum = CurrentUserApis.getCurrentUser().unReadNotificationCount;
		if(unreadNum>100){
			unreadNum=99;
	    }
		// Visibility depends only on whether the count is at least 1; INVISIBLE keeps the badge's
		// layout space.
		if(unreadNum<1){
			unreadBadge.setVisibility(View.INVISIBLE);
		}else{
			unreadBadge.setVisibility(View.VISIBLE);
		}
		// The badge's selected state mirrors the message tab, so its look follows the active tab.
		unreadBadge.setSelected(messageTab.isSelected());
	}

    @Override
	public void onResume() {
	   	 // messageView.onResume runs only when the enclosing stack tab is showing and the message
	   	 // tab is selected, while notifyDataSetChanged runs on every resume.
	   	 if(getParentFragment() instanceof FragmentStackFragment){
				FragmentStackFragment fragmentStackFragment = (FragmentStackFragment)(getParentFragment());
				if(fragmentStackFragment.isTabSelected() && messageTab.isSelected()){
					messageView.onResume();
				}
		 }
	   	 messageView.notifyDataSetChanged();
         super.onResume();

	}

	@Override
	public void scrollToTop() {
		if (messageTab.isSelected()) {
			messageView.scrollToTop();
		} else if (newsTab.isSelected()) {
			newsView.scrollToTop();
		}
	}

	
    /**
     * 来自推送 直接显示消息tab 会选中
     */
    public void processFromPush(){
    	Log.d("friend","Friend:processFromPush");
		messageTab.performClick();
		this.scrollToTop();
    }
	
    public void refreshBadge(){
    	this.updateUnreadBadge();
    }
}
