package com.arcsoft.CacheManager;

// 缓存管理类所发出消息的接收类
// fileStringToFileCacheName: 	当某些图像需要缓存至文件时，将返回调用此函数，主要为了确定缓存文件名
// notifyCacheState:			当某张图片经过解码后，此函数将被回调
public interface IThumbnailCacheListener {
	public String fileStringToFileCacheName(String fileString);
	
	/**
	 * notifyCacheState
	 * @param dataIndex 缓存信息在缓存管理类中ID
	 * @param relativeIndex	此缓存信息在文件列表中的索引，如果为-1表示已过期，new 里面无法获得相同的对象
	 */
	public void notifyCacheState(int dataIndex, int relativeIndex, boolean Isfilecache);
}
