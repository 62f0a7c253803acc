/*
 * Mutable status of one cache file: its size, utility rate, thumbnail count and full flag, all
 * starting at zero or false.
 */
package com.arcsoft.FileCache;

public class FileCacheStatus {
	public long	fileSize;
	public float    singleFileUtilityRate;
	public int      thumbnailCacheCount;
	public boolean  isFull;
	
	public FileCacheStatus ()
	{
		fileSize = 0;
		singleFileUtilityRate = 0.0f;
		thumbnailCacheCount = 0;
		isFull = false;
	}
}
