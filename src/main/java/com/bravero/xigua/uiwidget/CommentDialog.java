/*
 * A comment bar pinned to the bottom of the window, built in code. show() stores the post, the
 * comment being replied to, and the row's position, offset and bottom, clears any draft that
 * belongs to another target, and opens the keyboard. A layout listener reports each new on-screen
 * top of the bar together with the stored row data. Sending checks the trimmed text, clears the
 * box, closes the dialog and publishes through CommentApis; a failure or a rejected reply puts the
 * text back. A friend chosen in the picker reaches the box only through onActivityResult, which
 * the host must forward.
 */
package com.bravero.xigua.uiwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.CommentApis;
import com.bravero.xigua.models.api.CommentApis.PublishCommentData;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.KeyboardUtil;

/**
 * Comment box that opens at the bottom of the screen over a list: "@" (pick a friend to mention),
 * the input and Send. show(fragment, subject, replyTo, position, offset, itemBottomOnScreen) opens
 * it for a post (replying to a comment when one is given). Once it is laid out, the location
 * listener gets (position, itemBottomOnScreen, offset, dialogTopOnScreen) so the screen can
 * scroll the tapped row above the box. Send publishes the comment with CommentApis and reports
 * the result to the send listener.
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

    public interface CommentDialogLocationChangeListener {
        void onCommentDialogLocationChange(int position, int itemBottom, int offset, int dialogTop);
    }

    public interface CommentSendListener {
        void onCommentedSended(boolean success);
    }

    /**
     * The upper limit on the trimmed text, counted in Java chars.
     */
    static final int MAX_LENGTH = 500;
    /**
     * onActivityResult acts only on this request code, so the picker must be started with the same
     * value.
     */
    static final int REQUEST_SELECT_FRIEND = 10002;

    private final LinearLayout mRoot;
    private final TextView mAtButton;
    private final CommentEditText mComment;
    private final TextView mSend;

    /**
     * The fields below are set by show() and read later by the @ button, by sendComment and by the
     * layout listener.
     */
    private Fragment mFragment;
    private XGSubject mSubject;
    private XGComment mReplyComment;
    private int mPosition;
    private int mOffset;
    private int mItemBottom;

    private CommentDialogLocationChangeListener mLocationChangeListener;
    private CommentSendListener mCommentSendListener;

    public CommentDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 8);

        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.HORIZONTAL);
        mRoot.setGravity(Gravity.CENTER_VERTICAL);
        mRoot.setBackgroundColor(Color.parseColor("#f4f4f4"));
        mRoot.setPadding(pad, pad, pad, pad);

        mAtButton = new TextView(context);
        mAtButton.setText("@");
        mAtButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mAtButton.setTextColor(Color.parseColor("#1a9e5c"));
        mAtButton.setGravity(Gravity.CENTER);
        mAtButton.setOnClickListener(this);
        mRoot.addView(mAtButton, new LinearLayout.LayoutParams(dp(context, 40), ViewGroup.LayoutParams.MATCH_PARENT));

        mComment = new CommentEditText(context);
        mComment.setId(R.id.comment);
        mComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mComment.setMaxLines(4);
        mComment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                    return true;
                }
                return false;
            }
        });
        // A zero width with weight 1 lets the input take all the width the @ and Send buttons
        // leave free.
        mRoot.addView(mComment, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mSend = new TextView(context);
        mSend.setId(R.id.send);
        mSend.setText(R.string.send);
        mSend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mSend.setTextColor(Color.WHITE);
        mSend.setBackgroundColor(Color.parseColor("#1a9e5c"));
        mSend.setGravity(Gravity.CENTER);
        mSend.setPadding(pad * 2, pad, pad * 2, pad);
        mSend.setOnClickListener(this);
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sendParams.leftMargin = pad;
        mRoot.addView(mSend, sendParams);

        setContentView(mRoot);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Resize mode makes the window shrink for the keyboard, which moves the bar and
            // triggers the layout listener. The visible state opens the keyboard when the dialog
            // appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at a value no real position can have, so the first layout while showing is
            // always reported.
            private int mLastTop = Integer.MIN_VALUE;

            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                mRoot.getLocationOnScreen(location);
                // Only a change of the top is reported, and only while the dialog shows. Layouts
                // while hidden leave mLastTop as it was, so the first move after the next show is
                // still reported.
                if (location[1] != mLastTop && isShowing()) {
                    mLastTop = location[1];
                    if (mLocationChangeListener != null) {
                        mLocationChangeListener.onCommentDialogLocationChange(mPosition, mItemBottom, mOffset,
                                location[1]);
                    }
                }
            }
        });
    }

    private static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setLocationChangeListener(CommentDialogLocationChangeListener listener) {
        mLocationChangeListener = listener;
    }

    public void setCommentSendListener(CommentSendListener listener) {
        mCommentSendListener = listener;
    }

    public CommentEditText getCommentEditText() {
        return mComment;
    }

    public void showAtButton() {
        mAtButton.setVisibility(View.VISIBLE);
    }

    public void hideAtButton() {
        mAtButton.setVisibility(View.GONE);
    }

    /** Opens the box for a post, as a reply when replyComment is given. */
    public void show(Fragment fragment, XGSubject subject, XGComment replyComment, int position, int offset,
                     int itemBottom) {
        // Compares by reference, so reopening the box for the same post and the same reply target
        // keeps the draft.
        if (mSubject != subject || mReplyComment != replyComment) {
            mComment.setText("");
        }
        mFragment = fragment;
        mSubject = subject;
        mReplyComment = replyComment;
        mPosition = position;
        mOffset = offset;
        mItemBottom = itemBottom;
        Context context = getContext();
        // A reply target without a user gets the plain comment hint.
        if (replyComment != null && replyComment.user != null) {
            mComment.setHint(context.getString(R.string.reply_comment, replyComment.user.nickname));
        } else {
            mComment.setHint(R.string.comment);
        }
        show();
        // Focus and keyboard are requested after show(), when the window exists.
        mComment.requestFocus();
        KeyboardUtil.showKeyboard(context, mComment);
    }

    @Override
    public void onClick(View v) {
        if (v == mSend) {
            sendComment();
        } else if (v == mAtButton && mFragment != null) {
            Fragment parent = mFragment.getParentFragment();
            // When the fragment is nested, the picker is opened from its parent fragment, or from
            // the fragment itself when there is no parent.
            IntentRouter.openSelectFriendFromPublish(parent == null ? mFragment : parent, false);
        }
    }

    /** Checks the input, publishes it, and empties the box (refilled when the send fails). */
    final void sendComment() {
        // Leading and trailing spaces are trimmed, so input made only of spaces counts as empty.
        final String s = mComment.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            CommonUtils.showToastResId(R.string.input_comment_is_empty);
        } else if (s.length() > MAX_LENGTH) {
            CommonUtils.showToastResId(R.string.max_comment_input);
        } else {
            PublishCommentData data = new PublishCommentData();
            data.subject = mSubject;
            data.replyComment = mReplyComment;
            // Full-width '＃' signs become '#' after appendSpaceAfterHash has run.
            data.text = CommonUtils.appendSpaceAfterHash(s).replace('＃', '#');
            // The box is cleared and closed before the request starts. The final copy s is what is
            // put back if sending fails.
            mComment.getText().clear();
            dismiss();
            CommentApis.publishCommentForSubject(data, new ApiBaseDelegate() {
                @Override
                public void onRequestComplete(BaseDTO data) {
                    // A reply that arrives but is not a success also puts the text back and
                    // reports false.
                    if (!data.isSucceeded()) {
                        mComment.setText(s);
                    }
                    if (mCommentSendListener != null) {
                        mCommentSendListener.onCommentedSended(data.isSucceeded());
                    }
                }

                @Override
                public void onRequestFailure(Throwable error) {
                    // The base delegate's failure handling runs first, then the text is restored
                    // and false is reported.
                    super.onRequestFailure(error);
                    mComment.setText(s);
                    if (mCommentSendListener != null) {
                        mCommentSendListener.onCommentedSended(false);
                    }
                }
            });
        }
    }

    /** The friend picker's answer: its nickname is added to the input. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and a null intent are ignored, as is an empty nickname.
        if (requestCode == REQUEST_SELECT_FRIEND && data != null) {
            String nick = data.getStringExtra("nickname");
            if (!TextUtils.isEmpty(nick)) {
                mComment.getText().append(nick);
                // Moves the cursor to the end so typing continues after the added name.
                mComment.setSelection(mComment.length());
            }
        }
    }
}
