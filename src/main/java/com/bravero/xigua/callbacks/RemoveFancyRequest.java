/*
 * Request for remove_fancy whose matchesTask accepts any queued task of that same type, whatever
 * its ids.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.ApiRequestParams;

class RemoveFancyRequest extends SubjectActionTask {

    RemoveFancyRequest(PublishTask request, ApiRequestParams params) {
        super(request, params);
    }

    @Override
    protected boolean matchesTask(PublishTask queued) {
        return queued.type.equals("remove_fancy");
    }

}
