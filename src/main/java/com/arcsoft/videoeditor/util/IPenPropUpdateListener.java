/*
 * Declares a single callback, OnClearAll, which takes no arguments and returns nothing.
 */
package com.arcsoft.videoeditor.util;

public interface IPenPropUpdateListener {
	public void OnClearAll();
}
