/*
 * Declares the thumbnail cache operations, keyed by a file's relative index in the list. Callers
 * can fetch, insert, remove and query thumbnails, and drop pending work with or without the cached
 * data. They can also choose the file-cache compression format, switch asynchronous mode, register
 * codecs and a listener, and start, stop or release decoding.
 */
package com.arcsoft.CacheManager;

import android.graphics.Bitmap;

public interface IThumbnailCacheManager {
	public Bitmap getThumbnail(int relativeIndex);
	public	boolean		insertOrSetThumbnail(int relativeIndex, Bitmap thumbnailBitmap,
			Bitmap.CompressFormat outFormat,String FileCacheName,boolean hasMakeSure);
	
	public void removeThumbnail(int relativeIndex);
	public void removeDataInfo(int dataIndex);
	
	public void clearTodoList();
	
	public void clearTodoListandCache();
	
	/**
	 * 获取relativeIndex在缓存列表时候存在
	 * @param relativeIndex 文件在列表中的ID
	 * @return -1：为不存在  0：有bitmap对象  1：有cache文件
	 * */
	public int		isThumbnailExist(int relativeIndex);
	
	public void clearTodoListandCache(int currentIndex);
	
	public void setFileCacheCompressType(Bitmap.CompressFormat compressFormat);
	
	public void setAsynchronism(boolean asyn);
	
	public void setThumbnailCacheListener(IThumbnailCacheListener listener);
	
	public void registerCodec(IThumbnailCodec codec);
	
	public void unregisterCodec(IThumbnailCodec codec);
	
	public void startDecoding();
	public void stopDecoding();
	public boolean isDecoding();
	
	public void release();
	
}
