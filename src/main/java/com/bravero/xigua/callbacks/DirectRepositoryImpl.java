/*
 * Answers group-id questions over the pendingTasks and failedTasks lists of
 * RequestQueue.getDirectStore(). It turns queued tasks into XGDirect entries, moves tasks between
 * groups, and deletes a group's tasks together with their prefs entries. Each scan walks pending
 * before failed, and a task matches only when its info.groupId is non-empty and equal to the id
 * asked for. Changes to a single task are persisted through saveTask.
 */
package com.bravero.xigua.callbacks;

import android.text.TextUtils;

import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGSubject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DirectRepositoryImpl extends PublishQueue implements DirectRepository {
    /**
     * Only a task whose group id equals groupId is touched. An add_group_direct task also has its
     * params rebuilt by PublishHelper.createTask. The params get group_id with target through a(),
     * and are then serialized back into sessionKey, so the stored request agrees with the new
     * group before the save.
     */
    private void updateGroupIfMatch(PublishTask task, String groupId, String target) {
        if (!TextUtils.isEmpty(task.info.groupId) && task.info.groupId.equals(groupId)) {
            task.info.groupId = target;
            if (task.type.endsWith("add_group_direct")) {
                //update task sessionKey
                ApiRequestParams request = PublishHelper.createTask(task).getParams();
                request.a("group_id", target);
                task.sessionKey = request.toJson();
            }
            saveTask(task);
        }
    }

    /**
     * Builds an XGDirect from a task. The direct and its subject both take task.taskId as their
     * id. Cover, video flag and createAt are always copied. Real id, directType and fromUser are
     * copied only when subjectRealId is non-empty.
     */
    private XGDirect enqueueTask(PublishTask task) {
        XGDirect direct = new XGDirect();
        direct.subject = new XGSubject();
        if (!TextUtils.isEmpty(task.info.subjectRealId)) {
            direct.subject.subjectRealId = task.info.subjectRealId;
            direct.subject.directType = task.info.directType;
            direct.subject.fromUser = task.info.fromUser;
        }
        direct.subject.setVideoFlag(task.info.video);
        direct.subject.imageIcon = new XGImage(task.info.coverUrl);
        direct.subject.id = task.taskId;
        direct.id = task.taskId;
        direct.subject.createAt = task.info.timeSeconds;
        return direct;
    }

    /**
     * Moves every task in both lists from groupId to target, not only a single task.
     */
    private void moveAllToGroup(String groupId, String target) {
        for (Iterator<PublishTask> iter = RequestQueue.getDirectStore().pendingTasks.iterator(); iter.hasNext(); ) {
            PublishTask task = iter.next();
            updateGroupIfMatch(task, groupId, target);
        }
        for (Iterator<PublishTask> iter = RequestQueue.getDirectStore().failedTasks.iterator(); iter.hasNext(); ) {
            PublishTask task = iter.next();
            updateGroupIfMatch(task, groupId, target);
        }
    }

    /**
     * Returns null when no task has taskId. If both lists hold it, the failed-list match wins
     * because it is assigned last.
     */
    private String findGroupOf(String taskId) {
        String groupId = null;
        for (Iterator<PublishTask> iter = RequestQueue.getDirectStore().pendingTasks.iterator(); iter.hasNext(); ) {
            PublishTask task = iter.next();
            if (!TextUtils.isEmpty(task.taskId) && task.taskId.equals(taskId)) {
                groupId = task.info.groupId;
                break;
            }
        }
        for (Iterator<PublishTask> iter = RequestQueue.getDirectStore().failedTasks.iterator(); iter.hasNext(); ) {
            PublishTask task = iter.next();
            if (!TextUtils.isEmpty(task.taskId) && task.taskId.equals(taskId)) {
                groupId = task.info.groupId;
                break;
            }
        }
        return groupId;
    }

    @Override
    public List<XGDirect> getDirectsByGroupId(String groupId) {
        // Never returns null: the list is empty when nothing matches, and pending entries come
        // before failed ones.
        List<XGDirect> results = new ArrayList<>();

        for (Iterator<PublishTask> iter = RequestQueue.getDirectStore().pendingTasks.iterator(); iter.hasNext(); ) {
            PublishTask task = iter.next();
            if (!TextUtils.isEmpty(task.info.groupId) && task.info.groupId.equals(groupId))
                results.add(enqueueTask(task));
        }
        for (Iterator<PublishTask> iter = RequestQueue.getDirectStore().failedTasks.iterator(); iter.hasNext(); ) {
            PublishTask task = iter.next();
            if (!TextUtils.isEmpty(task.info.groupId) && task.info.groupId.equals(groupId))
                results.add(enqueueTask(task));
        }

        return results;
    }

    @Override
    public void saveGroupId(String groupId, String taskId) {
        // Does nothing when no task has this id.
        PublishTask task = findTask(taskId);
        if(task != null) {
            task.info.groupId = groupId;
            saveTask(task);
        }
    }

    @Override
    public void removeDirectsByGroupId(String groupId) {
        // Matches are gathered first and removed after each loop, so neither list is changed while
        // its iterator is still walking it.
        List<PublishTask> taskPending = new ArrayList<>();
        for (Iterator<PublishTask> iter = RequestQueue.getDirectStore().pendingTasks.iterator(); iter.hasNext(); ) {
            PublishTask task = iter.next();
            if (!TextUtils.isEmpty(task.info.groupId) && task.info.groupId.equals(groupId)) {
                taskPending.add(task);
                // The task's stored entry is deleted at once, keyed by its task id.
                RequestQueue.getInstance().prefs.edit().remove(task.taskId).commit();
            }
        }
        RequestQueue.getDirectStore().pendingTasks.removeAll(taskPending);
        // The same buffer is reused for the failed list, so it must be emptied first.
        taskPending.clear();
        for (Iterator<PublishTask> iter = RequestQueue.getDirectStore().failedTasks.iterator(); iter.hasNext(); ) {
            PublishTask task = iter.next();
            if (!TextUtils.isEmpty(task.info.groupId) && task.info.groupId.equals(groupId)) {
                taskPending.add(task);
                RequestQueue.getInstance().prefs.edit().remove(task.taskId).commit();
            }
        }
        RequestQueue.getDirectStore().failedTasks.removeAll(taskPending);
    }

    @Override
    public void bindGroupId(String taskId, String groupId) {
        // Example: tasks "5" and "6" sit in group "tmp"; bindGroupId("5", "g1") moves both of them
        // to "g1". Nothing happens when the task is not found or has an empty group.
        String oldGroupId = findGroupOf(taskId);
        if (!TextUtils.isEmpty(oldGroupId))
            moveAllToGroup(oldGroupId, groupId);
    }

    @Override
    public boolean hasRequestByGroupId(String id) {
        // True as soon as either list holds a task in this group; each loop stops at its first
        // match.
        boolean pending = false, failed = false;
        for (Iterator<PublishTask> iter = RequestQueue.getDirectStore().pendingTasks.iterator(); iter.hasNext(); ) {
            PublishTask task = iter.next();
            if (!TextUtils.isEmpty(task.info.groupId) && task.info.groupId.equals(id)) {
                pending = true;
                break;
            }
        }
        for (Iterator<PublishTask> iter = RequestQueue.getDirectStore().failedTasks.iterator(); iter.hasNext(); ) {
            PublishTask task = iter.next();
            if (!TextUtils.isEmpty(task.info.groupId) && task.info.groupId.equals(id)) {
                failed = true;
                break;
            }
        }
        return pending || failed;
    }
}
