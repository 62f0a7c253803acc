/*
 * Holds the eagerly created shared GoogleLocationFinder that getInstance returns.
 */
package com.bravero.xigua.util;

class GoogleLocationFinderHolder {
    public static GoogleLocationFinder instance = new GoogleLocationFinder();
}
