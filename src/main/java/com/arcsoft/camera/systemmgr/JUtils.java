/*
 * Static helpers for the camera code, grouped around files and external storage, screen
 * orientation, battery status, click throttling, NV21-to-JPEG conversion and animations. The
 * storage checks build on each other: getSDCardAvailableSize calls hasStorage, which calls
 * checkFsWritable when write access is needed, and isExternSdcardUnmounted interprets the size
 * results. Most failures are caught, logged, and reported as null, false or a negative code
 * instead of being thrown.
 */
package com.arcsoft.camera.systemmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class JUtils {
    private static String TAG = "JUtils ";
    /**
     * Negative sentinels returned by getSDCardAvailableSize in place of a byte count.
     */
    public static int MRESULT_SDCARD_NOT_EXIST = -1;
    public static int MRESULT_SDCARD_CHECK_EXCEPTION = -2;
    /**
     * Minimum gap in uptime milliseconds that isEnableClick needs between two clicks.
     */
    public static final int TIME_INTERNAL = 800;  //800ms

	/**
	 * Returns null if path is null or the file does not exist, or if opening it fails. An
	 * IOException partway through reading still returns the bytes read up to that point.
	 */
	public static byte[] ReadImage(String path) {
		byte[] buffer = null;
		if (path != null) {
			if ((new File(path)).exists()) {
				try {
					FileInputStream fileInputstream = new FileInputStream(path);
					ByteArrayOutputStream streamOut = new ByteArrayOutputStream();
					// The 1024-byte array is only a read chunk, and it is replaced by the complete
					// contents after the loop.
					buffer = new byte[1024];
					int count = 0;
					try {
						while ((count = fileInputstream.read(buffer)) != -1) {
							streamOut.write(buffer, 0, count);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					buffer = streamOut.toByteArray();
					fileInputstream.close();
					streamOut.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return buffer;
	}

	public static void addDirectory(String strDir) {
		File file = new File(strDir);
		try {
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * mkdirs creates DCIM/Camera under external storage if it is missing, so this check has the
	 * side effect of creating that directory.
	 */
	private static boolean checkFsWritable() {
		String directoryName = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
		File directory = new File(directoryName);
		directory.mkdirs();
		if (!directory.isDirectory()) {
			return false;
		}
		return directory.canWrite();
	}
	
	/**
	 * Each element is unboxed by a cast, so a null or non-Boolean element throws at that index.
	 * The Integer version below works the same way.
	 */
	public static boolean[] convertToBooleanArray(Object[] array) {
		boolean[] result = new boolean[array.length];
		int i=0;
		for (i=0; i<array.length; i++) {
			result[i] = (Boolean)array[i];
		}		
		return result;
	}

	public static int[] convertToIntegerArray(Object[] array) {
		int[] result = new int[array.length];
		int i=0;
		for (i=0; i<array.length; i++) {
			result[i] = (Integer)array[i];
		}		
		return result;
	}

	/**
	 * The arrays must both be non-null and equal in length. On the first null element it returns
	 * false, and the elements before it have already been copied.
	 */
	public static boolean copyPoints(Point[] dstPoints, Point[] srcPoints) {
		boolean bRet = false;
		if (dstPoints != null && srcPoints != null && dstPoints.length == srcPoints.length) {
			for (int i=0; i<dstPoints.length; i++) {
				if (  dstPoints[i]  ==  null || srcPoints[i] == null)
					return bRet;
				dstPoints[i].set(srcPoints[i].x, srcPoints[i].y);
			}
			bRet = true;
		}
		return bRet;
	}

	/**
	 * @param dir The dir of path.
	 * @return void
	 */
	public static void deleteDirectory(File dir) {
		// A plain file passed in is left untouched. Children are deleted depth first, so each
		// directory is empty by the time its own delete runs.
		if (dir.isDirectory()) {
			File[] f = dir.listFiles();
			if (f == null || f.length == 0) {
				dir.delete();
				return;
			}
			for (File file : f) {
				if (file.isDirectory()) {
					deleteDirectory(file);
				} else {
					file.delete();
				}
			}
			dir.delete();
		}
	}

	public static void deleteFile(String filePath) {
		LogUtils.LOG(Log.INFO, TAG + "deleteFile : " + filePath + " <----");
		if (filePath != null) {
			File f = new File(filePath);
			if (f.exists()) {
				f.delete();
				LogUtils.LOG(Log.INFO, TAG + "deleteFile : " + filePath + " OK ");
			}
			LogUtils.LOG(Log.INFO, TAG + "deleteFile ---->");
		}
	}

	/**
	 * Returns the activity's requested orientation, or -1 when the context is null or not an
	 * Activity.
	 */
	public static int getCurrentOrientation(Context context) {
		int fOrientation = -1;
		if (context != null && context instanceof Activity) {
			Activity activity = (Activity) context;
			fOrientation = activity.getRequestedOrientation();
		} else {
			LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "getCurrentOrientation parameters error.");
		}
		return fOrientation;
	}

	public static int getDegreeByOrientation(int orientation) {
		int degree = 0;

		// Only 1, 2 and 3 map to a rotation, and every other value, including 0, yields 0 degrees.
		switch (orientation) {
		case 1:
			degree = 270;
			break;
		case 2:
			degree = 180;
			break;
		case 3:
			degree = 90;
			break;
		default:
			break;
		}
		return degree;
	}

	public static final Object getDeviceBattery(Context mContext) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_LOW);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver returns the current sticky battery intent without
		// subscribing to updates. Missing extras default to 0.
		Intent batteryStatus = mContext.registerReceiver(null, filter);
		BatteryMgr.BatteryInfo info = new BatteryMgr.BatteryInfo();
		info.states = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
		info.level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		return info;
	}

	/**
	 * Converts the display's Surface rotation constant into degrees, for example ROTATION_90
	 * becomes 90. An unrecognised value gives 0.
	 */
	public static int getDisplayRotation(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		default:
			break;
		}
		return degrees;
	}

	public static int getLongPressTime() {
		return ViewConfiguration.getLongPressTimeout();
	}

	/**
	 * Returns free bytes as available blocks times block size, both held in long. For example,
	 * 1000 blocks of 4096 bytes gives 4096000. It returns -1 when storage is absent and -2 if any
	 * exception occurs.
	 */
	public static long getSDCardAvailableSize(boolean bWriteable) {
		long availableBlocks = 0;
		long blockSize = 0;
		long availableSpare = 0;
		try {
			boolean bStorage = hasStorage(bWriteable);
			if (!bStorage) {
				return MRESULT_SDCARD_NOT_EXIST;
			}
			String mountPoint = Environment.getExternalStorageDirectory().toString();
			StatFs statFs = new StatFs(mountPoint);
			availableBlocks = statFs.getAvailableBlocks();
			blockSize = statFs.getBlockSize();
			availableSpare = availableBlocks * blockSize;
		} catch (Exception e) {
			availableSpare = MRESULT_SDCARD_CHECK_EXCEPTION;
		}
		return availableSpare;
	}
	
	public static boolean hasStorage(boolean requireWriteAccess) {
		boolean supportsCapture = true;
		final String state = Environment.getExternalStorageState();
		// A read-only mount counts as storage only when write access is not required.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			if (requireWriteAccess) {
				return checkFsWritable();
			} else {
				return true;
			}
		} else if (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		} else {
			supportsCapture = false;
		}
		return supportsCapture;
	}

	/**
	 * An uptime of 0 means no earlier click and is always allowed. Otherwise, with a stored uptime
	 * of 1000 and a current uptime of 1500, the gap of 500 is below 800, so the click is refused.
	 */
	public static boolean isEnableClick(long uptime) {
		boolean bRet = true;
		if (uptime == 0) return true;
		long currentUptime = SystemClock.uptimeMillis();
		if (currentUptime - uptime < TIME_INTERNAL) {
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Returns false only when the size call yields one of the two sentinel codes. Any real size,
	 * including 0 bytes, gives true.
	 */
	public static boolean isExternSdcardUnmounted(boolean writeable) {
		long sdCardSize = getSDCardAvailableSize(writeable);
		boolean bUnmounted = true;
        if (MRESULT_SDCARD_NOT_EXIST == sdCardSize || MRESULT_SDCARD_CHECK_EXCEPTION == sdCardSize) {
        	bUnmounted = false;
        }
        LogUtils.LOG(Log.INFO, TAG + "isExternSdcardUnmounted " + bUnmounted);
        return bUnmounted;
	}

	public static boolean isFileExist(String filePath) {
		boolean bRet = false;
		if (filePath != null) {
			File file = new File(filePath);
			bRet = file.exists();
		}
		return bRet;
	}

	public static boolean isLandscape(int currentOrientation) {
		if (currentOrientation == 0
				|| currentOrientation == 2) {
			return true;
		}
		return false;
	}

	public static boolean isVideoFile(String fileName) {
		// The extension is taken from the last '.', and the comparison is case-sensitive. A name
		// without '.' makes substring receive -1 and throw.
		String fileext = fileName.substring(fileName.lastIndexOf('.'));
		if (fileext.equals(".3gp") || fileext.equals(".mp4")) {
			return true;
		}

		return false;
	}

	/**
	 * Builds path + title + timestamp + format, then appends _1, _2 and so on until the name is
	 * unused. For example, /sd/IMG<stamp>.jpg becomes /sd/IMG<stamp>_1.jpg if the first name is
	 * taken. Nothing is reserved, so the name is unique only at the moment it is checked.
	 */
	public static String makeFileName(String path, String title, String format) {
		long date = System.currentTimeMillis();
		String timeStr = DateFormat.format("yyyyMMddkkmmss", date).toString();
		String filename = path + title + timeStr + format;
		int i = 0;
		File file = new File(filename);
		while(file.exists()) {
			i++;
			filename = path + title + timeStr + "_" + i + format;
			file = new File(filename);
		}
		return filename;
	}

	public static void ownsleep(int millisecond) {
		try {
			Thread.sleep(millisecond);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Treats raw as one NV21 frame of width by height and compresses the whole frame at the given
	 * JPEG quality. It returns null if any exception occurs.
	 */
	public static byte[] rawData2JpegData(byte[] raw, int width, int height, int quality) {
		byte[] data = null;
		try {
			YuvImage image = new YuvImage(raw, ImageFormat.NV21, width, height, null);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			Rect rt = new Rect(0, 0, width, height);
			image.compressToJpeg(rt, quality, os);
			data = os.toByteArray();
			os.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return data;
	}

	public static boolean saveFile(String filePath, byte[] data, Context context) {
		boolean bRet = false;
		FileOutputStream outStream = null;
		// Returns true once the bytes are written and the stream is closed. The media scanner is
		// notified only after a successful write.
		if (filePath != null && data != null) {
			try {
				outStream = new FileOutputStream(filePath);
				outStream.write(data);
				outStream.close();
				bRet = true;
				new MediaScannerNotifier(context, filePath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bRet;
	}

	public static void setOrientation(Context context, int orientation) {
		if (context != null && context instanceof Activity) {
			((Activity) context).setRequestedOrientation(orientation);
		} else {
			LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "setOrientation parameters error.");
		}
	}

	public static void setOrientationBySensor(Context context) {
		// From API 9, FULL_SENSOR allows all four rotations, while older versions fall back to
		// SENSOR.
		int orientation = Build.VERSION.SDK_INT >= 9 ? 
				ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
				: ActivityInfo.SCREEN_ORIENTATION_SENSOR;
		setOrientation(context, orientation);
	}

	public static void startAnimation(Context context, ImageView imageView, int id) {
		// A resource id of 0 or a null view does nothing. setFillAfter keeps the view at the
		// animation's final frame.
		if (id != 0 && imageView != null) {
			Animation anim = AnimationUtils.loadAnimation(context, id);
			anim.setFillAfter(true);
			imageView.startAnimation(anim);
		}
	}

	public static void writeStringToFile(String filePath, String value) {
		LogUtils.LOG(Log.INFO, TAG + "writeStringToFile <----");
		try {
			File file = new File(filePath);
			// FileWriter without an append flag replaces any existing contents of the file.
			Writer writer = new BufferedWriter(new FileWriter(file));
			writer.write(value);
			writer.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		LogUtils.LOG(Log.INFO, TAG + "writeStringToFile ---->");
	}
}
