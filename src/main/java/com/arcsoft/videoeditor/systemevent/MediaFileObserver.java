package com.arcsoft.videoeditor.systemevent;

import android.os.Bundle;
import android.os.FileObserver;
import android.os.SystemClock;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

/**
 * Watches one folder and tells its Observer about files that appear, change or go (event 2) and
 * about renames inside the folder (event 1, with the old name). A file moved away is reported as
 * gone at once; a move into the folder within RENAME_WINDOW ms of it is its rename. The Bundle carries
 * filechange_eventid, filechange_item_name (full path) and filechange_item_name_2 (old full path
 * for a rename, else the file name).
 */
public class MediaFileObserver extends FileObserver {

    private static final int MASK = FileObserver.CREATE | FileObserver.DELETE | FileObserver.CLOSE_WRITE
            | FileObserver.MOVED_FROM | FileObserver.MOVED_TO;
    /** The two halves of one rename arrive together; a later move into the folder is a new file. */
    private static final long RENAME_WINDOW = 200;

    /** The Observable the observer is notified through. */
    public static class MediaFileObserverProxy extends Observable {
        void send(Bundle data) {
            setChanged();
            notifyObservers(data);
        }
    }

    private final String mPath;
    private final MediaFileObserverProxy mProxy = new MediaFileObserverProxy();
    private String mMovedFrom = null;
    private long mMovedAt = 0;

    public MediaFileObserver(String path, Observer observer) {
        super(path, MASK);
        mPath = path;
        if (observer != null) {
            mProxy.addObserver(observer);
        }
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public void onEvent(int event, String name) {
        if (name == null) {
            return;
        }
        String full = new File(mPath, name).getPath();
        Bundle data = new Bundle();
        int kind = event & FileObserver.ALL_EVENTS;
        if (kind == FileObserver.MOVED_FROM) {
            mMovedFrom = full;
            mMovedAt = SystemClock.uptimeMillis();
        }
        if (kind == FileObserver.MOVED_TO && mMovedFrom != null
                && SystemClock.uptimeMillis() - mMovedAt < RENAME_WINDOW) {
            data.putLong("filechange_eventid", 1L);
            data.putString("filechange_item_name", full);
            data.putString("filechange_item_name_2", mMovedFrom);
            mMovedFrom = null;
        } else {
            data.putLong("filechange_eventid", 2L);
            data.putString("filechange_item_name", full);
            data.putString("filechange_item_name_2", name);
        }
        mProxy.send(data);
    }

    public void destroy() {
        stopWatching();
        mProxy.deleteObservers();
    }
}
