/*
 * Hosts the camera preview: a SurfaceView that fills the layout, registers the caller's
 * SurfaceHolder.Callback and asks for the RGB_565 format. getSurfaceView gives callers the surface
 * itself.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

public class PreviewLayout extends RelativeLayout
{
    private static final String TAG = "PreviewLayout ";
    
    private SurfaceView mPreviewSurface = null;
    private SurfaceHolder mHolder = null;
    
    public PreviewLayout(Context context,SurfaceHolder.Callback callback)
    {
        super(context);
        onCreate(context,callback);
    }
    
    
    private void onCreate(Context context,SurfaceHolder.Callback callback)
    {
          mPreviewSurface = new SurfaceView(context);
          mHolder = mPreviewSurface.getHolder();
          mHolder.addCallback(callback);
          mHolder.setFormat(PixelFormat.RGB_565);
          
          RelativeLayout.LayoutParams layoutParams = 
              new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
         
          addView(mPreviewSurface, layoutParams);
         
          
          // A plain View is added after the surface with the same fill-parent params, so it sits
          // on top of the whole preview area.
          View view = new View(context);
          addView(view, layoutParams);
    }
    
    public SurfaceView getSurfaceView()
    {
        return mPreviewSurface;
    }
    
   
}
