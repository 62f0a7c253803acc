/*
 * Contract for a bitmap cache on disk, split by integer key. Use is bracketed by init and release,
 * and each key is registered with a maximum size. Bitmaps are then saved, checked, read and
 * removed by key and file name, under a settable cache directory.
 */
package com.arcsoft.FileCache;

import android.graphics.Bitmap;

public interface ITotalFileCache {
    public void init();
    public void release();
	public void registerFileCache(int key, long maxSize);
	public void unregisterFileCache(int key);
	public void setFileCachePath(String path);
	public String getFileCachePath();
	public int thumbnailExist(int key, String thumbnailFileName);
	public Bitmap getBitmapFromFileCache(int key, String thumbnailFileName);
	public boolean removeBitmapFromFileCache(int key, String thumbnailFileName);
	public void saveBitmapToFileCache(int key, Bitmap source, String fileName, Bitmap.CompressFormat format, int quality);
}
