/*
 * Handles the reply to a queued direct-message post. On a successful Direct result it points the
 * cached cover at the server copy and keeps or removes the local media. It renames the pooled
 * subject and queued ids from the task id to the server subject id, and it may send statistics.
 * Whatever the outcome, it hands the result to DirectMergeTask, which calls saveDirectSession on a
 * background thread and then notifies the queue.
 */
package com.bravero.xigua.callbacks;

import android.text.TextUtils;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Direct;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.DirectCache;
import com.bravero.xigua.pool.EntityPool;

import java.io.File;
import java.util.ArrayList;

public class AddDirectTask extends BaseTask {

    /**
     * Taken from the task info's groupId and pasterId. mainText keys the cache merge, and only an
     * empty subTitle lets statistics be sent.
     */
    private            String mainText;
    private            String subTitle;

    public AddDirectTask(PublishTask publishTask) {
        super(publishTask);
        this.mainText = publishTask.info.groupId;
        this.subTitle = publishTask.info.pasterId;
    }

    /**
     * Builds the note for recipients who did not get the post, or returns null when failUsers is
     * null or empty. One user gives a singular sentence. Several users are joined with a
     * full-width comma, and the trailing comma is dropped before the plural ending; users A and B
     * give "你和A，B不是相互关注的好友，…".
     */
    private String buildFailMessage(ArrayList<XGUser> failUsers, boolean isVideo) {
        String desc = null;
        if (failUsers != null && failUsers.size() > 0) {
            StringBuffer descBuffer = new StringBuffer("你和");
            if (failUsers.size() == 1) {
                descBuffer.append(failUsers.get(0).nickname);
                descBuffer.append("不是相互关注的好友，");
                if (isVideo) {
                    descBuffer.append("该视频他未收到");
                } else {
                    descBuffer.append("该图片他未收到");
                }
                desc = descBuffer.toString();
            } else {
                for (XGUser user : failUsers) {
                    descBuffer.append(user.nickname).append("，");
                }
                // Removes the separator appended after the last nickname.
                descBuffer.deleteCharAt(descBuffer.length() - 1);
                descBuffer.append("不是相互关注的好友，");
                if (isVideo) {
                    descBuffer.append("该视频他们未收到");
                } else {
                    descBuffer.append("该图片他们未收到");
                }
                desc = descBuffer.toString();
            }
        }
        return desc;
    }

    /**
     * Runs the cache merge on an AsyncTask, so onResult does not wait for it.
     */
    private void mergeSession(String mainText, String taskId, Direct result, boolean success) {
        new DirectMergeTask(AddDirectTask.this, mainText, taskId, result, success).execute();
    }

    /**
     * Called from DirectMergeTask's background thread. When the result carries a direct, it
     * attaches the failure note and passes that direct to the session cache. Otherwise the cache
     * is merged with a null direct, still passing the success flag.
     */
    final void saveDirectSession(String mainText, String taskId, Direct result, boolean success) {
        XGDirect xgDirect = null;
        if (result != null && result.direct != null) {
            result.direct.failDesc = buildFailMessage(result.failUsers, result.direct.subject.isVideo());
            xgDirect = result.direct;
        }

        DirectCache cache = (DirectCache) DirectCache.getDirectSessionCache();
        cache.mergerSessionByDirect(mainText, taskId, success, xgDirect, null);
    }

    @Override
    public void onResult(BaseDTO result) {
        // Stays null when the request failed or returned another DTO type. The merge below still
        // runs in that case, but without a direct.
        Direct direct = null;
        if (result.isSucceeded()) {
            if (result instanceof Direct) {
                direct = (Direct) result;
                if (direct.direct != null) {
                    PublishHelper.updateCoverImage(task.taskId, direct.direct.subject);

                    // For a video, the server video URL is linked to the pooled subject's local
                    // video and the local cover is deleted. For an image, the cover's folder is
                    // handed to the media scanner instead.
                    if (direct.direct.subject.isVideo()) {
                        PublishHelper.downloadVideo(task.taskId, direct.direct.subject.video.videoUrl);
                        PublishHelper.deleteCoverFile(task.taskId);
                    } else {
                        File fileToScanner = PublishHelper.getCoverFile(task.taskId);
                        PublishHelper.scanMediaFile(fileToScanner);
                    }

                    // These renames must come after the cover and media steps above, because those
                    // steps look the subject up by task id.
                    EntityPool.renameSubject(task.taskId, direct.direct.subject.id);
                    super.saveSession(task.taskId, direct.direct.subject.id);
                    // Statistics are sent only when the task info had no pasterId.
                    if (TextUtils.isEmpty(subTitle)) {
                        PublishHelper.sendStatistics(task.taskId, direct.direct.subject.id);
                    }
                }
                direct.updateData();
            }
        }
        // Runs for success and failure alike, before the base class sets runState to 2.
        mergeSession(mainText, task.taskId, direct, result.isSucceeded());
        super.onResult(result);
    }
}
