/*
 * Wraps a native TC bitmap held as an int handle in mNativeBitmap, where 0 means no bitmap. The
 * static factories create an empty Java object, pass it to a native creator, and return it only
 * when that call returns 0, otherwise null. Instance methods pass this handle, and other
 * instances' handles read through ni(), to native size, crop, merge and decompress routines.
 * finalize calls free, which releases the handle once and resets it to 0.
 */
package evmetia.sleekui;

import evmetia.utils.MBitmap;
import evmetia.utils.MColorSpace;
import evmetia.utils.MPoint;
import evmetia.utils.MRect;

public class MBitmapTC
{

    /**
     * The new blank bitmap is sized from the two arguments; any nonzero native result yields null.
     */
    public static MBitmapTC createMBitmapTCBlank(int OrigiImgWidth,int OrigiImgHeight)
    {
        MBitmapTC tcBitmap = new MBitmapTC();
        return (native_CreateTCBlank(tcBitmap,OrigiImgWidth,OrigiImgHeight)==0)? tcBitmap:null;

    }
    
    public static MBitmapTC createMBitmapTCFromMBitmap(MBitmap bmpSrc)
    {
        
        if(null != bmpSrc)
        {
            MBitmapTC tcBitmap = new MBitmapTC();
            return (native_CreateTCFromMBitmap(tcBitmap, bmpSrc)==0)? tcBitmap:null;
        }
        else
            return null;
    }
    
    /**
     * Zero width or height is rejected before any native call; negative sizes are passed on to
     * native code unchanged.
     */
    public static MBitmapTC createMBitmapTCFromRaw(int width, int height, byte[][] rgbRaw)
    {
        if ((0 == width) || (0 == height))
        {
            return null;
        }
         
        MBitmapTC tcBitmap = new MBitmapTC();
        return (native_CreateTCFromRaw(tcBitmap, width, height, rgbRaw) == 0) ? tcBitmap: null;    
    }
    
    private static native int native_CreateTCBlank(Object tcBitmap, int origiImgWidth, int origiImgHeight);
    
    private static native int native_CreateTCFromMBitmap(Object tcBitmap, MBitmap bmpSrc);
    
    private static native int native_CreateTCFromRaw(Object tcBitmap, int width, int height, byte[][] rgbRaw);
       
    private native int native_CropTC(int bitmapSrc, int bitmapDst, MRect rect);

    private native int native_DecompressTC(MBitmap bitmap);
    
    private native int native_FreeNativeBitmap(int bitmapSrc);
    
    private native int native_GetTCHeight(int bitmapSrc);
    
    private native int native_GetTCWidth(int bitmapSrc);
    
    private native int native_MergeTC(int bitmapDst, int bitmapFg, int bitmapBg, MRect rect, MPoint point);
    

    /**
     * getWidth and getHeight pass this handle to native code without checking it for 0.
     */
    private int mNativeBitmap = 0;    

    /**
     * Resetting the handle to 0 after release makes a second call do nothing, so the same handle
     * is never freed twice.
     */
    private void free()
    {
        
        if(0 != mNativeBitmap)
        {
            native_FreeNativeBitmap(mNativeBitmap);
            
            mNativeBitmap = 0;
        }    
    }
    
    @Override
    protected void finalize()
    {
        // Any exception is swallowed so finalization never throws.
        try
        {
               free();         
            
        }
        catch(Exception e)
        {
        }   
    }

    /**
     * Decompresses into a new RGB24 bitmap of the same size. Returns null when there is no handle,
     * when a side is not divisible by 4 (30x64 fails, 32x64 passes), when bitmap creation fails,
     * or when decompression returns nonzero.
     */
    public MBitmap createMBitmapFromMBitmapTC()
    {
        MBitmap bmDst = null;
        if(0 != mNativeBitmap)
        {
            int iWidth = getWidth();
            int iHeight = getHeight();
            
            if((iWidth %4 != 0 ) || (iHeight % 4 != 0 ))
            {
                //TC图像的长宽必须能被4整除
                return null;
            }
            
            bmDst = MContext.createBitmap( iWidth,
                                         iHeight,
                                         MColorSpace.MPAF_RGB24_R8G8B8);
            if(null == bmDst)
            {
                return null;
            }
            int err = native_DecompressTC(bmDst);
            if(0 != err)
            {
                //解压缩失败
                return null;                
            }           
        }
        else
        {
            return null;
        }
        return bmDst;
    }
    
    /*
     * Crops the given rectangle into a new blank TC bitmap of the same size.
     * Returns null if cropping fails.
     */
    public MBitmapTC crop( MRect cropRect)
    {
        // The destination is blank at this bitmap's full size, not at the crop rectangle's size.
        MBitmapTC tcBitmapDst = createMBitmapTCBlank( getWidth(), getHeight());
        if(null == tcBitmapDst)
        {
            return null;
        }
        int nTCBitmap = tcBitmapDst.ni(); 
        // On failure the blank destination is dropped, and its handle is freed only when it is
        // finalized.
        return (native_CropTC(mNativeBitmap,nTCBitmap,cropRect)==0)?tcBitmapDst:null;
    }

    public int getHeight()
    {
        return native_GetTCHeight(mNativeBitmap);
    }

    public int getWidth()
    {
        return native_GetTCWidth(mNativeBitmap);
    }
   
    public boolean merge(MBitmapTC tcBitmapFg,MBitmapTC tcBitmapBg, 
                         MRect maskRegion, MPoint drawPoint)
    {
        // Only the two bitmaps are checked; maskRegion and drawPoint go to native code as given.
        if ((null == tcBitmapFg) || (null == tcBitmapBg))
        {
            return false;  
        }
        int nTCBitmapFg = tcBitmapFg.ni();
        int nTCBitmapBg = tcBitmapBg.ni();
        // This bitmap is the destination; the result is true only when the native merge returns 0.
        return (native_MergeTC(mNativeBitmap,nTCBitmapFg,nTCBitmapBg,maskRegion,drawPoint) == 0);
    }

    /**
     * Gives out the raw handle without transferring ownership; the owning instance still frees it.
     */
    public final int ni()
    {
        return mNativeBitmap;
    }
}
