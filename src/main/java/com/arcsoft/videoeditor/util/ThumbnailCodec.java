/*
 * Supplies thumbnails to the cache manager through IThumbnailCodec. getThumbnail strips an
 * optional ":position" suffix from the source and then routes by extension and media type. Project
 * thumbnail files and images are decoded from disk, web sources are downloaded, and videos get a
 * frame from a decoder kept across calls. mFilePath records the file the current decoder serves,
 * so repeated requests reuse it. Video decoding and unInit share mSyncObj, so teardown waits for a
 * frame in progress.
 */
package com.arcsoft.videoeditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.arcsoft.CacheManager.CodecOutPutItem;
import com.arcsoft.CacheManager.IThumbnailCodec;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import evmetia.platform.MAndroidBitmapFactory;
import evmetia.veenginev4.thumbnail.MThumbnailMgr;
import evmetia.veenginev4.thumbnail.MThumbnailSrcInfo;
import evmetia.veenginev4.thumbnail.MVideoThumbnail;
import evmetia.utils.MBitmap;

public class ThumbnailCodec implements IThumbnailCodec{
	private int m_iHeigth = 0;
	private int m_iWidth = 0;
	private Context m_Context = null;
	
	private MBitmap mMBitmap = null;
	private MVideoThumbnail mVideoThumbnail = null;
	private MThumbnailMgr mThumbmailMgr = null;
	private HttpURLConnection mConnection = null;
	private String mFilePath = null;
	
	private boolean mIsExit = false;
	private final Object mSyncObj = new Object();
	
	private final String[] szSuffix = { "abm", "mp4", "3gp", "3g2", "avi", "divx", "asf", "wmv", "mp3", "rmvb", "rm", "mkv", "flv", "mov", "qt"};
	/**
	 * Fixed at true, so getVideoThumbnailFromFilePos takes the MVideoThumbnail path.
	 */
	private final boolean mUseSystemDecodeVideo = true; 
	public ThumbnailCodec(Context context, int width, int heigth, MBitmap mBitmap){
		super();
		m_iHeigth = heigth;
		m_iWidth = width;
		m_Context = context;
		mMBitmap = mBitmap;
		mIsExit = false;
	}

	@Override
	public boolean fileExist(String filePath) {
		// HTTP URLs count as present without a check; for paths, anything after the last colon,
		// such as a position suffix, is removed first.
		if(filePath != null && filePath.indexOf("http://") == 0) {
			return true;
		}
		
		int index = filePath.lastIndexOf(":");
		if(index >= 0) {
			filePath = filePath.substring(0, index);
		}
		
		if(filePath == null || filePath.isEmpty()){
			return false;
		}
		File file = new File(filePath);
		return file.exists()?true:false;
	}

	@Override
	public CodecOutPutItem getThumbnail(String mSource) {
		// unInit sets this flag before taking the lock, so later calls return null without waiting
		// for teardown.
		if(mIsExit) {
			return null;
		}
		
		CodecOutPutItem cItem = new CodecOutPutItem();
		cItem.doNeedFileCacheThumbnail = true;
		if(mSource == null || mSource.isEmpty()){
			return cItem; 			
		}
		
		ArcOutputSettings mSettings = AppContext.GetInstance().GetOutputSettings();
		String sFileName = mSource;
		// a source may carry a ":position" or ":start-end" suffix after the file name
		int pos = sFileName.indexOf("://") >= 0 ? -1 : sFileName.lastIndexOf(":");
		// URLs are left whole, because their scheme colon would otherwise be taken as the suffix.
		if(pos>=0){
			sFileName = mSource.substring(0, pos);
		}
		
		int dotPos = sFileName.lastIndexOf(".");
		// No dot, or only a leading one, means no extension, so the item returns without a
		// thumbnail.
		if(dotPos <=0){
			return cItem;
		}
		String mcurFilType = sFileName.substring(dotPos);
		int type = MediaFileUtils.GetFileMediaType(sFileName);
		
		String szProName = mSettings.GetProjectThumbnailExt();
		szProName = szProName.substring(szProName.lastIndexOf("."));
		
		// Taking from the last dot leaves ".thumbnail" whole, a second extension decoded as a
		// plain image like the project thumbnail extension.
		String sTmp = ".thumbnail";
		sTmp = sTmp.substring(sTmp.lastIndexOf("."));
		if( (mcurFilType.compareTo(szProName) == 0 || mcurFilType.compareTo(sTmp)== 0) && !MediaFileUtils.IsWebType(type)){
			cItem.thumbnail = UtilFunc.decodeBitmapFromFile(sFileName, m_iWidth, m_iHeigth);			
		}else if(MediaFileUtils.IsWebType(type)){
			cItem.thumbnail = returnWebBitMap(sFileName, m_iWidth, m_iHeigth);
		}else if(MediaFileUtils.IsVideoFileType(type)){
			synchronized(mSyncObj){
				// For "clip.mp4:1500-3000" the dash lies after the colon, so mPos is 1500 and the
				// end is ignored; "clip.mp4:1500" also gives 1500.
				if(pos > 0){
					int iPos = mSource.lastIndexOf("-");
					int mPos = 0;
					if(iPos > 0 && iPos > pos){
						mPos = Integer.valueOf(mSource.substring(pos+1, iPos));
					}else{
						mPos = Integer.valueOf(mSource.substring(pos+1,mSource.length()));
					}
					UtilFunc.LOGP("getVideoThumbnailFromFilePos"+mSource, 0);
					cItem.thumbnail = getVideoThumbnailFromFilePos(sFileName, mPos);
					UtilFunc.LOGP("getVideoThumbnailFromFilePos"+mSource, 1);
					// Stored after decoding so that the next request for this file reuses the
					// decoder.
					mFilePath = sFileName;
				}else{
					UtilFunc.LOGP("getVideoThumbnailFromFile"+sFileName, 0);
					cItem.thumbnail = getVideoThumbnailFromFile(sFileName);
					UtilFunc.LOGP("getVideoThumbnailFromFile"+sFileName, 1);
					mFilePath = sFileName;
				}
			}				
		}else if(MediaFileUtils.IsImageFileType(type)){
			UtilFunc.LOGP("decodeBitmapFromFile"+sFileName, 0);
			cItem.thumbnail = UtilFunc.decodeBitmapFromFile(sFileName, m_iWidth, m_iHeigth);
			UtilFunc.LOGP("decodeBitmapFromFile"+sFileName, 1);
		}else{
			UtilFunc.LOGP("decodeBitmapFromFile 3"+sFileName, 0);
			cItem.thumbnail = UtilFunc.decodeBitmapFromFile(sFileName, m_iWidth, m_iHeigth);
			UtilFunc.LOGP("decodeBitmapFromFile 3"+sFileName, 1);
		}
		
		return cItem;
	}

	public Bitmap getVideoThumbnailFromFile(String szFile){
		if(szFile != null && szFile.length() >0 ){
			return getVideoThumbnailFromFilePos(szFile,0);
		}
		return null;
	}
	
	/**
	 * The type argument carries the frame position through to the decoder.
	 */
	public Bitmap getVideoThumbnailFromFilePos(String szFile, int type){
		if(mUseSystemDecodeVideo){
			return getVideoThumbnailFromFilePosBySystem(szFile, type);
		}else{
		 	return getVideoThumbnailFromFilePosByEngine(szFile, type);
		}	
	}
	/**
	 * Keeps one MThumbnailMgr per file: a new file releases the old manager and builds one with
	 * fixed source settings, and any failure drops the manager.
	 */
	public Bitmap getVideoThumbnailFromFilePosByEngine(String mSource, int position){
		Bitmap bmp = null;
		if(mSource != null && mSource.length() > 0){
			try{
				if(mThumbmailMgr != null && mFilePath != null && mFilePath.equals(mSource)){
					MBitmap mBitmap = mThumbmailMgr.getThumbnail(position);
					if(mBitmap != null)
						bmp = MAndroidBitmapFactory.createBitmapFromMBitmap(mBitmap,false);
				}else{
					if(null != mThumbmailMgr){
						mThumbmailMgr.unInit();
						mThumbmailMgr = null;
					}

					MThumbnailSrcInfo srcInfo = new MThumbnailSrcInfo();
					srcInfo.mSource = mSource;
					srcInfo.mSrcType = 5;
					srcInfo.mResampleMode = 65538;
					srcInfo.mIsWithEffect = false;
					srcInfo.mDecoderProp = 2;
					srcInfo.mIsKeyFrameMode = true;
					srcInfo.mIsSkipBlackFrame = false;
					srcInfo.mBitmap = mMBitmap;
					mThumbmailMgr = new MThumbnailMgr();
					mThumbmailMgr.init(AppContext.GetInstance().GetVEEngine(), srcInfo);
					MBitmap mBitmap = mThumbmailMgr.getThumbnail(position);
					if(null != mBitmap){
						bmp = MAndroidBitmapFactory.createBitmapFromMBitmap(mBitmap,false);
					}
				}
			}catch(Exception e){
				mThumbmailMgr = null;
				e.printStackTrace();
			}	
		}
		return bmp;
	}
	
	/**
	 * Decodes into the shared mMBitmap given at construction and converts that into a Bitmap, so
	 * nothing is returned after unInit clears it; a different file first releases the old
	 * MVideoThumbnail.
	 */
	public Bitmap getVideoThumbnailFromFilePosBySystem(String szFile, int type){
		Bitmap bmp = null;
		if(szFile != null && szFile.length() > 0){
			if(mMBitmap == null){
				return null;
			}
			if(mVideoThumbnail != null && mFilePath != null && mFilePath.equals(szFile)){
				mVideoThumbnail.getThumbnail(mMBitmap, type, 2, 2);
				bmp = MAndroidBitmapFactory.createBitmapFromMBitmap(mMBitmap,false);
			}else{
				if(null != mVideoThumbnail){
					mVideoThumbnail.realse();
					mVideoThumbnail = null;
				}
				mVideoThumbnail = new MVideoThumbnail(AppContext.GetInstance().GetVEEngine());
				mVideoThumbnail.setDataSource(szFile);
				mVideoThumbnail.getThumbnail(mMBitmap, type, 2, 2);
				bmp = MAndroidBitmapFactory.createBitmapFromMBitmap(mMBitmap,false);
			}
		}
		return bmp;
	}

	@Override
	public boolean isSupported(String fileName) {
		if(fileName != null){
			// The extension after the last dot is compared case-insensitively, so "a.MP4" is
			// supported; a name without a dot is not.
			int pos = fileName.lastIndexOf(".");
			if(pos >= 0){
				String szName = fileName.substring( pos + 1);
			    if(szName != null){
			    	int len = szSuffix.length;
			    	for(int i =0;i<len;i++){
			    		if(szName.compareToIgnoreCase(szSuffix[i])==0){
			    			return true;
			    		}
			    	}
			    }
			}
		}
		return false;
	}
	
	public Bitmap returnWebBitMap(String szUrl, int width, int heigth){
			
			URL myFileUrl = null;
			Bitmap bmp = null;
			try {
				myFileUrl = new URL(szUrl);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			
			if(myFileUrl != null){
				try {
					// Held in a field so that unInit can disconnect a download in progress.
					mConnection = (HttpURLConnection)myFileUrl.openConnection();
					if(mConnection != null){
						mConnection.setDoInput(true);
						mConnection.connect();
						InputStream mInput = mConnection.getInputStream();
						bmp = BitmapFactory.decodeStream(mInput);
						mInput.close();
						mConnection.disconnect();
						mConnection = null;
					}
				} catch (Exception e) {
					mConnection = null;
					e.printStackTrace();
				}
				
			}
			Bitmap retBmp = null;
			if(bmp != null){
				int szWidth = bmp.getWidth();
				int szHeight = bmp.getHeight();
				int newWidth = szWidth;
				int newHeight = szHeight;
				// crop to the target aspect ratio when the source is not much larger than the target
				if(szWidth < width*2 || szHeight < heigth*2) {
					int compesationH = szWidth * heigth;
					int compesationV = szHeight * width;
					if (compesationH > compesationV) {
						newWidth = compesationV / heigth;
						if (newWidth == 0) {
							newWidth = 1;
							newHeight = szHeight;
						}
					} else if (compesationH < compesationV) {
						newHeight = compesationH / width;
						if (newHeight == 0) {
							newHeight = 1;
							newWidth = szWidth;
						}
					}
				}
				
				Matrix m = new Matrix();
		        m.postScale((float)width /(float)newWidth, (float)heigth/(float)newHeight);
		        retBmp = Bitmap.createBitmap(bmp, (szWidth - newWidth)/2, (szHeight - newHeight)/2, newWidth, newHeight, m, true);
		        // createBitmap may hand back the source itself, which must not then be recycled.
		        if(retBmp != bmp) {
					bmp.recycle();
				}
			}
			return retBmp;
	}

	@Override
	public void setOutputSize(int width, int heigth) {
		m_iHeigth = heigth;
		m_iWidth = width;
	}
	
	public void unInit(){
		mIsExit = true;
		m_Context = null;
		// Waits for a video decode in progress before releasing the decoders.
		synchronized(mSyncObj){
			if(null != mThumbmailMgr){
				try{
					mThumbmailMgr.unInit();
				}catch(Exception e){
					e.printStackTrace();
				}
				mThumbmailMgr = null;
			}
			
			if(null != mVideoThumbnail){
				mVideoThumbnail.realse();
				mVideoThumbnail = null;
			}
			mMBitmap = null;
			mFilePath = null;
		}
		
		// Interrupts a download that returnWebBitMap may still be running.
		if(mConnection!=null){
			mConnection.disconnect();
		}
	}

}
