/*
 * Produces filtered preview Bitmaps from one downsampled copy of a source MBitmap, taken once in
 * the constructor. Callers set the resource path, then call prepareDefaultBmp to load eight
 * template bitmaps sized to that copy, then call getFilteredBitmap once per filter ID. Each call
 * runs filterMBitmap, which drives a fresh PhotoEditor over the copy into a blank BGRA32 buffer.
 * uninit releases both the copy and the templates, while clearDefault releases only the templates
 * so that prepareDefaultBmp can reload them.
 */
package arcsoft.android.workshopnew;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;

public class FilteredBitmapCreator {
    public static final String mSrcPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/testSrc.jpg";
    public static final String mDstPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/testDst.jpg";
    private Bitmap m_bmpImgSrc = null;
    private MBitmap m_mbmpImgSrc = null;
    public String mstrResPath = null;
    /**
     * Template slots: 0 and 1 hold the two multi-exposure style templates at full copy size, and 2
     * to 7 hold the poster templates as squares of the shorter side.
     */
    private Bitmap mDefault[] = new Bitmap[8];
    Context mContext;

    FilteredBitmapCreator(MBitmap mbsrc, int w, int h)
    {
        // Resampled once to w by h; every later filter call works on this copy, not on mbsrc.
        m_mbmpImgSrc = mbsrc.resample(w, h, 2);
    }

    public void setIPResPath(String strResPath)
    {
        mstrResPath = strResPath;
    }

    public void prepareDefaultBmp(Context mContext)
    {
        this.mContext = mContext;

        // Without a source copy nothing is loaded and every slot stays null, so the special
        // branches in filterMBitmap find no template.
        if(null != m_mbmpImgSrc)
        {
            final int w = m_mbmpImgSrc.getWidth();
            final int h = m_mbmpImgSrc.getHeight();

            mDefault[0] = Utility.getExposureBitmap(mContext, Utils.getResId(mContext,"img_multiexposure02_1","drawable"), w, h);
            mDefault[1] = Utility.getExposureBitmap(mContext, Utils.getResId(mContext,"img_geometricexagon_1","drawable"), w, h);

            // Poster templates are square; for a 640x480 copy each one is 480x480.
            int size = Math.min(w, h);

            mDefault[2] = Utility.getExposureBitmap(mContext, Utils.getResId(mContext,"poster_1", "drawable"), size, size);
            mDefault[3] = Utility.getExposureBitmap(mContext, Utils.getResId(mContext,"poster_2","drawable"), size, size);
            mDefault[4] = Utility.getExposureBitmap(mContext, Utils.getResId(mContext,"poster_3","drawable"), size, size);

            mDefault[5] = Utility.getExposureBitmap(mContext, Utils.getResId(mContext,"poster_t1","drawable"), size, size);
            mDefault[6] = Utility.getExposureBitmap(mContext, Utils.getResId(mContext,"poster_t2","drawable"), size, size);
            mDefault[7] = Utility.getExposureBitmap(mContext, Utils.getResId(mContext,"poster_t3", "drawable"), size, size);
        }
    }

    public boolean filterMBitmap(MBitmap mbmpSrc, MBitmap mbmpDst, int fid, int level)
    {
        // A new editor is created per call, loaded with the source and given mstrResPath, which
        // stays null until setIPResPath runs.
        PhotoEditor photoEditor = new PhotoEditor();
        photoEditor.loadBitmap(mbmpSrc);
        photoEditor.setResPath(mstrResPath);
        MBitmap mbTemplate = null;

        if(fid == FilterID.MULTIEXPOSURE02
                || fid == FilterID.GEOMETRICHEXAGON)
        {
            MBitmap  mTempSrc = null;

            // A template is used only if prepareDefaultBmp filled its slot. A null slot leaves
            // mTempSrc null, so filterMultiExposure is skipped.
            if(mDefault[0] != null && fid == FilterID.MULTIEXPOSURE02)
            {
                mTempSrc = MBitmapFactory.createMBitmapFromBitmap(mDefault[0], false);
            }
            else if(mDefault[1] != null  && fid == FilterID.GEOMETRICHEXAGON)
            {
                mTempSrc = MBitmapFactory.createMBitmapFromBitmap(mDefault[1], false);
            }

            // Templates are converted to BGRA32 to match the buffers; if the conversion returns
            // null, the unconverted copy is kept.
            if(mTempSrc != null && mTempSrc.getColorSpace() != MColorSpace.MPAF_RGB32_B8G8R8A8)
            {
                MBitmap mbTemp = mTempSrc.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);

                if (mbTemp != null ) {
                    mTempSrc.recycle();
                    mTempSrc = mbTemp;
                }
            }

            if(mTempSrc != null)
            {
                photoEditor.filterMultiExposure(fid, level, mTempSrc);
                mbTemplate = mTempSrc;
            }
        }
        else if (Utility.getUIType(fid) == WorkshopGlobalDef.FILTER_TYPE_POSTER)
        {
            final int w = mbmpSrc.getWidth();
            final int h = mbmpSrc.getHeight();
            final int size = Math.min(w, h);
            // The offsets centre the square template on the source: for 640x480, size is 480, ofx
            // is (640-480)/2 = 80 and ofy is 0.
            final int ofx = (w - size) / 2;
            final int ofy = (h - size) / 2;

            MBitmap mTempSrc = null;

            if(mDefault[2] != null  && fid == FilterID.FT_93_Type01)
            {
                mTempSrc = MBitmapFactory.createMBitmapFromBitmap(mDefault[2], false);
            }

            else if(mDefault[3] != null  && fid == FilterID.FT_94_Type02)
            {
                mTempSrc = MBitmapFactory.createMBitmapFromBitmap(mDefault[3], false);
            }
            else if (mDefault[4] != null  && fid == FilterID.FT_96_Type04)
            {
                mTempSrc = MBitmapFactory.createMBitmapFromBitmap(mDefault[4], false);
            }
            else if(mDefault[5] != null && fid == FilterID.FT_T01 )
            {
                mTempSrc = MBitmapFactory.createMBitmapFromBitmap(mDefault[5], false);
            }
            else if(mDefault[6] != null && fid == FilterID.FT_T02 )
            {
                mTempSrc = MBitmapFactory.createMBitmapFromBitmap(mDefault[6], false);
            }
            else if(mDefault[7] != null && fid == FilterID.FT_T03 )
            {
                mTempSrc = MBitmapFactory.createMBitmapFromBitmap(mDefault[7], false);
            }

            if(mTempSrc != null && mTempSrc.getColorSpace() != MColorSpace.MPAF_RGB32_B8G8R8A8)
            {
                MBitmap mbTemp = mTempSrc.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);

                if (mbTemp != null ) {
                    mTempSrc.recycle();
                    mTempSrc = mbTemp;
                }
            }

            mbTemplate = mTempSrc;
            if(mTempSrc != null)
                photoEditor.filterPoster(fid, level, 0, ofx, ofy, mTempSrc);
        }else {
            // Every other ID is applied through Utility.filter. No template is created here, so
            // nothing needs recycling afterwards.
            Utility.filter(photoEditor, fid, level, null, null, 1);
        }

        // A nonzero handle from saveStart is treated as failure: the template is recycled and
        // false is returned before any step runs.
        long saveStartHandle = photoEditor.saveStart(mbmpDst);
        if(0 != saveStartHandle)
        {
            if (mbTemplate != null) {
                mbTemplate.recycle();
            }
            return false;
        }
        else
        {
            long saveDoStepRet = 0;
            boolean bIsSaveDoStepDone = false;
            // Steps until saveDoStep returns nonzero or the editor reports it is done. True is
            // returned once the loop exits, whichever condition ended it.
            while(0 == saveDoStepRet && !bIsSaveDoStepDone)
            {
                saveDoStepRet = photoEditor.saveDoStep();
                bIsSaveDoStepDone = photoEditor.isSaveDoStepDone();
            }

            photoEditor.destroy();
            if (mbTemplate != null) {
                mbTemplate.recycle();
            }
            return true;
        }
    }

    public Bitmap getFilteredBitmap(int fid, int level)
    {
        Bitmap bmpDst = null;
        if(null != m_mbmpImgSrc)
        {
            MBitmap mbmpDst = MBitmapFactory.createMBitmapBlank(m_mbmpImgSrc.getWidth(), m_mbmpImgSrc.getHeight(), MColorSpace.MPAF_RGB32_B8G8R8A8);
            if(null == mbmpDst)
            {
                Log.e("getFilteredBitmap", "memory is not enough !!!");
            }
            // The destination buffer matches the copy's size. It is turned into a Bitmap and
            // recycled only after filterMBitmap succeeds; null is returned when there is no copy
            // or filtering fails.
            if (filterMBitmap(m_mbmpImgSrc, mbmpDst, fid, level) ) {
                bmpDst = MBitmapFactory.createBitmapFromMBitmap(mbmpDst, false);
                if (null != mbmpDst && !mbmpDst.isRecycled()) {
                    mbmpDst.recycle();
                }
            }
        }

        return bmpDst;
    }

    public void uninit()
    {
        if(null != m_mbmpImgSrc)
        {
            m_mbmpImgSrc.recycle();
            m_mbmpImgSrc = null;
        }

        // Unlike clearDefault, this also drops the source copy and the context, so
        // getFilteredBitmap returns null afterwards.
        for(int i = 0; i < mDefault.length; i++){
            if(mDefault[i] != null){
                mDefault[i].recycle()  ;
                mDefault[i] = null;
            }
        }
        mContext = null;
    }

    public void clearDefault(){
    	for(int i = 0; i < mDefault.length; i++){
            if(mDefault[i] != null){
                mDefault[i].recycle()  ;
                mDefault[i] = null;
            }
        }
    }

    @Override
    protected void finalize()
    {
        Log.v("Workshop", "FilteredBitmapCreator.finalize");
        try {
            super.finalize();
        } catch (Throwable e) {
        }
    }
}
