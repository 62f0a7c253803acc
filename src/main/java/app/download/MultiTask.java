/*
 * Runs a list of BaseTask requests one after another on one worker thread. start2 launches a
 * MultiTaskThread, which keeps asking nextTask for the head of tasks, runs it, and passes its
 * ErrorInfo to the subclass through onResult. The tasks list is shared between the worker and the
 * caller and is guarded by lock, and release empties it, which ends the worker loop.
 */
package app.download;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import app.io.ErrorInfo;
import app.io.TaskListener;
import app.io.Utils2;

public abstract class MultiTask extends BaseTask {

	protected volatile int state = 0;	
	protected Object lock = new Object();
	/**
	 * Pending child tasks; index 0 is the one the worker runs next.
	 */
	protected List<BaseTask> tasks = new ArrayList<BaseTask>();
	static int threadCount = 0;
	
	public MultiTask(TaskListener listener, Handler handler) {
		super(listener, handler);
	}

	// Gives the worker thread access to the next task.
	static BaseTask nextTaskOf(MultiTask multiTask) {
		return multiTask.nextTask();
	}
	
	/**
	 * Returns the head without removing it, so the worker moves on only once something else takes
	 * that task out of tasks; returns null when the list is null or empty.
	 */
	private BaseTask nextTask() {
		BaseTask next = null;
		synchronized (lock) {
			if (tasks!=null && !tasks.isEmpty())				
				next = tasks.get(0);
		}
		
		return next;
	}
	
	protected abstract void onResult(ErrorInfo detail);
	
	/**
	 * Reports this parent task, not a child, by building a new ErrorInfo from its own id and type,
	 * and posts it 100 ms later.
	 */
	protected void sendDelayedEndMsg(int errorCode) {
		if (handler != null) {
			Utils2.logMessage(tag, "sendTaskEndMsg");
			ErrorInfo detail = new ErrorInfo();
			detail.detail = getTaskId();
			detail.category = getTaskType();
			detail.errorCode = errorCode;
			
			Message msg = handler.obtainMessage();
			msg.obj = detail;
			handler.sendMessageDelayed(msg, 100);
		}		
	}
	
	@Override
	public void start2() {
		synchronized (lock) {
			Utils2.logMessage(tag, "check synchronized start in");
			new MultiTaskThread(this).start();
			Utils2.logMessage(tag, "check synchronized start out");
		}
	}
	
	/**
	 * Cancel the task.
	 */
	@Override
	public void cancel(){
		// Releases every queued task after the head, then cancels the head so its in-flight
		// request is aborted; the head stays in the list.
		if (tasks != null && tasks.size() > 0) {
			while (tasks.size() > 1) {
				BaseTask task = tasks.remove(1);
				task.release();
			}
			BaseTask task = tasks.get(0);
			if (task != null) {
				task.cancel();
			}
		}		
	}
	
	/**
	 * Release the resource of the task.
	 */
	@Override
	public void release(){
		// Emptying tasks makes nextTask return null, which ends the worker loop.
		super.release();
		
		synchronized (lock) {
			for (int i=0; i<tasks.size(); ++i) {
				BaseTask task = tasks.get(i);
				if (task != null) {
					task.release();
				}
			}
			tasks.clear();
			tasks = new ArrayList<BaseTask>();
		}
	}
}
