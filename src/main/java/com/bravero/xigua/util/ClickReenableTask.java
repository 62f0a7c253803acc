/*
 * Runnable posted after a delay that makes a temporarily disabled view clickable again;
 * disableClickTemporarily posts it.
 */
package com.bravero.xigua.util;

import android.view.View;

final class ClickReenableTask implements Runnable {
	
	final View view;
	
	ClickReenableTask(View view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setClickable(true);
	}
	
}
