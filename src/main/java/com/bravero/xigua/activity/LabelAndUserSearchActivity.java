/*
 * A two-page search screen: labels on page 0 and users on page 1, held in a ViewPager under a tab
 * bar with a sliding indicator. onCreate calls onMoreClicked, which builds the search view, the
 * two page views and the tabs, sets the pager adapter and listeners, and finds both search
 * fragments in the layout. Search view callbacks store the keyword and send it to whichever page
 * is showing. Page 0 selects the label tab and forwards the text to the label fragment; any other
 * page selects the user tab and runs the user fragment's search. Cancelling the search finishes
 * the activity.
 */
package com.bravero.xigua.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.LabelSearchFragment;
import com.bravero.xigua.fragment.UserSearchFragment;
import com.bravero.xigua.uiwidget.SearchView;
import com.bravero.xigua.uiwidget.SearchView.SearchViewActionListener;
import com.bravero.xigua.util.ScreenUtils;

import java.util.ArrayList;

public class LabelAndUserSearchActivity extends BaseActivity implements SearchViewActionListener
{
    TextView labelTab;
    TextView userTab;
    private View interestedPage;
    private SearchView searchView;
    private RelativeLayout tabBar;
    private View indicator;
    private View userPage;
    private RelativeLayout userTabContainer;
    private RelativeLayout labelTabContainer;
    /**
     * The last search text, saved by onSearchContentChanged.
     */
    String keyword;
    ViewPager pager;
    /**
     * The pages in index order: interestedPage at 0 and userPage at 1. searchCurrentPage relies on
     * this order.
     */
    ArrayList<View> pageViews;
    private UserSearchFragment userSearchFragment;
    private LabelSearchFragment labelSearchFragment;
    
    final void searchCurrentPage(int indexPage, String content)
    {
        // A null query becomes an empty string, so neither fragment ever receives null.
        if (content == null)
        {
            content = "";
        }
        // Only index 0 counts as the label page. Every other index, including values beyond 1,
        // goes to the user page.
        if (indexPage == 0)
        {
            showLabelTab();
            labelSearchFragment.onSearchTextChanged(content);
        }
        else
        {
            showUserTab();
            userSearchFragment.search(content);
        }
    }
    
    private void onMoreClicked()
    {
        // The page views must be inflated before they are added to pageViews below, and the tabs
        // must exist before the pager listener switches between them.
        initSearchView();
        initUserPage();
        initLabelPage();
        initTabs();
        pager = (ViewPager)findViewById(R.id.view_pager);
        pageViews = new ArrayList<View>();
        pageViews.add(interestedPage);
        pageViews.add(userPage);
        // LabelPagerAdapter and PageChangeListener both receive this activity and share its
        // pageViews list and tab methods.
        pager.setAdapter(new LabelPagerAdapter(this));
        pager.setOnPageChangeListener(new PageChangeListener(this));
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragments are declared in the activity layout and found by their ids, so these
        // lookups work right after setContentView.
        userSearchFragment = (UserSearchFragment)fragmentManager.findFragmentById(R.id.fragment_user);
        labelSearchFragment = (LabelSearchFragment)fragmentManager.findFragmentById(R.id.fragment_interested_people);
    }
    
    private void initSearchView()
    {
        searchView = (SearchView)findViewById(R.id.searchview);
        searchView.setRealTimeSearch(false);
        searchView.setActionListener(this);
        searchView.getSearchEditText().setHint(R.string.search_label_hint);
        searchView.setCancelButtonVisibility(View.VISIBLE);
    }
    
    @SuppressLint("InflateParams")
    private void initLabelPage()
    {
        interestedPage = LayoutInflater.from(this).inflate(R.layout.layout_label_search, null);
    }
    
    @SuppressLint("InflateParams")
    private void initUserPage()
    {
        userPage = LayoutInflater.from(this).inflate(R.layout.layout_user_page, null);
    }
    
    private void initTabs()
    {
        tabBar = (RelativeLayout)findViewById(R.id.tab_host);
        labelTab = (TextView)tabBar.findViewById(R.id.interested_people_tab);
        // The label tab starts selected, matching page 0 being the pager's first item.
        labelTab.setSelected(true);
        userTab = (TextView)tabBar.findViewById(R.id.more_user_tab);
        indicator = tabBar.findViewById(R.id.indicator);
        labelTabContainer = (RelativeLayout)tabBar.findViewById(R.id.tab_container);
        userTabContainer = (RelativeLayout)tabBar.findViewById(R.id.more_user_tab_container);
        labelTabContainer.setOnClickListener(new FirstTabClickListener(this));
        userTabContainer.setOnClickListener(new SecondTabClickListener(this));
        resizeIndicator();
    }
    
    private void resizeIndicator()
    {
        int width = ScreenUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)indicator.getLayoutParams();
        // The indicator is half the screen wide, one tab's width. On a 1080-pixel screen it is 540
        // pixels.
        layoutParams.width = width / 2;
        indicator.setLayoutParams(layoutParams);
        // The indicator is hidden here. The tab methods still animate its X position.
        indicator.setVisibility(View.GONE);
    }
    
    final void showLabelTab()
    {
        searchView.getSearchEditText().setHint(R.string.search_label_hint);
        labelTab.setSelected(true);
        userTab.setSelected(false);
        // Moves the indicator to the left half over 300 ms and switches the hint back to label
        // search.
        ObjectAnimator anim = ObjectAnimator.ofFloat(indicator, "X", 0);
        anim.setDuration(300);
        anim.start();
    }
    
    final void showUserTab()
    {
        searchView.getSearchEditText().setHint(R.string.search_user_hint);
        labelTab.setSelected(false);
        userTab.setSelected(true);
        int width = ScreenUtils.getScreenWidth(this);
        // Moves the indicator to width / 2, for example 540 on a 1080-pixel screen, which is the
        // start of the right-hand tab.
        ObjectAnimator anim = ObjectAnimator.ofFloat(indicator, "X", width / 2);
        anim.setDuration(300);
        anim.start();
    }
    
    @Override
    public void onCancelSearch()
    {
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_user_search);
        onMoreClicked();
    }
    
    @Override
    public void onSearchContentChanged(String content)
    {
        keyword = content;
        // The query goes to the page the pager is showing, so switching tabs does not resend the
        // query by itself.
        searchCurrentPage(pager.getCurrentItem(), content);
    }
    
    @Override
    public void onSearchViewClick()
    {
    }
    
    @Override
    public void onStartSearch(String query)
    {
        // Starting a search is handled the same way as a change in content.
        onSearchContentChanged(query);
    }
}
