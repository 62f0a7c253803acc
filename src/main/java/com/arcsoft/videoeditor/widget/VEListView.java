/*
 * ListView that lets one listener bracket each requestLayout call with start and end callbacks;
 * its other overrides only call the ListView methods.
 */
package com.arcsoft.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

public class VEListView extends ListView
{
	/**
	 * Only one listener is held: a new one replaces it, and null turns the callbacks off.
	 */
	OnRequestLayoutListener mOnRequestLayoutListener = null;
	public VEListView( Context context )
	{
		super( context );
		
	}
	
	public VEListView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		
	}

	public VEListView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		
	}

	public void setOnRequestLayoutListener( OnRequestLayoutListener listener )
	{
		mOnRequestLayoutListener = listener;
	}
	@Override
	protected void onScrollChanged( int l, int t, int oldl, int oldt )
	{
		super.onScrollChanged( l, t, oldl, oldt );

	}
	
	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
		
	}

	/**
	 * requestLayout only schedules a layout pass, so requestLayoutEnd fires before that pass runs,
	 * not after it.
	 */
	@Override
	public void requestLayout( )
	{
		if ( mOnRequestLayoutListener != null )
		{
			mOnRequestLayoutListener.requestLayoutStart( );
		}
		super.requestLayout( );
		if ( mOnRequestLayoutListener != null )
		{
			mOnRequestLayoutListener.requestLayoutEnd( );
		}
	}

    public abstract interface OnRequestLayoutListener
    {
    	  public abstract void requestLayoutStart();

    	  public abstract void requestLayoutEnd();
    }
}
