/*
 * Draws the two vertical and two horizontal grid lines by stretching GridLine's line bitmaps into
 * rects computed from its visual area, offsets and stroke width, all read at draw time.
 */
package com.arcsoft.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

class GridLineImage extends ImageView {

	final GridLine gridLine;

	public GridLineImage(GridLine grid, Context context) {
		super(context);
		gridLine = grid;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 3x3 grid: two vertical and two horizontal lines
		for (int rowIndex = 1; rowIndex < 3; rowIndex++) {
			// The multiplication comes before the integer division. With offset 0, width 720 and
			// stroke 6, the vertical lines fill x 240–246 and 480–486 over the full visual height.
			canvas.drawBitmap(gridLine.mVerticalLine, null,
					new Rect(gridLine.mVisualOffsetX + rowIndex
							* gridLine.mVisualWidth / 3,
							gridLine.mVisualOffsetY, gridLine.mVisualOffsetX + rowIndex
									* gridLine.mVisualWidth / 3
									+ gridLine.mGridLineStroke, gridLine.mVisualOffsetY
									+ gridLine.mVisualHeight),
					null);
		}

		// Horizontal lines follow the same rule on the height, starting at offsetY plus height/3
		// and 2*height/3.
		for (int rowIndex = 1; rowIndex < 3; rowIndex++) {
			canvas.drawBitmap(gridLine.mHorizontalLine, null,
					new Rect(gridLine.mVisualOffsetX, gridLine.mVisualOffsetY
							+ rowIndex * gridLine.mVisualHeight / 3, gridLine.mVisualOffsetX
							+ gridLine.mVisualWidth, gridLine.mVisualOffsetY
							+ rowIndex * gridLine.mVisualHeight / 3
							+ gridLine.mGridLineStroke),
					null);
		}

	}
}
