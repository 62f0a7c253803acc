/*
 * Queued request whose locally built result is an IdResult carrying the task id.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.IdResult;

class IdResultTask extends QueuedRequest {

    IdResultTask(PublishTask publishTask) {
        super(publishTask);
    }

    @Override
    public BaseDTO newResult() {
        IdResult commentResult = new IdResult();
        commentResult.setId(request.taskId);
        return commentResult;
    }

}
