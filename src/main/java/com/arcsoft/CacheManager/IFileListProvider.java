/*
 * Declares what the cache reads from the file list: its current size, the ID at a relative index,
 * checks that an index or a former ID is still valid or needs updating, and file paths.
 */
package com.arcsoft.CacheManager;

// 文件列表提供类接口，一般由上层的主要类来维护，此接口的实现类将被ThumbnailCache 来调用，以当前文件列表与索引的关系
// getCount: 	提供文件当前个数
// getID:		提供指定关系中文件ID
// getFilePath:	根据关系与index返回对应文件路径 
public interface IFileListProvider {
	public int getCount();
	public int getID(int relativeIndex); 
	public boolean isIndexAvailable(int relativeIndex);
	public boolean isIndexOrIDAvailable(int relativeIndex,int formerID, boolean needUpdate); 
	public boolean isFileNeedUpdate(int fileIndex);
	public String getFilePath(int fileIndex);
}
