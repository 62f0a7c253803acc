/*
 * Uses ThumbnailTaskBase behavior unchanged and only reports task type 107.
 */
package app.download;

import android.os.Handler;

import app.io.TaskListener;

public class ThemeDownloadTask extends ThumbnailTaskBase {
    public ThemeDownloadTask(TaskListener listener, Handler handler) {
        super(listener, handler);
    }

    @Override
    public int getTaskType() {
        return 107;
    }
}
