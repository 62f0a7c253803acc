/*
 * Lets the user pick up to 30 friends and forward a subject to them. The selection UI exists twice
 * with the same view ids: one copy in the second list header, and one in a floating panel shown
 * once the list scrolls past its first row. Selection, search text, mode and delete-badge changes
 * are mirrored onto both copies. Selected users live only as tagged avatar views, counted by
 * selectedCount. Typing swaps the list to a search source. When the subject is ready it goes to a
 * cached or new session, and the activity then finishes.
 */
package com.bravero.xigua.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.MixedListAdapter;
import com.bravero.xigua.adapter.SectionItem;
import com.bravero.xigua.http.dto.Direct;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGDirectGroup;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.DirectApis;
import com.bravero.xigua.models.api.DirectCache;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.PublishAvatarScrollView;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.uiwidget.XGNickNamePopupWindow;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.PreferenceUtils;
import com.bravero.xigua.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ForwardSubjectFragment extends PublishFragmentBase implements View.OnLongClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, XGNickNamePopupWindow.OnDeleteClickListener {
    /**
     * Shared by every instance. SearchTextWatcher pre-increments it for each non-empty search
     * text, so each such search gets a larger number than the one before.
     */
    static int searchSequence = 0;

    PinnedSectionListView listView;

    MixedListAdapter adapter;
    /**
     * Friend list shown in normal mode; the adapter is pointed back at it when the search text is
     * cleared or the editor becomes ready.
     */
    ListDataManager listData = new FriendListDataSource(this, true);
    View bottomPanel;
    /**
     * Captured on entering search mode; the slide moves bottomPanel's bottom margin between 0 and
     * minus this value.
     */
    int panelHeight;

    private int screenWidth;

    /**
     * Kept equal to the number of avatar views in avatarScroll, since getSelectedUsers reads
     * exactly that many children.
     */
    private int selectedCount;
    private View forwardButton;
    EditText searchEdit;
    private View cancelButton;
    private View clearView;
    private View searchGroup;

    private View friendForwardButton;
    EditText friendSearchEdit;
    private View friendCancelButton;
    private View friendClearButton;
    private View friendNormalGroup;
    private View friendSearchGroup;
    private View normalGroup;
    SearchMode mode;

    /**
     * Floating copy of the selection and search panel; visible only while the list is scrolled
     * past its first row.
     */
    View emptyPanel;

    private View headerView1;
    private View headerView2;
    private View sendPanel;
    private View friendSendPanel;
    private TextView searchHint;
    private TextView friendSearchHint;
    /**
     * While false, avatar clicks do nothing and a long press only reveals the delete badges.
     */
    private boolean deleteButtonsVisible;
    private PublishAvatarScrollView avatarScroll;
    private PublishAvatarScrollView friendAvatarScroll;

    SearchUserDataSource searchTask;
    private ArrayList<XGData> searchResults;
    private SimpleTextWatcher searchWatcher;
    /**
     * Raised while syncSearchText writes into the other edit box, so the shared watcher ignores
     * that mirrored change instead of syncing back and searching again.
     */
    boolean suppressTextSync;

    private XGAlertDialog limitDialog;

    /**
     * Up to five most recent receivers, newest first, saved as JSON in preferences. It must be
     * loaded by loadRecentUsers before updateRecentUsers runs.
     */
    List<XGUser> recentUsers;
    int memberLimit;

    private ValueAnimator slideAnimator;
    private ListViewOnScrollHelper scrollHelper;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent because setupAdapter adds both as list headers later.
        headerView1 = inflater.inflate(R.layout.view_forward_header1, null);
        headerView2 = inflater.inflate(R.layout.view_forward_header2, null);

        View view = inflater.inflate(R.layout.fragment_forward_subject, container, false);

        // Order matters here. initViews sets emptyPanel, and the two bind calls set the fields
        // that positionPanels, layoutWidths and bindListeners use. bindSearchPanelViews also
        // reuses the watcher that bindForwardViews creates.
        initViews(view);
        bindForwardViews(headerView2);
        bindSearchPanelViews(emptyPanel);
        positionPanels();
        layoutWidths();
        bindListeners();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The headers, adapter and first load are set up here, after the view is created.
        initPublishData();
    }

    @Override
    protected void initViews(View view) {
        // The base class looks up its views in the first header, not in the fragment root;
        // bottomPanel also comes from that header.
        super.initViews(headerView1);

        bottomPanel = headerView1.findViewById(R.id.forward_bottom);
        toolbarView = view.findViewById(R.id.toolbar);

        listView = (PinnedSectionListView) view.findViewById(R.id.list_view);

        submitButton = (TextView) view.findViewById(R.id.submit);
        emptyPanel = view.findViewById(R.id.search_panel);
        emptyPanel.setVisibility(View.GONE);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        // Both copies of each button share this handler, and onClick tells views apart only by id,
        // so either copy acts the same.
        forwardButton.setOnClickListener(this);
        friendForwardButton.setOnClickListener(this);
        friendSearchHint.setOnClickListener(this);
        searchHint.setOnClickListener(this);
    }

    @Override
    protected void initPublishData() {
        super.initPublishData();

        hideMentionButton();
        hideLabelButton();

        setupAdapter();
        adapter.loadData();
    }

    /**
     * Widens both search boxes into the space the avatars leave. Example on a 1080 px screen at
     * density 3: avatar 150, cancel 180, edit 450. With two selected, the spare width is
     * 1080-450-180-300 = 150, so the box becomes 600. With four selected the spare width is
     * negative and the box stays at 150 dp.
     */
    private void layoutWidths() {
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        int avatarWidth = ScreenUtils.dpToPx(50f, getActivity());
        int cancelWidth = ScreenUtils.dpToPx(60f, getActivity());
        int editWidth = ScreenUtils.dpToPx(150f, getActivity());

        int expandWidth = screenWidth - editWidth - cancelWidth - avatarWidth * selectedCount;
        if (expandWidth > 0) {
            editWidth += expandWidth;
        }

        searchEdit.getLayoutParams().width = editWidth;
        friendSearchEdit.getLayoutParams().width = editWidth;

        searchEdit.requestLayout();
        friendSearchEdit.requestLayout();
    }

    private void setupAdapter() {
        listView.setShadowVisible(false);
        // Headers are not selectable, and onItemClick subtracts getHeaderViewsCount to map list
        // positions to adapter indexes.
        listView.addHeaderView(headerView1, null, false);
        listView.addHeaderView(headerView2, null, false);

        adapter = new MixedListAdapter(listData, getActivity());

        listView.setAdapter(adapter);
        mode = SearchMode.Normal;
    }

    /**
     * With nothing selected, the initial prompt is shown. Otherwise the prompt is formatted with
     * the count, and its wording depends on whether the header's cancel button is in the selected
     * state.
     */
    private void updateSelectedText() {
        String promptString;
        if (selectedCount <= 0) {
            promptString = getString(R.string.forward_subject_initial);
        } else {
            int resId = cancelButton.isSelected() ? R.string.forward_subject_selected_cancel : R.string.forward_subject_title_prompt;
            promptString = getString(resId, String.valueOf(selectedCount));
        }

        submitButton.setText(promptString);
    }

    private void updateSendPanel() {
        if (selectedCount < 1) {
            sendPanel.setVisibility(View.GONE);
            friendSendPanel.setVisibility(View.GONE);
        } else {
            friendSendPanel.setVisibility(View.VISIBLE);
            sendPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides both cancel buttons over 200 ms, either in to cancelButton's layout position or out
     * to screenWidth, the off-screen x set by positionPanels. Collapsing also clears their
     * selected state, which updateSelectedText reads.
     */
    private void offsetButtons(boolean expand) {
        if (!expand) {
            cancelButton.setSelected(false);
            friendCancelButton.setSelected(false);
        }

        int targetX = expand ? cancelButton.getLeft() : screenWidth;

        ObjectAnimator animator = ObjectAnimator.ofFloat(cancelButton, "x", targetX);
        animator.setDuration(200);
        animator.start();

        ObjectAnimator friendAnimator = ObjectAnimator.ofFloat(friendCancelButton, "x", targetX);
        friendAnimator.setDuration(200);
        friendAnimator.start();
    }

    private void updateCancelButtons() {
        // The cancel buttons show only with two or more receivers.
        boolean expand = selectedCount > 1;
        offsetButtons(expand);
    }

    /**
     * Parks both cancel buttons just off the right edge until updateCancelButtons slides them in.
     */
    private void positionPanels() {
        screenWidth = ScreenUtils.getScreenWidth(getActivity());

        cancelButton.setX(screenWidth);
        friendCancelButton.setX(screenWidth);

    }

    /**
     * Called by both delegates on success. It builds a local session holding the returned direct.
     * The current user sits at index 0 ahead of the selected users, memberIds follows that order,
     * and the group type comes from the receiver count.
     */
    void sendDirect(Direct direct) {
        direct.direct.subject.directType = XGSubject.EnumDirectType.PUBLISH.toString();
        XGDirectSession directSession = new XGDirectSession();
        directSession.directs = new ArrayList<>();
        directSession.directs.add(direct.direct);

        directSession.users = getSelectedUsers();
        directSession.users.add(0, CurrentUserApis.getCurrentUser());
        directSession.group = new XGDirectGroup();
        directSession.group.ownerId = CurrentUserApis.getCurrentUserId();
        fillMemberIds(directSession);
        directSession.group.type = getGroupType();
        openDirectSession(directSession, Destination.Friends);
    }

    private XGDirectGroup.GroupType getGroupType() {
        // One receiver gives a peer-to-peer group; two or more give a share group.
        return selectedCount == 1 ? XGDirectGroup.GroupType.GROUP_PEER_TO_PEER
                : XGDirectGroup.GroupType.GROUP_SHARE;
    }

    /**
     * Moves each selected user to the front, dropping an earlier entry with the same id, then
     * trims the list to five. Example: recent [A,B,C,D,E] with selected [F,B] becomes
     * [F,A,B,C,D,E], then [B,F,A,C,D,E], then [B,F,A,C,D].
     */
    private void updateRecentUsers() {
        for (XGUser user : getSelectedUsers()) {
            for (XGUser item : recentUsers) {
                if (user.id.equals(item.id)) {
                    recentUsers.remove(item);
                    // Leaving the loop right after remove stops the for-each from advancing over
                    // the list it just changed, which could throw ConcurrentModificationException.
                    break;
                }
            }
            recentUsers.add(0, user);
        }

        // keep only the five most recent users
        for (int index = recentUsers.size() - 1; index >= 5; index--) {
            recentUsers.remove(index);
        }

        saveRecentUsers();
    }

    private void saveRecentUsers() {
        final Gson gson = CommonUtils.createGson(null);
        PreferenceUtils.putString("forward_subject_to_friend"
                , gson.toJson(recentUsers));
    }

    /**
     * An empty or missing value yields an empty list, so recentUsers is never null afterwards.
     */
    final void loadRecentUsers() {
        final String json = PreferenceUtils.getString("forward_subject_to_friend");
        if (TextUtils.isEmpty(json)) {
            recentUsers = new ArrayList<>();
        } else {
            final Gson gson = CommonUtils.createGson(null);
            // The type token gives Gson List<XGUser>, so it builds XGUser elements rather than
            // generic maps.
            recentUsers = gson.fromJson(json, new RecentUsersTypeToken(this).getType());
        }
    }

    /**
     * Reads the user from the tag of each of the first selectedCount avatar views;
     * createAvatarView set those tags.
     */
    private ArrayList<XGUser> getSelectedUsers() {
        ArrayList<XGUser> results = new ArrayList<>();

        for (int index = 0; index < selectedCount; index++) {
            View view = avatarScroll.getContainer().getChildAt(index);
            results.add((XGUser) view.getTag());
        }

        return results;
    }

    private void fillMemberIds(XGDirectSession directSession) {
        directSession.group.memberIds = new ArrayList<>();
        for (XGUser user : directSession.users) {
            directSession.group.memberIds.add(user.id);
        }
    }

    /**
     * Sends the selected ids and whether more than one receiver is chosen; CreateSessionDelegate
     * handles the reply.
     */
    private void createSession(XGSubject subject, final String[] userIds) {
        DirectPostParam directPost = new DirectPostParam(this, subject
                , selectedCount > 1, getSelectedUserIds());
        //创建新的私信会话
        DirectApis.createDirectSession(directPost
                , new CreateSessionDelegate(ForwardSubjectFragment.this));
    }

    /**
     * Posts into the cached group; AddDirectDelegate handles the reply.
     */
    private void sendToExistingSession(XGSubject subject, final String groupId) {
        PublishDirectParam publishDirectParam = new PublishDirectParam(this, subject, groupId);
        DirectApis.addDirect(publishDirectParam
                , new AddDirectDelegate(ForwardSubjectFragment.this));
    }

    private String[] getSelectedUserIds() {
        String[] results = new String[selectedCount];

        int i = 0;
        for (XGUser user : getSelectedUsers()) {
            results[i++] = user.id;
        }

        return results;
    }

    @Override
    protected void onSubjectReady(XGSubject subject) {
        updateRecentUsers();
        subject.groupId = "-1";

        DirectCache directCache = (DirectCache) DirectCache.getDirectSessionCache();
        String[] userIds = getSelectedUserIds();
        // Arrays.asList is fixed-size, so it is copied before the current user's id can be added;
        // the contains check keeps that id from appearing twice.
        List<String> members = Arrays.asList(userIds);
        List<String> memberIds = new ArrayList<>(members);
        if (!memberIds.contains(CurrentUserApis.getCurrentUserId())) {
            memberIds.add(CurrentUserApis.getCurrentUserId());
        }

        String groupKey = directCache.getHistoryGroupId(memberIds);

        //检查私信会话是否存在
        if (TextUtils.isEmpty(groupKey)) {
            createSession(subject, userIds);
        } else {
            sendToExistingSession(subject, groupKey);
        }

        // The activity finishes one second later via FinishRunnable, independent of the request's
        // reply.
        XGApplication.getHandler().postDelayed(new FinishRunnable(this), 1000);
    }

    /**
     * Binds the panel in the second header and creates the single SearchTextWatcher that both edit
     * boxes share.
     */
    private void bindForwardViews(View view) {
        forwardButton = view.findViewById(R.id.forward_subject);

        friendSendPanel = view.findViewById(R.id.forward_subject_send_panel);

        searchGroup = view.findViewById(R.id.forward_subject_search_group);
        normalGroup = view.findViewById(R.id.forward_subject_normal_group);
        avatarScroll = (PublishAvatarScrollView) view.findViewById(R.id.top_scrollview);
        ViewGroup container = (ViewGroup) view.findViewById(R.id.top_container);
        avatarScroll.setContainer(container);

        searchEdit = (EditText) view.findViewById(R.id.search_forward_subject);
        searchHint = (TextView) view.findViewById(R.id.forward_subject_search_hint);
        cancelButton = view.findViewById(R.id.forward_subject_cancel);
        clearView = view.findViewById(R.id.clear);

        cancelButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
        searchWatcher = new SearchTextWatcher(this);
        searchEdit.addTextChangedListener(searchWatcher);
    }

    /**
     * Binds the floating copy in emptyPanel. It uses the same ids as the header copy, so ids alone
     * cannot tell the copies apart.
     */
    private void bindSearchPanelViews(View view) {
        friendForwardButton = view.findViewById(R.id.forward_subject);

        sendPanel = view.findViewById(R.id.forward_subject_send_panel);

        friendSearchGroup = view.findViewById(R.id.forward_subject_search_group);
        friendNormalGroup = view.findViewById(R.id.forward_subject_normal_group);
        friendAvatarScroll = (PublishAvatarScrollView) view.findViewById(R.id.top_scrollview);
        ViewGroup container = (ViewGroup) view.findViewById(R.id.top_container);
        friendAvatarScroll.setContainer(container);

        friendSearchEdit = (EditText) view.findViewById(R.id.search_forward_subject);
        friendSearchHint = (TextView) view.findViewById(R.id.forward_subject_search_hint);
        friendCancelButton = view.findViewById(R.id.forward_subject_cancel);
        friendClearButton = view.findViewById(R.id.clear);
        friendCancelButton.setOnClickListener(this);

        friendSearchEdit.setOnEditorActionListener(this);
        // This reuses the header's watcher, so it must run after bindForwardViews.
        friendSearchEdit.addTextChangedListener(searchWatcher);
    }

    @Override
    public void onDeleteClick(XGUser user) {
        if (deleteButtonsVisible) {
            toggleUser(user);
            adapter.notifyDataSetChanged();
        } else {
            setDeleteButtonsVisible(true);
        }
    }

    /**
     * Flips the check, moves selectedCount by one and adds or removes the avatar in both rows. It
     * then refreshes the prompt, cancel buttons, send panels and box widths.
     */
    private void toggleUser(XGUser user) {
        user.isChecked = !user.isChecked;
        selectedCount += user.isChecked ? 1 : -1;

        if (user.isChecked) {
            addAvatar(user);
        } else {
            removeAvatar(user);
        }

        updateSelectionViews();
    }

    /**
     * Sets the goods_icon badge in every avatar of both rows; the stored flag then gates avatar
     * clicks in onClick.
     */
    public void setDeleteButtonsVisible(boolean visible) {
        ViewGroup avatarContainer = avatarScroll.getContainer();

        for (int index = 0; index < avatarContainer.getChildCount(); index++) {
            View avatarView = avatarContainer.getChildAt(index);
            View view = avatarView.findViewById(R.id.goods_icon);
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        ViewGroup friendAvatarContainer = friendAvatarScroll.getContainer();

        for (int index = 0; index < friendAvatarContainer.getChildCount(); index++) {
            View avatarView = friendAvatarContainer.getChildAt(index);
            View view = avatarView.findViewById(R.id.goods_icon);
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        deleteButtonsVisible = visible;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        final String text = v.getText().toString().trim();
        return !TextUtils.isEmpty(text);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.submit:
                submitPublish();
                break;

            case R.id.forward_subject:
            // Both copies of the forward button and hint share these ids. Search mode is refused
            // while publishing, and the friend list is copied before switching.
            case R.id.forward_subject_search_hint: {
                if (!publishActivity.isPublishing()) {
                    snapshotSearchResults();
                    enterSearchMode();
                }
                break;
            }

            case android.R.id.button1:
            // Avatar root (given id button1 in createAvatarView) or its image; clicks remove only
            // while the delete badges show.
            case R.id.author_avatar_image: {
                if (deleteButtonsVisible) {
                    toggleUser((XGUser) v.getTag());
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case android.R.id.button1:
            case R.id.author_avatar_image: {
                onDeleteClick((XGUser) v.getTag());
                break;
            }
        }

        // Always consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position - listView.getHeaderViewsCount());

        if (item instanceof XGUser) {
            // At 30 selected, checking another user shows the limit dialog, but unchecking still
            // works.
            if (selectedCount >= 30 && !((XGUser) item).isChecked) {
                showLimitDialog();
            } else {
                toggleUser((XGUser) item);
                adapter.refreshViewSelection(view);
            }
        } else if (item instanceof SectionItem) {
            // A section row searches for its text with sequence 0, without advancing
            // searchSequence.
            startSearch(((SectionItem) item).getUnquotedText(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(new ScrollUpDownListener(this));
        }
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        updateEmptyView(firstVisibleItem);
    }

    /**
     * firstVisibleItem above 0 means the list has passed its first row. The floating panel then
     * shows, and focus goes to whichever edit box is displayed. With two or more selected, the
     * floating cancel button is pinned to the right edge using the header button's width.
     */
    private void updateEmptyView(int firstVisibleItem) {
        boolean hasEmptySpace = firstVisibleItem > 0;
        emptyPanel.setVisibility(hasEmptySpace ? View.VISIBLE : View.GONE);
        if (hasEmptySpace) {
            if (friendSearchEdit.isShown()) {
                friendSearchEdit.requestFocus();
            }
        }

        if (!hasEmptySpace) {
            if (searchEdit.isShown()) {
                searchEdit.requestFocus();
            }
        }

        if (hasEmptySpace && selectedCount > 1) {
            friendCancelButton.setX(screenWidth - cancelButton.getWidth());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onPublishPreview() {
        if (!adapter.isEmpty()) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onPublishFinished() {
        onEditorReady();
    }

    /**
     * Leaves search mode. It restores buttons and hints, clears both boxes and slides bottomPanel
     * from minus panelHeight back to 0. It then re-marks checks on the friend list from the
     * avatars and shows that list again. If search mode was never entered, panelHeight is 0 and
     * the slide is 0 to 0.
     */
    @Override
    public void onEditorReady() {
        submitButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        friendCancelButton.setVisibility(View.VISIBLE);
        toggleModeViews(false);

        clearView.setVisibility(View.VISIBLE);
        friendClearButton.setVisibility(View.VISIBLE);

        searchEdit.setVisibility(View.GONE);
        friendSearchEdit.setVisibility(View.GONE);
        searchHint.setVisibility(View.VISIBLE);
        friendSearchHint.setVisibility(View.VISIBLE);

        // Clearing the header box fires the shared watcher, which mirrors the empty text and can
        // already put listData back.
        searchEdit.getText().clear();
        friendSearchEdit.getText().clear();
        animateOffset(-panelHeight, 0);
        mode = SearchMode.Normal;

        markCheckedUsers(listData);
        adapter.setDataManager(listData);
        adapter.notifyDataSetChanged();
    }

    private void toggleModeViews(boolean searchMode) {
        if (searchMode) {
            searchGroup.setVisibility(View.VISIBLE);
            friendSearchGroup.setVisibility(View.VISIBLE);
            normalGroup.setVisibility(View.GONE);
            friendNormalGroup.setVisibility(View.GONE);
        } else {
            searchGroup.setVisibility(View.GONE);
            friendSearchGroup.setVisibility(View.GONE);
            normalGroup.setVisibility(View.VISIBLE);
            friendNormalGroup.setVisibility(View.VISIBLE);
        }
    }

    private void showLimitDialog() {
        // The dialog is built once and reused; the 30 in its message matches the check in
        // onItemClick.
        if (limitDialog == null) {
            limitDialog = new XGAlertDialog(getActivity(), R.string.reach_max_follow_limit);
            String message = getString(R.string.reach_max_follow_limit_hint, 30);
            limitDialog.setMessage(message);
            limitDialog.setSingleButton(R.string.dialog_ok, null);
        }

        limitDialog.show();
    }

    @Override
    public void submitPublish() {
        // With nothing selected, a dialog asks for a receiver and the base publish flow does not
        // start.
        if (selectedCount <= 0) {
            XGAlertDialog alertDialog = new XGAlertDialog(getActivity(), R.string.forward_no_receiver);
            alertDialog.setMessage(R.string.forward_select_one_to_send_question);
            alertDialog.setSingleButton(R.string.X_close, null);
            alertDialog.show();
        } else {
            super.submitPublish();
        }
    }

    private void animateOffset(int start, int end) {
        // A request that arrives while a slide is still running is dropped, not queued.
        if (slideAnimator == null || !slideAnimator.isRunning()) {
            slideAnimator = ValueAnimator.ofInt(start, end);
            slideAnimator.setDuration(250);
            slideAnimator.addUpdateListener(new SlideUpdateListener(this));
            slideAnimator.start();
        }
    }

    /**
     * Swaps the normal groups for the search groups in both copies and focuses the header box. It
     * captures panelHeight and slides bottomPanel by minus that amount. The keyboard request is
     * posted so it runs after this event.
     */
    private void enterSearchMode() {
        submitButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        friendCancelButton.setVisibility(View.GONE);
        toggleModeViews(true);

        searchEdit.setVisibility(View.VISIBLE);
        friendSearchEdit.setVisibility(View.VISIBLE);
        searchHint.setVisibility(View.GONE);
        friendSearchHint.setVisibility(View.GONE);
        clearView.setVisibility(View.GONE);
        friendClearButton.setVisibility(View.GONE);

        searchEdit.requestFocus();
        setProgressVisible(true);

        // Read here because a view's height is only known after layout.
        panelHeight = bottomPanel.getHeight();
        animateOffset(0, -panelHeight);
        new Handler().post(new ShowKeyboardRunnable(this));
    }

    /**
     * Each search gets a fresh source carrying its sequence number, which replaces the adapter's
     * source before the refresh.
     */
    void startSearch(String text, int searchSeq) {
        searchTask = new SearchUserDataSource(this, searchSeq);
        searchTask.setKeyword(text);
        adapter.setDataManager(searchTask);
        adapter.refresh();
    }

    void setBottomMargin(int marginBottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomPanel.getLayoutParams();
        params.bottomMargin = marginBottom;
        bottomPanel.requestLayout();
    }

    /**
     * Copies the current friend list, reusing the same list after the first call.
     */
    private void snapshotSearchResults() {
        if (searchResults == null) {
            searchResults = new ArrayList<>();
        } else {
            searchResults.clear();
        }

        ArrayList<XGData> data = listData.getArray();
        searchResults.addAll(data);
    }

    @Override
    public void refreshWordCount() {
        super.refreshWordCount();
        // 更新发布按钮状态
        if (submitButton != null) {
            ImageLoaderHelper.displayImage(imageUri, imageView, ImageLoaderHelper.plainOptions);

            updateSelectedText();
        }
    }

    /**
     * Creates a separate avatar view for each row, since one view cannot have two parents; both
     * use the same layout params.
     */
    private void addAvatar(XGUser user) {
        View view = createAvatarView(user);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginRight = getActivity().getResources()
                .getDimensionPixelSize(R.dimen.forward_subject_avatar_margin_right);
        params.rightMargin = marginRight;
        avatarScroll.addAvatar(view
                , params
                , this, this);

        View friendView = createAvatarView(user);
        friendAvatarScroll.addAvatar(friendView
                , params
                , this, this);
    }

    @SuppressLint("InflateParams")
    private View createAvatarView(XGUser user) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_avatar, null);
        view.setTag(user);
        ImageView imageView = (ImageView) view.findViewById(R.id.author_avatar_image);
        ImageLoaderHelper.displayImage(user.avatarImage
                , imageView
                , ImageLoaderHelper.rgbSampleOptions);
        imageView.setTag(user);
        final TextView nameView = (TextView) view.findViewById(R.id.name);
        nameView.setText(user.nickname);
        view.setId(android.R.id.button1);
        return view;
    }

    /**
     * findViewWithTag compares tags with equals, so the passed user finds its own avatar in each
     * row.
     */
    private void removeAvatar(XGUser user) {
        View view = avatarScroll.getContainer().findViewWithTag(user);
        avatarScroll.getContainer().removeView(view);

        View friendView = friendAvatarScroll.getContainer().findViewWithTag(user);
        friendAvatarScroll.getContainer().removeView(friendView);
    }

    /**
     * Marks the users of a freshly loaded page that are already selected, so their rows show
     * checked.
     */
    void notifyDataSetChangedInner(ListDataManager source) {
        ArrayList<XGUser> selected = getSelectedUsers();
        for (XGData item : source.getArray()) {
            if (item instanceof XGUser) {
                XGUser user = (XGUser) item;
                for (XGUser selectedUser : selected) {
                    if (selectedUser.id.equals(user.id)) {
                        user.isChecked = true;
                    }
                }
            }
        }
    }

    public void removeCurrentUserFromSearch() {
        if (searchTask != null && searchTask.getArray() != null
                && searchTask.getArray().contains(CurrentUserApis.getCurrentUser())) {
            searchTask.getArray().remove(CurrentUserApis.getCurrentUser());
        }
    }

    /**
     * Copies the edited text into the other box. The flag is raised around the copy because the
     * shared watcher also fires for the target box.
     */
    void syncSearchText(Editable s) {
        EditText propagateEdit;
        if (s == searchEdit.getText()) {
            propagateEdit = friendSearchEdit;
        } else {
            propagateEdit = searchEdit;
        }

        suppressTextSync = true;
        propagateEdit.getText().clear();
        propagateEdit.getText().append(s);
        suppressTextSync = false;
    }

    /**
     * Sets each check both ways and matches users by equals, unlike notifyDataSetChangedInner,
     * which matches by id.
     */
    private void markCheckedUsers(ListDataManager dataManager) {
        ArrayList<XGUser> selectedUsers = getSelectedUsers();

        for (XGData item : dataManager.getArray()) {
            if (item instanceof XGUser) {
                XGUser user = (XGUser) item;
                user.isChecked = selectedUsers.contains(user);
            }
        }
    }

    /**
     * Hides the delete badges when a touch lands outside the visible avatar row. That is the
     * floating row when emptyPanel is visible or null, and the header row otherwise. An unfilled
     * rect contains no point, so any touch then hides them.
     */
    public void onTouchOutside(MotionEvent event) {
        if (avatarScroll == null || avatarScroll.getContainer() == null) {
            return;
        }

        float touchX = event.getRawX();
        float touchY = event.getRawY();

        Rect ignoreRect = new Rect();
        ViewGroup container = avatarScroll.getContainer();

        if (emptyPanel == null || emptyPanel.getVisibility() == View.VISIBLE) {
            if (friendAvatarScroll != null) {
                container = friendAvatarScroll.getContainer();
                if (container != null) {
                    container.getGlobalVisibleRect(ignoreRect);
                }
            }
        } else {
            avatarScroll.getContainer().getGlobalVisibleRect(ignoreRect);
        }

        if (!ignoreRect.contains((int) touchX, (int) touchY)) {
            setDeleteButtonsVisible(false);
        }
    }

    /**
     * Every step reads the current selectedCount, so it must already be updated.
     */
    private void updateSelectionViews() {
        updateSelectedText();
        updateCancelButtons();
        updateSendPanel();
        layoutWidths();
    }
}
