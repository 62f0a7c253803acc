/*
 * A two-mode discovery screen. In Original mode it shows a child DiscoverPhotoContent. Tapping the
 * search bar switches to Search mode, which hides the photo area, attaches a DiscoverPagerAdapter
 * to the ViewPager and shows a people tab and a tags tab. The mode field drives applyMode and
 * adjustLayout, which restyle the search bar and tab strip. Choosing a tab, by click or by swiping
 * the pager, reruns the current search text against the fragment on the current page. Cancel, back
 * and goHome all leave Search mode, clear the state and hide the pager.
 */
package com.bravero.xigua.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.uiwidget.SearchView;
import com.bravero.xigua.uiwidget.SearchView.SearchViewActionListener;
import com.bravero.xigua.util.KeyboardUtil;

public class Discover extends FragmentBase
        implements SearchViewActionListener, ViewPager.OnPageChangeListener {

    public static boolean firstShow = true;
    /**
     * Starts as Original; applyMode, adjustLayout, onSearchTextChanged and onFragmentResult all
     * branch on it.
     */
    private DiscoverMode mode;
    private ViewPager contentPager;
    private int tabsHeight;
    private View tabsContainer;
    private RelativeLayout firstTabContainer;
    private RelativeLayout secondTabContainer;
    private View indicatorLeft;
    private View indicatorMiddle;
    private View indicatorRight;
    TextView firstTab;
    TextView secondTab;
    private SearchView searchView;
    private View searchIcon;
    private View photoContainer;
    /**
     * Keeps onSearchViewClick from entering Search mode again while it is already active; cancel,
     * back and scrollToTop reset it to false.
     */
    private boolean searchActive;
    private SearchType searchType;

    public Discover() {
        this.mode = DiscoverMode.Original;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.frag_discover, container, false);
        initViews(contentView);
        return contentView;
    }

    /**
     * ViewPager calls onPageSelected when the item actually changes, so this also updates tab
     * selection and reruns the search.
     */
    void setPagerPage(int page) {
        contentPager.setCurrentItem(page);
    }

    /**
     * Order matters: initTabs calls applyMode, which uses searchView and searchIcon, so
     * initSearchBar must run first, and tabsHeight must be read before any Search-mode layout.
     */
    private void initViews(View contentView) {
        readTabsHeight();
        initSearchBar(contentView);
        initTabs(contentView);
        initPhotoContent(contentView);
        initPager(contentView);
    }

    private void readTabsHeight() {
        // getDimension returns pixels as a float, and the cast truncates, so 44.6 becomes 44.
        tabsHeight = ((int) (getActivity().getResources().getDimension(R.dimen.discover_tabs_height)));
    }

    private void initTabs(View contentView) {
        tabsContainer = contentView.findViewById(R.id.tabs_container);
        firstTab = (TextView) tabsContainer.findViewById(R.id.first_tab);
        secondTab = (TextView) tabsContainer.findViewById(R.id.second_tab);
        firstTabContainer = (RelativeLayout) tabsContainer.findViewById(R.id.first_tab_container);
        secondTabContainer = (RelativeLayout) tabsContainer.findViewById(R.id.second_tab_container);
        indicatorLeft = tabsContainer.findViewById(R.id.indicator_left);
        indicatorMiddle = tabsContainer.findViewById(R.id.indicator_middle);
        indicatorRight = tabsContainer.findViewById(R.id.indicator_right);
        // Runs with mode still Original, so the tab strip starts hidden. The indicator views must
        // already be assigned, because the Search branch shows them.
        applyMode();

        firstTabContainer.setOnClickListener(new DiscoverFirstTabClickListener(this));
        secondTabContainer.setOnClickListener(new DiscoverSecondTabClickListener(this));
    }

    private void setTabsVisibility(int visibility) {
        indicatorLeft.setVisibility(visibility);
        indicatorMiddle.setVisibility(visibility);
        indicatorRight.setVisibility(visibility);
    }

    private void initPhotoContent(View contentView) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The tag is the class's toString, and getPhotoContent looks the fragment up with the same
        // string. The commit runs later, so a lookup made immediately afterwards can return null.
        transaction.replace(R.id.photo_content_container, new DiscoverPhotoContent(), DiscoverPhotoContent.class.toString());
        transaction.commit();
        photoContainer = contentView.findViewById(R.id.photo_content_container);
    }

    private void initPager(View contentView) {
        contentPager = (ViewPager) contentView.findViewById(R.id.content_pager);
        // The pager has no adapter until enterSearchMode installs one.
        contentPager.setOffscreenPageLimit(0);
        contentPager.setOnPageChangeListener(this);
    }

    private void initSearchBar(View contentView) {
        searchView = (SearchView) contentView.findViewById(R.id.id_recordTitle);
        searchIcon = searchView.findViewById(R.id.searchicon);
        searchView.setRealTimeSearch(false);
        searchView.setActionListener(this);
        searchView.setSearchHint(R.string.discover_search_hint);
        // 13 is in scaled pixels, so the size follows the user's font scale.
        searchView.getSearchEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the child tagged with the DiscoverTagContent class name,
        // and does nothing when there is no such child.
        DiscoverTagContent friendContent =
                (DiscoverTagContent) getChildFragmentManager().findFragmentByTag(DiscoverTagContent.class.toString());
        if (friendContent != null) {
            friendContent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The photo content is only visible in Original mode. The result is passed to it without a
        // null check.
        if (mode == DiscoverMode.Original) {
            DiscoverPhotoContent photoContent = getPhotoContent();
            photoContent.onFragmentResult(requestCode, resultCode, data);
        }
    }

    private DiscoverPhotoContent getPhotoContent() {
        return ((DiscoverPhotoContent) getChildFragmentManager().findFragmentByTag(DiscoverPhotoContent.class.toString()));
    }

    @Override
    public void onStartSearch(String text) {
        onSearchTextChanged(text);
    }

    @Override
    public void onSearchContentChanged(String text) {
        onSearchTextChanged(text);
    }

    /**
     * Original mode ignores the text. In Search mode the selected tab chooses tag or user search,
     * and if neither tab is selected nothing runs.
     */
    public void onSearchTextChanged(String text) {
        if (mode == DiscoverMode.Search) {
            if (secondTab.isSelected()) {
                searchTags(text);
            } else if (firstTab.isSelected()) {
                searchUsers(text);
            }
        }
    }

    @Override
    public void onCancelSearch() {
        exitSearchMode();
        searchActive = false;
    }

    @Override
    public void onSearchViewClick() {
        // ADJUST_NOTHING stops the window from resizing when the keyboard opens. It is applied on
        // every click, even when search is already active.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (!searchActive) {
            searchView.setVisibility(View.VISIBLE);
            searchView.getSearchEditText().requestFocus();
            searchActive = true;
            // Mode and adapter are set up before the keyboard opens, so the tabs and pager are in
            // place while the user types.
            enterSearchMode();
            KeyboardUtil.showKeyboard(getActivity(), searchView.getSearchEditText());
        }
    }

    /**
     * Original styles the bar gold and hides the tabs. Search styles it gray, shows the tabs,
     * resets their labels and bolding, and selects the first tab, which also runs a search with
     * the current text.
     */
    private void applyMode() {
        adjustLayout();
        switch (mode) {
            case Original:
                searchView.setBackgroundResource(R.color.light_gold_color);
                searchView.setSearchHint(R.string.discover_search_hint);
                int hintColor = getResources().getColor(R.color.light_gray_color1);
                searchView.getSearchEditText().setTextColor(hintColor);
                searchView.getSearchEditText().setHintTextColor(hintColor);
                tabsContainer.setVisibility(View.GONE);
                break;
            case Search:
                hintColor = getResources().getColor(R.color.color_333333);
                searchView.setBackgroundResource(R.color.gray_color);
                searchView.getSearchEditText().setTextColor(hintColor);
                searchView.getSearchEditText().setHintTextColor(hintColor);
                tabsContainer.setVisibility(View.VISIBLE);
                firstTabContainer.setBackgroundResource(R.color.gray_color);
                secondTabContainer.setBackgroundResource(R.color.gray_color);
                setTabsVisibility(View.VISIBLE);
                firstTab.getPaint().setFakeBoldText(false);
                secondTab.getPaint().setFakeBoldText(false);
                firstTab.setText(getString(R.string.discover_people));
                secondTab.setText(getString(R.string.discover_tag));
                selectFirstTab();
                break;
        }
    }

    /**
     * Changes the edit text's layout params and the tab container height in place. Original uses
     * discover_tabs_height_search and full icon padding. Search uses the tabsHeight read at start,
     * drops the icon's bottom padding and removes the edit text's left margin.
     */
    private void adjustLayout() {
        int searchIconPadding = getResources().getDimensionPixelSize(R.dimen.discover_search_padding);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchView.getSearchEditText().getLayoutParams();
        switch (mode) {
            case Original:
                tabsContainer.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.discover_tabs_height_search);
                searchIcon.setPadding(searchIconPadding, searchIconPadding, searchIconPadding, searchIconPadding);
                params.leftMargin = searchIconPadding;
                break;
            case Search:
                tabsContainer.getLayoutParams().height = tabsHeight;
                searchIcon.setPadding(searchIconPadding, searchIconPadding, searchIconPadding, 0);
                params.leftMargin = 0;
                break;
        }
    }

    /**
     * The selected flags are set before onSearchTextChanged, which reads them to pick the user
     * search. Outside Search mode only the generic hint is restored.
     */
    private void selectFirstTab() {
        if (mode == DiscoverMode.Search) {
            firstTab.setSelected(true);
            secondTab.setSelected(false);
            onSearchTextChanged(searchView.getSearchContent());
            searchView.setSearchHint(R.string.discover_search_hint_people);
            firstTab.setTextColor(getResources().getColor(R.color.gold_color));
            secondTab.setTextColor(getResources().getColor(R.color.gray_normal));
        } else {
            searchView.setSearchHint(R.string.discover_search_hint);
        }
    }

    /**
     * Mirrors selectFirstTab, with the selected flags reversed so onSearchTextChanged runs the tag
     * search.
     */
    private void selectSecondTab() {
        if (mode == DiscoverMode.Search) {
            firstTab.setSelected(false);
            secondTab.setSelected(true);
            onSearchTextChanged(searchView.getSearchContent());
            searchView.setSearchHint(R.string.discover_search_hint_tags);
            firstTab.setTextColor(getResources().getColor(R.color.gray_normal));
            secondTab.setTextColor(getResources().getColor(R.color.gold_color));
        } else {
            searchView.setSearchHint(R.string.discover_search_hint);
        }

    }

    /**
     * A fresh adapter is created on every entry, so the pages are rebuilt each time. mode must
     * change before applyMode so that it takes the Search branch.
     */
    private void enterSearchMode() {
        searchView.setCancelButtonVisibility(View.VISIBLE);
        photoContainer.setVisibility(View.GONE);
        contentPager.setAdapter(new DiscoverPagerAdapter(this, getChildFragmentManager()));
        contentPager.setCurrentItem(0);
        contentPager.setVisibility(View.VISIBLE);
        mode = DiscoverMode.Search;
        applyMode();
    }

    /**
     * mode is reset first so applyMode restyles for Original. removeAllViewsInLayout removes the
     * pager's child views but leaves its adapter attached.
     */
    private void exitSearchMode() {
        mode = DiscoverMode.Original;
        applyMode();
        searchView.setCancelButtonVisibility(View.GONE);
        photoContainer.setVisibility(View.VISIBLE);
        contentPager.setVisibility(View.GONE);
        contentPager.removeAllViewsInLayout();
    }

    @Deprecated
    public void refreshSearchResults() {
        // Reloads the photo or people child, chosen by searchType and found by class-name tag.
        // Neither lookup is null-checked.
        if (searchType == SearchType.SearchPhoto) {
            DiscoverPhotoContent photoContent =
                    (DiscoverPhotoContent) getChildFragmentManager().findFragmentByTag(DiscoverPhotoContent.class.toString());
            photoContent.reload();
        } else if (searchType == SearchType.SearchPeople) {
            DiscoverPeopleContent peopleContent =
                    (DiscoverPeopleContent) getChildFragmentManager().findFragmentByTag(DiscoverPeopleContent.class.toString());
            peopleContent.reload();
        }
    }

    @Override
    public void goHome() {
        scrollToTop();
    }

    /**
     * While searching this works like cancel and also clears the text. Otherwise it scrolls the
     * photo list, whose lookup is not null-checked.
     */
    @Override
    public void scrollToTop() {
        if (searchActive) {
            searchView.setSearchContent("");
            exitSearchMode();
            searchActive = false;
        } else {
            DiscoverPhotoContent photoContent = getPhotoContent();
            photoContent.scrollToTop();
        }
    }

    @Override
    protected boolean onBackPressed() {
        boolean result;
        // Leaving Search mode consumes the back press by returning true. Otherwise the base class
        // decides.
        if (searchActive) {
            searchView.setSearchContent("");
            exitSearchMode();
            searchActive = false;
            return true;
        } else {
            result = super.onBackPressed();
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int page) {
        // Every page except 1, including 0, selects the first tab. Swiping to page 1 selects the
        // second tab and calls searchTags.
        if (page != 1) {
            selectFirstTab();
        } else {
            selectSecondTab();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause or resume that happens before the photo fragment's commit
        // has run.
        DiscoverPhotoContent content = getPhotoContent();
        if (content != null) {
            content.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DiscoverPhotoContent content = getPhotoContent();
        if (content != null) {
            content.onResume();
        }
    }

    /**
     * Both helpers cast the fragment the adapter holds for the current page. The caller chooses
     * which helper to call from the selected tab, and a null result skips the search.
     */
    private DiscoverSearchTag currentTagFragment() {
        int page = contentPager.getCurrentItem();
        DiscoverPagerAdapter adapter = (DiscoverPagerAdapter) contentPager.getAdapter();
        Fragment fragment = adapter.getFragment(page);
        return (DiscoverSearchTag) fragment;
    }

    private DiscoverSearchUser currentUserFragment() {
        int page = contentPager.getCurrentItem();
        DiscoverPagerAdapter adapter = (DiscoverPagerAdapter) contentPager.getAdapter();
        Fragment fragment = adapter.getFragment(page);
        return (DiscoverSearchUser) fragment;
    }

    private void searchTags(String query) {
        DiscoverSearchTag content = currentTagFragment();
        if (content != null) {
            content.search(query);
        }
    }

    private void searchUsers(String query) {
        DiscoverSearchUser content = currentUserFragment();
        if (content != null) {
            content.search(query);
        }
    }

    @Deprecated
    public void legacyRefresh() {
    }

    @Deprecated
    public void legacyReset() {
    }
}
