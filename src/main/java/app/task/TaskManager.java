/*
 * Schedules tasks in two groups: request types 101–105 form the first group and all other types
 * the second, each with a FIFO pending queue and a running list. submitTask rejects a request that
 * is already pending or running, then builds the task and queues it. dispatch then starts queued
 * tasks until each group reaches its limit. Results return through TaskHandler to onTaskEnd, which
 * forwards them, drops the task from its running list and dispatches again. init must run before
 * any submission, and release tears everything down.
 */
package app.task;

import android.os.Handler;
import app.db.DatabaseManager;
import app.download.ConfigListTask;
import app.download.GraffitoDownloadTask;
import app.download.GraffitoListTask;
import app.download.MediaListSyncTask;
import app.download.MusicDownloadTask;
import app.download.MusicListTask;
import app.download.BaseTask;
import app.download.PackDownloadTask;
import app.download.ResourceDownloadTask;
import app.download.ThemeDownloadTask;
import app.download.ThemeListTask;
import app.download.ThumbnailListTask;
import app.io.DownloadListener;
import app.io.Entity;
import app.io.ErrorCodeMapper;
import app.io.ErrorInfo;
import app.io.HttpException;
import app.io.TaskListener;
import app.io.Utils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class TaskManager implements TaskListener {
	private final String tag = "InnerTaskManager";
	/**
	 * Created in the constructor with no Looper argument, so a TaskManager must be built on a
	 * thread that has a Looper, and task results are delivered on that thread.
	 */
	private final Handler handler;

	private Queue<BaseTask> pendingFirst = null;
	private Queue<BaseTask> pendingSecond = null;
	ArrayList<BaseTask> runningFirst = null;
	ArrayList<BaseTask> runningSecond = null;
	private TaskListener listener = null;
	private DownloadListener itemListener = null;

	private final int typeFirst = 1;
	private final int typeSecond = typeFirst + 1;
	private final int[] types = new int[] { typeFirst, typeSecond };
	private TaskConfig config = null;
	private DatabaseManager engine = null;
	private String taskKey = null;

	public TaskManager(TaskConfig config) {

		this.handler = new TaskHandler(this);
		this.config = config;
	}

	/**
	 * Searches the pending queue of the request's group. In the first group a task matches on type
	 * alone and id is ignored; in the second it must match both type and id. Returns the first
	 * match or null, and removes the match from the queue when purge is true.
	 */
	private synchronized BaseTask findTask(int requestType, int id, boolean purge) {

		BaseTask ret = null;
		int scope = this.getTaskType(requestType);
		Queue<BaseTask> pendingQueue = this.getPendingQueue(scope);

		if (pendingQueue == null) {
			return ret;
		}

		Iterator<BaseTask> it = pendingQueue.iterator();
		if (it == null) {
			return ret;
		}

		do {
			if (!it.hasNext()) {
				// Running out of tasks must clear ret, which still holds the last task inspected.
				ret = null;
				break;
			}

			ret = it.next();
			if (scope == typeFirst) {
				if (ret.getTaskType() == requestType) {
					break;
				}
			} else if (scope == typeSecond) {
				if ((ret.getTaskType() == requestType)
						&& (ret.getTaskId() == id)) {
					break;
				}
			}

		} while (true);

		if ((ret != null) && purge) {
			pendingQueue.remove(ret);
		}

		return ret;
	}

	/**
	 * 校验任务执行结果，并通知上层。
	 * 
	 * @param result
	 *            任务执行结果。
	 */
	private void notifyTaskEnd(ErrorInfo result) {

		// The error code is mapped in place, so the caller's ErrorInfo carries the mapped code
		// afterwards.
		if (result == null) {
			return;
		}

		// 服务器返回的状态码 转化为统一客户端头的状态码
		result.errorCode = ErrorCodeMapper.mapErrorCode(result.errorCode);

		Utils2.logMessage(tag, "onTaskEnd User result:" + result.errorCode);
		int type = result.category;

		if (listener != null) {
			listener.onTaskEnd(result);
		}
	}

	private synchronized void enqueueTask(BaseTask task) {

		if (task == null) {
			return;
		}

		int type = getTaskType(task.getTaskType());
		Queue<BaseTask> pendingQueue = getPendingQueue(type);

		if (pendingQueue != null) {
			// 加入队列
			pendingQueue.offer(task);
		}

		Utils2.logMessage(tag, "addTask queue:" + pendingQueue);
	}

	/**
	 * Only types 101–111 produce a task. For any other type this returns null, and submitTask then
	 * returns 60205 without notifying the listener.
	 */
	private BaseTask createTask(int type) {

		BaseTask ret = null;

		switch (type) {
		case 101:
			ret = new ConfigListTask(this, handler);
			break;
		case 102:
			ret = new ThemeListTask(this, handler);
			break;
		case 103:
			ret = new MusicListTask(this, handler);
			break;
		case 104:
			ret = new GraffitoListTask(this, handler);
			break;
		case 105:
			ret = new MediaListSyncTask(this, handler);
			break;
		case 106:
			ret = new ThumbnailListTask(this, handler);
			break;
		case 107:
			ret = new GraffitoDownloadTask(this, handler);
			break;
		case 108:
			ret = new ThemeDownloadTask(this, handler);
			break;
		case 109:
			ret = new PackDownloadTask(this, handler);
			break;
		case 110:
			ret = new ResourceDownloadTask(this, handler);
			break;
		case 111:
			ret = new MusicDownloadTask(this, handler);
			break;
		default:
			break;
		}

		if (ret != null) {
			ret.setConfigStore(this.config);
		}

		return ret;
	}

	/**
	 * find out the running task matching the request. if there is a task which
	 * fulfills the request, it will be returned, and removed from the
	 * corresponding running list when purge is true.
	 * 
	 * otherwise, return null
	 * 
	 * 
	 * @param requestType
	 *            request type
	 * @param id
	 *            request id
	 * @param purge
	 *            true, means remove from the running list, false, means no
	 *            modification to the running list.
	 * @return the task matched, null means no such task
	 */
	private synchronized BaseTask findRunningTask(int requestType, int id,
			boolean purge) {
		int scope = getTaskType(requestType);
		ArrayList<BaseTask> list = this.getRunningList(scope);
		if (list == null) {
			return null;
		}

		BaseTask ret = null;

		for (BaseTask it : list) {
			ret = it;
			if (ret == null) {
				continue;
			}

			if (scope == typeFirst) {
				if (ret.getTaskType() == requestType) {
					break;
				}
			} else if (scope == typeSecond) {
				if ((ret.getTaskType() == requestType)
						&& (ret.getTaskId() == id)) {
					break;
				}
			}

			// 不匹配
			ret = null;
		}

		// The removal happens after the loop has ended, so the list is not changed while the
		// for-each iterator walks it.
		if ((ret != null) && purge) {
			// remove task
			list.remove(ret);
		}

		return ret;
	}

	/**
	 * Unlike findRunningTask, this matches on both type and id in either group and removes only
	 * the first such entry. After cancelAll has cleared the lists it finds nothing.
	 */
	private void removeRunningTask(int requestType, int id) {
		int type = getTaskType(requestType);
		ArrayList<BaseTask> list = this.getRunningList(type);
		if (list == null) {
			return;
		}

		for (int i = 0; i < list.size(); i++) {
			BaseTask it = list.get(i);
			if (it == null) {
				continue;
			}

			if (it.getTaskType() == requestType && it.getTaskId() == id) {
				list.remove(i);
				break;
			}
		}
	}

	private synchronized void initQueues() {
		pendingFirst = new LinkedList<BaseTask>();
		pendingSecond = new LinkedList<BaseTask>();
		runningFirst = new ArrayList<BaseTask>();
		runningSecond = new ArrayList<BaseTask>();
	}

	/**
	 * 将等待中的任务移入运行列表并启动，直到达到该类型的并发上限。
	 */
	private synchronized boolean startQueued(int type) {
		// Returns false when nothing is pending, a list is missing or config is null, and true
		// otherwise, even if no task was started.
		boolean ret = true;

		Queue<BaseTask> pendingQueue = this.getPendingQueue(type);
		ArrayList<BaseTask> runningList = this.getRunningList(type);

		if ((pendingQueue == null) || (pendingQueue.size() <= 0)
				|| (runningList == null) || (this.config == null)) {
			return false;
		}

		boolean moreTask = false;

		// Example: with a limit of 2, one task running and three pending, the loop starts one
		// task; the running count then reaches 2 and the other two stay queued. A limit of 0
		// starts nothing.
		if (runningList.size() < this.getMaxConcurrent(type)) {
			moreTask = true;
		} else {
			moreTask = false;
		}

		while ((pendingQueue.size() > 0) && moreTask) {
			BaseTask task = pendingQueue.poll();
			if (task == null) {
				continue;
			}

			runningList.add(task);
			if (itemListener != null) {
				itemListener.OnItemDownloadStart(task.getTaskType(),
						task.getTaskId());
			}
			task.start2();

			if (runningList.size() < this.getMaxConcurrent(type)) {
				moreTask = true;
			} else {
				moreTask = false;
			}
		}

		return ret;
	}

	/**
	 * Reads key 12 for the first group and key 13 for the second, unboxing an Integer, so those
	 * config values must be non-null Integers. Any other group gets 0.
	 */
	private int getMaxConcurrent(int type) {
		int ret = 0;
		if (type == typeFirst) {
			ret = (Integer) this.config.get(12);
		} else if (type == typeSecond) {
			ret = (Integer) this.config.get(13);
		}

		return ret;
	}

	private synchronized boolean dispatch() {

		for (int i = 0; i < this.types.length; i++) {
			this.startQueued(this.types[i]);
		}

		return false;
	}

	/**
	 * Types 101–105 map to the first group, and every other value, unknown ones included, maps to
	 * the second. The initial 2 is always overwritten.
	 */
	private int getTaskType(int type) {
		int ret = 2;

		switch (type) {
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
			ret = typeFirst;
			break;
		default:
			ret = typeSecond;
			break;
		}

		return ret;
	}

	private Queue<BaseTask> getPendingQueue(int type) {

		Queue<BaseTask> ret = null;

		switch (type) {
		case typeFirst:
			ret = pendingFirst;
			break;
		case typeSecond:
			ret = pendingSecond;
			break;
		default:
			ret = pendingFirst;
			break;
		}

		return ret;
	}

	private ArrayList<BaseTask> getRunningList(int type) {

		ArrayList<BaseTask> ret = null;

		switch (type) {
		case typeFirst:
			ret = runningFirst;
			break;
		case typeSecond:
			ret = runningSecond;
			break;
		default:
			ret = runningFirst;
			break;
		}

		return ret;
	}

	/**
	 * 取消所有的任务
	 * 
	 * @return ErrorInfo 结果
	 */
	public synchronized int cancelAll() {
		// Pending tasks, which never started, are released, and running tasks are cancelled; each
		// running list is then cleared. If a cancelled task still reports, onTaskEnd forwards its
		// result but finds nothing to remove. Always returns 60000.
		int ret = 60000;

		for (int i = 0; i < this.types.length; i++) {
			Queue<BaseTask> pendingQueue = this
					.getPendingQueue(this.types[i]);
			if (pendingQueue != null) {
				while (!pendingQueue.isEmpty()) {
					BaseTask task = pendingQueue.poll();
					if (task != null) {
						task.release();
					}
				}
			}
		}

		for (int i = 0; i < this.types.length; i++) {
			ArrayList<BaseTask> runningList = this
					.getRunningList(this.types[i]);
			if (runningList == null) {
				continue;
			}

			for (BaseTask task : runningList) {
				if (task != null) {
					task.cancel();
				}
			}

			runningList.clear();
		}

		return ret;
	}

	/**
	 * Answers from the database engine without creating a task. Types 101, 102, 103 and 104 become
	 * query codes 1, 4, 3 and 2, and the listener receives the result synchronously with code
	 * 60000 and the entity as payload. Other types return 60205 and notify nobody. This needs init
	 * to have set engine.
	 */
	public int fetchInfo(int type) {
		int msgWhat = 0;
		if (type == 101) {
			msgWhat = 1;
		} else if (type == 103) {
			msgWhat = 3;
		} else if (type == 104) {
			msgWhat = 2;
		} else if (type == 102) {
			msgWhat = 4;
		}

		int ret = 60000;
		if (msgWhat == 0) {
			ret = 60205;// 参数错误
		} else {
			Object info = engine.query(msgWhat, 0, null);
			ErrorInfo result = new ErrorInfo();
			result.errorCode = 60000;
			result.category = type;
			result.payload = (Entity) info;
			this.notifyTaskEnd(result);
		}

		return ret;
	}

	/**
	 * 取消任务
	 * 
	 * @return 结果
	 */
	public synchronized int cancelTask(int requestType, int id) {

		int ret = 60000;

		// Looks in both the pending queue and the running list, releasing a queued match and
		// cancelling a running one. Returns 60000 whether or not anything was found.
		BaseTask task = findTask(requestType, id, true);
		if (task != null) {
			task.release();
		}

		task = findRunningTask(requestType, id, true);
		if (task != null) {
			task.cancel();
		}

		return ret;
	}

	public int submitTask(int type, int id, app.io.TaskConfig taskConfig) {

		int ret = 60205;

		// A duplicate, meaning a pending or running task that matches under its group's rules, is
		// rejected with 60205 and no listener call.
		BaseTask task = findTask(type, id, false);
		if (task != null) {
			return ret;
		}

		task = findRunningTask(type, id, false);
		if (task != null) {
			return ret;
		}

		task = createTask(type);
		if (task != null) {

			try {

				// init2 may throw HttpException. Its code is then returned and also reported to
				// the listener as an ErrorInfo whose category is the type and whose detail is the
				// id.
				task.init2(taskConfig, engine, taskKey);

				Utils2.logMessage(tag, "addTask IN task:" + task);

				// 加入队列，等待被执行
				enqueueTask(task);
				// 启动
				this.dispatch();
				ret = 60000;
			} catch (HttpException e) {
				ret = e.getErrorCode();
			}
			if (ret != 60000) {
				// 通知上层，本次请求失败
				ErrorInfo result = new ErrorInfo();
				result.errorCode = ret;
				result.category = type;
				result.detail = id;
				this.notifyTaskEnd(result);
			}
		} // if (task != null)

		return ret;
	}

	public void setItemListener(DownloadListener listener) {
		this.itemListener = listener;

	}

	public void setListener(TaskListener _listener) {
		this.listener = _listener;
	}

	/**
	 * Must be called before submitTask or fetchInfo. It creates the queues, opens the database
	 * from config and stores urlExtra, which every task receives in init2.
	 */
	public void init(String urlExtra) {

		initQueues();

		engine = new DatabaseManager(config);
		engine.open();

		taskKey = urlExtra;
	}

	public synchronized void release() {

		if (this.engine != null) {
			engine.close();
		}

		cancelAll();

		if (runningFirst != null) {
			if (runningFirst != null) {
				runningFirst.clear();
				runningFirst = null;
			}
		}

		if (runningSecond != null) {
			if (runningSecond != null) {
				runningSecond.clear();
				runningSecond = null;
			}
		}

		this.engine = null;
		this.pendingFirst = null;
		this.pendingSecond = null;
		this.listener = null;
		this.itemListener = null;
	}

	/**
	 * TaskHandler calls this with a task's result. The listener is notified first, and then the
	 * finished task leaves the running list, freeing a slot that dispatch fills from the pending
	 * queues.
	 */
	@Override
	public void onTaskEnd(ErrorInfo result) {

		if (result == null) {
			return;
		}

		Utils2.logMessage(tag, "onTaskEnd result: " + result.errorCode
				+ "\t,result.type: " + result.category);

		this.notifyTaskEnd(result);
		removeRunningTask(result.category, result.detail);

		dispatch();
	}

}
