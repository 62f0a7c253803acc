/*
 * Ties one HTTP response to the Task it came from. It takes the parse class and command from that
 * task. Success is passed to the task's onResult before completed work is removed. Either outcome
 * ends in scheduleNext, so the queue continues after a failure too.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.JsonResponseHandler;
import com.bravero.xigua.http.dto.BaseDTO;

class RequestCallback extends JsonResponseHandler  {
    final RequestTask task;
    final Task pending;

    RequestCallback(RequestTask task, Task pending) {
        this.task = task;
        this.pending = pending;
    }

    @Override
    public Class<? extends BaseDTO> getParseClazz() {
        return pending.getParseClazz();
    }

    @Override
    public void onDataParsed(BaseDTO baseDTO) {
    }

    @Override
    public String getRequestCommand() {
        return pending.getParams().getCommand();
    }

    @Override
    public void onSuccess(BaseDTO baseDTO) {
        // The result is handled before removeCompleted, so the task can update its state first.
        pending.onResult(baseDTO);
        task.store.removeCompleted();
        task.store.scheduleNext();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        pending.onError(error);
        task.store.scheduleNext();
    }

}
