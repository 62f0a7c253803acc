/*
 * Queued request that builds a Direct result locally, wrapping the subject that the params carry
 * as their extra.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Direct;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.pool.EntityPool;

class DirectSubjectTask extends QueuedRequest {
    XGSubject subject;

    DirectSubjectTask(PublishTask publishTask, ApiRequestParams directSubjectRequestParams) {
        super(publishTask);
        this.subject = (XGSubject) directSubjectRequestParams.getExtra();
    }

    @Override
    public BaseDTO newResult() {
        // The subject and the direct both take the task id, and the subject becomes the pooled
        // instance, so later lookups by task id find it.
        subject.id = request.taskId;
        subject = EntityPool.internSubject(subject);
        Direct direct = new Direct();
        direct.direct = new XGDirect();
        direct.direct.id = request.taskId;
        direct.direct.subject = subject;
        return direct;
    }
}
