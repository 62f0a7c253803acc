/*
 * Click listener that forwards every click on its view to the controller's refresh step.
 */
package com.bravero.xigua.uiwidget;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener {
	final VideoController controller;

	RefreshClickListener(VideoController controller) {
		this.controller = controller;
	}

	public void onClick(View view) {
		controller.doRefresh();
	}
}
