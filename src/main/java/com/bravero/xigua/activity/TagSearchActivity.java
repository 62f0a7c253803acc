/*
 * Lets the user pick one person to tag and returns that pick to the calling screen as the "people"
 * extra with RESULT_OK. In common-tag mode the people list first filters the loaded following list
 * locally as the user types, and switches to a paged server search of all users when a search is
 * submitted. In Sina Weibo mode a second list shows unregistered friends: recently picked ones sit
 * at the top under a header, and the rest follow after a divider. Recent picks are kept in the
 * "tag_search_people" preferences as JSON and reloaded in onCreate. Users listed as forbidden for
 * the subject are refused with a dialog.
 */
package com.bravero.xigua.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.ExclusionStrategy;
import com.bravero.xigua.R;
import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.XGUnregisteredFriend;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.InviteApis;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.SearchView;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TagSearchActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        ListViewOnScrollHelper.OnScrollUpDownListener, SearchView.SearchViewActionListener {
    /**
     * The load-more trigger in onScrollUp fires once no more than this many items remain past the
     * last visible row.
     */
    private final int scrollThreshold = 4;

    /**
     * Decides which list, adapter and click handling are active. It starts in common-tag mode.
     */
    XGTag.TagType tagType = XGTag.TagType.COMMON_TAG;
    /**
     * The Sina list content is built here in display order: header, recent friends, divider, then
     * the sorted results. applyUnregisteredFilter filters this list and never changes it.
     */
    List<XGData> searchResults = new ArrayList<XGData>();
    BaseListAdapter peopleAdapter;
    private TagSearchAdapter sinaAdapter;
    ArrayList<XGUser> recentUsers = new ArrayList<XGUser>();
    private ArrayList<XGUnregisteredFriend> recentUnregisteredFriends;
    private ListView sinaListView;
    private ListView peopleListView;
    String pendingQuery;
    /**
     * Picks the empty-view text in updateEmptyView. Load-more on scroll happens only in the
     * ALL_USER scope.
     */
    TagSearchUserType currentScope;
    /**
     * Local data manager for the following list. onSearchContentChanged puts it back on the
     * adapter after onStartSearch has replaced it with a server loader.
     */
    TagSearchFollowingLoader followingFilter;
    /**
     * The full following list. filterFollowing always filters this list, so clearing a query
     * brings back every entry.
     */
    ArrayList<XGData> followingData;
    TagSearchUserType initialScope;
    String searchKeyword;
    private ListViewOnScrollHelper scrollHelper;
    private TextView emptyView;

    private final String largeLimit = "2000";
    private final String pageSize = "20";
    private SearchView searchView;
    /**
     * Ids of users who may not be tagged for the current subject. Filled once in onCreate from the
     * subject passed in.
     */
    private Set<String> forbiddenUserIds;

    public TagSearchActivity() {
        this.currentScope = TagSearchUserType.FOLLOWING_USER;
        this.initialScope = TagSearchUserType.FOLLOWING_USER;
        this.followingData = new ArrayList<XGData>();
        this.recentUnregisteredFriends = new ArrayList<XGUnregisteredFriend>();
        forbiddenUserIds = new HashSet<String>();
    }

    /**
     * The result is the launching intent with the person added, so any extras the caller sent come
     * back with it.
     */
    private void finishWithPerson(XGData person) {
        setResult(RESULT_OK, getIntent().putExtra("people", person));
        finish();
    }

    /**
     * Keeps up to five recent picks per kind, newest first, and writes the whole list back to
     * preferences after each pick. Example: recent users [A, B, C] and the user picks B. B is
     * removed and put at the front, giving [B, A, C]. If there are six entries, the trim loop
     * drops the last ones until five remain. When the list is empty or null, the stored key is
     * removed first and a list holding only the pick is started.
     */
    private void recordRecentPick(Object pickedObject) {
        boolean pickAdded;
        if (pickedObject instanceof XGUser) {
            XGUser pickedUser = (XGUser) pickedObject;
            if (recentUsers == null || recentUsers.isEmpty()) {
                removeRecentKey("user");
                recentUsers = new ArrayList<XGUser>();
                recentUsers.add(pickedUser);
            } else {
                pickAdded = false;
                for (int j = 0; j < recentUsers.size(); j++) {
                    if (recentUsers.get(j).id.equals(pickedUser.id)) {
                        recentUsers.remove(j);
                        recentUsers.add(0, pickedUser);
                        pickAdded = true;
                    }
                }
                if (!pickAdded) {
                    recentUsers.add(0, pickedUser);
                }
                for (int j = recentUsers.size(); j > 5; j--) {
                    recentUsers.remove(j - 1);
                }
            }
            saveRecentUsers(recentUsers);
        }
        // Unregistered friends are matched by alias. A matched entry is moved to the front as the
        // stored object, not as the newly picked one.
        if (pickedObject instanceof XGUnregisteredFriend) {
            XGUnregisteredFriend pickedFriend = (XGUnregisteredFriend) pickedObject;
            if (recentUnregisteredFriends == null || recentUnregisteredFriends.isEmpty()) {
                removeRecentKey("sina");
                recentUnregisteredFriends = new ArrayList<XGUnregisteredFriend>();
                recentUnregisteredFriends.add(pickedFriend);
            } else {
                pickAdded = false;
                for (int j = 0; j < recentUnregisteredFriends.size(); j++) {
                    XGUnregisteredFriend friend = recentUnregisteredFriends.get(j);
                    if (friend.alias.equals(pickedFriend.alias)) {
                        recentUnregisteredFriends.remove(j);
                        recentUnregisteredFriends.add(0, friend);
                        pickAdded = true;
                    }
                }
                if (!pickAdded) {
                    recentUnregisteredFriends.add(0, pickedFriend);
                }
                for (int j = recentUnregisteredFriends.size(); j > 5; j--) {
                    recentUnregisteredFriends.remove(j - 1);
                }
            }
            saveRecentFriends(recentUnregisteredFriends);
        }
    }

    /**
     * A null or empty list only updates the empty view and leaves the adapter data as it was.
     */
    private void showFollowingList(ArrayList<XGData> people) {
        if (people == null || people.isEmpty()) {
            updateEmptyView();
            return;
        }
        showListForType();
        peopleAdapter.getDataManager().setData(people);
        peopleAdapter.notifyDataSetChanged();
    }

    /**
     * Walks backwards so that removing index i does not shift entries still to be visited.
     * Example: recent [X] and friends [P, X', Q], where X' has X's alias. Q is kept, X' is
     * removed, and P is kept, leaving [P, Q], so X shows only once, in the recent section.
     */
    private void removeDuplicateFriends(List<XGUnregisteredFriend> friends) {
        for (int i = friends.size() - 1; i >= 0; i--) {
            XGUnregisteredFriend friend = friends.get(i);
            for (XGUnregisteredFriend recentFriend : recentUnregisteredFriends) {
                if (recentFriend.alias != null && recentFriend.alias.equals(friend.alias)) {
                    recentFriend.alias = friend.alias;
                    friends.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Case-insensitive substring match, first on pinyin and then on alias. Both fields are
     * lowercased with Locale.US but the query is not, so an upper-case query matches only where it
     * has no letters to fold.
     */
    private boolean matchesFriend(XGUnregisteredFriend friend, String query) {
        String pinyin = TextUtils.isEmpty(friend.pinyin) ? "" : friend.pinyin.toLowerCase(Locale.US);
        if (pinyin.contains(query)) {
            return true;
        } else {
            String alias = TextUtils.isEmpty(friend.alias) ? "" : friend.alias.toLowerCase(Locale.US);
            if (alias.contains(query)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Looks the subject up in EntityPool by the id from the "subjectId" extra. No id, no cached
     * subject, or no forbidden list leaves the set empty.
     */
    private void loadForbiddenUsers(String subjectId) {
        if (!TextUtils.isEmpty(subjectId)) {
            XGSubject subject = EntityPool.getSubject(subjectId);
            if (subject != null && subject.forbidden_point_user != null) {
                for (String userId : subject.forbidden_point_user) {
                    forbiddenUserIds.add(userId);
                }
            }
        }
    }

    /**
     * Results are copied and sorted by pinyin, so the caller's list is left untouched. When recent
     * friends exist, duplicates of them are taken out of the results and the recent ones are shown
     * first. The divider is added only if some results are left after that. The stored keyword is
     * then applied, so results that arrive after typing already come back filtered.
     */
    final void showSearchResults(ArrayList<? extends XGData> peoples) {
        if (peoples == null || peoples.size() == 0) {
            updateEmptyView();
        } else {
            List sortedPeoples = new ArrayList<XGData>();
            sortedPeoples.addAll(peoples);
            Collections.sort(sortedPeoples, CommonUtils.unregisteredPinyinComparator());
            searchResults.clear();
            if (!(recentUnregisteredFriends == null || recentUnregisteredFriends.isEmpty())) {
                removeDuplicateFriends(sortedPeoples);
                searchResults.add(new TagSearchHeaderItem());
                searchResults.addAll(recentUnregisteredFriends);
                if (sortedPeoples != null && sortedPeoples.size() > 0) {
                    searchResults.add(new TagSearchDividerItem());
                }
            }
            searchResults.addAll(sortedPeoples);
            applyUnregisteredFilter(searchKeyword);
        }
    }

    /**
     * An empty filter shows the whole following list. Entries may be XGFollowing wrappers or bare
     * XGUser objects, and both are matched on their user. When there is no following data at all,
     * nothing on screen changes.
     */
    final void filterFollowing(String filterString) {
        if (TextUtils.isEmpty(filterString)) {
            showFollowingList(followingData);
            return;
        }
        if (followingData != null && followingData.size() > 0) {
            ArrayList<XGData> results = new ArrayList<XGData>();
            for (XGData data : followingData) {
                XGUser user = null;
                if (data instanceof XGFollowing) {
                    user = ((XGFollowing) data).user;
                }
                if (data instanceof XGUser) {
                    user = (XGUser) data;
                }
                if (user != null && CommonUtils.matchesSearch(user, filterString)) {
                    results.add(data);
                }
            }
            showFollowingList(results);
        }
    }

    /**
     * commit() writes synchronously. Users and friends share one preferences file under the
     * separate keys "user" and "sina".
     */
    private void saveRecentUsers(ArrayList<XGUser> users) {
        SharedPreferences settings = getSharedPreferences("tag_search_people", MODE_PRIVATE);
        String jsonString = CommonUtils.createGson((ExclusionStrategy) null).toJson(users);
        settings.edit().putString("user", jsonString).commit();
    }

    private void saveRecentFriends(ArrayList<XGUnregisteredFriend> friends) {
        SharedPreferences settings = getSharedPreferences("tag_search_people", MODE_PRIVATE);
        String jsonString = CommonUtils.createGson((ExclusionStrategy) null).toJson(friends);
        settings.edit().putString("sina", jsonString).commit();
    }

    private boolean isForbiddenUser(String userId) {
        return forbiddenUserIds != null && forbiddenUserIds.contains(userId);
    }

    /**
     * The message is the user's nickname followed by the "cannot tag" string. The single button
     * only closes the dialog.
     */
    private void showErrorDialog(String nickname) {
        XGAlertDialog dialog = new XGAlertDialog(this, 2131231515);
        dialog.setMessage(nickname + getString(R.string.tag_cannot_tag_this_user));
        dialog.setSingleButton(R.string.i_know, null);
        dialog.show();
    }

    @Override
    public boolean isHideKeyboardOnTouch() {
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The helper is created on the first scroll event. It turns raw scroll events into
        // onScrollUp and onScrollDown calls on this activity.
        if (this.scrollHelper == null) {
            this.scrollHelper = new ListViewOnScrollHelper(this);
        }
        this.scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last visible index is first + visible - 1. Example: total 30, first 20, visible 7
        // gives last index 26 and 30 - 26 = 4, which is within the threshold, so the next page is
        // requested. Following mode is all in memory, so it never pages.
        if (this.currentScope == TagSearchUserType.ALL_USER && totalItemCount - ((firstVisibleItem + visibleItemCount) - 1) <= scrollThreshold) {
            this.peopleAdapter.loadMore(true);
        }
    }

    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onCancelSearch() {
        this.emptyView.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void onSearchViewClick() {
    }

    /**
     * With a query, only unregistered friends that match are kept, so the header and divider drop
     * out of filtered results. The empty view or the Sina list is then shown according to whether
     * the adapter ended up empty.
     */
    final void applyUnregisteredFilter(String query) {
        if (TextUtils.isEmpty(query)) {
            sinaAdapter.setData(searchResults);
        } else {
            ArrayList<XGData> results = new ArrayList<XGData>();
            for (XGData data : searchResults) {
                if ((data instanceof XGUnregisteredFriend) && matchesFriend((XGUnregisteredFriend) data, query)) {
                    results.add(data);
                }
            }
            sinaAdapter.setData(results);
        }
        sinaAdapter.notifyDataSetChanged();
        if (sinaAdapter.isEmpty()) {
            updateEmptyView();
        } else {
            showListForType();
        }
    }

    private void removeRecentKey(String key) {
        getSharedPreferences("tag_search_people", MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * A missing key passes null to the parser, which leaves the list null. recordRecentPick and
     * showSearchResults both allow for that.
     */
    private void loadRecentPeople() {
        SharedPreferences settings = getSharedPreferences("tag_search_people", MODE_PRIVATE);
        String recentUserString = settings.getString("user", null);
        recentUsers = (ArrayList) CommonUtils.createGson((ExclusionStrategy) null).fromJson(recentUserString, new TagSearchUserListToken(this).getType());
        String recentFriendsString = settings.getString("sina", null);
        recentUnregisteredFriends = (ArrayList) CommonUtils.createGson((ExclusionStrategy) null).fromJson(recentFriendsString, new TagSearchUnregisteredListToken(this).getType());
    }

    /**
     * Submitting a search in common-tag mode swaps the following filter for a new all-user server
     * loader and reloads from the start. In Sina mode nothing is requested; filtering happens as
     * the text changes.
     */
    @Override
    public void onStartSearch(String query) {
        this.searchKeyword = query;
        if (this.tagType == XGTag.TagType.COMMON_TAG) {
            this.currentScope = TagSearchUserType.ALL_USER;
            TagSearchUserLoader userLoader = new TagSearchUserLoader(this, true);
            this.peopleAdapter.setDataManager(userLoader);
            this.peopleAdapter.refresh();
            this.peopleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Typing always goes back to local filtering: the following filter in common-tag mode, or the
     * in-memory Sina results otherwise. It also leaves any earlier server search.
     */
    @Override
    public void onSearchContentChanged(String query) {
        this.searchKeyword = query;
        if (this.tagType == XGTag.TagType.COMMON_TAG) {
            this.currentScope = TagSearchUserType.FOLLOWING_USER;
            this.peopleAdapter.setDataManager(this.followingFilter);
            this.peopleAdapter.notifyDataSetChanged();
            filterFollowing(query);
            return;
        }
        this.currentScope = TagSearchUserType.SINA_USER;
        applyUnregisteredFilter(query);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tag_search);
        initSearchView();
        loadForbiddenUsers(getIntent().getStringExtra("subjectId"));
        this.peopleListView = (ListView) findViewById(R.id.listview);
        this.peopleListView.setOnItemClickListener(this);
        this.sinaListView = (ListView) findViewById(R.id.sina_listview);
        this.sinaListView.setOnItemClickListener(this);
        this.emptyView = (TextView) findViewById(R.id.empty_view);
        initPeopleAdapter();
        initSinaAdapter();
        loadRecentPeople();
        initInviteButtons();
    }

    private boolean isSinaSignedIn() {
        return CurrentUserApis.isSigninSinaWeibo();
    }

    /**
     * The item is read from the data behind the active mode's adapter, at the clicked position.
     * Header and divider rows are ignored. In common-tag mode a forbidden user gets the dialog and
     * the screen stays open. Anyone else is saved as a recent pick and returned to the caller.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        XGData data;
        hideKeyboard();
        switch (this.tagType) {
            case COMMON_TAG:
                data = (XGData) this.peopleAdapter.getDataManager().getArray().get(position);
                if (!(data instanceof TagSearchHeaderItem) && !(data instanceof TagSearchDividerItem)) {
                    XGUser user = null;
                    if (data instanceof XGFollowing) {
                        user = ((XGFollowing) data).user;
                    }
                    if (data instanceof XGUser) {
                        user = (XGUser) data;
                    }
                    if (isForbiddenUser(user.id)) {
                        showErrorDialog(user.nickname);
                        return;
                    } else {
                        recordRecentPick(user);
                        finishWithPerson(user);
                        return;
                    }
                }
                return;
            case SINA_WEiBO_USER:
                data = (XGData) this.sinaAdapter.getData().get(position);
                if (!(data instanceof TagSearchHeaderItem) && !(data instanceof TagSearchDividerItem) && (data instanceof XGUnregisteredFriend)) {
                    recordRecentPick(data);
                    finishWithPerson(data);
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void initSearchView() {
        this.searchView = (SearchView) findViewById(R.id.search_view);
        this.searchView.setRealTimeSearch(false);
        this.searchView.setActionListener(this);
        this.searchView.getSearchEditText().setHint("搜索用户");
        this.searchView.setCancelButtonVisibility(View.VISIBLE);
    }

    /**
     * The Weibo invite layout is hidden unless Sina is signed in. The first tab starts
     * highlighted, and each tab listener gets its own text view first and the other tab's second.
     */
    private void initInviteButtons() {
        View inviteWeiboLayout = findViewById(R.id.invite_weibo_layout);
        if (!isSinaSignedIn()) {
            inviteWeiboLayout.setVisibility(View.GONE);
        }
        final TextView sinaTab = (TextView) findViewById(R.id.first_tab_text_view);
        final TextView commonTab = (TextView) findViewById(R.id.second_tab_text_view);
        sinaTab.setTextColor(getResources().getColor(R.color.red_orange));
        findViewById(R.id.first_tab_layout).setOnClickListener(new TagSearchSinaTabListener(this, sinaTab, commonTab));
        findViewById(R.id.second_tab_layout).setOnClickListener(new TagSearchCommonTabListener(this, commonTab, sinaTab));
    }

    /**
     * Sets the text for the current scope and then hides both lists, so only the empty view can be
     * left showing. In FOLLOWING_USER scope the text is set but the view stays hidden.
     */
    final void updateEmptyView() {
        switch (this.currentScope) {
            case ALL_USER:
                if (this.peopleAdapter.getDataManager() == null || this.peopleAdapter.isEmpty()) {
                    this.emptyView.setText(getString(R.string.tag_search_no_result));
                    this.emptyView.setVisibility(View.VISIBLE);
                    break;
                }
                this.emptyView.setVisibility(View.GONE);
                break;
            case FOLLOWING_USER:
                if (this.peopleAdapter.getDataManager() == null || this.peopleAdapter.isEmpty()) {
                    this.emptyView.setText(getString(R.string.tag_following_no_result));
                    this.emptyView.setVisibility(View.GONE);
                    break;
                }
                this.emptyView.setVisibility(View.GONE);
                break;
            case SINA_USER:
                if (this.searchResults == null || this.searchResults.isEmpty()) {
                    this.emptyView.setText(getString(R.string.tag_sina_no_result));
                    this.emptyView.setVisibility(View.VISIBLE);
                    break;
                }
                this.emptyView.setVisibility(View.GONE);
                break;
        }
        this.sinaListView.setVisibility(View.GONE);
        this.peopleListView.setVisibility(View.GONE);
    }

    /**
     * Sina mode shows only the Sina list. Every other mode shows only the people list. The empty
     * view is hidden in both cases.
     */
    final void showListForType() {
        if (this.tagType == XGTag.TagType.SINA_WEiBO_USER) {
            this.emptyView.setVisibility(View.GONE);
            this.peopleListView.setVisibility(View.GONE);
            this.sinaListView.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        this.peopleListView.setVisibility(View.VISIBLE);
        this.sinaListView.setVisibility(View.GONE);
    }

    private void initSinaAdapter() {
        this.sinaAdapter = new TagSearchAdapter(this);
        this.sinaListView.setAdapter(this.sinaAdapter);
    }

    /**
     * The people adapter starts with the following filter as its data manager, and it loads
     * straight away through refresh().
     */
    private void initPeopleAdapter() {
        TagSearchResultAdapter searchResultAdapter = new TagSearchResultAdapter(this);
        this.followingFilter = new TagSearchFollowingLoader(this, true);
        this.peopleAdapter = new TagSearchListAdapter(this, this.followingFilter, searchResultAdapter);
        this.peopleListView.setAdapter(this.peopleAdapter);
        this.peopleListView.setOnScrollListener(this);
        this.peopleAdapter.refresh();
    }

    /**
     * Removes from followingData every user who is already in the recent list, copying their
     * current nickname and name onto the recent entry first. Walks backwards so removals keep the
     * remaining indices valid. Every entry is cast to XGFollowing.
     */
    final void removeFollowingDuplicates() {
        XGFollowing following;
        for (int i = this.followingData.size() - 1; i >= 0; i--) {
            following = (XGFollowing) this.followingData.get(i);
            for (XGUser user : this.recentUsers) {
                if (user.id != null && user.id.equals(following.user.id)) {
                    user.nickname = following.user.nickname;
                    user.name = following.user.name;
                    this.followingData.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * With no keyword the current list is shown as it is. Otherwise the following list is filtered
     * again with the stored keyword.
     */
    final void refreshSearch() {
        if (TextUtils.isEmpty(this.searchKeyword)) {
            showListForType();
        } else {
            filterFollowing(this.searchKeyword);
        }
    }

    /**
     * Requests Sina invitation candidates, with largeLimit ("2000") as the third parameter. Results
     * arrive through TagSearchContactCallback.
     */
    final void requestSinaInvitations() {
        HttpApiBase.ApiCountParamImpl params = new HttpApiBase.ApiCountParamImpl("0", null, largeLimit);
        TagSearchContactCallback contactCallback = new TagSearchContactCallback(this);
        InviteApis.requestInvitations(InviteApis.InvitationPlatform.SINA, params,
                new TagSearchUnregisteredRequest(this, ListLoadStyle.LOAD_DATA, contactCallback));
    }
}
