/*
 * Builds file paths for captured, temporary and published JPEG images. When external storage is
 * mounted, each method uses a folder under it named by the string resource prj_dir, creating that
 * folder if absent. It then appends a fixed or timestamped file name. Without mounted external
 * storage, the temp and published names fall back to the app's private files directory, while
 * getCapturedFileName returns null.
 */
package arcsoft.android.workshopnew;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	public static final String CAPTURED_FILE = "pe_captured.jpg";
	public static final String TEMP_FILE = "pe_temp.jpg";
	public static final String TEMP_SRC_FILE = "pe_src.jpg";
	public static final String PUBLISHED_FILE = "published" ;

	public static String getCapturedFileName(Context context) {
		String ret = null;
		File path = null;
		// if exist, use external storage path
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// Create folder if necessary
			path = new File(Environment.getExternalStorageDirectory(), context
					.getResources()
					.getString(
							getResId(context, "prj_dir",
									          "string")));
			if (path != null) {
				if (!path.exists()) {
					path.mkdir();
				}
			}
		}

		// path stays null only when external storage is not mounted, and that is the only case
		// that yields a null result.
		ret = null;
		if (path != null)
			ret = new File(path, CAPTURED_FILE).getPath();

		return ret;
	}
	
	public static String getPublishedFileName(Context context){
		
		File path = null ;
		
	    if ( !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
	    	
	    	path = context.getFilesDir();
		} else {
			
		    path = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(getResId(context, "prj_dir", "string"))) ;
			if (path != null)
			{
				if (!path.exists())
					path.mkdir();
			}
		}

		// The pattern yields a 14-digit local timestamp, so names read yourmall_published_
		// followed by those digits and .jpg. Two calls within the same second produce the same
		// name.
		SimpleDateFormat   formatter = new SimpleDateFormat  ("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
		String time = formatter.format(curDate).toString();
		return new File(path, "yourmall_"+PUBLISHED_FILE + "_" +time + ".jpg").getPath() ;
	}
	
	public static int getResId(Context context, String name, String type){
		// getIdentifier returns 0 when no resource of that name and type exists in the app's
		// package. Passing 0 to getString then throws Resources.NotFoundException.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String getTempFileName(Context context) {
		String ret = null;
		File path = null;
		// if exist, use external storage path
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			path = new File(Environment.getExternalStorageDirectory(), context
					.getResources()
					.getString(
							getResId(context, "prj_dir",
									          "string")));
			if (path != null) {
				if (!path.exists()) {
					path.mkdir();

				}

			}
		} else {
			// Falls back to internal storage here, unlike getCapturedFileName, which has no
			// fallback.
			path = context.getFilesDir();
		}
		ret = null;
		if (path != null)
			ret = new File(path, TEMP_FILE).getPath();

		return ret;
	}

	/**
	 * Chooses the folder the same way as getTempFileName and differs only in the file name.
	 */
	public static String getTempSrcFileName(Context context) {
		String ret = null;
		File path = null;
		// if exist, use external storage path
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			path = new File(Environment.getExternalStorageDirectory(), context
					.getResources()
					.getString(
							getResId(context, "prj_dir",
									          "string")));
			if (path != null) {
				if (!path.exists()) {
					path.mkdir();

				}

			}
		} else {
			path = context.getFilesDir();
		}
		ret = null;
		if (path != null)
			ret = new File(path, TEMP_SRC_FILE).getPath();

		return ret;
	}

}
