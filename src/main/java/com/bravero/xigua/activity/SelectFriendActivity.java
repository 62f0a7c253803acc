/*
 * Lets the user pick followed users, shown as one list with a recent-contacts section on top and
 * letter sections below, and returns their nicknames as an "@name " string. initData loads the
 * saved history and then the following list from a cache or a network request, and showFollowings
 * rebuilds the shared listItems from the result. Each check or uncheck, from the adapter, a chip
 * tap or a returned result, goes through onUserToggled, which keeps the list rows, selectedUsers,
 * the chips in the selected bar and the header button in step. Confirming saves the selection into
 * the history in preferences before finishing.
 */
package com.bravero.xigua.activity;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.ExclusionStrategy;
import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.bravero.xigua.R;
import com.bravero.xigua.adapter.SelectFriendAdapter2;
import com.bravero.xigua.adapter.SelectFriendListener;
import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase.ApiCountParamImpl;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.XGSlideLetterBar;
import com.bravero.xigua.uiwidget.XGSlideLetterBar.OnSlideListener;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectFriendActivity extends BaseActivity implements OnClickListener, SelectFriendListener, OnSlideListener {
    private PinnedSectionListView listView;
    private XGSlideLetterBar letterBar;
    private CommonHeader header;

    private SelectFriendAdapter2 adapter;

    private ViewGroup selectedBarParent;
    private ViewGroup selectedBar;
    private ViewGroup selectedContainer;
    /**
     * Scrolled after each chip is added, so the newest chip comes into view.
     */
    HorizontalScrollView selectedScrollView;
    private TextView selectedCountText;

    /**
     * Users currently picked, in the order they were picked; this order drives the chips, the
     * header count and the result string.
     */
    List<XGUser> selectedUsers;
    private View confirmView;

    /**
     * Recent picks, newest first, read from and written to preferences as JSON; capped at
     * MAX_HISTORY_SIZE when saved.
     */
    private List<XGUser> historyUsers;
    /**
     * Backing list of the adapter, mixing String section titles, XGUser rows and, while the
     * history is collapsed, one StringBuilder marker for the "more" row.
     */
    private List<Object> listItems;
    private static final int MAX_HISTORY_SIZE = 20;
    /**
     * Number of history users shown before the "more" marker; expandHistory depends on this
     * offset.
     */
    private static final int MAX_DEFAULT_HISTORY_SIZE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_select_friend);

        initViews();
        bindListeners();

        initData();
        registerExitReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterExitReceiver();
    }

    private void initData() {
        setupHeader();
        initAdapter();
        // Runs after initAdapter because it fills listItems and notifies the adapter;
        // showFollowings later clears and re-adds the history section.
        loadHistory();
        showLoading(null);

        CacheApis.DataCache cache = CacheApis.getFollowingCache();
        if (cache.hasCache()) {
            loadFromCache(cache);
        } else {
            requestFollowings();
        }
    }

    private void initViews() {
        header = (CommonHeader) findViewById(R.id.header);
        header.hiddenLine();
        initSelectedBar();
        listView = (PinnedSectionListView) findViewById(R.id.listView);
        letterBar = (XGSlideLetterBar) findViewById(R.id.slideletterBar);
        confirmView = findViewById(R.id.inviteFriendLayout);
        confirmView.setOnClickListener(new InviteFriendClickListener(this));
        selectedUsers = new ArrayList<XGUser>();
    }

    private void setupHeader() {
        ViewGroup.LayoutParams headerParams = header.getLayoutParams();
        headerParams.height = getResources().getDimensionPixelSize(R.dimen.xg_common_header_height);
        header.setLayoutParams(headerParams);
        header.getTitleTextView().setText(R.string.select_friend_title);
        header.getTitleTextView().setTextColor(Color.BLACK);
        header.setBackgroundColor(Color.WHITE);
        header.getRightButton().setVisibility(View.VISIBLE);
        header.getRightButton().setText("添加");
        // The button stays disabled with the disabled color until updateHeaderButton sees at least
        // one selection.
        header.getRightButton().setEnabled(false);
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) header.getRightButton().getLayoutParams();
        rightParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.xg_header_right_button_margin);
        header.getRightButton().setLayoutParams(rightParams);
        header.getRightButton().setOnClickListener(this);
        header.getRightButton().setTextColor(getResources().getColor(R.color.xg_page_button_text_disable));
        TextView leftButton = header.getLeftButton();
        leftButton.setBackgroundResource(R.drawable.selector_back_black);
        leftButton.setOnClickListener(this);
    }

    private void initSelectedBar() {
        selectedBarParent = (ViewGroup) findViewById(R.id.selectedContainer);
        selectedBar = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.item_selected_friend_container, selectedBarParent,
                false);

        selectedCountText = (TextView) selectedBar.findViewById(R.id.selectedCountText);
        selectedScrollView = (HorizontalScrollView) selectedBar.findViewById(R.id.selectedScrollView);
        selectedContainer = (ViewGroup) selectedBar.findViewById(R.id.container);
        // Only appearing animations are turned off, so new chips show at once while removals still
        // use the container's transition.
        LayoutTransition transition = selectedContainer.getLayoutTransition();
        transition.disableTransitionType(LayoutTransition.APPEARING);
        transition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
    }

    private void bindListeners() {
        header.setOnClickListener(this);
        letterBar.setOnSlideListener(this);
    }

    private void initAdapter() {
        listView.setShadowVisible(false);
        listItems = new ArrayList<Object>();
        adapter = new SelectFriendAdapter2(this, listItems, this);
        listView.setAdapter(adapter);
    }

    private void loadFromCache(CacheApis.DataCache cache) {
        cache.read(new FollowingListLoadCallback(this));
    }

    /**
     * The result is handled by FollowingsApiDelegate, which gets this activity.
     */
    final void requestFollowings() {
        UserApis.requestFollowingsForUser(CurrentUserApis.getCurrentUserId(), new ApiCountParamImpl(null, "0", "2000"),
                new FollowingsApiDelegate(this));
    }

    final void showFollowings(ArrayList<XGFollowing> list) {

        // The list is rebuilt from scratch, so the history section is re-added first to keep it at
        // the head, where onSlide and expandHistory expect it.
        listItems.clear();
        if (historyUsers != null && !historyUsers.isEmpty()) {
            addHistoryItems();
        }

        List<XGUser> users = new ArrayList<XGUser>();
        List<XGUser> nonLetterUsers = new ArrayList<XGUser>();

        for (XGFollowing following : list) {
            XGUser user = following.user;
            // Every following starts unchecked, whatever state the cached or returned objects
            // held.
            user.isChecked = false;
            String pinyin = user.pinyin;
            // 拼音为空或首字符不是字母
            if (TextUtils.isEmpty(pinyin) || !Character.isLetter(pinyin.charAt(0))) {
                nonLetterUsers.add(user);
            }
            // 拼音以字母开头
            else {
                users.add(user);
            }
        }

        Collections.sort(users, CommonUtils.userPinyinComparator());
        // Users without a letter-leading pinyin go after the sorted ones, unsorted, in their
        // incoming order.
        users.addAll(nonLetterUsers);

        // Inserts a title before each group. For first chars a, a, b, then two non-letters, it
        // yields "a", user, user, "b", user, "#", user, user; "#" is added only once, where a
        // letter user is followed by a non-letter one.
        for (int i = 0; i < users.size(); i++) {
            XGUser user = users.get(i);
            if (i == 0) {
                char firstLetter = user.getFirstCharInPinyin();
                if (Character.isLetter(firstLetter)) {
                    listItems.add(String.valueOf(firstLetter));
                } else {
                    listItems.add("#");
                }
            } else {
                XGUser preUser = users.get(i - 1);
                char firstLetter = user.getFirstCharInPinyin();
                char preFirstLetter = preUser.getFirstCharInPinyin();
                if (Character.isLetter(firstLetter)) {
                    if (firstLetter != preFirstLetter) {
                        listItems.add(String.valueOf(firstLetter));
                    }
                } else {
                    if (Character.isLetter(preFirstLetter)) {
                        listItems.add("#");
                    }
                }
            }
            listItems.add(user);
        }

        adapter.notifyDataSetChanged();

        showLetterBar(users);
    }

    private void loadHistory() {
        String json = PreferenceUtils.getString("publish_select_friend_history");
        if (json != null) {
            // The TypeToken gives Gson the generic list type so the JSON is read as a list of
            // XGUser.
            historyUsers = CommonUtils.createGson((ExclusionStrategy) null).fromJson(json,
                    new UserListTypeToken(this).getType());
            if (historyUsers != null && !historyUsers.isEmpty()) {
                addHistoryItems();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Moves each picked user to the front, dropping an older entry with the same id. With history
     * [A, B] and picks [B, C], B gives [B, A] and C gives [C, B, A]; the last pick ends up first.
     * Users with a null id never match and are always added.
     */
    private void saveHistory(List<XGUser> users) {

        if (historyUsers == null) {
            historyUsers = new ArrayList<XGUser>();
        }
        if (users != null) {
            for (XGUser user : users) {
                String id = user.id;
                user.isChecked = false;
                for (int index = historyUsers.size() - 1; index >= 0; index--) {
                    if (id != null && id.equals(historyUsers.get(index).id)) {
                        historyUsers.remove(index);
                        break;
                    }
                }
                historyUsers.add(0, user);
            }
        }

        // Trims from the end, so only the newest MAX_HISTORY_SIZE entries survive.
        for (int i = historyUsers.size() - 1; i >= MAX_HISTORY_SIZE; i--) {
            historyUsers.remove(i);
        }

        String json = CommonUtils.createGson((ExclusionStrategy) null).toJson(historyUsers);
        PreferenceUtils.putString("publish_select_friend_history", json);
    }

    private void addHistoryItems() {
        listItems.add(getResources().getString(R.string.recent_invite));
        // With more than five users it shows the first five plus a StringBuilder marker; being no
        // String, that marker is never matched by onSlide's title search.
        if (historyUsers.size() > MAX_DEFAULT_HISTORY_SIZE) {
            listItems.addAll(historyUsers.subList(0, MAX_DEFAULT_HISTORY_SIZE));
            listItems.add(new StringBuilder(getResources().getString(R.string.more)));
        } else {
            listItems.addAll(historyUsers);
        }
    }

    private void showLetterBar(List<XGUser> users) {
        // The bar stays hidden when there are no followings; the leading star entry is offered
        // only when a history section exists to jump to.
        if (users != null && users.size() >= 1) {
            letterBar.setVisibility(View.VISIBLE);
            if (historyUsers != null && !historyUsers.isEmpty()) {
                letterBar.setLetterString("\u2605ABCDEFGHIJKLMNOPQRSTUVWXYZ#");
            } else {
                letterBar.setLetterString("ABCDEFGHIJKLMNOPQRSTUVWXYZ#");
            }
        }
    }

    /**
     * Matches rows by id, so the same user in both the history and the letter sections is updated
     * in every row. When a callback is given, it is called once per matching row.
     */
    private void syncUserState(XGUser srcUser, UserRemovedCallback callback) {
        for (int i = 0; i < listItems.size(); i++) {
            Object item = listItems.get(i);
            if (item instanceof XGUser) {
                XGUser user = (XGUser) item;
                if (srcUser.id.equals(user.id)) {
                    user.isChecked = srcUser.isChecked;
                    if (callback != null) {
                        callback.onUserRemoved(user);
                    }
                }
            }
        }
    }

    private void onUserToggled(XGUser user) {
        if (user.isChecked) {
            syncUserState(user, null);
            if (!selectedUsers.contains(user)) {
                selectedUsers.add(user);
                addSelectedView(user);
            }
        } else {
            // When listItems contains this object (by equals), UserRemovedListener handles each
            // matching row; otherwise the user is dropped from selectedUsers and its chip here.
            if (!listItems.isEmpty() && listItems.contains(user)) {
                syncUserState(user, new UserRemovedListener(this));
            } else {
                syncUserState(user, null);
                selectedUsers.remove(user);
                removeSelectedView(user);
            }
        }
        adapter.notifyDataSetChanged();

        updateHeaderButton();
        updateSelectedBar();
    }

    private void updateHeaderButton() {
        if (selectedUsers == null || selectedUsers.isEmpty()) {
            header.getRightButton().setText("添加");
            header.getRightButton().setEnabled(false);
            header.getRightButton().setTextColor(getResources().getColor(R.color.xg_page_button_text_disable));
            selectedCountText.setText(getResources().getString(R.string.selected_people));

        } else {
            // With three users picked, the button reads the label followed by "(3)" and the count
            // text ends in "(3):".
            header.getRightButton().setText("添加" + "(" + selectedUsers.size() + ")");
            header.getRightButton().setEnabled(true);
            header.getRightButton().setTextColor(getResources().getColor(R.color.xg_page_button_text_enable));
            selectedCountText.setText(getResources().getString(R.string.selected_people) + "(" + selectedUsers.size() + "):");
        }
    }

    private void addSelectedView(XGUser user) {
        View selectedView = createSelectedView(user);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.xg_avatar_selected_view_right_margin);
        selectedContainer.addView(selectedView, lp);

        // Delayed by 210 ms so the scroll runs after the new chip has been laid out.
        selectedScrollView.postDelayed(new ScrollToBottomRunnable(this), 210);
    }

    private View createSelectedView(XGUser user) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_selected_friend, null);
        // The root carries the user as its tag, and findViewWithTag checks a child before its
        // descendants, so removeSelectedView finds and removes the whole chip, not just the
        // avatar.
        view.setTag(user);
        ImageView avatar = (ImageView) view.findViewById(R.id.item_selectedFriendAvatar);
        avatar.setOnClickListener(this);
        ImageLoaderHelper.displayImage(user.avatarImage, avatar, ImageLoaderHelper.rgbSampleOptions);
        // Tapping the avatar reaches onClick, which reads this tag to uncheck the user.
        avatar.setTag(user);

        TextView nickname = (TextView) view.findViewById(R.id.item_selectedFriendNickName);
        nickname.setText(user.nickname);

        view.setId(android.R.id.button1);
        return view;
    }

    final void removeSelectedView(XGUser user) {
        View view = selectedContainer.findViewWithTag(user);
        selectedContainer.removeView(view);
    }

    private void updateSelectedBar() {
        if (selectedUsers.isEmpty()) {
            selectedBarParent.removeView(selectedBar);
        } else if (selectedBarParent.getChildCount() < 2) {
            selectedBarParent.addView(selectedBar, 0);
        }
    }

    @Override
    public void onUserSelected(XGUser user) {
        onUserToggled(user);
    }

    @Override
    public void onMoreClicked() {
        expandHistory();
    }

    private void expandHistory() {
        // Index 6 is the marker: title at 0, five users at 1 to 5. Removing it and inserting
        // history entries from 5 onward expands the list, which requires the collapsed history to
        // be at the head of listItems.
        listItems.remove(MAX_DEFAULT_HISTORY_SIZE + 1);
        listItems.addAll(MAX_DEFAULT_HISTORY_SIZE + 1, historyUsers.subList(
                MAX_DEFAULT_HISTORY_SIZE, historyUsers.size()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_btn_left:
                finish();
                break;
            case R.id.item_selectedFriendAvatar:
            case android.R.id.button1:
                XGUser user = (XGUser) v.getTag();
                // Tapping a chip always unchecks that user.
                user.isChecked = false;
                onUserToggled(user);
                break;
            case R.id.common_btn_right:
                confirmSelection();
                break;
            case R.id.header:
                if (adapter != null && !adapter.isEmpty()) {
                    listView.setSelection(0);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only RESULT_OK for request 10005. The data must then carry an XGUser under
        // "people".
        if (resultCode != RESULT_OK || requestCode != 10005) {
            return;
        }

        XGUser user = (XGUser) data.getSerializableExtra("people");
        // The returned user is marked checked, so it joins the selection as if ticked in the list.
        user.isChecked = true;
        onUserToggled(user);
    }

    private void confirmSelection() {
        StringBuffer buffer = new StringBuffer("");

        // Saved before the string is built; saveHistory clears each user's isChecked but keeps
        // nicknames.
        saveHistory(selectedUsers);
        for (XGUser user : selectedUsers) {
            // Picks with nicknames "li" and "wu" give "@li @wu ", with a trailing space.
            buffer.append("@".concat(user.nickname.concat(" ")));
        }

        Intent result = new Intent();
        result.putExtra("nickname", buffer.toString());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onSlide(String letter) {
        // The star entry jumps to position 0, the top of the history section; other letters jump
        // to the first String title equal to the letter.
        if (letter.equals("★")) {
            listView.setSelection(0);
        } else {
            for (int i = 0; i < listItems.size(); i++) {
                Object item = listItems.get(i);
                if (item instanceof String && letter.equals(item)) {
                    listView.setSelection(i);
                    break;
                }
            }
        }
    }
}
