/*
 * Queued request that builds a SubjectDetail result locally from the subject carried as the
 * params' extra.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.SubjectDetail;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.pool.EntityPool;

class SubjectDetailTask extends QueuedRequest {
    XGSubject subject;

    SubjectDetailTask(PublishTask publishTask, ApiRequestParams apiRequestParams) {
        super(publishTask);
        this.subject = (XGSubject) apiRequestParams.getExtra();
    }

    @Override
    public BaseDTO newResult() {
        // The subject takes the task id and is swapped for the pooled instance before it is
        // wrapped, so lookups by task id find the same object.
        subject.id = request.taskId;
        subject = EntityPool.internSubject(subject);
        SubjectDetail subjectDetail = new SubjectDetail();
        subjectDetail.subject = subject;
        return subjectDetail;
    }
}
