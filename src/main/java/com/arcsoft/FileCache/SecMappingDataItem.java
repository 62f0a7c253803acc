/*
 * Mutable record that locates one cached entry: its storage file, its position and size, its
 * address, three usage counters and a delete status, all zeroed on construction.
 */
package com.arcsoft.FileCache;

public class SecMappingDataItem {
	public int storageFileIndex;
	public int posInMappingFile;
	public int singleCacheFileSize;
	public long storageAddress;
	public int[] usageCount; 	
	public int deleteStatus;
	
	public SecMappingDataItem ()
	{
		storageFileIndex = 0;
		posInMappingFile = 0;
		singleCacheFileSize = 0;
		storageAddress = 0;
		deleteStatus = 0;
		usageCount = new int[3];
	}
}
