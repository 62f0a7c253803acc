/*
 * Receives the three Android context menu callbacks: building the menu for a view, handling a
 * chosen item, and reacting to the menu closing.
 */
package com.arcsoft.videoeditor.util;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public interface IHasContextMenu {
	/**
	 * 当ContextMenu需要显示的时候被调用
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

	/**
	 * 当一个ContextMenu item被用户选中时被调用
	 */
	public boolean onContextItemSelected(MenuItem item);
	
	/**
	 * 当ContextMenu被关闭时被调用
	 */
	public void onContextMenuClosed(Menu menu);
}
