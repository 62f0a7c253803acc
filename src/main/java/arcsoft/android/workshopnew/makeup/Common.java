package arcsoft.android.workshopnew.makeup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;

import java.io.File;
import java.util.Random;

public class Common {
		/** Target image for mkshow mode */
		public final static String EXTRA_FILE_NAME = "filename";
		/** Flag used to distinct the user is from the gallery */
		public final static String EXTRA_IS_FROM_GALLERY = "is_from_gallery";
		/** Flag used to distinct the user is from the front camera */
		public final static String EXTRA_IS_FRONT_CAMERA = "is_front_camera";
		/** Flag used to distinct the target is sample image */
		public final static String EXTRA_IS_SAMPLE = "is_sample";
		/** Flag used to reselect the target in makeup edit */
		public final static String EXTRA_RESELECT = "reselect";
		/** outline points of the target in the makeup edit */
		public final static String EXTRA_OUTLINE_POINTS = "points";
		/** is self portrait flag of the target in the makeup edit */
		public final static String EXTRA_IS_SELF_PORTRAIT = "is_self_portrait";
		/** select face id of the target in makeup edit*/
		public final static String EXTRA_SELECT_FACEID = "faceid";
		/** select sample id to replace in makeup edit*/
		public final static String EXTRA_SAMPLE_ID = "sample_id";
		
		/** Max photo width */
		public final static int MAX_PHOTO_WIDTH = 4000;
		/** Max photo height */
		public final static int MAX_PHOTO_HEIGHT = 4000;

		/** The path of the SDCARD directory */
		public final static String SDCARD_DIR = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		/** The path of the directory for stored result image */
		public final static String SAVE_DIR = new File(SDCARD_DIR, "show").getPath();
		/** The path of the directory for cache files */
		public final static String CACHE_DIR = new File(SDCARD_DIR, ".mk_cache").getPath();
		/** The path of the directory for style cache files */
		public final static String STYLE_CACHE_DIR = new File(CACHE_DIR, "styles").getPath();
		
		/**
		 * clear styles cache
		 */
		public static void clearStylesCache() {
			// Runs on a background thread so the caller returns at once; the cache may still be
			// partly present when this method returns.
			Thread thread = new Thread() {
				@Override
				public void run() {
					deleteFolderFiles(new File(STYLE_CACHE_DIR));
				}
			};
			thread.start();
		}
		
		/**
		 * Delete the files under the folder
		 * @param folder the folder to empty
		 */
		public static void deleteFolderFiles(File folder) {
			// Nothing happens for null, missing or non-directory input. The folder itself is kept;
			// only its contents are removed.
			if (folder == null || !folder.exists() || !folder.isDirectory()) {
				return;
			}
			
			File[] files = folder.listFiles();
			// listFiles() returns null on an I/O error, which is treated like an empty folder.
			if (files == null) {
				return;
			}
			
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					// Children are emptied first because File.delete() fails on a non-empty
					// directory. Failed deletes are ignored.
					deleteFolderFiles(files[i]);
					files[i].delete();
				} else {
					files[i].delete(); 
				}
			}
		}
		
		/**
		 * Generate a random number string
		 * @param length length of the string
		 * @return the random digit string
		 */
		public static String genRandomNum(int length) {
			int num;
			int start = 0;
			int end = 9;

			/*
			 * It's used as a charpool to get a number from random
			 * as one character of the output
			 */
			final char[] strCharPool = { //
					'0', '1', '2', '3', '4', '5',//
					'6', '7', '8', '9' };
			final int poolLength = strCharPool.length;
			
			StringBuffer numStrBuffer = new StringBuffer("");
			Random random = new Random();
			
			// Clamping keeps start and end inside the pool. With the pool of 10 both stay 0..9, so
			// every draw from nextInt(10) is accepted. A length of zero or less gives "".
			end = Math.min(end, poolLength - 1);
			start = Math.max(start, end - poolLength + 1);
			
			for (int i = 0; i < length;) {
				num = random.nextInt(poolLength);
				num = Math.abs(num);
				if (num >= start && num < end + 1) {
					numStrBuffer.append(strCharPool[num]);
					i++;
				}
			}

			return numStrBuffer.toString();
		}
		
		/**
		 * Generate a device id for this application
		 * @param context
		 * @return the device id
		 */
        public static String getDeviceId(Context context) {
        	String deviceId = null;
        	// deviceId is null here, so every call returns a new random 16-digit string, not a
        	// stable id.
        	return deviceId != null && deviceId.length() != 0  ? deviceId.replaceAll(":", "_") : genRandomNum(16);
        }
        
        /**
		 * get a bitmap scale by adjust the size
		 * 
		 * @param orgBitmap
		 *            the input bitmap
		 * @param aimWidth
		 *            the output width
		 * @param aimHeight
		 *            the output height
		 * @return the scalled bitmap
		 */
        public static Bitmap getFitOutBitmap(Bitmap orgBitmap, int aimWidth,
    			int aimHeight) {
    		if (orgBitmap == null || aimWidth <= 0 || aimHeight <= 0)
    			return null;
    		
    		Bitmap scaleBitmap = null;
    		
    		int orgWidth = orgBitmap.getWidth();
    		int orgHeight = orgBitmap.getHeight();
    		
    		// Same size returns the input bitmap itself, so recycling the result also recycles the
    		// input.
    		if (orgWidth - aimWidth == 0 && orgHeight - aimHeight == 0)
    			return orgBitmap;
    		
    		Paint drawPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    		try {
    			// Returns null on OutOfMemoryError, as it does for null input or non-positive
    			// sizes.
    			scaleBitmap = Bitmap.createBitmap(aimWidth, aimHeight,
    					Bitmap.Config.ARGB_8888);
    		} catch (OutOfMemoryError e) {
    			e.printStackTrace();
    			return null;
    		}
    		
    		Canvas canvas = new Canvas(scaleBitmap);
    		Rect orgRect = new Rect();
    		Rect aimRect = new Rect();
    		
    		float orgXScale, orgYScale;
    		orgXScale = orgYScale = 0.f;

    		// Cross-multiplying compares aspect ratios without division. The wider side is trimmed
    		// equally on both ends, giving a center crop. Example: 400x200 to 100x100 gives xScale
    		// 0.5, xSize 400 - 200 = 200, left 100, so source (100,0,300,200) fills the target.
    		if (orgWidth * aimHeight > aimWidth * orgHeight) {
    			// adjust the x scale value for the fit effect
    			float xScale = aimHeight / (float) orgHeight;
    			float xSize = orgWidth - aimWidth / xScale;
    			orgXScale = xSize * 0.5f;
    		} else {
    			// adjust the y scale value for the fit effect
    			float yScale = aimWidth / (float) orgWidth;
    			float ySize = orgHeight - aimHeight / yScale;
    			orgYScale = ySize * 0.5f;
    		}

    		int left = (int) (orgXScale + 0.5f);
    		int top = (int) (orgYScale + 0.5f);
    		orgRect.set(left, top, orgWidth - left, orgHeight - top);
    		aimRect.set(0, 0, aimWidth, aimHeight);
    		canvas.drawBitmap(orgBitmap, orgRect, aimRect, drawPaint);

    		return scaleBitmap;
    	}
}
