/*
 * Outlines the view with an opaque stroke ScaleUtils.scale(4) wide in a fixed colour. The stroke
 * follows a rectangle inset ScaleUtils.scale(2) from each edge, and Paint centres strokes on that
 * path.
 */
package arcsoft.android.workshopnew.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import arcsoft.android.workshopnew.utils.ScaleUtils;

public class SelectMaskView extends View {
	
	public SelectMaskView(Context context) {
		super(context);
	}
	
	public SelectMaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SelectMaskView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width=getWidth();
		int height=getHeight();
		// A new Paint is allocated on every draw.
		Paint paint=new Paint();
		paint.setARGB(0xff, 133, 233, 242);
		paint.setStrokeWidth(ScaleUtils.scale(4));
		paint.setStyle(Paint.Style.STROKE);
		
		canvas.drawRect(ScaleUtils.scale(2), ScaleUtils.scale(2), width-ScaleUtils.scale(2), height-ScaleUtils.scale(2), paint);
		
		
	}
}
