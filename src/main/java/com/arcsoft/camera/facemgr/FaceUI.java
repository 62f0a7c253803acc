/*
 * Owns the TrackingView that draws face boxes over the camera preview. The constructor creates the
 * view with room for MAX_FACE_COUNT boxes and adds it to the preview layout, filling its parent.
 * Later calls forward drawing, clearing and visibility to that view.
 */
package com.arcsoft.camera.facemgr;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.def.MFaceResult;
import com.arcsoft.camera.ui.PreviewLayout;

public class FaceUI 
{
	private String TAG = "FaceUI ";
	/**
	 * Boxes beyond this count in one result are not drawn by TrackingView.
	 */
	private static final int MAX_FACE_COUNT = 10;
	private TrackingView mTrackingView = null;
	private Context mContext = null;
	private PreviewLayout mPreviewLayout = null;
	private ConfigMgr mConfigMgr = null;
	
	private boolean mbShowFaceUI = true;

	FaceUI(Context context,
			   ConfigMgr configMgr,
			   PreviewLayout layout)
	{
		mContext = context;
		mPreviewLayout = layout;
		mConfigMgr = configMgr;
		
		onCreate();
	}
	
	//////////////////////////////////////////////////////////////////////
	// private method
	//////////////////////////////////////////////////////////////////////
	private void onCreate()
	{
		mTrackingView = new TrackingView(mContext);
		mTrackingView.init(MAX_FACE_COUNT);

		RelativeLayout.LayoutParams lp = 
			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		mPreviewLayout.addView(mTrackingView, lp);
	}
	
	//////////////////////////////////////////////////////////////////////
	// public method
	//////////////////////////////////////////////////////////////////////
	void clearFaceRects() 
	{
		mTrackingView.clearRects();
	}

	/**
	 * INVISIBLE rather than GONE keeps the view in the layout while hiding its boxes.
	 */
	public void showFaceRect(boolean bShow)
	{
		mbShowFaceUI = bShow;
		mTrackingView.setVisibility(mbShowFaceUI? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * A null result clears the boxes instead of passing null to the view.
	 */
	void updateFaces(MFaceResult face, int highlightIndex)
	{
		if (face == null)
		{
			clearFaceRects();
		}
		else
		{
				mTrackingView.drawRects(face, highlightIndex);
		}
	}
}
