/*
 * Holds the single PoiSearcher, created when this class is first loaded.
 */
package com.bravero.xigua.util;

class LocationHolder {

	public static PoiSearcher instance = new PoiSearcher();
}
