/*
 * Loads a mask image from a file path into an Android Bitmap and wraps it as an MBitmap in
 * B8G8R8A8 form. It also keeps a blank display MBitmap of matching size for results to be drawn
 * into. init records the path and target size, prepareForEditing then does the load and
 * allocation, and the getters hand out the three held bitmaps. prepareDisplayMBitmap can supply a
 * blank display buffer of the init size without loading anything.
 */
package arcsoft.android.workshopnew;

import android.graphics.Bitmap;
import android.graphics.Rect;

import arcsoft.android.workshopnew.utils.Utility;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;

public class MaskImage {

    protected String              mFilePathName;
    /**
     * These are the default target size until init replaces them. They serve both as load bounds
     * and as the blank buffer size in prepareDisplayMBitmap.
     */
    protected int                 mWidth               = 480;
    protected int                 mHeight              = 480;

    protected Bitmap              m_bmpDisplaySource   = null;
    // temporary display Mbitmap
    protected MBitmap             m_mbmpDisplaySource  = null;
    protected MBitmap             m_mbmpDisplay        = null;


    MaskImage(){
        
    }
    
    public MBitmap getDisplayMBitmap() {
        return m_mbmpDisplay;
    }

    public Bitmap getDisplaySourceBitmap() {
        return m_bmpDisplaySource;
    }

    public MBitmap getDisplaySourceMBitmap() {
        return m_mbmpDisplaySource;
    }

    /**
     *  Init an MaskImage object
     */
    public void init(String filePathName, int width, int height) {
        mFilePathName = filePathName;

        // Drops the references without recycling them, so a later prepareForEditing will not
        // recycle the MBitmaps held before this call.
        m_mbmpDisplaySource = null;
        m_mbmpDisplay       = null;
        mWidth              = width;
        mHeight             = height;
    }

    public boolean prepareDisplayMBitmap() {
        boolean bResult = true;
        // Allocates only when no display buffer exists, so an existing one is kept whatever its
        // size. Returns false only if that allocation fails.
        if (m_mbmpDisplay == null) {
            m_mbmpDisplay = MBitmapFactory.createMBitmapBlank(mWidth, mHeight, MColorSpace.MPAF_RGB32_B8G8R8A8);
            if (m_mbmpDisplay == null)
                bResult = false;
        }
        return bResult;
    }

    /*
     * Load bitmap files, and assign values for the bitmap related data
     */
    public boolean prepareForEditing(boolean bKeepAspect, final Rect rc) {
        boolean bResult = false;

        // Everything held is recycled first. If any step below fails, the object holds no
        // MBitmaps, though the Bitmap may already be newly loaded.
        if (m_mbmpDisplaySource != null) {
            m_mbmpDisplaySource.recycle();
            m_mbmpDisplaySource = null;
        }
        if (m_mbmpDisplay != null) {
            m_mbmpDisplay.recycle();
            m_mbmpDisplay = null;
        }

        if (m_bmpDisplaySource != null) {
            m_bmpDisplaySource.recycle();
            m_bmpDisplaySource = null;
        }

        m_bmpDisplaySource = Utility.loadMask(mFilePathName, mWidth, mHeight, bKeepAspect, rc);
        if (m_bmpDisplaySource != null) {
            m_mbmpDisplaySource = MBitmapFactory.createMBitmapFromBitmap(m_bmpDisplaySource, false);
            if (m_mbmpDisplaySource != null) {
                // Conversion is skipped when the MBitmap is already in the target format. If
                // conversion returns null, the unconverted MBitmap is kept.
                if (m_mbmpDisplaySource.getColorSpace() != MColorSpace.MPAF_RGB32_B8G8R8A8) {
                    MBitmap mbmpTemp = m_mbmpDisplaySource.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);
                    if (mbmpTemp != null) {
                        m_mbmpDisplaySource.recycle();
                        m_mbmpDisplaySource = mbmpTemp;
                    }
                }

                // The display buffer takes the loaded mask's own width and height, not mWidth and
                // mHeight.
                m_mbmpDisplay = MBitmapFactory.createMBitmapBlank(m_mbmpDisplaySource.getWidth(),
                        m_mbmpDisplaySource.getHeight(), MColorSpace.MPAF_RGB32_B8G8R8A8);
                // True requires the load, the wrap and this allocation all to succeed.
                if (m_mbmpDisplay != null)
                    bResult = true;
            }
        }

        return bResult;
    }

}
