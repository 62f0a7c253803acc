/*
 * Keeps an in-memory priority list of decoded thumbnail bitmaps keyed by file-list ID, sized from
 * the thumbnail dimensions and available memory, and drives a ThumbnailEngine that decodes them.
 * The manager hands itself to the PriorityCacheList as its DataInfoProvider; addDataInfo,
 * updateDataInfo and removeDataInfo create, refresh and free entries. The engine reports finished
 * work through notifyThumbnailEngine, which stores the bitmap, writes it to the file cache when
 * space allows, and forwards the state to the IThumbnailCacheListener. Reads and writes of the
 * list lock on the list itself. m_ObjSync is shared with the engine and guards teardown in
 * release.
 */
package com.arcsoft.CacheManager;

import android.content.Context;
import android.graphics.Bitmap;

import com.arcsoft.CacheManager.Utils.Utils;
import com.arcsoft.FileCache.ITotalFileCache;

public class ThumbnailCacheManager implements IThumbnailCacheManager,
		PriorityCacheList.DataInfoProvider, ThumbnailEngine.ThumbnailEngineListener {
	final static String TAG = "ThumbnailCacheManager";

	private PriorityCacheList mThumbnailInfoList = null;
	private IThumbnailCacheListener mCacheListener = null;
	private IFileListProvider mFileListProvider = null;
	private ThumbnailEngine mThumbnailEngine = null;
	/**
	 * Replaced in the constructor by a positive maxCacheSize argument, then capped by the
	 * memory-based estimate.
	 */
	private int mMaxCacheSize = 200; // default cache size
	public final int mScreenItemNum = 20; // Visible Items Num in screen in
											// runtime
	private int todoListSize = 50; // max size of the engine's to-do list
	private final int mMinCacheSize = 10;
	// synchronize object in threads
	public Object m_ObjSync = new Object();
	public ITotalFileCache mTotalFileCache = null;

	/* working directory to save thumbnail cache */
	private final String mSavePath = "/sdcard/pics/";
	/**
	 * Format handed to insertOrSetThumbnail for engine results; changed by
	 * setFileCacheCompressType.
	 */
	private Bitmap.CompressFormat mFileCacheFormat = Bitmap.CompressFormat.JPEG;
	/**
	 * Caps the available-memory figure used to estimate how many thumbnails fit.
	 */
	private static final long MaxMemSize = 120 * 1000000L;// upper bound of the
															// memory used to
															// size the cache
	public static final int MEDIAPLAYER_NO_MEMORY = 106;

	private ThumbnailCacheManager(Context context,
			IThumbnailCacheListener cacheListener,
			IFileListProvider fileListProvider, ITotalFileCache totalFileCache,
			int codecId, int width, int height, int maxCacheSize,
			boolean isBitmapConfigHigh) {
		final int nImageCount = width * height;
		final long nSysMemory = Utils.getAvailMemory(context);
		long nMaxCount;
		if (nSysMemory > MaxMemSize)
			nMaxCount = MaxMemSize;
		else
			nMaxCount = nSysMemory;
		int nSuggestCount = 0;
		// A zero width or height leaves the suggestion at 0, which then forces mMaxCacheSize to 0.
		if (nImageCount != 0) {
			// scale the memory down by pixels, then by 4 and by 6
			nSuggestCount = ((int) nMaxCount) / nImageCount;
			nSuggestCount = nSuggestCount / 4;
			nSuggestCount /= 6;
		}

		// Assign mMaxCacheSize, 
		// need get the cache size suggested bigger than mMinCacheSize
		if(maxCacheSize >= mMinCacheSize )
			mMaxCacheSize = maxCacheSize;
		else if(maxCacheSize > 0 && maxCacheSize < mMinCacheSize){
			// A caller value of 0 or less keeps the default of 200; values from 1 to 9 are raised
			// to 10.
			mMaxCacheSize = mMinCacheSize;
		}
		
		// The memory estimate wins when it is smaller: in the example, a requested 200 becomes 65.
		if (nSuggestCount < mMaxCacheSize) {
			mMaxCacheSize = nSuggestCount;
		}

		// keep the to-do list within the cache beyond one screen of items
		if (mMaxCacheSize - mScreenItemNum < todoListSize) {
			// Continuing the example, 65 - 20 = 45 replaces the default of 50; a cache smaller
			// than 20 gives a negative value, which is then set to 4.
			todoListSize = mMaxCacheSize - mScreenItemNum;
		}
		// can't be small than 0
		if (todoListSize < 0)
			todoListSize = 4;
		
		// The list is built with this manager as its DataInfoProvider and with mMaxCacheSize as
		// its size.
		mThumbnailInfoList = new PriorityCacheList(this, mMaxCacheSize);
		mCacheListener = cacheListener;
		mFileListProvider = fileListProvider;
		mTotalFileCache = totalFileCache;
		mThumbnailEngine = new ThumbnailEngine(mFileListProvider, this,
				mTotalFileCache, codecId, width, height, todoListSize,
				isBitmapConfigHigh, m_ObjSync);
	}

	public static IThumbnailCacheManager createNewInstance(Context context,
			IThumbnailCacheListener cacheListener,
			IFileListProvider fileListProvider, ITotalFileCache totalFileCache,
			int codecId, int width, int height, int maxCacheSize,
			boolean isBitmapConfigHigh) {
		return new ThumbnailCacheManager(context, cacheListener,
				fileListProvider, totalFileCache, codecId, width, height,
				maxCacheSize, isBitmapConfigHigh);
	}

	@Override
	public DataInfo addDataInfo(int index) {
		// Builds a fresh entry by asking the engine for the bitmap and the provider for the path;
		// either field stays null if that collaborator is missing.
		ThumbnailDataInfo tdi = new ThumbnailDataInfo();
		tdi.dataIndex = index;
		if (mThumbnailEngine != null) {
			tdi.thumbnail = mThumbnailEngine.getThumbnail(index);
		}
		if (mFileListProvider != null) {
			tdi.filePath = mFileListProvider.getFilePath(index);
		}
		return tdi;
	}

	@Override
	public void clearTodoList() {
		if (mThumbnailEngine != null)
			mThumbnailEngine.clearTodolist();
	}

	@Override
	public void clearTodoListandCache() {
		if (mThumbnailEngine != null)
			mThumbnailEngine.clearTodolist();
		if (mThumbnailInfoList != null) {
			// Locks the list so clearing does not interleave with lookups and inserts made from
			// other threads.
			synchronized (mThumbnailInfoList) {
				mThumbnailInfoList.clear();
			}
		}
	}

	@Override
	public void clearTodoListandCache(int maxIndex) {
		if (mThumbnailEngine != null)
			mThumbnailEngine.clearTodolist(maxIndex);
		if (mThumbnailInfoList != null) {
			synchronized (mThumbnailInfoList) {
				mThumbnailInfoList.clear(maxIndex);
			}
		}
	}

	@Override
	public String fileStringToFileCacheName(String filePath) {
		if (mCacheListener != null) {
			return mCacheListener.fileStringToFileCacheName(filePath);
		}
		return null;
	}

	@Override
	public Bitmap getThumbnail(int index) {
		Bitmap resutBitmap = null;
		if (mThumbnailInfoList != null && mFileListProvider != null) {
			synchronized (mThumbnailInfoList) {
				ThumbnailDataInfo tdi = (ThumbnailDataInfo) mThumbnailInfoList
						.getDataInfo(mFileListProvider.getID(index), index);
				// Returns null when the list or provider is gone, as after release, or when no
				// entry exists for the index's ID.
				if (tdi != null) {
					resutBitmap = tdi.thumbnail;
				}
			}
		}
		return resutBitmap;
	}

	@Override
	public boolean insertOrSetThumbnail(int index, Bitmap thumbnail,
			Bitmap.CompressFormat compressType, String filePath, boolean overWrite) {
		boolean bRes = false;
		if (mThumbnailInfoList == null) {
			return false;
		}
		if (index < 0) {
			return false;
		}
		if (mFileListProvider == null) {
			return false;
		}
		if (mThumbnailEngine != null) {
			String tmp = mSavePath;
			if (mTotalFileCache != null) {
				tmp = mTotalFileCache.getFileCachePath();
			}
			// Writes to the file cache only when Utils.GetFreeSpace reports more than 512000 for
			// the cache directory, using mSavePath if no ITotalFileCache is set.
			if (512 * 1000 < Utils.GetFreeSpace(tmp)) {
				mThumbnailEngine.fileCacheThumbnail(index, thumbnail,
						compressType, filePath);
			}
		}

		// With overWrite true, nothing is stored in memory and the method returns false after the
		// file-cache step.
		if (overWrite == false) {
			String cacheFilePath = null;
			if (mFileListProvider != null) {
				cacheFilePath = mFileListProvider.getFilePath(index);
			}
			// Rejects the bitmap when its path differs from the provider's current path for index,
			// so it is never stored under another file's ID.
			if (cacheFilePath == null || filePath == null
					|| (cacheFilePath.equals(filePath) == false))
				return false;

			if (mFileListProvider == null) {
				return false;
			}
			int tmpid = mFileListProvider.getID(index);
			// Negative IDs are rejected before anything is stored.
			if (tmpid < 0)
				return false;
			if (mThumbnailInfoList == null)
				return false;
			synchronized (mThumbnailInfoList) {
				// A null thumbnail, as delivered on a decode error, is stored as is under tmpid.
				ThumbnailDataInfo tdi = new ThumbnailDataInfo();
				tdi.dataIndex = index;
				tdi.thumbnail = thumbnail;
				if (false == mThumbnailInfoList.setDataInfo(tmpid, tdi)) {
					return true;
				}
				bRes = true;
			}
		}
		return bRes;
	}

	@Override
	public boolean isDataInfoAvailable(int index, int id) {
		if (mFileListProvider != null) {
			return mFileListProvider.isIndexOrIDAvailable(index, id, false);
		} else
			return false;
	}

	@Override
	public boolean isDataInfoEmpty(DataInfo mDataInfo) {
		ThumbnailDataInfo tdi = (ThumbnailDataInfo) mDataInfo;
		if (tdi == null) {
			return true;
		}
		if (tdi.thumbnail == null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isDecoding() {
		if (mThumbnailEngine != null)
			return mThumbnailEngine.isThreadRunning();
		else
			return false;
	}

	@Override
	public int isThumbnailExist(int index) {
		// Returns 1 when a non-null bitmap is in memory, otherwise the engine's isThumbExist
		// result, and 0 when any collaborator is missing.
		int result = 0; // 0 if not exist
		if (mThumbnailInfoList == null) {
			return 0;
		}
		if (mFileListProvider == null) {
			return 0;
		}
		if (mThumbnailEngine == null) {
			return 0;
		}
		ThumbnailDataInfo tDataInfo = (ThumbnailDataInfo) mThumbnailInfoList
				.getDataInfo(mFileListProvider.getID(index));
		boolean bIsInMemory = false;
		if (tDataInfo != null) {
			if (tDataInfo.thumbnail != null) {
				bIsInMemory = true;
			}
		}

		if (bIsInMemory) {
			result = 1;
		} else {
			result = mThumbnailEngine.isThumbExist(index);
		}
		return result;
	}

	public void notify(int notifyType, int curFinishedIndex, boolean success) {
		if (mCacheListener != null) {
			mCacheListener.notifyCacheState(notifyType, curFinishedIndex,
					success);
		}
	}

	@Override
	public void notifyThumbnailEngine(int aiThumbnailEngineState, int index,
			Bitmap thumbnail, String filename) {
		boolean needInsertOrSet = false; // insertOrSetThumbnail() is
											// success. if is, don't
											// need recycle thumbnail.
		if (((ThumbnailEngine.THUMBNAIL_CACHE_MSG_DECODE_ERROR == aiThumbnailEngineState) && thumbnail == null)
				|| (ThumbnailEngine.THUMBNAIL_CACHE_MSG_READY == aiThumbnailEngineState && thumbnail != null)) {
			// Only a decode error without a bitmap, or a ready message with one, is stored; other
			// states are just forwarded to the listener.
			needInsertOrSet = insertOrSetThumbnail(index, thumbnail,
					this.mFileCacheFormat, filename, false);
		}
		// The success flag sent to the listener reflects only whether a bitmap came back.
		if (thumbnail != null) {
			notify(aiThumbnailEngineState, index, true);
		} else {
			notify(aiThumbnailEngineState, index, false);
		}
		// A bitmap the cache did not accept is recycled here because nothing else keeps it, for
		// example after a path mismatch.
		if (false == needInsertOrSet) {
			if (thumbnail != null)
				if (thumbnail.isRecycled() == false)
					thumbnail.recycle();
		}
	}

	/*
	 * register codec to ThumbnailEngine
	 */
	@Override
	public void registerCodec(IThumbnailCodec aCodec) {
		if (this.mThumbnailEngine != null)
			mThumbnailEngine.register(aCodec);
	}

	@Override
	public void release() {

		// The engine is stopped first, then the provider and list are dropped under the shared
		// lock, and only then is the engine released.
		if (mThumbnailEngine != null) {
			mThumbnailEngine.stop();
		}

		synchronized (this.m_ObjSync) {
			mFileListProvider = null;
			if (mThumbnailInfoList != null) {
				synchronized (mThumbnailInfoList) {
					mThumbnailInfoList.clear();
					mThumbnailInfoList = null;
				}
			}
		}
		this.m_ObjSync = null;

		if (mThumbnailEngine != null) {
			mThumbnailEngine.releaseObj();
			mThumbnailEngine.release();
			mThumbnailEngine = null;
		}
	}

	@Override
	public void removeDataInfo(int dataIndex) {
		if (mThumbnailInfoList != null) {
			ThumbnailDataInfo thumbnailDataInfo = (ThumbnailDataInfo) mThumbnailInfoList
					.getDataInfo(dataIndex);
			if (thumbnailDataInfo != null
					&& thumbnailDataInfo.thumbnail != null) {
				// Frees the bitmap but leaves the entry in the list, so updateDataInfo on that
				// entry would decode again.
				thumbnailDataInfo.thumbnail.recycle();
				thumbnailDataInfo.thumbnail = null;
			}
		}
	}

	@Override
	public void removeDataInfo(DataInfo dataInfo) {
		ThumbnailDataInfo tdi = (ThumbnailDataInfo) dataInfo;
		if (tdi != null) {
			if (tdi.thumbnail != null) {
				tdi.thumbnail.recycle();
				tdi.thumbnail = null;
			}
		}
	}

	/*
	 * remove thumbnail cache from memcache
	 */
	@Override
	public void removeThumbnail(int index) {
		if (mThumbnailInfoList == null) {
			return;
		}
		if (index < 0) {
			return;
		}
		if (mFileListProvider == null) {
			return;
		}
		synchronized (mThumbnailInfoList) {
			// Unlike removeDataInfo, this drops the whole entry from the list, looked up by the
			// index's ID.
			mThumbnailInfoList.removeDataInfo(mFileListProvider.getID(index));
		}
	}
	
	/*
	 * set asynchronism status to ThumbnailEngine
	 */
	@Override
	public void setAsynchronism(boolean bThreadAsynchronism) {
		if (mThumbnailEngine != null)
			mThumbnailEngine.setAsynchronism(bThreadAsynchronism);
	}

	@Override
	public void setFileCacheCompressType(Bitmap.CompressFormat format) {
		mFileCacheFormat = format;
	}

	@Override
	public void setThumbnailCacheListener(IThumbnailCacheListener listener) {
		mCacheListener = listener;
	}

	@Override
	public void startDecoding() {
		if (mThumbnailEngine != null)
			mThumbnailEngine.start();
	}

	@Override
	public void stopDecoding() {
		if (mThumbnailEngine != null)
			mThumbnailEngine.stop();
	}

	/*
	 * unregister Codec from ThumbnailEngine
	 */
	@Override
	public void unregisterCodec(IThumbnailCodec aCodec) {
		if (this.mThumbnailEngine != null)
			mThumbnailEngine.unregister(aCodec);
	}

	@Override
	public boolean updateDataInfo(DataInfo mDataInfo, boolean forceUpdate) {
		boolean reDecodeFlag = false; // whether re-decode thumbnail
		boolean bRes = true;
		ThumbnailDataInfo tdi = (ThumbnailDataInfo) mDataInfo;
		if (tdi != null && mFileListProvider != null) {
			// Without forceUpdate, an entry that already has a bitmap is left unchanged and true
			// is returned.
			if ((!forceUpdate) && (tdi.thumbnail != null)) {
				return bRes;
			} else {
				if (tdi.filePath != mFileListProvider.getFilePath(mDataInfo.dataIndex)) {
					return false;
				}
				// Re-decodes when forced, when the bitmap is missing, or when it has been
				// recycled; the engine's result replaces the field even if it is null.
				if (forceUpdate || (tdi.thumbnail == null)
						|| tdi.thumbnail.isRecycled()) {
					reDecodeFlag = true;
				}
				if (reDecodeFlag && (mThumbnailEngine != null)) {
					tdi.thumbnail = mThumbnailEngine
							.getThumbnail(tdi.dataIndex);
				}
			}
		}
		// True on every path except the early false return in the path check.
		return bRes;
	}
}
