/*
 * Keeps a persistent queue of action requests, stored as JSON in shared preferences and mirrored
 * in memory. enqueue turns API params into a PublishTask with a fresh negative id and lets its
 * QueuedRequest cancel an earlier task. Otherwise it persists the task: subject posts and directs
 * go to their own PublishQueue stores, and everything else goes to the pending list. scheduleNext
 * hands the head of pending, marked running, to a delayed RequestTask, and removeCompleted drops
 * it once it is finished.
 */
package com.bravero.xigua.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.google.gson.Gson;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Direct;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.PublishCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RequestQueue {

	private static RequestQueue instance;
	private static SubjectRepository subjectFactory;
	private static DirectRepository directFactory;
	private ArrayList<PublishResultListener> listeners;
	private ArrayList<DirectUpdateListener> callbacks;
	/**
	 * Next local task id; enqueue uses it and then decrements it, so ids run -1, -2 and so on.
	 * load and syncId only ever lower it.
	 */
	private int currentId = -1;
	/**
	 * Maps each task id to its JSON, plus the Action_Id key holding the id of the most recently
	 * persisted task.
	 */
	SharedPreferences prefs = XGApplication.getInstance().getSharedPreferences("REQUEST_PREFERENCE", Context.MODE_PRIVATE);
	/**
	 * Holds tasks other than subject posts and directs; only index 0 is ever taken to run.
	 */
	private ArrayList<PublishTask> pending = new ArrayList<PublishTask>();
	private Handler handler = new Handler();
	/**
	 * While this is true, scheduleNext does nothing. startProcessing clears it and allowProcessing
	 * sets it again.
	 */
	private boolean ready = true;

	private RequestQueue() {
		load();
	}

	public static BaseDTO enqueue(boolean blocked, ApiRequestParams params, Class<?> targetClass) {
		RequestQueue mgr = getInstance();
		PublishTask task = new PublishTask();
		task.type = params.getCommand(); // cmd
		task.blocked = blocked;
		task.sessionKey = params.toJson();// json param
		// This is a post-decrement: with currentId -1 the task gets "-1" and the next task gets
		// "-2".
		task.taskId = Integer.valueOf(mgr.currentId--).toString();// id

		task.dtoClassName = targetClass.getName();
		if (task.dtoClassName == null) { throw new RuntimeException("incorrect class name!"); }

		QueuedRequest request = QueuedRequest.create(task, params);

		// Only requests that expose a subject id tag the task, which lets replaceSubjectId rewrite
		// the tag later.
		task.subjectId = request.getSubjectId();
		if (task.type.endsWith("add_group_direct") || task.type.endsWith("add_direct")) {
			// Direct commands require an XGSubject as the params extra. Its cover and video flag
			// are always copied into the task info, and the forward fields only for forwarded
			// directs.
			XGSubject subject = (XGSubject) params.getExtra();
			if (subject.isDirectForward()) {
				task.info.directType = subject.directType;
				task.info.subjectRealId = subject.subjectRealId;
				task.info.fromUser = subject.fromUser;
			}
			task.info.coverUrl = subject.cover.url;
			task.info.video = subject.isVideo();
		}

		// A request that cancelled a queued task is itself neither persisted nor scheduled, but
		// the caller still gets a result object.
		if (!request.removeQueued()) {
			mgr.persist(task);
			mgr.scheduleNext();
		}

		return request.newResult();
	}

	public static synchronized void startProcessing() {
		if (getInstance().ready) {
			getInstance().ready = false;
			getInstance().getHandler().post(new RefreshTask());
		}
	}

	public static void addCallback(DirectUpdateListener callback) {
		if (!getCallbacks().contains(callback)) getCallbacks().add(callback);
	}

	public static void addListener(PublishResultListener listener) {
		if (!getListeners().contains(listener)) getListeners().add(listener);
	}

	/**
	 * Tasks with an empty id are skipped silently. Otherwise the timestamps are set, the task is
	 * routed to its store or to pending, and its JSON is committed synchronously before enqueue
	 * schedules anything.
	 */
	private void persist(PublishTask task) {
		Gson gson = CommonUtils.createGson(null);
		if (!TextUtils.isEmpty(task.taskId)) {
			task.info.timeMillis = System.currentTimeMillis();
			task.info.timeSeconds = System.currentTimeMillis() / 1000;
			// persist task
			if (task.type.endsWith("add_subject")) {
				PublishQueue.saveTask(getSubjectStore(), task);
			} else if (task.type.endsWith("add_group_direct") || task.type.endsWith("add_direct")) {
				PublishQueue.saveTask(getDirectStore(), task);
			} else {
				pending.add(task);
			}
			prefs.edit().putString(task.taskId, gson.toJson(task)).putString("Action_Id", task.taskId).commit();
		}
	}

	private void scheduleDelayed(Object runnable, long delay) {
		getHandler().postDelayed(new RequestTask(this, runnable), delay);
	}

	/**
	 * Lowers currentId below a negative id seen elsewhere: currentId -3 and id "-5" give -6. An
	 * empty id counts as 0, and like any non-negative id it is ignored.
	 */
	public static void syncId(String id) {
		int pendingId = Integer.valueOf(TextUtils.isEmpty(id) ? "0" : id);
		if (pendingId < 0) { // sync min id
			int id1 = getInstance().currentId;
			int id2 = pendingId - 1;
			getInstance().currentId = Math.min(id1, id2);
		}
	}

	public static void notifyDirect(String subjectId, Direct direct, boolean toDelete) {
		for (DirectUpdateListener callback : getCallbacks()) {
			callback.onDirectChanged(subjectId, direct, toDelete);
		}
	}

	/**
	 * Rewrites the subject tag in pending and in both stores' pendingTasks; tasks with a null tag
	 * are left alone.
	 */
	public static void replaceSubjectId(String old_subject_id, String new_subject_id) {
		if (!getInstance().isEmpty()) {
			for (PublishTask publishTask : getInstance().pending) {
				if (publishTask.subjectId != null && publishTask.subjectId.equals(old_subject_id)) {
					publishTask.subjectId = new_subject_id;
				}
			}
		}
		for (PublishTask publishTask : getSubjectStore().pendingTasks) {
			if (publishTask.subjectId != null && publishTask.subjectId.equals(old_subject_id)) {
				publishTask.subjectId = new_subject_id;
			}
		}
		for (PublishTask publishTask : getDirectStore().pendingTasks) {
			if (publishTask.subjectId != null && publishTask.subjectId.equals(old_subject_id)) {
				publishTask.subjectId = new_subject_id;
			}
		}
	}

	public static void notifyListeners(String actionId, boolean running) {
		for (PublishResultListener listener : getListeners()) {
			listener.onResult(actionId, running);
		}
	}

	/**
	 * Scans pending from the head, skipping the running task, and removes at most the first match
	 * together with its stored JSON.
	 */
	public static boolean removeMatching(ItemFilter filter) {
		RequestQueue mgr = getInstance();
		if (!mgr.isEmpty()) {
			Iterator<PublishTask> iterator = mgr.pending.iterator();
			while (iterator.hasNext()) {
				PublishTask task = iterator.next();
				if (task.runState != 1) {
					if (filter.matches(task)) {
						iterator.remove();
						mgr.prefs.edit().remove(task.taskId).commit();
						return true;
					}
				}
			}
		}
		return false;
	}

	public static synchronized void allowProcessing() {
		getInstance().ready = true;
	}

	public static void removeCallback(DirectUpdateListener callback) {
		getCallbacks().remove(callback);
	}

	public static void removeListener(PublishResultListener listener) {
		getListeners().remove(listener);
	}

	/**
	 * Works like removeMatching but searches from the tail, so the match nearest the end of
	 * pending is removed.
	 */
	public static boolean removeLastMatching(ItemFilter filter) {
		RequestQueue mgr = getInstance();
		for (int i = mgr.pending.size() - 1; i >= 0; i--) {
			PublishTask task = mgr.pending.get(i);
			if (task.runState != 1) {
				if (filter.matches(task)) {
					mgr.pending.remove(i);
					mgr.prefs.edit().remove(task.taskId).commit();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Empties pending, both stores and every preference entry, including Action_Id; currentId is
	 * kept.
	 */
	public static void clearAll() {
		getInstance().clearQueues();
	}

	public static DirectRepository getDirectFactory() {
		if (directFactory == null) {
			directFactory = new DirectRepositoryImpl();
		}
		return directFactory;
	}

	public static SubjectRepository getSubjectFactory() {
		if (subjectFactory == null) {
			subjectFactory = new PublishQueue();
		}
		return subjectFactory;
	}

	private static ArrayList<PublishResultListener> getListeners() {
		if (getInstance().listeners == null) {
			getInstance().listeners = new ArrayList<PublishResultListener>();
		}
		return getInstance().listeners;
	}

	private static ArrayList<DirectUpdateListener> getCallbacks() {
		if (getInstance().callbacks == null) {
			getInstance().callbacks = new ArrayList<DirectUpdateListener>();
		}
		return getInstance().callbacks;
	}

	static RequestQueue getInstance() {
		if (instance == null) {
			instance = new RequestQueue();
		}
		return instance;
	}

	private boolean isReady() {
		return ready;
	}

	// runState: 0 waiting, 1 running, 2 finished
	static void resetFirstState() {
		if (!getInstance().isEmpty()) {
			PublishTask firstTask = getInstance().pending.get(0);
			if (firstTask.runState == 1) {
				firstTask.runState = 0;
			}
		}
	}

	private boolean isEmpty() {
		return pending.isEmpty();
	}

	private boolean isHeadInProgress() {
		return pending.get(0).runState == 1;
	}

	/**
	 * Returns the head only if it is waiting, and marks it running. A running or finished head, or
	 * an empty list, yields null.
	 */
	private PublishTask takeNext() {
		PublishTask task;
		RequestQueue mgr = getInstance();
		if (mgr.isEmpty()) {
			task = null;
		} else {
			task = mgr.pending.get(0);
			if (task.runState == 0) {
				task.runState = 1;
			} else {
				task = null;
			}
		}
		return task;
	}

	/**
	 * Only a finished head is removed, with its stored JSON. The cache cleanup below runs whether
	 * or not anything was removed.
	 */
	final void removeCompleted() {
		if (isEmpty()) {
			return;
		}
		PublishTask task = pending.get(0);
		if (task.runState == 2) {
			pending.remove(0);
			prefs.edit().remove(task.taskId).commit();
		}

		if (getSubjectStore().isIdle()) {
			PublishCache.removeInvalid(currentId);
		}
	}

	private Handler getHandler() {
		return handler;
	}

	/**
	 * Does nothing while ready is true, the list is empty or the head is already running, so at
	 * most one pending task is in flight.
	 */
	final void scheduleNext() {
		if (isReady() || isEmpty() || isHeadInProgress()) {
			return;
		}
		PublishTask task = takeNext();
		Time time = new Time();
		time.setToNow();
		long waitTime;
		// A retried task waits until its retryTime; normalize(true) gives the current time in
		// milliseconds, so a retryTime 5000 ms ahead yields a 5000 ms delay. A first attempt runs
		// at once.
		if (task.failCount != 0) {
			waitTime = task.retryTime - time.normalize(true);
		} else {
			waitTime = 0;
		}
		// never post with a negative delay
		if (waitTime < 0) {
			waitTime = 0;
		}
		scheduleDelayed(PublishHelper.createTask(task), waitTime);
		// Cleared once used; a later retry without a new retryTime gives a negative difference,
		// which is clamped to no delay.
		task.retryTime = 0;
	}

	private void load() {
		// Each stored entry except Action_Id is decoded and reset to waiting, because a task saved
		// as running is not running after a restart. Entries that fail to decode are logged and
		// skipped.
		Map<String, ?> cached = prefs.getAll();
		Gson gson = CommonUtils.createGson(null);
		Set<String> taskIds = cached.keySet();
		for (String key : taskIds) {
			if ("Action_Id".equals(key) || TextUtils.isEmpty(key)) {
				continue;
			}
			String json = (String) cached.get(key);
			try {
				PublishTask task = gson.fromJson(json, PublishTask.class);
				task.runState = 0;// set State

				if (task.type.endsWith("add_subject")) {
					// 帖子单独保存
					PublishQueue.saveTask(getSubjectStore(), task);
				} else if (task.type.endsWith("add_group_direct") || task.type.endsWith("add_direct")) {
					// direct单独保存
					PublishQueue.saveTask(getDirectStore(), task);
				} else {
					pending.add(task);
				}
			} catch (Throwable tr) {
				tr.printStackTrace();
			}
		}

		// id1 is the lowest of the last sorted pending id and both stores' next ids. If it is at
		// or below currentId, currentId becomes one less, so id1 -4 turns currentId -1 into -5.
		if (!isEmpty() || !(getSubjectStore().isIdle() && getDirectStore().isIdle())) {
			IdDescComparator c = new IdDescComparator(this);
			Collections.sort(pending, c);
			int id1 = -1;
			if (!isEmpty()) {
				PublishTask lastTask = pending.get(pending.size() - 1);
				id1 = Integer.parseInt(lastTask.taskId);
			}
			int id2 = getSubjectStore().getNextTaskId();
			if (id1 > id2) id1 = id2;
			int id3 = getDirectStore().getNextTaskId();
			if (id1 > id3) id1 = id3;
			Log.i("RequestQueue", String.valueOf(id1) + " mId:" + currentId);
			if (id1 <= currentId) {
				currentId = id1;
				currentId--;
			}
		}

		// Action_Id also lowers currentId to one below it. When the key is missing it reads as -1,
		// so a fresh queue starts at -2.
		String cachedId = prefs.getString("Action_Id", String.valueOf(-1));
		try {
			int id1 = Integer.parseInt(cachedId) - 1;
			currentId = id1 < currentId ? id1 : currentId;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// clean up the publish cache when no subject is queued
		if (getSubjectStore().isIdle()) {
			PublishCache.removeInvalid(currentId);
		}
	}

	private void clearQueues() {
		pending.clear();
		getSubjectStore().clearTasks();
		getDirectStore().clearTasks();
		prefs.edit().clear().commit();
	}

	static PublishQueue getDirectStore() {
		return (PublishQueue) getDirectFactory();
	}

	static PublishQueue getSubjectStore() {
		return (PublishQueue) getSubjectFactory();
	}

}
