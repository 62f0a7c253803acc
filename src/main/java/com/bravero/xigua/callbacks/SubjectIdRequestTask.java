/*
 * Queued request producing an IdResult, whose subject id is read from the subject_id parameter of
 * the params given at construction.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.ApiRequestParams;

class SubjectIdRequestTask extends IdResultTask {
    private ApiRequestParams subjectIdKey;

    SubjectIdRequestTask(PublishTask publishTask, ApiRequestParams subjectIdRequestParams) {
        super(publishTask);
        this.subjectIdKey = subjectIdRequestParams;
    }

    @Override
    public String getSubjectId() {
        final String subjectId = subjectIdKey.getParam("subject_id");
        return subjectId;
    }
}
