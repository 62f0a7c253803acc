/*
 * Final step after a refit that ended at or below minTextSize: takes 1 px off the size, sets
 * minTextSize to the default when the size is above it and to the current size otherwise, then
 * clears isEditing.
 */
package arcsoft.android.workshopnew.ui;

import android.util.TypedValue;

import arcsoft.android.workshopnew.utils.Log;

class ArcEditViewFinalizer implements Runnable {
    final ArcEditView editView;
    
    ArcEditViewFinalizer(ArcEditView eV) {
        this.editView = eV;
    }
    
    public void run()
    {
    	Log.e("Workshop", "ArcEditView refitText,2setTextSize=" + (editView.getTextSize() - 1));
		editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editView.getTextSize() - 1);
		
		if (editView.getTextSize() > ArcEditView.DEFAULT_MIN_TEXT_SIZE) {
			editView.minTextSize = ArcEditView.DEFAULT_MIN_TEXT_SIZE;
		} else {
			editView.minTextSize = editView.getTextSize();
		}
		editView.isEditing = false;
    }
    
}
