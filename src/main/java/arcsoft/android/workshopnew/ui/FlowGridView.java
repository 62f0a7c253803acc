/*
 * A grid that measures its height as AT_MOST a very large value, so it gives all its rows their
 * full height instead of scrolling inside a parent.
 */
package arcsoft.android.workshopnew.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FlowGridView extends GridView {

	public FlowGridView(Context context) {
		super(context);
	}

	public FlowGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the size is shifted right by 2 to fit
		// in the remaining bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
