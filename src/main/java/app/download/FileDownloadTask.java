/*
 * Downloads one URL to a local file over HTTP, resuming from a partial temp file when allowed and
 * reporting progress along the way. init2 must run before process2, because it sets request2 and
 * the progress listener that copyStream uses. process2 checks the request and returns early when
 * the final file already exists. Otherwise it streams the response into a temp file through
 * copyStream and renames that file to the final path. Failures come out as HttpException codes,
 * and task types 110 and 111 also write progress and the final path into the database context.
 */
package app.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.cloud.MediaItem;
import app.db.DatabaseManager;
import app.io.DownloadTask;
import app.io.FileRecord;
import app.io.HttpException;
import app.io.HttpHelper;
import app.io.ProgressListener;
import app.io.TaskConfig;
import app.io.TaskListener;
import app.io.Utils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class FileDownloadTask extends BaseTask {
    /**
     * The task config seen as a DownloadTask; init2 sets it, and process2 reads url, localPath and
     * downloadedBytes from it.
     */
    protected DownloadTask request2 = null;
    /**
     * Counts the bytes written in the current copyStream run, not counting any resumed part, and
     * stays -1 until copying starts. It is volatile so that a read from another thread sees the
     * latest count.
     */
    protected volatile long bytesDownloaded = -1;
    protected ProgressListener progressListener = null;
    /**
     * A callback fires only when the computed percent differs from this value, so with its start
     * value of 0 the first callback comes at 1%.
     */
    protected int lastPercent = 0;

    public FileDownloadTask(TaskListener listener, Handler handler) {
        super(listener, handler);
    }

    /**
     * totalSize is the whole file length, or -1 when it is unknown; finishedSize is what the temp
     * file already held.
     */
    private void copyStream(InputStream input, FileOutputStream output, long totalSize,
                            long finishedSize) throws HttpException {
        byte[] buffer = new byte[8192];
        int read;

        // Drops any queued message 0 before posting the new start time, so only the newest start
        // time is left waiting in the handler.
        if (handler != null) {
            handler.removeMessages(0);
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = System.currentTimeMillis();
            handler.sendMessage(msg);
        }

        bytesDownloaded = 0;

        // true while a write is in progress, to tell write failures from read failures
        boolean writeError = false;

        try {
            // The loop ends when read returns 0 or -1.
            while ((read = input.read(buffer)) > 0) {
                writeError = true;
                output.write(buffer, 0, read);
                writeError = false;
                bytesDownloaded += read;

                // Resumed bytes count toward the percent. With totalSize 2000, finishedSize 500
                // and 250 bytes read, 100*750/2000 gives 37. When the size is unknown the percent
                // stays at lastPercent, so no callbacks fire.
                int percent = totalSize > 0
                        ? (int) (100L * (bytesDownloaded + finishedSize) / totalSize) : lastPercent;

                // Caps the percent when the server sends more bytes than its declared length.
                if (percent > 100) {
                    percent = 100;
                }

                if (percent != lastPercent) {
                    Utils2.logMessage(tag, "saveStreamData finishedSize:" + finishedSize + " mTotalRead: " + bytesDownloaded + "\t,totalSize" + totalSize + "\t,percent:" + percent);
                    if (progressListener != null) {
                        progressListener.onProgressDownload(getTaskType(), getTaskId(), percent, bytesDownloaded + finishedSize);
                    }

                    // Only task types 110 and 111 write progress to the database context, as kind
                    // 2 and 3 respectively.
                    if ((getTaskType() == 111) || (getTaskType() == 110)) {
                        int type = (getTaskType() == 110) ? 2 : 3;
                        MediaItem media = new MediaItem();
                        media.download_progress = percent;
                        media.id = getTaskId();
                        if (context != null) {
                            context.update(type, 4L, media);
                        }
                    }
                    lastPercent = percent;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            String errorMessage = e.getMessage();

            // Maps the failure to a code: a "No space" message gives 30006, an abort detected by
            // Utils2.isAbortedError gives 30010, and anything else gives 30005 during a write or
            // 30002 during a read.
            if (errorMessage != null
                    && (errorMessage.startsWith("No space")
                    || errorMessage.contains("No space"))) {
                Utils2.logMessage(tag, "IOException EXCEPTION_NO_SPACE");
                throw new HttpException(getTaskType(), getTaskId(),
                        30006, errorMessage);
            } else if (Utils2.isAbortedError(errorMessage)) {
                Utils2.logMessage(tag, "IOException EXCEPTION_TASK_ABORT");
                throw new HttpException(getTaskType(), getTaskId(),
                        30010, errorMessage);
            } else {
                Utils2.logMessage(tag, "IOException EXCEPTION_IO_FAIL");
                int errorCode = writeError ? 30005 : 30002;
                throw new HttpException(getTaskType(), getTaskId(),
                        errorCode, errorMessage);
            }
        }
    }

    /**
     * Records the final local path as update 2L, only for task types 110 and 111 and only when a
     * path and a context exist.
     */
    private void reportLocalPath() {
        if (request2 != null && request2.localPath != null && context != null && ((getTaskType() == 111) || (getTaskType() == 110))) {
            int type = (getTaskType() == 110) ? 2 : 3;
            MediaItem media = new MediaItem();
            media.local_path = request2.localPath;
            media.id = getTaskId();
            context.update(type, 2L, media);
        }
    }

    @Override
    public int getTaskType() {
        // Subclasses override this value, and that choice decides whether copyStream and
        // reportLocalPath write to the database.
        return 112;
    }

    @Override
    public void init2(TaskConfig request, DatabaseManager context2, String tag2) {
        super.init2(request, context2, tag2);
        // A null config leaves both progressListener and request2 null, and process2 then rejects
        // the task with 30011.
        if (request != null)
            progressListener = (ProgressListener) request.listener;
        request2 = (DownloadTask) request;

        if (request2 != null) {
            Utils2.logMessage(tag, "mFilePath " + request2.localPath);
            Utils2.logMessage(tag, "mHttpUrl = " + request2.url);
        }
    }

    @Override
    protected void process2() {
        FileOutputStream fopt = null;
        InputStream fipt = null;
        long fileSize = 0, startTime = System.currentTimeMillis();

        // A missing URL or path fails with 30011 before any file or network work. This throw sits
        // outside the try, so the handlers below do not remap it.
        if (request2 == null || request2.url == null || request2.url.length() <= 0
                || request2.localPath == null || request2.localPath.length() <= 0) {
            throw new HttpException(getTaskType(), getTaskId(),
                    30011, "error parameter");
        }

        try {

            File file = new File(request2.localPath);
            // An existing final file counts as done, so no request is sent and the size comes from
            // request2.downloadedBytes. The finally block still runs on this return, but the
            // timing log is skipped.
            if (file.exists()) {
                FileRecord record = new FileRecord();
                record.name = request2.localPath;
                record.count = getTaskId();
                record.size = request2.downloadedBytes;
                result.payload = record;
                resultCode = HttpURLConnection.HTTP_OK;
                reportLocalPath();
                return;
            }

            // Data goes into this temp file and becomes the final file only after a complete copy.
            String filePath = Utils2.getTempPath(request2.localPath);
            long finishedSize = 0;
            file = new File(filePath);
            if (file.exists()) {
                // configStore entry 14 decides whether a leftover temp file is resumed or deleted.
                // After a delete, finishedSize stays 0 and the stream below creates the file
                // again.
                if (!(Boolean) configStore.get(14)) {
                    file.delete();
                } else
                    finishedSize = file.length();
            } else {
                file.createNewFile();
            }

            // Opens in append mode only when resuming, so a fresh download starts from an empty
            // file.
            fopt = new FileOutputStream(file, finishedSize > 0 ? true
                    : false);

            request = new HttpGet(request2.url);
            // resume from the end of the partial temp file
            if (finishedSize > 0) {
                // For example, a 500-byte temp file sends "bytes=500-".
                request.addHeader("Range", "bytes=" + finishedSize + "-");
            }

            HttpResponse response = HttpHelper.execute(request,
                    TaskConfig.connectTimeout, TaskConfig.readTimeout);
            int code = response.getStatusLine().getStatusCode();
            if (response != null && code / 100 == 2) {
                resultCode = HttpURLConnection.HTTP_OK;
                // A 2xx status other than 206 means the whole file came back. The partial data is
                // therefore dropped by reopening the file without append and counting again from
                // 0.
                if (finishedSize > 0 && code != HttpURLConnection.HTTP_PARTIAL) {
                    fopt.close();
                    fopt = new FileOutputStream(file, false);
                    finishedSize = 0;
                }
                fipt = response.getEntity().getContent();

                // This is the remaining length. For 1500 remaining bytes after 500 resumed,
                // copyStream gets totalSize 2000; a negative, unknown length is passed as -1.
                fileSize = response.getEntity().getContentLength();
                Utils2.logMessage(tag, "fileSize = " + request2.downloadedBytes
                        + " remainSize = " + fileSize + " finishedSize = "
                        + finishedSize);

                copyStream(fipt, fopt, fileSize >= 0 ? fileSize + finishedSize : -1, finishedSize);

                file.renameTo(new File(request2.localPath));

                FileRecord record = new FileRecord();
                record.name = request2.localPath;
                record.count = getTaskId();
                record.size = request2.downloadedBytes;
                result.payload = record;
                reportLocalPath();
            } else
                resultCode = HttpURLConnection.HTTP_BAD_REQUEST;
        } catch (IOException e) {
            Log.e(tag, " download " + "IOException = " + e.getMessage());
            throw new HttpException(getTaskType(), getTaskId(),
                    30005, e.getMessage());

        } catch (IllegalStateException e) {
            throw new HttpException(getTaskType(), getTaskId(),
                    30008, "It's not possible to create the file, or the file is not found.");

        } catch (IllegalArgumentException e) {
            throw new HttpException(getTaskType(), getTaskId(),
                    30011, "Url is unreachable.");
        } catch (HttpException e) {
            // Exceptions from copyStream keep their code but get this task's type and id before
            // they are thrown again.
            e.setDetail(getTaskType(), getTaskId());
            throw e;
        } finally {
            // Close failures are only printed, so they never replace the download's outcome.
            try {
                if (fopt != null)
                    fopt.close();
                if (fipt != null)
                    fipt.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        long endTime = System.currentTimeMillis();
        Utils2.logMessage(tag, "take time(ms): " + (endTime - startTime)
                + " downloadSize(KB): " + (fileSize / 1024));
    }
}
