/*
 * Pauses video through the host's scroll helper, and skips silently when that helper has not been
 * created yet.
 */
package com.bravero.xigua.fragment;

class DirectDetailPauseRunnable implements Runnable {
	final DirectDetail host;

	DirectDetailPauseRunnable(DirectDetail directDetail) {
		this.host = directDetail;
	}

	@Override
	public void run() {
		if (host.scrollHelper != null) {
			host.scrollHelper.pauseVideo();
		}
	}
}
