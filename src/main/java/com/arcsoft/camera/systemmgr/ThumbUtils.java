/*
 * Builds a center-cropped thumbnail of the requested size, rounded to a multiple of 4, from a
 * media-store item, then rotates it by the item's stored orientation. Video and image thumbnails
 * come from MediaStore, except that on Meizu devices the image file is decoded directly. A private
 * helper grabs the first sync frame of a video file with MediaMetadataRetriever.
 */
package com.arcsoft.camera.systemmgr;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.arcsoft.camera.ui.UIGlobalDef;

import java.io.IOException;

public class ThumbUtils
{
    private static String TAG = "ThumbnailUtils ";
	
	public static Bitmap getThumbnail(ContentResolver cr , MediaManager.MediaFileInfo mediaFileInfo , int width , int height)
	{
		Bitmap source = null;
		Bitmap bm = null;
		
		if (mediaFileInfo.isVideo)
	    {
	        source = MediaStore.Video.Thumbnails.getThumbnail(cr, mediaFileInfo.id, MediaStore.Video.Thumbnails.MINI_KIND, null);
	    }
		else
		{
		    // On Meizu devices the image is decoded from the file instead of the media store thumbnail.
			if (BuildManager.isMeizuDevice())
            {
			    source = BitmapUtils.createBitmapFromFile(mediaFileInfo.fullpath, UIGlobalDef.APP_SCREEN_SIZE.width
                        * UIGlobalDef.APP_SCREEN_SIZE.height / 2);
            }
            else
            {
                source = MediaStore.Images.Thumbnails.getThumbnail(cr, mediaFileInfo.id, MediaStore.Images.Thumbnails.MINI_KIND, null);
            }
		}
		
		if (null != source) 
		{
			// Rounds to the nearest multiple of 4, with halves going up: 97 → 99 → 96, 98 → 100 →
			// 100, 101 → 103 → 100.
			width = (int)(width + 1.5 + 0.5)/4*4;
			height = (int)(height + 1.5 + 0.5)/4*4;

			float scale = (float) source.getWidth() / width;
			float scale2 = (float) source.getHeight() / height;

			// Takes the smaller ratio so the scaled image covers the target on both axes. A
			// 640x480 source for 100x100 gives 6.4 and 4.8 and uses 4.8, which scales it to
			// 133x100; the crop rectangle is then (16, 0, 116, 100).
			if (scale > scale2)
				scale = scale2;
			
			int w = (int) (source.getWidth() / scale + 0.5);
			int h = (int) (source.getHeight() / scale + 0.5);
			Bitmap temp = Bitmap.createScaledBitmap(source, w, h, true);
			
			int x = (w - width)/2;
			int y = (h - height)/2;
			bm = BitmapUtils.bitmapCrop(temp, new Rect(x, y, width+x, height+y));

			// Rotation is applied after cropping; a zero orientation leaves the crop as is.
			if (mediaFileInfo.orientation != 0)
			{
				bm = BitmapUtils.rotateBitmap(bm, mediaFileInfo.orientation);
			}
		}

		return bm;
	}
	
	/**
	 * A null filepath skips setDataSource. OPTION_CLOSEST_SYNC at time 0 asks for the sync frame
	 * nearest the start. Any exception leaves the result null, and the catch nulls the retriever
	 * after releasing it so the finally block does not release it a second time.
	 */
	private static Bitmap getVideoFirstFrame(String filepath) throws IOException 
	{
        MediaMetadataRetriever retriever = null;
        Bitmap bitmap = null;
        try 
        {
            retriever = new MediaMetadataRetriever();
            
            if (null != filepath)
            {
                retriever.setDataSource(filepath);
            }
            
            // frameTime is us
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } 
        catch(Exception ex) 
        {
            if (null != retriever)
            {
                retriever.release();
                retriever = null;
            }
        }
        finally 
        {
            if (null != retriever)
            {
                retriever.release();
                retriever = null;
            }
        }
        
        return bitmap;
    }
}
