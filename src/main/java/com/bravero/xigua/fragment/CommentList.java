/*
 * Shows one subject's comment thread. A header shows the subject's author, time and text above a
 * pull-to-refresh list of comments, with an input box for replies. onCreateView inflates the
 * layout and the static header view, finds and hides the content views and binds listeners.
 * loadArguments needs those views, so it runs later: it reads the subject id, wires the input box,
 * creates the CommentAdapter over dataSource once and attaches the header. Long-pressing a comment
 * opens an action sheet with delete, @-mention and copy items. Scrolling and keyboard focus are
 * done by runnables posted with fixed delays.
 */
package com.bravero.xigua.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.adapter.CommentActionListener;
import com.bravero.xigua.adapter.CommentAdapter;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.http.dto.Comments;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.api.CommentApis;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.uiwidget.ActionSheetDialog;
import com.bravero.xigua.uiwidget.ActionSheetDialog.SheetItemColor;
import com.bravero.xigua.uiwidget.CommentInputView;
import com.bravero.xigua.uiwidget.CommentInputView.OnCommentSendListener;
import com.bravero.xigua.uiwidget.CommentInputView.OnViewSizeChangedListener2;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.InterceptLayout;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper.OnScrollUpDownListener;
import com.bravero.xigua.uiwidget.NetworkErrorView;
import com.bravero.xigua.uiwidget.NetworkErrorView.OnRefreshExListener;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.uiwidget.social.SocialLinkify;
import com.bravero.xigua.uiwidget.social.SocialView;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.InsertPosition;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.TimeFormatter;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

public class CommentList extends FragmentBase
		implements OnClickListener, OnScrollListener, CommentActionListener, OnCommentSendListener, 
		OnViewSizeChangedListener2, OnScrollUpDownListener, OnRefreshExListener {
	PullToRefreshListView refreshLayout;
	CommentAdapter adapter;
	ListView listView;
	View emptyView;
	CommentInputView inputView;
	ActionSheetDialog actionSheet;
	NetworkErrorView errorView;
	private View maskView;
	/**
	 * Read by updateLoadMoreVisibility; while it is null the load-more row stays hidden.
	 */
	Comments comments;
	private CommonHeader header;
    private ListViewOnScrollHelper scrollHelper;
	String subjectId;
    private View subjectInfoView;
    private ImageView avatarView;
    private SocialView nicknameView;
    private TextView timeView;
    private SocialView contentView;
    private View loadMoreView;
    private ViewGroup container;
	/**
	 * Taken from the isShowSoftKey argument, defaulting to true when there are no arguments or no
	 * such key.
	 */
	boolean showSoftKey;
	/**
	 * Holds the input box text captured right after onActivityResult forwards the result to the
	 * input view.
	 */
	private String replyText;

	/**
	 * The positive button hands position to CommentDeleteConfirmListener. The negative button has
	 * a null listener, so it only closes the dialog.
	 */
	void showDeleteConfirm(int position) {
		XGAlertDialog dialog = new XGAlertDialog(getActivity(),
				2131230982);
		dialog.setMessage(getActivity().getString(R.string.dialog_delete_comment));
		dialog.setPositiveButton(
				getActivity().getString(R.string.dialog_delete),
				new CommentDeleteConfirmListener(this, position)).setNegativeButton(
				getActivity().getString(R.string.dialog_cancel), null);
		dialog.show();
	}


	/**
	 * Needs headerLayout to be inflated already, because the last step binds the subject views
	 * inside it; onCreateView inflates it just before calling this.
	 */
	private void initViews(View v) {
		header = (CommonHeader)v.findViewById(R.id.commonHeader);
		refreshLayout = (PullToRefreshListView)v.findViewById(R.id.pull_to_refresh_listview);
		refreshLayout.setOnRefreshListener(new CommentListRefreshListener(this));
		refreshLayout.setGravity(Gravity.TOP);
		listView = refreshLayout.getRefreshableView();
		inputView = (CommentInputView)v.findViewById(R.id.commentInputView);
		maskView = v.findViewById(R.id.mask_view);
		inputView.setMask(maskView);
		inputView.clearText();
		emptyView = v.findViewById(R.id.empty_view);
		errorView = (NetworkErrorView)v.findViewById(R.id.network_error_view);
		// The list, empty view and error view all start hidden, so nothing shows until data or an
		// error arrives.
		refreshLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		initSubjectViews(headerLayout);

	}

	/**
	 * Sends the comment's subject and id to the server. The CommentDeleteCallback built here gets
	 * this fragment and the comment, so it can act on the result.
	 */
	void deleteComment(XGComment comment) {
		CommentApis.removeComment(comment.subject, comment.id, new CommentDeleteCallback(this, comment));
	}

    /**
     * Stores subject in currentSubject even when it is null or empty, so the avatar click handler
     * always sees the last shown subject. The info block is hidden when there is no subject or
     * when clickText is null or empty and text is empty.
     */
    void showSubject(XGSubject subject) {
		currentSubject = subject;
		if(subject == null || ((subject.clickText == null || subject.clickText.size() == 0)
				&& TextUtils.isEmpty(subject.text))) {
			subjectInfoView.setVisibility(View.GONE);
			return;
		}
		subjectInfoView.setVisibility(View.VISIBLE);

		//avatar
		XGImage avatarUrl = subject.user == null ? null : subject.user.avatarImage;
		ImageLoaderHelper.displayImage(avatarUrl, avatarView, ImageLoaderHelper.rgbSampleOptions);
	    //nickname
	    String nickname = subject.user == null ? "" : subject.user.nickname;
	    nicknameView.setTextClick(nickname);
	    // The cast needs setTextClick to leave Spannable text in the view. The span covers the
	    // whole nickname, so "Ann" gets a span over characters 0 to 3. A missing user gives an
	    // empty nickname and a null id.
	    Spannable spannable = (Spannable) ((TextView)nicknameView).getText();
        spannable.setSpan(new SocialLinkify.SocialATSpan(this, subject.user == null ? null : subject.user.id), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        //time
		String timeText = TimeFormatter.formatTime(subject.createAt, XGApplication.getInstance());
		timeView.setText(timeText);
	    
		//content
	    String comment = subject.text != null ? subject.text : "";

	    // Whenever clickText is non-null it is used instead of the plain text.
	    if(subject.clickText != null) {
	    	contentView.setClickText(subject.clickText);
	    }
	    else {
	    	contentView.setText(comment);
	    }
	}
    
    /**
     * Scans from the end and removes only the first match it meets, which is the last item with
     * that id. It then stops, so a duplicate id earlier in the list stays. Every item's id must be
     * non-null, because equals is called on it.
     */
    void removeCommentById(String cid) {
    	ArrayList<XGData> dataList = dataSource.getArray();
        for (int i = dataList.size() - 1; i >= 0; i--) {
            XGData item = (XGData) dataList.get(i);
            if (item.id.equals(cid)) {
            	dataList.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        if (adapter.isEmpty()) {
        }
    }

    /**
     * Checked in loadArguments: only when it is true is the delayed CommentShowRunnable posted.
     */
    boolean pendingFocus = false;
    /**
     * Checked in onResume: when it is true and this fragment is on top of the stack, the input box
     * gets focus again.
     */
    boolean focusOnResume = false;


    @Override
    public void onDismiss() {

    }

    @Override
    public void onViewSizeChanged(int newW, int newH) {
        // newH is passed as the scroll position and newW is dropped by notifyAndScrollTo, so a
        // resize to 720x400 posts a scroll to 400 after 250 ms.
        notifyAndScrollTo(newW, newH, 250);
    }

    @Override
    protected int getSoftInputMode() {
        // Adjust-resize shrinks the window so the list and input box stay above the soft keyboard,
        // and state-hidden keeps the keyboard closed when the screen opens.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Focus is scheduled first, at 150 ms. The input view then handles the result, its text is
        // saved, and a scroll to position -1 is posted at 700 ms, after the focus step.
        scheduleFocus();
        inputView.onActivityResult(requestCode, resultCode, data);
        replyText = inputView.getText();
        notifyAndScrollTo(0, -1, 700);
    }

    @Override
    public boolean allowHideKeyboardOnTouchEvent() {
        return false;
    }

    /**
     * Set only by showSubject and read by the avatar click in onClick.
     */
    XGSubject currentSubject;

    @Override
	public void onClick(View v) {
		// A header tap scrolls to the top. A load-more tap shows the progress indicator before the
		// adapter starts loading. An avatar tap opens a profile only when both the subject and its
		// user are known.
		switch(v.getId()) {
			case R.id.common_btn_left:
				finish();
				break;
            case R.id.commonHeader:
                scrollToTop();
                break;
            case R.id.loadmore_view:
                showProgressLoading();
                adapter.loadMore();;
                break;
            case R.id.avatarImageView:
                if(currentSubject != null && currentSubject.user != null) {
                    IntentRouter.openUserProfile(this, currentSubject.user.id);
                }
        }
	}

	/**
	 * Must run after onCreateView, because it uses inputView, listView and headerLayout. A missing
	 * or empty subject_id throws IllegalStateException before anything is wired.
	 */
	void loadArguments(boolean refresh) {
		subjectId = getArguments() == null ? null : getArguments().getString("subject_id");
		if(TextUtils.isEmpty(subjectId)) {
			throw new IllegalStateException("来了评论列表，但没有选题ID");
		}

        showSoftKey = getArguments() == null ? true : getArguments().getBoolean("isShowSoftKey", true);
		XGComment replyTo = (XGComment) (getArguments() == null ? null : getArguments().getSerializable("comment"));
		// The focus runnable is posted only when the input view exists and pendingFocus is set,
		// 250 ms later, with the comment being replied to, which may be null.
		if(inputView != null && pendingFocus) {
			Runnable focusRunnable = new CommentShowRunnable(this, refresh, replyTo);
			XGApplication.getHandler().postDelayed(focusRunnable, 250);
		}
		setupHeader();
		inputView.setFragment(this);

        // The subject comes from EntityPool, so it is null unless something interned it earlier.
        // The input box receives it either way.
        subject = EntityPool.getSubject(subjectId);

        inputView.setSubject(subject);
		// Ids starting with "direct_" get no @ button; showCommentMenu also leaves out its @ item
		// for them.
		if(subjectId.startsWith("direct_")) {
			inputView.hideAtButton();
		}
		else {
			inputView.showAtButton();
		}

		// The adapter is created and loaded only on the first call. Later calls re-attach the same
		// adapter, keeping rows already loaded.
		if(adapter == null) {
			adapter = new CommentAdapter(dataSource, this);
			adapter.loadData();
		}
		listView.setAdapter(adapter);
		adapter.setListener(this);

        // Adds headerLayout only while the list has fewer than two header views, so repeated calls
        // do not add it again.
        if(listView.getHeaderViewsCount() < 2) {
            listView.addHeaderView(headerLayout);
        }
        // Re-binding hides subjectInfoView, and showSubject then shows it again if currentSubject
        // has content. On the first call currentSubject is null, so the info block stays hidden.
        initSubjectViews(headerLayout);
        updateLoadMoreVisibility();
        showSubject(currentSubject);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView and headerLayout are static, so each new instance overwrites the views shared
		// by all instances of this class.
		rootView = inflater.inflate(R.layout.comment_activity, null, false);
		headerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.subject_detail_item2, null);

		initViews(rootView);
		bindListeners();
		setupHeader();
        this.container = container;
		return rootView;
	}

	private void setupHeader() {
		ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
		// Forces the header bar to the top_bar_height dimension, whatever the layout declares, and
		// hides its right button.
		layoutParams.height = getResources().getDimensionPixelSize(R.dimen.top_bar_height);
		header.setLayoutParams(layoutParams);
		header.getTitleTextView().setText(R.string.title_comment_list);
        header.getRightButton().setVisibility(View.INVISIBLE);
	}

	/**
	 * Looks up the subject views in the given header view and sets their listeners. The avatar and
	 * load-more row route clicks to onClick, and touches on the info layout go to
	 * CommentTouchListener.
	 */
	private void initSubjectViews(View headerView) {
        TextView itemTitleView = (TextView)headerView.findViewById(R.id.subject_title_view);
        itemTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		InterceptLayout interceptLayout = (InterceptLayout) headerView.findViewById(R.id.info_layout);
		interceptLayout.setOnTouchProcessListener(new CommentTouchListener(this));

        subjectInfoView = headerView.findViewById(R.id.info_view);
        subjectInfoView.setVisibility(View.GONE);
        avatarView = (ImageView) headerView.findViewById(R.id.avatarImageView);
        avatarView.setOnClickListener(this);
        nicknameView = (SocialView) headerView.findViewById(R.id.nickname_view);
        timeView = (TextView) headerView.findViewById(R.id.time_view);
        contentView = (SocialView) headerView.findViewById(R.id.content_view);
		contentView.setFragment(this);
        loadMoreView = headerView.findViewById(R.id.loadmore_view);
        loadMoreView.setOnClickListener(this);

    }

	/**
	 * actionSheet must already be built; onCommentLongClicked builds a new one before the menu is
	 * filled.
	 */
	void addCopySheetItem(String text) {
		actionSheet.addSheetItem(Integer.valueOf(R.string.copy_text),
				SheetItemColor.Black,
				new CommentListSheetListener(this, text));
	}
	
	private void bindListeners() {
		header.getLeftButton().setOnClickListener(this);
        header.setOnClickListener(this);
        errorView.setOnRefreshExListener(this);

		listView.setOnScrollListener(this);
		inputView.setOnViewSizeChangedListenser2(this);
		inputView.setOnCommentSendListener(this);
	}

	/**
	 * Built when the fragment object is constructed, before any view exists; the adapter created
	 * in loadArguments reads from it.
	 */
	private ListDataManager dataSource = new CommentListDataSource(this, false);

	private XGSubject subject;

	/**
	 * Comments with an invalid id and comments by the current user are ignored. Any other comment
	 * opens the input box as a reply to it.
	 */
	@Override
	public void onCommentClicked(XGComment comment, int position,
			View commentView) {
	    if (!comment.isIdValid()) {
	        return;
	    }
        if(comment.user.id.equals(CurrentUserApis.getCurrentUserId())) {
            return;
        }
		inputView.showFromCommentList(comment, position, true, false);
	}

	@Override
	public boolean onCommentLongClicked(XGComment comment, int position,
			View commentView) {
		// Returns false for invalid ids, so the long press is not consumed and no menu is shown.
		if (!comment.isIdValid()) {
			return false;
		}
		// A comment without a subject, or whose subject has no user, gets the pooled subject for
		// subjectId. showCommentMenu can then check who posted it.
		if (comment.subject == null) {
		    comment.subject = EntityPool.getSubject(subjectId);
		}
        if (comment.subject != null && comment.subject.user == null) {
		    comment.subject = EntityPool.getSubject(subjectId);
		}
        
		// A new sheet is built on every long press, so items from an earlier menu do not pile up.
		actionSheet = new ActionSheetDialog(getActivity()).builder();
		showCommentMenu(comment, position, commentView);
		return true;
	}

	private void showCommentMenu(final XGComment comment,
			final int position,
			View commentView) {
		// Delete is offered when the user wrote the comment or owns the subject. On a subject the
		// user posted, delete appears even for other people's comments.
		if (comment.isPostedByMe() || (comment.subject != null && comment.subject.isPostedByMe())) {
			actionSheet.addSheetItem(Integer.valueOf(R.string.subject_like_edit_delete),
					SheetItemColor.Red,
					new CommentSheetPositionListener(this, position));
		}
		if (!subjectId.startsWith("direct_")) {
			actionSheet.addSheetItem("@ " + comment.user.nickname, SheetItemColor.Black,
					new CommentSheetShowListener(this, comment, position));
		}
		addCopySheetItem(comment.text);
		actionSheet.show();
	}

	@Override
	public void afterTextChanged(int length) {
		// Only -1 moves the list, to the last adapter row or to 0 when the adapter is empty.
		if (length == -1) {
		    listView.setSelection(!adapter.isEmpty() ? adapter.getCount() - 1 : 0);
		}
	}

	final boolean isNotAdded() {
	    return !isAdded();
	}

	/**
	 * Hides the load-more row once every comment on the server is loaded. With 20 rows and
	 * totalCountOnServer 35 it shows; with 35 rows it hides.
	 */
	final void updateLoadMoreVisibility() {
        if(comments == null || adapter.getCount() >= comments.totalCountOnServer) {
            loadMoreView.setVisibility(View.GONE);
        }
        else {
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * ignored is unused. position goes to the scroll runnable, which runs after delay ms.
	 */
	public void notifyAndScrollTo(int ignored, int position, long delay) {
		// Refreshes the list first so the posted runnable scrolls over the updated rows.
		adapter.notifyDataSetChanged();
		Runnable delayRun = new CommentScrollRunnable(this, position);
		XGApplication.getHandler().postDelayed(delayRun, delay);
    }

	@Override
	public void onCommentInputHide() {
	}

	@Override
	public void onCommentedSended(boolean fromDraft) {
		// Only a send from a draft changes the list. It appends the first of the subject's
		// comments at the tail, so subject must be non-null with at least one comment. It then
		// shows the list, hides the error view and scrolls after 500 ms.
		if (fromDraft) {
			listView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			adapter.addItem(subject.comments.get(0), InsertPosition.TAIL);
			adapter.notifyDataSetChanged();
			new Handler().postDelayed(new CommentListScrollRunnable(this), 500);
			inputView.recoverCommentIfReply();
		}
	}

    @Override
    public void scrollToTop() {
        // Does nothing while the adapter is missing or empty.
        if(adapter != null && !adapter.isEmpty()) {
            listView.setSelection(0);
        }
    }

    @Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// Every transition animation gets CommentAnimationListener, so the fragment reacts to its
		// start and end.
		Animation nextAnimation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
		nextAnimation.setAnimationListener(new CommentAnimationListener(this));
		return nextAnimation;
	};

	private void scheduleFocus() {
        Runnable delay2 = new CommentListSoftInputRunnable(this);
		// The Handler is bound to the calling thread's looper, so the runnable runs on that thread
		// 150 ms later.
		new Handler().postDelayed(delay2, 150);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Focus comes back only for the top fragment of the stack and only when focusOnResume is
		// set; a focus step is then scheduled as after an activity result.
		if (isStackTopFragment() && inputView != null && focusOnResume) {
			inputView.requestFocusEx();
			scheduleFocus();
		}
	}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The helper is created on the first scroll event and calls this fragment back, through
        // onScrollUp and onScrollDown, which do nothing here.
        if(scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
    @Override public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public void onRefreshEx() {
        // The error view's refresh reloads the whole list through the adapter.
        adapter.loadData();
    }

    /**
     * Static, so all instances share it; onCreateView replaces it on every call.
     */
    private static View headerLayout;
	private static View rootView = null;
}
