package com.arcsoft.videoeditor.widget;

/**
 * Called in pairs around each requestLayout on the list: start, then end.
 */
public abstract interface VEListView$OnRequestLayoutListener
{
	  public abstract void requestLayoutStart();

	  public abstract void requestLayoutEnd();
}
