/*
 * Runs one BaseTask's request off the calling thread, then reports its result once, through the
 * handler if set and otherwise through the listener, and releases the task.
 */
package app.download;

import app.io.HttpException;
import app.io.Utils2;

class TaskThread extends Thread {
	final BaseTask task;
	TaskThread(BaseTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		try {
			task.running = true;
			task.process2();
		} catch (HttpException e) {
			task.resultCode = e.getErrorCode();
			Utils2.logMessage(task.tag, "process exception " + e.getMessage());
			e.printStackTrace();
		} finally {
			task.setResultCode(task.resultCode);
			if(task.handler!=null){
				task.sendTaskEndMsg(task.result);
			}else if(task.listener!=null){
				task.listener.onTaskEnd(task.result);
			}
			// Release comes only after the result is sent.
			task.release();
			task.running = false;
		}
	}
}
