/*
 * Saves captured images on a background worker thread that takes requests from a FIFO queue.
 * addImage wraps the arguments in a SaveRequest and appends it under the object's monitor, and run
 * writes the bytes, optionally adds EXIF orientation and GPS data, and registers the file with the
 * media manager. The queue and the stop flag are guarded only by synchronized(this) with
 * wait/notifyAll, and finish drains the queue, stops the thread and joins it.
 */
package com.arcsoft.camera.systemmgr;

import android.util.Log;

import com.arcsoft.camera.configmgr.ConfigMgr;

import java.util.ArrayList;

public class ImageSaver extends Thread {
	private static String TAG = ImageSaver.class.getSimpleName();
    private ArrayList<SaveRequest> mQueue;

    private boolean mStop;
    private MediaManager mMediaManager = null;
    private ConfigMgr mConfigMgr = null;
    private SystemReceiverMgr mSystemReceiverMgr;

    public static class SaveRequest {
        boolean bAddExif = false;
        int width;
        int height;
        int orientation = 0;
     
        byte[] data; 
        String savePath;
    }

    public ImageSaver(MediaManager mediaMgr, ConfigMgr configMgr, SystemReceiverMgr systemReceiver) {
        mMediaManager = mediaMgr;
        mConfigMgr = configMgr;
        mSystemReceiverMgr = systemReceiver;
        mQueue = new ArrayList<SaveRequest>();
        // The worker starts at construction, so requests can be queued as soon as the constructor
        // returns.
        start();
    }

    /**
     * Runs on the worker thread while the monitor is held, so addImage and waitDone block until
     * the current save returns.
     */
    private void storeImage(SaveRequest request) {
    	mMediaManager.saveImage(request.savePath, request.data);
		// When bAddExif is false, info keeps ExifInfo's defaults and only its locationInfo is
		// passed to the media registration below.
		ExifUtils.ExifInfo info = new ExifUtils.ExifInfo();
		if (request.bAddExif) {
			info.rotation = request.orientation;
			// The GPS config value is cast straight to Integer, and location is attached only when
			// it equals 1.
			int nGPS = (Integer)mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_GPS_LOCATION).value;
			if (1 == nGPS){
				info.locationInfo = new LocationMgr.MLocationInfo();
				// flag is reset to 0 before copyLocationInfo fills the structure with the
				// receiver's data.
				info.locationInfo.flag = 0;
				LocationMgr.MLocationInfo.copyLocationInfo(info.locationInfo, (LocationMgr.MLocationInfo) mSystemReceiverMgr.getInformation(3));
				LogUtils.LOG(Log.INFO, (TAG + "flag=" + info.locationInfo.flag +
						" altitude=" + info.locationInfo.altitude +
						" latitude=" + info.locationInfo.latitude +
						" longitude=" + info.locationInfo.longitude +
						" area= " + info.locationInfo.area));
			}
			ExifUtils.addExif(request.savePath, info);
		}
		mMediaManager.addMediaFileByFullPath(request.savePath, request.orientation,
				info.locationInfo, request.width, request.height);
    }

    // data - image data
    // savePath - file path to save the image
    // bAddExif - true will write Exif. false won't write Exif.
    // orientation - the orientation of the image.
    // width - the width of the image.
    // height - the height of the image.
    public void addImage(final byte[] data, final String savePath, boolean bAddExif, int orientation, int width, int height) {
        SaveRequest r = new SaveRequest();
        r.data = data;
        r.savePath = savePath;
        r.bAddExif = bAddExif;
        r.orientation = orientation;
        r.width = width;
        r.height = height;
        // notifyAll wakes the worker if it is waiting on an empty queue.
        synchronized (this) {
            mQueue.add(r);
            notifyAll();
        }
    }

    public void finish() {
        // Draining first means every request queued before finish is saved before the stop flag is
        // raised.
        waitDone();
        synchronized (this) {
            // run checks mStop only when the queue is empty, so the worker exits only after the
            // queue has been emptied.
            mStop = true;
            notifyAll();
        }
        try {
            join();
        } catch (InterruptedException ex) {
        	ex.printStackTrace();
        }
    }

    @Override
    public void run() {
        while (true) {
            SaveRequest r;
            synchronized (this) {
                // The notifyAll on an empty queue is what wakes a caller blocked in waitDone.
                if (mQueue.isEmpty()) {
                    notifyAll();
                    if (mStop)	 return;
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                    	ex.printStackTrace();
                    }
                    // After waking, the loop tests the queue again rather than assuming a request
                    // arrived.
                    continue;
                }
                r = mQueue.get(0);
                storeImage(r);
                // The request is removed only after it is stored, so waitDone keeps waiting until
                // the last image is fully written and not just dequeued.
                mQueue.remove(0);
                notifyAll();
            }
        }
    }

    public void waitDone() {
        synchronized (this) {
            // This is a while loop because notifyAll also fires after each save while more
            // requests remain in the queue.
            while (!mQueue.isEmpty()) {
                try {
                    wait();
                } catch (InterruptedException ex) {
                	ex.printStackTrace();
                }
            }
        }
    }
}
