/*
 * Timer-thread task that hands each tick to TimerCounter's Handler as a message with what 1.
 */
package com.arcsoft.camera.timermgr;

import android.os.Message;

import java.util.TimerTask;

class TickTask extends TimerTask {

	final TimerCounter mCounter;

	TickTask(TimerCounter counter) {
		mCounter = counter;
	}

	public void run() {
		Message message = new Message();
		// time is up
		message.what = 1;
		mCounter.mHandler.sendMessage(message);
	}

}
