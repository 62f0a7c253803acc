/*
 * ImageView subclass that adds no behaviour: onDraw only calls ImageView's own, and init and
 * unInit are empty, so it draws and acts as a plain ImageView.
 */
package com.arcsoft.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VEImageView extends ImageView
{

	public VEImageView( Context context )
	{
		super( context );
	}

	public VEImageView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public VEImageView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
	}

	public void init( )
	{

	}

	public void unInit( )
	{

	}
}
