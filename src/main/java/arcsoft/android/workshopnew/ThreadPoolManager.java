/*
 * Queues tasks under an optional key and feeds them to a fixed-size executor from one dispatcher
 * thread. addAsyncTask fills the list, and the dispatcher blocks in getAsyncTask and hands each
 * task on to the pool. start() must come first. stop() ends the loop, shuts the pool down and
 * drops whatever is still queued. The asyncTasks list is both the lock and the wait/notify monitor
 * shared by both sides.
 */
package arcsoft.android.workshopnew;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs ThreadPoolTasks on a fixed pool: tasks wait in a queue taken first-in-first-out (TYPE_FIFO)
 * or last-in-first-out (TYPE_LIFO) by a polling thread between start() and stop().
 */
public class ThreadPoolManager {

	public static final int TYPE_FIFO = 0;
	public static final int TYPE_LIFO = 1;

	private final int type;
	private final int size;
	private final LinkedList<ThreadPoolTask> asyncTasks = new LinkedList<ThreadPoolTask>();
	private ExecutorService pool;
	private Thread poolThread;
	private volatile boolean running = false;

	public ThreadPoolManager(int type, int poolSize) {
		// Any type other than TYPE_LIFO falls back to FIFO, and a pool size of 0 or less becomes
		// 1.
		this.type = (type == TYPE_LIFO) ? TYPE_LIFO : TYPE_FIFO;
		this.size = poolSize > 0 ? poolSize : 1;
	}

	public synchronized void start() {
		if (running) {
			return;
		}
		running = true;
		pool = Executors.newFixedThreadPool(size);
		poolThread = new Thread("ThreadPoolManager") {
			@Override
			public void run() {
				while (running) {
					ThreadPoolTask task = getAsyncTask();
					if (task == null) {
						continue;
					}
					// Reads pool once into a local, so a stop() that nulls it between the check
					// and execute can't cause a null dereference.
					ExecutorService p = pool;
					if (p != null && !p.isShutdown()) {
						p.execute(task);
					}
				}
			}
		};
		poolThread.start();
	}

	public void stop() {
		synchronized (this) {
			running = false;
			if (pool != null) {
				pool.shutdownNow();
				pool = null;
			}
		}
		synchronized (asyncTasks) {
			asyncTasks.clear();
			asyncTasks.notifyAll();
		}
	}

	/** Queues a task; a task with the same key already waiting is replaced. */
	public void addAsyncTask(ThreadPoolTask task) {
		synchronized (asyncTasks) {
			for (int i = asyncTasks.size() - 1; i >= 0; i--) {
				String queuedKey = asyncTasks.get(i).getKey();
				if (queuedKey != null && queuedKey.equals(task.getKey())) {
					asyncTasks.remove(i);
				}
			}
			asyncTasks.add(task);
			asyncTasks.notifyAll();
		}
	}

	private ThreadPoolTask getAsyncTask() {
		synchronized (asyncTasks) {
			while (running && asyncTasks.isEmpty()) {
				try {
					// The one-second timed wait makes the loop re-check running even when no
					// notify arrives.
					asyncTasks.wait(1000);
				} catch (InterruptedException e) {
					return null;
				}
			}
			if (asyncTasks.isEmpty()) {
				return null;
			}
			return type == TYPE_FIFO ? asyncTasks.removeFirst() : asyncTasks.removeLast();
		}
	}
}
