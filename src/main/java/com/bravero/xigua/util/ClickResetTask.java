/*
 * Runnable that re-arms a OneClickListener by setting its package-visible mClickable flag back to
 * true.
 */
package com.bravero.xigua.util;

class ClickResetTask implements Runnable {
	final OneClickListener listener;
	ClickResetTask(OneClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.mClickable = true;
	}
	
}
