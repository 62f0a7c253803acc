/*
 * Draws a filled square rotated 45 degrees into a diamond, in the colour given by setColor or
 * setRGB, sized by setSize so that its diagonal is about 95 percent of the given size.
 */
package arcsoft.android.workshopnew.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorRectView extends View {
	Paint mPaint;
	int color;
	int size;
	int rectWidth;

	public ColorRectView(Context context) {
		super(context);
		init();
	}

	public ColorRectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ColorRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		color = Color.WHITE;
		mPaint.setColor(color);
		setSize(58);
	}

	public int getColor() {
		return color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int leftMargin = width / 2 - rectWidth / 2;
		int halfWidth = width / 2;
		// The pivot uses the width for both axes, matching the square's centre at (width/2,
		// width/2).
		canvas.rotate(45, halfWidth, halfWidth);
		canvas.drawRect(leftMargin, leftMargin, leftMargin + rectWidth, leftMargin + rectWidth, mPaint);
	}

	public void setColor(int color) {
		this.color = color;
		mPaint.setColor(color);
	}

	public void setRGB(int r, int g, int b) {
		// Alpha is fixed at 255, so colours set through this method are always opaque.
		this.color = Color.argb(255, r, g, b);
		mPaint.setColor(color);
	}

	public void setSize(int size) {
		// Gives the side of a square whose diagonal equals the reduced size, for example 58
		// becomes 55, then sqrt(1512.5) truncated to 38.
		this.size = (int) (size * 0.95f);
		rectWidth = (int) Math.sqrt((this.size * this.size) / 2f);
	}

}
