/*
 * Uses ThumbnailTaskBase behavior unchanged and only reports task type 108.
 */
package app.download;

import android.os.Handler;

import app.io.TaskListener;

public class GraffitoDownloadTask extends ThumbnailTaskBase {
    public GraffitoDownloadTask(TaskListener listener, Handler handler) {
        super(listener, handler);
    }

    @Override
    public int getTaskType() {
        return 108;
    }
}
