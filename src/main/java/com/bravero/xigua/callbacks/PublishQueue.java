/*
 * Holds publish tasks in two lists, pending (status 4) and failed (status 5), and persists each as
 * JSON in RequestQueue's preferences under its task id. processQueue sends the head of the pending
 * list through its handler and a PublishCallback. The callback later moves or deletes the task,
 * sets the shared state back to IDEL and calls processQueue again, which is how the queue drains.
 * retryRequest moves failed tasks back to pending.
 */
package com.bravero.xigua.callbacks;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PublishQueue implements SubjectRepository {
    /**
     * Set through setPublishListener and read by PublishCallback; may be null.
     */
    PublishListener listener;

    List<PublishTask> pendingTasks = new ArrayList<PublishTask>();
    List<PublishTask> failedTasks = new ArrayList<PublishTask>();
    /**
     * Only processQueue sets WORKING, and PublishCallback resets it to IDEL.
     */
    static TaskState state = TaskState.IDEL;

    final void clearTasks() {
        pendingTasks.clear();
        failedTasks.clear();
    }

    /**
     * Removes tasks whose id matches from both lists, scanning by index.
     */
    private void getDirects(String taskId) {
        for (int i = 0; i < pendingTasks.size(); i++) {
            PublishTask task = pendingTasks.get(i);
            if (task.taskId.equals(taskId)) {
                pendingTasks.remove(i);
            }
        }

        for (int i = 0; i < failedTasks.size(); i++) {
            PublishTask task = failedTasks.get(i);
            if (task.taskId.equals(taskId)) {
                failedTasks.remove(i);
            }
        }
    }

    synchronized void processQueue(boolean retryImmediately) {
        // Does nothing when no task is pending or a request is already running.
        if (hasNoPending() || isWorking()) {
            return;
        }

        state = TaskState.WORKING;

        // After getNextTaskId's time sort, this is the oldest saved pending task.
        PublishTask task = pendingTasks.get(0);
        final Task request = PublishHelper.createTask(task);
        ApiRequestParams params = request.getParams();
        params.a("action_id", request.getTaskId());
        PublishCallback callback = new PublishCallback(this, request);
        // With retryImmediately false, the request is sent without checks. With true, it is sent
        // only if canUploadNow holds; otherwise the failure path runs at once with null arguments.
        if (!retryImmediately || canUploadNow()) {
            HttpRequestManager.requestDefault(request.isBlocked(), params, callback);
        } else {
            callback.onFailure(null, null);
        }
    }

    /**
     * Files a stored task into the store's lists by its status (RequestQueue persisting or
     * reloading it).
     */
    static void saveTask(PublishQueue store, PublishTask task) {
        store.enqueueTask(task);
    }

    private void enqueueTask(PublishTask task) {
        // Status 4 goes to pending and 5 to failed. Any other status is left out of both lists.
        switch (task.info.status) {
            case 4:
                pendingTasks.add(task);
                break;
            case 5:
                failedTasks.add(task);
                break;
        }
    }

    /**
     * Moves matching pending tasks to the failed list, sets their status to 5 and persists each
     * one.
     */
    void removeByGroup(String groupId) {
        for (int i = 0; i < pendingTasks.size(); i++) {
            PublishTask task = pendingTasks.get(i);
            if (task.taskId.equals(groupId)) {
                failedTasks.add(task);
                pendingTasks.remove(i);
                task.info.status = 5;
                saveTask(task);
            }
        }
    }

    private boolean isWorking() {
        return state == TaskState.WORKING;
    }

    final boolean isIdle() {
        return pendingTasks.isEmpty() && failedTasks.isEmpty();
    }

    private boolean hasNoPending() {
        return pendingTasks.isEmpty();
    }

    /**
     * Returns the lowest numeric task id across both lists, or -1 when both are empty; every id
     * must parse as an int. With pending ids 7 and 3 and failed id 5, the lists sort to 7,3 and 5,
     * giving min(3, 5) = 3.
     */
    final int getNextTaskId() {
        TaskIdComparator taskIdComparator = new TaskIdComparator(this);
        Collections.sort(pendingTasks, taskIdComparator);
        Collections.sort(failedTasks, taskIdComparator);

        // Both lists are sorted by descending id, so the last entry holds the lowest id.
        int idGen = -1;
        if (!pendingTasks.isEmpty()) {
            PublishTask task = pendingTasks.get(pendingTasks.size() - 1);
            idGen = Integer.parseInt(task.taskId);
        }
        if (!failedTasks.isEmpty()) {
            PublishTask task = failedTasks.get(failedTasks.size() - 1);
            int taskIdGen = Integer.parseInt(task.taskId);
            if (idGen >= taskIdGen) {
                idGen = taskIdGen;
            }
        }

        // Leaves the pending list ordered by timestamp, oldest first, for processQueue.
        sortPending();

        return idGen;
    }

    private void sortPending() {
        java.util.Comparator<PublishTask> comparator = new TaskTimeComparator(this);
        Collections.sort(pendingTasks, comparator);
    }

    private boolean canUploadNow() {
        // Requires a network connection and CommonUtils.isSpecialUser.
        return NetworkUtil.isNetworkConnected() && CommonUtils.isSpecialUser();
    }

    @Override
    public void setPublishListener(PublishListener listener) {
        this.listener = listener;
    }

    protected void saveTask(PublishTask task) {
        Gson gson = CommonUtils.createGson(null);
        if (!TextUtils.isEmpty(task.taskId)) {
            // Every save stamps the current time, so saving a task moves it later in the time
            // order. Tasks without an id are not stored.
            task.info.timestamp = System.currentTimeMillis();
            RequestQueue.getInstance().prefs.edit().putString(task.taskId, gson.toJson(task)).commit();
        }
    }

    @Override
    public void deleteRequest(String groupId) {
        // Drops the task from memory, then its stored JSON.
        getDirects(groupId);
        RequestQueue.getInstance().prefs.edit().remove(groupId).commit();
    }

    @Override
    public int getRequestStatus(String groupId) {
        PublishTask task = findTask(groupId);
        // Returns the listed task's status, or -1 when no task has this id.
        return task != null ? task.info.status : -1;
    }

    @Override
    public void postRequest(String key) {
        // The key is ignored; the queue tries to send its head.
        processQueue(true);
    }

    @Override
    public boolean retryRequest(String originId) {
        // Matching failed tasks return to pending with status 4 and are saved, which also
        // refreshes their timestamp.
        boolean contains = false;
        for (int i = 0; i < failedTasks.size(); i++) {
            PublishTask task = failedTasks.get(i);
            if (task.taskId.equals(originId)) {
                pendingTasks.add(task);
                failedTasks.remove(i);
                task.info.status = 4;
                saveTask(task);
                contains = true;
            }
        }

        // Called even when nothing matched. Passing false sends without checking canUploadNow.
        processQueue(false);

        return contains;
    }

    /**
     * Searches pending before failed and returns the first match.
     */
    protected PublishTask findTask(String taskIdOrGroupId) {
        for (PublishTask task : pendingTasks) {
            if (task.taskId.equals(taskIdOrGroupId)) {
                return task;
            }
        }

        for (PublishTask task : failedTasks) {
            if (task.taskId.equals(taskIdOrGroupId)) {
                return task;
            }
        }

        return null;
    }
}
