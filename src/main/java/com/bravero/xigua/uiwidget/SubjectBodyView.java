/*
 * Builds one subject's card from an inflated layout holding an image, a description, a comment
 * list, a recommend/like strip and an action bar, and passes their callbacks outward.
 * show(subject, position) stores the subject and position, fills each child view, then sets the
 * container's bottom padding. Later callbacks read the stored subject: comment clicks, long-press
 * copy and tag removal. show therefore has to run before they fire. Child events reach three
 * listeners set from outside, each of which may be null: comment clicks with computed vertical
 * offsets, subject actions (like, delete, unfavourite) and dialog-opened notices.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ScreenUtils;

/**
 * Implements the child views' listener interfaces itself, so the constructor can register this one
 * object on the intercept layout, action bar, comment view and image view.
 */
public class SubjectBodyView extends LinearLayout implements
        InterceptLayout.OnTouchProcessListener, SubjectActionBar.OnDialogShowingListener,
        SubjectActionBar.SubjectActionBarListenrer, SubjectCommentView.SubjectCommentListener,
        XGImageView.ImageViewDoubleTapListener, XGImageView.OnLikeClickListener {

    /**
     * Notified when the action bar calls onDialogShowing or the copy sheet opens; may be null.
     */
    private OnDialogShowingListener mOnDialogShowingListener;

    private XGImageView mImageView;
    private ViewGroup mBodyContainer;
    private SubjectDescriptionView mDescriptionView;
    private SubjectCommentView mCommentView;
    private SubjectActionBar mActionBar;
    private View mLineBottom;

    /**
     * Subject from the last show call; null until then, and read by the copy sheet, comment
     * clicks, padding and refresh.
     */
    XGSubject mSubject;
    /**
     * Set by addEmptyView and cleared by removeEmptyView; only reported through isEmptyViewShow.
     */
    private boolean mEmptyViewShow;

    private SubjectRecommendView mSubjectRemmmendAndLikeView;

    private ViewGroup mFriendFailUser;
    /**
     * When false, show hides the description and comment views and skips filling them and the
     * recommend/like view; defaults to true.
     */
    private boolean mShowCommentAndLikeFlag = true;

    public SubjectBodyView(Context context) {
        this(context, (AttributeSet) null);
    }

    public SubjectBodyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectBodyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // Inflates with attachToRoot true, so the layout's views become children of this one and
        // the findViewById lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.test, this, true);

        mImageView = (XGImageView) findViewById(R.id.body_img_view);
        mBodyContainer = (ViewGroup) findViewById(R.id.body_container);
        ((InterceptLayout) findViewById(R.id.body_intercept_layout))
                .setOnTouchProcessListener(this);
        mDescriptionView = (SubjectDescriptionView) findViewById(R.id.body_des_view);
        mCommentView = (SubjectCommentView) findViewById(R.id.body_comment_view);
        mActionBar = (SubjectActionBar) findViewById(R.id.body_action_bar);
        mActionBar.setOnDialogShowingListener(this);
        mLineBottom = (View) findViewById(R.id.line_bottom);

        mSubjectRemmmendAndLikeView = (SubjectRecommendView) findViewById(R.id.body_rec_like_view);
        mFriendFailUser = (ViewGroup) findViewById(R.id.ll_friendfail_user);

        mActionBar.setActionBarListener(this);
        mCommentView.setSubjectCommentListener(this);
        mImageView.setDoubleTapListener(this);
        mImageView.setOnLikeClickListener(this);
    }

    /**
     * Builds from the fragment's activity, then hands the fragment to each child view.
     */
    public SubjectBodyView(FragmentBase fragment) {
        this(fragment.getActivity());
        setFragment(fragment);
    }

    /**
     * Shows the bottom line and sizes it to full width and one line tall. The cast expects the
     * line's params to be LinearLayout.LayoutParams.
     */
    public void addEmptyView() {
        mLineBottom.setVisibility(View.VISIBLE);
        View emptyView = getBottomLine();
        LayoutParams layoutParams = (LayoutParams) emptyView.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.one_line_height);
        emptyView.setLayoutParams(layoutParams);
        mEmptyViewShow = true;
    }

    /**
     * Keeps the left, top and right padding and sets only the bottom. It is 5dp when the subject
     * has likes, non-empty text or comments, and 0 otherwise or with no subject; a subject with no
     * text, 0 likes and 2 comments gets 5dp.
     */
    private void adjustBodyContainerPadding() {
        int left = mBodyContainer.getPaddingLeft();
        int top = mBodyContainer.getPaddingTop();
        int right = mBodyContainer.getPaddingRight();
        int bottom;
        if (mSubject == null) {
            bottom = 0;
            mBodyContainer.setPadding(left, top, right, bottom);
        } else {
            if (mSubject.getLikeCount() > 0 || !TextUtils.isEmpty(mSubject.text) || mSubject.getCommentCount() > 0) {
                bottom = ScreenUtils.dpToPx(5.0F, getContext());
            } else {
                bottom = 0;
            }
            mBodyContainer.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Closes both the action bar's dialog and the copy sheet, the same pair isShowingDialog
     * checks.
     */
    public void dismissDialog() {
        mActionBar.dismissDialog();
        hiddenCopyDialog();
    }

    /** True while the action bar's dialog or the copy sheet shows (the ones dismissDialog closes). */
    public boolean isShowingDialog() {
        return mActionBar.isShowing() || isShowingOfCopyDialog();
    }

    public View getBottomLine() {
        return mLineBottom;
    }

    public SubjectCommentView getCommentView() {
        return mCommentView;
    }

    public ViewGroup getFriendFailUser() {
        return mFriendFailUser;
    }

    public XGImageView getImageView() {
        return mImageView;
    }

    public void hideMoreButtonForFriendDetail() {
        mActionBar.setShowGroupChatButtonVisable(false);
    }

    public boolean isEmptyViewShow() {
        return mEmptyViewShow;
    }

    private void hiddenCopyDialog() {
        if (isShowingOfCopyDialog()) {
            mDialog.dismiss();
        }
    }

    private boolean isShowingOfCopyDialog() {
        return null != mDialog && mDialog.isShowing();
    }

    /**
     * Receives comment-item and "view all" clicks together with their computed offsets.
     */
    private OnCommentClickedListener mListener;
    private OnSubjectActionListener mActionListener;
    /**
     * Position given to show (0 by default); passed back with every comment click.
     */
    private int mPosition;

    @Override
    public void onCommentClick(View view, XGComment comment) {

        if (mListener != null) {
            // Sums the top of the clicked view and of its three nearest ancestors, then adds the
            // fourth ancestor's top and the view's height, giving the bottom edge measured in that
            // fourth ancestor's parent. Tops 10, 20, 30, 40 and height 50 give 150. Each cast
            // assumes a View ancestor at that level.
            int offset = view.getTop() + ((View) view.getParent()).getTop() + ((View) view.getParent().getParent()).getTop();
            int clickCommentItem = offset + ((View) view.getParent().getParent().getParent()).getTop()
                    + view.getHeight();
            int location[] = new int[2];
            // Also takes the bottom edge in screen coordinates: the view's screen y plus its
            // height.
            view.getLocationOnScreen(location);
            int clickCommentItemScreen = location[1] + view.getHeight();
            mListener.onCommentClick(SubjectBodyView.this, view, mSubject,
                    comment, mPosition, clickCommentItem,
                    clickCommentItemScreen);
        }
    }

    @Override
    public void onCommentClicked(View v) {
        if (mListener != null) {
            // For the "view all" link, sums only the parent's and grandparent's tops plus the
            // link's height, not the link's own top. It passes a null comment.
            int offset = ((View) v.getParent()).getTop() + ((View) v.getParent().getParent()).getTop();
            int clickMoreComment = offset + v.getHeight();

            int location[] = new int[2];
            v.getLocationOnScreen(location);
            int clickCommentItemScreen = location[1] + v.getHeight();

            mListener.onCommentClick(SubjectBodyView.this, v, mSubject, null,
                    mPosition, clickMoreComment, clickCommentItemScreen);
        }
    }

    @Override
    public void onContentClickListener(View v) {
    }

    /**
     * A long press on the intercept layout opens the copy sheet; returning true reports the press
     * as handled.
     */
    @Override
    public boolean onContentLongClickListener(View v) {
        showCopyDialog();
        return true;
    }

    /**
     * Builds a one-item sheet only when none is showing, so repeated long presses don't stack
     * sheets. The item copies mSubject.text as it is at click time, and opening the sheet also
     * notifies the dialog listener.
     */
    private void showCopyDialog() {
        if (!isShowingOfCopyDialog()) {
            mDialog = new ActionSheetDialog(getContext()).builder();
            mDialog.addSheetItem(R.string.copy, ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                            CommonUtils.copyToClipboard(getContext(),
                                    mSubject.text);
                            Toast.makeText(getContext(), R.string.copy_success,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
            mDialog.show();
            onDialogShowing();
        }
    }

    /**
     * Copy sheet kept so isShowingDialog and dismissDialog can reach it; null until the first long
     * press.
     */
    private ActionSheetDialog mDialog;

    /**
     * Called by the action bar and by showCopyDialog; passes this body on to the outside listener.
     */
    @Override
    public void onDialogShowing() {
        if (mOnDialogShowingListener != null) {
            mOnDialogShowingListener.onDialogShowing(this);
        }
    }

    @Override
    public void onDoubleTap(XGSubject subject) {
    }

    @Override
    public void onFavoriteRemoved(String subjectId) {
        if (mActionListener != null) {
            mActionListener.onFavoriteRemoved(subjectId);
        }
    }

    @Override
    public void onLikeClick() {
        // Routes a like tap on the image to the action bar's like action, passing true.
        mActionBar.doLikeAction(true);
    }

    /**
     * Refreshes the recommend/like view with the liked subject and passes its id outward; subject
     * must not be null.
     */
    @Override
    public void onLikeClicked(XGSubject subject) {
        mSubjectRemmmendAndLikeView.show(subject);
        if (mActionListener != null) {
            mActionListener.onLikeClicked(subject.id);
        }
    }

    @Override
    public void onSelfRemovedFromTags() {
        // Re-shows the image from the stored subject.
        mImageView.show(mSubject);
    }

    @Override
    public void onSubjectDeleted(String subjectId) {
        if (mActionListener != null) {
            mActionListener.onSubjectDeleted(subjectId);
        }
    }

    public void refreshComment() {
        // Does nothing before the first show.
        if (mSubject != null) {
            mCommentView.refresh();
        }
    }

    public void removeEmptyView() {
        mLineBottom.setVisibility(View.GONE);
        mEmptyViewShow = false;
    }

    public void setCommentAndLikeVisable(boolean isShow) {
        // Only stored here; it takes effect on the next show call.
        mShowCommentAndLikeFlag = isShow;
    }

    public void setFragment(FragmentBase fragment) {
        mImageView.setFragment(fragment);
        mActionBar.setFragment(fragment);
        mCommentView.setFragment(fragment);
        mSubjectRemmmendAndLikeView.setFragment(fragment);
        mDescriptionView.setFragment(fragment);
    }

    public void setOnCommentClickedListener(OnCommentClickedListener listener) {
        mListener = listener;
    }

    public void setOnDialogShowingListener(OnDialogShowingListener listener) {
        mOnDialogShowingListener = listener;
    }

    public void setOnSubjectActionListener(OnSubjectActionListener listener) {
        mActionListener = listener;
    }

    public void setShowGroupChatButtonVisable(boolean isShow) {
        mActionBar.setShowGroupChatButtonVisable(isShow);
    }

    public void show(XGSubject subject) {
        // Shows at position 0.
        show(subject, 0);
    }

    /**
     * Stores subject and position first because child callbacks read them. The action bar is
     * filled whatever the flag says, and padding is set last from the new subject.
     */
    public void show(XGSubject subject, int position) {
        mSubject = subject;
        mPosition = position;

        mImageView.show(subject);
        if (mShowCommentAndLikeFlag) {
            mDescriptionView.setVisibility(View.VISIBLE);
            mCommentView.setVisibility(View.VISIBLE);
            mDescriptionView.setDescription(subject);
            mCommentView.show(subject);
            mSubjectRemmmendAndLikeView.show(subject);
        } else {
            mDescriptionView.setVisibility(View.GONE);
            mCommentView.setVisibility(View.GONE);
        }
        mActionBar.show(subject);
        adjustBodyContainerPadding();
    }

    public static interface OnDialogShowingListener {
        void onDialogShowing(SubjectBodyView body);
    }

    public static interface OnFavoriteRemoved {
        void onFavoriteRemoved(String subjectId);
    }

    public static interface OnLikeClicked {
        void onLikeClicked(String subjectId);
    }

    /**
     * Joins the like, delete and unfavourite callbacks into one listener.
     */
    public static interface OnSubjectActionListener extends OnLikeClicked, OnSubjectDeleted, OnFavoriteRemoved {
    }

    public static interface OnSubjectDeleted {
        void onSubjectDeleted(String subjectId);
    }

    /**
     * offset is the clicked item's bottom edge measured from an ancestor view;
     * clickCommentItemScreen is the same edge on screen.
     */
    public interface OnCommentClickedListener {
        void onCommentClick(SubjectBodyView view, View v, XGSubject xgSubject,
                            XGComment comment, int position, int offset, int clickCommentItemScreen);
    }
}
