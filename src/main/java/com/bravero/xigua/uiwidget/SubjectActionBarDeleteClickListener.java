/*
 * Confirm handler for the delete prompt: it removes the shown subject on the server by its id, and
 * SubjectActionBarDeleteDelegate receives the outcome.
 */
package com.bravero.xigua.uiwidget;

import android.content.DialogInterface;

import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.SubjectApis;

class SubjectActionBarDeleteClickListener implements
		DialogInterface.OnClickListener {
	final SubjectActionBar actionBar;

	SubjectActionBarDeleteClickListener(SubjectActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/**
	 * The id is read from actionBar.mSubject when the button is pressed, so it belongs to the
	 * subject shown at that moment.
	 */
	public void onClick(DialogInterface dialogInterface, int which) {
		SubjectApis.removeSubjectById(((XGSubject) actionBar.mSubject).id,
				new SubjectActionBarDeleteDelegate(this), true);
	}
}
