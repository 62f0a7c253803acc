/*
 * A text view that applies a custom font read from its XML attributes. The constructor without
 * attributes applies none.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bravero.xigua.util.FontTextHelper;

public class FontTextView extends TextView {

	public FontTextView(Context context) {
		super(context);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The font is skipped in the layout editor preview, where isInEditMode is true.
		if (!isInEditMode()) {
			FontTextHelper.applyCustomFont(attrs, this);
		}
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			FontTextHelper.applyCustomFont(attrs, this);
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
	}
}
