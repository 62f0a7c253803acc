/*
 * Runnable that sends one Task over HttpRequestManager, honouring its isBlocked flag. The reply
 * goes to a RequestCallback holding this runnable and its store.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.http.HttpRequestManager;

class RequestTask implements Runnable {
    final RequestQueue store;
    final Object pending;

    RequestTask(RequestQueue store, Object pending) {
        this.store = store;
        this.pending =  pending;
    }

    @Override
    public void run() {
        Task task = (Task)pending;

        ApiRequestParams request = task.getParams();
        // Only these four commands get the task id passed to a() under action_id.
        if(request.getCommand().equals("add_comment") || request.getCommand().equals("add_subject") || request.getCommand().equals("add_direct") || request.getCommand().equals("add_group_direct")) {
            request.a("action_id", task.getTaskId());
        }
        HttpRequestManager.requestDefault(task.isBlocked(), request, new RequestCallback(this, task));
    }
}
