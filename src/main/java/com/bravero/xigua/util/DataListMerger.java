/*
 * Merges a newly loaded batch of items into an existing list without duplicates. mergeLists may
 * first clear the target. mergeNewItems then adds each source item whose key, taken from a
 * DataKeyProvider, is not already present. mergeAndTrim finally cuts the list down to a capacity,
 * from an end chosen by the insert position and fromUpdateAction.
 */
package com.bravero.xigua.util;

import android.text.TextUtils;

import com.bravero.xigua.models.XGData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataListMerger {

	/**
	 * Created on first request and then shared by all callers.
	 */
	private static DataKeyProvider<XGData> defaultKeyProvider;
	
	public static DataKeyProvider<XGData> getDefaultKeyProvider() {
		if (defaultKeyProvider == null) {
			defaultKeyProvider = new DataKeyResolver();
		}
		
		return defaultKeyProvider; 
	}
	
	public static <T> void mergeLists(ArrayList<? extends T> sourceList, ArrayList<T> targetList, int serverDataCount, InsertPosition position, DataKeyProvider<T> keyProvider) {
		// Capacity 0 means no trimming.
		mergeLists(sourceList, targetList, serverDataCount, position, keyProvider, 0, true);
	}
	
	public static <T> void mergeLists(ArrayList<? extends T> sourceList, ArrayList<T> targetList, int serverDataCount, InsertPosition position, DataKeyProvider<T> keyProvider, int capacity, boolean fromUpdateAction) {
		if (sourceList == null) {
			return;
		}
        boolean needCleanDataList;
        // Clears only when the server reported more items than arrived: serverDataCount 20 with 15
        // items clears, while 15 with 15 does not.
        if (serverDataCount <= 0) { //参数为0或负数时，不清空dataList        	
            needCleanDataList = false;
        } else {
            if (serverDataCount > sourceList.size()) {
                needCleanDataList = true;
            } else {
                needCleanDataList = false;
            }
        }
        
        if (needCleanDataList) {
            targetList.clear();
        }

        mergeAndTrim(sourceList, targetList, position, keyProvider, capacity, fromUpdateAction);
	}
	
	private static <T> void mergeNewItems(ArrayList<? extends T> sourceList, ArrayList<T> targetList, InsertPosition position, DataKeyProvider<T> keyProvider) {
        if (targetList == null || sourceList == null || keyProvider == null) {
			return;
		}
        
        int targetCount = targetList.size();
        
        // An empty target takes the whole source as is, without checking for duplicate keys inside
        // it.
        if (targetCount == 0) {
			targetList.addAll(sourceList);
		} else {
			int indexForInsert = 0;
			String idForItem;
			Map<String, T> targetListAsMap = new HashMap<String, T>();
			
			for (T item : targetList) {
				idForItem = keyProvider.getKeyForData(item);
				// Target items with null or empty keys are not indexed, so they never block a
				// source item.
				if (!TextUtils.isEmpty(idForItem)) {
					targetListAsMap.put(idForItem, item);
				}
			}
			
			for (T item : sourceList) {
				idForItem = keyProvider.getKeyForData(item);
				
				if (idForItem == null) 
					continue;
				
				T value = targetListAsMap.get(idForItem);
				
				if (value != null) { 
					continue;
				}
				
				if (position == InsertPosition.TAIL) {
					targetList.add(item);
				} else {
					// HEAD inserts advance the index to keep source order: a and b inserted into x
					// give a, b, x.
					targetList.add(indexForInsert, item);
					indexForInsert++;
				}
				
				// Registering the new key also drops later duplicates within the same source list.
				targetListAsMap.put(idForItem, item);
			}
			
			targetListAsMap.clear();
			targetListAsMap = null;
		}
	}
	
	private static <T> void mergeAndTrim(ArrayList<? extends T> sourceList, ArrayList<T> targetList, InsertPosition position, DataKeyProvider<T> keyProvider, int capacity, boolean fromUpdateAction) {
		mergeNewItems(sourceList, targetList, position, keyProvider);
		
		boolean needTrim = capacity > 0;
		
		if (needTrim) {
			boolean deleteTail;
			// An update with HEAD or a load with TAIL cuts the tail; the other two cases cut the
			// head.
			if (fromUpdateAction) {
				deleteTail = position == InsertPosition.HEAD;
			} else {
				deleteTail = position == InsertPosition.TAIL;
			}
			
			int dataCount = targetList.size();
			if (deleteTail) {
				for (int i = dataCount; i > capacity; i--) {
					targetList.remove(i - 1);
				}
			} else {
				// Capacity 3 with 5 items removes 2 from index 0; at or under capacity the count
				// is zero or less and nothing is removed.
				dataCount -= capacity;
				for (int i = 0; i < dataCount; i++) {
					targetList.remove(0);
				}
			}
		}
	}
	
}
