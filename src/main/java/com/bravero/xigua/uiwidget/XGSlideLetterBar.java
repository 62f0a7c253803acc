/*
 * Builds an index bar out of a SlideLetterBar pinned to the right edge and a centred 80 dip square
 * TextView that shows the letter currently touched. The bar calls back through onSlide, which
 * shows that letter and forwards it to the registered listener, and through slideFinish, which
 * hides the overlay again. Letter sets go straight to the bar, either as an array or split from a
 * string.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.util.ScreenUtils;

public class XGSlideLetterBar extends RelativeLayout implements SlideLetterBar.OnSlideListener {
	public static final String LETTER_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	public static final String SIGN_BACK_TO_TOP = "\u2605";
	/**
	 * Same index letters, with the back-to-top sign placed first.
	 */
	public static final String LETTER_STRING_ADD_BACK_TO_TOP = SIGN_BACK_TO_TOP + LETTER_STRING;

	private SlideLetterBar mLetterBar;
	private TextView mtextView;
	private OnSlideListener mListener;

	public XGSlideLetterBar(Context context) {
		this(context, null);
	}

	public XGSlideLetterBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XGSlideLetterBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mLetterBar = new SlideLetterBar(context);
		LayoutParams letterBarParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		letterBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// These margins are raw pixels, not converted from dip like the overlay size below.
		letterBarParams.setMargins(0, 68, 0, 50 + 100);
		this.addView(mLetterBar, letterBarParams);

		mtextView = new TextView(context);
		int size = ScreenUtils.dipToPx(80, context);
		LayoutParams params = new LayoutParams(size, size);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(mtextView, params);
		mtextView.setGravity(Gravity.CENTER);
		mtextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(40, context));
		mtextView.setTextColor(Color.WHITE);
		mtextView.setBackgroundResource(R.drawable.letter_bar_back_ground);
		// Stays hidden until the first onSlide call.
		mtextView.setVisibility(View.GONE);
		mLetterBar.setOnSlideListener(this);
	}	

	@Override
	public void onSlide(String letter) {
		mtextView.setVisibility(View.VISIBLE);
		mtextView.setText(letter);
		if (null != mListener) {
			mListener.onSlide(letter);
		}
	}
	
	public void setLetter(String[] letters) {
		mLetterBar.setLetter(letters);
	}
	
	/**
	 * Splits the string into one-character entries, so "AB#" becomes {"A", "B", "#"}, and an empty
	 * string gives an empty array.
	 */
	public void setLetterString(String letters) {
		String[] a = new String[letters.length()];
		for (int i = 0; i < letters.length(); i++) {
			a[i] = String.valueOf(letters.charAt(i));
		}
		setLetter(a);
	}
	
	public void setOnSlideListener(OnSlideListener listener) {
		this.mListener = listener;
	}
	

	public interface OnSlideListener {		
		public void onSlide(String letter);
		
	}


	@Override
	public void slideFinish() {
		mtextView.setVisibility(View.GONE);
		
	}

}
