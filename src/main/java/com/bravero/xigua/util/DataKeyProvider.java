/*
 * Maps a data item to the string key used to detect duplicates.
 */
package com.bravero.xigua.util;

public interface DataKeyProvider<T> {

	String getKeyForData(T data);
	
}
