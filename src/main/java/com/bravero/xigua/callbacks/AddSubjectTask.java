/*
 * Handles the reply to a queued new-post upload. A successful SubjectDetail result updates the
 * cover caches and keeps, scans or deletes the local media according to the application's save
 * settings. It then moves the subject from its task id to the server id in the pool and the queue,
 * and sends statistics. Listeners are told the outcome either way.
 */
package com.bravero.xigua.callbacks;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.SubjectDetail;
import com.bravero.xigua.pool.EntityPool;

public class AddSubjectTask extends BaseTask {

    public AddSubjectTask(PublishTask task) {
        super(task);
    }

    @Override
    public void onResult(BaseDTO result) {
        // runState is set to 2 before the result is applied, not after.
        super.onResult(result);
        if ((result.isSucceeded()) && (result instanceof SubjectDetail)) {
            SubjectDetail subjectDetail = (SubjectDetail) result;
            if (subjectDetail.subject != null) {
                PublishHelper.updateCoverImage(task.taskId, subjectDetail.subject);

                if (subjectDetail.subject.isVideo()) {
                    PublishHelper.downloadVideo(task.taskId, subjectDetail.subject.video.videoUrl);
                    PublishHelper.deleteCoverFile(task.taskId);
                } else if (!XGApplication.getInstance().isPublishOriginalImage()) {
                    if (XGApplication.getInstance().isSaveImage()) {
                            PublishHelper.scanMediaFile(PublishHelper.getCoverFile(task.taskId));
                    } else {
                        PublishHelper.deleteCoverFile(task.taskId);
                    }
                }

                // The rename comes first, so the pool maps the server id. The DTO then holds
                // whatever instance internSubject returns.
                EntityPool.renameSubject(task.taskId, subjectDetail.subject.id);
                subjectDetail.subject = EntityPool.internSubject(subjectDetail.subject);

                super.saveSession(task.taskId, subjectDetail.subject.id);
                PublishHelper.sendStatistics(task.taskId, subjectDetail.subject.id);
            }
        }

        // Runs for failed and non-SubjectDetail results too, reporting the success flag.
        RequestQueue.notifyListeners(task.taskId, result.isSucceeded());
    }
}
