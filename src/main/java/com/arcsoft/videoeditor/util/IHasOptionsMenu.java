/*
 * Receives the Android options menu callbacks for creating the menu, preparing it before each
 * display, selecting an item and closing it, plus onMenuOpened with its feature id.
 */
package com.arcsoft.videoeditor.util;

import android.view.Menu;
import android.view.MenuItem;

public interface IHasOptionsMenu {
	/**
	 * 创建OptionsMenu时被调用。
	 */
	public boolean OnCreateOptionsMenu(Menu menu);
	
	/**
	 * 每次OptionsMenu被显示时被调用。
	 */
	public boolean OnPrepareOptionsMenu(Menu menu);
	
	/**
	 * 当OptionsMenu被选择时被调用。
	 */
	public boolean OnOptionsItemSelected(MenuItem item);
	
	/**
	 * 当OptionsMenu被关闭时被调用。
	 */
	public void OnOptionsMenuClosed(Menu menu);
	

	/**
	 * 当menuOpened被调用。
	 */
	public boolean onMenuOpened(int featureId, Menu menu);
}
