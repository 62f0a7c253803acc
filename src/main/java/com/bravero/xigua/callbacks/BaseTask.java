/*
 * Base handler that the publish queue drives for one stored PublishTask. It restores the request
 * parameters from the task's session key and reports the DTO class to parse into. It also tracks
 * the task's run state, failure count and retry time. Subclasses override onResult to apply the
 * server reply and mostly call this version.
 */
package com.bravero.xigua.callbacks;

import android.text.format.Time;

import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.http.dto.BaseDTO;

public class BaseTask implements Task {

    protected PublishTask task;
    protected ApiRequestParams httpRequest;
    /**
     * When assertions are disabled, the constructor skips its null check.
     */
    private static final boolean assertionsDisabled = !PublishHelper.class.desiredAssertionStatus();


    public BaseTask(PublishTask task) {
        if (assertionsDisabled || task != null) {
            this.task = task;
            // runState is 1 while a handler exists for the task, 2 after a result and 0 after an
            // error.
            task.runState = 1;
            initHttpRequest();
        } else {
            throw new AssertionError();
        }
    }

    private void initHttpRequest() {
        httpRequest = new ApiRequestParams();
        // The parameters are rebuilt from the stored session key each time a handler is created.
        httpRequest.restoreFrom(task.sessionKey);
    }

    @Override
    public String getTaskId() {
        return task.taskId;
    }

    @Override
    public void onResult(BaseDTO result) {
        task.runState = 2;
    }

    /**
     * Replaces the task id with the server id in queued requests through RequestQueue.
     */
    protected void saveSession(String oldSession, String newSession) {
        RequestQueue.replaceSubjectId(oldSession, newSession);
    }

    @Override
    public void onError(Throwable error) {
        task.failCount++;
        Time tempTime = new Time();
        tempTime.setToNow();
        // Backoff from now is 1 s, 2 s, then 5 s for the first three failures. A fourth failure
        // resets the count and the retry time to 0, so the cycle starts again.
        if (task.failCount == 1) {
            task.retryTime = tempTime.normalize(true) + (1 * 1000);
        } else if (task.failCount == 2) {
            task.retryTime = tempTime.normalize(true) + (2 * 1000);
        } else if (task.failCount == 3) {
            task.retryTime = tempTime.normalize(true) + (5 * 1000);
        } else {
            task.failCount = 0;
            task.retryTime = 0;
        }

        task.runState = 0;
    }

    @Override
    public boolean isBlocked() {
        return task.blocked;
    }

    @Override
    public ApiRequestParams getParams() {
        return httpRequest;
    }

    @Override
    public Class<? extends BaseDTO> getParseClazz() {
        // A missing class name parses into BaseDTO. An unknown name prints the stack trace and
        // returns null.
        try {
            if (task.dtoClassName == null) {
                return BaseDTO.class;
            }

            return (Class<? extends BaseDTO>) Class.forName(task.dtoClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

}
