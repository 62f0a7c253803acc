/*
 * Static helpers for storage, memory and bitmap work: free space on the volume that holds a path,
 * framing a bitmap, checking that a file exists, reading available system memory, and writing a
 * compressed bitmap to a file. The methods share no state. Those that check their input return 0,
 * null or false, or do nothing, when given null.
 */
package com.arcsoft.CacheManager.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
	/**
	 * 500 * 1024 = 512000 bytes.
	 */
	public static final long VP_SAVE_MIN_SPACE = 500 * 1024; 
	/**
	 * Cuts the path back to its last '/' so that StatFs gets a directory, then multiplies block
	 * size by available block count. For example, "/sdcard/DCIM/a.jpg" is queried as
	 * "/sdcard/DCIM/". It returns 0 on null or empty input, or when StatFs cannot be created.
	 */
	public static long GetFreeSpace(String strPath) 
	{
		long lFreeSpace = 0;
		
		if (strPath == null || strPath.length() <= 0)
		{
			return lFreeSpace;
		}
        
        // A path with no '/', or whose only '/' is the first character (such as "/a.jpg"), gives 0
        // without querying the volume.
        if (strPath.lastIndexOf('/') <= 0
            || strPath.lastIndexOf('/') >= strPath.length()
            || strPath.length() == 0)
        {
            return lFreeSpace;
        }
                
        // The trailing '/' is kept.
        strPath = strPath.substring(0, strPath.lastIndexOf('/') + 1);
  
        StatFs stat;
        try {
        	stat = new StatFs(strPath);
        } catch (Exception e) {
        	Log.e("Utils", "StatFs create error");
        	return lFreeSpace;
        }
        
        long lBlockSize = stat.getBlockSize();
        long lBlockCount = stat.getAvailableBlocks();
        // Both values are already long here, so a large volume cannot overflow int arithmetic.
        lFreeSpace = lBlockSize * lBlockCount;
        
		return lFreeSpace;
	}
 
    /** Draws black and white bands at the top and bottom and white bands at the sides; the source is recycled. */
    public static Bitmap addFrame(Bitmap sourceBmp) {
		if (sourceBmp == null) {
			return null;
		}

		// Bitmaps narrower than 256 px get 1 px bands; wider ones get 2 px of black and then 3 px
		// of white.
		int frameSize = 3;
		int borderSize = 2;
		final int width = sourceBmp.getWidth();
		final int height = sourceBmp.getHeight();
		if (256 > width) {
			borderSize = 1;
			frameSize = 1;
		}
		// The mutable ARGB_8888 copy is needed for setPixel. The source is recycled at once, so
		// the caller must not touch it again, even when null is returned.
		Bitmap frameBmp = sourceBmp.copy(Bitmap.Config.ARGB_8888, true);
		sourceBmp.recycle();

		// A bitmap shorter than border plus frame cannot hold the bands and yields null.
		if ((frameBmp == null) || (borderSize + frameSize) > height) {
			return null;
		}

		// With height 100, border 2 and frame 3: rows 0–1 and 98–99 turn black, and rows 2–4 and
		// 95–97 turn white.
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < borderSize; y++) {
				frameBmp.setPixel(x, y, 0xFF000000);
			}

			for (int y = borderSize; y < borderSize + frameSize; y++) {
				frameBmp.setPixel(x, y, 0xFFFFFFFF);
			}

			for (int y = height - 1; y > (height - 1 - borderSize); y--) {
				frameBmp.setPixel(x, y, 0xFF000000);
			}

			for (int y = height - 1 - borderSize; y > (height - 1 - borderSize - frameSize); y--) {
				frameBmp.setPixel(x, y, 0xFFFFFFFF);
			}
		}

		// Continuing that example, rows 5–94 get white columns 0–2 and width-3 to width-1, between
		// the top and bottom bands.
		for (int y = frameSize + borderSize; y < height - frameSize - borderSize; y++) {
			for (int x = 0; x < frameSize; x++) {
				frameBmp.setPixel(x, y, 0xFFFFFFFF);
			}

			for (int x = width - frameSize; x < width; x++) {
				frameBmp.setPixel(x, y, 0xFFFFFFFF);
			}
		}

		return frameBmp;
	}
    
	/**
	 * A directory at the path gives false; only an existing regular file counts.
	 */
	public static boolean fileExist(String strFilePath)
	{
		boolean bExist = false;
		
		if (strFilePath == null)
		{
			return bExist;
		}
		
		File file = new File(strFilePath);
		if (file.exists() && file.isFile())
		{
			bExist = true;
		}
		
		return bExist;
	}
   
    /**
     * Returns ActivityManager.MemoryInfo.availMem, in bytes. The context must be non-null.
     */
    public static long getAvailMemory(Context context) {
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    	am.getMemoryInfo(mi);
    	return mi.availMem;
    }
    
    /**
     * Failures are printed, not thrown, so the caller cannot tell whether the file was written.
     * createNewFile leaves an existing file in place, and the stream then truncates it.
     */
    public static void saveBitmap(Bitmap source, String strFile, Bitmap.CompressFormat cmpFormat, int iQuality)
	{
		if(strFile == null || source == null )
		{
			return;
		}
	
		File fileCopy = null;
		FileOutputStream outFile = null;
		
		try {
			fileCopy = new File(strFile);
			fileCopy.createNewFile();
			outFile = new FileOutputStream(fileCopy);
			source.compress(cmpFormat, iQuality, outFile);
			
			outFile.flush();
			outFile.close();
			// Clearing the reference stops the finally block from closing the stream a second
			// time.
			outFile = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try {
				if (outFile != null)
				{
					outFile.close();
				}
			}catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}
}
