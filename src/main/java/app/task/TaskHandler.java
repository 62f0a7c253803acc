/*
 * Forwards task results to TaskManager.onTaskEnd on the thread whose Looper this handler is bound
 * to. Messages whose obj is not an ErrorInfo are ignored.
 */
package app.task;

import app.io.ErrorInfo;
import app.io.Utils2;

import android.os.Handler;
import android.os.Message;

/**
 * 将任务发送的执行结果转交给 TaskManager 的 Handler
 */
class TaskHandler extends Handler {

	final TaskManager manager;

	TaskHandler(TaskManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof ErrorInfo) {
			Utils2.logMessage("InnerTaskManager", "handleMessage");
			manager.onTaskEnd((ErrorInfo) msg.obj);
		}
	}
}
