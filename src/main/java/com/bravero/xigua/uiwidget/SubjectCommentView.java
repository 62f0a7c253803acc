/*
 * Renders a subject's comment preview. show hides the view when the comment count is zero.
 * Otherwise it sets the top padding from its siblings, updates the "view all" link and rebuilds
 * the comment rows. Each row is a SocialViewLayout inside an InterceptLayout tagged with its
 * comment: a tap opens the comment list, a long press opens a copy sheet. Confirming a delete
 * calls the remove API and, on success, re-shows the stored subject, so show must have run first.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CommentApis;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.uiwidget.social.SocialViewLayout;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.ScreenUtils;

public class SubjectCommentView extends LinearLayout implements
        View.OnClickListener {

    /**
     * Most rows showComments draws; setMaxCommentCount can change it.
     */
    private static final int DEFAULT_MAX_COMMENT_COUNT = 3;

    /**
     * The "view all" link appears only when the comment count is above this.
     */
    private static final int DEFAULT_SHOW_VIEW_ALL_COUNT = 3;

    private SubjectCommentListener mSubjectCommentListener;

    private TextView mViewAll;
    private LinearLayout mCommentContainer;

    private FragmentBase mFragment;

    private int mMaxCommentCount = DEFAULT_MAX_COMMENT_COUNT;
    private int mShowViewAllCount = DEFAULT_SHOW_VIEW_ALL_COUNT;
    /**
     * Subject from the last show; used by delete, refresh and navigation.
     */
    XGSubject mSubject;

    Context mContext;
    /**
     * Copy sheet; a new one is built only when none is open.
     */
    private ActionSheetDialog mDialog;

    public SubjectCommentView(Context context) {
        this(context, (AttributeSet) null);
    }

    public SubjectCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.test1, this);

        mViewAll = (TextView) findViewById(R.id.subject_comment_view_all);
        mCommentContainer = (LinearLayout) findViewById(R.id.subject_comment_container);

        mViewAll.setOnClickListener(this);
    }

    public SubjectCommentView(FragmentBase fragment) {
        this(fragment.getActivity());
        setFragment(fragment);
    }

    /**
     * Opens a one-item sheet that copies the given text to the clipboard and shows a toast. It is
     * skipped while a sheet is already open.
     */
    final void addCopyDialogItem(final String text) {
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new ActionSheetDialog(getContext()).builder();
            mDialog.addSheetItem(R.string.copy, ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                            CommonUtils.copyToClipboard(getContext(), text);
                            Toast.makeText(getContext(), R.string.copy_success,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
            mDialog.show();
        }
    }

    /**
     * Keeps left, right and bottom padding and sets the top to 1dp or 0. It needs a parent, which
     * is cast to ViewGroup.
     */
    private void adjustPadding() {
        int left = this.getPaddingLeft();
        int right = this.getPaddingRight();
        int bottom = this.getPaddingBottom();
        int top = 0;

        ViewGroup parent = (ViewGroup) getParent();
        int index = parent.indexOfChild(this);

        // Add a top gap only when a visible sibling sits above this view
        index -= 1;
        // Walks siblings from the nearest one upward and stops at the first visible one. At index
        // 3 with sibling 2 gone and sibling 1 visible, the top becomes 1dp; with none visible it
        // stays 0.
        while (index >= 0) {
            if (parent.getChildAt(index).getVisibility() == View.VISIBLE) {
                top = ScreenUtils.dpToPx(1.0F, getContext());
                break;
            }

            index -= 1;
        }

        setPadding(left, top, right, bottom);
    }

    /**
     * Removes the comment on the server. On success it toasts and rebuilds from mSubject; a null
     * or failed result leaves the view unchanged.
     */
    final void deleteComment(XGComment comment) {

        CommentApis.removeComment(mSubject, comment.id, new HttpApiBase.ApiBaseDelegate() {
            @Override
            public void onRequestComplete(BaseDTO dto) {
                if (dto != null && dto.isSucceeded()) {
                    CommonUtils.showToast(mContext.getString(R.string.delete_success));
                    show(mSubject);
                }
            }
        });
    }

    /**
     * Does nothing before the first show.
     */
    public void refresh() {
        if (mSubject != null) {
            show(mSubject);
        }
    }

    public void setFragment(FragmentBase fragment) {
        mFragment = fragment;
    }

    /**
     * Takes effect on the next show or refresh.
     */
    public void setMaxCommentCount(int count) {
        mMaxCommentCount = count;
    }

    public void setSubjectCommentListener(SubjectCommentListener callback) {
        mSubjectCommentListener = callback;
    }

    /**
     * Stores the subject before the count check, so refresh still works after the view was hidden.
     * The count fills the link's format string: with the default threshold, 5 comments show the
     * link and 3 hide it.
     */
    public void show(XGSubject subject) {
        mSubject = subject;

        int commentNums = subject.getCommentCount();
        if (commentNums <= 0) {
            setVisibility(GONE);
            return;
        }

        adjustPadding();
        setVisibility(VISIBLE);
        mViewAll.setText(getContext().getString(
                R.string.view_all, commentNums));
        mViewAll.setVisibility(commentNums <= mShowViewAllCount ? GONE
                : VISIBLE);

        showComments();
    }

    /**
     * Rebuilds all rows from the subject's comments list, which can be empty even when
     * getCommentCount is positive; in that case the container is hidden.
     */
    private void showComments() {
        mCommentContainer.removeAllViews();

        List<XGComment> comments = mSubject.comments;
        if (comments == null || comments.size() <= 0) {
            mCommentContainer.setVisibility(GONE);
            return;
        }

        mCommentContainer.setVisibility(VISIBLE);

        int size = comments.size();
        int startIndex = 0;
        // Takes the first min(max, size) comments and adds them from last to first. With 5
        // comments and max 3, indices 2, 1, 0 are added in that order.
        int endIndex = Math.min(mMaxCommentCount, size);

        for (int i = endIndex - 1; i >= startIndex; i--) {
            XGComment comment = comments.get(i);
            String userName = comment.user.nickname;
            // Skips comments whose author nickname or id is empty; null text becomes empty and is
            // still shown. comment.user must not be null here.
            String commentText = comment.text == null ? "" : comment.text;
            String userId = ((XGUser) comment.user).id;

            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userId)
                    || commentText == null) {
                continue;
            }

            // 这里显示评论内容
            SocialViewLayout commentView = new SocialViewLayout(getContext());
            commentView.setFragment(mFragment);
            // This id matches the button1 case in onClick.
            commentView.setId(android.R.id.button1);
            commentView.setXGComment(comment);
            LayoutParams params3 = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

            InterceptLayout interceptLayout = new InterceptLayout(getContext());
            interceptLayout.addView(commentView, params3);
            // The tag lets the touch callbacks and startCommentPage get the comment back from the
            // view.
            interceptLayout.setTag(comment);
            interceptLayout
                    .setOnTouchProcessListener(new InterceptLayout.OnTouchProcessListener() {

                        @Override
                        public void onContentClickListener(View v) {
                            startCommentPage(v);
                        }

                        @Override
                        public boolean onContentLongClickListener(View v) {
                            XGComment comment = (XGComment) v.getTag();
                            // Copies the comment's own text, not the subject's.
                            addCopyDialogItem(comment.text);
                            return false;
                        }
                    });

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // The first row gets no top margin and each later row gets 1dp.
            lp.topMargin = mCommentContainer.getChildCount() == 0 ? 0
                    : ScreenUtils.dpToPx(1.0F, getContext());
            mCommentContainer.addView(interceptLayout, lp);
        }
    }

    /**
     * The view's tag must be an XGComment. For the current user's own comment, the list opens with
     * false only when the id is a non-negative integer; Integer.parseInt throws on a non-numeric
     * id. Any other comment opens the list at that comment.
     */
    final void startCommentPage(View v) {
        String currentUserId = CurrentUserApis.getCurrentUserId();
        XGComment comment = (XGComment) v.getTag();
        if (comment.user != null
                && ((XGUser) comment.user).id.equals(currentUserId)) {
            String commendId = comment.id;
            if (!TextUtils.isEmpty(commendId)
                    && Integer.parseInt(commendId) >= 0) {
                IntentRouter
                        .openCommentListSoftKey(mFragment, (mSubject).id,
                                false);
            }
        } else {
            IntentRouter.openCommentList(mFragment, (mSubject).id, comment);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the "view all" link; the button1 case also routes to startCommentPage.
        switch (v.getId()) {
            case R.id.subject_comment_view_all:
                IntentRouter
                        .openCommentListSoftKey(mFragment, (mSubject).id,
                                false);
                break;
            case android.R.id.button1:
                startCommentPage(v);
                break;
        }
    }

    /**
     * Asks for confirmation. Only the positive button deletes; cancel just closes the dialog.
     */
    public void showDeleteComment(final XGComment comment) {
        XGAlertDialog dialog = new XGAlertDialog(mContext,
                R.string.warm_tip);
        dialog.setMessage(mContext.getString(R.string.confirm_delete));
        dialog.setPositiveButton(mContext.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(comment);
                    }
                }).setNegativeButton(mContext.getString(R.string.cancel), null);
        dialog.show();
    }

    public interface SubjectCommentListener {
        void onCommentClick(View v, XGComment comment);
    }

}
