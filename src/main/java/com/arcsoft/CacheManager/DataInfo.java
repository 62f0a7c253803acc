/*
 * Minimal cache record holding a data index, which is -1 until assigned.
 */
package com.arcsoft.CacheManager;

// 缓存信息
// dataIndex：为数据在资源库中的索引
public class DataInfo {
	public int					dataIndex;

	public DataInfo() {
		super();

		this.dataIndex = -1;
	}
}
