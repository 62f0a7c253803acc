/*
 * Keeps a persistent index of up to nine per-instance thumbnail cache folders under one root
 * directory. The index lives in a binary map file, firstMappingFile.map, read and written through
 * one RandomAccessFile. The file has a 16-byte header (folder limit at 0, folder count at 4,
 * startup sequence at 8), then one 400-byte record per folder index at (folderIndex - 1) * 400 +
 * 16, each holding instance fields up to byte 56 and 30-byte per-image slots from byte 60. The
 * constructor loads the header and records into mInstanceStatusList and mInstanceSequence; callers
 * then register one FileCache per instance sign, each built with this object as its listener, and
 * the update and remove methods write each change to both memory and the file. Folder order and
 * cache file order are lists of digits 1 to 9, persisted as one decimal long with the head digit
 * most significant. Bitmap save and get calls are serialized on mLock.
 */
package com.arcsoft.FileCache;

import android.graphics.Bitmap;

import com.arcsoft.CacheManager.Utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Instances come from the static createNewInstance factory because the constructor is private.
 */
public class TotalFileCache implements FileCache.totalFileCacheListener,
        ITotalFileCache
{
    /**
     * Queried for free space by the static factory before construction; the cache itself lives
     * under the path the caller passes in.
     */
    private static final String mSDFilePath = "/sdcard/";
    // Record the status information;
    private HashMap<Integer, FirstMappingDataItem> mInstanceStatusList = null;

    // Record the file cache;
    public HashMap<Integer, FileCache> mInstanceFileCacheList = null;
    // Record the instance startups’ sequence;
    public List<Integer> mInstanceSequence = null;

    // default max cached intance number
    private final int mDefaultMaxInstanceNumber = 5;

    // a default instance storage size, 10000000 bytes
    private final long mDefultInstanceStorageMaxSize = 10000000;

    // the location which the image would be cached;
    private String mTotalFileCacheFilePath = null;
    // the first mapping file which would be used as a file map in Total
    // File Cache
    private String mFirstMappingFilePath = null;
    /**
     * Single handle to the map file, opened read-write by initFromMappingFile. Every read and
     * write seeks to an absolute offset first, so no method relies on the position another method
     * left behind.
     */
    private RandomAccessFile mFirstMappingFileHandler = null;

    /**
     * Visit limit given to each instance record, both new and loaded; it is not stored in the
     * file.
     */
    private final int mDefaultMaxVisitNumber = 2000;
    /**
     * In-memory copy of the folder count kept at offset 4 of the map file. Several methods change
     * it without writing, so the file value is refreshed only where a seek(4) is followed by a
     * write.
     */
    private int         mFolderCount                    = 0;
    // the max number of instances which could be registered
    private int mFolderMaxNum = 0;
    //used to record the previous mFolderMaxNum which is read from the first mapping file.
    private int mPreFolderMaxNum = 0;
    /**
     * Startup sequence as read from offset 8: its digits are folder indices with the head of
     * mInstanceSequence first, e.g. 312 for [3, 1, 2].
     */
    private long        mUsageOrder                     = 0; // record last visit usage sequence;
    private final String TAG                            = "TotalFileCache";
    
    /**
     * Guards the FileCache save and get calls, so saveBitmapToFileCache and getBitmapFromFileCache
     * never run their FileCache calls at the same time through this object.
     */
    private Object     mLock                           = null;
    /**
     * Set true around the locked save call; the flag itself is assigned outside the lock.
     */
    private boolean    isSaving                        = false;
    private boolean    isGetting                       = false;
    
    /**
     * Order matters: the path must be set before the directory and map file are touched, the
     * header is loaded before the new limit overwrites offset 0, and excess folders are evicted
     * before the sequence is written back, so the file holds the trimmed order.
     */
    private TotalFileCache(String path, int folderMaxNum)
    {
    	mLock = new Object();
    	// A zero or negative limit falls back to five folders.
    	if (folderMaxNum <= 0)
    	{
    		mFolderMaxNum = mDefaultMaxInstanceNumber;
    	}else
    	{
    		mFolderMaxNum = folderMaxNum;
    	}
        // Also derives mFirstMappingFilePath, which initFromMappingFile opens next.
        setFileCachePath(path);
        File file = new File(mTotalFileCacheFilePath);
        if (false == file.exists())
        {
            file.mkdirs();
        }

        mInstanceFileCacheList = new HashMap<Integer, FileCache>();
        mInstanceStatusList = new HashMap<Integer, FirstMappingDataItem>();
        // record the startup sequence;
        mInstanceSequence = new ArrayList<Integer>();

        System.currentTimeMillis();
        // initialize status
        initFromMappingFile();
        // Offset 0 is rewritten with the current limit even when the file was new and nothing was
        // read; the old value was read into mPreFolderMaxNum.
        if(null != mFirstMappingFileHandler)
        {
        	try {
				mFirstMappingFileHandler.seek(0);
				mFirstMappingFileHandler.writeInt(mFolderMaxNum);
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        // Example with a limit of 3 and a loaded sequence [4, 2, 7, 1, 5]: folders 5 and 1 are
        // evicted, leaving [4, 2, 7].
        checkFolderMaxSize();
        // Persists the possibly trimmed sequence at offset 8.
        saveStartupSequence();
    }

    // Remove the folders exceeding mFolderMaxNum
    private  void checkFolderMaxSize()
    {
    	// Evicts backwards from the tail. Each eviction removes the current last element, so
    	// indexing by i stays valid as the list shrinks.
    	if (null != mInstanceStatusList && null != mInstanceSequence)
    	{
    		int actualFolderCount = mInstanceSequence.size();
    		if (mFolderMaxNum < actualFolderCount && mFolderMaxNum >= 0)
    		{
    			for (int i = actualFolderCount - 1; i >= mFolderMaxNum; i--)
    			{
    				int folderIndex = mInstanceSequence.get(i);
    				evictInstanceFolder(folderIndex);
    			}
    		}
    	}
    }
    
    // Clear the instance data of the folder in the first mapping file
    private void clearInstanceStatusIn1stMappingFile(int folderIndex)
    {
        // Lowers the header count, floored at zero, before zeroing the folder's whole 400-byte
        // record, so the slot reads back as zeros.
        if (null != mFirstMappingFileHandler)
        {
            try
            {
				if (mFolderCount > 0)
				{
					mFolderCount--;
					mFirstMappingFileHandler.seek(4);
					mFirstMappingFileHandler
					.writeInt(mFolderCount);
				}
            	
                // The record for folder k starts at (k - 1) * 400 + 16, after the 16-byte header;
                // folder 3 starts at byte 816.
                mFirstMappingFileHandler
                    .seek((folderIndex - 1) * 400
                            + 16);
                for (int j = 0; j < 400; j++)
                {
                    mFirstMappingFileHandler.write(0);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns null when Utils.GetFreeSpace reports 512000 or less for /sdcard/, so callers must
     * handle a missing cache.
     */
    public static ITotalFileCache createNewInstance(String path, int folderMaxNum)
    {
        // We mast make sure there is storage space to store the flag file.
        if (512000L < Utils
                .GetFreeSpace(mSDFilePath))
        {
        	ITotalFileCache totalFileCache = new TotalFileCache(path, folderMaxNum);
            return totalFileCache;
        }
        return null;    
    }
    
    /**
     * Claims the lowest free folder index for a new instance sign, creates its directory, appends
     * it to the tail of mInstanceSequence and writes a fresh record holding only the sign and the
     * size limit. The header count and the sequence are not written here. When no index from 1 to
     * 9 is free, nothing changes.
     */
    private void createNewInstance(int instanceSign, long maxStorageSize)
    {
    	// searchEmptyPos gives 3 for [1, 2, 4], and 10 for a sequence holding all of 1 to 9, which
    	// the range check below rejects.
    	int folderIndex = searchEmptyPos();
    	if (folderIndex <= 0 || folderIndex > 9)
    	{
    		return ;
    	}
    	
    	if (null != mInstanceSequence 
    		&& mInstanceSequence.contains(folderIndex))
    	{
    		return;
    	}
    	
        FirstMappingDataItem firstMappingItem = new FirstMappingDataItem();

        String instancePath = mTotalFileCacheFilePath + "/" + folderIndex;
        File file = new File(instancePath);
        if (false == file.exists())
        {
            file.mkdirs();
        }

        if (null != firstMappingItem)
        {
            // Add data in internal memory and in the first memory file;
            firstMappingItem.instanceSign = instanceSign;
            firstMappingItem.folderIndex = folderIndex;
            // The default visit limit is not written to the file.
            firstMappingItem.instanceMaxSize = maxStorageSize;
            firstMappingItem.instanceTotalMaxVisitNumber = mDefaultMaxVisitNumber;

            if (null != mInstanceStatusList)
            {
                mInstanceStatusList.put(Integer.valueOf(instanceSign),
                        firstMappingItem);

				// The folder is counted only the first time its index enters the sequence.
				if(null != mInstanceSequence && !mInstanceSequence.contains(folderIndex))
				{
					mInstanceSequence.add(folderIndex);
					mFolderCount++;
				}
				
            }
            
            if (null != mFirstMappingFileHandler)
            {
                // The whole record is zeroed first, so values left by an earlier owner of this
                // folder index cannot be read back as this instance's data.
                try
                {
                	//clear the instace data
                	mFirstMappingFileHandler.seek((folderIndex - 1) * 400
                    								+ 16);
                	 for (int i = 0; i < 400; i++)
                     {
                         mFirstMappingFileHandler.write(0);
                     }
                	
                    mFirstMappingFileHandler
                            .seek((folderIndex - 1)
                                    * 400
                                    + 16);
                    mFirstMappingFileHandler
                            .writeInt(firstMappingItem.instanceSign);
                    // The sign goes to record offset 0 and the max size to offset 8; the cache
                    // file count at offset 4 stays zero from the clearing loop.
                    mFirstMappingFileHandler
                            .seek((folderIndex - 1)
                                    * 400
                                    + 16 + 8);
                    mFirstMappingFileHandler
                            .writeLong(firstMappingItem.instanceMaxSize);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Two-level lookup, instance sign to record and then image index to its status; null when
     * either level is missing.
     */
    private FileCacheStatus getFileCacheStatus(int instanceSign,
                                               int imageIndex)
    {
        FileCacheStatus fileCacheStatus = null;
        if (mInstanceStatusList != null)
        {
            FirstMappingDataItem firstMappingItem = null;
			if (mInstanceStatusList.containsKey(Integer
                    .valueOf(instanceSign)))
            {
                firstMappingItem = mInstanceStatusList.get(Integer
                        .valueOf(instanceSign));
            }
            if (firstMappingItem != null)
            {
                if (firstMappingItem.fileCacheStatusInfo != null)
                {
                    if (firstMappingItem.fileCacheStatusInfo
                            .containsKey(Integer.valueOf(imageIndex)))
                    {
						fileCacheStatus = firstMappingItem.fileCacheStatusInfo
						                .get(Integer.valueOf(imageIndex));
                    }
                }
            }
        }

        return fileCacheStatus;
    }

    /**
     * Same second-level lookup as getFileCacheStatus, for a record the caller already holds; a
     * null record or an unknown image index gives null.
     */
    private FileCacheStatus getFileCacheStatusByFirstMappingDataItem(
        FirstMappingDataItem firstMappingItem, int imageIndex)
    {
        FileCacheStatus fileCacheStatus = null;
        if (null != firstMappingItem && null != firstMappingItem)
        {
            if (firstMappingItem.fileCacheStatusInfo != null)
            {
                if (firstMappingItem.fileCacheStatusInfo
                        .containsKey(Integer.valueOf(imageIndex)))
                {
                    fileCacheStatus = firstMappingItem.fileCacheStatusInfo
                            .get(Integer.valueOf(imageIndex));
                }
            }
        }
        return fileCacheStatus;
    }
	
    /**
     * Null when the sign has no loaded or created record.
     */
    private FirstMappingDataItem getFirstMappingDataItem(int instanceSign)
    {
        FirstMappingDataItem firstMappingDataItem = null;
        if (mInstanceStatusList != null)
        {
            if (mInstanceStatusList.containsKey(Integer
                    .valueOf(instanceSign)))
            {
                firstMappingDataItem = mInstanceStatusList.get(Integer
                        .valueOf(instanceSign));
            }
        }
        return firstMappingDataItem;
    }

    /**
     * Opens or creates the map file, then loads the header and records. A file shorter than 100
     * bytes is treated as new: nothing is read and memory stays empty. A read failure is caught,
     * keeping whatever was loaded before it.
     */
    private void initFromMappingFile()
    {
        if ((null == mInstanceStatusList) || (null == mInstanceFileCacheList))
        {
            return;
        }

        if (null == mFirstMappingFileHandler)
        {
            File firstMappingFile = new File(mFirstMappingFilePath);
            // A createNewFile failure is only printed; RandomAccessFile in "rw" mode creates the
            // file anyway when its directory exists.
            if ((null != firstMappingFile) && (!firstMappingFile.exists()))
            {
                try
                {
                    firstMappingFile.createNewFile();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            try
            {
                mFirstMappingFileHandler = new RandomAccessFile(
                        mFirstMappingFilePath, "rw");
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            // Without a handle nothing can be loaded, and the file writes elsewhere are skipped
            // because each of them checks the handle for null.
            if (mFirstMappingFileHandler == null)
            {
                return;
            }
        }
        try
        {
			if (mFirstMappingFileHandler.length() < 100)
            {
                return;
            }
            mFirstMappingFileHandler.seek(0);
            // Header fields in order: folder limit at 0, folder count at 4, startup sequence long
            // at 8.
            mPreFolderMaxNum = mFirstMappingFileHandler.readInt();
            mFolderCount = mFirstMappingFileHandler.readInt();
			mUsageOrder = mFirstMappingFileHandler.readLong();
			
            if (mUsageOrder > 0 || mUsageOrder <= 1000000000)
            {
                // initStartupSequence applies the range checks on count and order; the stored
                // count is then replaced by the number of distinct folder digits decoded.
                initStartupSequence(mFolderCount, mUsageOrder);
                if (null != mInstanceSequence)
                {
                    // Read and cache all of the instance data in
                    // mInstanceStatusList
                    mFolderCount = mInstanceSequence.size();
                    // Each folder's record is loaded and keyed by the sign stored in it; folder 2,
                    // for example, is read from byte 416.
                    for (int i = 0; i < mFolderCount; i++)
                    {
                        FirstMappingDataItem oneInstanceItem = readOneInstanceData(
                                mInstanceSequence.get(i),
                                400, 16);
                        if (null != oneInstanceItem)
                        {
                            mInstanceStatusList.put(
                                    Integer.valueOf(oneInstanceItem.instanceSign),
                                    oneInstanceItem);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the startup sequence by reading digits from the low end and inserting them at the
     * front, so 312 gives [3, 1, 2]. The parameters shadow the fields of the same name, so only the local copies
     * change. A count outside 0 to 9 or an order outside 0 to 1000000000 leaves the list
     * untouched.
     */
    private void initStartupSequence(int mFolderCount, long mUsageOrder)
    {
        if (mFolderCount < 0 || mFolderCount > 9)
        {
            return;
        }
        if (mUsageOrder < 0 || mUsageOrder > 1000000000)
        {
            return;
        }
        if (null == mInstanceSequence)
        {
            mInstanceSequence = new ArrayList<Integer>();
        }
        if (null != mInstanceSequence)
        {
            if (!mInstanceSequence.isEmpty())
            {
                mInstanceSequence.clear();
            }
            while (mUsageOrder > 0)
            {
                int number = (int) (mUsageOrder % 10);
                mUsageOrder = mUsageOrder / 10;
                // Zero digits are skipped, and a repeated digit keeps only its least significant
                // occurrence: 121 gives [2, 1].
                if ((number > 0) && (number <= 9))
                {
                    if (!mInstanceSequence.contains(number))
                    {
                        mInstanceSequence.add(0, number);
                    }

                }
            }

        }
    }

    /**
     * Decodes a stored cache file order into the given list, reading the least significant digit
     * first and prepending each one, so 251 yields [2, 5, 1]. Zero, negative or values above
     * 1000000000 leave the list unchanged, and digits already present are skipped.
     */
    private void insertCacheFileUtilityRateOrder(long utilityRateOrder,
                                                 List<Integer> cacheFileUtilityRateOrder)
    {
        if ((utilityRateOrder <= 0) || (utilityRateOrder > 1000000000)
                || (null == cacheFileUtilityRateOrder))
        {
            return;
        }
        while (utilityRateOrder > 0)
        {
            int number = (int) (utilityRateOrder % 10);
            // Narrowing to int after dividing by ten loses nothing, because the range check caps
            // the value at 1000000000.
            utilityRateOrder = (int) (utilityRateOrder / 10);
            if ((number > 0) && (number <= 9))
            {
                if (!cacheFileUtilityRateOrder.contains(number))
                {
                    cacheFileUtilityRateOrder.add(0, number);
                }
            }
        }
    }

    /**
     * Inverse of the digit decoding: each entry becomes one decimal digit with the first entry
     * most significant, so [2, 5, 1] gives 251, and an empty or null list gives 0. Math.pow yields
     * a double, which the compound assignment narrows back to long.
     */
    private long orderListTolong(List<Integer> list)
    {
        long result = 0;
        if (list != null)
        {
            int count = list.size();
            for (int i = 0; i < count; i++)
            {
                result += list.get(i) * Math.pow(10, count - i - 1);
            }
        }
        return result;
    }

    /**
     * Reads one 30-byte per-image slot: file size long at 0, single file rate float at 8,
     * thumbnail count int at 12 and full flag at 16. On an I/O error the partly filled status is
     * still returned.
     */
    private FileCacheStatus readOneCacheFileData(int imageIndex, int cacheFileItemSize, int firstMappingFileOffset)
    {
        if (mFirstMappingFileHandler == null)
        {
            return null;
        }
        FileCacheStatus fileCacheStatus = new FileCacheStatus();
        if (null == fileCacheStatus)
        {
            return null;
        }
        try
        {
            // The slot address is (imageIndex - 1) * cacheFileItemSize + firstMappingFileOffset.
            mFirstMappingFileHandler.seek((imageIndex - 1)*cacheFileItemSize + firstMappingFileOffset);
            fileCacheStatus.fileSize = mFirstMappingFileHandler
                    .readLong();
            fileCacheStatus.singleFileUtilityRate = mFirstMappingFileHandler
                    .readFloat();
			fileCacheStatus.thumbnailCacheCount = mFirstMappingFileHandler
			        .readInt();
			fileCacheStatus.isFull = mFirstMappingFileHandler
			        .readBoolean();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return fileCacheStatus;
    }

    /**
     * Loads the folder record at instanceDataOffset + (folderIndex - 1) * instanceItemSize. The
     * read order after the seek must match the writers' offsets: sign 0, file count 4, max size 8,
     * files size 16, file max number 24, order 28, rate 36, visit item 40, and the three visit
     * counters at 44, 48 and 52.
     */
    private FirstMappingDataItem readOneInstanceData(int folderIndex, int instanceItemSize, int instanceDataOffset)
    {
        if ((mFirstMappingFileHandler == null)
                || (folderIndex > 9))
        {
            return null;
        }
        int instanceOffset = instanceDataOffset + (folderIndex - 1)
                * instanceItemSize;

        FirstMappingDataItem firstMappingDataItem = new FirstMappingDataItem();
        if (firstMappingDataItem == null)
        {
            return null;
        }
        firstMappingDataItem.folderIndex = folderIndex;
        long utilityRateOrder = 0;
        try
        {
            mFirstMappingFileHandler.seek(instanceOffset);
            firstMappingDataItem.instanceSign = mFirstMappingFileHandler
                    .readInt();
            firstMappingDataItem.cacheFileNum = mFirstMappingFileHandler
                    .readInt();
            firstMappingDataItem.instanceMaxSize = mFirstMappingFileHandler
                    .readLong();
            firstMappingDataItem.instanceCacheFilesSize = mFirstMappingFileHandler
                    .readLong();
            firstMappingDataItem.instanceCacheFileMaxNum = mFirstMappingFileHandler
                    .readInt();
            utilityRateOrder = mFirstMappingFileHandler.readLong();
            firstMappingDataItem.utilityRate = mFirstMappingFileHandler
                    .readFloat();
            firstMappingDataItem.instanceVisitItem = mFirstMappingFileHandler
                    .readInt();
            // The visit limit is not stored, so the default is applied on every load.
            firstMappingDataItem.instanceTotalMaxVisitNumber = mDefaultMaxVisitNumber;
            firstMappingDataItem.instanceTotalVisitNumber[0] = mFirstMappingFileHandler
                    .readInt();
            firstMappingDataItem.instanceTotalVisitNumber[1] = mFirstMappingFileHandler
                    .readInt();
            firstMappingDataItem.instanceTotalVisitNumber[2] = mFirstMappingFileHandler
                    .readInt();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Status entries are loaded only for images named in the stored order. Their slots begin
        // 60 bytes into the record, so image 3 of folder 2 is at 416 + 60 + 60 = 536.
        insertCacheFileUtilityRateOrder(utilityRateOrder,
                firstMappingDataItem.cacheFileUtilityRateOrder);
        // Read the file cache status
        int fileItemCount = firstMappingDataItem.cacheFileUtilityRateOrder
                .size();
        for (int i = 0; i < fileItemCount; i++)
        {
            int imageIndex = firstMappingDataItem.cacheFileUtilityRateOrder
                    .get(i);
            FileCacheStatus fileCacheStatus = readOneCacheFileData(
                    imageIndex, 30, instanceOffset
                            + 60);
            if ((fileCacheStatus != null)
                    && (null != firstMappingDataItem.fileCacheStatusInfo))
            {
                firstMappingDataItem.fileCacheStatusInfo.put(
                        Integer.valueOf(imageIndex), fileCacheStatus);
            }
        }

        return firstMappingDataItem;
    }

    /**
     * Clears the instance's FileCache before dropping it from the map; the status record and the
     * folder are kept.
     */
    private void removeOneInstanceFromMemory(int instanceSign)
    {
        if (mInstanceFileCacheList == null)
        {
            return;
        }
        FileCache FileCache = null;
        if (mInstanceFileCacheList.containsKey(Integer
                .valueOf(instanceSign)))
        {
            FileCache = mInstanceFileCacheList.get(Integer
                    .valueOf(instanceSign));
        }
        if (FileCache != null)
        {
            FileCache.clear();
        }
        mInstanceFileCacheList.remove(Integer.valueOf(instanceSign));
    }

    /**
     * Writes mFolderCount to offset 4; a negative count is not written.
     */
    private void saveFolderCountIn1stMappingFile()
    {
        if (null != mFirstMappingFileHandler)
        {
            if (mFolderCount < 0)
            {
                return;
            }
            try
            {
                mFirstMappingFileHandler.seek(4);
                mFirstMappingFileHandler.writeInt(mFolderCount);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    // Save the open sequence for all of the instance.
    private void saveStartupSequence()
    {
        if (mInstanceSequence == null || null == mFirstMappingFileHandler)
        {
            return;
        }
        // Encodes the head as the most significant digit: [3, 1, 2] gives 2*1 + 1*10 + 3*100 =
        // 312, which initStartupSequence decodes back into the same list.
        int count = mInstanceSequence.size();
        // This local shadows the field, so the field keeps the value read at startup.
        long mUsageOrder = 0;

        for (int i = count - 1; i >= 0; i--)
        {
            int index = mInstanceSequence.get(i);
            mUsageOrder += index * Math.pow(10, count - i - 1);
        }

        try
        {
            mFirstMappingFileHandler.seek(8);
            mFirstMappingFileHandler.writeLong(mUsageOrder);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
	
    /**
     * Returns the smallest index from 1 up that mInstanceSequence lacks. Scanning up to size + 1
     * guarantees a hit, e.g. [2, 1] gives 3 and [1, 3] gives 2; a null sequence gives -1.
     */
    private int searchEmptyPos()
    {
    	int position = -1;
    	if(null != mInstanceSequence)
    	{
    		for(int i = 1; i <= mInstanceSequence.size() + 1; i++)
    		{
    			if(!mInstanceSequence.contains(i))
    			{
    				position = i;
    				break;
    			}
    		}
    	}
    	return position;
    }
    
    /**
     * Starts a blank status for a newly used image slot and counts it in memory, then zeroes the
     * slot in the file. The raised cacheFileNum reaches the file only through a later
     * updateCacheFileNum or removeCacheFileInInstance.
     */
    public void addCacheFileStatus(int folderIndex, int instanceSign, int imageIndex)
    {
        FirstMappingDataItem firstMappingItem = getFirstMappingDataItem(instanceSign);
        if ((null != firstMappingItem) && (null != firstMappingItem.fileCacheStatusInfo))
        {
            FileCacheStatus fileCacheStatus = new FileCacheStatus();
            firstMappingItem.fileCacheStatusInfo.put(
                    Integer.valueOf(imageIndex), fileCacheStatus);
            firstMappingItem.cacheFileNum++;
        }
		
        removeCacheFileStatusInFile(folderIndex, instanceSign, imageIndex);
    }

	/**
	 * Drops the oldest of the three visit counters and shifts the rest down, so [a, b, c] becomes
	 * [b, c, 0], both in memory and in the record at offsets 44 to 52.
	 */
	@Override
	public void deleteFirstItemInVisitNumber(int folderIndex,
			int instanceSign) {
        if ((mInstanceStatusList != null)
                && (mInstanceStatusList.containsKey(instanceSign)))
        {
            FirstMappingDataItem firstMappingItem = mInstanceStatusList
                    .get(instanceSign);
            // delete the top info
            firstMappingItem.instanceTotalVisitNumber[0] = firstMappingItem.instanceTotalVisitNumber[1];
            firstMappingItem.instanceTotalVisitNumber[1] = firstMappingItem.instanceTotalVisitNumber[2];
            firstMappingItem.instanceTotalVisitNumber[2] = 0;
        }
		if (null != mFirstMappingFileHandler)
        {
            try
            {
                // front move info
				mFirstMappingFileHandler.seek((folderIndex - 1) * 400
					                + 16 + 52);
				// Each value is read before its slot is overwritten; swapping the steps would copy
				// zero or an already shifted value.
				int tempValueStep2 = mFirstMappingFileHandler.readInt();
				mFirstMappingFileHandler.seek((folderIndex - 1) * 400
					                + 16 + 52);
				mFirstMappingFileHandler.writeInt(0);
				mFirstMappingFileHandler.seek((folderIndex - 1) * 400
					                + 16 + 48);
				int tempValueStep1 = mFirstMappingFileHandler.readInt();
				mFirstMappingFileHandler.seek((folderIndex - 1) * 400
					                + 16 + 48);
				mFirstMappingFileHandler.writeInt(tempValueStep2);
				mFirstMappingFileHandler.seek((folderIndex - 1) * 400
					                + 16 + 44);
				mFirstMappingFileHandler.writeInt(tempValueStep1);
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	    }
	}
	
    /**
     * Returns null when the sign has no registered FileCache.
     */
    public Bitmap getBitmapFromFileCache(int instanceSign, String imageKey)
    {
        Bitmap bitmap = null;
        if (mInstanceFileCacheList != null)
        {
            FileCache FileCache = null;
            if (mInstanceFileCacheList.containsKey(instanceSign))
            {
                FileCache = mInstanceFileCacheList.get(instanceSign);
            }
            if (FileCache != null)
            {
            	isGetting = true;
            	synchronized(mLock)
            	{	
            		bitmap = FileCache.getThumbnailFromFileCache(imageKey);
            	}	
            	isGetting = false;
            }
            else
            {
                bitmap = null;
            }
        }
        return bitmap;
    }
    	
    /**
     * folderIndex is not used; the result comes from the in-memory status and is false when none
     * exists.
     */
    public boolean getCacheFileFullStatus(int folderIndex, int instanceSign, int imageIndex)
    {
        boolean result = false;
        FileCacheStatus fileCacheStatus = getFileCacheStatus(instanceSign, imageIndex);
        if (fileCacheStatus != null)
        {
            result = fileCacheStatus.isFull;
        }
        return result;
    }
    	
    /**
     * Gives the same result as getThumbnailCacheCount, with an added null check on the status map.
     */
    public int getCacheFileThumbnailCount(int folderIndex, int instanceSign, int imageIndex)
    {
        int result = 0;
        if (mInstanceStatusList != null)
        {
            FileCacheStatus fileCacheStatus = getFileCacheStatus(instanceSign, imageIndex);
            if (fileCacheStatus != null)
            {
                result = fileCacheStatus.thumbnailCacheCount;
            }
        }
        return result;
    }
    	
    public String getFileCachePath()
    {
        return mTotalFileCacheFilePath;
    }

    /**
     * folderIndex only gates the range 1 to 9, and instanceVisitItem must be 0 to 2. A failed
     * check or an unknown sign yields 0.
     */
    public int getInstanceTotalVisitNumber(int folderIndex, int instanceSign, int instanceVisitItem)
    {
        int result = 0;
        if ((mInstanceStatusList == null) || (folderIndex <= 0) ||(folderIndex >9
        ) || (instanceVisitItem < 0 || instanceVisitItem > 2))
        {
            result = 0;
        }
        else
        {
            FirstMappingDataItem itemInfo = null;
            if (mInstanceStatusList.containsKey(instanceSign))
            {
                itemInfo = mInstanceStatusList.get(instanceSign);
            }
            if (itemInfo != null)
            {
                result = itemInfo.instanceTotalVisitNumber[instanceVisitItem];
            }
            else
            {
                result = 0;
            }
        }
        return result;
    }
    	
    /**
     * folderIndex is unused; the result is 0 when the image has no status.
     */
    public int getThumbnailCacheCount(int folderIndex, int instanceSign, int imageIndex)
    {
        FileCacheStatus fileCacheStatus = getFileCacheStatus(instanceSign, imageIndex);
        int result = 0;
        if (fileCacheStatus != null)
        {
            result = fileCacheStatus.thumbnailCacheCount;
        }
        return result;
    }
    	
    /**
     * For each registered FileCache, moves its folder to the head of mInstanceSequence and hands
     * the FileCache its record through FileCache.init, then persists the sequence and the count.
     * HashMap iteration order is unspecified, so with several registered instances the one visited
     * last ends up at the head.
     */
    public void init()
    {
    	
    	System.currentTimeMillis();
		Iterator<Map.Entry<Integer, FileCache>> entries = mInstanceFileCacheList.entrySet().iterator();

		if (null == entries)
		{
			return;
		}
		
		while (entries.hasNext())
		{	
			Map.Entry<Integer, FileCache> entry;
			int instanceSign = 0;
			FileCache FileCache = null;

			entry = entries.next();
	        if (null != entry)
	        {
	            FileCache = entry.getValue();
				instanceSign= entry.getKey();
	        }
			// A sign whose record is missing yields null here, and that FileCache is skipped
			// below.
			FirstMappingDataItem itemInfo = mInstanceStatusList.get(instanceSign);
			
			// make the sequence
			if( null != mInstanceSequence && null != itemInfo)
			{	
				// Removal is by position, since remove(int) on a List<Integer> takes an index, not
				// a value.
				int sequeceIndexSave = mInstanceSequence.indexOf(itemInfo.folderIndex);
				if( -1 != sequeceIndexSave)
				{	
					mInstanceSequence.remove(sequeceIndexSave);
				}
				// the latest Instance is the head.
				mInstanceSequence.add(0, itemInfo.folderIndex);
			}
			
		    if (FileCache != null && itemInfo != null)
		    {
		    	System.currentTimeMillis();
				FileCache.init(itemInfo);
		    }
		}	
		saveStartupSequence();
		saveFolderCountIn1stMappingFile();
    }
	
    /**
     * Registration refuses more FileCache objects than mFolderMaxNum. When all nine folder indices
     * are taken, the folder at the tail of the sequence is evicted first so createNewInstance can
     * find a free index. A sign seen before keeps its record and folder, and only its FileCache
     * object is replaced.
     */
    public void registerFileCache(int instanceSign, long instanceMaxSize)
    {
    	if(null == mInstanceFileCacheList || null == mInstanceStatusList)
    	{
    		return;
    	}
		
    	if(mInstanceFileCacheList.size() >= mFolderMaxNum)
    	{
    		return;
    	}
		
    	if(mInstanceSequence.size() == 9)
    	{
    		// Position 8 is the last of nine entries.
    		int folderIndex = mInstanceSequence.get(8);
    		evictInstanceFolder(folderIndex);
    	}
    	
        // The FileCache is built before it is known whether a record exists; init hands it the
        // record later.
        FileCache fileCache = new FileCache(instanceMaxSize, this, mTotalFileCacheFilePath);
        if (mInstanceStatusList.containsKey(instanceSign) == false)
        {
        	createNewInstance(instanceSign, instanceMaxSize);
        }
        else
        {
            mInstanceFileCacheList.remove(Integer.valueOf(instanceSign));
        }
        mInstanceFileCacheList.put(Integer.valueOf(instanceSign),
                fileCache);
    }
    
    /**
     * Tears down one folder: clears and removes the FileCache registered for the sign stored in
     * that folder, if any, then deletes the files under the folder path. The status record is left
     * for the caller.
     */
    private void deleteInstanceFolder(int iFolderIndex)
    {
    	if (iFolderIndex <= 0 || iFolderIndex > 9)
    	{
    		return;
    	}
    	// Null when no loaded record points at this folder; the files are deleted anyway.
    	Integer instanceSign = findInstanceSignByFolder(iFolderIndex);
    	if (null != instanceSign && null != mInstanceFileCacheList
    		&& mInstanceFileCacheList.containsKey(instanceSign))
    	{
    		FileCache fileCache = mInstanceFileCacheList.get(instanceSign);
    		if (null != fileCache)
    		{
	    		fileCache.clear();
	    		fileCache.removeInstance();
    		}
    		mInstanceFileCacheList.remove(instanceSign);
    	}
    	String path = mTotalFileCacheFilePath + "/" + iFolderIndex;
    	deleteFile(new File(path));
    }

    /**
     * Linear scan of the status map; returns the first sign whose record names the folder, or
     * null.
     */
    private Integer findInstanceSignByFolder(int folderIndex)
    {
    	if (null != mInstanceStatusList)
    	{
    		for (Map.Entry<Integer, FirstMappingDataItem> entry : mInstanceStatusList.entrySet())
    		{
    			FirstMappingDataItem item = entry.getValue();
    			if (null != item && item.folderIndex == folderIndex)
    			{
    				return entry.getKey();
    			}
    		}
    	}
    	return null;
    }

    /**
     * The folder must be torn down before its status entry is removed, because
     * deleteInstanceFolder finds the FileCache through that entry. The record in the map file is
     * zeroed and the header count lowered, but the sequence at offset 8 is not rewritten here.
     */
    private void evictInstanceFolder(int folderIndex)
    {
    	Integer evictedSign = findInstanceSignByFolder(folderIndex);
    	deleteInstanceFolder(folderIndex);
    	clearInstanceStatusIn1stMappingFile(folderIndex);
    	if (null != evictedSign && null != mInstanceStatusList)
    	{
    		mInstanceStatusList.remove(evictedSign);
    	}
    	if (null != mInstanceSequence)
    	{
    		mInstanceSequence.remove(Integer.valueOf(folderIndex));
    	}
    }
    
    /**
     * Recurses into directories and deletes each regular file it reaches.
     */
    private void deleteFile(File file)
    {
    	if (null != file)
    	{
    		if (file.isDirectory())
    		{
    			File[] sonFiles = file.listFiles();
    			for(File sonFile : sonFiles)
    			{
    				deleteFile(sonFile);
    			}
    		}
    		else
    		{
    			file.delete();
    		}
    	}
    }
    
    /**
     * Clears every FileCache, drops the status map and the sequence by setting them to null, and
     * closes the map file; the FileCache map itself stays filled. Later calls that test the status
     * map or sequence for null return early.
     */
    public void release()
    {
        if (mInstanceFileCacheList != null)
        {
            Iterator<Map.Entry<Integer, FileCache>> entries = mInstanceFileCacheList
                    .entrySet().iterator();
            if (null == entries)
            {
                return;
            }
            Map.Entry<Integer, FileCache> entry;
            FileCache FileCache;
            while (entries.hasNext())
            {
                entry = entries.next();
                FileCache = entry.getValue();
                if (FileCache != null)
                {
                    FileCache.clear();
                }
            }
            if (mInstanceStatusList != null)
            {
				mInstanceStatusList.clear();
				mInstanceStatusList = null;
            }
            if ( null != mInstanceSequence)
            {
		        mInstanceSequence.clear();
				mInstanceSequence = null;
			}
			if (null != mFirstMappingFileHandler)
            {
                try
                {
                    mFirstMappingFileHandler.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    	
    /**
     * True means a FileCache exists for the sign and was asked to remove the key, not that the key
     * was found.
     */
    public boolean removeBitmapFromFileCache(int instanceSign, String imageKey)
    {
        boolean result = false;
        if (mInstanceFileCacheList != null)
        {
            FileCache FileCache = null;
            if (mInstanceFileCacheList.containsKey(instanceSign))
            {
                FileCache = mInstanceFileCacheList.get(instanceSign);
            }
            if (FileCache != null)
            {
                FileCache.removeThumbnailFromFileCache(imageKey);
                result = true;
            }
            else
            {
                result = false;
            }
        }
        return result;
    }
    
    /**
     * Forgets one image in memory and in the record. It lowers the file count and the total size
     * (both floored at zero) and drops the image's status and its place in the order. It then
     * rewrites the count, the size, a non-zero order and the positive visit counters, and finally
     * zeroes the image's 30-byte slot.
     */
    public void removeCacheFileInInstance(int folderIndex, int instanceSign, int imageIndex)
    {
        if ((mInstanceStatusList == null)
                || (!mInstanceStatusList.containsKey(instanceSign)))
        {
            return;
        }

        FirstMappingDataItem firstMappingItem = mInstanceStatusList
                .get(instanceSign);

        if (firstMappingItem != null)
        {
            if (firstMappingItem.fileCacheStatusInfo != null)
            {
                if (firstMappingItem.fileCacheStatusInfo.containsKey(Integer
                        .valueOf(imageIndex)))
                {
                    if (firstMappingItem.cacheFileNum > 0)
                    {
                        firstMappingItem.cacheFileNum--;
                    }
                    FileCacheStatus fileCacheStatus = firstMappingItem.fileCacheStatusInfo.get(Integer.valueOf(imageIndex));
                    if (fileCacheStatus != null)
                    {
                        // Example: a total of 5000 and a file size of 7000 give -2000, which the
                        // next check resets to 0.
                        firstMappingItem.instanceCacheFilesSize -= fileCacheStatus.fileSize;
                    }
                    if (firstMappingItem.instanceCacheFilesSize < 0)
                    {
                        firstMappingItem.instanceCacheFilesSize = 0;
                    }
                    firstMappingItem.fileCacheStatusInfo
                            .remove(Integer.valueOf(imageIndex));
                }
            }
        }

        long cacheFilesUtilityRateOrder = 0;
        if (firstMappingItem.cacheFileUtilityRateOrder != null
                && firstMappingItem.cacheFileUtilityRateOrder.size() > 0)
        {
            firstMappingItem.cacheFileUtilityRateOrder.remove(Integer
                    .valueOf(imageIndex));
            if (firstMappingItem.cacheFileUtilityRateOrder.size() > 0)
            {
                // E.g. order [4, 2, 7] without image 2 becomes [4, 7], stored as 47.
                cacheFilesUtilityRateOrder = orderListTolong(firstMappingItem.cacheFileUtilityRateOrder);
            }
        }
        else
        {
            cacheFilesUtilityRateOrder = 0;
        }
        if (mFirstMappingFileHandler != null)
        {
            try
            {
                mFirstMappingFileHandler
                        .seek((folderIndex - 1)
                                * 400
                                + 16 + 4);
                mFirstMappingFileHandler
                        .writeInt(firstMappingItem.cacheFileNum);
                mFirstMappingFileHandler
                        .seek((folderIndex - 1)
                                * 400
                                + 16 + 16);
                mFirstMappingFileHandler
                        .writeLong(firstMappingItem.instanceCacheFilesSize);
                // A zero order, as left after removing the last image, is not written.
                if (cacheFilesUtilityRateOrder > 0)
                {
                    mFirstMappingFileHandler
                            .seek((folderIndex - 1)
                                    * 400
                                    + 16 + 28);
                    mFirstMappingFileHandler
                            .writeLong(cacheFilesUtilityRateOrder);
                }

                // Visit counters are written back only when positive.
                if (firstMappingItem.instanceTotalVisitNumber[0] > 0)
                {
                    mFirstMappingFileHandler
							        .seek((folderIndex - 1) * 400
							                        + 16 + 44);
                    mFirstMappingFileHandler
                            .writeInt(firstMappingItem.instanceTotalVisitNumber[0]);
                }
                if (firstMappingItem.instanceTotalVisitNumber[1] > 0)
                {
                    mFirstMappingFileHandler
							        .seek((folderIndex - 1)
								                    * 400
								                    + 16
								                    + 48);
                    mFirstMappingFileHandler
                            .writeInt(firstMappingItem.instanceTotalVisitNumber[1]);
                }
                if (firstMappingItem.instanceTotalVisitNumber[2] > 0)
                {
                    mFirstMappingFileHandler
							        .seek((folderIndex - 1)
								                    * 400
								                    + 16
								                    + 52);
                    mFirstMappingFileHandler
                            .writeInt(firstMappingItem.instanceTotalVisitNumber[2]);
                }

                // Slot address: record start + 60 + (imageIndex - 1) * 30.
                mFirstMappingFileHandler
                        .seek((folderIndex - 1)
                                * 400
                                + 16
                                + 60
                                + (imageIndex - 1)
                                * 30);
                for (int j = 0; j < 30; j++)
                {
                    mFirstMappingFileHandler.write(0);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Zeroes only the image's 30-byte slot; the in-memory status is untouched.
     */
    public void removeCacheFileStatusInFile(int folderIndex, int instanceSign, int imageIndex)
    {
		if (null != mFirstMappingFileHandler)
        {
            try
            {
                mFirstMappingFileHandler
                        .seek((folderIndex - 1)
                            * 400
                            + 16
                            + 60
                            + (imageIndex - 1)
                            * 30);
				for (int j = 0; j < 30; j++)
                {
                    mFirstMappingFileHandler.write(0);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forgets an instance in memory and in the map file: its status, its FileCache entry and its
     * sequence position. It then rewrites the sequence, lowers the header count and zeroes the
     * folder record. The folder directory on disk is not deleted here, unlike in
     * evictInstanceFolder.
     */
    public void removeInstance(int folderIndex, int instanceSign)
    {
        FirstMappingDataItem firstMappingItem = getFirstMappingDataItem(instanceSign);
        if (firstMappingItem != null)
        {
        	if (null != firstMappingItem.fileCacheStatusInfo)
        	{
        		firstMappingItem.fileCacheStatusInfo.clear();
        	}
            if (null != firstMappingItem.cacheFileUtilityRateOrder)
            {
                firstMappingItem.cacheFileUtilityRateOrder.clear();
            }
        }
		
        if (null != mInstanceStatusList)
        {
        	if (mInstanceStatusList.containsKey(Integer.valueOf(instanceSign)))
        	{
	            mInstanceStatusList.remove(Integer.valueOf(instanceSign));
	        }
        }
		
		if(null != mInstanceFileCacheList)
		{
            mInstanceFileCacheList.remove(Integer.valueOf(instanceSign));
		}
		
        if (null != mInstanceSequence)
        {
            mInstanceSequence.remove(Integer.valueOf(folderIndex));
        }
        
		if (null != mFirstMappingFileHandler)
        {
            // The sequence is saved after the folder index left mInstanceSequence, so offset 8 no
            // longer lists it.
            saveStartupSequence();
            try
            {
				mFirstMappingFileHandler.seek(4);
				mFolderCount--;
                mFirstMappingFileHandler.writeInt(mFolderCount);
               
                mFirstMappingFileHandler
                        .seek((folderIndex - 1)
                                * 400
                                + 16);
                for (int j = 0; j < 400; j++)
                {
                    mFirstMappingFileHandler.write(0);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the sign has no registered FileCache; the write itself runs under mLock.
     */
    public void saveBitmapToFileCache(int instanceSign, Bitmap bitmap, String key, Bitmap.CompressFormat compressFormat, int quality)
    {
        if (null == mInstanceFileCacheList)
        {
            return;
        }
        FileCache fileCache = null;
        if (mInstanceFileCacheList.containsKey(Integer
                .valueOf(instanceSign)))
        {
            fileCache = mInstanceFileCacheList.get(Integer
                    .valueOf(instanceSign));
        }
		
        if (null != fileCache)
        {
        	
        	System.currentTimeMillis();
        	isSaving = true;
        	synchronized(mLock)
        	{	
        		fileCache.saveThumbnailToFileCache(bitmap, key, compressFormat, quality);
        	}	
        	isSaving = false;
        }

    }
    	
    /**
     * The map file sits in the cache root as firstMappingFile.map. The handle is opened only while
     * it is still null, so a call after construction changes both paths while the already open map
     * file stays in use.
     */
    public void setFileCachePath(String filePath)
    {
        mTotalFileCacheFilePath = filePath;
        mFirstMappingFilePath = mTotalFileCacheFilePath
                + "/firstMappingFile.map";
    }
    
    /**
     * 0 when the sign has no FileCache; otherwise whatever FileCache.isBitmapExist reports.
     */
    public int thumbnailExist(int instanceSign, String thumbnailName)
    {
        int result = 0;
        if (mInstanceFileCacheList != null)
        {
            FileCache fileCache = null;
            if (mInstanceFileCacheList.containsKey(Integer
                    .valueOf(instanceSign)))
            {
                fileCache = mInstanceFileCacheList.get(Integer
                        .valueOf(instanceSign));
            }
            if (fileCache != null)
            {
                result = fileCache.isBitmapExist(thumbnailName);
            }
        }
        return result;
    }
    	
    /**
     * Drops the FileCache without clearing it and moves its folder to the tail of
     * mInstanceSequence, which registerFileCache and checkFolderMaxSize evict from first. The
     * status record stays, so registering the same sign again reuses its folder. The header count
     * is lowered only in memory.
     */
    public void unregisterFileCache(int instanceSign)
    {
        if (null == mInstanceFileCacheList)
        {
            return;
        }

        if (mInstanceFileCacheList.containsKey(instanceSign))
        {
            mInstanceFileCacheList.remove(instanceSign);
        }

        FirstMappingDataItem firstMappingItem = null;
        if ((null != mInstanceStatusList) && (mInstanceStatusList.containsKey(Integer.valueOf(instanceSign))))
        {
            firstMappingItem = mInstanceStatusList.get(Integer.valueOf(instanceSign));
        }
        // The folder keeps its index; only its position in the sequence changes, and the change is
        // not saved to offset 8 here.
        if ((null != firstMappingItem) && (mInstanceSequence.contains(firstMappingItem.folderIndex)))
        {
            mInstanceSequence.remove(Integer.valueOf(firstMappingItem.folderIndex));
            mInstanceSequence.add(firstMappingItem.folderIndex);
        }
		
		if(mFolderCount > 0)
		{
			mFolderCount--;
		}
    }
    	
    /**
     * Writes the full flag at slot offset 16; the file is written even when no in-memory status
     * exists.
     */
    public void updateCacheFileFullStatus(int folderIndex, int instanceSign, int imageIndex,boolean isFull)
    {
        FileCacheStatus fileCacheStatus = getFileCacheStatus(instanceSign,
                imageIndex);
        if (fileCacheStatus != null)
        {
            fileCacheStatus.isFull = isFull;
        }
        if (null != mFirstMappingFileHandler)
        {
            try
            {
                mFirstMappingFileHandler
                        .seek((folderIndex - 1)
                                * 400
                                + 16
								+ 60
								+ (imageIndex - 1)
                                * 30
								+ 16);
				mFirstMappingFileHandler.writeBoolean(isFull);
				
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    	
    /**
     * Writes the file count at record offset 4; the file is written even for an unknown sign.
     */
    public void updateCacheFileNum(int folderIndex, int instanceSign, int cacheFileNum)
    {
        FirstMappingDataItem firstMappingItem = getFirstMappingDataItem(instanceSign);
        if (firstMappingItem != null)
        {
            firstMappingItem.cacheFileNum = cacheFileNum;
        }
        if (null != mFirstMappingFileHandler)
        {
            try
            {
                mFirstMappingFileHandler
                        .seek((folderIndex - 1)
                                * 400
                                + 16 + 4);
                mFirstMappingFileHandler.writeInt(cacheFileNum);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    	
    /**
     * Rebuilds the cache file order from list with duplicates dropped, e.g. [3, 3, 1] becomes [3,
     * 1] and is stored as 31 at record offset 28. An unknown sign stores 0.
     */
    public void updateCacheFileOrder(int folderIndex, int instanceSign, List<Integer> list)
    {
        if (mInstanceStatusList == null || list == null)
        {
            return;
        }
        long cacheFileUtilityRateOrder = 0;

		FirstMappingDataItem firstMappingItem = getFirstMappingDataItem(instanceSign);
        if ((null != firstMappingItem) && (null != firstMappingItem.cacheFileUtilityRateOrder))
        {
            firstMappingItem.cacheFileUtilityRateOrder.clear();
            for (int i = 0; i < list.size(); i++)
            {
                if (!firstMappingItem.cacheFileUtilityRateOrder
                        .contains(list.get(i)))
                {
                    firstMappingItem.cacheFileUtilityRateOrder.add(list.get(i));
                }
            }
            cacheFileUtilityRateOrder = orderListTolong(firstMappingItem.cacheFileUtilityRateOrder);
        }
        if (mFirstMappingFileHandler != null)
        {
            try
            {
                mFirstMappingFileHandler
                        .seek((folderIndex - 1)
                                * 400
                                + 16 + 28);
                mFirstMappingFileHandler.writeLong(cacheFileUtilityRateOrder);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    	
    /**
     * fileSize is a delta added to both the instance total and the image's size. Each new value is
     * written only when it is non-zero.
     */
    public void updateCacheFileSize(int folderIndex, int instanceSign, int imageIndex, long fileSize)
    {
		FirstMappingDataItem firstMappingItem = getFirstMappingDataItem(instanceSign);
        FileCacheStatus fileCacheStatus = getFileCacheStatusByFirstMappingDataItem(
            firstMappingItem, imageIndex);
        long newInstanceCacheFilesSize = 0;
        long newCacheFileSize = 0;
        if (firstMappingItem != null)
        {
            firstMappingItem.instanceCacheFilesSize += fileSize;
            newInstanceCacheFilesSize = firstMappingItem.instanceCacheFilesSize;
        }
        if (fileCacheStatus != null)
        {
            fileCacheStatus.fileSize += fileSize;
            newCacheFileSize = fileCacheStatus.fileSize;
        }
        if (mFirstMappingFileHandler != null)
        {
            try
            {
                if (0 != newInstanceCacheFilesSize)
                {
                    mFirstMappingFileHandler
                            .seek((folderIndex - 1)
                                    * 400
                                    + 16 + 16);
                    mFirstMappingFileHandler
                            .writeLong(newInstanceCacheFilesSize);
                }
                if (0 != newCacheFileSize)
                {
                    // The image size goes to slot offset 0.
                    mFirstMappingFileHandler
                            .seek((folderIndex - 1)
                                    * 400
                                    + 16
                                    + 60
                                    + (imageIndex - 1)
                                    * 30);
                    mFirstMappingFileHandler.writeLong(newCacheFileSize);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }
    }
    	
    /**
     * Writes the thumbnail count at slot offset 12.
     */
    public void updateCacheFileThumbnailCount(int folderIndex, int instanceSign, int imageIndex, int thumbnailCacheCount)
    {
        FileCacheStatus fileCacheStatus = getFileCacheStatus(instanceSign,
                imageIndex);
        if (fileCacheStatus != null)
        {
            fileCacheStatus.thumbnailCacheCount = thumbnailCacheCount;
        }
        if (mFirstMappingFileHandler != null)
        {
            try
            {
                mFirstMappingFileHandler
                        .seek((folderIndex - 1)
                                * 400
                                + 16
                                + 60
                                + (imageIndex - 1)
                                * 30 + 12);
                mFirstMappingFileHandler.writeInt(thumbnailCacheCount);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Increments one of the three visit counters and writes it at record offset 44 + 4 *
     * instanceVisitItem, so item 2 goes to 52. It also records the active item at offset 40 when
     * that changes. Out-of-range folder or item indices do nothing.
     */
    public void updateInstanceTotalVisitNumber(int folderIndex, int instanceSign, int instanceVisitItem)
    {
        if ((mInstanceStatusList == null) || (folderIndex <= 0) ||(folderIndex >9)
                || (instanceVisitItem < 0 || instanceVisitItem > 2))
        {
            return;
        }

        int result = 0;
        FirstMappingDataItem firstMappingDataItem = null;
        if (mInstanceStatusList.containsKey(instanceSign))
        {
            firstMappingDataItem = mInstanceStatusList.get(instanceSign);
            if (firstMappingDataItem != null)
            {
				firstMappingDataItem.instanceTotalVisitNumber[instanceVisitItem]++;
                result = firstMappingDataItem.instanceTotalVisitNumber[instanceVisitItem];
            }
        }

        if (null != mFirstMappingFileHandler)
		{
			try
			{

				mFirstMappingFileHandler.seek((folderIndex - 1) * 400
						+ 16 + 44 + instanceVisitItem*4);
				// For an unknown sign, result stays 0 and 0 is written to the slot.
				mFirstMappingFileHandler.writeInt(result);
				if ((firstMappingDataItem != null)
						&& (firstMappingDataItem.instanceVisitItem != instanceVisitItem))
				{

					firstMappingDataItem.instanceVisitItem = instanceVisitItem;
					mFirstMappingFileHandler.seek((folderIndex - 1) * 400
							+ 16 + 40);
					mFirstMappingFileHandler.writeInt(instanceVisitItem);
				}

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
    	
    /**
     * Rebuilds one instance's cache file order after a traversal and returns it through list as
     * well: files not yet full come first, then full files by descending single file rate. It also
     * stores the count-weighted average rate of the full files at record offset 36 and the encoded
     * order at offset 28.
     */
    public void updatecacheFileOrderAfterTraversal(int folderIndex, int instanceSign, List<Integer> list)
    {
        if (mInstanceStatusList == null)
        {
            return;
        }

        FileCacheStatus fileCacheStatus = null;
        FirstMappingDataItem firstMappingDataItem = null;

        // The TreeMap keys full files by image index, so they are placed in ascending index order;
        // equal rates keep that order because only a strictly higher rate is inserted ahead.
        Map<Integer, Float> unusedMap = new TreeMap<Integer, Float>();

        float totalUtilityRate = 0;
        int totalCacheCount = 0;
        float averageUtilityRate = 0;
        // set when a not full cache file heads the order
        boolean hasNotFullFile = false;

        if (!mInstanceStatusList.containsKey(instanceSign))
        {
            return;
        }
        if (null == list)
        {
            return;
        }

        firstMappingDataItem = mInstanceStatusList.get(instanceSign);

		/**first located the item which was reated to instance*/
		Map<Integer, FileCacheStatus> infoMap = null;
		Iterator<Map.Entry<Integer, FileCacheStatus>> iterator = null;
		if (firstMappingDataItem != null)
		{
			if (null != firstMappingDataItem.fileCacheStatusInfo)
			{
				infoMap = firstMappingDataItem.fileCacheStatusInfo;
				if (null != infoMap)
				{
					iterator = infoMap.entrySet().iterator();
				}
			}
		}

		if (null == infoMap || null == iterator || null == unusedMap)
		{
			return;
		}

        if (null != firstMappingDataItem.cacheFileUtilityRateOrder)
        {
            firstMappingDataItem.cacheFileUtilityRateOrder.clear();
            // The caller's list is cleared and then filled in step with cacheFileUtilityRateOrder.
            list.clear();
            while (iterator.hasNext())
            {
                Map.Entry<Integer, FileCacheStatus> entry = iterator.next();
                fileCacheStatus = entry.getValue();
				int index = entry.getKey().intValue();
                // Full files feed the rate map and the weighted average, each weighted by its
                // thumbnail count.
                if (fileCacheStatus.isFull
                        || firstMappingDataItem.cacheFileUtilityRateOrder
                                .contains(index))
                {
                    totalUtilityRate += (fileCacheStatus.thumbnailCacheCount * fileCacheStatus.singleFileUtilityRate);
                    totalCacheCount += fileCacheStatus.thumbnailCacheCount;

                    unusedMap.put(index, fileCacheStatus.singleFileUtilityRate);
                }
                else
                {
                    // not full files are placed at the head of the order
                    firstMappingDataItem.cacheFileUtilityRateOrder
                            .add(0, index);
                    list.add(0, index);
                    // Becomes true with the first file that is not full; the order among such
                    // files follows HashMap iteration.
                    if (firstMappingDataItem.cacheFileUtilityRateOrder.size() == 1)
                    {
                        hasNotFullFile = true;
                    }
                }

            }
            // insert the other files by descending utility rate
            Iterator<Map.Entry<Integer, Float>> rateIterator = unusedMap.entrySet().iterator();
            // Worked case with cacheFileNum 3, image 3 not full, image 1 full at rate 0.2 and
            // image 2 full at 0.5: the order starts as [3], 1 is appended to give [3, 1], then 2
            // is inserted at position 1 to give [3, 2, 1], stored as 321.
            int i = 0;
            int notFullCount = firstMappingDataItem.cacheFileUtilityRateOrder.size();
            while (rateIterator.hasNext())
            {
                Map.Entry<Integer, Float> entry = rateIterator.next();
                int index = entry.getKey().intValue();
                float newUtilityRate = entry.getValue().floatValue();
                // Indices outside 1 to cacheFileNum are left out of the order, and i counts only
                // the files actually placed.
                if ((index <= 0)
                        || (index > firstMappingDataItem.cacheFileNum)
                        || firstMappingDataItem.cacheFileUtilityRateOrder
                                .contains(index))
                    continue;
                i++;
                // When files that are not full head the order, their slots stay reserved and
                // the search starts after them.
                if (hasNotFullFile)
                {
                    // Files that are not full have no entry in unusedMap and would compare as rate
                    // 0, so the search skips them; otherwise a full file could be placed ahead of
                    // them.
                    for (int j = notFullCount; j < firstMappingDataItem.cacheFileUtilityRateOrder
                            .size(); j++)
                    {
                        int tmpOriginIndex = firstMappingDataItem.cacheFileUtilityRateOrder
                                .get(j);
                        float tmpOriginUtilityRate = 0;
                        if (unusedMap.containsKey(tmpOriginIndex))
                        {
                            tmpOriginUtilityRate = unusedMap.get(tmpOriginIndex);
                        }
                        if (newUtilityRate > tmpOriginUtilityRate)
                        {
                            firstMappingDataItem.cacheFileUtilityRateOrder.add(j, index);
                            list.add(j, index);
                            break;
                        }
                    }
                    // If no lower rate was found, the list is still notFullCount + i - 1 long, so
                    // the file goes to the end.
                    if (firstMappingDataItem.cacheFileUtilityRateOrder.size() == notFullCount + i - 1)
                    {
                        firstMappingDataItem.cacheFileUtilityRateOrder.add(index);
                        list.add(index);
                    }
                    continue;
                }
                // Places the file before the first entry with a lower rate. With no unfilled
                // files, rates 0.2 for image 1 and 0.5 for image 2 give [1], then 2 is inserted at
                // 0, making [2, 1].
                for (int j = 0; j < firstMappingDataItem.cacheFileUtilityRateOrder
                        .size(); j++)
                {
                    int tmpOriginIndex = firstMappingDataItem.cacheFileUtilityRateOrder
                            .get(j);
                    float tmpOriginUtilityRate = 0;
                    if (unusedMap.containsKey(tmpOriginIndex))
                    {
                        tmpOriginUtilityRate = unusedMap.get(tmpOriginIndex);
                    }
                    if (newUtilityRate > tmpOriginUtilityRate)
                    {
                        firstMappingDataItem.cacheFileUtilityRateOrder.add(j, index);
                        list.add(j, index);
                        break;
                    }
                }
                // No lower rate was found, so the list still holds i - 1 entries and the file is
                // appended.
                if (firstMappingDataItem.cacheFileUtilityRateOrder.size() == i - 1)
                {
                    firstMappingDataItem.cacheFileUtilityRateOrder.add(index);
                    list.add(index);
                }
            }

            if (unusedMap != null)
            {
                unusedMap.clear();
            }
            if (totalCacheCount != 0)
            {
                // Using the worked case: (4 * 0.2 + 2 * 0.5) / 6 = 0.3 when image 1 has 4
                // thumbnails and image 2 has 2; with no counted thumbnails the average stays 0.
                averageUtilityRate = totalUtilityRate / totalCacheCount;
            }
            firstMappingDataItem.utilityRate = averageUtilityRate;
            long cacheFileUtilityRateOrder = orderListTolong(firstMappingDataItem.cacheFileUtilityRateOrder);
            if (null != mFirstMappingFileHandler)
            {
                try
                {
                    mFirstMappingFileHandler
                            .seek((folderIndex - 1)
                                    * 400
                                    + 16 + 28);
                    mFirstMappingFileHandler
                            .writeLong(cacheFileUtilityRateOrder);

                    mFirstMappingFileHandler
                            .seek((folderIndex - 1)
                                    * 400
                                    + 16 + 36);
                    mFirstMappingFileHandler.writeFloat(averageUtilityRate);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the single file rate at slot offset 8, updating the in-memory status when one exists.
     */
    public void updatesSingleFileUtilityRate(int folderIndex, int instanceSign, int imageIndex, float singleFileUtilityRate)
    {
        FileCacheStatus fileCacheStatus = getFileCacheStatus(instanceSign,
                imageIndex);
        if (fileCacheStatus != null)
        {
            fileCacheStatus.singleFileUtilityRate = singleFileUtilityRate;
        }

        if (mFirstMappingFileHandler != null)
        {
            try
            {
                mFirstMappingFileHandler
                        .seek((folderIndex - 1)
                                * 400
                                + 16
                                + 60
                                + (imageIndex - 1)
                                * 30 + 8);
                mFirstMappingFileHandler.writeFloat(singleFileUtilityRate);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
