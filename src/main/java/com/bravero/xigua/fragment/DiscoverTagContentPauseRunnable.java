/*
 * Pauses video through the owner's scroll helper, and does nothing when no helper exists.
 */
package com.bravero.xigua.fragment;

class DiscoverTagContentPauseRunnable implements Runnable {

	final DiscoverTagContent owner;

	DiscoverTagContentPauseRunnable(DiscoverTagContent owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if(owner.scrollHelper != null){
			owner.scrollHelper.pauseVideo();
		}
	}
}
