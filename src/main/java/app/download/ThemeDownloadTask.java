package app.download;

import android.os.Handler;

import app.io.TaskListener;

/**
 * Behaves as ThumbnailTaskBase, reporting task type 107.
 */
public class ThemeDownloadTask extends ThumbnailTaskBase {
    public ThemeDownloadTask(TaskListener listener2, Handler handler2) {
        super(listener2, handler2);
    }

    @Override
    public int getTaskType() {
        return 107;
    }
}
