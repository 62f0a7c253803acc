/*
 * Queued request for a comment action that supports removal and finds its target task through the
 * comment_id parameter of the params it was given.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.ApiRequestParams;

class CommentIdTask extends QueuedRequest {
    private ApiRequestParams httpRequest;

    CommentIdTask(PublishTask task, ApiRequestParams params) {
        super(task);
        this.httpRequest = params;
    }

    @Override
    protected boolean supportsRemoval() {
        return true;
    }

    @Override
    protected String getTargetTaskId() {
        return this.httpRequest.getParam("comment_id");
    }
}
