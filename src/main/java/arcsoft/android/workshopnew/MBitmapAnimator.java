/*
 * Cross-fades two bitmaps held as source and destination, both in B8G8R8A8 form. Each setter
 * converts its image, stores the result and recycles the image it replaces. getFrame then asks the
 * editor to merge the pair into a result the caller supplies, weighted by progress. A frame can be
 * produced only after both images are set.
 */
package arcsoft.android.workshopnew;

import android.graphics.Bitmap;

import arcsoft.photoeditor.PhotoEditor;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;

public class MBitmapAnimator {

	private MBitmap mbmpSrc = null;
	private MBitmap mbmpDst = null;
	
	public synchronized boolean getFrame(PhotoEditor editor, MBitmap result, int progress){
		long nRet = -1;
		if(mbmpSrc != null && mbmpDst != null){
			// Progress is read as a percentage, so 25 gives a weight of 0.25. The editor returns 0
			// on success.
			nRet = editor.mergeBitmap(mbmpDst, mbmpSrc, result, (double) progress/100.0);
		}
		
		// Returns false when either image is missing or when the merge returns any nonzero code.
		return (0 == nRet ? true : false);
	}
	
	public boolean isReady(){
		return (mbmpSrc != null && mbmpDst != null);
	}
	
	public void setDst(MBitmap dst){
		if(dst != null){
			if(mbmpDst != null){
				mbmpDst.recycle();
			}
			// Stores the converted result, not the argument, which this class neither keeps nor
			// recycles. If the conversion yields null, the animator is no longer ready.
			mbmpDst = dst.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);
		}
	}
	
	public void setSrc(Bitmap src){
		if(src != null){
			if(mbmpSrc != null){
				mbmpSrc.recycle();
			}
			mbmpSrc = MBitmapFactory.createMBitmapFromBitmap(src, false);
			if(mbmpSrc != null){
				// The wrapper is only an intermediate step: once converted, it is recycled, so
				// only the converted bitmap stays owned here.
				MBitmap plain = mbmpSrc;
				mbmpSrc = plain.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);
				plain.recycle();
			}
		}
	}
	
	public void setSrc(MBitmap src){
		if(src != null){
			if(mbmpSrc != null){
				mbmpSrc.recycle();
			}
			mbmpSrc = src.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);
		}
	}
}
