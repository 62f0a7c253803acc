/*
 * Worker loop for a MultiTask: runs each head task's request on this thread and reports every
 * outcome, failed or not, to the parent's onResult.
 */
package app.download;

import app.io.HttpException;
import app.io.Utils2;

class MultiTaskThread extends Thread {
	final MultiTask task;
	MultiTaskThread(MultiTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		++MultiTask.threadCount;
		Utils2.logMessage(task.tag, "thread run in, thread count: " + MultiTask.threadCount);
		Utils2.logMessage(task.tag, "thread run in: thread: " + this);
		BaseTask nextTask = MultiTask.nextTaskOf(task);
		Utils2.logMessage(task.tag, "thread run, task: " + nextTask);

		while (nextTask != null) {
			try {
				nextTask.process2();
			} catch (HttpException e) {
				// An HttpException's error code replaces whatever result code the task had.
				nextTask.resultCode = e.getErrorCode();
				e.printStackTrace();
			} finally {
				// The finally block copies resultCode into result before onResult, so the parent
				// sees the final code.
				nextTask.setResultCode(nextTask.resultCode);
				task.onResult(nextTask.result);
				nextTask = MultiTask.nextTaskOf(task);
			}
		}
		--MultiTask.threadCount;
		Utils2.logMessage(task.tag, "thread run out, thread count: " + MultiTask.threadCount);
	}
}
