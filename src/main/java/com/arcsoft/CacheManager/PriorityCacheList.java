/*
 * Keeps cache records keyed by relative index in an access-ordered LinkedHashMap, and leaves the
 * creation, validation and release of each record to a DataInfoProvider. getDataInfo(index, every)
 * creates a missing record or replaces one the provider reports as stale, while setDataInfo stores
 * a record built elsewhere. Whenever the tracked count passes the maximum, the least recently
 * accessed entries are removed in batches, and the provider is told about each record that leaves.
 * Public methods lock on the map; the private helpers and removeDataInfo take no lock themselves
 * and run under the caller's lock.
 */
package com.arcsoft.CacheManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

// 此类负责将缓存信息进入一个优先级队列
// getDataInfo:得到现有指定Index下的缓存信息内容,如果不存在则创建之
// clear:清空所有缓存信息
// clear:清空指定的缓存信息
// remove:移除指定缓存信息
public class PriorityCacheList {

	// 负责缓存信息的增加、修改、删除的接口
	// addDataInfo：负责根据索引增加一个缓存信息的过程
	// isDataInfoAvailable：判断指定索引下的缓存信息是否可用
	// updateDataInfo：更新特定索引下的缓存信息接口
	// removeDataInfo：删除缓存信息接口
	public interface DataInfoProvider {
		/**
		 * Called with the data index passed as every to getDataInfo; a null return means nothing
		 * is stored.
		 */
		public DataInfo addDataInfo(int dataIndex);

		public boolean isDataInfoAvailable(int dataIndex, int key); // 判断此DataInfo
																	// 是否还可用

		public boolean updateDataInfo(DataInfo dataInfo, boolean isCompare); // 更新
																				// false
																				// 进行比较；
																				// true
																				// 无条件更新

		public boolean isDataInfoEmpty(DataInfo dataInfo);

		/**
		 * Called for each record that leaves the map through eviction, replacement or clear, and
		 * for records that setDataInfo rejects.
		 */
		public void removeDataInfo(DataInfo dataInfo);
	}

	static final String										TAG					= "PriorityCacheList";
	private LinkedHashMap<Integer, DataInfo>				mDataInfoMap 		= null;
	/**
	 * Number of entries tracked; it goes up on each add and down on each removal, and clear(int)
	 * resets it to the map size.
	 */
	private int												mCacheCount			= 0;
	private int												mMaxCacheCount		= 200;
	/**
	 * Number of eldest entries removed by one trim; the constructor derives it from maxSize and it
	 * is at most 50.
	 */
	private int 											mOnceRecycleCount	= 50;
	/**
	 * Lower bound for the maximum size; smaller requests are raised to it.
	 */
	private final int 										screenItemNum		= 20;
	private DataInfoProvider 								mDataInfoProvider 	= null;
	
	public PriorityCacheList(DataInfoProvider dataInfoProvider,int maxSize) {
		// The third argument true orders entries by access, so each get or put moves a key to the
		// end and the iteration head holds the least recently used keys. 300 is only the initial
		// capacity.
		mDataInfoMap = new LinkedHashMap<Integer, DataInfo>(300, 0.75f, true);
		// Trim batch examples: with maxSize 200, iValue clamps to 50 and the batch is 200 - 50 =
		// 150, capped to 50; with maxSize 25, iValue is raised to 10 and the batch is 15.
		int iValue = maxSize - screenItemNum;
		if (iValue > 50 ) {
			iValue = 50;
		}else if(iValue < 10){
			iValue = 10;
		}
		mOnceRecycleCount = maxSize - iValue;
		if (mOnceRecycleCount > 50) {
			mOnceRecycleCount = 50;
		}
		
		mMaxCacheCount = maxSize;	
		// Sizes of 20 or less become 20 with a batch of 10, so a trim triggered at 21 entries
		// still leaves 11.
		if (mMaxCacheCount <= screenItemNum) {
			mMaxCacheCount = screenItemNum;
			mOnceRecycleCount = 10;
		}
		
		mDataInfoProvider = dataInfoProvider;
	}

	/**
	 * Asks the provider to build a record for data index every and stores it under relativeIndex.
	 * Returns false when the provider is missing, an index is negative, or nothing was built.
	 */
	private boolean addDataInfo(int relativeIndex, int every) {
		boolean bRet = false;
		do {
			if (null == mDataInfoProvider || relativeIndex < 0 || every < 0) {
				break;
			}
				
			DataInfo dataInfo = mDataInfoProvider.addDataInfo(every);
			if (null == dataInfo) {
				break;
			}
			
			bRet = addDataInfo(relativeIndex, dataInfo);
		} while (false);
		return bRet;
	}

	/**
	 * Any record already at index is released and uncounted first, so the increment below keeps
	 * mCacheCount equal to the number of entries.
	 */
	private boolean addDataInfo(int index, DataInfo dataInfo) {
		boolean bRet = false;
		do {
			if (null == mDataInfoMap || index < 0 ) {
				break;
			}
			removeDataInfo(index);
			mDataInfoMap.put(index, dataInfo);
			++mCacheCount;
			bRet = true;
		} while (false);
		
		return bRet;
	}
	
	private void checkCacheSize() {
		do {
			if (null == mDataInfoMap || mCacheCount <= mMaxCacheCount) {		
				break;
			}
			
			// the map is access-ordered, so the first entries are the least recently used
			for ( int i = 0;i < mOnceRecycleCount; ++i) {
			
				// A fresh iterator is taken each pass because removeDataInfo changes the map,
				// which would invalidate an iterator kept across passes.
				Iterator<Map.Entry<Integer, DataInfo>> iter = mDataInfoMap.entrySet().iterator();
				if (null != iter && iter.hasNext()) {
					int every = iter.next().getKey();
					removeDataInfo(every);
				}			
			}
		} while (false);
	}

	/**
	 * Returns true when nothing needs replacing, including when no record exists. Otherwise it
	 * returns the provider's verdict, where false marks the record as stale.
	 */
	private boolean updateDataInfo(int relativeIndex, boolean isUpdate) {
		boolean bRet = true;
		
		do {
			if (null == mDataInfoMap || null == mDataInfoProvider) {
				bRet = true;
				break;
			}
			
			if (!mDataInfoMap.containsKey(relativeIndex)) {
				bRet = true;
				break;
			}
			
			DataInfo dataInfo = mDataInfoMap.get(relativeIndex);
			if (null == dataInfo) {
				bRet = true;
				break;
			}
			
			bRet = mDataInfoProvider.updateDataInfo(dataInfo, isUpdate);
		} while (false);
		
		return bRet;
	}

	/**
	 * Releases each record through the provider before emptying the map and zeroing the count.
	 */
	public void clear() {
		do {
			if (null == mDataInfoMap || null == mDataInfoProvider) {
				break;
			}
			synchronized (mDataInfoMap) {
				Iterator<Map.Entry<Integer, DataInfo>> iter = mDataInfoMap.entrySet().iterator();
				while (null != iter && iter.hasNext()) {
					Map.Entry<Integer, DataInfo> entry = (Map.Entry<Integer, DataInfo>) iter.next();
					mDataInfoProvider.removeDataInfo(entry.getValue());
				}
				mDataInfoMap.clear();
				mCacheCount = 0;
			}
		} while (false);
	}

	/**
	 * Removes each entry for which the provider's isDataInfoAvailable(key, dataIndex) returns
	 * true, and releases it. Removal goes through the iterator so the loop stays valid.
	 */
	public void clear(int dataIndex) {
		do {
			if (null == mDataInfoMap || null == mDataInfoProvider) {
				break;
			}
			
			synchronized (mDataInfoMap) {
				Iterator<Map.Entry<Integer, DataInfo>> iter = mDataInfoMap.entrySet().iterator();
				while (null != iter && iter.hasNext()) {
					Map.Entry<Integer, DataInfo> entry = iter.next();
					if (null == entry || !mDataInfoProvider.isDataInfoAvailable(entry.getKey(), dataIndex)) {
						continue;
					}
					
					mDataInfoProvider.removeDataInfo(entry.getValue());
					iter.remove();
					mCacheCount = mCacheCount - 1;
				}
				
				// Sets the count to the number of entries actually left.
				mCacheCount = mDataInfoMap.size();
			}
		} while (false);
	}

	/**
	 * Lookup only: never creates a record and returns null for a negative or absent index. The
	 * read still counts as an access and moves the key to the newest end.
	 */
	public DataInfo getDataInfo(int relativeIndex) {
		DataInfo dataInfo = null;
		if (relativeIndex >= 0 && null != mDataInfoMap) {
			synchronized (mDataInfoMap) {
				if (mDataInfoMap.containsKey(relativeIndex)) {
					dataInfo = mDataInfoMap.get(relativeIndex);
				}
			}
		}
		
		
		return dataInfo;
	}
	
	/**
	 * Example: if relativeIndex 5 is absent, the provider builds a record for every; if it is
	 * present but reported stale, it is replaced; then the map is trimmed. Returns null when an
	 * index is negative or the provider built nothing.
	 */
	public DataInfo getDataInfo(int relativeIndex, int every) {
		DataInfo dataInfo = null;
		do {
			if (relativeIndex < 0 || every < 0 || null == mDataInfoMap) {
				break;
			}
			
			synchronized (mDataInfoMap) {
				boolean	isUpdate	= false;
				if (!mDataInfoMap.containsKey(relativeIndex)) {
					addDataInfo(relativeIndex, every);
				}
				else {
					// Passing false makes the provider compare rather than force an update; a
					// false result means the record no longer matches.
					isUpdate = !updateDataInfo(relativeIndex, false);
					if (isUpdate) {
						removeDataInfo(relativeIndex);
						addDataInfo(relativeIndex, every);
					}
				}
				
				// The trim runs after the insert and removes fewer entries than the map holds, so
				// the entry just touched, now newest, survives.
				checkCacheSize();
				
				if (mDataInfoMap.containsKey(relativeIndex)) {
					dataInfo = mDataInfoMap.get(relativeIndex);
				}
				
			}
		} while (false);
		return dataInfo;
	}

	/**
	 * Releases the record through the provider before dropping it; an absent index changes
	 * nothing, including the count.
	 */
	protected void removeDataInfo(int index) {
		do {
			if (null == mDataInfoMap || null == mDataInfoProvider) {
				break;
			}
			DataInfo dataInfo = mDataInfoMap.get(index);
			if (null == dataInfo) {
				break;
			}
			
			mDataInfoProvider.removeDataInfo(dataInfo);
			mDataInfoMap.remove(index);
			--mCacheCount;
		} while (false);
	}

	/**
	 * dataInfo either ends up stored or is released through the provider. An existing non-empty
	 * record wins and the new one is released; an empty one is overwritten in place, and the count
	 * stays the same because the key was already counted.
	 */
	public boolean setDataInfo(int index, DataInfo dataInfo) {
		boolean	bRet	= false;
		do {
			if (index < 0 || null == mDataInfoMap) {
				if (null != dataInfo) {
					mDataInfoProvider.removeDataInfo(dataInfo);
				}
				bRet = false;
				break;
			}
			synchronized (mDataInfoMap) {
				if (mDataInfoMap.containsKey(index)) {
					DataInfo themDataInfo = mDataInfoMap.get(index);
					if (null != themDataInfo && null != mDataInfoProvider) {
						if (mDataInfoProvider.isDataInfoEmpty(themDataInfo)) {
							mDataInfoMap.put(index, dataInfo);
							bRet = true;
							// break leaves the do-while, and with it the synchronized block,
							// skipping the trim.
							break;
						}
	
						mDataInfoProvider.removeDataInfo(dataInfo);
						bRet = false;
						break;
					}
				}
				
				// Reached when no record exists at index, the stored value is null, or the
				// provider is missing, so this is an insert.
				bRet = addDataInfo(index, dataInfo);
				if (!bRet) {
					if (null != mDataInfoProvider) {
		                mDataInfoProvider.removeDataInfo(dataInfo);
					}
				}
				
				checkCacheSize();
			}	
		}while (false);
		return bRet;
	}

}
