/*
 * Handles the server's reply to a queued comment post. On success it finds the comment stored
 * under the task id in the pooled subject and gives it the server-assigned id. It then records the
 * id swap in the request queue, and the base class marks the task finished.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.IdResult;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.pool.EntityPool;

public class AddCommentTask extends DefaultTask {

    public AddCommentTask(PublishTask task) {
        super(task);
    }

    @Override
    public void onResult(BaseDTO result) {
        if (result.isSucceeded()) {
            IdResult idResult = (IdResult) result;
            String commentId = idResult.getId();
            String subjectId = task.subjectId;
            String taskId = task.taskId;
            XGSubject subject = EntityPool.getSubject(subjectId);
            if (subject != null && subject.comments != null) {
                for (XGComment comment : subject.comments) {
                    // A comment whose id still equals the task id is the one this task posted.
                    // Only the first match is renamed.
                    if (comment.id.equals(taskId)) {
                        comment.id = commentId;
                        saveSession(taskId, commentId);
                        break;
                    }
                }
            }
        }
        super.onResult(result);
    }
}
