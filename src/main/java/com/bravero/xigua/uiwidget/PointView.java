/*
 * Places an image marker centered on a point inside a parent, clamped to stay within the parent's
 * bounds, and detaches it from whatever parent holds it. show uses RelativeLayout margins, and
 * hide must run before showing again, because a view that already has a parent cannot be added to
 * another.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PointView extends ImageView {

	public PointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PointView(Context context) {
		super(context);
		init();
	}

	private void init() {

	}

	public void hide() {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);

		}
	}

	public void show(float x, float y, ViewGroup addItemParent) {
		int left = 0;
		int top = 0;
		measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int mywidth = getMeasuredWidth();
		int myheight = getMeasuredHeight();
		top = (int) y - myheight / 2;
		left = (int) x - mywidth / 2;
		// Example: a 40px-tall marker at y=10 gives top=-10, which is clamped to 0; near the
		// bottom, top is pulled up so the marker's bottom edge meets the parent's.
		if (top + myheight > addItemParent.getHeight()) {
			top = addItemParent.getHeight() - myheight;
		} else if (top <= 0) {
			top = 0;
		}

		if (left + mywidth > addItemParent.getWidth()) {
			left = addItemParent.getWidth() - mywidth;

		} else if (left > 0) {

		} else {
			left = 0;
		}
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		p.topMargin = top;
		p.leftMargin = left;
		addItemParent.addView(this, p);
	}
}
