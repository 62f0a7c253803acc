/*
 * Comment input field that clears the no-enter-action IME flag and lets a registered listener
 * intercept the Back key before the keyboard handles it.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class CommentEditText extends ClearEditText {

	private OnBackPressedListener listener;

	public CommentEditText(Context context) {
		super(context);
	}

	public CommentEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

		InputConnection connection = super.onCreateInputConnection(outAttrs);

		if (connection == null) {
			return null;
		}

		// Clearing only this bit lets the keyboard show the editor action on its enter key and
		// leaves the other options unchanged.
		int imeActions = outAttrs.imeOptions & (~EditorInfo.IME_FLAG_NO_ENTER_ACTION);

		outAttrs.imeOptions = imeActions;

		return connection;

	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Runs before the IME handles Back, so the listener sees it while the keyboard is open.
		// The action is not checked, so both down and up events reach the listener; returning true
		// consumes the event.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && listener != null) {
			return listener.OnBackPressed();
		}
		
		return false;
	}

	public interface OnBackPressedListener {
		public boolean OnBackPressed();
	}

	public void setOnBackPressedListener(OnBackPressedListener listener) {
		this.listener = listener;
	}
}
