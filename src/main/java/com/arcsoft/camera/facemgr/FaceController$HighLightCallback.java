package com.arcsoft.camera.facemgr;

/**
 * Queried on every face frame. While isTouchFocus returns true, face rects are cleared instead of
 * drawn.
 */
public interface FaceController$HighLightCallback 
{
	  public boolean isEnableHighLight(); 

	  public boolean isTouchFocus();
}
