/*
 * Base for queued subject actions. The subject id comes from the subject_id parameter.
 * removeQueued asks RequestQueue to remove a queued task that matches that subject and passes the
 * subclass's matchesTask check.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.ApiRequestParams;

abstract class SubjectActionTask extends QueuedRequest {
    private ApiRequestParams httpRequest;

    SubjectActionTask(PublishTask publishTask, ApiRequestParams apiRequestParams) {
        super(publishTask);
        this.httpRequest = apiRequestParams;
    }

    @Override
    public String getSubjectId() {
        return httpRequest.getParam("subject_id");
    }

    protected abstract boolean matchesTask(PublishTask publishTask);

    @Override
    public boolean removeQueued() {
        String subjectId = httpRequest.getParam("subject_id");
        // Returns what RequestQueue reports for the removal.
        boolean isLiked = RequestQueue.removeLastMatching(new SubjectMatchPredicate(this, subjectId));
        return isLiked;
    }
}
