/*
 * Applies a native image effect to a JPEG byte array and returns a re-encoded JPEG that keeps the
 * source EXIF and gets a fresh thumbnail. doEffect checks quality and effect type, maps the
 * caller's code to a native effect ID, opens mSrcStream over the source bytes, decodes it, runs
 * process, and then encodes. decode, encode and getSrcThumbSize all read mSrcStream, so they only
 * work between doEffect opening that stream and closing it. encode saves the bitmap, copies the
 * EXIF block from the source, rebuilds the thumbnail at the source's thumbnail size, and reads the
 * finished stream back into a byte array.
 */
package com.arcsoft.imagefilter;

import com.arcsoft.camera.filtereffect.effect.EffectParamBase;
import com.arcsoft.camera.filtereffect.systemmgr.LogUtil;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MExif;
import evmetia.utils.MImgFileInfo;
import evmetia.utils.MPoint;
import evmetia.utils.MStream;

 public class ImageJpegFilter extends ImageFilter {

	static {
		System.loadLibrary("arcimgfilters");
	}
	
	private final static String TAG = "ImageFilter";
	
	public static final int EFFECT_ID_NORMAL = 0xA000800;
	public static final int EFFECT_ID_LOMO = 0xA000802;
	public static final int EFFECT_ID_CARTOON = 0xA000806;
	public static final int EFFECT_ID_MIRROR = 0xA000811;
	public static final int EFFECT_ID_NEGATIVE = 0xA000813;
	public static final int EFFECT_ID_SKETCH = 0xA000814;
	public static final int EFFECT_ID_VIVID = 0xA000821;
	public static final int EFFECT_ID_FISHEYE = 0xA000820;
	public static final int EFFECT_ID_GRADIENT = 0xA000824;
	public static final int EFFECT_ID_KALEIDOSCOPE = 0xA000830;
	public static final int EFFECT_ID_MOSAIC = 0xA000850;
	public static final int EFFECT_ID_VINTAGE = 0xA000838;
	public static final int EFFECT_ID_SEPIA = 0xA000844;
	public static final int EFFECT_ID_MINIATURE = 0xA000836;
	public static final int EFFECT_ID_COLORFILTER = 0xA00081A;
	public static final int EFFECT_ID_VINTAGEBALCKWHITE = 0xA00083E;
	
	private static final int COLORFILTER_BROWN = 1;
	private static final int COLORFILTER_PURPLE = 2;
	private static final int COLORFILTER_BLUE = 3;
	
	/**
	 * Maps the caller's effect code to a native effect ID. Any code without a case, such as 1 or
	 * 22, yields -1, and doEffect passes that on to process unchanged.
	 */
	private int reflectEffectId(int effectId)
	{
		int filterId = -1;
		switch(effectId)
		{
		case 0:
		    filterId = EFFECT_ID_NORMAL;
		    break;

		case 3:
		    filterId = EFFECT_ID_MIRROR;
		    break;

		case 4:
		    filterId = EFFECT_ID_GRADIENT;
		    break;
		    
		case 6:
		    filterId = EFFECT_ID_FISHEYE;
		    break;

		case 9:
		    filterId = EFFECT_ID_VINTAGE;
		    break;

		case 11:
		    filterId = EFFECT_ID_VIVID;
		    break;

		case 12:
		    filterId = EFFECT_ID_VINTAGEBALCKWHITE;
		    break;

		case 14:
		    filterId = EFFECT_ID_KALEIDOSCOPE;
		    break;

		case 15:
		    filterId = EFFECT_ID_MINIATURE;
		    break;

		case 17:
		    filterId = EFFECT_ID_SEPIA;
		    break;

		case 18:
			filterId = EFFECT_ID_NEGATIVE;
		    break;

		case 19:
		    filterId = EFFECT_ID_SKETCH;
		    break;

		case 20:
		    filterId = EFFECT_ID_MOSAIC;
		    break;

		case 21:
		    filterId = EFFECT_ID_CARTOON;
		    break;

		case 23:
			filterId = EFFECT_ID_LOMO;
		    break;
		
		// All three codes give the same native ID, so this mapping does not record which of the
		// three was passed.
		case 113:
		case 114:
		case 115:
			filterId = EFFECT_ID_COLORFILTER;
		    break;
		}
		return filterId;
	}

	/**
	 * This is the source stream shared by decode, encode and getSrcThumbSize. doEffect creates and
	 * opens it for each call and closes it at the end.
	 */
	MStream mSrcStream = null;
	private int mWidth = 0;
	private int mHeight = 0;
	
	/**
	 * Encodes at a fixed quality of 90 into an in-memory stream. It rewinds before reading,
	 * because the save leaves the position at the end of the data.
	 */
	private byte[] encodeJpg(MBitmap bitmap)
	{
		
		MStream dstStream = new MStream();
		dstStream.open(null);
		dstStream.seek(0, MStream.SEEK_BEGIN);
		
		bitmap.save(MBitmap.FORMAT_JPEG, dstStream, 90);

		dstStream.seek(0, MStream.SEEK_BEGIN);
		int len = dstStream.getSize();

		byte[] buffer = new byte[len];
		dstStream.read(buffer, len);

		dstStream.close();
		
		return buffer;
	}
	
	/**
	 * Reads the thumbnail size from the source EXIF, falling back to 320x240 when EXIF init fails
	 * or the size field is absent.
	 */
	private MPoint getSrcThumbSize()
	{
		LogUtil.v(TAG, "sleekui: getSrcThumbSize <---- ");
        boolean res;
        int ret = -1;
        
        MPoint thumbSize = new MPoint(320, 240);
        
        mSrcStream.seek(0, MStream.SEEK_BEGIN);
        
        MExif srcExif = new MExif(mSrcStream);
        
        res = srcExif.init();
        
        if (!res)
        {
        	LogUtil.e(TAG, "sleekui: fail to init exif, res="+res);
        	return thumbSize;
        }
        
        // get the thumbnail size, not thumbnail buffer as we don't need the thumbnail.
        // get the default size only.
        byte[] sizeData = (byte[])srcExif.getFieldData(MExif.FIELD_THUMBNAIL_SIZE);
        if (sizeData == null)
        {
        	LogUtil.v(TAG, "not size info in eixf!!! use default");
        }
        else
        {
        	LogUtil.v(TAG, "use the thumb size gotten from exif");
			// Each dimension is read as four little-endian bytes. For example, sizeData
			// {0x40,0x01,0,0,0xF0,0,0,0} gives x = 0x140 = 320 and y = 0xF0 = 240.
			thumbSize.x = ((sizeData[3] & 0xFF) << 24) | ((sizeData[2] & 0xFF) << 16)
            | ((sizeData[1] & 0xFF) << 8) | (sizeData[0] & 0xFF);
			thumbSize.y = ((sizeData[7] & 0xFF) << 24) | ((sizeData[6] & 0xFF) << 16)
            | ((sizeData[5] & 0xFF) << 8) | (sizeData[4] & 0xFF);
			
        }
        
        LogUtil.v(TAG, "thumbnail size.x="+thumbSize.x+" size.y="+thumbSize.y);
        
        // we don't need to modify the exif info, so just do apply immediately.
        ret = srcExif.apply();
        if (ret != 0)
        {
        	LogUtil.e(TAG, "sleekui: fail to apply exif, err="+ret);
        }
        LogUtil.v(TAG, "sleekui: getSrcThumbSize ----> ");
        return thumbSize;
	}
	
	/**
	 * Returns null for a null size or a non-positive dimension. Otherwise it resamples the full
	 * processed bitmap to that size and JPEG-encodes it through encodeJpg.
	 */
	private byte[] getThumbBuf(MBitmap srcBitmp, MPoint size)
	{
		byte tmpThumbBuf[] = null;
		if ( null == size || size.x <= 0 || size.y <= 0 )
		{
			return null ;
		}
		LogUtil.v(TAG, "sleekui: thumb size x="+size.x+" y="+size.y);
		MBitmap tmpThumbBitmap = null;
		tmpThumbBitmap = srcBitmp.resample(size.x, size.y, 0);
		tmpThumbBuf = encodeJpg(tmpThumbBitmap);
		if(tmpThumbBuf!=null)
			LogUtil.v(TAG, "sleekui: thumbJpegBuf size"+tmpThumbBuf.length);
		
		return tmpThumbBuf;
	}
	
	/**
	 * Writes tmpThumbBuf as the EXIF thumbnail of the already-encoded output stream. It returns 5
	 * when EXIF init fails; otherwise it returns the non-zero code from setFieldData, or the
	 * result of apply.
	 */
	private int resetThumbnail(MStream thumbJpgStream, byte[] tmpThumbBuf)
	{
		thumbJpgStream.seek(0, MStream.SEEK_BEGIN);
		MExif thumbExif = new MExif(thumbJpgStream);
		boolean res = thumbExif.init();
		if (!res)
		{
			LogUtil.e(TAG, "sleekui: fail to init exif ");
			return 5;
		}
	
		int ret = thumbExif.setFieldData(MExif.FIELD_THUMBNAIL, tmpThumbBuf);
		if (ret != 0)
		{
			LogUtil.e(TAG, "sleekui: DoEffect fail to exif set thumbnail");
			return ret;
		}
	
		ret = thumbExif.apply();
	
		if (ret != 0)
		{
			LogUtil.e(TAG, "sleekui: fail to apply exif");
			return ret;
		}
		
		return ret;
	}
	
	/**
	 * The src argument is not read. Both dimensions and pixels come from mSrcStream, which is
	 * rewound before each read because reading the header moves its position.
	 */
	protected MBitmap decode(byte[] src) {
		MImgFileInfo tempImgInfo;
		mSrcStream.seek(0, MStream.SEEK_BEGIN);
		tempImgInfo = new MImgFileInfo(mSrcStream);
		mWidth = tempImgInfo.getWidth();
		mHeight = tempImgInfo.getHeight();
		mSrcStream.seek(0, MStream.SEEK_BEGIN);
        return MBitmapFactory.createMBitmapFromMStream(mSrcStream, mWidth, mHeight, 1879048194);
	}
	
	/**
	 * Returns null when quality is outside 0 to 100 or when the source cannot be opened or
	 * decoded. Effect code 0 returns the same src array without opening or decoding it.
	 */
	public byte[] doEffect(byte[] src, int effectType, EffectParamBase param, int quality) {
		MBitmap bitmap;
		
		if(quality < 0 || quality > 100){
			LogUtil.e(TAG, "sleekui: invalid encode quality!");
			return null;
		}
		
		if(effectType == 0){
			return src;
		}
		
		int effectID = reflectEffectId(effectType);
		
		// The dimensions are reset so that decode fills them fresh for this image rather than
		// reusing the previous call's values.
		mWidth = 0;
		mHeight = 0;
		mSrcStream = new MStream();
		if (!mSrcStream.open(src)) {
			LogUtil.e(TAG, "sleekui: DoEffect fail to open srcStream");
			return null;
		}
		
		bitmap = decode(src);
		if (bitmap == null) {
			LogUtil.e(TAG, "sleekui: DoEffect fail to decode srcStream");
			mSrcStream.close();
			return null;
		}
		
		process(bitmap, effectID, param);
		
		// The return value of process is ignored, so the bitmap is encoded whatever the native
		// effect reports.
		src = encode(bitmap, quality);
		
		// The bitmap and source stream are released only after encode, because encode still reads
		// both the pixels and the source EXIF.
		bitmap.recycle();
		mSrcStream.close();
		
		return src;
		
	}
	
	/**
	 * Returns null when there is no bitmap, when doEffect has not opened a source stream, or when
	 * copying the source EXIF fails.
	 */
	protected byte[] encode(MBitmap bitmap, int quality) {
		if (bitmap == null || mSrcStream == null) {
			return null;
		}
		
		/* Save the processed bitmap to JPEG */
		MStream dstStream = new MStream();
		dstStream.open(null);
		dstStream.seek(0, MStream.SEEK_BEGIN);
		
		bitmap.save(MBitmap.FORMAT_JPEG, dstStream, quality);
		
		// The source is rewound so that the EXIF copy reads it from its start; mSrcStream is still
		// open here because doEffect closes it only after this returns.
		mSrcStream.seek(0, MStream.SEEK_BEGIN);
		int ret = -1;
		MExif exifCopyFromSrc = new MExif(dstStream);
		boolean res = exifCopyFromSrc.init(mSrcStream);
		if(!res){
			LogUtil.e(TAG, "sleekui: DoEffect fail to init exifCopyFromSrc");
			dstStream.close();
			return null;
		}

		ret = exifCopyFromSrc.apply();
		if(ret != 0){
			LogUtil.e(TAG, "sleekui: DoEffect fail to apply exifCopyFromSrc");
			dstStream.close();
			return null;
		}

		// make thumbnail

		MPoint thumbSize = getSrcThumbSize();

		//first reset the new thumbnail to high res
		if (thumbSize != null && thumbSize.x > 0 && thumbSize.y > 0)
		{
			// The thumbnail is resampled from the processed bitmap, so it shows the effect rather
			// than the original image.
			byte [] tmpThumbBuf = getThumbBuf(bitmap, thumbSize);
			// A result of 2 triggers one more attempt at half size. For example, 320x240 becomes
			// 160x120, and the second result is not checked.
			if(2 == resetThumbnail(dstStream, tmpThumbBuf))
			{
				// retry with half the thumbnail size
				tmpThumbBuf = getThumbBuf(bitmap, new MPoint(thumbSize.x/2, thumbSize.y/2)) ;
				resetThumbnail(dstStream, tmpThumbBuf);
			}
		}
		// The stream is rewound because apply and the thumbnail writes leave the position away
		// from the start, and getSize gives the number of bytes to copy out.
		dstStream.seek(0, MStream.SEEK_BEGIN);
		int len = dstStream.getSize();

		byte[] buffer = new byte[len];
		dstStream.read(buffer, len);

		dstStream.close();
		
		return buffer;
	}
}
