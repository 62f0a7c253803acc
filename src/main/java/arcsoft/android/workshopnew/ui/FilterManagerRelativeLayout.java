/*
 * Exposes vertical translation as a fraction of the layout's own height. For example, at a height
 * of 400 a fraction of 0.25 moves it down by 100.
 */
package arcsoft.android.workshopnew.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FilterManagerRelativeLayout extends RelativeLayout {

	public FilterManagerRelativeLayout(Context context) {
		super(context);
	}

	public FilterManagerRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FilterManagerRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public float getYFraction() {
		final int height = getHeight();
		// A zero height, as before layout, returns 0 to avoid dividing by zero.
		if (height == 0) {
			return 0;
		}
		return getTranslationY() / getHeight();
	}
	
	public void setYFraction(final float fraction) {
		setTranslationY(fraction * getHeight());
	}
}
