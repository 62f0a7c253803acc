/*
 * Subject action whose matching accepts only like_subject tasks, so removal considers only likes
 * for that subject.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.ApiRequestParams;

class LikeSubjectTask extends SubjectActionTask {

    LikeSubjectTask(PublishTask publishTask, ApiRequestParams apiRequestParams) {
        super(publishTask, apiRequestParams);
    }

    @Override
    protected boolean matchesTask(PublishTask task) {
        return task.type.equals("like_subject");
    }

}
