/*
 * Shows a full-width, bottom-anchored dialog where the user picks friends and forwards a subject
 * to them as a direct message. Picks from the default list and from search results all go through
 * checkOrCancelUser, which keeps mUsersCheckedList and refreshes the send button and the name
 * strip. Pressing the send button dismisses the dialog. If anyone is picked, it then saves the
 * picks as preference history. It then adds a direct to a cached group with the same members, or
 * creates a new session. Either way, a successful reply is merged into DirectCache. builder() must
 * run before setCancelable, setCanceledOnTouchOutside or show can do anything.
 */
package com.bravero.xigua.uiwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.ExclusionStrategy;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.util.PreferenceUtils;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.KeyboardUtil;
import com.bravero.xigua.util.ToastUtils;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Direct;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGDirectGroup;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.DirectApis;
import com.bravero.xigua.models.api.DirectCache;
import com.bravero.xigua.models.api.HttpApiBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ForwardFriendsDialog implements DialogInterface.OnDismissListener, TextWatcher,
		View.OnClickListener, TextView.OnEditorActionListener, ForwardFriendsListView.OnUserItemClickListener,
		ForwardSearchFriendsListView.OnSearchFinishedListener
		, ForwardSearchFriendsListView.OnSearchUserItemClickListener {

	/**
	 * Cap on saved history entries; saveHistoryUsers drops everything from index 20 onward.
	 */
	private static final int MAX_HISTORY_COUNT = 20;

    Context mContext;
    private Dialog mDialog;
    /**
     * The subject being forwarded; constructSubject copies its author, icon and images into a new
     * subject.
     */
    private final XGSubject mSubject;
	
	private EditText mETSearchContent;
	
	private TextView mTVCancel;
	private TextView mTVSendToUsers;

    private ImageView mIVSearchCancel;
    private ImageView miVSearch;

    private View mLLSendToUser;
    private View mViewLine;

	private ForwardFriendsListView mDefaultHorListView;
	private ForwardSearchFriendsListView mSearchHorListView;
	

	/**
	 * Current picks, newest first because additions go to index 0. The contains check keeps it
	 * free of duplicates as judged by XGUser.equals. Its order sets the order of the name strip
	 * and of the friend ids sent.
	 */
	private ArrayList<XGUser> mUsersCheckedList;
	
	public ForwardFriendsDialog(Context context, XGSubject subject) {
		this.mContext = context;
        mSubject = subject;
	}

    /**
     * Creates the dialog, anchors its window to the bottom and sets its width to the screen width
     * held by the application. It then wires the views from the decor view. Calling it again
     * builds a fresh dialog and a fresh, empty pick list.
     */
    public ForwardFriendsDialog builder() {
		mDialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
        mDialog.setContentView(R.layout.layout_forward_friends_content_view);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = XGApplication.getInstance().screenWidth;
        window.setAttributes(lp);

        View rootView = window.getDecorView();
        initView(rootView);

		return this;
	}

    private void initView(View rootView) {
        // This view is stored as mTVCancel because it is both cancel and send button;
        // updateSelectUsers switches its text between "cancel" and a confirm count.
        mTVCancel = (TextView) rootView.findViewById(R.id.tvw_send);
        mTVCancel.setOnClickListener(this);
        miVSearch = (ImageView) rootView.findViewById(R.id.ivw_search_pic);
        miVSearch.setOnClickListener(this);

        mIVSearchCancel = (ImageView) rootView.findViewById(R.id.ivw_search_cancel);
        mIVSearchCancel.setOnClickListener(this);

        mETSearchContent = (EditText) rootView.findViewById(R.id.etw_search_friends);
        mETSearchContent.addTextChangedListener(this);

        mLLSendToUser = rootView.findViewById(2131362560);
        mTVSendToUsers = (TextView) rootView.findViewById(2131362563);

        mDefaultHorListView = (ForwardFriendsListView) rootView.findViewById(R.id.evw_horlistview);
        mDefaultHorListView.setOnUserItemClickListener(this);

        mSearchHorListView = (ForwardSearchFriendsListView) rootView.findViewById(R.id.evw_search_horlistview);
        mSearchHorListView.setOnSearchUserItemClickListener(this);
        mSearchHorListView.setOnSearchFinishedListener(this);

        mViewLine = rootView.findViewById(2131362568);
        // Every dismissal, including the one in onClick, clears checked flags held in EntityPool.
        mDialog.setOnDismissListener(this);
		
		mUsersCheckedList = new ArrayList<XGUser>();
    }

    public boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : false;
    }
	
	public void show() {
		if (null != mDialog && !mDialog.isShowing()) {
			mDialog.show();
		}
	}
	
	public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
	}

	
	public ForwardFriendsDialog setCancelable(boolean cancel) {
		mDialog.setCancelable(cancel);
		return this;
	}
	public ForwardFriendsDialog setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}
	
	@Override
	public void onClick(View view) {
        // The send button always dismisses; with no picks it acts purely as cancel. History is
        // saved before forward(), and forward() still reads mUsersCheckedList, which
        // saveHistoryUsers leaves unchanged.
        switch (view.getId()) {
            case R.id.tvw_send:
                dismiss();
				if(mUsersCheckedList.size() != 0) {

					saveHistoryUsers();
					forward();
                }
                break;
            case R.id.ivw_search_pic:
                showSearchContent();
                break;
            case R.id.ivw_search_cancel:
                showDefaultContent();
                break;
        }
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {	
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e(ForwardFriendsDialog.class.getSimpleName(), s.toString().trim() + "---");
        // A blank or whitespace-only query returns to the default list. The untrimmed text is
        // still handed to the search list afterwards.
        if (TextUtils.isEmpty(s.toString().trim())) {
            showDefaultList();
        }
        mSearchHorListView.onSearchContentChanged(s.toString());
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
        EntityPool.clearCheckedFlags();
	}

	@Override
	public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
		return false;
	}

	/**
	 * Passes isAdded false, so checkOrCancelUser does not insert the user into the default list.
	 */
	@Override
	public void onItemClick(XGUser user) {
		checkOrCancelUser(user, false);
	}

	//发私信给User
	@Override
	public void onUserItemClick(XGUser item) {
		// The list has already toggled isChecked. A checked item is pushed into the default list;
		// an unchecked one only refreshes it. Either way the list scrolls back to its start.
		if (item.isChecked) {
			mDefaultHorListView.addData(item);
		} else {
			mDefaultHorListView.notifyDataChanged();
		}
		mDefaultHorListView.scrollerToLeft();
		checkOrCancelUser(item, true);
	}

	@Override
	public void onSearchFinished(ArrayList<? extends XGData> userResultList) {
		mSearchHorListView.setVisibility(View.VISIBLE);
		mDefaultHorListView.setVisibility(View.GONE);
		if(userResultList != null && userResultList.size() != 0) {
			mSearchHorListView.scrollerToLeft();
		}
	}
	/**
	 * Reads the isChecked flag already set by the calling list. Example: checking A then B gives
	 * [B, A], the button shows a count of 2 and the strip reads "B,A"; unchecking A leaves [B].
	 */
	private void checkOrCancelUser(XGUser user, boolean isAdded) {
		if (user.isChecked) {
			if (!mUsersCheckedList.contains(user)) {
				mUsersCheckedList.add(0, user);
				if (isAdded) {
					mDefaultHorListView.addData(user);
				}
			}
		} else {
			if (mUsersCheckedList.contains(user)) {
				mUsersCheckedList.remove(user);
			}
		}
		updateSelectUsers(mUsersCheckedList.size());
	}

	private void updateSelectUsers(int size) {
		// Zero picks restores the plain cancel look and hides the name strip.
		if (size <= 0) {
			mTVCancel.setBackgroundResource(R.drawable.bg_forward_friend_list_item);
			mTVCancel.setText(R.string.cancel);
			mTVSendToUsers.setVisibility(View.GONE);
			mViewLine.setVisibility(View.VISIBLE);
		} else {
			mViewLine.setVisibility(View.INVISIBLE);
			mTVCancel.setBackgroundResource(R.drawable.bg_forward_friend_list_item_sel);
			mTVCancel.setText(String.format(mContext.getString(R.string.confirm_User), size));
			mTVSendToUsers.setVisibility(View.VISIBLE);

			StringBuilder sb = new StringBuilder("");
			for (XGUser user : mUsersCheckedList) {
				sb.append(user.nickname + ",");
			}
			// A size above zero means at least one comma was appended, so cutting the last
			// character is in range: "Ann,Bo," becomes "Ann,Bo".
			String content = sb.substring(0, sb.length() - 1);
			mTVSendToUsers.setText(content);
		}
		// Every change of picks leaves search mode and clears the query.
		showDefaultContent();
	}

    private void showDefaultContent() {
        mETSearchContent.setVisibility(View.INVISIBLE);
        mETSearchContent.clearFocus();
        // Clearing the text fires onTextChanged, which shows the default list and passes an empty
        // query to the search list.
        mETSearchContent.setText("");
        // The keyboard is hidden only when nothing is picked.
        if (mUsersCheckedList.size() == 0) {
            KeyboardUtil.hideKeyboard(mContext, mETSearchContent.getWindowToken());
        }
        mIVSearchCancel.setVisibility(View.INVISIBLE);
        mLLSendToUser.setVisibility(View.VISIBLE);
        showDefaultList();
    }

    private void showDefaultList() {
        mSearchHorListView.setVisibility(View.GONE);
		mSearchHorListView.clearData();
        mDefaultHorListView.setVisibility(View.VISIBLE);
    }

    private void showSearchContent() {
        mETSearchContent.setVisibility(View.VISIBLE);
        KeyboardUtil.showKeyboard(mContext, mETSearchContent);
        mIVSearchCancel.setVisibility(View.VISIBLE);
        mLLSendToUser.setVisibility(View.INVISIBLE);
        mSearchHorListView.setVisibility(View.GONE);
        mDefaultHorListView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the picks into a session. The member set for the cache lookup includes the current
     * user, though friendIds does not. Example: picks [B, A] and current user C look up [B, A, C].
     * A found group id leads to addDirectToSession; an empty or null one leads to
     * createDirectSession.
     */
    private void forward() {
		XGApplication.getInstance().forwardStatistics.baiduStatistics(mContext);
        XGSubject subject =  constructSubject();
        DirectCache directCache = (DirectCache) DirectCache.getDirectSessionCache();
		String[] friendIds = getSelectedFriendIds();

		List<String> checkedIds = Arrays.asList(friendIds);
		List<String> checkedUserIds = new ArrayList<String>(checkedIds);
		if(!checkedUserIds.contains(CurrentUserApis.getCurrentUserId())) {
			checkedUserIds.add((CurrentUserApis.getCurrentUserId()));
		}

		String groupId = directCache.getHistoryGroupId(checkedUserIds);

        if (TextUtils.isEmpty(groupId)) {
			createDirectSession(subject, friendIds);
		} else {
			addDirectToSession(subject, groupId);
		}
    }

	/**
	 * Both the create and the add path end here on success. They build a local session from the
	 * returned direct, the picks and the current user, then merge it into the cache.
	 */
	final void createDirectSessionSuccess(Direct direct) {
		XGDirectSession session = new XGDirectSession();
		session.directs = new ArrayList<>();
		session.directs.add(direct.direct);
		session.users = new ArrayList<XGUser>(mUsersCheckedList);
		session.users.add(0, CurrentUserApis.getCurrentUser()); //你自己放在第一个
		session.group = new XGDirectGroup();
		session.group.ownerId = CurrentUserApis.getCurrentUserId();
		buildMemberIds(session);
		session.group.type = getGroupType();
		mergeSession(session);
	}

	/**
	 * Only once the cache merge finishes is DirectApis.postSubject called, with the id of the
	 * subject in the session's single direct.
	 */
	private void mergeSession(final XGDirectSession session) {
		if (session != null) {
			DirectCache directCache = (DirectCache) DirectCache.getDirectSessionCache();
			directCache.mergerSession(session, new DirectCache.MergerFinish() {
				@Override
				public void mergerFinish(ArrayList<? extends XGData> directResultList) {
					DirectApis.postSubject(((XGSubject)session.directs.get(0).subject).id);
				}
			});
		}
	}

	/**
	 * memberIds follows session.users order, so the current user's id comes first.
	 */
	private void buildMemberIds(final XGDirectSession session) {
		session.group.memberIds = new ArrayList<String>();
		for (XGUser user : session.users) {
			session.group.memberIds.add(user.id);
		};
	}

	/**
	 * One picked friend gives a peer-to-peer group and two or more give a share group. This
	 * matches the isCreateGroup flag built in createDirectSession.
	 */
	private XGDirectGroup.GroupType getGroupType() {
		if (mUsersCheckedList.size() == 1) {
			return XGDirectGroup.GroupType.GROUP_PEER_TO_PEER;
		} else {
			return XGDirectGroup.GroupType.GROUP_SHARE;
		}

	}

	private void addDirectToSession(XGSubject subject, String groupId) {
		DirectApis.addDirect(new AddDirectParamImpl(subject, groupId), new HttpApiBase.ApiBaseDelegate() {
			@Override
			public void onRequestComplete(BaseDTO object) {
				if (object.isSucceeded()) {
					Direct direct = (Direct) object;
					createDirectSessionSuccess(direct);
					ToastUtils.makeText(mContext, ToastUtils.TYPE_SENT).show();
				} else {
					CommonUtils.showToast(mContext.getString(R.string.str_network_error));
				}
			}
		});
	}

	private void createDirectSession(XGSubject subject, String[] friendIds) {
		// isCreateGroup is true only for more than one picked friend.
		DirectApis.createDirectSession(new CreateDirectParamImpl(subject, mUsersCheckedList.size() > 1,
				friendIds), new HttpApiBase.ApiBaseDelegate() {
					@Override
					public void onRequestComplete(BaseDTO object) {
						if (object.isSucceeded()) {
							Direct direct = (Direct) object;
							createDirectSessionSuccess(direct);
							ToastUtils.makeText(mContext, ToastUtils.TYPE_SENT).show();
						} else {
							CommonUtils.showToast(mContext.getString(R.string.str_network_error));
						}
					}
		});
	}

	/**
	 * Request parameters for appending a direct to an existing group; no location is sent.
	 */
	public class AddDirectParamImpl implements DirectApis.AddDirectParam {

		private String mGroupId;
		private XGSubject subject;
		public AddDirectParamImpl(XGSubject subject, String groupId) {
			mGroupId = groupId;
			this.subject = subject;
		}

		@Override
		public String getGroupId() {
			return mGroupId;
		}

		@Override
		public XGSubject getSubject() {
			return subject;
		}

		@Override
		public XGLocation getLocation() {
			return null;
		}
	}


	/**
	 * Request parameters for opening a new session with the picked friend ids; no location is
	 * sent.
	 */
	public class CreateDirectParamImpl implements DirectApis.CreateDirectParam {
		private String[] mFriendIds;
		private boolean mIsCreateGroup;

        private XGSubject subject;

		public CreateDirectParamImpl(XGSubject subject, boolean isCreateGroup, String[] friendIds) {
			mFriendIds = friendIds;
			mIsCreateGroup = isCreateGroup;

            this.subject = subject;
		}

		@Override
		public boolean isCreateGroup() {
			return mIsCreateGroup;
		}
		
		@Override
		public String[] getFriendIds() {
			return mFriendIds;
		}

        @Override
        public XGSubject getSubject() {
            return subject;
        }

        @Override
		public XGLocation getLocation() {
			return null;
		}

	}

	/**
	 * Builds the forwarded copy. The current user is the author, and the original author becomes
	 * fromUser. The cover reuses imageIcon, and the XGImage cast means imageIcon must be an
	 * XGImage for coverId to be read. createAt is in seconds while publishTime is milliseconds as
	 * a string, and subjectRealId points back to the source subject.
	 */
	protected XGSubject constructSubject() {
		XGSubject subject = new XGSubject();
		subject.user = CurrentUserApis.getCurrentUser();
		subject.fromUser = mSubject.user;
		subject.imageIcon = mSubject.imageIcon;
		subject.cover = subject.imageIcon;
		subject.coverId = ((XGImage) subject.cover).id;
		subject.images = mSubject.images;
		subject.createAt = System.currentTimeMillis() / 1000;
		subject.publishTime = "" + System.currentTimeMillis();
		subject.groupId = "-1";
		subject.directType = XGSubject.EnumDirectType.RECOMMEND.toString();
		subject.subjectRealId = mSubject.id;

		return subject;
	}


	/**
	 * Ids come out in pick order, newest first, and exclude the current user.
	 */
	private String[] getSelectedFriendIds() {
		String[] friends = new String[mUsersCheckedList.size()];
		int index = 0;
		for (XGUser user : mUsersCheckedList) {
			friends[index++] = user.id;
		}

		return friends;
	}

    /**
     * Moves each pick to the front of the stored history, dropping any older entry with the same
     * id, and clears its isChecked flag. Picks are walked front to back with each inserted at
     * index 0, so the order reverses. Picks [B, A] over history [X, A] give [A, B, X].
     */
    private void saveHistoryUsers() {
        ArrayList<XGUser> users = mDefaultHorListView.getHistoryUsers();
        if (users == null) {
            users = new ArrayList<XGUser>();
        }
        if(mUsersCheckedList != null) {
            for (XGUser userCheck : mUsersCheckedList) {
                String id = userCheck.id;
                userCheck.isChecked = false;
                for (int i = users.size() - 1 ; i >= 0; i--) {
                    if (id != null && id.equals(users.get(i).id)) {
                        users.remove(i);
                        break;
                    }
                }
                users.add(0, userCheck);
            }
        }

        // Trims from the end so the newest 20 entries stay. The list is then stored as Gson JSON
        // under the "forward_subject_to_friend" preference key.
        for (int i = users.size() - 1; i >= MAX_HISTORY_COUNT; i--) {
            users.remove(i);
        }
        String userStr = CommonUtils.createGson((ExclusionStrategy) null).toJson(users);
        PreferenceUtils.putString("forward_subject_to_friend", userStr);
    }
}
