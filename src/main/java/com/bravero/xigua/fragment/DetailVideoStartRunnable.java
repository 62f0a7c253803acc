/*
 * Refreshes the detail video's state only when subject, video and URL are all present, then clears
 * the view-created flag; otherwise it changes nothing.
 */
package com.bravero.xigua.fragment;

class DetailVideoStartRunnable implements Runnable {
	final Detail host;

	DetailVideoStartRunnable(Detail detail) {
		this.host = detail;
	}

	@Override
	public void run() {
		if (host.subject != null && host.subject.isVideo() && host.subject.video != null && host.subject.video.videoUrl != null) {
			host.refreshVideoState();
			host.viewCreated = false;
		}
	}
}
