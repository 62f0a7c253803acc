/*
 * Mutable record for one registered cache instance: its sign, folder, file counts, size limits,
 * utility figures, visit counters, and a map from cache-file index to FileCacheStatus. The
 * constructor zeroes every scalar and creates the visit array, the status map and the order list,
 * so none of them starts as null.
 */
package com.arcsoft.FileCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FirstMappingDataItem {
	public int instanceSign;
	public int folderIndex;
	public int cacheFileNum;
	public long instanceMaxSize;
	public long instanceCacheFilesSize;
	public int instanceCacheFileMaxNum;
	public List<Integer> cacheFileUtilityRateOrder;
	public float utilityRate;
	public int instanceVisitItem;
	public int instanceTotalMaxVisitNumber;
	public int[] instanceTotalVisitNumber;
	// key: index of cache file, value: cache file status class
	public HashMap<Integer, FileCacheStatus> fileCacheStatusInfo;

	public FirstMappingDataItem ()
	{
		instanceSign = 0;
		folderIndex = 0;
		cacheFileNum = 0;
		instanceMaxSize = 0;
		instanceCacheFilesSize = 0;
		instanceCacheFileMaxNum = 0;
		cacheFileUtilityRateOrder = null;
		utilityRate = 0;
		instanceVisitItem = 0;
		instanceTotalMaxVisitNumber = 0;
		// Holds exactly three visit counters, matching the three usage counters in
		// SecMappingDataItem.
		instanceTotalVisitNumber = new int[3];
		fileCacheStatusInfo = null;
		fileCacheStatusInfo = new HashMap<Integer, FileCacheStatus> ();
		cacheFileUtilityRateOrder = new ArrayList<Integer> ();
	}
}
