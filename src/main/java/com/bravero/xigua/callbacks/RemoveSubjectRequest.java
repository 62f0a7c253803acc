/*
 * Request for remove_subject that enables cancelling. Enqueuing it drops a waiting queued task
 * whose task id equals the subject_id parameter, and the removal itself is then not queued.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.ApiRequestParams;

class RemoveSubjectRequest extends QueuedRequest {

    private ApiRequestParams params;

    RemoveSubjectRequest(PublishTask request, ApiRequestParams params) {
        super(request);
        this.params = params;
    }

    @Override
    protected boolean supportsRemoval() {
        return true;
    }

    @Override
    protected String getTargetTaskId() {
        return params.getParam("subject_id");
    }

}
