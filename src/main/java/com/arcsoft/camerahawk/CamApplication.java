/*
 * Application subclass that stores itself in a static field so other code can reach the context,
 * then loads native libraries in a fixed order when the process starts. Before loading one
 * library, it copies the SDK-matched build from the app's lib folder to a private folder under a
 * fixed name. On termination it releases media scanning through MediaManager.
 */
package com.arcsoft.camerahawk;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MediaManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CamApplication extends Application {
	private static final String TAG = "CamApplication ";
	private static Context mApplicationContext;
	
	private static final String DATA_PATH = "/data/data/com.arcsoft.camerahawk/";
	private static final String ARC_LIB_DIR =  DATA_PATH + "arclib/";

	/**
	 * Copies in 1024-byte chunks only when the source is a regular file; otherwise it returns
	 * without creating the destination.
	 */
	private static void copyFile(String path, String dstPath) throws IOException {
		int bytesum = 0;
		int byteread = 0;
		
		File oldfile = new File(path);
		File newfile = new File(dstPath);
		if (oldfile.isFile()) {
			FileInputStream inStream = new FileInputStream(oldfile);
			FileOutputStream fs = new FileOutputStream(newfile);
			byte[] buffer = new byte[1024];
			while ((byteread = inStream.read(buffer, 0, buffer.length)) != -1) {
				bytesum += byteread;
				fs.write(buffer, 0, byteread);
			}
			fs.flush();
			fs.close();
			inStream.close();
		}
	}		

	/**
	 * Returns null until onCreate has stored the instance.
	 */
	public static Context getInstance( ) {
		return mApplicationContext;  
	}
	
	private void loadLib() {
		File libfile = new File(ARC_LIB_DIR);
		libfile.mkdirs();
	
		//Load native libraries
		System.loadLibrary("amui");
		
		System.loadLibrary("arcplatform");
		
		System.loadLibrary("arcimgutilsbase");
		// Copy the SDK-specific image utils library under a fixed name, then load it
		try {
			// Devices below API 19 get libarcimgutils.so and newer ones get libarcimgutils_4_4.so;
			// both are saved as libarcimgutils.so, so the later System.load needs only one path.
			if (Build.VERSION.SDK_INT < 19) {
				copyFile(DATA_PATH + "lib/libarcimgutils.so", ARC_LIB_DIR + "libarcimgutils.so");
			} else {
				copyFile(DATA_PATH + "lib/libarcimgutils_4_4.so", ARC_LIB_DIR + "libarcimgutils.so");
			}
		} catch (Exception e) {
			// A failed copy is only printed, and the load below then uses any file already there.
			e.printStackTrace();
		}
		System.load(ARC_LIB_DIR + "libarcimgutils.so");
		System.loadLibrary("arcimgfilters");
		System.load(DATA_PATH + "lib/libarcutils.so");	
	}
	
	@Override
	public void onCreate() {
		// Taken before super.onCreate so the logged time covers library loading.
		long nStartTime = System.currentTimeMillis();
		
		super.onCreate();
		
		mApplicationContext = this;
		
		loadLib();
		
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "[SW performance launch ]: load resource: " + (System.currentTimeMillis() - nStartTime));
	}
	
	@Override
	public void onTerminate() {
		MediaManager mediaManage = MediaManager.getInstance(this);
		// Media scanning is released only when a manager is returned.
		if (null != mediaManage) {
			mediaManage.releaseMediaScanning();
		}
		super.onTerminate();
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "CamApplication onTerminate uninit media manage");
	}
}
