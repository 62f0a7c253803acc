/*
 * Builds a loading overlay: it inflates the ve_loading layout, which holds a progress bar and a
 * text view, then sizes and places that layout and its two children from dimension resources
 * passed through UtilFunc.getDimensRelativeHeight. While visible, the overlay takes every touch
 * event, and ShowMaskAnim and HideMaskAnim do nothing but switch its visibility.
 */
package com.arcsoft.videoeditor.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.UtilFunc;

public class PreviewMaskAnim extends RelativeLayout
{
	private Context mContext;
	private ProgressBar mProgressBar;
	
	public PreviewMaskAnim( Context context )
	{
		super( context );
		mContext = context;
		// The whole child tree is built here, so the overlay is complete as soon as it is
		// constructed.
		createUI();
	}
	
	private void createUI( )
	{
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		
		// The view is inflated with no parent, so the layout root's own size attributes are not
		// applied; the params built below take their place.
		View view = inflater.inflate( UtilFunc.getResId( mContext, "ve_loading", "layout" ), null );
		LayoutParams params = new LayoutParams( UtilFunc.getDimensRelativeHeight( mContext, UtilFunc.getResId( mContext, "VE_DIALOG_WIDTH", "dimen" ) ),
				UtilFunc.getDimensRelativeHeight( mContext, UtilFunc.getResId( mContext, "VE_DIALOG_HEIGHT", "dimen" ) ) );
		
		
		params.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );
		int navigationBarHeight = 0;
		if ( UtilFunc.checkDeviceHasNavigationBar( mContext ) )
		{
			navigationBarHeight = UtilFunc.getNavigationBarHeight( mContext );
		}
		int titleHeight = UtilFunc.getDimensRelativeHeight( mContext, UtilFunc.getResId( mContext, "VE_TitleBar_Height", "dimen" ) );
		// The dialog's centre sits halfway down AppContext.SCREEN_WIDTH less the navigation bar,
		// pushed down by the title bar height. For example, 1080, no navigation bar, a 100 px
		// title and a 200 px dialog give 540 + 100 - 100 = 540.
		params.topMargin = ( AppContext.SCREEN_WIDTH - navigationBarHeight ) / 2
				+ titleHeight - UtilFunc.getDimensRelativeHeight( mContext, UtilFunc.getResId( mContext, "VE_DIALOG_HEIGHT", "dimen" ) ) / 2;
		
		view.setLayoutParams( params );
		addView( view );

		mProgressBar = ( ProgressBar ) view.findViewById( UtilFunc.getResId( mContext, "VE_Dialog_ProgressBar", "id" ) );
		// This cast needs the progress bar's parent in ve_loading to be a LinearLayout; any other
		// parent throws ClassCastException.
		LinearLayout.LayoutParams pbparams = ( LinearLayout.LayoutParams ) mProgressBar.getLayoutParams();
		pbparams.width = UtilFunc.getDimensRelativeHeight( mContext, UtilFunc.getResId( mContext, "VE_DIALOG_PROGRESSBAR_WIDTH", "dimen" ) );
		pbparams.height = UtilFunc.getDimensRelativeHeight( mContext, UtilFunc.getResId( mContext, "VE_DIALOG_PROGRESSBAR_HEIGHT", "dimen" ) );
		int paddingLeft = UtilFunc.getDimensRelativeHeight( mContext, UtilFunc.getResId( mContext, "VE_DIALOG_PROGRESSBAR_PADDING_LEFT", "dimen" ) );
		int paddingTop = UtilFunc.getDimensRelativeHeight( mContext, UtilFunc.getResId( mContext, "VE_DIALOG_PROGRESSBAR_PADDING_TOP", "dimen" ) );
		// The PADDING values are applied as margins: the left value on both sides, and the top
		// value above and below.
		pbparams.setMargins( paddingLeft, paddingTop, paddingLeft, paddingTop );
		mProgressBar.setLayoutParams( pbparams );
		
		TextView textView = ( TextView ) view.findViewById( UtilFunc.getResId( mContext, "VE_Dialog_Text", "id" ) );
		LinearLayout.LayoutParams tvparams = ( LinearLayout.LayoutParams ) textView.getLayoutParams();
		tvparams.width = UtilFunc.getDimensRelativeHeight( mContext, UtilFunc.getResId( mContext, "VE_DIALOG_TEXT_WIDTH", "dimen" ) );
		tvparams.height = UtilFunc.getDimensRelativeHeight( mContext, UtilFunc.getResId( mContext, "VE_DIALOG_TEXT_HEIGHT", "dimen" ) );
		// The size is given in raw pixels, so the computed value is used as it is, with no further
		// density scaling.
		textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, UtilFunc.getDimensRelativeHeight( mContext, UtilFunc.getResId( mContext, "VE_DIALOG_TEXT_SIZE", "dimen" ) ) );
		textView.setLayoutParams( tvparams );
		
		
	}
 
	public void HideMaskAnim()
	{
		// GONE also takes the overlay out of layout, so it uses no space while hidden.
		setVisibility( View.GONE );
	}
	
	public void ShowMaskAnim()
	{
		setVisibility( View.VISIBLE );
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Returning true without calling super consumes every event, so neither child views nor
		// views behind the overlay receive touches while it is visible.
		return true;
	}
	
	

}
