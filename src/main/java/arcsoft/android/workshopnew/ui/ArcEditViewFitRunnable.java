/*
 * Second stage of ArcEditView's fit, run from the view's handler after refitText. It compares the
 * view's line count with the lines estimate and steps the size down by scale(3) while the text
 * needs more rows, re-posting itself each time. When it stops, it sets minTextSize as
 * ArcEditViewFinalizer does and clears isEditing.
 */
package arcsoft.android.workshopnew.ui;

import android.util.TypedValue;

import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.ScaleUtils;

class ArcEditViewFitRunnable implements Runnable {
	final ArcEditView editView;
	    
    ArcEditViewFitRunnable(ArcEditView ev) {
        editView = ev;
    }
    
    public void run()
	    {
	    	editView.linecount = editView.getLineCount();
			if (editView.linecount > editView.lines	&& editView.getTextSize() > editView.minTextSize) {
				float newSize = editView.getTextSize();
				editView.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, newSize
								- ScaleUtils.scale(3));		
				Log.e("Workshop",
						"ArcEditView Runnable,1setTextSize="
								+ (newSize - ScaleUtils.scale(3))
								+ ",charWidth"
								+ editView.testPaint.measureText(editView.getText().toString()));
				// Re-posting rather than looping reads the line count again on a later turn of the
				// queue; refitText removes this pending pass before starting a new fit.
				editView.mHandler.post(this);
			} else {
				editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editView.getTextSize());
				Log.e("Workshop", "ArcEditView Runnable,2setTextSize="
						+ editView.getTextSize() + ",charWidth"
						+ editView.testPaint.measureText(editView.getText().toString()));
				if (editView.getTextSize() > ArcEditView.DEFAULT_MIN_TEXT_SIZE) {
					editView.minTextSize = ArcEditView.DEFAULT_MIN_TEXT_SIZE;
				} else {
					editView.minTextSize = editView.getTextSize();
				}
				editView.isEditing = false;
			}
	    }
}
