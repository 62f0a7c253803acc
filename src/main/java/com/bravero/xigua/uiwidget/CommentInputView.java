/*
 * A comment composer view that starts hidden, is shown for a subject or as a reply to a comment,
 * limits trimmed input to 300 characters and publishes it through CommentApis. Without a mask, any
 * touch on the view hides it along with the keyboard; after setMask the view stays visible and the
 * mask's visibility carries the open or closed state instead. Each show call stores the subject
 * and reply target, raises the keyboard, then has InternalHandler poll a watched view's height
 * until the keyboard resize settles and report it to a size listener. Send results go to
 * OnCommentSendListener, and a friend-picker result appends a nickname to the text.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CommentApis;
import com.bravero.xigua.models.api.CommentApis.PublishCommentData;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.KeyboardUtil;
import com.bravero.xigua.util.ScreenUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * 评论输入框
 */
public class CommentInputView extends RelativeLayout implements TextWatcher, View.OnClickListener,
													View.OnTouchListener, CommentEditText.OnBackPressedListener {

	private Context mContext;
	// 评论列表遮罩
	View mMask;
	OnCommentSendListener mOnCommentSendListener;

	/**
	 * Used by the @ button to open the friend picker: its parent fragment if it has one, otherwise
	 * itself, so it must be set before that button is tapped.
	 */
	private Fragment mFragment;

	CommentEditText mComment;
	private TextView mRemainLength;
	private TextView mSend;
	private ImageButton mAtButton;
	
	/**
	 * Null means a top-level comment; otherwise it is sent as the reply target and named in the
	 * hint.
	 */
	private XGComment mReplyComment;
	private XGSubject mSubject;
	/**
	 * Built lazily by the first show or calcViewHeight call and reused afterwards; setHandlerNull
	 * drops it so the next call rebuilds it around a new view and listener.
	 */
	private InternalHandler mHandler;
	private OnViewSizeChangedListener mListener;
	private OnViewSizeChangedListener2 mListener2;

	/**
	 * Applied to trimmed text in both afterTextChanged and sendComment.
	 */
	private static final int MAX_LENGTH = 300;

	public CommentInputView(Context context) {
        this(context, null);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        // Stays hidden until show() or setMask() makes it visible.
        setVisibility(View.GONE);
        LayoutInflater.from(context).inflate(R.layout.view_comment_input, this, true);
        mAtButton = (ImageButton)findViewById(R.id.comment_at_friend);
        mComment = (CommentEditText)findViewById(R.id.comment);
        mRemainLength = (TextView)findViewById(R.id.remain_length);
        mSend = (TextView)findViewById(R.id.send);

        mComment.hideClearButton();
        mComment.setOnBackPressedListener(this);
        mComment.addTextChangedListener(this);

        mSend.setOnClickListener(this);
        mAtButton.setOnClickListener(this);
        setOnTouchListener(this);

        mComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions usually pass a null event; for a hardware Enter only the key-up
                // sends, so a single press does not send twice. Returning true consumes the
                // action, so no newline or default action follows.
                if(event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    sendComment();
                }
                return true;
            }
        });
    }

	/**
	 * 计算高度
	 * @param position		引用的位置
	 */
	final void calcViewHeight(int position) {
		// A handler created here gets only mListener2, while one created in show() gets only
		// mListener, so whichever path runs first decides which listener receives size reports.
		if (mHandler == null) {
			ViewGroup parent = (ViewGroup) getParent();
			mHandler = new InternalHandler(parent.getChildAt(0));
			mHandler.setOnViewSizeChangedListener2(mListener2);
		}
		// Captured before the keyboard resizes the layout; polling reports only once the height
		// settles at a different value.
		mHandler.firstHeight = ((ViewGroup) getParent()).getChildAt(0).getHeight();
		mHandler.position = position;
		mHandler.replyComment = mReplyComment;
		mHandler.calcHeight();
	}
	
	/**
	 * Clears the rule in getRules(); if that throws, nothing more is tried. It then tries, by
	 * reflection, to clear the same rule in mInitialRules and to set mRulesChanged, ignoring any
	 * failure in either step.
	 */
	private void removeRule(RelativeLayout.LayoutParams lp, int rule) {
		
		try {		
			lp.getRules()[rule] = 0;
		} catch (Exception e) {
			return;
		}

		try {
			Field field = lp.getClass().getDeclaredField("mInitialRules");
			Object initialRules = field.get(lp);
			Array.setInt(initialRules, rule, 0);
		} catch (Exception e) {
		}
		
		try {
			Field field = lp.getClass().getDeclaredField("mRulesChanged");
			field.setBoolean(lp, true);
		} catch (Exception e) {
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed, so input of only spaces leaves Send disabled.
		String inputText = mComment.getText().toString().trim();
		mSend.setEnabled(inputText.length() > 0 && inputText.length() <= MAX_LENGTH);
		
		// Example: 295 trimmed characters leave 5, shown in white; 305 leave -5, shown in red; the
		// counter stays hidden until 10 or fewer remain.
		int remain = MAX_LENGTH - inputText.length();
		if (remain <= 10) {
			mRemainLength.setVisibility(View.VISIBLE);
			mRemainLength.setText(String.valueOf(remain));
			mRemainLength.setTextColor(remain < 0 ? 0xfffc3e39 : Color.WHITE);
		} else {
			mRemainLength.setVisibility(View.GONE);
		}

		// Lets the host re-measure as the text grows, but only once a handler exists to supply the
		// position.
		if (mListener2 != null && mHandler != null) {
			mListener2.afterTextChanged(mHandler.position);
		}
	}

	@Override
	public boolean OnBackPressed() {
		// Consumes Back only when hide() reports it did something.
		return hide();
	}
	
	/**
	 * 显示键盘
	 * @param fragment
	 * @param subjectModel
	 * @param replyComment
	 */
	public void show(Fragment fragment, XGSubject subjectModel, XGComment replyComment, int position, int commentListTopPostiion, int commentListHeight, View view) {
		if (mHandler == null) {
			mHandler = new InternalHandler(view);
			mHandler.setOnViewSizeChangedListener(mListener);
		}
		// Measured before the keyboard opens, so the settled height after the resize differs from
		// it.
		mHandler.firstHeight = view.getHeight();
		mHandler.position = position;
		mHandler.top = commentListTopPostiion;
		mHandler.bottom = commentListHeight;

		mFragment = fragment;
		mSubject = subjectModel;
		mReplyComment = replyComment;
		setVisibility(View.VISIBLE);
		// Unlike showFromCommentList, this reads replyComment.user.nickname directly, so a reply
		// target needs a non-null user.
		mComment.setHint(replyComment != null ? mContext.getString(R.string.reply_comment, replyComment.user.nickname) : mContext.getString(R.string.comment));
		mComment.requestFocus();
		// 显示键盘
        KeyboardUtil.showKeyboard(getContext(), mComment);

		// Starts polling after the keyboard request, so the watched view's resize is picked up.
		mHandler.calcHeight();
	}
	
	/**
	 * 显示键盘
	 * @param replyComment		被回复的评论
	 * @param position			被回复的item的索引
	 */
	public void showFromCommentList(final XGComment replyComment, int position, boolean isRequestFocus, boolean appendAtPrefix) {
		// Without the @ prefix the reply target and hint change; with it the reply target is kept
		// and an @ tag is appended unless the text already contains the nickname as a substring,
		// e.g. text "hi @Anna" already contains "Ann", so no tag is added.
		if (!appendAtPrefix) {
			mReplyComment = replyComment;
			mComment.setHint(replyComment != null ? mContext.getString(R.string.reply_comment, replyComment.user == null ? "" : replyComment.user.nickname) : mContext.getString(R.string.comment));
		} else {
			if (replyComment != null) {
				String text = mComment.getText().toString();
				// 检查mComment中是否已经@了此人
				if (!text.contains(replyComment.user.nickname)){
					mComment.setText(text + CommonUtils.toAtTag(replyComment.user.nickname));
				}
				
				// 移动光标
				mComment.setSelection(mComment.getText().toString().length());
			}
		}
		if (isRequestFocus) {
			mComment.requestFocus();
			
			// Assumes setMask() has run; mMask is dereferenced without a check.
			mMask.setVisibility(View.VISIBLE);

	        // 显示键盘
	        KeyboardUtil.showKeyboard(getContext(), mComment);
		}
		
		// Runs even when focus was not requested, so the size listener still learns the position.
		calcViewHeight(position);
	}
	
	/**
	 * 输入框回显，@人
	 * @param replyCommentUser
	 */
	public void showFromCommentList(final XGUser replyCommentUser) {
		if (replyCommentUser != null) {
			String text = mComment.getText().toString();
			// 检查mComment中是否已经@了此人
			if (!text.contains(replyCommentUser.nickname)){
				mComment.setText(text + CommonUtils.toAtTag(replyCommentUser.nickname));
			}
			
			// 移动光标
			mComment.setSelection(mComment.getText().toString().length());
		}
		
		mComment.requestFocus();
			
		mMask.setVisibility(View.VISIBLE);

        // 显示键盘
        KeyboardUtil.showKeyboard(getContext(), mComment);
	}
	
	/**
	 * 返回输入框高度
	 */
	public int getCommentInputHeight() {
		// Child 1 is the input bar; child 0 is the part that setMask() hides.
		return this.getChildAt(1).getHeight();
	}

	/**
	 * 隐藏整个键盘
	 */
	public boolean hide() {
		// With a mask this returns whether the mask was open; without one it always returns true
		// after notifying the listener and hiding the view and keyboard.
		boolean result = true;
		if (mMask != null) {
			result = hideMask();
		} else {
			if (mOnCommentSendListener != null) {
				mOnCommentSendListener.onCommentInputHide();
			}
			setVisibility(View.GONE);
			try {
				KeyboardUtil.hideKeyboard(mContext, mComment.getWindowToken());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public void setText(final String text) {
		if (mComment != null) {
			// Editing through the Editable still fires afterTextChanged, so the Send button and
			// counter follow the new text.
			mComment.getText().clear();
			mComment.getText().append(text);
		}
	}

	public void clearText() {
		if (mComment != null) {
			mComment.getText().clear();
		}
	}

	public String getText() {
		return mComment == null ? "" : mComment.getText().toString();
	}

	public void requestFocusEx() {
		if (mComment != null) {
			// Focus is requested 150 ms later on the edit text's message queue rather than
			// immediately.
			mComment.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mComment.requestFocus();
				}
			}, 150);
		}
	}

	/**
	 * 评论列表隐藏时，恢复评论输入框的状态。
	 */
	public void recoverCommentIfReply() {
		// Turns the input back into a plain comment on the subject.
		mReplyComment = null;
		mComment.setHint(R.string.comment);
	}

	/**
	 * 发送评论
	 */
	final void sendComment() {
		// Validation mirrors afterTextChanged: empty or over 300 trimmed characters shows a toast
		// and sends nothing.
		final String s = mComment.getText().toString().trim();
		if (TextUtils.isEmpty(s)) {
			CommonUtils.showToastResId(R.string.input_comment_is_empty);
		} else if (s.length() > MAX_LENGTH) {
			CommonUtils.showToastResId(R.string.max_comment_input);
		} else {
			PublishCommentData data = new PublishCommentData();
			data.subject = mSubject;
			data.replyComment = mReplyComment;
			// Spaces are added after hash marks first, and then full-width '＃' becomes ASCII '#'.
			data.text = CommonUtils.appendSpaceAfterHash(s).replace('＃', '#');
			// Cleared before the request returns; both failure paths put back the trimmed text s
			// rather than the normalized text that was sent.
			mComment.getText().clear();
			CommentApis.publishCommentForSubject(data, new ApiBaseDelegate() {
				@Override
				public void onRequestComplete(BaseDTO data) {
					if (!data.isSucceeded()) {
                        mComment.setText(s);
                    }
					// The send listener hears only of completed requests; a transport failure only
					// restores the text.
					if (mOnCommentSendListener != null) {
						mOnCommentSendListener.onCommentedSended(data.isSucceeded());
					}
				}

				@Override
				public void onRequestFailure(Throwable error) {
					super.onRequestFailure(error);
					mComment.setText(s);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			sendComment();
			break;
        case R.id.comment_at_friend:
            // The parent fragment, when present, is the one passed to the router.
            Fragment parent= mFragment.getParentFragment();
            IntentRouter.openSelectFriendFromPublish(parent == null ? mFragment : parent, false);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch closes the input and is consumed; after setMask() this listener moves to the
		// mask.
		hide();
		return true;
	}

	public boolean isInputState() {
		// After setMask() the view stays visible, so this returns true from then on.
		return getVisibility() == View.VISIBLE;
	}

	public void setMask(View mask) {
		mMask = mask;
		// Touch handling moves from this view to the mask, so touches on the view no longer close
		// it.
		setOnTouchListener(null);
		mMask.setOnTouchListener(this);
		
		setVisibility(View.VISIBLE);
		// Child 0 is hidden and child 1 loses its bottom anchor, so the input bar is laid out in
		// place.
		getChildAt(0).setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getChildAt(1).getLayoutParams();
		removeRule(lp, RelativeLayout.ALIGN_PARENT_BOTTOM);
		getChildAt(1).requestLayout();
		
		mComment.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mMask.getVisibility() != View.VISIBLE) {
					mMask.setVisibility(View.VISIBLE);
				}
				// Position -1 marks a plain focus tap rather than a reply; returning false lets
				// the edit text still handle the touch itself.
				calcViewHeight(-1);
				return false;
			}
		});
	}
	
	public boolean hideMask() {
		// The keyboard is always hidden; true is returned, and the reply state reset, only if the
		// mask was still showing.
		boolean isEventConsumed = false;
		try {
			KeyboardUtil.hideKeyboard(mContext, mComment.getWindowToken());
		} catch (Exception e) {}
		if (mMask.getVisibility() != View.GONE) {
			isEventConsumed = true;
			//恢复回复评论状态（如果亦之前是回复评论的话）
			recoverCommentIfReply();
			mMask.setVisibility(View.GONE);
		}
		return isEventConsumed;
	}

	public interface OnViewSizeChangedListener {

		/**
		 *
		 * @param height		目标view的高度
		 * @param refer			引用项的索引
		 */
		void onViewSizeChanged(int height, int refer, int reference, int buttom);
	}

	/**
	 * Bound to the looper of the thread that constructs it; each message re-measures the watched
	 * view, and all fields are set by the outer view just before calcHeight().
	 */
	static class InternalHandler extends Handler {
		View view;
		int height;
		int firstHeight;
		Integer position;
		Integer top;
		Integer bottom;
		XGComment replyComment;

		OnViewSizeChangedListener listener;

		OnViewSizeChangedListener2 listener2;

		public InternalHandler(View v) {
			view = v;
		}

		public void calcHeight() {
			height = 0;
			this.sendEmptyMessage(0);
		}

		public void setOnViewSizeChangedListener(OnViewSizeChangedListener listener) {
			this.listener = listener;
		}

		public void setOnViewSizeChangedListener2(OnViewSizeChangedListener2 listener) {
			this.listener2 = listener;
		}

		@Override
		public void handleMessage(Message msg) {
			int newHeight = view.getHeight();
			// Polls the layout once a frame: keeps re-posting itself until the view's height reads the
			// same on two passes in a row and differs from firstHeight, then reports once. Because
			// calcHeight() resets height to 0, the first pass always re-posts. If the height never
			// moves away from firstHeight, the polling does not stop.
			if (height != 0 && firstHeight != height && height == newHeight) {
				if (listener != null) {
					listener.onViewSizeChanged(height, position, top, bottom);
				}
				if (listener2 != null) {
					if (replyComment == null) {
						// With no reply target, position is reported as -1 and stays -1 in the
						// field for later reports.
						position = -1;
					}
					listener2.onViewSizeChanged(newHeight, position);
				}
			} else {
				height = newHeight;
				// 16 ms is about one frame at 60 Hz.
				this.sendEmptyMessageDelayed(0, 16);
			}
		}
	}

	/**
	 * Drops the handler; the next show or calcViewHeight call builds a new one.
	 */
	public void setHandlerNull() {
		mHandler = null;
	}

	public void setOnViewSizeChangedListenser(OnViewSizeChangedListener onViewSizeChangedListener) {
		mListener = onViewSizeChangedListener;
	}
	
	
	public void setFragment(FragmentBase mFragment) {
		this.mFragment = mFragment;
	}
	
	public void setReplyComment(XGComment mReplyComment) {
		this.mReplyComment = mReplyComment;
	}
	
	
	public void setSubject(XGSubject mSubject) {
		this.mSubject = mSubject;
	}
	
	public static interface OnCommentSendListener {
		public void onCommentedSended(boolean result);
		
		public void onCommentInputHide();
	}
	
	public void setOnCommentSendListener(OnCommentSendListener listener) {
		mOnCommentSendListener = listener;
	}

    public void hideAtButton(){
        mAtButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mComment.getLayoutParams();
        // An 8 dp left margin takes the place of the hidden @ button's space.
        lp.leftMargin = ScreenUtils.dipToPx(8.0F, mContext);
        lp.rightMargin = 0;
        mComment.requestLayout();
    }

    public void showAtButton(){
        mAtButton.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mComment.getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        mComment.requestLayout();
    }

	public void setOnViewSizeChangedListenser2(OnViewSizeChangedListener2 listener) {
		mListener2 = listener;
	}

	public interface OnViewSizeChangedListener2 {

		/**
		 *
		 * @param height 目标view的高度
		 * @param refer 引用项的索引
		 */
		void onViewSizeChanged(int height, int refer);

		void afterTextChanged(int refer);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only friend-picker results that carry data are handled. The nickname is
        // appended as returned, with no check for duplicates.
        if (requestCode == CommentDialog.REQUEST_SELECT_FRIEND && data != null) {
            final String nick = data.getStringExtra("nickname");
            if (!TextUtils.isEmpty(nick)) {
                mComment.getText().append(nick);
            }
            // After 200 ms, the mask is shown again, focus is requested and the keyboard is
            // raised.
            postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (mMask != null) {
                        mMask.setVisibility(VISIBLE);
                    }
                    mComment.requestFocus();
                    KeyboardUtil.showKeyboard(getContext(), mComment);
                }
            }, 200);
        }
    }
}
