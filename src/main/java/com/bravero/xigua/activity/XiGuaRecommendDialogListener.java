/*
 * Finishes the XiGua recommend activity with its result when a dialog button is pressed, whichever
 * button it is.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

class XiGuaRecommendDialogListener implements DialogInterface.OnClickListener {

	final XiGuaRecommendActivity activity;

	XiGuaRecommendDialogListener(XiGuaRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finishWithResult();
	}
}
