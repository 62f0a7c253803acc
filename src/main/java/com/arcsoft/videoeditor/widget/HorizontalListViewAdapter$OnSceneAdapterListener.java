package com.arcsoft.videoeditor.widget;

/**
 * keyIndex is a data index, not a display slot.
 */
public abstract interface HorizontalListViewAdapter$OnSceneAdapterListener
{
	  public abstract void onDelete( String uuid);

	  public abstract void onRename( String uuid);

	  public abstract void onExport( String uuid);

	  public abstract void onPlay( String uuid);

	  public abstract void onPass(String uuid);

	  public abstract void onProjectLoad( String uuid);

	  public abstract void onGetGalleryLayoutPoint( int posLastX, int posLastY);

	  /**
	   * Returning false keeps the current selection unchanged.
	   */
	  public abstract boolean onGalleryItemClick( int keyIndex, int type);

	  public abstract void onGalleryItemLongClick( int keyIndex, int type);
}
