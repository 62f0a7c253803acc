/*
 * Keeps the working bitmaps for one image file during editing: a display-sized source as both a
 * Bitmap and a BGRA32 MBitmap, a blank display buffer of the same size, a save source, and
 * optional previous-state and comparison snapshots. init sets the path. prepareForEditing loads
 * the display source once and records the output size in mWidth and mHeight, and prepareForSaving
 * uses that size to load the save source, which endSaving releases. The previous-state and
 * comparison getters fall back to the display source when their snapshot is unset.
 */
package arcsoft.android.workshopnew;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.Utility;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;

public class Image {

    protected Bitmap m_bmpDisplaySource = null;	// display source bitmap
    protected MBitmap m_mbmpDisplaySource = null;
    protected MBitmap m_mbmpDisplay = null;
    protected MBitmap m_mbmpSaveSource = null;
    protected MBitmap m_mbmpPrev = null;
    protected MBitmap m_mbmpCompare = null;

    private String mFilePathName = null;
    protected int mPreferedDisplayW = 480;
    protected int mPreferedDisplayH = 480;
    int mWidth = 0;
    int mHeight = 0;


    Image()
    {

    }

    public void init(String filePathName)
    {
        mFilePathName = filePathName;

        // Clearing these makes the next prepareForEditing and prepareForSaving load afresh from
        // the new path.
        m_mbmpDisplaySource = null;
        m_mbmpDisplay = null;
        m_mbmpSaveSource = null;
    }

    public boolean prepareForEditing(boolean isFrontCamera, boolean applyOrientation, Rect originalSize)
    {
        if (null != mFilePathName)
        {
            // Already loaded: returns true without reading the file again, even if the camera flag
            // or orientation arguments differ.
            if(null != m_mbmpDisplaySource && null != m_mbmpDisplay)
            {
                return true;
            }
            else
            {
                Rect originalSizeTemp = null;
                if (originalSize != null) {
                    // The loaders get a copy, while the size arithmetic below reads the caller's
                    // originalSize.
                    originalSizeTemp = new Rect(originalSize);
                }

                Bitmap[] bmps = null;
                if(!isFrontCamera)
                {
                    // The back-camera path gets two bitmaps: the display-sized one and one kept
                    // directly as the save source, so prepareForSaving later finds it ready. The
                    // front-camera path loads only the display source.
                    bmps = Utility.load(mFilePathName, mPreferedDisplayW, mPreferedDisplayH, false, applyOrientation, originalSizeTemp);
                    m_bmpDisplaySource = bmps[0];
                    m_mbmpSaveSource = MBitmapFactory.createMBitmapFromBitmap(bmps[1], false);
                }
                else
                {
                    m_bmpDisplaySource = Utility.loadOrg(mFilePathName, applyOrientation, originalSizeTemp);
                }
                if (null != m_bmpDisplaySource) {
                    int rotate = 0;

                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mFilePathName, opt);
                    // The output size is the original size with its longer side capped at 1280 and
                    // the other side scaled to keep the ratio: 4000x3000 gives 1280x960, 3000x4000
                    // gives 960x1280, and 800x600 stays 800x600. Without originalSize, both sides
                    // are 1280.
                    int w = 1280, h = 1280;
                    // When applyOrientation is false, mWidth and mHeight are not touched and keep
                    // their earlier values (0 on a new object), which prepareForSaving then passes
                    // to loadMask.
                    if(applyOrientation)
                    {
                        if (originalSizeTemp != null)
                        {
                            h = originalSize.bottom - originalSize.top;
                            w = originalSize.right - originalSize.left;
                            if(w > h)
                            {
                                if( w > 1280)
                                {
                                    w = 1280;
                                }
                                h = (originalSize.bottom - originalSize.top) * w / (originalSize.right - originalSize.left);
                            }
                            else
                            {
                                if( h > 1280)
                                {
                                    h = 1280;
                                }
                                w = (originalSize.right - originalSize.left) * h /(originalSize.bottom - originalSize.top) ;
                            }

                            mWidth = w;
                            mHeight = h;
                            rotate = Utility.exifOrientation2Angle(Utility.exifOrientation(mFilePathName));
                            // A 90 or 270 degree EXIF rotation swaps the stored sides, so 1280x960
                            // becomes mWidth 960 and mHeight 1280.
                            if(rotate == 90 || rotate == 270)
                            {
                                mWidth = h;
                                mHeight = w;
                            }
                        }
                        else
                        {
                            mWidth = w;
                            mHeight = h;
                        }
                    }

                    m_mbmpDisplaySource = MBitmapFactory.createMBitmapFromBitmap(m_bmpDisplaySource, false);
                    if ( null != m_mbmpDisplaySource ){

                        Log.e("Workshop", "m_bmpDisplaySource = "+m_bmpDisplaySource);
                        Log.e("Workshop", "m_mbmpDisplaySource = "+m_mbmpDisplaySource);

                        // The display source is normalised to BGRA32; if the conversion returns
                        // null, the original color space is kept.
                        if (m_mbmpDisplaySource.getColorSpace() != MColorSpace.MPAF_RGB32_B8G8R8A8) {
                            MBitmap mbTemp = m_mbmpDisplaySource.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);

                            if (mbTemp != null ) {
                                m_mbmpDisplaySource.recycle();
                                m_mbmpDisplaySource = mbTemp;
                            }
                        }

                        // True is returned only when both the display source MBitmap and this
                        // same-sized blank buffer exist; a failure at any step falls through to
                        // false.
                        m_mbmpDisplay = MBitmapFactory.createMBitmapBlank(m_mbmpDisplaySource.getWidth(),
                                m_mbmpDisplaySource.getHeight(),
                                MColorSpace.MPAF_RGB32_B8G8R8A8);

                        if(null != m_mbmpDisplay)
                        {
                            Log.e("Workshop", "m_mbmpDisplay = "+m_mbmpDisplay+
                                    "m_mbmpDisplay width="+m_mbmpDisplay.getWidth()+
                                    "m_mbmpDisplay height="+m_mbmpDisplay.getHeight());
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public boolean prepareForSaving(boolean isFrontCamera, boolean applyOrientation, Rect originalSize)
    {
        if (null != mFilePathName)
        {
            if( null != m_mbmpSaveSource)
            {
                return true;
            }
            else
            {
                // Loads at the mWidth by mHeight computed in prepareForEditing, so that call
                // should come first.
                Bitmap bmp = Utility.loadMask(mFilePathName, mWidth, mHeight, applyOrientation, originalSize);

                if (null != bmp) {
                    m_mbmpSaveSource = MBitmapFactory.createMBitmapFromBitmap(bmp, false);

                    if (null != m_mbmpSaveSource) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void endSaving()
    {
        if (null != m_mbmpSaveSource)
        {
            m_mbmpSaveSource.recycle();
            m_mbmpSaveSource = null;
        }
    }

    public boolean prepareDisplayMBitmap(int width, int height)
    {
        if(null != m_mbmpDisplay)
        {
            // Reuses the buffer when its size already matches, otherwise recycles it and allocates
            // a blank one. Asking for 480x480 when the buffer is 640x480 reallocates; asking for
            // 480x480 again keeps it.
            if(m_mbmpDisplay.getWidth() != width || m_mbmpDisplay.getHeight() != height)
            {
                m_mbmpDisplay.recycle();
                m_mbmpDisplay = null;
            }
        }

        if(null == m_mbmpDisplay)
        {
            m_mbmpDisplay = MBitmapFactory.createMBitmapBlank(width, height, MColorSpace.MPAF_RGB32_B8G8R8A8);

            if(null == m_mbmpDisplay)
            {
                return false;
            }
        }

        return true;
    }

    public void savePrevBitmap()
    {
        if(null != m_mbmpPrev)
        {
            m_mbmpPrev.recycle();
        }
        // Takes the snapshot from the display buffer when it exists, otherwise from the display
        // source, through colorConvert to BGRA32.
        if (m_mbmpDisplay != null)
            m_mbmpPrev = m_mbmpDisplay.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);
        else if (m_mbmpDisplaySource != null)
            m_mbmpPrev = m_mbmpDisplaySource.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);
    }

    public void SetOriginalCompareMBitmap(MBitmap mb)
    {
        if(null != m_mbmpCompare)
        {
            m_mbmpCompare.recycle();
        }

        // A non-null mb is stored as is and will be recycled by the next call to this method, so
        // the caller hands it over. With null, a BGRA32 conversion of the display source is stored
        // instead.
        if (mb != null) {
            m_mbmpCompare = mb;
        } else if (m_mbmpDisplaySource != null) {
            m_mbmpCompare = m_mbmpDisplaySource.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);
        }
    }

    public void setPreferedDisplaySize(int w, int h)
    {
        mPreferedDisplayW = w;
        mPreferedDisplayH = h;
    }

    public MBitmap getDisplaySourceMBitmap()
    {
        return m_mbmpDisplaySource;
    }

    public MBitmap getSourceMBitmap()
    {
        return m_mbmpSaveSource;
    }

    public MBitmap getOriginalCompareMBitmap()
    {
        if(m_mbmpCompare != null)
            return m_mbmpCompare;
        else
            return m_mbmpDisplaySource;
    }

    public MBitmap getDisplayMBitmap()
    {
        return m_mbmpDisplay;
    }

    public MBitmap getPrevBitmap()
    {
        if(m_mbmpPrev != null)
            return m_mbmpPrev;
        else
            return m_mbmpDisplaySource;
    }

    public Bitmap getDisplaySourceBitmap()
    {
        return m_bmpDisplaySource;
    }

    /**
     * Swaps the stored output width and height to follow a quarter-turn; calling it twice restores
     * them.
     */
    public void updateForRotate()
    {
        int temp = mHeight;
        mHeight = mWidth;
        mWidth = temp;
    }

    public int getOrgWidth(){
        return mWidth;
    }

    public int getOrgHeight(){
        return mHeight;
    }
}
