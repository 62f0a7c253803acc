/*
 * Pauses the detail screen's video only when a subject is loaded and it is a video; otherwise it
 * does nothing.
 */
package com.bravero.xigua.fragment;

class DetailVideoShowRunnable implements Runnable {
	final Detail host;

	DetailVideoShowRunnable(Detail detail) {
		this.host = detail;
	}

	@Override
	public void run() {
		boolean isVideo = host.subject != null && host.subject.isVideo();
		if (isVideo) {
			host.pauseVideo();
		}
	}
}
