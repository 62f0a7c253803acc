/*
 * Maps the system's external media broadcasts to SDCardEvent values and forwards them to one
 * registered listener. The caller must register the receiver from getSDCardReceiver with the
 * filter from getSDCardIntent; this class never registers or unregisters it. Each broadcast goes
 * through toEvent, and the listener set by registerSDCardEventListener receives the result.
 * destory only drops the listener, so the receiver stays registered until the caller removes it.
 */
package com.arcsoft.videoeditor.systemevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.arcsoft.videoeditor.util.Constants.SDCardEvent;

/**
 * Turns the system's media broadcasts (mounted, unmounted, removed, eject, scanner) into
 * SDCardEvents for one listener.
 */
public class SDCardManager {

    public interface SDCardEventListener {
        void onSDCardEvent(SDCardEvent sdcardEvent);
    }

    /**
     * Holds a single listener; a new registration replaces the previous one.
     */
    private SDCardEventListener mListener = null;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent, or an action outside the list, maps to null and is dropped.
            SDCardEvent event = toEvent(intent == null ? null : intent.getAction());
            if (event != null && mListener != null) {
                mListener.onSDCardEvent(event);
            }
        }
    };

    /**
     * Maps an action string to its event and is visible to the package; a null or unknown action
     * gives null.
     */
    static SDCardEvent toEvent(String action) {
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            return SDCardEvent.MOUNTED;
        } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            return SDCardEvent.UNMOUNTED;
        } else if (Intent.ACTION_MEDIA_REMOVED.equals(action)) {
            return SDCardEvent.REMOVED;
        } else if (Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
            return SDCardEvent.BAD_REMOVAL;
        } else if (Intent.ACTION_MEDIA_SHARED.equals(action)) {
            return SDCardEvent.SHARED;
        } else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
            return SDCardEvent.EJECT;
        } else if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
            return SDCardEvent.SCANNER_STARTED;
        } else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
            return SDCardEvent.SCANNER_FINISHED;
        }
        return null;
    }

    public static IntentFilter getSDCardIntent() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // Media broadcasts carry a file: URI for the volume, and an IntentFilter with actions but
        // no data scheme does not match intents that carry data, so without this line none of
        // these broadcasts would arrive.
        filter.addDataScheme("file");
        return filter;
    }

    /** Name of the external storage volume: the last part of its path. */
    public static String getSDCardVolumeName() {
        java.io.File dir = Environment.getExternalStorageDirectory();
        // For a path such as /storage/emulated/0, this returns 0.
        return dir == null ? null : dir.getName();
    }

    public void registerSDCardEventListener(SDCardEventListener listener) {
        mListener = listener;
    }

    public BroadcastReceiver getSDCardReceiver() {
        return mReceiver;
    }

    /**
     * The receiver keeps running; the null check in onReceive drops any later broadcasts.
     */
    public void destory() {
        mListener = null;
    }
}
