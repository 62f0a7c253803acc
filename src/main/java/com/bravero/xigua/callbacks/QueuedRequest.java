/*
 * Wraps a PublishTask in a type-specific request object that decides three things when it is
 * enqueued: whether it cancels an already queued task, what result object the caller gets back,
 * and which subject id the task is tagged with.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.ApiRequestParams;
import com.bravero.xigua.http.dto.BaseDTO;

public class QueuedRequest implements PendingRequest {

    protected PublishTask request;

    QueuedRequest(PublishTask request) {
        this.request = request;
    }

    /**
     * Matches exact command strings. Any unlisted type falls back to a plain QueuedRequest, which
     * cancels nothing, returns an empty BaseDTO and has no subject id.
     */
    public static QueuedRequest create(PublishTask request, ApiRequestParams params) {
        if (request.type.equals("add_subject")) {
            return new SubjectDetailTask(request, params);
        } else if (request.type.equals("add_direct") || request.type.equals(
                "add_group_direct")) {
            return new DirectSubjectTask(request, params);
        } else if (request.type.equals("add_comment")) {
            return new SubjectIdRequestTask(request, params);
        } else if (request.type.equals("like_subject")
                || request.type.equals("add_fancy")) {
            return new SubjectRequest(request, params);
        } else if (request.type.equals("remove_comment")) {
            return new CommentIdTask(request, params);
        } else if (request.type.equals("dislike_subject")) {
            return new LikeSubjectTask(request, params);
        } else if (request.type.equals("remove_subject")) {
            return new RemoveSubjectRequest(request, params);
        } else if (request.type.equals("remove_fancy")) {
            return new RemoveFancyRequest(request, params);
        }
        return new QueuedRequest(request);
    }

    protected boolean supportsRemoval() {
        return false;
    }

    /**
     * Only subclasses that enable removal search the queue. The matcher compares queued task ids
     * with getTargetTaskId, and RequestQueue drops at most the first waiting task that matches.
     */
    @Override
    public boolean removeQueued() {
        if (!supportsRemoval()) {
            return false;
        } else {
            SubjectIdMatcher matcher = new SubjectIdMatcher(this);
            return RequestQueue.removeMatching(matcher);
        }
    }

    /**
     * Subclasses that enable removal return the id of the queued task they cancel.
     */
    protected String getTargetTaskId() {
        return null;
    }

    @Override
    public BaseDTO newResult() {
        return new BaseDTO();
    }

    @Override
    public String getSubjectId() {
        return null;
    }

}
