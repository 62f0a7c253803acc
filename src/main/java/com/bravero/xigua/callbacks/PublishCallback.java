/*
 * Bridges one HTTP request of the publish queue to its Task and to the queue's listener. The
 * handler asks the task for the parse class and command and forwards start, progress, failure and
 * success to the listener. It moves the task's entry to deleted or failed, then sets the queue
 * idle and calls processQueue so the next pending task starts.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.JsonResponseHandler;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Direct;

class PublishCallback extends JsonResponseHandler {

    private Task task;
    final PublishQueue queue;

    public PublishCallback(PublishQueue publishQueue, Task task) {
        this.queue = publishQueue;
        this.task = task;
    }

    @Override
    public Class<? extends BaseDTO> getParseClazz() {
        return task.getParseClazz();
    }

    @Override
    public String getRequestCommand() {
        return task.getParams().getCommand();
    }

    @Override
    public void onStart() {
        if (queue.listener != null) {
            queue.listener.onStart(task.getTaskId());
        }
        super.onStart();
    }

    @Override
    public void onFailure(Throwable e, String response) {
        // A failure counts toward the task's backoff. The task is then moved to the failed list
        // with status 5 and persisted.
        task.onError(e);

        if (queue.listener != null)
            queue.listener.onFailure(task.getTaskId());
        queue.removeByGroup(task.getTaskId());

        // state is static, so every PublishQueue instance shares it.
        queue.state = TaskState.IDEL;

        // With true, the next task is sent only if canUploadNow holds. Otherwise it fails at once,
        // so each pending task is moved to failed in turn.
        queue.processQueue(true);
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        super.onProgress(bytesWritten, totalSize);
        if (queue.listener != null)
            queue.listener.onProgress(task.getTaskId(), bytesWritten, totalSize);
    }

    @Override
    public void onSuccess(BaseDTO result) {
        if (result.isSucceeded()) {
            // A Direct carrying a subject binds the task id to that subject's groupId in the
            // direct factory.
            if (result instanceof Direct) {
                Direct xgDirect = (Direct) result;
                if (xgDirect.direct != null
                        && xgDirect.direct.subject != null)
                    RequestQueue.getDirectFactory().bindGroupId(task.getTaskId(), xgDirect.direct.subject.groupId);
            }
        }
        // Only a succeeded result deletes the task and its stored JSON; otherwise it stays as
        // failed for retryRequest to retry.
        if (result.isSucceeded()) {
            queue.deleteRequest(task.getTaskId());
        } else {
            queue.removeByGroup(task.getTaskId());
        }
        // The task handler runs after the queue lists are updated and before the listener hears of
        // the finish.
        task.onResult(result);

        if (queue.listener != null)
            queue.listener.onFinished(task.getTaskId(), result.isSucceeded());

        queue.state = TaskState.IDEL;

        queue.processQueue(true);
    }

    @Override
    public void onDataParsed(BaseDTO result) {
    }

}
