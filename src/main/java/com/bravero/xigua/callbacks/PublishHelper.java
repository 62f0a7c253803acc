/*
 * Static helpers used by the result handlers: a factory that maps a task type to its handler, and
 * media steps run after a post succeeds. Most helpers look up the pooled subject still stored
 * under the task id, so they must run before that subject is renamed to its server id. They update
 * cached cover and video files, delete or rescan the local cover, and send the statistics tagged
 * for the task.
 */
package com.bravero.xigua.callbacks;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.StatisticApis;
import com.bravero.xigua.util.ImageUrlHelper;
import com.bravero.xigua.util.PreferenceUtils;
import com.bravero.xigua.util.VideoCache;
import com.bravero.xigua.pool.EntityPool;

import java.io.File;

public class PublishHelper {

    /**
     * Types are compared exactly. Each handler's constructor sets the task's runState to 1.
     */
    public static Task createTask(PublishTask task) {
        if (task.type.equals("add_subject")) {
            return new AddSubjectTask(task);
        } else if (task.type.equals("add_direct") || task.type.equals("add_group_direct")) {
            return new AddDirectTask(task);
        } else if (task.type.equals("add_comment")) {
            return new AddCommentTask(task);
        } else if (task.type.equals("like_subject") || task.type.equals("dislike_subject") ||
                task.type.equals("remove_subject")) {
            return new DefaultTask(task);
        } else if (task.type.equals("remove_comment")) {
            return new RemoveCommentTask(task);
        }

        // Any unrecognised type falls back to a plain BaseTask.
        return new BaseTask(task);
    }

    public static void scanMediaFile(File file) {
        if (file == null || file.getParentFile() == null)
            return;
        // The broadcast names the file's parent directory, not the file itself. A null file, or
        // one without a parent, is ignored.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file.getParentFile()));
        XGApplication.getInstance().sendBroadcast(intent);
    }

    private static void deleteImageFromMedia(File file) {
        Context context = XGApplication.getInstance();
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Removes the media-store rows whose data path equals the file's absolute path, then
        // rescans its folder.
        String where = MediaStore.Images.Media.DATA + "=\"" + file.getAbsolutePath() + "\"";
        contentResolver.delete(uri, where, null);
        PublishHelper.scanMediaFile(file);
    }

    static void updateCoverImage(String oldPath, XGSubject subject) {
        subject.updateCoverImage();
        String oldUrl = ImageUrlHelper.getImageUrl(subject.cover);
        XGSubject oldSubject = EntityPool.getSubject(oldPath);
        if (oldSubject != null) {
            oldSubject.updateCoverImage();
            VideoCache.cacheLocalFile(oldUrl, oldSubject.cover.url.replace("file://", ""), false);
        }
    }

    static void deleteCoverFile(String path) {
        File fileToDelete = getCoverFile(path);
        // The log entry and media-store cleanup happen only when the file existed and was deleted.
        if (fileToDelete != null && fileToDelete.exists() && fileToDelete.delete()) {
            Log.i("publish", "delete success");
            deleteImageFromMedia(fileToDelete);
        }
    }

    /**
     * Sends the statistics tag stored for the task with the server subject id, then clears the
     * tag.
     */
    static void sendStatistics(String taskId, String subjectId) {
        String api = PreferenceUtils.getStatisticsTag(taskId);
        StatisticApis.sendAcsoftStatistics(api, subjectId);
        PreferenceUtils.clearStatisticsTag(XGApplication.getInstance(), taskId);
    }

    static File getCoverFile(String path) {
        File fileToDelete = null;
        XGSubject oldSubject = EntityPool.getSubject(path);
        // Returns null when no subject is pooled under path, when it has no cover, or when it has
        // a paster_id.
        if (oldSubject != null && oldSubject.cover != null && oldSubject.paster_id == null) {
            Uri fileUri = Uri.parse(oldSubject.cover.url);
            fileToDelete = new File(fileUri.getPath());
        }
        return fileToDelete;
    }

    static void downloadVideo(String taskId, String localFileUrl) {
        XGSubject xgSubject = EntityPool.getSubject(taskId);
        // The pooled subject must exist. Its local video URL is linked to the server URL, and the
        // last flag is true when videos are not to be saved.
        if (xgSubject.video != null && !TextUtils.isEmpty(xgSubject.video.videoUrl)) {
            VideoCache.cacheLocalFile(localFileUrl, xgSubject.video.videoUrl,
                    !XGApplication.getInstance().isSaveVideo());
        }
    }

}
