/*
 * Stores compressed bitmaps on disk for one cache instance. They are spread over at most five
 * numbered data files, and each data file has a paired mapping file of fixed 2000-byte records
 * that hold a key and the location of its bytes. init loads the mapping records into an in-memory
 * index keyed by file and then by key. saveThumbnailToFileCache appends to the file at the front
 * of mUtilityRateListOrder, and it opens a new file or evicts the last one when that file fills.
 * getThumbnailFromFileCache looks up a key, reads and decodes its bytes, and counts the hit in one
 * of three rotating usage slots; updateUsageUtility and Traversal shift and score those slots on
 * threads that lock the instance, as the synchronized public methods do. Totals, sizes, counts,
 * full flags and the file order are mirrored to the totalFileCacheListener under the instance
 * index and sign, and the constructor and then init must run before any other call.
 */
package com.arcsoft.FileCache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileCache {
	
	/**
	 * hash table 
	 */
	private HashMap<Integer,HashMap<ByteArrayWrapper,SecMappingDataItem>> mFileCachelist = null;
	
	/**
	 * File indices in use, each 1 to 5 and never repeated; position 0 is the file new thumbnails
	 * are appended to, and the last position is the file evicted first.
	 */
	public List<Integer> mUtilityRateListOrder = null;
	 
	/**
	 * Open mapping-file handles keyed by file index; init fills it, and
	 * createNewCacheAndMappingFiles replaces entries.
	 */
	public HashMap<Integer, RandomAccessFile> mMappingFileHandlerArray = null;

	/**
	 * Open data-file handles keyed by file index; entries are opened lazily on the first read or
	 * write of a file.
	 */
	public HashMap<Integer, RandomAccessFile> mCacheFileHandlerArray = null;
	
	private String mCacheFileFolderBase = null;
	/**
	 * Total byte budget for all data files of this instance, compared in init against the size the
	 * listener reports.
	 */
	private long mMaxStorageSize = 0;
	private final int mCacheFileMaxNum = 5;
	/**
	 * Byte budget of one data file, set in the constructor to the total divided by
	 * mCacheFileMaxNum.
	 */
	private long mSingleCacheFileMaxSize = 0;
	
	private String mCacheFileFolder = null; 
	/**
	 * Number of data files counted as in use; it is reported to the listener after every save.
	 */
	private int mCacheFileCount= 0;
	/**
	 * Read buffer reused across lookups; it only grows, so one large thumbnail keeps a large
	 * buffer alive until an OutOfMemoryError or clear drops it.
	 */
	private byte[] mBitmapBytesReadFromFile = null;
	private totalFileCacheListener m1stMappingListener = null;
	/**
	 * Which usage slot (0, 1 or 2) hits are currently counted in; it also selects the scoring
	 * formula in Traversal.
	 */
	private int mNowFileCacheVisitItem = 0;
	/**
	 * Total hits one slot may collect before counting moves on to the next slot or the slots are
	 * shifted.
	 */
	private int mMaxVisitNumber = 0;
	
	/**
	 * Together with mInstanceSign, passed unchanged to every listener call so the listener can
	 * tell instances apart.
	 */
	private int mInstanceIndex = 0;
	private int mInstanceSign = 0;
	
	private final String TAG = "FileCache";
	
	/**
	 * Set while a traversal thread is pending or running; saveThumbnailToFileCache refuses to save
	 * while it is true.
	 */
	boolean isTraversalRunning = false;
	/**
	 * Alternates on each overflow of the front file while all five files exist, so that every
	 * other such overflow only starts a traversal.
	 */
	private boolean hasBeenTravered = false;
	/**
	 * Set while a slot shift is pending or running; getThumbnailFromFileCache stops counting hits
	 * while it is true.
	 */
	boolean isUsageUtilityUpdating = false;
	private final boolean hasUsageUtilityUpdated = false;
	/**
	 * Holds the 1236 bytes of one mapping record during loading; it is allocated in init and
	 * dropped by clear.
	 */
	private byte[] mStorageBytes = null;
	
	/**
	 * interface
	 * @param cacheSize
	 * @param totalFileCacheListener
	 */
	public FileCache(long cacheSize, totalFileCacheListener totalFileCacheListener, String fileFolder){
		
		// Nothing is opened here. For example, a cacheSize of 50,000,000 gives each data file a
		// budget of 10,000,000 bytes, and the folder gets a trailing "/" so that init can append
		// the instance's folder index.
		mMaxStorageSize = cacheSize;
		mCacheFileFolderBase = fileFolder + "/";
		mSingleCacheFileMaxSize = mMaxStorageSize / mCacheFileMaxNum;
		m1stMappingListener = totalFileCacheListener;
	}
	
	/**
	 * Scores every record of every open mapping file from its usage counts and flags the records
	 * whose score is below 0.2. The share of flagged records in each file is then reported to the
	 * listener. It runs on the thread started by runTraversal while that thread holds the instance
	 * lock.
	 */
	final void Traversal(){
		
		if (null == m1stMappingListener) {
			return;
		}
			
		// Hit totals of the whole instance for slots 0, 1 and 2 are read once; each record's count
		// in a slot is divided by that slot's total.
		int tempNowItem = m1stMappingListener.getInstanceTotalVisitNumber(mInstanceIndex, mInstanceSign, 0);
		int tempPreviousItem = m1stMappingListener.getInstanceTotalVisitNumber(mInstanceIndex, mInstanceSign, 1);
		int tempPPPreviousItem = m1stMappingListener.getInstanceTotalVisitNumber(mInstanceIndex, mInstanceSign, 2);
		
		//get utility to be calculated from mapping file, compare with rate.
		Iterator<Map.Entry<Integer, RandomAccessFile>> mappingIterator = mMappingFileHandlerArray.entrySet().iterator();
		int fileNum = mMappingFileHandlerArray.size();
	
		while (mappingIterator.hasNext()) {//for each file
			
			int possibleDeletedItem = 0;
			Map.Entry<Integer, RandomAccessFile> entry = mappingIterator.next();
			
			RandomAccessFile mappingFile = (RandomAccessFile) entry.getValue();
			
			int mapKey = entry.getKey();
			// The listener's record count for this file bounds the scan and also scales each
			// score, so a file with more records gives each of its hits more weight.
			int singleFileCacheNum = m1stMappingListener.getThumbnailCacheCount(mInstanceIndex, mInstanceSign, mapKey);
			
			int tempCacheBitmapNum = 0;
			if (null != m1stMappingListener) {
				tempCacheBitmapNum = m1stMappingListener.getThumbnailCacheCount(mInstanceIndex, mInstanceSign, mapKey);
			}
			
			long mappingFileLen = 0;
			
			try {
				if (null != mappingFile) {
					mappingFileLen = mappingFile.length();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			double singleFileUtilityRate = 0;
			
			if (null != mappingFile) {
				int mappingIndex = 0;
				byte[] bitmapKey = null;
				
				// Records start at multiples of 2000; the scan stops at the listener's count or at
				// the end of the file, whichever comes first.
				while (mappingIndex < tempCacheBitmapNum && mappingIndex*2000 < mappingFileLen) {
					
					try {
						
						mappingFile.seek(mappingIndex*2000);
												
						int tempKeyLen = mappingFile.readInt();
						
						if (tempKeyLen > 0 && tempKeyLen <= 1000) {
							
							bitmapKey = null;
							try {
								bitmapKey = new byte[tempKeyLen];
							} catch (OutOfMemoryError error) {
								// the record is skipped when its key cannot be allocated
							}
							if (null != bitmapKey) {
								mappingFile.read(bitmapKey, 0, tempKeyLen);
							
								ByteArrayWrapper mapKeyWrapper = new ByteArrayWrapper(bitmapKey, tempKeyLen);
								
								// A record is only flagged in memory when its key is still in the
								// index; a record whose key was dropped from memory neither
								// changes nor counts.
								SecMappingDataItem secondlisttempitem = getSecMappingDataItemFromFileCachelist(mapKeyWrapper);
								mapKeyWrapper.data = null;
								// Only the slots filled so far are used: slot 0 alone at first,
								// then slots 0 and 1, then all three once counting reaches slot 2.
								if (0 == mNowFileCacheVisitItem) {
											
									mappingFile.seek(mappingIndex*2000+1200+20);
									int nowcachnum = mappingFile.readInt();
									singleFileUtilityRate = 0;
									if (0 != tempNowItem ) {
										// Score = slot-0 count × records in file × open mapping
										// files ÷ slot-0 total. For example, a count of 1 with 10
										// records, 2 files and a total of 200 gives 20 ÷ 200 =
										// 0.1. A total of 0 leaves the score at 0, so the record
										// is flagged either way.
										singleFileUtilityRate = (double)(nowcachnum * singleFileCacheNum * fileNum) / tempNowItem ;
									} 
									if (singleFileUtilityRate < 0.2 && null != secondlisttempitem) {
										// Flagging sets deleteStatus to 1 both in memory and in
										// the int at record offset 1232.
										secondlisttempitem.deleteStatus = 1;
										mappingFile.seek(mappingIndex*2000+1200+32);
										mappingFile.writeInt(1);
										possibleDeletedItem += 1;
									}						
								}else if(1 == mNowFileCacheVisitItem){

									mappingFile.seek(mappingIndex*2000+1200+20);
									int nowcachnum = mappingFile.readInt();
									mappingFile.seek(mappingIndex*2000+1200+24);
									int previouscachenum = mappingFile.readInt();
									singleFileUtilityRate = 0;
										
									// Slots 0 and 1 are blended with weights 0.4 and 0.6 only when
									// the slot-1 count exceeds a quarter of the slot-1 total
									// (integer division, so a total of 50 needs 13 or more) and
									// both totals are nonzero; otherwise slot 0 alone gives the
									// score.
									if (previouscachenum > (tempPreviousItem/4) && tempNowItem != 0 && tempPreviousItem != 0) {								
										singleFileUtilityRate = 0.4 * nowcachnum * singleFileCacheNum * fileNum / tempNowItem + (double)(previouscachenum * 0.6 * singleFileCacheNum * fileNum) / tempPreviousItem;
									}else{
										if (tempNowItem != 0) {
											singleFileUtilityRate = (double)(nowcachnum * singleFileCacheNum * fileNum) / tempNowItem;
										}
									}									
									if (singleFileUtilityRate < 0.2 && null != secondlisttempitem) {
										secondlisttempitem.deleteStatus = 1;
										mappingFile.seek(mappingIndex*2000+1200+32);
										mappingFile.writeInt(1);
										possibleDeletedItem += 1;
									}
									
								}else if(2 == mNowFileCacheVisitItem){

									mappingFile.seek(mappingIndex*2000+1200+20);
									int nowcachnum = mappingFile.readInt();
									mappingFile.seek(mappingIndex*2000+1200+24);
									int previouscachenum = mappingFile.readInt();
									mappingFile.seek(mappingIndex*2000+1200+28);
									int pppreviouscachenum = mappingFile.readInt();
									singleFileUtilityRate = 0;
									// All three slots are weighted 0.2, 0.3 and 0.5 when the
									// slot-2 count exceeds a quarter of its total and every total
									// is nonzero. Otherwise slots 0 and 1 are weighted 0.2 and
									// 0.8, and if either of those totals is zero the score stays
									// 0.
									if (pppreviouscachenum > (tempPPPreviousItem/4) && tempNowItem != 0 && tempPreviousItem != 0 && tempPPPreviousItem != 0) {								
										singleFileUtilityRate = 0.2 * nowcachnum * singleFileCacheNum * fileNum / tempNowItem + (double)(previouscachenum * 0.3 * singleFileCacheNum * fileNum) / tempPreviousItem + (double)(pppreviouscachenum * 0.5 * singleFileCacheNum * fileNum) / tempPPPreviousItem;
									}else{
										if (tempNowItem != 0 && tempPreviousItem != 0) {									
											singleFileUtilityRate = 0.2 * nowcachnum * singleFileCacheNum * fileNum / tempNowItem + (double)(previouscachenum * 0.8 * singleFileCacheNum * fileNum) / tempPreviousItem;
										}
									}
									
									if (singleFileUtilityRate < 0.2 && null != secondlisttempitem) {
										
										secondlisttempitem.deleteStatus = 1;
										mappingFile.seek(mappingIndex*2000+1200+32);
										mappingFile.writeInt(1);
										possibleDeletedItem += 1;
										
									}
								}
							}
							
						}else{
							// A key length of 0 (as left by
							// removeSecMappingDataItemInFileCachelist) or one over 1000 counts the
							// record as deletable without writing anything.
							possibleDeletedItem += 1;
						}	
						mappingIndex += 1;	
					} catch (IOException e) {
						e.printStackTrace();
						// A read or write error ends the scan of this file, but its rate is still
						// reported from the records seen so far.
						break;
					}
				}
			}
				
			singleFileUtilityRate = 0;
			
			if(0 != singleFileCacheNum){
				// The file's rate is the share of flagged records, for example 3 flagged out of 10
				// gives 0.3; a file with no records reports 0.
				singleFileUtilityRate = (double)possibleDeletedItem  / singleFileCacheNum ;
			}
			
			if (null != m1stMappingListener) {
				m1stMappingListener.updatesSingleFileUtilityRate(mInstanceIndex, mInstanceSign, mapKey, (float)singleFileUtilityRate);
			}
			
		}
		
		if(null != m1stMappingListener){
			// The order list is handed back unchanged once every file has been scored.
			m1stMappingListener.updatecacheFileOrderAfterTraversal(mInstanceIndex, mInstanceSign, mUtilityRateListOrder);
		}
	}
	
	/**
	 * Inserts item at position i after removing any earlier copy by value, so the order never
	 * holds an index twice. For example, [2, 3] with item 3 at 0 becomes [3, 2].
	 */
	private void addNewPosInRateListOrder(int i,int item){
		
		if (null != mUtilityRateListOrder) {
			
			if (mUtilityRateListOrder.contains(item)) {
				mUtilityRateListOrder.remove((Integer)item);
			}
			mUtilityRateListOrder.add(i, item);
		}
	}
	
	/**
	 * Packs the order into one decimal number, with the front entry as the highest digit: [3, 1,
	 * 2] gives 3·100 + 1·10 + 2 = 312. Each digit stays distinct because the indices are 1 to 5.
	 */
	private long calculateCacheUtilityRateOrder(){
		
		long cacheOrderAfterCalculate = 0;
		if (null != mUtilityRateListOrder) {
			
			int tempListSize = mUtilityRateListOrder.size();
			
			int i =0;
			for (i = 0; i < tempListSize; i++) {
			
				 	
				cacheOrderAfterCalculate += mUtilityRateListOrder.get(i)*Math.pow(10, tempListSize - i -1);				 
			}
		}
		
		return cacheOrderAfterCalculate;
	}
	
	private void calculateFileCache(){
		
	}
	
	private void calculateStorageSize(){
		
	}
	
	/**
	 * Makes an empty pair of files for the lowest free index, or for index 1 when isFirst is set.
	 * Files already at that index are deleted, any open handles are closed and replaced, and the
	 * index is moved to the front of the order so the next save writes there. It returns -1
	 * without any effect when all five indices are taken and isFirst is false.
	 */
	private int createNewCacheAndMappingFiles(boolean isFirst){
	
		int newCacheStorageFilePos = -1;
		newCacheStorageFilePos = searchEmptyPos();
		
		// isFirst is used when no files are counted, so index 1 is taken even if the order still
		// lists it.
		if (isFirst) {
			newCacheStorageFilePos = 1;
		}
		
		if (-1 != newCacheStorageFilePos && newCacheStorageFilePos > 0) {
			
			String newCacheFileName = indexToCacheFileName(newCacheStorageFilePos);
			File newCacheFile = new File(newCacheFileName);
			if (newCacheFile.exists()) {
				
				newCacheFile.delete();
			}
			
			try {
				newCacheFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			RandomAccessFile newCacheFileBitmapHandler = null;
			try {
				newCacheFileBitmapHandler = new RandomAccessFile(newCacheFileName, "rw");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			// A handle whose open failed is stored as null; later reads and writes reopen it by
			// name.
			if(null != mCacheFileHandlerArray ){
				
				if (mCacheFileHandlerArray.containsKey(newCacheStorageFilePos)) {
					
					RandomAccessFile tempfile = mCacheFileHandlerArray.get(newCacheStorageFilePos);
					if(null != tempfile){
						try {
							tempfile.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					mCacheFileHandlerArray.remove(newCacheStorageFilePos);
				}
				
				mCacheFileHandlerArray.put(newCacheStorageFilePos, newCacheFileBitmapHandler);
			}
			
			String newMappingFileName = indexToMappingFileName(newCacheStorageFilePos);
			File newMappingFile = new File(newMappingFileName);
			if (newMappingFile.exists()) {
				
				newMappingFile.delete();
			}
			
			try {
				newMappingFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			RandomAccessFile newMappingFileHandler = newCacheFileBitmapHandler;
			try {
				newMappingFileHandler = new RandomAccessFile(newMappingFileName, "rw");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			if(null != mMappingFileHandlerArray ){
				
				if (mMappingFileHandlerArray.containsKey(newCacheStorageFilePos)) {
					
					RandomAccessFile tempfile = mMappingFileHandlerArray.get(newCacheStorageFilePos);
					if(null != tempfile){
						try {
							tempfile.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					mMappingFileHandlerArray.remove(newCacheStorageFilePos);
				}
				
				mMappingFileHandlerArray.put(newCacheStorageFilePos, newMappingFileHandler);
			}
						
			addNewPosInRateListOrder(0, newCacheStorageFilePos);
		}
		return newCacheStorageFilePos;
	}
	
	private void deleteSingleThumbnailCahce(){
		
	}
	
	private void destroyFileCacheInstance(){
		
	}
	
	/**
	 * Searches the per-file maps in the order list, front first, and returns the first non-null
	 * item. Matching relies on ByteArrayWrapper's equals and hashCode as a HashMap key. It returns
	 * null when any input is null or no file holds the key.
	 */
	private SecMappingDataItem getSecMappingDataItemFromFileCachelist(ByteArrayWrapper mapDataKey){
		
		if (null == mFileCachelist || null == mUtilityRateListOrder || null == mapDataKey) {
				
			return null;
		}
	    int listSize = mUtilityRateListOrder.size();
		HashMap<ByteArrayWrapper, SecMappingDataItem> dataHashMap;
		SecMappingDataItem dataItem = null;
		 for (int i = 0; i < listSize; i++) {
			
			 try {
				 dataHashMap = mFileCachelist.get(mUtilityRateListOrder.get(i));
			 	} catch(Exception e) {
			 		e.printStackTrace();
			 		dataHashMap = null;
					} 
			
			 if (null == dataHashMap ) {
				continue;
			}
			 
			if (dataHashMap.containsKey(mapDataKey)) {
				
				dataItem = dataHashMap.get(mapDataKey);
				if (null != dataItem) {
					return dataItem;
				}
			}	
		 }
		
		return null;
	}
	
	/**
	 * Builds "<mCacheFileFolder>/<index>.dat"; with the folder argument "cache", folder index 2
	 * and file index 3 this is "cache/2/3.dat". init sets mCacheFileFolder, so paths are only
	 * meaningful after it.
	 */
	private String indexToCacheFileName(int cachefilenameInt){
						
		String filename = null;
		if (cachefilenameInt < 0 && cachefilenameInt > 9) {
			return null;
		}else{
			filename = new String();
			filename = mCacheFileFolder+"/"+cachefilenameInt+"."+"dat";
		}
		return filename;		
	}
	
	/**
	 * Same path scheme as the data file, with the ".map" extension, so both files of one index sit
	 * side by side.
	 */
	private String indexToMappingFileName(int cachefilenameInt){
		
		String filename = null;
		if (cachefilenameInt < 0 && cachefilenameInt > 9) {
			return null;
		}else{
			filename = new String();
			filename = mCacheFileFolder+"/"+cachefilenameInt+"."+"map";
		}
		return filename;		
	}
	
	/**
	 * Rebuilds the key map of one file from its mapping file. A record holds the key length and
	 * key bytes, then from offset 1200 storageFileIndex, posInMappingFile (1-based),
	 * singleCacheFileSize, storageAddress as a long, usage counts at 1220, 1224 and 1228, and
	 * deleteStatus at 1232. At most singleFileBitmapRecordCount records are read, which is the
	 * count the listener reported.
	 */
	private void initHashMapFromMappingFile(int cachefileindex, int singleFileBitmapRecordCount){
			
		if (null == mMappingFileHandlerArray || 0 == mMappingFileHandlerArray.size() || null == mFileCachelist) {
			return;
		}
		SecMappingDataItem initedSecMappingDataItem = null;
		HashMap<ByteArrayWrapper, SecMappingDataItem> initedHashMap = new HashMap<ByteArrayWrapper, SecMappingDataItem>();
		if (null != initedHashMap) {
			// The file's map is registered before reading, so an unreadable or empty mapping file
			// still leaves an empty map for this index.
			mFileCachelist.put(cachefileindex,initedHashMap);
		}else{
			return;
		}
		RandomAccessFile initedMappingFileHandler = null;
		initedMappingFileHandler = mMappingFileHandlerArray.get(cachefileindex);
		
		if (null == initedMappingFileHandler) {
			return;
		}
		
		long mappingFileLen = 0;
		try {
			mappingFileLen = initedMappingFileHandler.length();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		int index = 0;
		
		byte[] bitmapKeyItem = null;
		
		ByteArrayInputStream byteArrayInput = null;
		DataInputStream dataArrayInput = null;
		
		System.currentTimeMillis();
		
		// each record is 2000 bytes: key length and key, then the item fields from offset 1200
		while (index < singleFileBitmapRecordCount && index * 2000 < mappingFileLen) {
		
			ByteArrayWrapper mapDataKey = null;
			initedSecMappingDataItem = null;
			
			long offset = index * 2000;
			try {
				// The record is read into the shared mStorageBytes from init, so init must have
				// allocated it before this runs.
				initedMappingFileHandler.seek(offset);
				initedMappingFileHandler.read(mStorageBytes, 0, 1236);
				byteArrayInput = new ByteArrayInputStream(mStorageBytes, 0, 1236);
				dataArrayInput = new DataInputStream(byteArrayInput);
			
				int keyLength = dataArrayInput.readInt();
				// Keys zeroed by removal and lengths over 1000 are skipped, so removed thumbnails
				// do not return after a reload.
				if (keyLength <= 0 || keyLength > 1000) {
					dataArrayInput.close();
					byteArrayInput.close();
					index +=1;
					continue;
				}			
				bitmapKeyItem = null;
				try {
					bitmapKeyItem = new byte[keyLength];
				} catch (OutOfMemoryError error) {
					index +=1;
					continue;
				}
			
				if (null != bitmapKeyItem) {
					dataArrayInput.read(bitmapKeyItem, 0, keyLength);
				}else{
					index += 1;
					continue;
				}
				mapDataKey = new ByteArrayWrapper(bitmapKeyItem , keyLength);			
				// The key ends at 4 + keyLength, so skipping 1196 - keyLength lands exactly at
				// offset 1200; for a 40-byte key that is a skip of 1156.
				int skipnumber = 1196 - keyLength;
			
				dataArrayInput.skipBytes(skipnumber);
			
				initedSecMappingDataItem = new SecMappingDataItem();
				initedSecMappingDataItem.storageFileIndex = dataArrayInput.readInt();
				initedSecMappingDataItem.posInMappingFile = dataArrayInput.readInt();	
				initedSecMappingDataItem.singleCacheFileSize = dataArrayInput.readInt();
				initedSecMappingDataItem.storageAddress = dataArrayInput.readLong();
				initedSecMappingDataItem.usageCount[0] = dataArrayInput.readInt();
				initedSecMappingDataItem.usageCount[1] = dataArrayInput.readInt();
				initedSecMappingDataItem.usageCount[2] = dataArrayInput.readInt();
				initedSecMappingDataItem.deleteStatus = dataArrayInput.readInt();
				
				dataArrayInput.close();
				byteArrayInput.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			putSecMappingDataItemToFileCachelist(cachefileindex, mapDataKey, initedSecMappingDataItem);
			index += 1;
		}
	}
	
	/**
	 * Adds the item only when a map already exists for that file; otherwise the item is not
	 * stored.
	 */
	private void putSecMappingDataItemToFileCachelist(int cacheFileIndex, ByteArrayWrapper keyData, SecMappingDataItem dataItem){
				
		if (null != mFileCachelist) {
			
			HashMap<ByteArrayWrapper, SecMappingDataItem> initedHashMap = mFileCachelist.get(cacheFileIndex);
			if (null != initedHashMap) {
				initedHashMap.put(keyData, dataItem);
			}
		}
	}
	
	private void refreshOrderList(){
		
	}
	
	/**
	 * remove the cache file and the mapping file , include RandomAccessFileHandler, HashMap<ByteArrayWrapper, DataClass>
	 * @param nowIndex
	 */
	private void removeOneCacheFileAndMappingFile(int nowIndex){
		
		if (null != mFileCachelist ) {
			
			if (mFileCachelist.containsKey(nowIndex)) {
				
				HashMap<ByteArrayWrapper, SecMappingDataItem> tempMapInfo = mFileCachelist.get(nowIndex);
				if (null != tempMapInfo ) {
					tempMapInfo.clear();
				}
				// Only the in-memory map and the files are dropped here; mUtilityRateListOrder,
				// mCacheFileCount and the listener are left for each caller to update.
				mFileCachelist.remove(nowIndex);
			}			
		}
		
		// Handles are closed but stay in the handler maps; createNewCacheAndMappingFiles replaces
		// them when the index is reused. When init runs first on an instance, these maps are still
		// null and only the files are deleted.
		if (null !=  mCacheFileHandlerArray && null != mMappingFileHandlerArray) {
			
			try {
				
				RandomAccessFile temphandler = mCacheFileHandlerArray.get(nowIndex);
				if (null != temphandler) {
					temphandler.close();
				}
				temphandler = mMappingFileHandlerArray.get(nowIndex);
				if (null != temphandler) {
					temphandler.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		String cacheFileRemoveName = indexToCacheFileName(nowIndex);
		if (null != cacheFileRemoveName) {
			File cacheFileNeedRemoved = new File(cacheFileRemoveName);
			if (cacheFileNeedRemoved.isFile() && cacheFileNeedRemoved.exists()) {
				cacheFileNeedRemoved.delete();
			}
		}
		
		String mappingFileRemoveName = indexToMappingFileName(nowIndex);
		if (null != mappingFileRemoveName) {
			File mappingFileNeedRemoved = new File(mappingFileRemoveName);
			if (mappingFileNeedRemoved.isFile() && mappingFileNeedRemoved.exists()) {
				mappingFileNeedRemoved.delete();
			}
		}		
	}
	
	/**
	 * remove one mapping info and clear its record in the mapping file
	 * @param removeKey
	 */
	private void removeSecMappingDataItemInFileCachelist(ByteArrayWrapper removeKey){
		
		if (null == mFileCachelist || null == mUtilityRateListOrder || null == removeKey) {
			
			return;
		}
		HashMap<ByteArrayWrapper, SecMappingDataItem> initedHashMap;
		int listSize = mUtilityRateListOrder.size();
		SecMappingDataItem dataItem = null;
		for (int i =0; i < listSize; i++) {
			
			try{
				initedHashMap = mFileCachelist.get(mUtilityRateListOrder.get(i));
			} 
			catch(Exception e) {
				e.printStackTrace();
				initedHashMap = null;
			}
			if (null == initedHashMap ) {
				continue;
			}
			
			// Only the mapping record is cleared; the thumbnail bytes stay in the data file and
			// the listener's counts and sizes do not change.
			if (initedHashMap.containsKey(removeKey)) {
				
				dataItem = initedHashMap.get(removeKey);
				if (null != dataItem) {
					RandomAccessFile scanByteFile = null;
					scanByteFile = mMappingFileHandlerArray.get(dataItem.storageFileIndex);
					if (null != scanByteFile) {
						try {
							//mapping file
							scanByteFile.seek((dataItem.posInMappingFile-1) *2000);
							// posInMappingFile is 1-based, so record 3 starts at 4000. Writing 0
							// over the key length makes init skip the record and makes Traversal
							// count it as deletable.
							scanByteFile.writeInt(0);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}	
					initedHashMap.remove(removeKey);
					return;
				}
				// An entry whose item is null is dropped too, and the search goes on to the next
				// file.
				initedHashMap.remove(removeKey);
			}
		}
	}
	
	/**
	 * Shifts the usage slots on a background thread. The flag is set before start so counting
	 * stops at once. The thread takes the instance lock, so it runs only after the current
	 * synchronized call returns, and the finally block clears the flag even when the update
	 * throws.
	 */
	private void runUpdateUsageUtility(){
			
		Thread usageUtilityThread = new Thread() {			
			
			@Override
			public void run() {
				
					System.currentTimeMillis();
					synchronized (FileCache.this) {
						try {
							updateUsageUtility();
						} finally {
							isUsageUtilityUpdating = false;
						}
					}
			}

		};
		
		isUsageUtilityUpdating = true;
		if(null != usageUtilityThread){
			usageUtilityThread.start();
		}
	}
	
	private void scanForDeleteStatus(){
		
		
		
	}
	
	/**
	 * 
	 * @return the first empty position, if no empty position, return -1
	 */
	private int searchEmptyPos(){
		// Returns the smallest index from 1 to 5 that is not in the order list, for example 2 for
		// [1, 3]; it returns -1 when all five are present or the list is null.
		int index = -1;
		if (null != mUtilityRateListOrder) {
	
			for (int i = 1; i <= mCacheFileMaxNum; i++) {
				
				if (!mUtilityRateListOrder.contains(i)) {
					index = i;
					break;
				}
			}
		}
			
		return index;
	}
	/**
	 * clear the file cache
	 */
	public void clear(){
		
		// Empties and closes everything, then nulls every map and list; afterwards the null checks
		// make lookups return null or 0 and make saves and removals do nothing.
		if (null != mFileCachelist) {
			
			Iterator<Map.Entry<Integer, HashMap<ByteArrayWrapper, SecMappingDataItem>>> entries = mFileCachelist.entrySet().iterator();
			
			while (entries.hasNext()) {
				
				Map.Entry<Integer, HashMap<ByteArrayWrapper, SecMappingDataItem>> entry = (Map.Entry<Integer, HashMap<ByteArrayWrapper, SecMappingDataItem>>)entries.next(); 
				HashMap<ByteArrayWrapper, SecMappingDataItem> mapInfo = (HashMap<ByteArrayWrapper, SecMappingDataItem>) entry.getValue();
				if (null != mapInfo) {
					mapInfo.clear();
				}		
			}
			mFileCachelist.clear();
			mFileCachelist = null;
		}
		
		if (null != mCacheFileHandlerArray) {
			
			Iterator<Map.Entry<Integer, RandomAccessFile>> entries = mCacheFileHandlerArray.entrySet().iterator();
		
			while (entries.hasNext()) {
				
				Map.Entry<Integer, RandomAccessFile> entry = (Map.Entry<Integer, RandomAccessFile>)entries.next(); 
				RandomAccessFile dfInfo = (RandomAccessFile) entry.getValue();
				if (null != dfInfo) {
					try {
						dfInfo.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}		
			}
			mCacheFileHandlerArray.clear();
			mCacheFileHandlerArray = null;
		}
			
		if (null != mMappingFileHandlerArray) {
				
			Iterator<Map.Entry<Integer, RandomAccessFile>> entries = mMappingFileHandlerArray.entrySet().iterator();
			
			while (entries.hasNext()) {
				
				Map.Entry<Integer, RandomAccessFile> entry = (Map.Entry<Integer, RandomAccessFile>)entries.next(); 
				RandomAccessFile dfInfo2 = (RandomAccessFile) entry.getValue();
				if (null != dfInfo2) {
					try {
						dfInfo2.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}		
			}
			mMappingFileHandlerArray.clear();
			mMappingFileHandlerArray = null;
		}
			
		mUtilityRateListOrder = null;
		mBitmapBytesReadFromFile = null;
		mStorageBytes = null;
	}
	
	/**
	 * get thumbnail file from cache file
	 * @param key
	 * @return null if it fails to get the thumbnail from cache or fails in decoding it
	 */
	public synchronized  Bitmap getThumbnailFromFileCache(String key){
		
		// Returns null when the key is missing, when it is a placeholder, when its bytes cannot be
		// read or decoded, or when memory runs out.
		Bitmap thumbnailFile = null;
		byte[] keyb = null;
		SecMappingDataItem dataItem = null;
		ByteArrayWrapper keyByteWrapper = null;
		if (null != key && null != mFileCachelist && null != mCacheFileHandlerArray && null != mMappingFileHandlerArray && null != m1stMappingListener) {
			
			// Keys are encoded with String.getBytes(), which uses the platform default charset, as
			// in the save and remove methods, so identical strings give identical byte keys.
			keyb = key.getBytes();
			int keyLn = keyb.length;
			keyByteWrapper = new ByteArrayWrapper(keyb, keyLn);
			dataItem = getSecMappingDataItemFromFileCachelist(keyByteWrapper);
			
			if (null == dataItem) {
				return null;
			}
			
			// A size of 1 marks the placeholder stored for a null bitmap, so there is nothing to
			// decode.
			if (1 == dataItem.singleCacheFileSize) {
				return null;
			}
			RandomAccessFile inCacheFile = null;
			if (mCacheFileHandlerArray.containsKey(dataItem.storageFileIndex)) {
				inCacheFile = mCacheFileHandlerArray.get(dataItem.storageFileIndex);
			}
			
			try {
				if (null == inCacheFile ) {
					String inCacheFileName = indexToCacheFileName(dataItem.storageFileIndex);
					inCacheFile = new RandomAccessFile(inCacheFileName, "rw");
				
					if (null == inCacheFile) {
						return null;
					}
					mCacheFileHandlerArray.put(dataItem.storageFileIndex, inCacheFile);
				}
				// A record that reaches past the end of its data file cannot be read; for example,
				// address 5000 with size 3000 needs 8000 bytes, and a 7000-byte file fails. An
				// empty data file is dropped whole from the order, the disk and the listener;
				// otherwise only this key is removed.
				if (inCacheFile.length()  < dataItem.singleCacheFileSize+dataItem.storageAddress) {
					
					if (0 == inCacheFile.length() && null != m1stMappingListener) {
						
						mCacheFileCount -= 1;
						mUtilityRateListOrder.remove((Integer)dataItem.storageFileIndex);						
						removeOneCacheFileAndMappingFile(dataItem.storageFileIndex);
						m1stMappingListener.removeCacheFileInInstance(mInstanceIndex, mInstanceSign, dataItem.storageFileIndex);
						return null;
					}
					removeThumbnailFromFileCache(key);					
					return null;
				}				
				
				inCacheFile.seek(dataItem.storageAddress);
				
				try {
					// The buffer is grown only when it is smaller than the record, and exactly
					// singleCacheFileSize bytes are read and decoded.
					if (null == mBitmapBytesReadFromFile) {
						mBitmapBytesReadFromFile = new byte[dataItem.singleCacheFileSize];
					}else if (mBitmapBytesReadFromFile.length < dataItem.singleCacheFileSize) {
						mBitmapBytesReadFromFile = null;
						mBitmapBytesReadFromFile = new byte[dataItem.singleCacheFileSize];
					}
					
					inCacheFile.read(mBitmapBytesReadFromFile, 0, dataItem.singleCacheFileSize);
					thumbnailFile = BitmapFactory.decodeByteArray(mBitmapBytesReadFromFile, 0, dataItem.singleCacheFileSize);
				} catch (OutOfMemoryError error) {
						try{
			        		removeThumbnailFromFileCache(key);
			        	} catch(Exception e) {
			            }		        		
			        mBitmapBytesReadFromFile = null;
		            return null; 
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
							
			// The instance total for the current slot decides whether this hit still fits in that
			// slot.
			int totalVisitNumber = 0;
			if (null != m1stMappingListener) {
				totalVisitNumber = m1stMappingListener.getInstanceTotalVisitNumber(mInstanceIndex, mInstanceSign, mNowFileCacheVisitItem);
			}
	
			/**
			 * update usage utility info
			 */	
			if (null == thumbnailFile || isUsageUtilityUpdating) {
				
				return thumbnailFile;
			}
			else if(2 == mNowFileCacheVisitItem && totalVisitNumber >= mMaxVisitNumber){
				runUpdateUsageUtility();
			}else if (mNowFileCacheVisitItem < 2 && totalVisitNumber >= mMaxVisitNumber) {
				// The slot advances before counting, so this hit is the first one in the new slot.
				// The int written is at (pos - 1)·2000 + 1220 + 4·slot, for example 5224 for
				// record 3 in slot 1.
				++ mNowFileCacheVisitItem;				
				RandomAccessFile updatedMappingFile = mMappingFileHandlerArray.get(dataItem.storageFileIndex);
				if (null != updatedMappingFile) {
					try {
						updatedMappingFile.seek((dataItem.posInMappingFile - 1)*2000 + 1200 + 20 + mNowFileCacheVisitItem * 4);
						dataItem.usageCount[mNowFileCacheVisitItem]++;				
						updatedMappingFile.writeInt(dataItem.usageCount[mNowFileCacheVisitItem]);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if (null != m1stMappingListener) {
					m1stMappingListener.updateInstanceTotalVisitNumber(mInstanceIndex, mInstanceSign, mNowFileCacheVisitItem);
				}
			}else {	
				
				// The common case adds one to the current slot both in memory and in the mapping
				// record, and adds one to the listener's total for that slot.
				RandomAccessFile updatedMappingFile = mMappingFileHandlerArray.get(dataItem.storageFileIndex);
				if (null != updatedMappingFile) {
					try {
						updatedMappingFile.seek((dataItem.posInMappingFile - 1)*2000 + 1200 + 20 + mNowFileCacheVisitItem * 4);
						dataItem.usageCount[mNowFileCacheVisitItem]++;				
						updatedMappingFile.writeInt(dataItem.usageCount[mNowFileCacheVisitItem]);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != m1stMappingListener) {
					m1stMappingListener.updateInstanceTotalVisitNumber(mInstanceIndex, mInstanceSign, mNowFileCacheVisitItem);
				}
				
			}		
		}
		
		return thumbnailFile;
	}
	

	/**
	 * load file from mapping file
	 * @param aThumbnailCacheInfo
	 */
	public void init(FirstMappingDataItem aThumbnailCacheInfo){
		
		// Copies the instance's counters and identity from the supplied info, rebuilds the order
		// list, trims files when the stored size exceeds the budget, and loads every remaining
		// mapping file. A null argument leaves the instance unusable, because the maps stay null.
		if (null != aThumbnailCacheInfo) {
			
			mCacheFileCount = aThumbnailCacheInfo.cacheFileNum;
			mCacheFileFolder = new String();
			mInstanceIndex = aThumbnailCacheInfo.folderIndex;
			mInstanceSign = aThumbnailCacheInfo.instanceSign;
			mCacheFileFolder = mCacheFileFolderBase + aThumbnailCacheInfo.folderIndex;
			// key area of a mapping record plus its item fields
			mStorageBytes = new byte[1236];
			mMaxVisitNumber = aThumbnailCacheInfo.instanceTotalMaxVisitNumber;
			mNowFileCacheVisitItem = aThumbnailCacheInfo.instanceVisitItem;
			mUtilityRateListOrder = new ArrayList<Integer>(); 

			if(null != aThumbnailCacheInfo.cacheFileUtilityRateOrder){
				int k = 0;
				for (k = 0; k < aThumbnailCacheInfo.cacheFileUtilityRateOrder.size(); k++) {			
						int temp = aThumbnailCacheInfo.cacheFileUtilityRateOrder.get(k);
						// Only indices 1 to 5 that are not already present are kept, so [2, 7, 2,
						// 1] becomes [2, 1].
						if (temp <= mCacheFileMaxNum && temp > 0 && !mUtilityRateListOrder.contains(temp)) {
							mUtilityRateListOrder.add(temp);
						}
				}
			}
			
			//init full file status
			if (mUtilityRateListOrder.size() > 0 && aThumbnailCacheInfo.fileCacheStatusInfo.get(mUtilityRateListOrder.get(0)).fileSize >= mSingleCacheFileMaxSize) {
				// The front file is the append target, so it is flagged full in the supplied
				// status info once its size has reached the per-file budget.
				aThumbnailCacheInfo.fileCacheStatusInfo.get(mUtilityRateListOrder.get(0)).isFull = true;
			}
			
			if (aThumbnailCacheInfo.instanceCacheFilesSize > mMaxStorageSize) {
				
				long totalRemoveFileSize = 0;
				long totalCacheSize = aThumbnailCacheInfo.instanceCacheFilesSize;
				// The target for removal is the excess over four fifths of the budget: with a
				// budget of 50,000,000 and 60,000,000 stored, files are removed until at least
				// 20,000,000 bytes are gone.
				totalCacheSize -= mMaxStorageSize*4/5;
				int k = 0;
				// Files are removed from the back of the order, the end that saves evict from, and
				// each removal is reported to the listener and lowers mCacheFileCount.
				for (k = mCacheFileCount - 1; k >=0 && mUtilityRateListOrder.size() >= k+1; k--) {
					
					int aFileIndex = mUtilityRateListOrder.get(k);
					
					if (totalRemoveFileSize >= totalCacheSize) {
						break;
					}
					long fileSize = aThumbnailCacheInfo.fileCacheStatusInfo.get(aFileIndex).fileSize;
					
					if (null != m1stMappingListener) {
						m1stMappingListener.removeCacheFileInInstance(mInstanceIndex, mInstanceSign, aFileIndex);						
					}
					mCacheFileCount --;
					mUtilityRateListOrder.remove((Integer)aFileIndex);				
					removeOneCacheFileAndMappingFile(aFileIndex);
					totalRemoveFileSize += fileSize;
				}				
			}
			mMappingFileHandlerArray = new HashMap<Integer, RandomAccessFile>();
			mCacheFileHandlerArray = new HashMap<Integer, RandomAccessFile>();
			mFileCachelist  = new HashMap<Integer,HashMap<ByteArrayWrapper,SecMappingDataItem>>();
			
			int i = 0;		
			// A mapping handle is opened for each of the first mCacheFileCount indices in the
			// supplied order, and each file's records are loaded; data handles are opened later,
			// when first needed.
			for (i=0; i< mCacheFileCount && i < aThumbnailCacheInfo.cacheFileUtilityRateOrder.size(); i++) {
				
				int j = aThumbnailCacheInfo.cacheFileUtilityRateOrder.get(i);
				String tempFileName = indexToMappingFileName(j);
				RandomAccessFile tempMappingFile = null;
				
				try {
					tempMappingFile = new RandomAccessFile(tempFileName,"rw");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				mMappingFileHandlerArray.put(j, tempMappingFile);
				
				int tempCacheBitmapRecordCount = 0;
				if (null != aThumbnailCacheInfo.fileCacheStatusInfo && null != aThumbnailCacheInfo.fileCacheStatusInfo.get(j)) {
				
					tempCacheBitmapRecordCount = aThumbnailCacheInfo.fileCacheStatusInfo.get(j).thumbnailCacheCount;	
				}
				System.currentTimeMillis();
				initHashMapFromMappingFile(j, tempCacheBitmapRecordCount);
			}
		}	
	}
	
	/**
	 * judge whether a photo is in cache file
	 * @param key
	 * @return 0: not exist,  1: exist , 2: cache file exist, file size = 1
	 */
	public int isBitmapExist(String key){
		
		// Returns 1 for a stored thumbnail and 2 for a placeholder saved from a null bitmap; it
		// reads only the in-memory index and does not count a hit.
		int exist = 0;
		byte[] keyInBytes = null;
		SecMappingDataItem dataItem = null;
		ByteArrayWrapper keyByteWrapper = null;
		if (null != key && null != mFileCachelist && null != mCacheFileHandlerArray && null != mMappingFileHandlerArray && null != m1stMappingListener) {			
			
			keyInBytes = key.getBytes();
			int keyLn = keyInBytes.length;
			keyByteWrapper = new ByteArrayWrapper(keyInBytes,keyLn);		
						
			dataItem = getSecMappingDataItemFromFileCachelist(keyByteWrapper);
			if (null != dataItem) {
				if (1 == dataItem.singleCacheFileSize) {
					exist = 2;
				}else{
					exist = 1;
				}
			}
		}
		
		return exist;
	}
	
	/**
	 *  remove this instance through the listener
	 */
	public void removeInstance(){
		
		// Only the listener is told; this object's maps and handles stay open until clear is
		// called.
		if (null != m1stMappingListener ) {
			m1stMappingListener.removeInstance(mInstanceIndex, mInstanceSign);
		}
	}
	
	/**
	 * remove the thumbnail's mapping info and clear its mapping record
	 * @param key
	 */
	public synchronized void removeThumbnailFromFileCache(String key){
		
		// Synchronized so a removal cannot interleave with a save or lookup on the same index.
		byte[] keyInByte = null;
		ByteArrayWrapper keyByteWrapper = null;
		if (null != key  && null != mFileCachelist) {

			keyInByte = key.getBytes();
			int keyInBytelen = keyInByte.length;
			keyByteWrapper = new ByteArrayWrapper(keyInByte, keyInBytelen);
			removeSecMappingDataItemInFileCachelist(keyByteWrapper);
		}
		
	}
	
	/**
	 * Starts Traversal on a new thread. The flag is set before start, so saves are refused at
	 * once. The thread takes the instance lock, so it waits for any running synchronized call, and
	 * it clears the flag after Traversal returns.
	 */
	public void runTraversal(){
		
		Thread traversalThread = new Thread() {			
			
			@Override
			public void run() {
				System.currentTimeMillis();
				synchronized (FileCache.this) {
					Traversal();
					isTraversalRunning = false;
				}
			}

		};
		
		isTraversalRunning = true;
		if(null != traversalThread){
			traversalThread.start();
		}
	}
	
	/**
	 * save the one cache file 
	 * @param oneFile
	 * @param key
	 * @param compressformat
	 * @param comperssQuality
	 */
	public synchronized void saveThumbnailToFileCache(Bitmap oneFile, String key, Bitmap.CompressFormat compressformat, int comperssQuality){
		
		byte[] bitmapInByte = null;
		byte[] keyb = null;	
		// Saving needs an initialized instance and no traversal in progress; otherwise the call
		// does nothing.
		if (null != key && !isTraversalRunning  && null != mUtilityRateListOrder && null != mCacheFileHandlerArray && null != mMappingFileHandlerArray) {
									
			keyb = key.getBytes();		
			//generate Cache File
			int newCacheStorageFilePos = -1;
					
			ByteArrayWrapper keyByteWrapper = new ByteArrayWrapper(keyb,keyb.length);
			
			//already in cache
			if (null != getSecMappingDataItemFromFileCachelist(keyByteWrapper)) {
				// An existing key is never overwritten; its first stored bytes remain.
				return;
			}
			
			if (null != oneFile) {
				
				ByteArrayOutputStream byteArrayCompressOutputStream = new ByteArrayOutputStream();	
				oneFile.compress(compressformat, comperssQuality, byteArrayCompressOutputStream);
				bitmapInByte = byteArrayCompressOutputStream.toByteArray();
			}else{
				// A null bitmap is stored as a single byte, which lookups treat as a placeholder.
				bitmapInByte = new byte[1];
			}
			
			int curBitmapFileLen = bitmapInByte.length;
			// A thumbnail bigger than one file's budget (for example 10,000,000 bytes for a
			// 50,000,000 total) could never fit, so it is dropped.
			if (curBitmapFileLen > mSingleCacheFileMaxSize) {
				return;
			}
			
			// Keys longer than 1000 bytes would overrun the key area of a 2000-byte record, which
			// ends before offset 1200.
			if (keyb.length > 1000) {
				return;
			}
			
			if (null == mUtilityRateListOrder) {
				return;
			}
			
			// With no files listed, the count is reset so the next branch creates file 1.
			if (0 == mUtilityRateListOrder.size()) {		
				mCacheFileCount = 0;
			}
						
			int temp = -1;
			long singleFileStorageAddress = 0;
			
			if (0 == mCacheFileCount) {
					
				newCacheStorageFilePos = createNewCacheAndMappingFiles(true);
					
				if (null != m1stMappingListener) {
							
					m1stMappingListener.addCacheFileStatus(mInstanceIndex, mInstanceSign, newCacheStorageFilePos);
							
					addNewPosInRateListOrder(0, newCacheStorageFilePos);
							
				}
					
				if (null != m1stMappingListener) {
					m1stMappingListener.updateCacheFileOrder(mInstanceIndex, mInstanceSign, mUtilityRateListOrder);						
				}
					
				mCacheFileCount++;
			}
					
			// The front of the order is the file being appended to; its current length on disk is
			// the address the new bytes will start at.
			temp = mUtilityRateListOrder.get(0);				
			String cacheFileNameTemp = indexToCacheFileName(temp);
			File cacFTemp = null;
			if (null != cacheFileNameTemp) {
					
				cacFTemp = new File(cacheFileNameTemp);
				if (null != cacFTemp) {
						
					singleFileStorageAddress = cacFTemp.length();
				}			
			}								
			
			// When appending would pass the per-file budget, for example 9,990,000 + 20,000 >
			// 10,000,000, a new file is opened and put at the front.
			if (singleFileStorageAddress+curBitmapFileLen > mSingleCacheFileMaxSize) {
				
				if (mUtilityRateListOrder.size() + 1 <= mCacheFileMaxNum) {
					//create a new file
					newCacheStorageFilePos = createNewCacheAndMappingFiles(false);
					singleFileStorageAddress = 0;
					mCacheFileCount++;
					
					if (null != m1stMappingListener) {
						m1stMappingListener.addCacheFileStatus(mInstanceIndex, mInstanceSign, newCacheStorageFilePos);						
					}
					
				}else{
					
					// With all five files present, the first overflow only starts a traversal and
					// drops this save; the next overflow evicts the last file in the order and
					// opens a new one in its place.
					if (!hasBeenTravered) {
						/**
						 * run Traversal to find the possible useless bitmap
						 */
						runTraversal();
						hasBeenTravered = true;	
						return;
					}else{
						hasBeenTravered = false;
					}
					
					int moveCacheFile = mUtilityRateListOrder.get(mUtilityRateListOrder.size() - 1);

					if (null != m1stMappingListener) {
						m1stMappingListener.removeCacheFileInInstance(mInstanceIndex, mInstanceSign, moveCacheFile);
					}
												
					removeOneCacheFileAndMappingFile(moveCacheFile);				
					mCacheFileCount --;
					
					if (null != mUtilityRateListOrder) {
						mUtilityRateListOrder.remove((Integer)moveCacheFile);
					}
					
					newCacheStorageFilePos = createNewCacheAndMappingFiles(false);
					singleFileStorageAddress = 0;
					mCacheFileCount++;
					if (null != m1stMappingListener) {
						m1stMappingListener.addCacheFileStatus(mInstanceIndex, mInstanceSign, newCacheStorageFilePos);
					}		
				}	
				if (null != m1stMappingListener) {
					// The file that was at the front before the new one was opened is marked full,
					// and the new order is reported.
					m1stMappingListener.updateCacheFileFullStatus(mInstanceIndex, mInstanceSign, temp, true);
				}
				
				if (null != m1stMappingListener) {
					m1stMappingListener.updateCacheFileOrder(mInstanceIndex, mInstanceSign, mUtilityRateListOrder);
				}
			}else{
				// The thumbnail fits, so it goes at the end of the current front file.
				newCacheStorageFilePos = temp;
			}	
				
			if(null != m1stMappingListener){
				m1stMappingListener.updateCacheFileNum(mInstanceIndex, mInstanceSign, mCacheFileCount);
			}
								
			// An index of -1 means no file could be opened, so nothing is written.
			if (-1 == newCacheStorageFilePos) {
				return;
			}
					
			//addMappingItem
			SecMappingDataItem secItem = new SecMappingDataItem();
			
			boolean bitmapFull = false;									
			if (null != m1stMappingListener) {
				// A file the listener marks full gets no new records, and the save ends without
				// writing.
				bitmapFull = m1stMappingListener.getCacheFileFullStatus(mInstanceIndex, mInstanceSign, newCacheStorageFilePos);
			}
			
			if (!bitmapFull) {

				if (null != m1stMappingListener) {
					// The listener's size is updated before the bytes are written.
					m1stMappingListener.updateCacheFileSize(mInstanceIndex, mInstanceSign, newCacheStorageFilePos, curBitmapFileLen);					
				}
									
				RandomAccessFile cacheBitmapHandle = mCacheFileHandlerArray.get(newCacheStorageFilePos);
				try{
					if (null == cacheBitmapHandle) {
						String inCacheFileName = indexToCacheFileName(newCacheStorageFilePos);
						cacheBitmapHandle = new RandomAccessFile(inCacheFileName, "rw");
								mCacheFileHandlerArray.put(newCacheStorageFilePos, cacheBitmapHandle);
					}
					if (null != cacheBitmapHandle) {
								// Bytes are appended at the data file's end, which matches the
								// address taken from File.length() above.
								cacheBitmapHandle.seek(cacheBitmapHandle.length());
								cacheBitmapHandle.write(bitmapInByte, 0, bitmapInByte.length);
							}	
			
							
				RandomAccessFile inMappingFile = mMappingFileHandlerArray.get(newCacheStorageFilePos);
							
				if (null == inMappingFile) {
								
					String inMappingFileName = indexToMappingFileName(newCacheStorageFilePos);
					inMappingFile = new RandomAccessFile(inMappingFileName,"rw");
					mMappingFileHandlerArray.put(newCacheStorageFilePos, inMappingFile);
							
				}
						
				if (null != inMappingFile) {
							
							int cacheFileThumbnailCount = 0;
							if (null != m1stMappingListener) {
								// The listener's record count gives the next record: with 4
								// records it goes at offset 8000 with position 5.
								cacheFileThumbnailCount = m1stMappingListener.getCacheFileThumbnailCount(mInstanceIndex, mInstanceSign, newCacheStorageFilePos);								
							}
							
							inMappingFile.seek(cacheFileThumbnailCount*2000);
							
							secItem.storageFileIndex = newCacheStorageFilePos;
							secItem.posInMappingFile = cacheFileThumbnailCount+1;
							secItem.singleCacheFileSize = curBitmapFileLen;
							secItem.storageAddress = singleFileStorageAddress;
						
							inMappingFile.writeInt(keyb.length);
							inMappingFile.write(keyb, 0, keyb.length);
							// The bytes between the end of the key and offset 1200 are not
							// written.
							inMappingFile.seek(cacheFileThumbnailCount * 2000 + 1200);
							
							ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
							DataOutputStream dataStream = new DataOutputStream(byteArrayStream);
							
							dataStream.writeInt(newCacheStorageFilePos);
							dataStream.writeInt(cacheFileThumbnailCount+1);
							
							if (null != m1stMappingListener) {
								// The listener's record count is raised to the new position, so
								// the next save uses the next record.
								m1stMappingListener.updateCacheFileThumbnailCount(mInstanceIndex, mInstanceSign, newCacheStorageFilePos, cacheFileThumbnailCount+1);
							}
							
							dataStream.writeInt(curBitmapFileLen);
							dataStream.writeLong(singleFileStorageAddress);
							
						
							// The three usage counts and deleteStatus start at 0.
							dataStream.writeInt(0);
							dataStream.writeInt(0);
							dataStream.writeInt(0);
							dataStream.writeInt(0);
							
							// Writes the 36 bytes of fields from offset 1200, ending the record's
							// data at offset 1236.
							inMappingFile.write(byteArrayStream.toByteArray(), 0, byteArrayStream.toByteArray().length);
							
							//add to Hash Map
							if (null != mFileCachelist && mFileCachelist.containsKey(newCacheStorageFilePos)) {
								// The in-memory map of this file gets the item, and a map is
								// created first if the file has none.
								HashMap<ByteArrayWrapper, SecMappingDataItem> secha = mFileCachelist.get(newCacheStorageFilePos);
								if (null != secha) {
									
									secha.put(keyByteWrapper, secItem);
								}
							}
							if (null != mFileCachelist && !mFileCachelist.containsKey(newCacheStorageFilePos)) {
								HashMap<ByteArrayWrapper,SecMappingDataItem> secondlistItem = new HashMap<ByteArrayWrapper, SecMappingDataItem>();
								mFileCachelist.put(newCacheStorageFilePos, secondlistItem);
								secondlistItem.put(keyByteWrapper,secItem);
							}
						}
						
					}catch (IOException e) {
						e.printStackTrace();
					}
				}	
					
			}		
		}
	
	/**
	 * update usage utility info
	 */
	public void updateUsageUtility(){
		
		// Drops the oldest usage slot: each item's slots move down by one and slot 2 starts again
		// at 0, in memory and in every mapping file. Counting stays in slot 2, because
		// mNowFileCacheVisitItem is not changed here.
		if (null == mFileCachelist || null == mMappingFileHandlerArray) {
			return;
		}
		Iterator<Map.Entry<ByteArrayWrapper, SecMappingDataItem>> entries = null;
		HashMap<ByteArrayWrapper, SecMappingDataItem> mapinfo = null;
		int listSize = mUtilityRateListOrder.size();

		for (int i = 0; i < listSize; i++) {
			mapinfo = null;
			if (mFileCachelist.containsKey(mUtilityRateListOrder.get(i))) {
				mapinfo = mFileCachelist.get(mUtilityRateListOrder.get(i));
			}
			
			
			if (null != mapinfo) {
				entries = mapinfo.entrySet().iterator();
				while (null != entries && entries.hasNext()) {
					
					Map.Entry<ByteArrayWrapper, SecMappingDataItem> entry = (Map.Entry<ByteArrayWrapper, SecMappingDataItem>) entries.next();
					SecMappingDataItem tempSingleItem = entry.getValue();
					if (null != tempSingleItem) {
						// For example, counts [5, 3, 7] become [3, 7, 0].
						tempSingleItem.usageCount[0] = tempSingleItem.usageCount[1];
						tempSingleItem.usageCount[1] = tempSingleItem.usageCount[2];
						tempSingleItem.usageCount[2] = 0;
					}
				}
			}	
		}
		
		Iterator<Map.Entry<Integer, RandomAccessFile>> mappingEntries = mMappingFileHandlerArray.entrySet().iterator();
		
		while (mappingEntries.hasNext()) {
			
			Map.Entry<Integer, RandomAccessFile> mappingEntry = (Map.Entry<Integer, RandomAccessFile>)mappingEntries.next(); 
			RandomAccessFile mappingFileInfo = (RandomAccessFile) mappingEntry.getValue();
			
			long len = 0;
			try {
				len = mappingFileInfo.length();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (null != mappingFileInfo) {
				
				int index = 0;
				// Only records whose whole 2000-byte block lies within the file's length are
				// rewritten.
				while ((index+1)*2000 <= len) {					
									
					try {
						//usage
						mappingFileInfo.seek(index * 2000 + 1228L);
						// The disk copy mirrors the memory shift. Each int is read before it is
						// overwritten, so slot 2 moves to slot 1, slot 1 moves to slot 0, and slot
						// 2 is zeroed.
						int readValue2 = mappingFileInfo.readInt();
							
						mappingFileInfo.seek(index * 2000 + 1228L);
						mappingFileInfo.writeInt(0);
						
						mappingFileInfo.seek(index * 2000 + 1224L);
						int readValue1 = mappingFileInfo.readInt();
							
						mappingFileInfo.seek(index * 2000 + 1224L);
						mappingFileInfo.writeInt(readValue2);
							
						mappingFileInfo.seek(index * 2000 + 1220L);
						mappingFileInfo.writeInt(readValue1);
							
					} catch (IOException e) {
						e.printStackTrace();
					}					
					index += 1;
				}
			}
					
		}

		if (null != m1stMappingListener) {
			
			// The listener drops its total for the oldest slot, to match the shifted counts.
			m1stMappingListener.deleteFirstItemInVisitNumber(mInstanceIndex, mInstanceSign);
		}
	}

	/**
	 * Bookkeeping callbacks kept outside this class; each call carries the instance index and
	 * sign. In the visit-number calls, nowItem is a usage slot from 0 to 2.
	 */
	public interface totalFileCacheListener {
	
		public void removeInstance(int instanceIndex, int instanceSign);
	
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
	
		public void updatesSingleFileUtilityRate(int instanceIndex, int instanceSign, int cacheFileIndex, float utilityRate);
	
		public void removeCacheFileInInstance(int instanceIndex,int instanceSign, int filecacheindex);
	
		public void deleteFirstItemInVisitNumber(int instanceIndex,int instanceSign);
	
		public int getThumbnailCacheCount(int instanceIndex, int instanceSign, int cacheFileIndex);
	
	}
}
