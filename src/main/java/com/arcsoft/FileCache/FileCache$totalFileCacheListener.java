package com.arcsoft.FileCache;

import java.util.List;

/**
 * Per-instance bookkeeping used by FileCache; every call passes the folderIndex and instanceSign
 * taken in init.
 */
public interface FileCache$totalFileCacheListener {
	
	public void removeInstance(int instanceIndex, int instanceSign);
	
	/**
	 * nowItem is the visit period 0, 1 or 2 whose total is requested.
	 */
	public int getInstanceTotalVisitNumber(int instanceIndex,int instanceSign, int nowItem);
	
	public void updateInstanceTotalVisitNumber(int instanceIndex, int instanceSign, int nowItem);
	
	public void updateCacheFileThumbnailCount(int instanceIndex, int instanceSign, int oneCacheFileIndex, int FileCacheNum);
	
	public void updateCacheFileNum(int instanceIndex,int instanceSign, int mFileCacheNum);
	
	public void updateCacheFileFullStatus(int instanceIndex, int instanceSign, int oneCacheFileIndex, boolean isFull);
	
	public void updateCacheFileOrder(int instanceIndex,int instanceSign, List<Integer> order);
	
	public void updatecacheFileOrderAfterTraversal(int instanceIndex,int instanceSign, List<Integer> order);
	
	public int getCacheFileThumbnailCount(int instanceIndex, int instanceSign, int oneCacheFileIndex);
	
	public void updateCacheFileSize(int instanceIndex,int instanceSign, int oneCacheFileIndex, long size);
	
	public boolean getCacheFileFullStatus(int instanceIndex,int instanceSign, int oneCacheFileIndex);
	
	public void addCacheFileStatus(int instanceIndex,int instanceSign, int oneCacheFileIndex);
	
	/**
	 * utilityRate is the share of records in that file that are emptied or scored below 0.2.
	 */
	public void updatesSingleFileUtilityRate(int instanceIndex, int instanceSign, int cacheFileIndex, float utilityRate);
	
	public void removeCacheFileInInstance(int instanceIndex,int instanceSign, int filecacheindex);
	
	/**
	 * Called after all usage counts have shifted back one period.
	 */
	public void deleteFirstItemInVisitNumber(int instanceIndex,int instanceSign);
	
	public int getThumbnailCacheCount(int instanceIndex, int instanceSign, int cacheFileIndex);
	
}
