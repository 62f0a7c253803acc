/*
 * An EditText that passes edit-ending events to an IPosterEditTextListener. Releasing the Back key
 * clears focus and reports onBackToQuit, and an editor action that carries an Enter key event
 * reports onFinishEdit. When the view loses focus it hides the soft keyboard for its window. The
 * key and editor listeners are attached in onFinishInflate, so these events are reported only for
 * instances inflated from layout, and setListener must be called before any such event arrives.
 */
package arcsoft.android.workshopnew.editor;

import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class PosterEditText extends EditText {
	/**
	 * A lone newline is dropped: the filter returns the text it would have replaced and reports
	 * onFinishEdit. Any other input replaces the range with the typed source, because
	 * dest.subSequence(dstart, dstart) is empty.
	 */
	private InputFilter mFilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			if (source.equals("\n")) {
				mListener.onFinishEdit(PosterEditText.this);
				return dest.subSequence(dstart, dend);
			} else {
				return dest.subSequence(dstart, dstart) + source.toString();
			}
		}
	};
	IPosterEditTextListener mListener;

	public PosterEditText(Context context) {
		super(context, null, 0);
		init();
	}

	public PosterEditText(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init();
	}

	public PosterEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		init();
	}

	private void init() {
		// The filter array is built but never applied to the view
		InputFilter[] filters = new InputFilter[1];
		filters[0] = mFilter;
	}

	protected void onFinishInflate() {
		setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean reHandled = false;
                // Only ACTION_UP is checked, so one Back press gives a single callback rather than
                // one on key down and one on key up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode== KeyEvent.KEYCODE_BACK) {
                    // Clearing focus first runs onFocusChanged, which hides the soft keyboard
                    // before the listener is told.
                    clearFocus();
                    mListener.onBackToQuit();
                    reHandled = true;
                }
                return reHandled;
            }
        });
		setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean isHandled = false;
				// event is null for IME action buttons that carry no key event, so only a real
				// Enter key reports onFinishEdit, and returning true consumes it.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					mListener.onFinishEdit(PosterEditText.this);
					isHandled = true;
				}
				return isHandled;
			}
		});
	}

	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// Acts only when focus is lost; gaining focus leaves the keyboard to the system.
		if (!focused) {
			InputMethodManager inputManager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder iBinder = getWindowToken();
			inputManager.hideSoftInputFromWindow(iBinder, 0);
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	public void setListener(IPosterEditTextListener mListener) {
		this.mListener = mListener;
	}

	public abstract interface IPosterEditTextListener {
		public abstract void onBackToQuit();
		public abstract void onFinishEdit(PosterEditText editText);
	}
}
