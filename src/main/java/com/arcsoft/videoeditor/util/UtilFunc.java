package com.arcsoft.videoeditor.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import evmetia.platform.MAndroidBitmapFactory;
import evmetia.veenginev4.audioframe.MAudioFrame;
import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MMotionParam;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.basicstruct.MSceneSourceInfo;
import evmetia.veenginev4.basicstruct.MTextInfo;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.mediasrc.IGetMediaSrcBindRectCallback;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veenginev4.scene.MScene;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veenginev4.template.MTemplateProcessor;
import evmetia.veenginev4.thumbnail.MThumbnailMgr;
import evmetia.veenginev4.thumbnail.MThumbnailSrcInfo;
import evmetia.veenginev4.veutils.MUtils;
import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;
import evmetia.utils.MRect;
import evmetia.utils.MRectF;

public class UtilFunc
{

	/**
	 * Argument values for LOGP; LOGP treats ENTER as the start mark and any other value, not only
	 * EXIT, as the end mark.
	 */
	public static final int ENTER                            = 0;
	public static final int EXIT                             = 1;

	/**
	 * Name of the properties file that loadAudioConfig appends to the app's inner data path.
	 */
	public static final String DEFAULT_AUDIO_CONFIG_FILE_NAME = "defaultAudio.dat";

	private static final String LOG_TAG                      = "UtilFunc";
	/**
	 * Prefix for logcat tags: Log joins it with the caller's name, so Log(LOG_TAG, ...) writes
	 * under "VideoEditor UtilFunc", while LOGP writes under "VideoEditor " alone.
	 */
	private static final String TAG                          = "VideoEditor ";

	/**
	 * Extra key and value that PauseOtherAudioPlayback puts on the broadcast built with
	 * ACTION_MUSIC_SERVICE_COMMAND.
	 */
	private static final String CMDNAME                      = "command";
	private static final String CMDPAUSE                     = "pause";
	private static final String ACTION_MUSIC_SERVICE_COMMAND = "com.android.music.musicservicecommand";

	// Column indexes in VIDEO_EXTERNAL_COLUMNS: 0 is the id, 7 is the content URI
	public static final int                    ID_COLUMN_INDEX = 0;
	public static final int                    URI_COLUMN_INDEX    = 7;

	/**
	 * Newest rows first, so when several MediaStore rows share one path, filePathToUri takes the
	 * most recently modified one.
	 */
	private final static String                strOrderByDESC      = MediaStore.Video.Media.DATE_MODIFIED + " DESC";

	/**
	 * Projection for filePathToUri; the eighth entry is the content URI wrapped in double quotes,
	 * which SQLite reads as a string literal when no column has that name, so each row carries
	 * that URI text in column 7 for getUriFromCursor to combine with the id in column 0.
	 */
	private final static String[]              VIDEO_EXTERNAL_COLUMNS = { MediaStore.Video.Media._ID,
			MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DISPLAY_NAME,
			MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE,
			MediaStore.Video.Media.MIME_TYPE,
			MediaStore.Video.Media.DATE_MODIFIED, "\""
							+ MediaStore.Video.Media.EXTERNAL_CONTENT_URI
							+ "\"",
					MediaStore.Video.Media.DURATION,
					MediaStore.Video.Media.RESOLUTION };

	/**
	 * Start times keyed by route name, written by LOGP on ENTER and removed on exit; a route
	 * entered twice before its exit keeps only the later start time, and one map serves every
	 * caller.
	 */
	public static HashMap<String, Long>        mTimeStamp          = new HashMap<String, Long>( );

	/**
	 * Writes the bitmap as a JPEG at quality 80 and reports a code: 0 when compress succeeds, 1
	 * when the file cannot be opened or compression fails, 2 when the bitmap or path is null or
	 * empty.
	 */
	public static int CompressBitmapToJpg( Bitmap bmp, String strSaveToFileFullName )
	{

		if ( null == bmp || strSaveToFileFullName == null
				|| strSaveToFileFullName.length( ) <= 0 )
		{
			return 2;
		}

		File file = new File( strSaveToFileFullName );
		// Parent directories are created only when the target file is missing; FileOutputStream
		// cannot open a path whose directory does not exist, which would end in code 1.
		if ( false == file.exists( ) )
		{
			/** Verify whether the bitmap directory is exist, if not, create it */
			file = file.getParentFile( );
			if ( false == file.exists( ) )
			{
				file.mkdirs( );
			}
		}

		int nRet = 1;
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream( strSaveToFileFullName );
		}
		catch ( FileNotFoundException ex )
		{
			ex.printStackTrace( );
			return nRet;
		}

		// compress returns false when encoding fails; nRet then stays 1, and the stream is still
		// closed below.
		if ( bmp.compress( Bitmap.CompressFormat.JPEG, 80, out ) )
		{
			nRet = 0;
		}

		if ( out != null )
		{
			try
			{
				out.close( );
			}
			catch ( IOException e )
			{
				e.printStackTrace( );
			}
		}

		return nRet;
	}

	/**
	 * Copy the specified file to a destination path
	 * 
	 * @param strSrcFile
	 *            path and file name of the file to be copied
	 * @param strDstFile
	 *            destination path and file name
	 * @return Return true if success
	 */
	public static boolean CopyFile( String strSrcFile, String strDstFile )
	{

		// Returns true only after the last chunk is written; a missing source, a directory source
		// or an existing destination all return false, and an existing destination is never
		// overwritten.
		boolean bRet = false;
		InputStream in = null;
		OutputStream out = null;
		/** Verify the source file exists and it is a file, not a directory */
		File src = new File( strSrcFile );
		if ( false == src.exists( ) || false == src.isFile( ) )
		{
			return bRet;
		}

		File dest = new File( strDstFile );
		/** Verify the destination file does not exist */
		if ( false == dest.exists( ) )
		{
			try
			{
				in = new FileInputStream( src );
				out = new FileOutputStream( dest );

				// read returns -1 at end of file; each write passes n so a short final chunk is
				// not padded with stale buffer bytes.
				byte[] buffer = new byte[1024];
				int n = 0;
				while ( ( n = in.read( buffer ) ) != -1 )
				{
					out.write( buffer, 0, n );
				}
				bRet = true;
			}
			catch ( Exception ex )
			{
				ex.printStackTrace( );
			}
			finally
			{
				try
				{
					if ( out != null )
					{
						out.close( );
					}
					if ( in != null )
					{
						in.close( );
					}
				}
				catch ( IOException e )
				{
					e.printStackTrace( );
				}
			}
		}
		return bRet;
	}

	/**
	 * Copies one file to strFileName unless that file already exists, in which case it is left as
	 * is and true is returned; loadLib uses it to place the platform library, so an existing copy
	 * is never refreshed here. Any exception, including a missing source, yields false.
	 */
	private static boolean CopyPlatformLib( String strImportLibName,
			String strFileName )
	{

		boolean bResult = true;
		try
		{
			File dstFile = new File( strFileName );
			if ( !dstFile.exists( ) )
			{
				File parent = dstFile.getParentFile( );

				if ( !parent.exists( ) )
				{
					parent.mkdirs( );
				}
				int byteread = 0;
				// The file was just created empty, so opening it in append mode still writes the
				// copy from the first byte.
				dstFile.createNewFile( );

				FileInputStream inStream = new FileInputStream( strImportLibName );
				FileOutputStream fs = new FileOutputStream( strFileName, true );
				byte[] buffer = new byte[1024];
				while ( ( byteread = inStream.read( buffer ) ) != -1 )
				{
					fs.write( buffer, 0, byteread );
				}

				fs.flush( );
				inStream.close( );
				fs.close( );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
			bResult = false;
		}

		return bResult;
	}

	/**
	 * Builds a clip whose main scene holds one media source for strFileName: the source is
	 * initialized with the data type, temporary flag and bind-rect callback, then placed in slot 0
	 * of a scene initialized with 1 and the default theme path. Returns null when strFileName is
	 * null or any engine call throws.
	 */
	public static MClip CreateClipByFile( String strFileName, int iDataType,
			boolean bIsTemSrc, int iLen, boolean bIsFaceRegionPortation,
			IGetMediaSrcBindRectCallback bindRectCb )
	{

		if ( null == strFileName )
		{
			return null;
		}

		MClip mClip = null;
		// mClip is assigned only after every step has succeeded, so an exception anywhere leaves
		// the return value null.
		MClip newClip = new MClip( );

		try
		{
			newClip.init( );

			MMediaSrc mMediaSrc = new MMediaSrc( );
			MMediaSourceData msMediaSourceData = new MMediaSourceData( );

			msMediaSourceData.mIsTemSrc = bIsTemSrc;
			msMediaSourceData.mDataType = iDataType;
			msMediaSourceData.mSource = strFileName;
			mMediaSrc.init( msMediaSourceData, bindRectCb );

			/** Image sources get a fixed duration and image motion */
			if ( 2 == iDataType )
			{
				// The range starts at 0 and lasts iLen in the engine's time unit; the short
				// overload passes 5000.
				MPositionRange mRange = new MPositionRange( );
				mRange.mPos = 0;
				mRange.mLen = iLen;
				mMediaSrc.setRange( mRange );
				mMediaSrc.enableImageMotion( true );
			}

			MScene mScene = new MScene( );
			mScene.init( 1,
					AppContext.GetInstance( ).mArcPathDef.APP_THEME_PATH_DEFAULT_THEME );
			// Slot 0 is the slot that GetClipFileName, GetClipSourData, getClipRange and
			// setFaceRegion read back.
			mScene.setSource( 0, mMediaSrc );

			newClip.setMainScene( mScene );
			mClip = newClip;
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		return mClip;
	}

	/**
	 * Same as the full overload with iLen 5000 and the face-region flag false.
	 */
	public static MClip CreateClipByFile( String strFileName, int iDataType,
			boolean bIsTemSrc, IGetMediaSrcBindRectCallback bindRectCb )
	{

		return CreateClipByFile( strFileName, iDataType, bIsTemSrc,
				5000,
				false,
				bindRectCb );
	}

	/**
	 * Verify whether the directory is exist, if not, create it
	 * 
	 * @param strDirectory
	 *            Input path
	 * @return return true if success
	 */
	public static boolean CreateMultilevelDirectory( String strDirectory )
	{

		// Reports success also when the path already exists, and exists() is true for a plain file
		// too, so a file at that path returns true without creating anything.
		boolean bRet = false;

		if ( strDirectory == null || strDirectory.length( ) <= 0 )
		{
			return bRet;
		}

		File dir = new File( strDirectory );
		if ( dir.exists( ) )
		{
			return true;
		}
		try
		{
			// mkdirs returns false when any level could not be created; a SecurityException is
			// printed and also yields false.
			bRet = dir.mkdirs( );
		}
		catch ( SecurityException e )
		{
			e.printStackTrace( );
		}

		return bRet;
	}

	/**
	 * Decode a bitmap from a file and resize to the expected width and height
	 * 
	 * @param strFileFullName
	 *            file full name
	 * @param rcDstBitmapRect
	 *            expected rectangle region
	 * @param bSaveBitmapRatio
	 *            whether save old bitmap width and height ratio
	 * @return bitmap if success or null if fail
	 */
	public static Bitmap DecodeBitmapFromFile( String strFileFullName,
			Rect rcDstBitmapRect, boolean bSaveBitmapRatio )
	{

		// Reads the Exif rotation, decodes a subsampled RGB_565 bitmap near the fit-in size of
		// rcDstBitmapRect, scales it to that size when needed, then rotates it upright; returns
		// null when the file is missing, unreadable or memory runs out.
		Bitmap bmpImage = null;
		if ( false == IsFileExisted( strFileFullName ) )
		{
			return bmpImage;
		}

		try
		{
			// For 90 or 270 degrees the target's width and height are swapped so fitting is done
			// in the file's stored orientation; the swap writes into the caller's Rect, so
			// 0,0,320,240 comes back as 0,0,240,320.
			int iDegree = readPictureDegree( strFileFullName );
			if ( 90 == iDegree || 270 == iDegree )
			{
				int iLeft = rcDstBitmapRect.left;
				int iDstWidth = rcDstBitmapRect.width( );
				int iDstHeight = rcDstBitmapRect.height( );

				rcDstBitmapRect.left = rcDstBitmapRect.top;
				rcDstBitmapRect.top = iLeft;
				rcDstBitmapRect.right = rcDstBitmapRect.left + iDstHeight;
				rcDstBitmapRect.bottom = rcDstBitmapRect.top + iDstWidth;
			}
			BitmapFactory.Options opts = new BitmapFactory.Options( );
			// A bounds-only decode fills outWidth and outHeight from the header without allocating
			// pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile( strFileFullName, opts );

			// Both fields stay -1 when the header cannot be read; then nothing is decoded and null
			// is returned.
			if ( -1 != opts.outWidth && -1 != opts.outHeight )
			{
				Rect rc = new Rect( 0, 0, opts.outWidth, opts.outHeight );
				rc = GetFitInRect( rc, rcDstBitmapRect );

				int iWidth = opts.outWidth;
				int iHeight = opts.outHeight;
				int sampleSize = 1;
				// Doubles the sample size while two thirds of the subsampled size still reaches
				// the fit size. Example: a 4000x3000 image fitted to 400x300 tests widths 2666,
				// 1333, 666 and 333 against 400 and stops at sampleSize 8, decoding about 500x375.
				while ( true )
				{
					if ( iWidth * 2 / ( sampleSize * 3 ) < rc.width( )
							|| iHeight * 2 / ( sampleSize * 3 ) < rc.height( ) )
					{
						break;
					}
					sampleSize *= 2;
				}

				opts.inJustDecodeBounds = false;
				opts.inInputShareable = true;
				opts.inPurgeable = true;
				opts.inSampleSize = sampleSize;
				// RGB_565 uses two bytes per pixel and drops alpha, halving memory compared with
				// ARGB_8888.
				opts.inPreferredConfig = Bitmap.Config.RGB_565;

				bmpImage = BitmapFactory.decodeFile( strFileFullName, opts );
				// After the real decode, outWidth and outHeight hold the subsampled size, so the
				// scale factors below map the decoded bitmap, not the file, onto the fit size;
				// 500x375 into 400x300 scales by 0.8.
				Log( LOG_TAG, " image width = " + opts.outWidth + " height = "
						+ opts.outHeight );
				if ( null != bmpImage )
				{
					// Scales when the ratio must be kept and both sides differ from the target, or
					// when the decoded bitmap is larger than the target in either direction; a
					// smaller image with the ratio flag off keeps its decoded size.
					if ( ( bSaveBitmapRatio
							&& opts.outWidth != rcDstBitmapRect.width( ) && opts.outHeight != rcDstBitmapRect.height( ) )
							|| ( opts.outWidth > rcDstBitmapRect.width( ) || opts.outHeight > rcDstBitmapRect.height( ) ) )
					{
						Matrix matrix = new Matrix( );
						matrix.setScale( (float) rc.width( ) / opts.outWidth,
								(float) rc.height( ) / opts.outHeight );
						/** Scale the bitmap to the fit in rectangle */
						Bitmap resizeBmp = Bitmap.createBitmap( bmpImage, 0,
								0,
								bmpImage.getWidth( ),
								bmpImage.getHeight( ),
								matrix,
								true );

						// createBitmap may return the source itself when nothing changes; only a
						// distinct result lets the source be recycled.
						if ( resizeBmp != bmpImage )
						{
							bmpImage.recycle( );
							bmpImage = resizeBmp;
						}
					}
					// Rotation runs after scaling, so the returned bitmap is upright and its size
					// follows the caller's unswapped rectangle.
					if ( 0 != iDegree )
					{
						Matrix mat = new Matrix( );
						mat.setRotate( iDegree );
						Bitmap rotBmp = Bitmap.createBitmap( bmpImage,
								0,
								0,
								bmpImage.getWidth( ),
								bmpImage.getHeight( ),
								mat,
								true );
						if ( rotBmp != bmpImage )
						{
							bmpImage.recycle( );
							bmpImage = rotBmp;
						}
					}
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
			bmpImage = null;
		}
		catch ( OutOfMemoryError e1 )
		{
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to turn a
			// huge image into a null result.
			e1.printStackTrace( );
			bmpImage = null;
		}
		return bmpImage;
	}

	/**
	 * Delete the specified directory and everything in it
	 * 
	 * @param strFullDirName
	 *            directory path
	 * @return Return true if success
	 */
	public static boolean DeleteDirectory( String strFullDirName )
	{

		// Deletes depth first: files through DeleteFile and subdirectories recursively, then the
		// directory itself, because File.delete fails on a non-empty directory. The first failure
		// stops the walk and returns false, leaving the remaining entries in place.
		boolean bRet = false;
		if ( !strFullDirName.endsWith( File.separator ) )
		{
			strFullDirName = strFullDirName + File.separator;
		}
		File dirFile = new File( strFullDirName );
		if ( !dirFile.exists( ) || !dirFile.isDirectory( ) )
		{
			return bRet;
		}
		bRet = true;
		File[] files = dirFile.listFiles( );
		for ( int i = 0; i < files.length; i++ )
		{
			if ( files[i].isFile( ) )
			{
				bRet = DeleteFile( files[i].getAbsolutePath( ) );
				if ( !bRet )
				{
					break;
				}
			}
			else
			{
				bRet = DeleteDirectory( files[i].getAbsolutePath( ) );
				if ( !bRet )
				{
					break;
				}
			}
		}
		if ( !bRet )
		{
			return false;
		}
		// Reached only after every child was removed; an empty directory gives an empty listing,
		// skips the loop and is deleted here.
		if ( dirFile.delete( ) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Delete the specified file
	 * 
	 * @param strFullFileName
	 *            path and file name
	 * @return Return true if success
	 */
	public static boolean DeleteFile( String strFullFileName )
	{

		// Only regular files are deleted; a directory path, a missing path or a null or empty name
		// returns false.
		boolean bRet = false;
		if ( strFullFileName == null || strFullFileName.length( ) <= 0 )
		{
			return bRet;
		}

		File file = new File( strFullFileName );
		if ( file.isFile( ) )
		{
			bRet = file.delete( );
		}

		return bRet;
	}

	/**
	 * Deletes the folder that holds a project: a directory path is deleted as given, otherwise the
	 * path is cut after its last '/', so "/a/b/proj.dat" deletes all of "/a/b/".
	 */
	public static void DeleteProjectRelatedFiles( String strProjectFileName )
	{

		if ( strProjectFileName == null || strProjectFileName.length( ) <= 0 )
		{
			return;
		}
		File f = new File( strProjectFileName );

		if ( !f.isDirectory( ) )
		{
			strProjectFileName = strProjectFileName.substring( 0,
					strProjectFileName.lastIndexOf( '/' ) + 1 );
		}

		DeleteDirectory( strProjectFileName );
	}

	/**
	 * Returns the modification time in milliseconds since the epoch, or 0 for a null or empty
	 * name, a missing file or a directory.
	 */
	public static long FileLastModified( String strFileFullName )
	{

		long lModifyTime = 0;
		if ( strFileFullName == null || strFileFullName.length( ) <= 0 )
		{
			return lModifyTime;
		}
		File file = new File( strFileFullName );
		if ( file.isFile( ) )
		{
			lModifyTime = file.lastModified( );
		}
		return lModifyTime;
	}

	/**
	 * Formats the modification time in the default time zone as year.month.day/hour.minute.second;
	 * fields are not zero-padded, so nine minutes prints as 9, and Calendar's zero-based month is
	 * shifted by one. Returns null when FileLastModified gives 0.
	 */
	public static String FileLastModifiedTime( String strFileFullName )
	{

		long lModifyTime = FileLastModified( strFileFullName );
		if ( lModifyTime <= 0 )
		{
			return null;
		}
		Calendar cal = Calendar.getInstance( );
		cal.setTimeInMillis( lModifyTime );
		String strDate = cal.get( Calendar.YEAR ) + "." + ( cal.get( Calendar.MONTH )
				+ 1 ) + "." + cal.get( Calendar.DAY_OF_MONTH ) + "/"
				+ cal.get( Calendar.HOUR_OF_DAY ) + "." + cal.get( Calendar.MINUTE )
				+ "." + cal.get( Calendar.SECOND );
		return strDate;
	}

	/**
	 * Get specified file size
	 * 
	 * @param strFullFileName
	 *            file full name
	 * @return The file size if success or 0 if file not exist
	 */
	public static long FileSize( String strFullFileName )
	{

		// Returns file.length() in bytes, which is 0 for a directory, a missing file or a null or
		// empty name.
		long lFileSize = 0;
		if ( strFullFileName == null || strFullFileName.length( ) <= 0 )
		{
			return lFileSize;
		}
		File file = new File( strFullFileName );
		if ( file.isFile( ) )
		{
			lFileSize = file.length( );
		}
		return lFileSize;
	}

	/**
	 * Get clip file name
	 * 
	 * @param clip
	 *            input clip object
	 * @return The clip file name if success or null
	 */
	public static String GetClipFileName( MClip clip )
	{

		// Follows clip, main scene, source slot 0 and its source data to the stored source object;
		// a source that is not a String makes the cast throw, which is caught, so the result is
		// then null.
		String strResult = null;
		if ( null == clip )
		{
			return strResult;
		}
		try
		{
			MScene mScene = clip.getMainScene( );
			if ( null == mScene )
			{
				return strResult;
			}
			MMediaSrc mMediaSrc = mScene.getSource( 0 );

			if ( null != mMediaSrc )
			{
				MMediaSourceData sourceData = mMediaSrc.getSource( );
				if ( null != sourceData )
				{
					strResult = (String) sourceData.mSource;
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
		return strResult;
	}

	/**
	 * Same walk as GetClipFileName but returns the whole MMediaSourceData; null when the clip,
	 * main scene or source 0 is missing or an engine call throws.
	 */
	public static MMediaSourceData GetClipSourData( MClip clip )
	{

		if ( null == clip )
		{
			return null;
		}

		try
		{
			MScene mScene = clip.getMainScene( );
			if ( null == mScene )
			{
				return null;
			}
			MMediaSrc mMediaSrc = mScene.getSource( 0 );

			if ( null != mMediaSrc )
			{
				return mMediaSrc.getSource( );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
		return null;
	}

	/**
	 * Builds prefix plus two-digit year, month and day, then appends an index from 1 and returns
	 * the first name IsFileExisted reports free. Indices up to 999 are zero-padded to three
	 * digits, so prefix "P" gives P<yymmdd>001, P<yymmdd>002 and so on, and 1000 follows 999
	 * unpadded. No extension is added.
	 */
	public static String GetDefaultProjectFileName( )
	{

		ArcOutputSettings dstSet = AppContext.GetInstance( )
				.GetOutputSettings( );

		String strPath;
		String strFileName;
		String strFullName;

		/** The file name is composed of the project file prefix, YYMMDD and an index */
		Calendar now = new GregorianCalendar( );
		now.setTime( new Date( ) );

		// Calendar months start at 0, hence the + 1; YEAR % 100 keeps the last two digits of the
		// year.
		strFileName = String.format( "%s%02d%02d%02d",
				dstSet.GetProjectFilePrefix( ),
				now.get( Calendar.YEAR ) % 100,
				now.get( Calendar.MONTH ) + 1,
				now.get( Calendar.DAY_OF_MONTH ) );
		strPath = dstSet.GetProjectFilePath( );

		for ( int i = 1;; i++ )
		{
			if ( i > 999 )
			{
				strFullName = String.format( "%s%s%d%s", strPath, strFileName, i,
						"" );
			}
			else
			{
				strFullName = String.format( "%s%s%03d%s", strPath, strFileName, i,
						"" );
			}
			if ( false == IsFileExisted( strFullName ) )
			{
				/** The project file does not exist */
				break;
			}
		}

		return strFullName;
	}

	/**
	 * Returns the first free name in the output folder: "name.mp4", then "name (1).mp4", "name
	 * (2).mp4" and so on. The folder from GetDstFilePath is joined by plain concatenation, so it
	 * must end with a separator.
	 */
	public static String GetDefaultSaveFileName( String strNamePre )
	{

		String strFullName = null;
		ArcOutputSettings dstSet = AppContext.GetInstance( )
				.GetOutputSettings( );

		String strIndexedPre = strNamePre + " (";

		for ( int i = 0;; i++ )
		{
			if ( i == 0 )
			{
				strFullName = strNamePre;
			}
			else
			{
				strFullName = String.format( "%s%d%s", strIndexedPre, i, ")" );
			}

			/** Add the file extention to the FullPathName */
			strFullName += GetDstFileExt( );

			// The check below compares the full path, so the extension and folder are added before
			// testing.
			strFullName = String.format( "%s%s", dstSet.GetDstFilePath( ),
					strFullName );

			if ( false == IsFileExisted( strFullName ) )
			{
				/** The file does not exist */
				break;
			}
		}

		return strFullName;
	}

	public static String GetDstFileExt( )
	{

		return ".mp4";
	}

	/**
	 * Returns the lower-cased text after the last dot, so "/a/Clip.MP4" gives "mp4"; no dot gives
	 * null and a trailing dot gives an empty string. The dot may lie in a directory name, so
	 * "/a.b/c" gives "b/c".
	 */
	public static String GetFileMediaType( String strFileName )
	{
		String fileMediaType = null;

		if ( strFileName != null )
		{
			int index = strFileName.lastIndexOf( "." );
			if ( index >= 0 )
			{
				fileMediaType = strFileName.substring( index + 1 ).toLowerCase( );
			}
		}

		return fileMediaType;
	}

	/**
	 * Fits rcSrc's aspect ratio inside a box the size of rcDst and centers it there; only rcDst's
	 * width and height are used, so the result is placed relative to 0,0. Example: 4000x3000 into
	 * 400x400 gives 400x300 and, after centering, 0,50,400,350.
	 */
	public static Rect GetFitInRect( Rect rcSrc, Rect rcDst )
	{

		/** Get the longest width according to the width and height ratio to make sure the rectange fit in */
		Rect rc = new Rect( 0, 0, rcDst.width( ), rcDst.height( ) );
		// Compares aspect ratios by cross-multiplying, so no division happens here; a source wider
		// than the box keeps the full width and shrinks the height, otherwise the full height is
		// kept.
		if ( rcSrc.width( ) * rcDst.height( ) > rcDst.width( ) * rcSrc.height( ) )
		{
			rc.bottom = ( rcDst.width( ) * rcSrc.height( ) / rcSrc.width( ) );
		}
		else
		{
			rc.right = ( rcDst.height( ) * rcSrc.width( ) / rcSrc.height( ) );
		}

		// Both values are zero or positive because the fitted size never exceeds the box; half of
		// each is added to both edges to center the result.
		int iInflateX = rcDst.width( ) - rc.width( );
		int iInflateY = rcDst.height( ) - rc.height( );

		/** Make the rectangle is in center */
		rc.left += + ( iInflateX / 2 );
		rc.right += + ( iInflateX / 2 );
		rc.top += + ( iInflateY / 2 );
		rc.bottom += + ( iInflateY / 2 );

		/** Make sure the width and height are at least 2 and even */
		if ( rc.width( ) < 2 )
		{
			rc.right = 2;
		}

		if ( rc.height( ) < 2 )
		{
			rc.bottom = 2;
		}

		if ( rc.width( ) % 2 != 0 )
		{
			rc.right++;
		}

		if ( rc.height( ) % 2 != 0 )
		{
			rc.bottom++;
		}

		return rc;
	}

	/**
	 * Get the output bitmap rect according to the fill out reference rectangle
	 * 
	 * @param rcSrc
	 *            original bitmap rectangle
	 * @param rcDst
	 *            fill out reference rectangle
	 * @return The output bitmap rectangle
	 */
	public static Rect GetFitOutRect( Rect rcSrc, Rect rcDst )
	{

		/** Get the output bitmap rectangle which covers the reference rectangle */
		Rect rc = new Rect( 0, 0, rcDst.width( ), rcDst.height( ) );
		// Covers the box instead of fitting inside it: a wider source keeps the full height and
		// grows the width. Example: 4000x3000 over 400x400 gives width 533, centering adds -66 to
		// both edges and the odd width is bumped, ending at -66,0,468,400; the result overhangs
		// the box on purpose.
		if ( rcSrc.width( ) * rcDst.height( ) > rcDst.width( ) * rcSrc.height( ) )
		{
			rc.right = ( rcSrc.width( ) * rcDst.height( ) / rcSrc.height( ) );
		}
		else
		{
			rc.bottom = ( rcSrc.height( ) * rcDst.width( ) / rcSrc.width( ) );
		}

		int iInflateX = rcDst.width( ) - rc.width( );
		int iInflateY = rcDst.height( ) - rc.height( );

		/** Make the output rectangle is in center */
		rc.left += + ( iInflateX / 2 );
		rc.right += + ( iInflateX / 2 );
		rc.top += + ( iInflateY / 2 );
		rc.bottom += + ( iInflateY / 2 );

		/** Make sure the width and height are at least 2 and even */
		if ( rc.width( ) < 2 )
		{
			rc.right = 2;
		}

		if ( rc.height( ) < 2 )
		{
			rc.bottom = 2;
		}

		if ( rc.width( ) % 2 != 0 )
		{
			rc.right++;
		}

		if ( rc.height( ) % 2 != 0 )
		{
			rc.bottom++;
		}

		return rc;
	}

	/**
	 * Get free directory file name
	 * 
	 * @param strDstDirectory
	 *            dst directory name
	 * @param strDefaultName
	 *            default file name
	 * @param strDefaultExt
	 *            default file extension
	 * @param iStartIndex
	 *            the index for the query file
	 * @return The valid file full name
	 */
	public static String GetFreeFileName( String strDstDirectory,
			String strDefaultName, String strDefaultExt, int iStartIndex )
	{

		// Creates the directory, then counts up from iStartIndex until a name is free; the index
		// is zero-padded to three digits up to 999, and a '/' is inserted only when the directory
		// does not already end with one. Example: "/x", "clip", ".mp4", 0 gives "/x/clip000.mp4"
		// if free, then "/x/clip001.mp4".
		if ( strDstDirectory == null || strDefaultName == null
				|| strDefaultExt == null )
		{
			return null;
		}

		String strFullName = null;
		int iIndex = iStartIndex;

		CreateMultilevelDirectory( strDstDirectory );

		for ( ;; iIndex++ )
		{
			if ( '/' == strDstDirectory.charAt( strDstDirectory.length( ) - 1 ) )
			{
				if ( iIndex > 999 )
				{
					strFullName = String.format( "%s%s%d%s",
							strDstDirectory,
							strDefaultName,
							iIndex,
							strDefaultExt );
				}
				else
				{
					strFullName = String.format( "%s%s%03d%s",
							strDstDirectory,
							strDefaultName,
							iIndex,
							strDefaultExt );
				}
			}
			else
			{
				if ( iIndex > 999 )
				{
					strFullName = String.format( "%s%s%s%d%s",
							strDstDirectory,
							"/",
							strDefaultName,
							iIndex,
							strDefaultExt );
				}
				else
				{
					strFullName = String.format( "%s%s%s%03d%s",
							strDstDirectory,
							"/",
							strDefaultName,
							iIndex,
							strDefaultExt );
				}
			}

			if ( false == IsFileExisted( strFullName ) )
			{
				/** The file does not exist */
				break;
			}
		}

		return strFullName;
	}

	/**
	 * Get the free space of the SD card, in bytes
	 * 
	 * @param strPath
	 *            path
	 * @return Free size
	 */
	public static long GetFreeSpace( String strPath )
	{

		// Free bytes are block size times available blocks of the file system at
		// Constants.SDCARD_PATH; both operands are long, so the product does not overflow on large
		// cards.
		StatFs localStatFs = new StatFs( Constants.SDCARD_PATH );
		long lBlockSize = localStatFs.getBlockSize( );
		long lAvailableBlocks = localStatFs.getAvailableBlocks( );
		return lBlockSize * lAvailableBlocks;
	}

	/**
	 * Looks up the MIME type of the text after the last dot; without a dot the whole name is used
	 * as the extension, which normally finds nothing. Returns null when the map has no entry, and
	 * insertFileToDataBase then falls back to video/mp4.
	 */
	private static String GetMimeTypeByMediaFileName( String strFileName )
	{

		if ( null == strFileName )
		{
			return null;
		}

		String strExt = null;
		String strMimeType = null;

		int dot = strFileName.lastIndexOf( "." );
		strExt = strFileName.substring( dot + 1 );
		if ( null == strExt )
		{
			return null;
		}
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton( );
		if ( null != mimeTypeMap )
		{
			strMimeType = mimeTypeMap.getMimeTypeFromExtension( strExt.toLowerCase( ) );
		}

		return strMimeType;
	}

	/**
	 * Get the output bitrate from the resolution
	 */
	public static long GetOutputBitrate( int width, int height )
	{
		// Picks a bitrate by pixel count, with bounds at the midpoints between 320x180, 640x360
		// and 1280x720: up to 144000 pixels gives 1,024,000; up to 576000 gives 1,536,000; up to
		// 921600 gives 7,168,000; larger sizes give 15,360,000. 640x360 is 230400 pixels and gets
		// 1,536,000. A zero or negative side gives 0.
		long iBitrate = 0;

		if ( width <= 0 || height <= 0 )
		{
			return iBitrate;
		}

		long iResolution = width * height;
		if ( iResolution <= ( 320 * 180 + 640 * 360 ) / 2 )
		{
			iBitrate = 1000 * 1024;
		}
		else if ( iResolution <= ( 640 * 360 + 1280 * 720 ) / 2 )
		{
			iBitrate = 1500 * 1024;
		}
		else if ( iResolution <= ( 1280 * 720 + 1280 * 720 ) / 2 )
		{
			iBitrate = 7000 * 1024;
		}
		else
		{
			iBitrate = 15000 * 1024;
		}

		return iBitrate;
	}

	/**
	 * Uses the same pixel bounds as GetOutputBitrate: up to 144000 pixels gives 25000, up to
	 * 576000 gives 20000, and larger sizes keep the default 24000; a zero or negative side returns
	 * 0.
	 */
	public static long GetOutputFrameRate( int width, int height )
	{
		long iResult = 24000;
		if ( width <= 0 || height <= 0 )
		{
			return 0;
		}
		long iResolution = width * height;
		if ( iResolution <= ( 320 * 180 + 640 * 360 ) / 2 )
		{
			iResult = 25000;
		}
		else if ( iResolution <= ( 640 * 360 + 1280 * 720 ) / 2 )
		{
			iResult = 20000;
		}
		return iResult;
	}

	/**
	 * Returns the source of audio frame 0 on track 0 of the session's data clip, or null when that
	 * track is empty; a null data clip throws inside the try and also yields null.
	 */
	public static String GetStoryboardBGMusic( MStoryboardSession session )
	{
		String strFileName = null;
		if ( null == session )
		{
			return strFileName;
		}

		MClip clip = session.getDataClip( );
		try
		{
			int frameCount = clip.getAudioFrameCount( 0 );
			if ( frameCount > 0 )
			{
				MAudioFrame frame = clip.getAudioFrame( 0,
						0 );
				strFileName = frame.getSource( );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
		return strFileName;
	}

	/**
	 * Check file is exist or not
	 * 
	 * @param strPathFileName
	 *            file name
	 * @return Return true if the file exists
	 */
	public static boolean IsFileExisted( String strPathFileName )
	{

		// True for an existing file or directory; a null or empty path is false.
		boolean bRet = false;
		if ( strPathFileName == null || strPathFileName.length( ) <= 0 )
		{
			return bRet;
		}

		File f = new File( strPathFileName );
		if ( ( f.isFile( ) || f.isDirectory( ) ) && f.exists( ) )
		{
			bRet = true;
		}

		return bRet;
	}

	/**
	 * Matches the whole string against digits only; the pattern allows zero digits, so an empty
	 * string counts as numeric, while signs, spaces and decimal points do not.
	 */
	public static boolean IsNumeric( String str )
	{

		Pattern pattern = Pattern.compile( "[0-9]*" );
		return pattern.matcher( str ).matches( );
	}

	/**
	 * A plain character prefix test with no separator check, so "/a/bc" counts as a sub path of
	 * "/a/b"; a sub path longer than the full path is false.
	 */
	public static boolean IsSubPath( String strFullPath, String strSubPath )
	{

		int fullLength = strFullPath.length( );
		int subLength = strSubPath.length( );

		if ( fullLength < subLength )
		{
			return false;
		}

		String str = strFullPath.substring( 0, subLength );

		if ( str.equals( strSubPath ) )
		{
			return true;
		}
		return false;
	}

	/**
	 * Verify whether the specified file name is a valid file name
	 * 
	 * @param strFileName
	 *            file name
	 * @param strSepcialChar
	 *            invalid characters
	 * @return Return true if file name is valid
	 */
	public static boolean IsValidFileName( String strFileName,
			String strSepcialChar )
	{

		// Returns false at the first character of strFileName found in strSepcialChar or equal to
		// the fullwidth less-than or greater-than sign; a null or empty name or a null special set
		// is also invalid.
		boolean bRet = false;
		if ( strFileName == null || strFileName.length( ) <= 0
				|| strSepcialChar == null )
		{
			return bRet;
		}
		final int iLen1 = strFileName.length( );
		final int iLen2 = strSepcialChar.length( );
		for ( int k = 0; k < iLen1; k++ )
		{
			for ( int j = 0; j < iLen2; j++ )
			{
				if ( strFileName.charAt( k ) == strSepcialChar.charAt( j )
						|| strFileName.charAt( k ) == '\uff1c'
						|| strFileName.charAt( k ) == '\uff1e' )
				{
					return bRet;
				}
			}
		}
		bRet = true;
		return bRet;
	}

	/**
	 * Performance trace active only in debug builds: ENTER logs the time with milliseconds and
	 * stores it under route; the other value logs the time and the milliseconds since the stored
	 * start, then removes the entry. An exit with no stored start logs nothing.
	 */
	public static void LOGP( String route, int nEnterOrExit )
	{

		if ( null == mTimeStamp || !RuntimeConfig.DEBUG )
		{
			return;
		}

		if ( ENTER == nEnterOrExit )
		{
			Long currenttime = System.currentTimeMillis( );
			Date curDate = new Date( currenttime );
			// Every %1$t conversion reads the first argument, giving year-month-day
			// hour:minute:second followed by milliseconds.
			String str1 = String.format( "%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS %1$tL",
					curDate );
			Log.i( TAG, "Performance log:" + route + "<---" + str1 );
			mTimeStamp.put( route, currenttime );
		}
		else
		{
			Long currenttime = System.currentTimeMillis( );
			Date curDate = new Date( currenttime );
			String str1 = String.format( "%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS %1$tL",
					curDate );
			if ( mTimeStamp.get( route ) != null )
			{
				Log.i( TAG, "Performance log:" + route + "--->" + str1 + " cost:"
						+ ( currenttime - mTimeStamp.get( route ) ) + "ms" );
				mTimeStamp.remove( route );
			}

		}

	}

	/**
	 * Output log information to logcat
	 * 
	 * @param strFuncName
	 *            function name which need to trace
	 * @param strNoticeInfo
	 *            log information
	 */
	public static void Log( String strFuncName, String strNoticeInfo )
	{

		// Does nothing unless RuntimeConfig.DEBUG is set; the tag is TAG followed by strFuncName.
		if ( RuntimeConfig.DEBUG )
		{
			Log.i( TAG + strFuncName, strNoticeInfo );
		}
	}

	/**
	 * Largest of four ints, compared in pairs; getRotatedRect uses MAX4 and MIN4 to bound the four
	 * rotated corners.
	 */
	public static int MAX4( int height, int height2, int height3, int height4 )
	{

		int temp1 = height > height2 ? height : height2;
		int temp2 = height3 > height4 ? height3 : height4;
		return temp1 > temp2 ? temp1 : temp2;
	}

	/**
	 * Smallest of four ints, the counterpart of MAX4.
	 */
	public static int MIN4( int height, int height2, int height3, int height4 )
	{

		int temp1 = height < height2 ? height : height2;
		int temp2 = height3 < height4 ? height3 : height4;
		return temp1 < temp2 ? temp1 : temp2;
	}

	/**
	 * Sends a broadcast with the music-service command action and command "pause"; any receiver
	 * registered for that action may act on it, and nothing here waits for or checks a reply.
	 */
	public static void PauseOtherAudioPlayback( Context context )
	{

		Log( LOG_TAG, "Util_PauseOtherAudioPlayback" );
		Intent intent = new Intent( ACTION_MUSIC_SERVICE_COMMAND );
		intent.putExtra( CMDNAME, CMDPAUSE );
		context.sendBroadcast( intent );
	}

	/**
	 * Rename old file with new name
	 * 
	 * @param strOldFileFullName
	 *            old file name
	 * @param strNewFileFullName
	 *            new file name
	 * @return Return true if success
	 */
	public static boolean RenameFile( String strOldFileFullName,
			String strNewFileFullName )
	{

		// Renames only regular files; null or empty names, a missing file or a false result from
		// renameTo give false.
		boolean bRet = false;
		if ( strOldFileFullName == null || strOldFileFullName.length( ) <= 0
				|| strNewFileFullName == null
				|| strNewFileFullName.length( ) <= 0 )
		{
			return bRet;
		}

		File oldFile = new File( strOldFileFullName );
		File newFile = new File( strNewFileFullName );

		if ( oldFile.isFile( ) && oldFile.renameTo( newFile ) )
		{
			bRet = true;
		}

		return bRet;
	}

	/**
	 * Keeps a counter in the "projectOrderNumber" preferences: the first call stores 1 and each
	 * later call adds one. apply updates the in-memory value at once and writes the file in the
	 * background.
	 */
	public static void SaveOrderNum( Context context )
	{

		SharedPreferences sp = context.getSharedPreferences( "projectOrderNumber",
				Context.MODE_MULTI_PROCESS );
		if ( sp.contains( "orderNumber" ) )
		{
			int orderNumber = sp.getInt( "orderNumber", 1 );
			// The default 1 is never used here because contains was checked first.
			sp.edit( ).putInt( "orderNumber", ++orderNumber ).apply( );
		}
		else
		{
			sp.edit( ).putInt( "orderNumber", 1 ).apply( );
		}
	}

	/**
	 * Appends strFileName first, whatever it is, then walks its children recursively: type 0 adds
	 * files, 1 adds directories and 2 adds both, while every subdirectory is descended into
	 * whatever the type.
	 */
	public static void ScanPath( String strFileName, List<String> list, int type )
	{

		if ( strFileName == null || list == null )
		{
			return;
		}

		File curFile = new File( strFileName );
		// listFiles returns null for a plain file, a missing path or an unreadable directory; the
		// path has already been added and the call ends.
		File[] files = curFile.listFiles( );
		list.add( strFileName );
		if ( files == null )
		{
			return;
		}

		for ( int i = 0; i < files.length; i++ )
		{
			File newFile = files[i];
			if ( newFile.isFile( ) )
			{
				if ( 0 == type || 2 == type )
				{
					list.add( newFile.getPath( ) );
				}
			}
			else if ( newFile.isDirectory( ) )
			{
				if ( 1 == type || 2 == type )
				{
					list.add( newFile.getPath( ) );
				}
				ScanPath( newFile.getPath( ), list, type );
			}
		}

	}

	/**
	 * Appends a background audio frame to the data clip: the file plays from startPos for
	 * duration, mixed at 50 percent, with repeat mode 1 and type 1 when bAutoFix is set, otherwise
	 * 0. A null session or file name does nothing, and engine failures are only printed.
	 */
	public static void SetStoryboardBGMusic( MStoryboardSession session,
			String strFileName, int index, int startPos, int duration,
			int iTrackType, boolean bAutoFix )
	{
		if ( null == session )
		{
			return;
		}
		if ( null == strFileName )
		{
			return;
		}
		MClip clip = session.getDataClip( );

		try
		{
			MAudioFrame audioFrame = new MAudioFrame( );
			audioFrame.init( );
			audioFrame.setMixPercent( 50 );

			MPositionRange range = new MPositionRange( );
			range.mPos = startPos;
			range.mLen = duration;

			audioFrame.setSource( strFileName );
			audioFrame.setRange( range );
			audioFrame.setRepeatMode( 1 );
			if ( bAutoFix )
			{
				audioFrame.setType( 1 );
			}
			else
			{
				audioFrame.setType( 0 );
			}

			// Inserts into track iTrackType at position index; GetStoryboardBGMusic reads track 0
			// and getMusicSource reads track 1.
			clip.insertAudioFrame( iTrackType,
					audioFrame,
					index,
					-1 );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
	}

	/**
	 * Transfer date to string
	 * 
	 * @param date
	 *            input date
	 * @return formatted string, or null if the date is null
	 */
	public static String TransDateToString( Date date )
	{

		// Produces year/month/day hour/minute/second with slashes in both parts; month, day and
		// time fields are zero-padded to two digits and the year is printed as is. Calendar's
		// zero-based month is shifted by one.
		if ( date == null )
		{
			return null;
		}

		Calendar time = new GregorianCalendar( );
		time.setTime( date );

		String strRet = String.format( "%d/%02d/%02d %02d/%02d/%02d",
				time.get( Calendar.YEAR ),
				time.get( Calendar.MONTH ) + 1,
				time.get( Calendar.DAY_OF_MONTH ),
				time.get( Calendar.HOUR_OF_DAY ),
				time.get( Calendar.MINUTE ),
				time.get( Calendar.SECOND ) );

		return strRet;
	}

	/**
	 * Parses "yyyy/MM/dd HH:mm:ss" in the default time zone; a null string or a parse failure
	 * returns the current time instead of null, so callers cannot tell a failure from a real
	 * result. Text after the pattern is ignored by parse.
	 */
	public static Date TransStringToDate( String date )
	{

		if ( null == date )
		{
			return new Date( );
		}
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
		Date realdate;
		try
		{
			realdate = sdf.parse( date );
		}
		catch ( ParseException e )
		{
			e.printStackTrace( );
			realdate = new Date( );
		}

		return realdate;
	}

	/**
	 * Transfer string time "hh:mm:ss" to integer
	 * 
	 * @param strTimeCode
	 *            input string
	 * @return The time in milliseconds
	 */
	public static int TransStringToTime( String strTimeCode )
	{

		// Converts "h:m:s" to milliseconds from the first and last colon: "01:02:03" gives (3600 +
		// 120 + 3) * 1000 = 3,723,000. The text needs two colons and decimal fields; otherwise
		// substring or valueOf throws, and nothing here catches it.
		int iTime = 0;
		if ( strTimeCode == null )
		{
			return iTime;
		}

		String str_hour;
		String str_min;
		int iNoteHour = strTimeCode.indexOf( ":" );
		int iNoteMinute = strTimeCode.lastIndexOf( ":" );

		str_hour = strTimeCode.substring( 0, iNoteHour );
		str_min = strTimeCode.substring( iNoteHour + 1, iNoteMinute );

		int second = Integer.valueOf( strTimeCode.substring( iNoteMinute + 1 ) );
		int minute = Integer.valueOf( str_min );
		int hour = Integer.valueOf( str_hour );

		{
			minute *= 60;

			hour *= 3600;

			iTime = ( minute + second + hour ) * 1000;
		}
		return iTime;
	}

	/**
	 * Transfer times to string "xx:xx" or "xx:xx:xx"
	 * 
	 * @param lTimeInMilliSecond
	 *            input time in milliseconds
	 * @return The string of time
	 */
	public static String TransTimeToSimpleString( long lTimeInMilliSecond,
			int lDuration )
	{

		// The shown value is the larger of time + 500 and lDuration, so ordinary times round to
		// the nearest second. Hours appear only when nonzero: 61,400 ms gives "01:01", and
		// 3,700,000 ms gives "01:01:40".
		lTimeInMilliSecond = ( lTimeInMilliSecond + 500 < lDuration ? lDuration
				: lTimeInMilliSecond + 500 );

		long iTimeString = lTimeInMilliSecond / 1000;

		long iMinute = iTimeString / 60;
		long iHour = iMinute / 60;

		long iSencond = iTimeString % 60;
		iMinute %= 60;

		String strRet;

		if ( iHour == 0 )
		{
			strRet = String.format( "%02d:%02d", iMinute, iSencond );
		}
		else
		{
			strRet = String.format( "%02d:%02d:%02d", iHour, iMinute, iSencond );
		}

		return strRet;
	}

	/**
	 * Transfer times to string "xx:xx:xx"
	 * 
	 * @param iTimeInMilliSecond
	 *            input time in milliseconds
	 * @return The string of time
	 */
	public static String TransTimeToString( int iTimeInMilliSecond,
			int iDuration )
	{

		// Same rounding as TransTimeToSimpleString but always prints three fields; 5,499 ms
		// becomes 5,999, then 5 seconds, "00:00:05". Times of 100 hours or more print with three
		// hour digits.
		iTimeInMilliSecond = ( iTimeInMilliSecond + 500 < iDuration ? iDuration
				: iTimeInMilliSecond + 500 );

		int iTimeString = iTimeInMilliSecond / 1000;

		int iMinute = iTimeString / 60;
		int iHour = iMinute / 60;

		int iSencond = iTimeString % 60;
		iMinute %= 60;

		String strRet = String.format( "%02d:%02d:%02d",
				iHour,
				iMinute,
				iSencond );

		return strRet;
	}

	/**
	 * Convert a time string with a time zone code to the current time zone
	 * 
	 * @param strDate
	 *            time string
	 * @param bIgnoreSecond
	 *            whether to leave out the seconds
	 * @return the converted string, or the input if it cannot be converted
	 */
	public static String TransTimeZoneToString( String strDate,
			boolean bIgnoreSecond )
	{

		if ( strDate == null || strDate.isEmpty( ) )
		{
			return strDate;
		}
		/**
		 * 1, find the date and time code, for example "2011-09-29",
		 * "10:32:31.873"
		 * TimeZone format code example "2011-09-29T10:32:31.873+08:00"
		 */
		int iTimeNote = strDate.indexOf( "T" );
		/** 2, find the "T", currently not judge this"T" is not in time zone part, or be sure the date part has no T */
		if ( -1 == iTimeNote )
		{
			return strDate;
		}
		String strDateRet = strDate.substring( 0, iTimeNote );
		int iSecondNote = strDate.indexOf( "." );
		/** 3, prevent no seconde */
		if ( -1 == iSecondNote )
		{
			return strDate;
		}

		strDateRet = strDateRet.replace( '-', '/' ) + " ";
		// Builds "yyyy/MM/dd HH:mm:ss" by turning the date's dashes into slashes and taking the
		// time up to the first dot, so the fraction of a second is dropped before
		// TransStringToDate parses it.
		strDateRet += strDate.substring( iTimeNote + 1, iSecondNote );

		/** 4, parse the date and time, here parse as the local time, and get UTC time with ms. */
		Date date = TransStringToDate( strDateRet );
		// lTime is the instant the text would mean in the device's own zone.
		long lTime = date.getTime( );

		boolean bPlus = true;
		/** 5, Get timezone symbol and hour code. */
		iTimeNote = strDate.lastIndexOf( "+" );
		if ( -1 == iTimeNote )
		{
			iTimeNote = strDate.lastIndexOf( "-" );
			bPlus = false;
		}

		/** 6, prevent no time zone code. */
		if ( -1 == iTimeNote )
		{
			return strDate;
		}

		// Reads the two characters after the sign as offset hours; offset minutes are not read, so
		// "+05:30" counts as 5 hours.
		int iTimeZoneHour = Integer.valueOf( strDate.substring( iTimeNote + 1,
				iTimeNote + 3 ) );

		if ( !bPlus )
		{
			iTimeZoneHour *= -1;
		}
		/** 7, change the time zone code to ms. */
		iTimeZoneHour *= 3600000;
		/** 8, change from the time in the time zone code to these with current time zone. */
		lTime += ( TimeZone.getDefault( ).getRawOffset( ) - iTimeZoneHour );

		/** 9, return the string format with current time zone, for example "29/09/2011 10:32:31". */
		if ( bIgnoreSecond )
		{
			// The shift above works because the parse treated the text as local time: adding the
			// local raw offset and subtracting the source offset gives the true instant, and
			// getRawOffset ignores daylight saving. With a source at +8 and a device at +1, the
			// printed clock is 7 hours behind the input.
			strDate = DateFormat.format( "dd/MM/yyyy kk:mm", lTime ).toString( );
		}
		else
		{
			strDate = DateFormat.format( "dd/MM/yyyy kk:mm:ss", lTime ).toString( );
		}
		return strDate;
	}

	/** make the screen vibrate */
	public static void Vibrate( Activity act )
	{

		// Vibrates for 50 ms; a null activity or a missing vibrator service returns quietly. The
		// app needs the VIBRATE permission for the call to work.
		if ( act == null )
		{
			return;
		}
		Vibrator vibrator = (Vibrator) act.getSystemService( Context.VIBRATOR_SERVICE );
		if ( vibrator == null )
		{
			return;
		}

		vibrator.vibrate( 50 );
	}

	/**
	 * For each video frame on track 0 whose first source has type 4, copies the main scene's
	 * source range onto that source and sets the frame duration to the range length, so these
	 * frames follow the main source's current range. The first failure is printed and later frames
	 * stay unchanged.
	 */
	public static void adjustTextRangeAfterTrim( MClip clip )
	{

		if ( null == clip )
		{
			return;
		}

		try
		{
			int videoFrameCount = clip
					.getVideoFrameCount( 0 );

			for ( int i = 0; i < videoFrameCount; i++ )
			{
				MScene frame = clip.getVideoFrame( 0,
						i );
				MMediaSrc src = frame.getSource( 0 );
				if ( 4 == src.getSourceType( ) )
				{
					MPositionRange range = UtilFunc.getClipRange( clip );
					src.setRange( range );
					frame.setDuration( range.mLen );
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
	}

	/**
	 * An empty effect name is passed to SetEffect as null; returns false when the clip is null or
	 * the engine call throws, which includes a clip with no main scene.
	 */
	public static boolean applyEffect( MClip clip, String strEffect,
			MPositionRange range )
	{
		if ( null == clip )
		{
			return false;
		}
		try
		{

			if ( null == strEffect || strEffect.isEmpty( ) )
			{
				strEffect = null;
			}
			clip.getMainScene( ).SetEffect( strEffect, range );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
			return false;
		}
		return true;
	}

	/**
	 * Replaces the clip's text frame with one built from the template path stored in clipDate,
	 * filling each source with the stored text and color, and with the stored size only when
	 * isSetFontSize is set. When clipDate holds no texts, null is passed for all three, so
	 * setSource keeps the template's defaults. The user data is not written back here.
	 */
	public static boolean applyText( MStoryboardSession session, MClip clip,
			ClipUserDate clipDate, boolean isSetFontSize )
	{
		if ( null == clip || null == clipDate )
		{
			return false;
		}

		String strNewText = clipDate.getTextTemplate( );

		if ( null == strNewText || strNewText.isEmpty( ) )
		{
			return false;
		}

		try
		{
			if ( false == new File( strNewText ).exists( ) )
			{
				return false;
			}

			// The start position must be read before deleteText, since afterwards no text frame is
			// left to ask; with no text frame it is 0.
			int index = UtilFunc.getTextFrameStartPos( clip );
			UtilFunc.deleteText( clip );

			MScene frame = new MScene( );
			frame.init( 4, strNewText );
			int sourceCount = frame.getSourceCount( );

			for ( int i = 0; i < sourceCount; i++ )
			{
				String strText = null;
				String strColor = null;
				String strTextSize = null;
				if ( clipDate.getTextCount( ) > 0 )
				{
					strText = clipDate.getText( i );
					strColor = clipDate.getTextColor( i );
					if ( isSetFontSize )
					{
						strTextSize = clipDate.getTextSize( i );
					}
				}

				UtilFunc.setSource( session,
						clip,
						frame,
						i,
						strText,
						strColor,
						strTextSize,
						UtilFunc.isThemeTextTemplate( strNewText ) );
			}

			// Inserting at the saved start position puts the new frame where the old one was.
			clip.insertVideoFrame( 0,
					frame,
					index );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
			return false;
		}

		return true;
	}

	/**
	 * Applies a new text template while keeping customized texts and colors. An empty template
	 * removes the text frame and clears the user data, returning true only if a frame was removed;
	 * otherwise the old frame is replaced and the new template path and values are stored in the
	 * clip's user data.
	 */
	public static boolean applyText( MStoryboardSession session, MClip clip,
			String strNewText )
	{
		if ( null == clip )
		{
			return false;
		}

		if ( null == strNewText || strNewText.isEmpty( ) )
		{
			if ( UtilFunc.deleteText( clip ) )
			{
				UtilFunc.setClipUserData( clip, null );
				return true;
			}
			return false;
		}

		try
		{
			if ( false == new File( strNewText ).exists( ) )
			{
				return false;
			}

			// User data and both default flags are read before deleteText, because isDefaultText
			// and isDefaultTextColor compare the sources of the frame about to be removed.
			ClipUserDate clipDate = UtilFunc.getClipUserData( clip );
			boolean bIsDefaultText = UtilFunc.isDefaultText( clip );
			boolean bIsDefaultTextColor = UtilFunc.isDefaultTextColor( clip );

			int index = UtilFunc.getTextFrameStartPos( clip );
			UtilFunc.deleteText( clip );

			MScene frame = new MScene( );
			frame.init( 4, strNewText );
			int sourceCount = frame.getSourceCount( );

			for ( int i = 0; i < sourceCount; i++ )
			{
				String strText = null;
				// Customized text is reused by index; an index with no stored text records the new
				// template's default in clipDate and leaves strText null, so setSource uses that
				// default too.
				if ( !bIsDefaultText )
				{
					if ( clipDate != null && clipDate.getTextCount( ) > 0 )
					{
						String text = clipDate.getText( i );
						if ( text == null )
						{
							MSceneSourceInfo frameInfo = frame.getSourceInfo( i );
							if ( frameInfo == null )
							{
								return false;
							}
							clipDate.addText( i, frameInfo.mTextInfo.mText );
						}
						else
						{
							strText = text;
						}
					}
				}
				else
				{
					// When the old texts were defaults, each default of the new template is
					// recorded, replacing the previous template's defaults in clipDate.
					MSceneSourceInfo frameInfo = frame.getSourceInfo( i );
					if ( frameInfo == null )
					{
						return false;
					}
					clipDate.addText( i, frameInfo.mTextInfo.mText );
				}

				String strColor = null;
				// Colors follow the same rule, except that defaults are passed explicitly as the
				// template color rather than as null.
				if ( !bIsDefaultTextColor )
				{
					if ( clipDate != null && clipDate.getTextColorCount( ) > 0 )
					{
						strColor = clipDate.getTextColor( i );
						if ( strColor == null )
						{
							MSceneSourceInfo frameInfo = frame.getSourceInfo( i );
							if ( frameInfo == null )
							{
								return false;
							}
							MTextInfo textInfo = frameInfo.mTextInfo;
							strColor = String.valueOf( textInfo.mColor );
							clipDate.addTextColor( i, textInfo.mColor );
						}
					}
				}
				else
				{
					MSceneSourceInfo frameInfo = frame.getSourceInfo( i );
					if ( frameInfo == null )
					{
						return false;
					}
					MTextInfo textInfo = frameInfo.mTextInfo;
					strColor = String.valueOf( textInfo.mColor );
					clipDate.addTextColor( i, textInfo.mColor );
				}
				UtilFunc.setSource( session,
						clip,
						frame,
						i,
						strText,
						strColor,
						null,
						UtilFunc.isThemeTextTemplate( strNewText ) );
			}

			// Once inserted, the scene's template path goes into clipDate so later rebuilds such
			// as changeTextColor start from the same template, then the serialized data is written
			// to the clip property.
			clip.insertVideoFrame( 0,
					frame,
					index );
			if ( clipDate != null )
			{
				String strNewDate = frame.getTemplate( );
				clipDate.addTextTemplate( strNewDate );
				UtilFunc.setClipUserData( clip, clipDate.getStringData( ) );

			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
			return false;
		}

		return true;
	}

	/**
	 * An empty template name removes the clip's transition; otherwise a scene initialized with 3
	 * and the template becomes the transition, with a duration set only when positive, so 0 keeps
	 * the template's own length. Returns true unless the clip is null or the engine throws.
	 */
	public static boolean applyTransition( MClip clip, String strNewText,
			int duration )
	{
		boolean bRet = false;
		if ( null == clip )
		{
			return bRet;
		}
		try
		{

			if ( null == strNewText || strNewText.isEmpty( ) )
			{
				clip.removeTransition( );
			}
			else
			{
				MScene mScene = new MScene( );
				mScene.init( 3, strNewText );
				if ( duration > 0 )
				{
					mScene.setDuration( duration );
				}
				clip.setTransition( mScene );
			}
			bRet = true;
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		return bRet;
	}

	/**
	 * Returns a bind rectangle in units where 10000 spans a whole axis: a square source covers
	 * 0..10000 both ways. For a wider source the horizontal span is 10000 * height / width, so
	 * 1920x1080 gets 5625, starting at (width - height) * iScreenHeight / width; a taller source
	 * does the same vertically. The rectangle is logged at error level whatever the debug setting.
	 */
	public static MRect calcCenterBindRect( int iSrcWidth, int iSrcHeight,
			int iScreenHeight )
	{
		MRect bindRect = new MRect( );

		if ( iSrcWidth == iSrcHeight )
		{
			bindRect.left = 0;
			bindRect.right = 10000;
			bindRect.top = 0;
			bindRect.bottom = 10000;
		}
		else
		{
			if ( iSrcWidth > iSrcHeight )
			{
				bindRect.left = (int) ( iSrcWidth - iSrcHeight ) * iScreenHeight
						/ iSrcWidth;
				bindRect.right = (int) ( bindRect.left + 10000L * iSrcHeight
						/ iSrcWidth );
				bindRect.top = 0;
				bindRect.bottom = 10000;
			}
			else
			{
				bindRect.top = (int) ( iSrcHeight - iSrcWidth ) * iScreenHeight
						/ iSrcHeight;
				bindRect.bottom = (int) ( bindRect.top + 10000L * iSrcWidth
						/ iSrcHeight );
				bindRect.left = 0;
				bindRect.right = 10000;
			}
			Log.e( "dev test", "dev test calcCenterBindRect rect left, top, right,bottom: "
					+ bindRect.left + " "
					+ bindRect.top
					+ " "
					+ bindRect.right
					+ " "
					+ bindRect.bottom );
		}

		return bindRect;
	}

	/**
	 * Wraps an index by one period only: -1 with 5 gives 4 and 5 gives 0, so input must lie in
	 * -iCnt..2*iCnt-1 for the result to land in range.
	 */
	public static int calcMod( int iTileIndex, int iCnt )
	{

		int iNewIndex = iTileIndex;
		if ( iTileIndex < 0 )
		{
			iNewIndex += iCnt;
		}
		else if ( iTileIndex >= iCnt )
		{
			iNewIndex -= iCnt;
		}
		return iNewIndex;
	}

	/*****************************************************
	 * Description              Return the index of the clip which contains the 
	 *                          given position, cover and back cover included.
	 * iCurPos input            current position
	 * return value             return the clip index
	 ****************************************************/
	public static int calculateCurIndex( MStoryboardSession session, int iCurPos )
	{

		// Walks the clips in cover-inclusive order and stops at the first one starting after
		// iCurPos; the answer is the one before it. Example: starts 0, 3000, 7000 with position
		// 5000 give 1; position 8000 finds no later start and gives the last index, 2. A result of
		// -1, when the first clip already starts after the position, is clamped to 0; a start
		// position that throws is skipped.
		int iCurIndex = 0;
		int iRet = 0;

		if ( null == session )
		{
			return iCurIndex;
		}

		int iClipCount = getUnRealClipCount( session );

		/** find the first clip which starts after the current position */
		for ( int i = 0; i < iClipCount; i++ )
		{
			MClip mClip = getUnRealClip( session, i );
			if ( null != mClip )
			{
				try
				{
					if ( iCurPos < session.getClipStartPos( mClip ) )
					{
						iCurIndex = i - 1;
						break;
					}
				}
				catch ( Exception e )
				{
					e.printStackTrace( );
				}
			}

			// Reached only if the loop did not break earlier, so it marks the case where every
			// clip starts at or before the position.
			if ( i == iClipCount - 1 )
			{
				iCurIndex = iClipCount - 1;
			}
		}

		iCurIndex = iCurIndex < 0 ? 0 : iCurIndex;
		iRet = iCurIndex;
		return iRet;
	}

	/***********************************************************************************
	 * Description              Return the start position of the clip at the given index,
	 * cover and back cover included.
	 ************************************************************************************/
	public static int calculateCurPosition( MStoryboardSession session,
			int iCurIndex )
	{

		// Index 0 returns 0 without asking the session; other indices return that clip's start
		// position via getUnRealClip, or 0 when the index has no clip or the lookup throws.
		int iCurPos = 0;
		if ( null == session )
		{
			return iCurPos;
		}

		if ( 0 == iCurIndex )
		{
			return iCurPos;
		}

		MClip mClip = getUnRealClip( session, iCurIndex );

		if ( null != mClip )
		{
			try
			{
				iCurPos += session.getClipStartPos( mClip );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
			}
		}

		return iCurPos;
	}

	/*************************************************
	 * Replace the RGB part of every pixel with the given color,
	 * the alpha part is kept.
	 * 
	 * @return the changed bitmap, a copy if the source is immutable
	 ************************************************/
	public static Bitmap changeBitmapColor( Bitmap sourceImg, int vertexColor )
	{

		// first, copy sourceImg if it cannot be changed
		Bitmap newBitmap = null;
		// Null or recycled input returns null. A mutable bitmap is changed in place and returned;
		// an immutable one is copied first, so the input stays unchanged.
		if ( null == sourceImg || sourceImg.isRecycled( ) )
		{
			return newBitmap;
		}
		if ( true == sourceImg.isMutable( ) )
		{
			newBitmap = sourceImg;
		}
		else
		{
			newBitmap = sourceImg.copy( sourceImg.getConfig( ), true );
		}

		int nBitmapWidth = newBitmap.getWidth( );
		int nBitmapHeight = newBitmap.getHeight( );

		// then, change pixels
		int argb = vertexColor;
		// Only the RGB bits of vertexColor are used.
		int color = argb & 0x00FFFFFF;

		for ( int i = 0; i < nBitmapWidth; i++ )
		{
			for ( int j = 0; j < nBitmapHeight; j++ )
			{
				// Keeps each pixel's alpha and replaces its RGB: 0x80123456 with color 0xFFFF0000
				// becomes 0x80FF0000, so transparent areas stay transparent while every visible
				// pixel takes the one color.
				int sourcePixel = newBitmap.getPixel( i, j ) & 0xFF000000
						| color;
				newBitmap.setPixel( i, j, sourcePixel );
			}
		}

		// last, return new bitmap
		return newBitmap;
	}

	/**
	 * Rebuilds source index of frame with a new color and text, copying alignment, line count,
	 * style flags and font family from the frame's own source info; a null text keeps that text,
	 * an empty one becomes a single space, and a negative font size keeps the original. The range
	 * comes from the clip's main scene, or 0 with length -1 when there is none. Unlike setSource,
	 * the text is used as given, without translateTextMultiLine.
	 */
	public static void changeText( MClip clip, MScene frame, int index,
			int newColor, String newText, int newFontSize )
	{
		if ( null == clip || null == frame )
		{
			return;
		}
		// An index with no source info makes the whole call a no-op.
		MSceneSourceInfo frameInfo = frame.getSourceInfo( index );
		if ( frameInfo != null )
		{
			MTextInfo textInfo = frameInfo.mTextInfo;
			if ( newText == null )
			{
				newText = textInfo.mText;
			}
			if ( newText.equals( "" ) )
			{
				newText = " ";
			}
			MTextInfo newTextInfo = new MTextInfo( );
			newTextInfo.mAlignment = frameInfo.mTextInfo.mAlignment;
			newTextInfo.mRegion = SvgTextManager.getRealRelativeRect( newText,
					frameInfo.mRegion,
					textInfo.mLineCount,
					textInfo.mAlignment );
			newTextInfo.mLineCount = textInfo.mLineCount;
			newTextInfo.mText = newText;
			newTextInfo.mColor = newColor;
			newTextInfo.bBold = textInfo.bBold;
			newTextInfo.bItalic = textInfo.bItalic;
			newTextInfo.bUnderLine = textInfo.bUnderLine;
			newTextInfo.mFontFamily = textInfo.mFontFamily;
			newTextInfo.mFontSize = newFontSize < 0 ? textInfo.mFontSize
					: newFontSize;
			MMediaSourceData textSource = new MMediaSourceData( );
			textSource.mIsTemSrc = true;
			textSource.mDataType = 4;
			textSource.mSource = newTextInfo;
			MMediaSrc src = new MMediaSrc( );
			try
			{
				src.init( textSource, null );

				MPositionRange range = getClipRange( clip );
				if ( range == null )
				{
					range = new MPositionRange( );
					range.mPos = 0;
					range.mLen = -1;
				}
				src.setRange( range );
				// The old source at index is deleted before the new one is set into its slot.
				frame.deleteSource( index );
				frame.setSource( index, src );
				frame.setDuration( range.mLen );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
			}
		}

	}

	/**
	 * Recolors every text source to nPickColor by rebuilding the text frame from the template
	 * stored in the clip's user data, carrying texts and sizes over. Returns false when the clip
	 * or its user data is missing, when every text source already has that color, or when an
	 * engine call fails.
	 */
	public static boolean changeTextColor( MStoryboardSession session,
			MClip clip, int nPickColor )
	{

		boolean bRet = false;
		if ( null == clip )
		{
			return bRet;
		}

		try
		{
			ClipUserDate clipDate = getClipUserData( clip );
			if ( null == clipDate )
			{
				return bRet;
			}

			boolean bIsDefaultText = isDefaultText( clip );
			boolean bIsSameColor = isSameTextColor( clip, nPickColor );
			if ( bIsSameColor )
			{
				return bRet;
			}

			// Text sizes are copied from the current frame into clipDate before deleteText removes
			// it, so the rebuilt sources keep the same sizes.
			restoreClipTextSizeData( clip, clipDate );

			int index = UtilFunc.getTextFrameStartPos( clip );
			UtilFunc.deleteText( clip );

			// Kept before the loop so isThemeTextTemplate judges the template the frame is built
			// from.
			String strPretemplate = clipDate.getTextTemplate( );
			MScene frame = new MScene( );
			frame.init( 4,
					clipDate.getTextTemplate( ) );
			int sourceCount = frame.getSourceCount( );

			for ( int i = 0; i < sourceCount; i++ )
			{
				String strText = null;
				// Texts follow the rule in applyText: customized texts are reused, and a missing
				// or default text is taken from the template and recorded.
				if ( !bIsDefaultText )
				{
					if ( clipDate != null && clipDate.getTextCount( ) > 0 )
					{
						strText = clipDate.getText( i );
						if ( strText == null )
						{
							MSceneSourceInfo srcInfo = frame.getSourceInfo( i );
							if ( srcInfo == null )
							{
								return false;
							}
							MTextInfo srcTextInfo = srcInfo.mTextInfo;
							strText = srcTextInfo.mText;
							clipDate.addText( i, srcTextInfo.mText );
						}
					}
				}
				else
				{
					MSceneSourceInfo srcInfo = frame.getSourceInfo( i );
					if ( srcInfo == null )
					{
						return false;
					}
					MTextInfo srcTextInfo = srcInfo.mTextInfo;

					strText = srcTextInfo.mText;
					clipDate.addText( i, srcTextInfo.mText );
				}

				// The picked color is stored for each index and passed as a decimal string, the
				// form setSource parses with Integer.valueOf.
				clipDate.addTextColor( i, nPickColor );
				String strTextSize = clipDate.getTextSize( i );

				UtilFunc.setSource( session,
						clip,
						frame,
						i,
						strText,
						String.valueOf( nPickColor ),
						strTextSize,
						UtilFunc.isThemeTextTemplate( strPretemplate ) );
			}

			clip.insertVideoFrame( 0,
					frame,
					index );
			if ( clipDate != null )
			{
				String strNewDate = frame.getTemplate( );
				clipDate.addTextTemplate( strNewDate );
				UtilFunc.setClipUserData( clip, clipDate.getStringData( ) );
			}
			bRet = true;
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
		return bRet;
	}

	/**
	 * Check CPU info
	 * check files /proc/cpuinfo and /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq for CPU info, such as:
	 * /proc/cpuinfo:
	 * Processor       : ARMv7 Processor rev 3 (v7l)
	 * processor       : 0
	 * BogoMIPS        : 11.87
	 * Features        : swp half thumb fastmult vfp edsp neon vfpv3
	 * CPU implementer : 0x41
	 * CPU architecture: 7
	 * CPU variant     : 0x0
	 * CPU part        : 0xc09
	 * CPU revision    : 0
	 * 
	 * /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq:
	 * 1728000
	 */
	public static int checkCPU( )
	{

		// Returns a numeric CPU class without interpreting it: 7 for an x86 ABI, else 10 or 12
		// from the Hardware line, else the sixth column of the first row of
		// ARRAY_SUPPORTED_CPU_TYPE whose implementer, architecture, variant, part and revision all
		// match. A match of 5 becomes 13 when the maximum frequency exceeds 2150400. Missing CPU
		// info or a missing table returns 0.
		int iCPUExecTypeForMediaFormatConvert = 0;
		if ( Constants.CPU_ABI.contains( Constants.CPU_X86 ) )
		{
			Log( TAG, " CPU: Intel X86" );
			iCPUExecTypeForMediaFormatConvert = 7;
		}
		else
		{
			ArcCPUInfo cpuInfo = getCPUInfo( );
			if ( cpuInfo == null || Constants.ARRAY_SUPPORTED_CPU_TYPE == null )
			{
				return iCPUExecTypeForMediaFormatConvert;
			}
			else
			{
				Log( TAG,
						" mCPUImplementer:"
								+ cpuInfo.mCPUImplementer
								+ "cpuinfo mCPUArchitecture:"
								+ cpuInfo.mArchitecture
								+ " mCPUVariant:"
								+ cpuInfo.mCPUVariant
								+ " mCPUPart:"
								+ cpuInfo.mCPUPart
								+ " mCPURevision:"
								+ cpuInfo.mCPURevision
								+ "cpuinfo mCPUFeatures:"
								+ cpuInfo.mCPUFeatures
								+ "max freq:"
								+ cpuInfo.maxFreq );
			}
			if ( cpuInfo.hardware != null )
			{
				// The hardware match is tested before the table, so on those chips the table is
				// not consulted.
				if ( cpuInfo.hardware.contains( "MT6589" ) )
				{
					iCPUExecTypeForMediaFormatConvert = 10;
				}
				else if ( cpuInfo.hardware.contains( "k3v2" ) )
				{
					iCPUExecTypeForMediaFormatConvert = 12;
				}
			}
			if ( iCPUExecTypeForMediaFormatConvert == 0 )
			{
				for ( int i = 0; i < Constants.ARRAY_SUPPORTED_CPU_TYPE.length; i++ )
				{
					// All five fields must match exactly; fields that extractCPUInfo could not
					// parse are -1 and match only a -1 table entry.
					if ( cpuInfo.mCPUImplementer == Constants.ARRAY_SUPPORTED_CPU_TYPE[i][0]
							&& cpuInfo.mArchitecture == Constants.ARRAY_SUPPORTED_CPU_TYPE[i][1]
							&& cpuInfo.mCPUVariant == Constants.ARRAY_SUPPORTED_CPU_TYPE[i][2]
							&& cpuInfo.mCPUPart == Constants.ARRAY_SUPPORTED_CPU_TYPE[i][3]
							&& cpuInfo.mCPURevision == Constants.ARRAY_SUPPORTED_CPU_TYPE[i][4] )
					{
						iCPUExecTypeForMediaFormatConvert = Constants.ARRAY_SUPPORTED_CPU_TYPE[i][5];
						break;
					}
				}

				if ( iCPUExecTypeForMediaFormatConvert == 5
						&& 2150400L < cpuInfo.maxFreq )
				{
					iCPUExecTypeForMediaFormatConvert = 13;
				}
			}
		}
		return iCPUExecTypeForMediaFormatConvert;
	}

	/**
	 * Starts from the platform's config_showNavigationBar resource, then lets the qemu.hw.mainkeys
	 * system property override it: "1" means no bar, "0" means a bar, any other value keeps the
	 * resource result. SystemProperties is a hidden platform class reached by reflection, so a
	 * failure is only logged and the resource value stands.
	 */
	public static boolean checkDeviceHasNavigationBar( Context context )
	{

		boolean hasNavigationBar = false;

		Resources rs = context.getResources( );
		int id = rs.getIdentifier( "config_showNavigationBar",
				"bool",
				"android" );
		if ( id > 0 )
		{
			hasNavigationBar = rs.getBoolean( id );
		}
		try
		{
			// The system property can override the resource setting
			Class systemPropertiesClass = Class.forName( "android.os.SystemProperties" );
			String navBarOverride = (String) systemPropertiesClass.getMethod( "get", String.class )
					.invoke( systemPropertiesClass, "qemu.hw.mainkeys" );
			if ( "1".equals( navBarOverride ) )
			{
				hasNavigationBar = false;
			}
			else if ( "0".equals( navBarOverride ) )
			{
				hasNavigationBar = true;
			}
		}
		catch ( Exception e )
		{
			Log.w( "TEST", e.getMessage( ) );
		}

		return hasNavigationBar;
	}

	/**
	 * Full when free space is at or below the reserve alone.
	 */
	public static boolean checkSDCardFull( )
	{
		return checkSDCardFull( 0, Constants.SDCARD_PATH );
	}

	/**
	 * Check whether the free space, minus the reserved space, is too small
	 * for a file of the given size.
	 * 
	 * @param nFileSize
	 * @param fileFullName
	 * @return true if the storage is full
	 */
	public static boolean checkSDCardFull( long nFileSize, String fileFullName )
	{
		// Full when free space is at or below the reserve plus nFileSize; the reserve is
		// PRESERVERED_SPACE * 1024 bytes, so a setting of 10240 reserves 10,485,760 bytes.
		// Equality counts as full.
		long lTotalSpace = GetFreeSpace( fileFullName );
		if ( lTotalSpace <= RuntimeConfig.PRESERVERED_SPACE * 1024L + nFileSize )
		{
			return true;
		}
		return false;
	}

	/**
	 * Starts "chmod permission path" as a process and returns at once without waiting for it or
	 * checking its exit status; exec splits the command on whitespace, so a path containing spaces
	 * becomes several arguments.
	 */
	public static void chmod( String permission, String path )
	{
		try
		{
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime( );
			runtime.exec( command );
		}
		catch ( IOException e )
		{
			e.printStackTrace( );
		}
	}

	/**
	 * True when any video frame on track 0 has a first source of type 4; frames with no first
	 * source are skipped, and an engine error returns false.
	 */
	public static boolean clipHasText( MClip clip )
	{
		if ( null == clip )
		{
			return false;
		}
		try
		{

			int videoFrameCount = clip.getVideoFrameCount( 0 );

			for ( int i = 0; i < videoFrameCount; i++ )
			{
				MScene frame = clip.getVideoFrame( 0,
						i );
				MMediaSrc src = frame.getSource( 0 );
				if ( null == src )
				{
					continue;
				}
				if ( 4 == src.getSourceType( ) )
				{
					return true;
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		return false;
	}

	/**
	 * Parses strDate with the given SimpleDateFormat pattern in the default time zone and returns
	 * epoch milliseconds; null input or a parse failure returns 0.
	 */
	public static long convert2long( String strDate, String strFilter )
	{
		long mils = 0;
		if ( strDate == null || strFilter == null )
		{
			return mils;
		}

		SimpleDateFormat f = new SimpleDateFormat( strFilter );
		try
		{
			mils = f.parse( strDate ).getTime( );
		}
		catch ( ParseException e )
		{
			e.printStackTrace( );
		}

		return mils;
	}

	/**
	 * According to the current value of DB, to calculate the coordinates of the slider voice
	 * (-96 is progress 0, 0 DB is progress 100)
	 * 
	 * @param volume
	 * @return
	 */
	public static int convertDBToProgress( int volume )
	{
		// -96 means muted and maps to 0. Other values map linearly: 0 dB is 100, each positive dB
		// adds 10 up to 200 at 10 dB, and each negative dB removes about 2.5 down to 0 at -40 dB.
		// Example: -20 gives 100 - (-2000 / -40) = 50, and 5 gives 150.
		int nProgress = 0;
		if ( -96 == volume )
		{
			return nProgress;
		}
		if ( volume >= 0 )
		{
			nProgress = 100 + ( volume - 0 ) * 100
					/ ( 10 - 0 );
		}
		else
		{
			nProgress = 100 - ( volume - 0 ) * 100
					/ ( -40 - 0 );
		}

		return nProgress;
	}

	/**
	 * According to the position coordinates of the slider to calculate the current value of DB
	 * 
	 * @param progress
	 * @return
	 */
	public static int convertProgressToDB( int progress )
	{
		// Inverse of convertDBToProgress with integer truncation: 0 gives -96, above 100 each 10
		// points is one dB (150 gives 5), and up to 100 the value is -40 + 0.4 * progress (50
		// gives -20, 100 gives 0).
		int nDB = 0;
		if ( 0 == progress )
		{
			return -96;
		}
		if ( progress > 100 )
		{
			nDB = ( progress - 100 ) * ( 10 - 0 ) / 100;
		}
		else
		{
			nDB = -40 - progress * ( -40 - 0 )
					/ 100;
		}

		return nDB;
	}

	public static String convertStreamToString( InputStream is )
	{

		// Reads with the platform default charset; readLine strips line breaks and nothing is put
		// between lines, so "a\nb" becomes "ab". The stream is not closed here; readFile closes
		// it.
		BufferedReader reader = new BufferedReader( new InputStreamReader( is ) );
		StringBuilder sb = new StringBuilder( );
		String line = null;
		try
		{
			while ( ( line = reader.readLine( ) ) != null )
			{
				sb.append( line );
			}
		}
		catch ( IOException e )
		{
			e.printStackTrace( );
		}

		return sb.toString( );
	}

	/**
	 * Returns the engine's duplicate of the clip, or null for a null clip or a failed duplicate.
	 */
	public static MClip copyClip( MClip mclip )
	{
		MClip clip = null;
		if ( null == mclip )
		{
			return clip;
		}

		try
		{
			clip = mclip.duplicate( );

		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		return clip;
	}

	/**
	 * Copy the bitmap into a new mutable ARGB_8888 bitmap.
	 * 
	 * @param oldBmp
	 * @return the copy, or null if the input is null
	 */
	public static Bitmap copyThumbnail( Bitmap oldBmp )
	{
		// The copy is a new ARGB_8888 bitmap of the same size with the old one drawn at 0,0, so it
		// is mutable and separate from the input even when the input is RGB_565.
		Bitmap newBmp = null;
		if ( null != oldBmp )
		{
			newBmp = Bitmap.createBitmap( oldBmp.getWidth( ),
					oldBmp.getHeight( ),
					Bitmap.Config.ARGB_8888 );
			Canvas canvas = new Canvas( newBmp );
			// save and restore bracket the draw; no transform is applied between them.
			canvas.save( );
			canvas.drawBitmap( oldBmp, 0, 0, null );
			canvas.restore( );
		}
		return newBmp;
	}

	/**
	 * Returns a bitmap of exactly iWidth x iHeight: decodes with a power-of-two sample size, crops
	 * the center to the target ratio, scales to size, then rotates by the Exif angle. Returns null
	 * on bad arguments, a decode failure or running out of memory.
	 */
	public static Bitmap decodeBitmapFromFile( String strFileFullName,
			int iWidth, int iHeight )
	{
		Bitmap bmpImage = null;
		if ( null == strFileFullName || iWidth <= 0 || iHeight <= 0 )
		{
			return bmpImage;
		}

		try
		{
			// Read the rotation from the image's Exif data
			int iDegree = readPictureDegree( strFileFullName );
			// For 90 or 270 degrees the target is swapped so the crop and scale work in the file's
			// stored orientation; after rotation the result has the caller's width and height.
			if ( 90 == iDegree || 270 == iDegree )
			{
				int iTmp = 0;

				iTmp = iWidth;
				iWidth = iHeight;
				iHeight = iTmp;
			}
			BitmapFactory.Options opts = new BitmapFactory.Options( );
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile( strFileFullName, opts );
			int sampleSize = 1;
			// Stops at the largest power of two that keeps the decoded size at or above the target
			// in both sides. Example: 4000x3000 to 320x240 checks 2000, 1000, 500 and 250 wide and
			// stops at 8, decoding 500x375.
			while ( true )
			{
				if ( opts.outWidth / ( sampleSize * 2 ) < iWidth
						|| opts.outHeight / ( sampleSize * 2 ) < iHeight )
				{
					break;
				}
				sampleSize *= 2;
			}

			opts.inSampleSize = sampleSize;
			opts.inJustDecodeBounds = false;
			opts.inInputShareable = true;
			opts.inPurgeable = true;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;

			bmpImage = BitmapFactory.decodeFile( strFileFullName, opts );
			if ( null != bmpImage )
			{
				// These now hold the decoded, subsampled size.
				int iOrgWidth = opts.outWidth;
				int iOrgHeight = opts.outHeight;

				int iTargetWidth = iOrgWidth;
				int iTargetHeight = iOrgHeight;

				if ( iOrgWidth >= iWidth * 2 && iOrgHeight >= iHeight * 2 )
				{
					// large enough, keep the whole decoded bitmap
				}
				else if ( iOrgWidth * iHeight > iOrgHeight * iWidth )
				{
					// A source wider than the target ratio keeps its full height and cuts the
					// width to height * iWidth / iHeight. Example: 500x375 to 320x320 keeps
					// 375x375 starting 62 pixels from the left, then scales by 320 / 375. A result
					// of 0 is raised to 1 so the scale below never divides by zero.
					iTargetWidth = iOrgHeight * iWidth / iHeight;
					if ( iTargetWidth == 0 )
					{
						iTargetWidth = 1;
					}
				}
				else if ( iOrgWidth * iHeight < iOrgHeight * iWidth )
				{
					// A source taller than the target ratio keeps its full width and cuts the
					// height the same way; equal ratios fall through and scale the whole bitmap.
					iTargetHeight = iOrgWidth * iHeight / iWidth;
					if ( iTargetHeight == 0 )
					{
						iTargetHeight = 1;
					}
				}

				Matrix matrix = new Matrix( );
				float fScaleX = (float) iWidth / (float) iTargetWidth;
				float fScaleY = (float) iHeight / (float) iTargetHeight;
				matrix.setScale( fScaleX, fScaleY );
				// Centers the crop window, skipping half the removed width or height on each side.
				int iOffsetX = ( iOrgWidth - iTargetWidth ) / 2;
				int iOffsetY = ( iOrgHeight - iTargetHeight ) / 2;
				Bitmap resizeBmp = Bitmap.createBitmap( bmpImage,
						iOffsetX,
						iOffsetY,
						iTargetWidth,
						iTargetHeight,
						matrix,
						true );

				if ( resizeBmp != bmpImage )
				{
					bmpImage.recycle( );
					bmpImage = resizeBmp;
				}
				// Rotate the bitmap according to its Exif orientation
				if ( 0 != iDegree )
				{
					Matrix mat = new Matrix( );
					mat.setRotate( iDegree );
					Bitmap rotBmp = Bitmap.createBitmap( bmpImage,
							0,
							0,
							bmpImage.getWidth( ),
							bmpImage.getHeight( ),
							mat,
							true );
					if ( rotBmp != bmpImage )
					{
						bmpImage.recycle( );
						bmpImage = rotBmp;
					}
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
			bmpImage = null;
		}
		catch ( OutOfMemoryError e1 )
		{
			e1.printStackTrace( );
			bmpImage = null;
		}

		return bmpImage;
	}

	/**
	 * Removes and uninitializes every video frame on track 0. Walking from the last index down
	 * keeps the indices still to visit valid as frames are removed. Returns false if any call
	 * throws, possibly after some frames were already removed.
	 */
	public static boolean deleteAllVideoFrame( MClip clip )
	{
		if ( null == clip )
		{
			return false;
		}

		boolean bRet = false;

		try
		{
			int videoCount = clip.getVideoFrameCount( 0 );
			Log( "test", " deleteAllVideoFrame videoCount = " + videoCount );
			for ( int i = videoCount - 1; i >= 0; i-- )
			{
				MScene frame = clip.getVideoFrame( 0,
						i );
				// The frame is removed from the clip first and only then released, so the clip
				// never holds a released frame.
				clip.removeVideoFrame( 0,
						i );
				frame.unInit( );
			}
			bRet = true;
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		return bRet;
	}

	/**
	 * Chooses the images, video or audio table from the file's media type and deletes rows whose
	 * _data column equals the path; Images.Media.DATA is the shared _data column name, so one
	 * clause serves all three tables. Returns true even when no row matched, and false only for an
	 * unknown type.
	 */
	public static boolean deleteInDataBase( Context context, String strMediaPath )
	{

		Uri uri = null;
		int fileType = MediaFileUtils.GetFileMediaType( strMediaPath );
		if ( MediaFileUtils.IsImageFileType( fileType ) )
		{
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
		else if ( MediaFileUtils.IsVideoFileType( fileType ) )
		{
			uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		}
		else if ( MediaFileUtils.IsAudioFileType( fileType ) )
		{
			uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		}
		else
		{
			return false;
		}

		ContentResolver cr = context.getContentResolver( );
		String where = MediaStore.Images.Media.DATA + " = ?";
		String[] selectionArgs = { strMediaPath };
		cr.delete( uri, where, selectionArgs );
		return true;
	}

	/**
	 * Removes and uninitializes the audio frame at index on track iTrackType of the data clip;
	 * false when the session, data clip or frame is missing or the removal throws.
	 */
	public static boolean deleteStoryboardBGMusic( MStoryboardSession session,
			int iTrackType, int index )
	{
		if ( null == session )
		{
			return false;
		}

		boolean bRet = false;
		MClip clip = session.getDataClip( );
		if ( null != clip )
		{
			MAudioFrame frame = clip.getAudioFrame( iTrackType, index );
			if ( null != frame )
			{
				try
				{
					clip.removeAudioFrame( iTrackType, index );
					frame.unInit( );
					bRet = true;
				}
				catch ( Exception e )
				{
					e.printStackTrace( );
				}
			}
		}

		return bRet;
	}

	/**
	 * Removes only the first video frame on track 0 whose first source has type 4 and returns
	 * true; a clip with no such frame returns false.
	 */
	public static boolean deleteText( MClip clip )
	{
		if ( null == clip )
		{
			return false;
		}

		boolean bRet = false;

		try
		{
			int videoCount = clip.getVideoFrameCount( 0 );
			Log( "test", " deleteText videoCount = " + videoCount );
			for ( int i = 0; i < videoCount; i++ )
			{
				MScene frame = clip.getVideoFrame( 0,
						i );
				MMediaSrc src = frame.getSource( 0 );
				if ( 4 == src.getSourceType( ) )
				{
					frame = clip.getVideoFrame( 0,
							i );
					clip.removeVideoFrame( 0,
							i );
					frame.unInit( );
					return true;
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		return bRet;
	}

	/**
	 * Removes and uninitializes every clip the session lists, from last to first so indices stay
	 * valid; a failure on one clip is printed and the loop goes on.
	 */
	public static void destoryAllClip( MStoryboardSession session )
	{
		if ( null == session )
		{
			return;
		}

		for ( int iClip = session.getClipCount( ) - 1; iClip >= 0; iClip-- )
		{
			MClip clip = session.getClip( iClip );
			try
			{
				session.removeClip( clip );
				clip.unInit( );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
			}
		}
	}

	/**
	 * Parses the value after the first colon of a /proc/cpuinfo line: text containing "0x" is read
	 * as hex from its third character, otherwise as decimal. "CPU part : 0xc09" gives 3081 and
	 * "CPU architecture: 7" gives 7. A missing colon, an empty value or an unparsable number gives
	 * -1.
	 */
	private static long extractCPUInfo( String line )
	{
		int index;
		String tmp1;
		index = line.indexOf( ":" );
		if ( index >= 0 )
		{
			tmp1 = line.substring( index + 1 );
			if ( tmp1 == null || tmp1.length( ) == 0 )
			{
				return -1;
			}
		}
		else
		{
			return -1;
		}
		tmp1 = tmp1.trim( );
		if ( tmp1 == null || tmp1.length( ) == 0 )
		{
			return -1;
		}
		long f = -1;
		try
		{
			if ( tmp1.contains( "0x" ) )
			{
				f = Long.parseLong( tmp1.substring( 2 ), 16 );
			}
			else
			{
				f = Long.parseLong( tmp1 );
			}
		}
		catch ( NumberFormatException e )
		{
			e.printStackTrace( );
		}

		return f;
	}

	/**
	 * Finds the MediaStore video row whose _data equals the path, newest first, and turns it into
	 * a content URI; null when no row matches, the query fails or an argument is null. The cursor
	 * is closed in every case.
	 */
	public static Uri filePathToUri( ContentResolver cr, final String strFullPath )
	{
		if ( strFullPath == null || cr == null )
		{
			return null;
		}
		Uri uri = null;
		String strWhere = MediaStore.Video.Media.DATA + "=?";
		String[] strWhereArgs = new String[] { strFullPath };
		Cursor cursor = null;

		try
		{
			cursor = cr.query( MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					VIDEO_EXTERNAL_COLUMNS,
					strWhere,
					strWhereArgs,
					strOrderByDESC );

			if ( cursor != null && cursor.getCount( ) > 0 )
			{
				cursor.moveToFirst( );
				uri = getUriFromCursor( cursor );
			}
		}
		catch ( Exception ex )
		{
			ex.printStackTrace( );
		}
		finally
		{
			if ( cursor != null )
			{
				cursor.close( );
			}
		}
		return uri;
	}

	/**
	 * Takes the six characters just before the last dot as a hex number and returns true when its
	 * 0xF000 bits are all clear. Example: "/t/xx012345.dat" reads 0x12345, whose 0xF000 bits are
	 * 0x2000, so false. At least six characters must lie between the last slash and the dot, and
	 * non-hex text throws NumberFormatException to the caller.
	 */
	public static boolean filterTemplate( String strFileName )
	{
		if ( strFileName == null || strFileName.isEmpty( ) )
		{
			return false;
		}
		int iOffset1 = strFileName.lastIndexOf( "/" );
		int iOffset2 = strFileName.lastIndexOf( "." );
		if ( iOffset1 >= iOffset2 - 6 || iOffset1 < 0 )
		{
			return false;
		}

		String strID = strFileName.substring( iOffset2 - 6, iOffset2 );

		long id = Long.valueOf( strID, 16 );
		Log( LOG_TAG, strID + " id = " + id );
		if ( ( id & 0xF000 ) == 0 )
		{
			return true;
		}
		return false;
	}

	/**
	 * Change the radian to angle
	 * 
	 * @param fRadian
	 *            radian
	 * @return The angle
	 */
	public static float getAngleFromRadian( float fRadian )
	{

		// Degrees from radians; pi / 2 gives 90.
		float fAngle = (float) ( 180 * fRadian / Math.PI );
		return fAngle;
	}

	/**
	 * Builds an ArcCPUInfo from /proc/cpuinfo, then reads the first line of cpu0's
	 * cpuinfo_max_freq as maxFreq. Feature bits accumulate across lines: 1 for architecture 7 or
	 * later, 2 for neon, 4 for vfpv3 and 8 for vfpv4.
	 */
	public static ArcCPUInfo getCPUInfo( )
	{
		String line;
		ArcCPUInfo cpuInfo = null;
		try
		{
			File fi = new File( "/proc/cpuinfo" );
			Log( TAG, "file path = " + fi.getAbsolutePath( ) );
			FileInputStream fis = new FileInputStream( fi );
			InputStreamReader ir = new InputStreamReader( fis );
			BufferedReader input = new BufferedReader( ir );
			cpuInfo = new ArcCPUInfo( );
			try
			{
				while ( ( line = input.readLine( ) ) != null )
				{
					// Each line is classified by the first key it contains, in this order; the
					// Hardware value keeps the text after the colon including its leading space,
					// which checkCPU's contains test tolerates.
					if ( line.contains( "Features" ) )
					{
						if ( line.contains( "vfpv3" ) )
						{
							cpuInfo.mCPUFeatures |= 4L;
						}
						if ( line.contains( "vfpv4" ) )
						{
							cpuInfo.mCPUFeatures |= 8L;
						}
						if ( line.contains( "neon" ) )
						{
							cpuInfo.mCPUFeatures |= 2L;
						}
					}
					else if ( line.contains( "CPU implementer" ) )
					{
						cpuInfo.mCPUImplementer = extractCPUInfo( line );
					}
					else if ( line.contains( "CPU architecture" ) )
					{
						cpuInfo.mArchitecture = extractCPUInfo( line );
						if ( cpuInfo.mArchitecture >= 7L )
						{
							cpuInfo.mCPUFeatures |= 1L;
						}
					}
					else if ( line.contains( "CPU variant" ) )
					{
						cpuInfo.mCPUVariant = extractCPUInfo( line );
					}
					else if ( line.contains( "CPU part" ) )
					{
						cpuInfo.mCPUPart = extractCPUInfo( line );
					}
					else if ( line.contains( "CPU revision" ) )
					{
						cpuInfo.mCPURevision = extractCPUInfo( line );
					}
					else if ( line.contains( "Hardware" ) )
					{
						cpuInfo.hardware = line.substring( line.indexOf( ":" ) + 1 );
					}
				}
			}
			catch ( IOException e )
			{
				e.printStackTrace( );
			}
			fis.close( );
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace( );
		}
		catch ( IOException e1 )
		{
			e1.printStackTrace( );
		}

		/** get max CPU freqency */
		try
		{
			File fiMaxFreq = new File( "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" );
			FileInputStream fisf = new FileInputStream( fiMaxFreq );
			InputStreamReader irf = new InputStreamReader( fisf );
			BufferedReader inputf = new BufferedReader( irf );

			try
			{
				cpuInfo.maxFreq = Long.parseLong( inputf.readLine( ) );
			}
			catch ( IOException e )
			{
				e.printStackTrace( );
			}
			fisf.close( );
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace( );
		}
		catch ( IOException e1 )
		{
			e1.printStackTrace( );
		}
		return cpuInfo;
	}

	/**
	 * Returns the range of source 0 in the main scene, or null when the clip, main scene or source
	 * is missing or the engine throws.
	 */
	public static MPositionRange getClipRange( MClip clip )
	{
		if ( null == clip )
		{
			return null;
		}

		int index = 0;
		MPositionRange range = null;

		try
		{
			MScene mScene = clip.getMainScene( );
			if ( null != mScene && mScene.getSourceCount( ) > 0 )
			{
				MMediaSrc mMediaSrc = mScene.getSource( index );
				range = mMediaSrc.getRange( );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		return range;
	}

	/**
	 * Returns the template path of the first text frame on track 0, or null when there is none or
	 * a call fails.
	 */
	public static String getClipTextTemplate( MClip clip )
	{
		if ( null == clip )
		{
			return null;
		}

		String strNewTemplate = null;

		try
		{
			int videoFrameCount = clip.getVideoFrameCount( 0 );

			for ( int i = 0; i < videoFrameCount; i++ )
			{
				MScene frame = clip.getVideoFrame( 0,
						i );
				MMediaSrc src = frame.getSource( 0 );
				if ( 4 == src.getSourceType( ) )
				{
					strNewTemplate = frame.getTemplate( );
					return strNewTemplate;
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		return strNewTemplate;
	}

	/**
	 * Renders a thumbnail of mSource at iTime into a width x height bitmap, while the display
	 * context keeps one requested side and stretches the other to the output aspect. Example:
	 * output 1280x720 with 200x200 requested gives lWidth 256000 against lHeight 144000, so the
	 * context is 355x200. A temporary RGB565 bitmap is used when destBmp is null or recycled;
	 * returns null on failure.
	 */
	public static Bitmap getClipThumbnail( Object mSource, int mSrcType,
			int width, int height, SurfaceHolder surfaceHolder, int iTime,
			MBitmap destBmp )
	{
		int iWidth;
		int iHeight;

		long lWidth = (long) RuntimeConfig.OUTPUT_RESOLUTION_WIDTH * height;
		long lHeight = (long) RuntimeConfig.OUTPUT_RESOLUTION_HEIGHT * width;

		/** keep one side unchanged, make the other one according to the output ratio */
		if ( lWidth < lHeight )
		{
			iWidth = width;
			iHeight = (int) ( lHeight / RuntimeConfig.OUTPUT_RESOLUTION_WIDTH );
		}
		else if ( lWidth > lHeight )
		{
			iWidth = (int) ( lWidth / RuntimeConfig.OUTPUT_RESOLUTION_HEIGHT );
			iHeight = height;
		}
		else
		{
			iWidth = width;
			iHeight = height;
		}

		MThumbnailSrcInfo mThumbnailSrcInfo = new MThumbnailSrcInfo( );
		mThumbnailSrcInfo.mSource = mSource;
		mThumbnailSrcInfo.mSrcType = mSrcType;
		mThumbnailSrcInfo.mResampleMode = 65538;

		mThumbnailSrcInfo.mIsWithEffect = false;

		mThumbnailSrcInfo.mDecoderProp = 2;
		mThumbnailSrcInfo.mIsKeyFrameMode = true;
		mThumbnailSrcInfo.mIsSkipBlackFrame = true;

		mThumbnailSrcInfo.mDisplayContext = MDisplayContext.newInstance( new MRect( 0,
				0,
				iWidth,
				iHeight ), surfaceHolder );

		// Only a bitmap created here is recycled afterwards; a caller's destBmp is left alive for
		// reuse.
		boolean bRecyleDestBmp = false;
		if ( null == destBmp || destBmp.isRecycled( ) )
		{
			mThumbnailSrcInfo.mBitmap = MBitmapFactory.createMBitmapBlank( width,
					height,
					MColorSpace.MPAF_RGB16_R5G6B5 );

			bRecyleDestBmp = true;
		}
		else
		{
			mThumbnailSrcInfo.mBitmap = destBmp;
		}

		Bitmap bitmap = null;
		try
		{
			MThumbnailMgr mThumbnailMgr = new MThumbnailMgr( );
			mThumbnailMgr.init( AppContext.GetInstance( ).GetVEEngine( ),
					mThumbnailSrcInfo );

			MBitmap tempBmp = mThumbnailMgr.getThumbnail( iTime );
			if ( null != tempBmp )
			{
				bitmap = MAndroidBitmapFactory.createBitmapFromMBitmap( tempBmp,
						false );
			}
			if ( bRecyleDestBmp && !mThumbnailSrcInfo.mBitmap.isRecycled( ) )
			{
				mThumbnailSrcInfo.mBitmap.recycle( );
			}
			mThumbnailMgr.unInit( );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
		catch ( OutOfMemoryError e2 )
		{
			// create bitmap occurs OOM.
			e2.printStackTrace( );
		}
		return bitmap;
	}

	/**
	 * Reads property 8193 into the user-data byte buffer, with re[0] receiving the byte count, and
	 * parses texts, colors, template and sizes from it. When no texts are stored, it fills them
	 * from the clip's text frames and writes the result back, so this getter can change the clip.
	 * Returns null only for a null clip.
	 */
	public static ClipUserDate getClipUserData( MClip clip )
	{
		if ( null == clip )
		{
			return null;
		}

		ClipUserDate userData = new ClipUserDate( );

		int[] re = new int[1];
		re[0] = 0;

		clip.getProperty( 8193,
				userData.text,
				re );
		String strDate = null;
		if ( re[0] > 0 )
		{
			// Bytes are decoded with the default charset, matching getBytes() in setClipUserData.
			strDate = new String( userData.text, 0, re[0] );
		}

		userData.mTextList = userData.parseTextList( strDate );
		userData.mTextColorList = userData.parseTextColorList( strDate );
		userData.mTextTemplete = userData.parseTextTemplate( strDate );
		userData.mTextSizeList = userData.parseTextSizeList( strDate );

		if ( userData.getTextCount( ) < 1 )
		{
			initClipUserData( clip, userData );

			if ( userData.getTextCount( ) > 0 )
			{
				strDate = userData.getStringData( );
				setClipUserData( clip, strDate );
			}
		}

		return userData;
	}

	/**
	 * The output settings give a format string with one integer placeholder; indices from 1 are
	 * tried until a free name is found, and its parent folder is created before returning.
	 */
	public static String getDefaultRecordAudioFileName( )
	{

		ArcOutputSettings defaultOutputSetting = AppContext.GetInstance( )
				.GetOutputSettings( );
		String strDefaultFileName = defaultOutputSetting.getRecordAudioFileName( );
		int iIndex = 1;
		while ( true )
		{
			String strTempFileName = String.format( strDefaultFileName, iIndex );
			if ( false == IsFileExisted( strTempFileName ) )
			{
				File file = new File( strTempFileName );
				File parentFile = file.getParentFile( );
				if ( !parentFile.exists( ) )
				{
					parentFile.mkdirs( );
				}
				return strTempFileName;
			}
			iIndex++;
		}
	}

	/**
	 * Returns the template's own text for source index of the first text frame, which may differ
	 * from the text currently shown; any error, including an index without source info, returns
	 * null without a trace.
	 */
	public static String getDefaultText( MClip clip, int index )
	{
		if ( null == clip )
		{
			return null;
		}

		String strText = null;

		try
		{
			int videoFrameCount = clip.getVideoFrameCount( 0 );

			for ( int i = 0; i < videoFrameCount; i++ )
			{
				MScene frame = clip.getVideoFrame( 0,
						i );
				MMediaSrc src = frame.getSource( 0 );
				if ( 4 == src.getSourceType( ) )
				{
					strText = frame.getSourceInfo( index ).mTextInfo.mText;
					return strText;
				}
			}
		}
		catch ( Exception e )
		{
		}

		return strText;
	}

	/**
	 * Returns the part before the last '_', so "Model_123" gives "Model"; without '_' or with '_'
	 * at the end, the whole string comes back. This strips the suffix that getMyUserID adds.
	 */
	public static String getDeviceName( String strDevicetype )
	{
		if ( null == strDevicetype )
		{
			return null;
		}
		String strName = strDevicetype;

		int index = strDevicetype.lastIndexOf( '_' );
		if ( index < 0 || index >= strDevicetype.length( ) - 1 )
		{
			return strName;
		}

		try
		{
			strName = strDevicetype.substring( 0, index );
		}
		catch ( Exception e )
		{
		}

		return strName;
	}

	/**
	 * Parses the digits after the last '_', so "Model_123" gives 123; a missing suffix or
	 * non-numeric text gives 0.
	 */
	public static int getDeviceType( String strDevicetype )
	{
		if ( null == strDevicetype )
		{
			return 0;
		}
		int iType = 0;

		int index = strDevicetype.lastIndexOf( '_' );
		if ( index < 0 || index >= strDevicetype.length( ) - 1 )
		{
			return iType;
		}

		try
		{
			iType = Integer.parseInt( strDevicetype.substring( index + 1 ) );
		}
		catch ( Exception e )
		{
		}

		return iType;
	}

	/**
	 * Scales a dimension designed for the base height in VE_Base_Resolution_Height to the actual
	 * screen height: 64 px on a 1280 base with a 1920 screen gives 96. The product is taken in
	 * long so large values do not overflow.
	 */
	public static int getDimensRelativeHeight( Context context, int id )
	{
		Resources res = context.getResources( );

		int deviceDefaultHeight = (int) res.getDimension( getResId( context,
				"VE_Base_Resolution_Height",
				"dimen" ) );
		long realHeight = (long) res.getDimension( id );

		return (int) ( ( realHeight * AppContext.SCREEN_HEIGHT ) / deviceDefaultHeight );
	}

	/**
	 * Same scaling along the width, using VE_Base_Resolution_Width and AppContext.SCREEN_WIDTH.
	 */
	public static int getDimensRelativeWidth( Context context, int id )
	{
		Resources res = context.getResources( );

		int deviceDefaultWidth = (int) res.getDimension( getResId( context,
				"VE_Base_Resolution_Width",
				"dimen" ) );
		long realWidth = (long) res.getDimension( id );

		return (int) ( ( realWidth * AppContext.SCREEN_WIDTH ) / deviceDefaultWidth );
	}

	/**
	 * Width in pixels of the default display, or 0 for a null activity.
	 */
	public static int getDisPlayWidth( Activity activity )
	{
		if ( activity == null )
		{
			return 0;
		}
		return activity.getWindowManager( ).getDefaultDisplay( ).getWidth( );
	}

	/**
	 * Returns the element template's title in the app's current theme language, or null when the
	 * template cannot be read.
	 */
	public static String getElementTitle( String strElementName )
	{
		if ( strElementName == null )
		{
			return null;
		}
		String strFileName = null;
		MTemplateProcessor processor = new MTemplateProcessor( );
		int iCurServerLangID = AppContext.GetInstance( ).getThemeLangId( );
		try
		{
			processor.init( strElementName );
			strFileName = processor.getTitle( iCurServerLangID );
			processor.unInit( );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
		return strFileName;
	}

	/**
	 * Returns the last non-empty '/' segment: split drops trailing empty strings, so "/a/b/" gives
	 * "b", while "/" gives no segments and null.
	 */
	public static String getFileNameFromPath( String strPath )
	{
		if ( null == strPath )
		{
			return null;
		}
		String strFileName = null;
		String[] strNames = strPath.split( "/" );
		if ( strNames.length > 0 )
		{
			strFileName = strNames[strNames.length - 1];
		}

		return strFileName;
	}

	/**
	 * Size in bytes of a regular file; 0 for null, a missing path or a directory.
	 */
	public static long getFileSize( String strFileName )
	{
		long size = 0;
		if ( null == strFileName )
		{
			return size;
		}
		File file = new File( strFileName );
		if ( file.isFile( ) )
		{
			size = file.length( );
		}
		return size;
	}

	/**
	 * Names the file after the current local time as year, month, day, hour, minute and second and
	 * lets GetFreeFileName append an index from 000, so the name is the timestamp, "000" and
	 * strExt inside strDir when free.
	 */
	public static String getFreeMediaFileName( String strDir, String strExt )
	{
		String strFullName = null;
		Calendar btime = new GregorianCalendar( );
		btime.setTime( new Date( ) );

		String strDefaultName = String.format( "%d%02d%02d%02d%02d%02d",
				btime.get( Calendar.YEAR ),
				btime.get( Calendar.MONTH ) + 1,
				btime.get( Calendar.DAY_OF_MONTH ),
				btime.get( Calendar.HOUR_OF_DAY ),
				btime.get( Calendar.MINUTE ),
				btime.get( Calendar.SECOND ) );
		strFullName = UtilFunc.GetFreeFileName( strDir,
				strDefaultName,
				strExt,
				0 );
		return strFullName;
	}

	/**
	 * Gets the type of the file from its first two bytes
	 * 
	 * @param strFileFullName
	 * @return
	 */
	public static String getImageType( String strFileFullName )
	{
		// Reads the first two bytes, appends their unsigned decimal values as text and compares
		// the resulting number with a fixed table; an unmatched value returns "unknown type: "
		// with the digits. The joining works like this: bytes 0x0A and 0x14 give "10" + "20", the
		// number 1020. An empty or unopenable file returns a single space.
		String stype = " ";

		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream( strFileFullName );
			byte[] b = new byte[2];

			String type = "";
			if ( fis.read( b ) != -1 )
			{
				for ( int i = 0; i < b.length; i++ )
				{
					type += Integer.toString( b[i] & 0xFF );
				}

				stype = Integer.parseInt( type ) == 7790 ? "exe"
						: Integer.parseInt( type ) == 8297 ? "rar"
								: Integer.parseInt( type ) == 8075 ? "zip"
										: Integer.parseInt( type ) == 255216 ? "jpg"
												: Integer.parseInt( type ) == 7173 ? "gif"
														: Integer.parseInt( type ) == 6677 ? "bmp"
																: Integer.parseInt( type ) == 13780 ? "png"
																		: Integer.parseInt( type ) == 7784 ? "midi"
																				: "unknown type: "
																						+ type;
			}
			else
			{
				stype = " ";
			}
			fis.close( );
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace( );
		}
		catch ( IOException e )
		{
			e.printStackTrace( );
		}

		return stype;
	}

	/**
	 * Returns the bounding box of the listed face rectangles, truncated to int. The first MRectF
	 * is widened in place, so the caller's list changes; a null entry stops the union there, and
	 * an empty list or a null first entry gives null.
	 */
	public static MRect getImpFaceRegion( ArrayList<MRectF> frfaceList )
	{
		if ( frfaceList == null || frfaceList.size( ) == 0 )
		{
			return null;
		}
		MRectF fRc = frfaceList.get( 0 );
		if ( fRc == null )
		{
			return null;
		}
		for ( int i = 1; i < frfaceList.size( ); i++ )
		{
			MRectF fTmp = frfaceList.get( i );
			if ( fTmp == null )
			{
				break;
			}
			fRc.left = fTmp.left < fRc.left ? fTmp.left : fRc.left;
			fRc.right = fTmp.right > fRc.right ? fTmp.right : fRc.right;

			fRc.top = fTmp.top < fRc.top ? fTmp.top : fRc.top;
			fRc.bottom = fTmp.bottom > fRc.bottom ? fTmp.bottom : fRc.bottom;
		}

		MRect rc = new MRect( );
		rc.left = (int) fRc.left;
		rc.right = (int) fRc.right;
		rc.top = (int) fRc.top;
		rc.bottom = (int) fRc.bottom;

		return rc;
	}

	/**
	 * Counts newline characters plus one, so "" gives 1 and "a\nb" gives 2; null gives 0.
	 */
	public static int getLineCount( String str )
	{
		int iCount = 0;
		if ( null == str )
		{
			return iCount;
		}
		int iLineCount = 1;
		for ( iCount = 0; iCount < str.length( ); iCount++ )
		{
			if ( str.charAt( iCount ) == '\n' )
			{
				iLineCount++;
			}
		}

		return iLineCount;
	}

	/**
	 * Logs the process's total PSS in kilobytes at error level, whatever the debug setting.
	 */
	public static void getMemoryState( )
	{
		Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo( );
		Debug.getMemoryInfo( memoryInfo );
		long memory = 0;
		memory = memoryInfo.getTotalPss( );
		Log.e( "test", "memoryInfo.getTotalPss() =" + memory );
	}

	/**
	 * Returns the source of the first non-null audio frame on track 1 of the data clip, or null
	 * when the track is empty.
	 */
	public static String getMusicSource( MStoryboardSession session )
	{

		if ( null == session )
		{
			return null;
		}

		String strSource = null;

		MClip clip = session.getDataClip( );
		if ( null == clip )
		{
			return strSource;
		}

		try
		{
			int audioFrameCount = clip
					.getAudioFrameCount( 1 );
			for ( int i = 0; i < audioFrameCount; i++ )
			{
				MAudioFrame frame = clip.getAudioFrame( 1,
						i );
				if ( null != frame )
				{
					strSource = frame.getSource( );
					return strSource;
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		return strSource;
	}

	/**
	 * Builds an id of the form MODEL_xyz. With a device id longer than three characters the suffix
	 * is its last three characters; otherwise it is the hash of a UUID made from the ANDROID_ID,
	 * device id and SIM serial hashes, taken modulo 1000, which can be negative. Without a
	 * telephony service the model alone is returned.
	 */
	public static String getMyUserID( Activity activity )
	{
		if ( activity == null )
		{
			return null;
		}
		final TelephonyManager tm = (TelephonyManager) activity.getBaseContext( )
				.getSystemService( Context.TELEPHONY_SERVICE );
		if ( tm == null )
		{
			return Build.MODEL;
		}

		final String tmDevice, tmSerial, androidId;
		// "" + value turns a null into the text "null", so the hashes below never see null.
		tmDevice = "" + tm.getDeviceId( );
		tmSerial = "" + tm.getSimSerialNumber( );
		androidId = "" + Settings.Secure.getString( activity.getContentResolver( ),
				Settings.Secure.ANDROID_ID );
		// The most significant half is the ANDROID_ID hash; the least significant half puts the
		// device id hash in the upper 32 bits, ORed with the sign-extended SIM serial hash.
		UUID deviceUuid = new UUID( androidId.hashCode( ),
				( (long) tmDevice.hashCode( ) << 32 ) | tmSerial.hashCode( ) );
		String strDeviceId = deviceUuid.toString( );

		if ( tm.getDeviceId( ) != null && tm.getDeviceId( ).length( ) > 3 )
		{
			return Build.MODEL + "_"
					+ tmDevice.substring( tmDevice.length( ) - 3 );
		}
		else
		{
			return strDeviceId != null ? Build.MODEL + "_"
					+ ( strDeviceId.hashCode( ) % 1000 ) : Build.MODEL;
		}
	}

	/**
	 * Returns the text between the last '/' and the last '.', so "/a/b/clip.mp4" gives "clip".
	 * When there is no dot, or the dot lies before the slash as in "/a.b/c", substring throws and
	 * null is returned.
	 */
	public static String getNameOfFile( String strPath )
	{
		String strFileName = null;

		if ( TextUtils.isEmpty( strPath ) )
		{
			return null;
		}

		int iSeparatorIndex = strPath.lastIndexOf( '/' );
		int iDotIndex = strPath.lastIndexOf( '.' );

		try
		{
			strFileName = strPath.substring( iSeparatorIndex + 1, iDotIndex );
		}
		catch ( IndexOutOfBoundsException ioobexception )
		{
			ioobexception.printStackTrace( );
		}

		return strFileName;
	}

	/**
	 * The system's navigation_bar_height in pixels when checkDeviceHasNavigationBar reports a bar,
	 * else 0.
	 */
	public static int getNavigationBarHeight( Context context )
	{
		Resources rs = context.getResources( );
		int id = rs.getIdentifier( "navigation_bar_height", "dimen", "android" );
		int result = 0;
		if ( id > 0 )
		{
			if ( checkDeviceHasNavigationBar( context ) )
			{
				result = rs.getDimensionPixelSize( id );
			}
		}
		return result;
	}

	/**
	 * Returns 1 when Wi-Fi is connected, 0 when only mobile data is connected and -1 otherwise;
	 * Wi-Fi is checked first, so with both connected the result is 1.
	 */
	public static int getNetworkType( Context context )
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
		if ( networkInfo != null )
		{
			NetworkInfo.State state = networkInfo.getState( );
			if ( NetworkInfo.State.CONNECTED.equals( state ) )
			{
				return 1;
			}
		}
		networkInfo = connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
		if ( networkInfo != null )
		{
			NetworkInfo.State state = networkInfo.getState( );
			if ( NetworkInfo.State.CONNECTED.equals( state ) )
			{
				return 0;
			}
		}
		return -1;
	}

	/**
	 * Downloads an XML document from strURL and reads the first package_info element's
	 * package_name and version_code text. Returns null for a malformed URL or when no package_info
	 * element exists; missing child tags leave those fields null, and an error after the element
	 * was found returns the partly filled object.
	 */
	public static ArcPackageInfo getPackageInfo( String strURL )
	{
		ArcPackageInfo packInfo = null;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance( );
		try
		{
			factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
		}
		catch ( Exception e )
		{
			// the parser does not support this feature
		}
		InputStream inputStream = null;
		Document doc = null;
		NodeList nodeList = null;
		NodeList item = null;
		Element elm = null;
		Element item_elm;

		URL u = null;

		try
		{
			u = new URL( strURL );
		}
		catch ( MalformedURLException e )
		{
			e.printStackTrace( );
			return null;
		}

		if ( u == null )
		{
			return null;
		}

		try
		{
			HttpURLConnection conn = (HttpURLConnection) u.openConnection( );
			if ( conn != null )
			{
				conn.setDoInput( true );
				conn.connect( );

				inputStream = conn.getInputStream( );
				doc = factory.newDocumentBuilder( ).parse( inputStream );

				if ( doc != null )
				{
					nodeList = doc.getElementsByTagName( "package_info" );
					if ( nodeList != null && nodeList.getLength( ) > 0 )
					{
						elm = (Element) nodeList.item( 0 );

						if ( elm != null )
						{
							packInfo = new ArcPackageInfo( );
							item = elm.getElementsByTagName( "package_name" );
							if ( item != null && item.getLength( ) != 0 )
							{
								item_elm = (Element) item.item( 0 );
								if ( item_elm != null )
								{
									packInfo.mPackageName = item_elm.getFirstChild( ).getNodeValue( );
								}
							}
							item = elm.getElementsByTagName( "version_code" );
							if ( item != null && item.getLength( ) > 0 )
							{
								item_elm = (Element) item.item( 0 );
								if ( item_elm != null )
								{
									packInfo.mVersionCode = item_elm.getFirstChild( ).getNodeValue( );
								}
							}
						}
					}
				}
				// Reached only when parsing did not throw; the stream and connection are closed
				// here.
				inputStream.close( );
				conn.disconnect( );
			}
		}
		catch ( Exception ex )
		{
			ex.printStackTrace( );
		}

		return packInfo;
	}

	/**
	 * Grows the face rectangle to a 16:9 box, limits it to the video size, then either enlarges it
	 * toward the nearer frame edges or shifts it inside the frame, and returns it in units where
	 * 10000 spans each axis.
	 */
	public static MRect getPortationFaceRegion( MRect rcFaceRegion,
			int iVideoWidth, int iVideoHeight )
	{
		/// If there is no face in the face picture, just return null.
		if ( rcFaceRegion == null || iVideoWidth <= 0 || iVideoHeight <= 0 )
		{
			return null;
		}
		/// Crop the face region, use the portation 16:9.
		Rect rcFace = new Rect( );
		rcFace.left = rcFaceRegion.left;
		rcFace.right = rcFaceRegion.right;
		rcFace.top = rcFaceRegion.top;
		rcFace.bottom = rcFaceRegion.bottom;

		int iFacePortationWidth = rcFace.width( );
		int iFacePortationHeight = rcFace.height( );

		// Compares width / height with 16 / 9 by cross-multiplying: a 100x100 face gives 900
		// against 1600, so the width becomes 1600 / 9 = 177 at height 100.
		int iScaledWidth = iFacePortationWidth * 9;
		int iScaledHeight = iFacePortationHeight * 16;
		if ( iScaledWidth > iScaledHeight )
		{
			iFacePortationHeight = iScaledWidth / 16;
		}
		else if ( iScaledWidth < iScaledHeight )
		{
			iFacePortationWidth = iScaledHeight / 9;
		}

		// A box wider than the video is cut to the video width with 9/16 of it as height; the next
		// check does the same for height.
		if ( iFacePortationWidth > iVideoWidth )
		{
			iFacePortationHeight = iVideoWidth * 9 / 16;
			iFacePortationWidth = iVideoWidth;
		}
		if ( iFacePortationHeight > iVideoHeight )
		{
			iFacePortationWidth = iVideoHeight * 16 / 9;
			iFacePortationHeight = iVideoHeight;
		}
		// inset with negative amounts grows the rectangle around its center; for the 177-wide box
		// the left and right edges each move out by 38.
		rcFace.inset( ( rcFace.width( ) - iFacePortationWidth ) / 2,
				( rcFace.height( ) - iFacePortationHeight ) / 2 );
		Rect rcArea = new Rect( 0, 0, iVideoWidth, iVideoHeight );

		if ( rcArea.contains( rcFace ) )
		{
			// Inside the frame, each axis grows by twice the gap to the edge on the side where the
			// box's center lies, so the box reaches that edge while staying centered; the longer
			// side is then cut back to 16:9.
			if ( rcFace.exactCenterX( ) < rcArea.exactCenterX( ) )
			{
				iFacePortationWidth += rcFace.left * 2;
			}
			else
			{
				iFacePortationWidth += ( iVideoWidth - rcFace.right ) * 2;
			}

			if ( rcFace.exactCenterY( ) < rcArea.exactCenterY( ) )
			{
				iFacePortationHeight += rcFace.top * 2;
			}
			else
			{
				iFacePortationHeight += ( iVideoHeight - rcFace.bottom ) * 2;
			}

			iScaledWidth = iFacePortationWidth * 9;
			iScaledHeight = iFacePortationHeight * 16;
			if ( iScaledWidth < iScaledHeight )
			{
				iFacePortationHeight = iScaledWidth / 16;
			}
			else if ( iScaledWidth > iScaledHeight )
			{
				iFacePortationWidth = iScaledHeight / 9;
			}
			rcFace.inset( ( rcFace.width( ) - iFacePortationWidth ) / 2,
					( rcFace.height( ) - iFacePortationHeight ) / 2 );
		}
		else
		{

			// A box that overhangs the frame is shifted, not resized, until its edges are inside.
			if ( rcFace.left < 0 )
			{
				rcFace.offset( -rcFace.left, 0 );
			}

			if ( rcFace.right > iVideoWidth )
			{
				rcFace.offset( iVideoWidth - rcFace.right, 0 );
			}

			if ( rcFace.top < 0 )
			{
				rcFace.offset( 0, -rcFace.top );
			}

			if ( rcFace.bottom > iVideoHeight )
			{
				rcFace.offset( 0, iVideoHeight - rcFace.bottom );
			}
		}
		// Edges are scaled so the frame spans 0..10000; a left edge of 480 in a 1920-wide video
		// becomes 2500.
		MRect rcPortationFaceRegion = new MRect( );
		// Set the value to the face region.
		rcPortationFaceRegion.left = rcFace.left * 10000 / iVideoWidth;

		rcPortationFaceRegion.right = rcFace.right * 10000 / iVideoWidth;

		rcPortationFaceRegion.top = rcFace.top * 10000 / iVideoHeight;

		rcPortationFaceRegion.bottom = rcFace.bottom * 10000 / iVideoHeight;

		Log( LOG_TAG,
				"Portation face region: width = "
						+ iFacePortationWidth
						+ "; height = "
						+ iFacePortationHeight
						+ "; portation = "
						+ ( iFacePortationHeight != 0 ? ( (float) iFacePortationWidth / iFacePortationHeight )
								: "" ) );
		return rcPortationFaceRegion;
	}

	/**
	 * Picks the platform library file by SDK level: below 16 the -15 build, 16 to 18 the -16
	 * build, 19 the -19 build except releases 4.4.3 and 4.4.4, which use -20, 20 the -20 build,
	 * and 21 or above the -21 build.
	 */
	public static String getEvmeTiaPlatformSOName( )
	{
		String strSOName = null;
		if ( Constants.ANDROID_SDK_LEVEL < 16 )
		{//version below 4.1
			strSOName = "libpowermobiaplatform-15.so";
		}
		else if ( Constants.ANDROID_SDK_LEVEL >= 16
				&& Constants.ANDROID_SDK_LEVEL < 19 )
		{//version 4.1, 4.2, 4.3
			strSOName = "libpowermobiaplatform-16.so";
		}
		else if ( Constants.ANDROID_SDK_LEVEL == 19 )
		{//version 4.4
			if ( Build.VERSION.RELEASE.equals( "4.4.3" )
					|| Build.VERSION.RELEASE.equals( "4.4.4" ) )
			{//version 4.4.3, 4.4.4
				strSOName = "libpowermobiaplatform-20.so";
			}
			else
			{
				strSOName = "libpowermobiaplatform-19.so";
			}
		}
		else if ( Constants.ANDROID_SDK_LEVEL > 19
				&& Constants.ANDROID_SDK_LEVEL < 21 )
		{//version 4.4W
			strSOName = "libpowermobiaplatform-20.so";
		}
		else if ( Constants.ANDROID_SDK_LEVEL == 21 )
		{//version 5.0;
			strSOName = "libpowermobiaplatform-21.so";
		}
		else if ( Constants.ANDROID_SDK_LEVEL > 21 )
		{//Version above 5.0;
			strSOName = "libpowermobiaplatform-21.so";
		}
		return strSOName;
	}

	public static float getRadianFromAngle( float fAngle )
	{

		// Radians from degrees; 180 gives pi.
		float fRadian = (float) ( fAngle * Math.PI / 180 );
		return fRadian;
	}

	/**
	 * Maps a cover-inclusive index to a regular clip: with a cover, index 0 is the cover and
	 * yields null here, and indices past the last clip give null too. Unlike getUnRealClip it
	 * never returns the cover or back cover.
	 */
	public static MClip getRealClip( MStoryboardSession session, int index )
	{
		if ( null == session )
		{
			return null;
		}

		if ( hasCover( session ) )
		{
			index--;
		}
		MClip clip = null;
		if ( index >= 0 && index < session.getClipCount( ) )
		{
			clip = session.getClip( index );
		}
		return clip;
	}

	/**
	 * Counts the session's clips without cover or back cover.
	 */
	public static int getRealClipCount( MStoryboardSession session )
	{
		int iRet = 0;

		if ( null == session )
		{
			return iRet;
		}
		return session.getClipCount( );
	}

	/**
	 * Resource id by name and type in the app's own package, or 0 when it does not exist.
	 */
	public static int getResId( Context context, String variableName,
			String resourcesName )
	{

		return context.getResources( ).getIdentifier( variableName,
				resourcesName,
				context.getPackageName( ) );
	}

	/**
	 * Rotates sPt about centerPt by fAngle degrees using the matrix entries directly and rounding
	 * to whole pixels; (10,0) about (0,0) by 90 gives (0,10). A zero angle returns sPt itself, not
	 * a copy.
	 */
	public static Point getRotatePoint( Point sPt, Point centerPt,
			float fAngle )
	{
		if ( 0.0F == fAngle )
		{
			return sPt;
		}
		Point dPt = new Point( sPt.x, sPt.y );
		Matrix mat = new Matrix( );
		mat.setRotate( fAngle, (float) centerPt.x, (float) centerPt.y );
		float[] matrixValue = new float[9];
		mat.getValues( matrixValue );
		dPt.x = Math.round( matrixValue[Matrix.MSCALE_X] * sPt.x
				+ matrixValue[Matrix.MSKEW_X] * sPt.y + matrixValue[Matrix.MTRANS_X] );
		dPt.y = Math.round( matrixValue[Matrix.MSKEW_Y] * sPt.x
				+ matrixValue[Matrix.MSCALE_Y] * sPt.y + matrixValue[Matrix.MTRANS_Y] );
		return dPt;
	}

	/**
	 * Returns the axis-aligned bounds of rect rotated by fAngle degrees about its center. Example:
	 * 0,0,100,50 by 90 has center 50,25 and bounds of about 25..75 horizontally and -25..75
	 * vertically, so 50 wide and 100 tall. A zero angle copies the rect.
	 */
	public static MRect getRotatedRect( MRect rect, float fAngle )
	{
		MRect newRect = new MRect( );
		if ( 0 == fAngle )
		{
			newRect.left = rect.left;
			newRect.right = rect.right;
			newRect.top = rect.top;
			newRect.bottom = rect.bottom;
		}
		else
		{
			float fRadian = getRadianFromAngle( fAngle );
			/** Center point */
			float flCenterX = ( rect.left + rect.right ) / 2;
			float flCenterY = ( rect.top + rect.bottom ) / 2;
			float fSin = (float) Math.sin( (double) fRadian );
			float fCos = (float) Math.cos( (double) fRadian );
			Point leftTop = new Point( 0, 0 );
			Point rightTop = new Point( 0, 0 );
			Point leftBottom = new Point( 0, 0 );
			Point rightBottom = new Point( 0, 0 );
			// Each corner uses the rotation about the center, x' = cos*dx - sin*dy + cx and y' =
			// sin*dx + cos*dy + cy, with 0.5 added before the int cast.
			leftTop.x = (int) ( fCos
					* ( (float) rect.left - flCenterX )
					- fSin
					* ( (float) rect.top - flCenterY ) + flCenterX + 0.5F );
			leftTop.y = (int) ( fSin
					* ( (float) rect.left - flCenterX )
					+ fCos
					* ( (float) rect.top - flCenterY ) + flCenterY + 0.5F );
			rightTop.x = (int) ( fCos
					* ( (float) rect.right - flCenterX )
					- fSin
					* ( (float) rect.top - flCenterY ) + flCenterX + 0.5F );
			rightTop.y = (int) ( fSin
					* ( (float) rect.right - flCenterX )
					+ fCos
					* ( (float) rect.top - flCenterY ) + flCenterY + 0.5F );
			rightBottom.x = (int) ( fCos
					* ( (float) rect.right - flCenterX )
					- fSin
					* ( (float) rect.bottom - flCenterY ) + flCenterX + 0.5F );
			rightBottom.y = (int) ( fSin
					* ( (float) rect.right - flCenterX )
					+ fCos
					* ( (float) rect.bottom - flCenterY ) + flCenterY + 0.5F );

			leftBottom.x = (int) ( fCos
					* ( (float) rect.left - flCenterX )
					- fSin
					* ( (float) rect.bottom - flCenterY ) + flCenterX + 0.5F );
			leftBottom.y = (int) ( fSin
					* ( (float) rect.left - flCenterX )
					+ fCos
					* ( (float) rect.bottom - flCenterY ) + flCenterY + 0.5F );
			newRect.left = MIN4( leftTop.x, rightTop.x, rightBottom.x, leftBottom.x );
			newRect.right = MAX4( leftTop.x,
					rightTop.x,
					rightBottom.x,
					leftBottom.x );
			newRect.top = MIN4( leftTop.y, rightTop.y, rightBottom.y, leftBottom.y );
			newRect.bottom = MAX4( leftTop.y,
					rightTop.y,
					rightBottom.y,
					leftBottom.y );

		}
		return newRect;
	}

	public static int getSDKVersion( )
	{
		// Parses the string field Build.VERSION.SDK into the API level.
		return Integer.parseInt( android.os.Build.VERSION.SDK );
	}

	/**
	 * Combines the configuration orientation with the display rotation: portrait at rotation 0 or
	 * 270 gives 1, otherwise 9; landscape at rotation 0 or 90 gives 0, otherwise 8; any other
	 * configuration gives -1. These numbers equal the platform's ActivityInfo constants for
	 * portrait, reverse portrait, landscape, reverse landscape and unspecified.
	 */
	public static int getScreenOrientation( Activity activity )
	{
		int iOrentation = 1;
		int rotation = activity.getWindowManager( )
				.getDefaultDisplay( )
				.getRotation( );
		int configScreenOrentation = activity.getResources( )
				.getConfiguration( ).orientation;

		if ( configScreenOrentation == Configuration.ORIENTATION_PORTRAIT )
		{
			if ( rotation == Surface.ROTATION_0
					|| rotation == Surface.ROTATION_270 )
			{
				iOrentation = 1;
			}
			else
			{
				iOrentation = 9;
			}
		}
		else if ( configScreenOrentation == Configuration.ORIENTATION_LANDSCAPE )
		{
			if ( rotation == Surface.ROTATION_0
					|| rotation == Surface.ROTATION_90 )
			{
				iOrentation = 0;
			}
			else
			{
				iOrentation = 8;
			}
		}
		else
		{
			iOrentation = -1;
		}
		return iOrentation;
	}

	/**
	 * Start position of the first video frame on track 0 whose first source has type 4, or 0 when
	 * there is none, the same value a frame at the very start gives. Engine exceptions are not
	 * caught here.
	 */
	public static int getTextFrameStartPos( MClip clip )
	{
		if ( null == clip )
		{
			return 0;
		}
		int startPos = 0;

		int videoFrameCount = clip.getVideoFrameCount( 0 );
		for ( int i = 0; i < videoFrameCount; i++ )
		{
			MScene frame = clip.getVideoFrame( 0,
					i );
			MMediaSrc src = frame.getSource( 0 );
			if ( 4 == src.getSourceType( ) )
			{
				startPos = clip.getVideoFrameStartPos( frame );
				return startPos;
			}
		}

		return startPos;
	}

	/**
	 * Parses the base name between the last '/' and the last '.' as hexadecimal, so "/t/1A.dat"
	 * gives 26; 0 when there is no dot after the last slash or the path is empty. A non-hex name
	 * throws NumberFormatException to the caller.
	 */
	public static long getThemeID( String strFullThemePath )
	{
		if ( null == strFullThemePath || strFullThemePath.isEmpty( ) )
		{
			return 0;
		}
		long iRealID = 0;

		int iOffset1 = strFullThemePath.lastIndexOf( "/" );
		int iOffset2 = strFullThemePath.lastIndexOf( "." );
		if ( iOffset1 < iOffset2 && iOffset1 >= 0 )
		{
			String strID = null;
			strID = strFullThemePath.substring( iOffset1 + 1, iOffset2 );
			iRealID = Long.valueOf( strID, 16 );
			Log( LOG_TAG, strID + " id = " + iRealID );
		}

		return iRealID;
	}

	/**
	 * Title of the theme template in language iLangID, or null when the path is empty or the
	 * template cannot be read.
	 */
	public static String getThemeTitle( String strThemeFullPath, int iLangID )
	{
		if ( strThemeFullPath == null || strThemeFullPath.isEmpty( ) )
		{
			return null;
		}

		String strTitle = null;
		MTemplateProcessor processor = new MTemplateProcessor( );
		try
		{
			processor.init( strThemeFullPath );
			strTitle = processor.getTitle( iLangID );
			processor.unInit( );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
		return strTitle;
	}

	/**
	 * Maps a cover-inclusive index: with a cover, 0 is the cover and the rest shift down by one;
	 * any index at or past the clip count returns the back cover, or null without one. Example
	 * with cover, three clips and back cover: 0 is the cover, 1 to 3 the clips, 4 the back cover.
	 */
	public static MClip getUnRealClip( MStoryboardSession session, int index )
	{
		if ( null == session )
		{
			return null;
		}

		MClip clip = null;

		if ( hasCover( session ) )
		{
			index--;
			if ( index < 0 )
			{
				clip = session.getCover( );
				return clip;
			}
		}

		if ( index >= session.getClipCount( ) )
		{
			if ( hasBackCover( session ) )
			{
				clip = session.getBackCover( );
			}
		}
		else
		{
			clip = session.getClip( index );
		}

		return clip;
	}

	/**
	 * Clip count plus one for each of cover and back cover that exists; this is the index range
	 * getUnRealClip accepts.
	 */
	public static int getUnRealClipCount( MStoryboardSession session )
	{
		int iRet = 0;
		if ( null == session )
		{
			return iRet;
		}

		if ( hasCover( session ) )
		{
			iRet++;
		}

		if ( hasBackCover( session ) )
		{
			iRet++;
		}

		iRet += session.getClipCount( );

		return iRet;
	}

	/**
	 * Column 0 holds the row id and column 7 the constant content URI from VIDEO_EXTERNAL_COLUMNS;
	 * appending the id gives the item URI.
	 */
	private static Uri getUriFromCursor( Cursor cursor )
	{
		long id = cursor.getLong( ID_COLUMN_INDEX );
		String strManageUri = cursor.getString( URI_COLUMN_INDEX );

		Uri uri = ContentUris.withAppendedId( Uri.parse( strManageUri ), id );

		return uri;
	}

	/**
	 * The shorter of the engine's video and audio durations, so a file whose audio duration is 0
	 * gives 0; a null path or missing info also gives 0.
	 */
	public static long getVideoAudioMinDuration( String path )
	{
		long duration = 0;
		if ( path != null )
		{
			MFileInfo fi = MUtils.getFileInfo( AppContext.GetInstance( )
					.GetVEEngine( ),
					path );
			if ( fi != null )
			{
				duration = fi.mVideoDuration > fi.mAudioDuration ? fi.mAudioDuration
						: fi.mVideoDuration;
			}
		}
		return duration;
	}

	/**
	 * The engine's video duration for path, or 0 when the path is null or no info is available.
	 */
	public static long getVideoDuration( String path )
	{
		long duration = 0;
		if ( path != null )
		{
			MFileInfo fi = MUtils.getFileInfo( AppContext.GetInstance( )
					.GetVEEngine( ),
					path );
			if ( fi != null )
			{
				duration = fi.mVideoDuration;
			}
		}
		return duration;
	}

	/**
	 * Renders a key-frame thumbnail into a fresh 32-bit bitmap whose sides are cut down to
	 * multiples of four, so 202x150 becomes 200x148. The frame is taken at 10 seconds when the
	 * video is longer than 10 seconds or its info is missing, else at 0. The temporary bitmap is
	 * recycled after the attempt whether it succeeded or not.
	 */
	public static Bitmap getVideoFileThumbnail( String mSource, int width,
			int height )
	{
		int iWidth;
		int iHeight;
		iWidth = width - width % 4;
		iHeight = height - height % 4;

		MThumbnailSrcInfo mThumbnailSrcInfo = new MThumbnailSrcInfo( );
		mThumbnailSrcInfo.mSource = mSource;
		mThumbnailSrcInfo.mSrcType = 5;
		mThumbnailSrcInfo.mResampleMode = 65538;

		mThumbnailSrcInfo.mIsWithEffect = false;

		mThumbnailSrcInfo.mDecoderProp = 2;
		mThumbnailSrcInfo.mIsKeyFrameMode = true;
		mThumbnailSrcInfo.mIsSkipBlackFrame = true;

		Bitmap bitmap = null;
		MBitmap newDestBmp = MBitmapFactory.createMBitmapBlank( iWidth,
				iHeight,
				MColorSpace.MPAF_RGB32_B8G8R8A8 );
		mThumbnailSrcInfo.mBitmap = newDestBmp;
		int iTime = 0;

		MFileInfo fileInfo = MUtils.getFileInfo( AppContext.GetInstance( )
				.GetVEEngine( ),
				mSource );
		if ( null == fileInfo || fileInfo.mVideoDuration > 10 * 1000 )
		{
			iTime = 10 * 1000;
		}

		try
		{
			MThumbnailMgr mThumbnailMgr = new MThumbnailMgr( );
			mThumbnailMgr.init( AppContext.GetInstance( ).GetVEEngine( ),
					mThumbnailSrcInfo );
			MBitmap tempBmp = null;
			tempBmp = mThumbnailMgr.getThumbnail( iTime );
			if ( null != tempBmp )
			{
				bitmap = MAndroidBitmapFactory.createBitmapFromMBitmap( tempBmp,
						false );
			}

			mThumbnailMgr.unInit( );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
		catch ( OutOfMemoryError e2 )
		{
			// create bitmap occurs OOM.
			e2.printStackTrace( );
		}
		if ( null != newDestBmp && !newDestBmp.isRecycled( ) )
		{
			newDestBmp.recycle( );
		}

		return bitmap;

	}

	/**
	 * Same as the sized overload but renders into the caller's bitmap, which is not recycled, and
	 * turns off key-frame mode and black-frame skipping, so the frame at the chosen time is used
	 * as is.
	 */
	public static Bitmap getVideoFileThumbnail( String mSource, MBitmap destBmb )
	{
		MThumbnailSrcInfo mThumbnailSrcInfo = new MThumbnailSrcInfo( );
		mThumbnailSrcInfo.mSource = mSource;
		mThumbnailSrcInfo.mSrcType = 5;
		mThumbnailSrcInfo.mResampleMode = 65538;

		mThumbnailSrcInfo.mIsWithEffect = false;

		mThumbnailSrcInfo.mDecoderProp = 2;
		mThumbnailSrcInfo.mIsKeyFrameMode = false;
		mThumbnailSrcInfo.mIsSkipBlackFrame = false;
		mThumbnailSrcInfo.mBitmap = destBmb;

		Bitmap bitmap = null;
		int iTime = 0;

		MFileInfo fileInfo = MUtils.getFileInfo( AppContext.GetInstance( )
				.GetVEEngine( ),
				mSource );
		if ( null == fileInfo || fileInfo.mVideoDuration > 10 * 1000 )
		{
			iTime = 10 * 1000;
		}

		try
		{
			MThumbnailMgr mThumbnailMgr = new MThumbnailMgr( );
			mThumbnailMgr.init( AppContext.GetInstance( ).GetVEEngine( ),
					mThumbnailSrcInfo );
			MBitmap tempBmp = null;
			Bitmap tempBitmap = null;
			tempBmp = mThumbnailMgr.getThumbnail( iTime );
			if ( null != tempBmp )
			{
				tempBitmap = MAndroidBitmapFactory.createBitmapFromMBitmap( tempBmp,
						false );
			}

			bitmap = tempBitmap;

			mThumbnailMgr.unInit( );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
		catch ( OutOfMemoryError e2 )
		{
			// createBitmapFromMBitmap occurs OOM
			e2.printStackTrace( );
		}

		return bitmap;
	}

	public static boolean hasBackCover( MStoryboardSession session )
	{
		if ( null == session )
		{
			return false;
		}
		MClip clip = session.getBackCover( );
		if ( null == clip )
		{
			return false;
		}
		return true;
	}

	public static boolean hasCover( MStoryboardSession session )
	{
		if ( null == session )
		{
			return false;
		}
		MClip clip = session.getCover( );
		if ( null == clip )
		{
			return false;
		}
		return true;
	}

	/**
	 * True when the main scene has at least one source; engine exceptions are not caught.
	 */
	public static boolean haveMediaInClip( MClip clip )
	{
		boolean bRet = false;
		if ( null == clip )
		{
			return bRet;
		}

		MScene mScene = clip.getMainScene( );
		if ( null != mScene && mScene.getSourceCount( ) > 0 )
		{
			bRet = true;
		}

		return bRet;
	}

	/**
	 * Adds the text and color of each source of every text frame on track 0 to clipuserDate, keyed
	 * by source index, and records each such frame's template path. Sources with no data are
	 * skipped, and any failure is printed and ends the scan.
	 */
	public static void initClipUserData( MClip clip, ClipUserDate clipuserDate )
	{
		if ( null == clip || null == clipuserDate )
		{
			return;
		}

		try
		{

			int videoFrameCount = clip.getVideoFrameCount( 0 );

			for ( int i = 0; i < videoFrameCount; i++ )
			{
				MScene frame = clip.getVideoFrame( 0,
						i );
				MMediaSrc src = frame.getSource( 0 );
				if ( null != src )
				{
					if ( 4 == src.getSourceType( ) )
					{
						int sourceCount = frame.getSourceCount( );
						for ( int j = 0; j < sourceCount; j++ )
						{
							MMediaSrc srcInfo = frame.getSource( j );

							MMediaSourceData sourceData = srcInfo.getSource( );
							if ( null != sourceData )
							{
								MTextInfo tInfo = (MTextInfo) sourceData.mSource;
								clipuserDate.addText( j, tInfo.mText );
								clipuserDate.addTextColor( j, tInfo.mColor );
							}
						}

						clipuserDate.addTextTemplate( frame.getTemplate( ) );
					}
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
	}

	/**
	 * index is cover-inclusive; with a cover it is reduced by one and clamped at 0, so inserting
	 * at or before the cover puts the clip first among the regular clips.
	 */
	public static boolean insertClip( MStoryboardSession session, MClip clip,
			int index, boolean mIsNeedBlend )
	{
		if ( null == session )
		{
			return false;
		}

		boolean bRet = false;

		if ( hasCover( session ) )
		{
			index--;
			if ( index < 0 )
			{
				index = 0;
			}
		}

		try
		{
			session.insertClip( clip, index, mIsNeedBlend );
			bRet = true;
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		return bRet;
	}

	/**
	 * Adds a MediaStore video row for an existing file: title, display name, path, size,
	 * modification time in seconds and a MIME type from the extension, falling back to video/mp4.
	 * With mFileInfo, the duration and a "WxH" resolution are added too. Returns the new row's
	 * URI, or null when the name has no dot or the path is not a regular file.
	 */
	public static Uri insertFileToDataBase( Context context,
			String strFileFullName, MFileInfo mFileInfo )
	{

		if ( null == strFileFullName || strFileFullName.lastIndexOf( "." ) < 0 )
		{
			return null;
		}

		File file = new File( strFileFullName );
		if ( null != file && file.isFile( ) )
		{
			Uri filePathUri = null;
			String name = file.getName( );
			final int lastDot = name.lastIndexOf( "." );
			if ( lastDot >= 0 )
			{
				String title = name.substring( 0, lastDot );
				ContentValues vs = null;
				if ( null == mFileInfo )
				{
					// Initial capacity only: six values without file info, eight with duration and
					// resolution.
					vs = new ContentValues( 6 );
				}
				else
				{
					vs = new ContentValues( 8 );
				}
				vs.put( MediaStore.Video.VideoColumns.TITLE, title );
				vs.put( MediaStore.Video.VideoColumns.DISPLAY_NAME,
						file.getName( ) );
				vs.put( MediaStore.Video.VideoColumns.DATA, file.getPath( ) );
				vs.put( MediaStore.Video.VideoColumns.DATE_MODIFIED,
						System.currentTimeMillis( ) / 1000 );
				vs.put( MediaStore.Video.VideoColumns.SIZE, file.length( ) );
				String strMimeType = GetMimeTypeByMediaFileName( strFileFullName );
				if ( strMimeType == null )
				{
					strMimeType = String.format( "video/mp4" );
				}
				vs.put( MediaStore.Video.VideoColumns.MIME_TYPE, strMimeType );

				if ( null != mFileInfo )
				{
					int iDuration = mFileInfo.mVideoDuration;
					String strResolutionWidth = "" + mFileInfo.mFrameWidth;
					String strResolutionHeight = "" + mFileInfo.mFrameHeight;

					String strResolution = strResolutionWidth + "x"
							+ strResolutionHeight;

					vs.put( MediaStore.Video.VideoColumns.DURATION, iDuration );
					vs.put( MediaStore.Video.VideoColumns.RESOLUTION,
							strResolution );
				}

				ContentResolver cr = context.getContentResolver( );
				filePathUri = cr.insert( MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						vs );
			}
			return filePathUri;
		}

		return null;
	}

	/**
	 * A theme counts as applied when the session has a cover or a back cover.
	 */
	public static boolean isApplyTheme( MStoryboardSession session )
	{
		boolean bIsApplyTheme = false;
		if ( null == session )
		{
			return bIsApplyTheme;
		}

		bIsApplyTheme = hasCover( session ) || hasBackCover( session );

		return bIsApplyTheme;
	}

	/**
	 * Judge audio file is editable.
	 * 
	 * @param strFileName
	 *            Input file pathname
	 * @return Return true if the file is editable.
	 */
	public static boolean isAudioFileEditable( String strFileName )
	{
		// Asks the engine whether the file is editable with flag 1; null or empty names are not.
		boolean bEditable = false;
		if ( strFileName != null && strFileName.length( ) > 0 )
		{
			bEditable = MUtils.isFileEditable( AppContext.GetInstance( )
							.GetVEEngine( ),
					strFileName,
					1 );
		}

		return bEditable;
	}

	/**
	 * True only when an active network exists and reports connected; any exception is logged and
	 * gives false.
	 */
	public static boolean isConnect( Context context )
	{
		boolean bIsConnect = false;
		try
		{
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
			if ( connectivity != null )
			{
				NetworkInfo info = connectivity.getActiveNetworkInfo( );
				if ( info != null && info.isConnected( ) )
				{
					if ( info.getState( ) == NetworkInfo.State.CONNECTED )
					{
						bIsConnect = true;
					}
				}
			}
		}
		catch ( Exception e )
		{
			Log( LOG_TAG, e.toString( ) );
		}

		return bIsConnect;
	}

	/**
	 * Rebuilds the stored template and compares each stored text with its default; indices with no
	 * stored text are skipped. A null template counts as default, a template file that no longer
	 * exists as not default, and an error ends the check with the result so far.
	 */
	public static boolean isDefaultText( ClipUserDate clipDate )
	{
		boolean bRet = true;
		if ( null == clipDate )
		{
			return bRet;
		}
		String strTemplate = clipDate.getTextTemplate( );
		if ( null == strTemplate )
		{
			return bRet;
		}

		if ( false == new File( strTemplate ).exists( ) )
		{
			return false;
		}

		try
		{
			MScene clipFrame = new MScene( );
			clipFrame.init( 4, strTemplate );
			int frameCount = clipFrame.getSourceCount( );
			for ( int i = 0; i < frameCount; i++ )
			{
				String text1 = clipDate.getText( i );
				String text2 = clipFrame.getSourceInfo( i ).mTextInfo.mText;
				if ( text1 == null )
				{
					continue;
				}
				if ( false == text1.equals( text2 ) )
				{
					bRet = false;
					break;
				}
			}
		}
		catch ( Exception e )
		{
		}

		return bRet;
	}

	/**
	 * Single-index form: an index outside the template's sources, or a missing stored text, counts
	 * as default.
	 */
	public static boolean isDefaultText( ClipUserDate clipDate, int iIndex )
	{
		boolean bRet = true;
		if ( null == clipDate )
		{
			return bRet;
		}
		String strTemplate = clipDate.getTextTemplate( );
		if ( null == strTemplate )
		{
			return bRet;
		}

		if ( false == new File( strTemplate ).exists( ) )
		{
			return false;
		}

		try
		{
			MScene clipFrame = new MScene( );
			clipFrame.init( 4, strTemplate );
			int frameCount = clipFrame.getSourceCount( );
			if ( iIndex < 0 || iIndex > frameCount - 1 )
			{
				return bRet;
			}
			String text1 = clipDate.getText( iIndex );
			String text2 = clipFrame.getSourceInfo( iIndex ).mTextInfo.mText;
			if ( text1 != null )
			{
				bRet = text1.equals( text2 );
			}
		}
		catch ( Exception e )
		{
		}

		return bRet;
	}

	/**
	 * Compares each text source's current text with the frame's template default, so it needs no
	 * stored user data; a null current text is ignored and the first difference returns false.
	 */
	public static boolean isDefaultText( MClip clip )
	{
		boolean bRet = true;
		if ( null == clip )
		{
			return bRet;
		}

		try
		{
			int videoFrameCount = clip.getVideoFrameCount( 0 );
			for ( int i = 0; i < videoFrameCount; i++ )
			{
				MScene clipFrame = clip.getVideoFrame( 0,
						i );
				MMediaSrc src = clipFrame.getSource( 0 );
				if ( null == src )
				{
					continue;
				}
				if ( 4 == src.getSourceType( ) )
				{
					int sourceCount = clipFrame.getSourceCount( );
					for ( int j = 0; j < sourceCount; j++ )
					{
						MMediaSrc srcInfo = clipFrame.getSource( j );
						if ( null == srcInfo )
						{
							continue;
						}
						MMediaSourceData sourceData = srcInfo.getSource( );

						if ( null != sourceData )
						{
							MTextInfo tInfo = (MTextInfo) sourceData.mSource;
							MTextInfo tInfo2 = clipFrame.getSourceInfo( j ).mTextInfo;
							if ( tInfo.mText != null
									&& false == tInfo.mText.equals( tInfo2.mText ) )
							{
								return false;
							}
						}
					}
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		return bRet;
	}

	/**
	 * Like isDefaultText but for colors, and stricter: a missing stored color counts as
	 * customized. Integer.valueOf is unboxed against the int, so the values compare numerically.
	 */
	public static boolean isDefaultTextColor( ClipUserDate clipDate )
	{
		boolean bRet = true;
		if ( null == clipDate )
		{
			return bRet;
		}
		String strTemplate = clipDate.getTextTemplate( );
		if ( null == strTemplate )
		{
			return bRet;
		}

		if ( false == new File( strTemplate ).exists( ) )
		{
			return false;
		}

		try
		{
			MScene clipFrame = new MScene( );
			clipFrame.init( 4, strTemplate );
			int frameCount = clipFrame.getSourceCount( );
			for ( int i = 0; i < frameCount; i++ )
			{
				String strColor = clipDate.getTextColor( i );
				int color2 = clipFrame.getSourceInfo( i ).mTextInfo.mColor;
				if ( null == strColor || Integer.valueOf( strColor ) != color2 )
				{
					bRet = false;
					break;
				}
			}
		}
		catch ( Exception e )
		{
		}

		return bRet;
	}

	/**
	 * Single-index color check: an index outside the template's sources counts as default, a
	 * missing stored color as customized.
	 */
	public static boolean isDefaultTextColor( ClipUserDate clipDate, int iIndex )
	{
		boolean bRet = true;
		if ( null == clipDate )
		{
			return bRet;
		}
		String strTemplate = clipDate.getTextTemplate( );
		if ( null == strTemplate )
		{
			return bRet;
		}

		if ( false == new File( strTemplate ).exists( ) )
		{
			return false;
		}

		try
		{
			MScene clipFrame = new MScene( );
			clipFrame.init( 4, strTemplate );
			int frameCount = clipFrame.getSourceCount( );
			if ( iIndex < 0 || iIndex > frameCount - 1 )
			{
				return bRet;
			}

			String strColor = clipDate.getTextColor( iIndex );
			int color2 = clipFrame.getSourceInfo( iIndex ).mTextInfo.mColor;
			bRet = null != strColor && Integer.valueOf( strColor ) == color2;
		}
		catch ( Exception e )
		{
		}

		return bRet;
	}

	/**
	 * Compares each text source's current color with the frame's template color; the first
	 * difference returns false.
	 */
	public static boolean isDefaultTextColor( MClip clip )
	{
		if ( null == clip )
		{
			return true;
		}

		boolean bRet = true;

		try
		{
			int videoFrameCount = clip.getVideoFrameCount( 0 );
			for ( int i = 0; i < videoFrameCount; i++ )
			{
				MScene clipFrame = clip.getVideoFrame( 0,
						i );
				MMediaSrc src = clipFrame.getSource( 0 );
				if ( 4 == src.getSourceType( ) )
				{
					int sourceCount = clipFrame.getSourceCount( );
					for ( int j = 0; j < sourceCount; j++ )
					{
						MMediaSrc srcInfo = clipFrame.getSource( j );
						MMediaSourceData sourceData = srcInfo.getSource( );
						if ( null != sourceData )
						{
							MTextInfo tInfo = (MTextInfo) sourceData.mSource;
							MSceneSourceInfo frameSrcInfo = clipFrame.getSourceInfo( j );
							int color1 = tInfo.mColor;
							int color2 = frameSrcInfo.mTextInfo.mColor;
							if ( color1 != color2 )
							{
								return false;
							}
						}
					}
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		return bRet;
	}

	/**
	 * Null-safe comparison of the main scene's current effect with strNewEffect; two nulls are
	 * unchanged, and a failure reading the effect counts as no previous effect.
	 */
	public static boolean isEffectChanged( MClip clip, String strNewEffect )
	{
		boolean bRet = false;

		if ( null == clip )
		{
			return bRet;
		}

		String strPreEffect = null;
		try
		{
			MScene frame = clip.getMainScene( );
			if ( frame != null )
			{
				strPreEffect = frame.getEffect( );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		if ( ( null == strPreEffect && strNewEffect != null )
				|| ( null != strPreEffect && false == strPreEffect.equals( strNewEffect ) ) )
		{
			bRet = true;
		}

		return bRet;
	}

	/**
	 * Judge file is editable.
	 * 
	 * @param strFileName
	 *            Input file pathname
	 * @return Return true if the file is editable.
	 */
	public static boolean isFileEditable( String strFileName )
	{
		// Engine check with flag 65539, unlike the 1 passed by isAudioFileEditable; null or empty
		// names are not editable.
		boolean bEditable = false;
		if ( strFileName != null && strFileName.length( ) > 0 )
		{
			bEditable = MUtils.isFileEditable( AppContext.GetInstance( )
							.GetVEEngine( ),
					strFileName,
					65539 );
		}

		return bEditable;
	}

	/**
	 * True when every text source already has color, including when the clip has no text frames;
	 * false for a null clip or at the first source with another color.
	 */
	public static boolean isSameTextColor( MClip clip, int color )
	{
		if ( null == clip )
		{
			return false;
		}

		boolean bRet = true;

		try
		{
			int videoFrameCount = clip.getVideoFrameCount( 0 );

			for ( int i = 0; i < videoFrameCount; i++ )
			{
				MScene frame = clip.getVideoFrame( 0,
						i );
				MMediaSrc src = frame.getSource( 0 );
				if ( 4 == src.getSourceType( ) )
				{

					int sourceCount = frame.getSourceCount( );

					for ( int j = 0; j < sourceCount; j++ )
					{
						MMediaSrc srcInfo = frame.getSource( j );

						MMediaSourceData sourceData = srcInfo.getSource( );

						MTextInfo tInfo = (MTextInfo) sourceData.mSource;

						int curColor = tInfo.mColor;
						if ( color != curColor )
						{
							bRet = false;
							return bRet;
						}
					}
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		return bRet;
	}

	/**
	 * Compares the template path stored in the clip's user data with strNewTemplate, null-safely;
	 * getClipUserData may write the clip property while reading it.
	 */
	public static boolean isTextChanged( MClip clip, String strNewTemplate )
	{
		boolean bRet = false;
		ClipUserDate clipDate = getClipUserData( clip );
		if ( null == clipDate )
		{
			return bRet;
		}
		String strPreTemplate = clipDate.getTextTemplate( );

		if ( ( null == strPreTemplate && strNewTemplate != null )
				|| ( null != strPreTemplate && false == strPreTemplate.equals( strNewTemplate ) ) )
		{
			bRet = true;
		}

		return bRet;
	}

	public static boolean isTextOutOfLength( String strText )
	{

		// Texts of 256 characters or more count as too long; null does not.
		if ( null != strText && strText.length( ) >= 256 )
		{
			return true;
		}
		return false;
	}

	/**
	 * Parses characters 4 to 9 of the base name as a decimal number and treats a positive value as
	 * a theme template: base name "abcd000123x" gives 123 and true, "abcd000000x" gives false.
	 * Names shorter than ten characters, without a dot, or with non-digits there throw to the
	 * caller.
	 */
	public static boolean isThemeTextTemplate( String strFullTemplate )
	{
		if ( null == strFullTemplate || strFullTemplate.length( ) < 1 )
		{
			return false;
		}
		boolean bRet = true;
		int index = strFullTemplate.lastIndexOf( "/" );
		int index2 = strFullTemplate.lastIndexOf( "." );
		String shortName = strFullTemplate.substring( index + 1, index2 );
		int iThemeId = Integer.valueOf( shortName.substring( 4, 10 ) );
		if ( iThemeId <= 0 )
		{
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Changed when the template path differs null-safely or the duration differs. When reading the
	 * current transition fails, the previous values stay null and 0, so any non-null template or
	 * nonzero duration counts as a change.
	 */
	public static boolean isTransitionChanged( MClip clip, String strNewText,
			int nNewDuration )
	{
		boolean bRet = false;

		if ( null == clip )
		{
			return bRet;
		}

		int nDuration = 0;
		String strPreText = null;
		try
		{
			MScene frame = clip.getTransition( );
			strPreText = frame.getTemplate( );
			nDuration = frame.getDuration( );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		if ( ( null == strPreText && strNewText != null )
				|| ( null != strPreText && false == strPreText.equals( strNewText ) )
				|| nDuration != nNewDuration )
		{
			bRet = true;
		}

		return bRet;
	}

	public static boolean isValidEmail( String strEmailStr )
	{
		boolean bFlag = false;

		bFlag = strEmailStr.trim( )
				.matches( "(([\\w][\\.\\-]?)+[\\w])@([\\w\\-]+\\.)+[\\w]+" );

		return bFlag;
	}

	public static boolean isValidPwd( String strPwdStr )
	{
		boolean bFlag = false;

		// Accepts 6 to 26 characters from letters, digits and the listed punctuation; a space or
		// any character outside the class fails. matches needs the whole string anyway, so the
		// trailing $ adds nothing.
		bFlag = strPwdStr.matches( "[a-zA-Z0-9`~!@\\$\\^\\*\\(\\)_\\-=\\{\\}|\\[\\]\\\\:\";'<>\\?,\\./]{6,26}$" );

		return bFlag;
	}

	/**
	 * Loads the default audio properties from the inner data path; a missing or unreadable file
	 * gives null rather than an empty Properties.
	 */
	public static Properties loadAudioConfig( )
	{
		Properties configure = new Properties( );
		BufferedInputStream fStream = null;
		try
		{
			String confFileName = AppContext.GetInstance( ).mArcPathDef.APP_DATA_PATH_INNER
					+ DEFAULT_AUDIO_CONFIG_FILE_NAME;
			fStream = new BufferedInputStream( new FileInputStream( confFileName ) );
			configure.load( fStream );
			fStream.close( );
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace( );
			configure = null;
		}
		catch ( IOException e )
		{
			e.printStackTrace( );
			configure = null;
		}

		return configure;
	}

	/**
	 * Copy a class path resource to the target file if the file does not exist yet.
	 */
	public static void loadDataFromJar( Context context, String srcName,
			String targetFile )
	{

		// Creates the target folder first, even when the file then turns out to exist. An existing
		// target is never overwritten, and a resource the class loader cannot find does nothing.
		// Both streams are closed again in finally through silenceClose.
		byte[] buffer = new byte[1024];
		int readBytes = 0;
		InputStream is = null;
		FileOutputStream fos = null;

		String reFolder = targetFile
				.substring( 0, targetFile.lastIndexOf( "/" ) + 1 );
		File reFolderFile = new File( reFolder );
		reFolderFile.mkdirs( );

		File file = new File( targetFile );
		if ( file.exists( ) )
		{
			return;
		}

		is = context.getClassLoader( ).getResourceAsStream( srcName );
		if ( is == null )
		{
			return;
		}

		try
		{
			fos = new FileOutputStream( targetFile );
			while ( ( readBytes = is.read( buffer ) ) != -1 )
			{
				fos.write( buffer, 0, readBytes );
			}

			is.close( );
			fos.close( );

		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
		finally
		{
			silenceClose( is );
			silenceClose( fos );
		}
	}

	/**
	 * Copies the SDK-specific platform library from the app's lib folder to arclib/ under a fixed
	 * name, once, then loads the native libraries in this fixed order; the copied library is
	 * loaded after four others and before the codec and engine libraries. An UnsatisfiedLinkError
	 * stops the remaining loads and is only logged.
	 */
	public static void loadLib( Context context )
	{
		String appPath = context.getFilesDir( ).getParent( );
		String LIB_FILE_PATH = appPath + "/lib/";
		String arcLibPath = appPath + "/arclib/";
		File fiDir = new File( arcLibPath );
		fiDir.mkdirs( );

		try
		{
			CopyPlatformLib( LIB_FILE_PATH + getEvmeTiaPlatformSOName( ),
					arcLibPath + "libpowermobiaplatform.so" );
			System.load( LIB_FILE_PATH + "libarcveplatform.so" );
			System.load( LIB_FILE_PATH + "libveadkutils.so" );
			System.load( LIB_FILE_PATH + "libveamcm.so" );
			System.load( LIB_FILE_PATH + "libpowermobiaveutils.so" );
			System.load( arcLibPath + "libpowermobiaplatform.so" );
			System.load( LIB_FILE_PATH + "libvemediacodec.so" );
			System.load( LIB_FILE_PATH + "libpowermobiaveenginev4.so" );
			System.loadLibrary( "arcimageprocess" );
		}
		catch ( UnsatisfiedLinkError e )
		{
			Log( TAG, e.getMessage( ) );
		}
		Log( TAG, "load lib" );
	}

	/**
	 * Builds a random pan for an image: one of eight directions in 45-degree steps with a shift of
	 * a tenth of the output width. Start and end windows of the output aspect, shrunk by the
	 * shift, sit on opposite sides of the center, are moved inside the output frame, centered on
	 * the source's fit-out rectangle and converted to units where 10000 spans each axis. Returns
	 * null unless a tenth of the width is smaller than both output sides.
	 */
	public static MMotionParam makeDefaultMotionParam( int iSrcWidth,
			int iSrcHeight )
	{
		int r = RuntimeConfig.OUTPUT_RESOLUTION_WIDTH / 10;

		if ( RuntimeConfig.OUTPUT_RESOLUTION_WIDTH <= r || RuntimeConfig.OUTPUT_RESOLUTION_HEIGHT <= r )
		{
			return null;
		}

		MMotionParam mp = new MMotionParam( );

		Rect srcRgn = new Rect( 0, 0, iSrcWidth, iSrcHeight );
		Rect dstRgn = new Rect( 0, 0, RuntimeConfig.OUTPUT_RESOLUTION_WIDTH,
				RuntimeConfig.OUTPUT_RESOLUTION_HEIGHT );
		Rect fitOut = GetFitOutRect( srcRgn, dstRgn );
		int fitW = Math.abs( fitOut.width( ) );
		int fitH = Math.abs( fitOut.height( ) );

		// one of 8 directions
		int rndDirection = AppContext.GetInstance( )
				.getNextRandomInt( 8 );
		// Example with output 1280x720 and direction 0: r is 128, dx 128 and dy 0, so the window
		// is 1152 wide and 648 tall. cos at 90 degrees is a tiny float that truncates to 0, which
		// selects the dx == 0 branch.
		int dx = (int) ( r * Math.cos( 2 * Math.PI * rndDirection
				/ 8.0 ) );
		int dy = (int) ( r * Math.sin( 2 * Math.PI * rndDirection
				/ 8.0 ) );

		int h = 0;
		int w = 0;
		if ( dx == 0 )
		{
			h = dstRgn.height( ) - Math.abs( dy );
			w = dstRgn.width( ) * h / dstRgn.height( );
		}
		else if ( dy == 0 )
		{
			w = dstRgn.width( ) - Math.abs( dx );
			h = dstRgn.height( ) * w / dstRgn.width( );
		}
		else
		{
			w = dstRgn.width( ) - Math.abs( dx );
			h = dstRgn.height( ) * w / dstRgn.width( );
		}

		mp.mRectStartPercent = new MRect( );
		// Continuing the example, the start window is 0..1152 by 36..684 and the end window
		// 128..1280 by 36..684, so the view moves right by 128.
		mp.mRectStartPercent.left = ( dstRgn.width( ) - dx - w ) / 2;
		mp.mRectStartPercent.right = mp.mRectStartPercent.left + w;
		mp.mRectStartPercent.top = ( dstRgn.height( ) + dy - h ) / 2;
		mp.mRectStartPercent.bottom = mp.mRectStartPercent.top + h;
		// Clamping moves a window back inside the output without changing its size.
		if ( mp.mRectStartPercent.left < 0 )
		{
			mp.mRectStartPercent.left = 0;
			mp.mRectStartPercent.right = mp.mRectStartPercent.left + w;
		}
		else if ( mp.mRectStartPercent.right > dstRgn.width( ) )
		{
			mp.mRectStartPercent.right = dstRgn.width( );
			mp.mRectStartPercent.left = mp.mRectStartPercent.right - w;
		}
		if ( mp.mRectStartPercent.top < 0 )
		{
			mp.mRectStartPercent.top = 0;
			mp.mRectStartPercent.bottom = mp.mRectStartPercent.top + h;
		}
		else if ( mp.mRectStartPercent.bottom > dstRgn.height( ) )
		{
			mp.mRectStartPercent.bottom = dstRgn.height( );
			mp.mRectStartPercent.top = mp.mRectStartPercent.bottom - h;
		}

		mp.mRectEndPercent = new MRect( );
		mp.mRectEndPercent.left = ( dstRgn.width( ) + dx - w ) / 2;
		mp.mRectEndPercent.right = mp.mRectEndPercent.left + w;
		mp.mRectEndPercent.top = ( dstRgn.height( ) - dy - h ) / 2;
		mp.mRectEndPercent.bottom = mp.mRectEndPercent.top + h;

		if ( mp.mRectEndPercent.left < 0 )
		{
			mp.mRectEndPercent.left = 0;
			mp.mRectEndPercent.right = mp.mRectEndPercent.left + w;
		}
		else if ( mp.mRectEndPercent.right > dstRgn.width( ) )
		{
			mp.mRectEndPercent.right = dstRgn.width( );
			mp.mRectEndPercent.left = mp.mRectEndPercent.right - w;
		}
		if ( mp.mRectEndPercent.top < 0 )
		{
			mp.mRectEndPercent.top = 0;
			mp.mRectEndPercent.bottom = mp.mRectEndPercent.top + h;
		}
		else if ( mp.mRectEndPercent.bottom > dstRgn.height( ) )
		{
			mp.mRectEndPercent.bottom = dstRgn.height( );
			mp.mRectEndPercent.top = mp.mRectEndPercent.bottom - h;
		}
		Log( LOG_TAG,
				"makeDefaultMotionParam, srcWidth = "
						+ iSrcWidth
						+ ", srcHeight = "
						+ iSrcHeight
						+ ", direction = "
						+ rndDirection
						+ ", mRectStartPercent = ("
						+ mp.mRectStartPercent.left
						+ ", "
						+ mp.mRectStartPercent.right
						+ ", "
						+ mp.mRectStartPercent.top
						+ ", "
						+ mp.mRectStartPercent.bottom
						+ "), mRectEndPercent = ("
						+ mp.mRectEndPercent.left
						+ ", "
						+ mp.mRectEndPercent.right
						+ ", "
						+ mp.mRectEndPercent.top
						+ ", "
						+ mp.mRectEndPercent.bottom
						+ ")" );

		// Adds half the amount by which the fit-out rectangle exceeds the output, so the windows
		// sit at its center; a 1280x720 source has a fit-out of 1280x720 and no shift.
		mp.mRectStartPercent.left += ( ( fitW - dstRgn.width( ) ) / 2 );
		mp.mRectStartPercent.right = mp.mRectStartPercent.left + w;
		mp.mRectStartPercent.top += ( fitH - dstRgn.height( ) ) / 2;
		mp.mRectStartPercent.bottom = mp.mRectStartPercent.top + h;

		mp.mRectEndPercent.left += ( ( fitW - dstRgn.width( ) ) / 2 );
		mp.mRectEndPercent.right = mp.mRectEndPercent.left + w;
		mp.mRectEndPercent.top += ( fitH - dstRgn.height( ) ) / 2;
		mp.mRectEndPercent.bottom = mp.mRectEndPercent.top + h;
		Log( LOG_TAG,
				"makeDefaultMotionParam222, srcWidth = "
						+ iSrcWidth
						+ ", srcHeight = "
						+ iSrcHeight
						+ ", direction = "
						+ rndDirection
						+ ", mRectStartPercent = ("
						+ mp.mRectStartPercent.left
						+ ", "
						+ mp.mRectStartPercent.right
						+ ", "
						+ mp.mRectStartPercent.top
						+ ", "
						+ mp.mRectStartPercent.bottom
						+ "), mRectEndPercent = ("
						+ mp.mRectEndPercent.left
						+ ", "
						+ mp.mRectEndPercent.right
						+ ", "
						+ mp.mRectEndPercent.top
						+ ", "
						+ mp.mRectEndPercent.bottom
						+ ")" );

		// convert to percent of the fit out rectangle, 10000 is 100%
		mp.mRectStartPercent.left = (int) ( mp.mRectStartPercent.left
				* 10000L / fitW );
		// Finishing the example, the start window becomes 0..9000 by 500..9500 and the end window
		// 1000..10000 by 500..9500; the 10000L keeps each product in long.
		mp.mRectStartPercent.right = (int) ( mp.mRectStartPercent.right
				* 10000L / fitW );

		mp.mRectStartPercent.top = (int) ( mp.mRectStartPercent.top
				* 10000L / fitH );
		mp.mRectStartPercent.bottom = (int) ( mp.mRectStartPercent.bottom
				* 10000L / fitH );

		mp.mRectEndPercent.left = (int) ( mp.mRectEndPercent.left
				* 10000L / fitW );
		mp.mRectEndPercent.right = (int) ( mp.mRectEndPercent.right
				* 10000L / fitW );

		mp.mRectEndPercent.top = (int) ( mp.mRectEndPercent.top
				* 10000L / fitH );
		mp.mRectEndPercent.bottom = (int) ( mp.mRectEndPercent.bottom
				* 10000L / fitH );
		Log( LOG_TAG,
				"makeDefaultMotionParam333, srcWidth = "
						+ iSrcWidth
						+ ", srcHeight = "
						+ iSrcHeight
						+ ", direction = "
						+ rndDirection
						+ ", mRectStartPercent = ("
						+ mp.mRectStartPercent.left
						+ ", "
						+ mp.mRectStartPercent.right
						+ ", "
						+ mp.mRectStartPercent.top
						+ ", "
						+ mp.mRectStartPercent.bottom
						+ "), mRectEndPercent = ("
						+ mp.mRectEndPercent.left
						+ ", "
						+ mp.mRectEndPercent.right
						+ ", "
						+ mp.mRectEndPercent.top
						+ ", "
						+ mp.mRectEndPercent.bottom
						+ ")" );

		// fillType is set once all rectangles are final.
		mp.fillType = 1;

		return mp;
	}

	/**
	 * Both indices are cover-inclusive and are reduced by one when a cover exists; there is no
	 * clamping here, so the cover's position reaches the session as -1.
	 */
	public static boolean moveClip( MStoryboardSession session, int from, int to )
	{
		if ( null == session )
		{
			return false;
		}

		boolean bRet = false;

		if ( hasCover( session ) )
		{
			from--;
			to--;
		}

		try
		{
			session.moveClip( from, to );
			bRet = true;
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		return bRet;
	}

	/**
	 * read file
	 * 
	 * @param strPathName
	 *            Path and file name
	 * @return Return null if read file failed
	 */
	public static String readFile( String strPathName )
	{

		// Reads the file through convertStreamToString, so line breaks are removed; a missing file
		// or read error returns null.
		String strRet = null;
		if ( strPathName == null || strPathName.length( ) <= 0 )
		{
			return strRet;
		}
		try
		{
			File file = new File( strPathName );
			InputStream in = new FileInputStream( file );
			strRet = convertStreamToString( in );
			in.close( );
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace( );
		}
		catch ( IOException e )
		{
			e.printStackTrace( );
		}
		return strRet;
	}

	// Read the rotation degree from the image's Exif orientation
	public static int readPictureDegree( String strFileFullName )
	{
		// Maps the Exif orientation to 90, 180 or 270 degrees; flips, transposes, a missing tag
		// and an unreadable file all give 0.
		int degree = 0;

		try
		{
			ExifInterface exifInterface = new ExifInterface( strFileFullName );
			// 读取图片中相机方向信息
			int ori = exifInterface.getAttributeInt( ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL );
			switch ( ori )
			{
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					degree = 0;
					break;
			}
		}
		catch ( IOException e )
		{
			e.printStackTrace( );
		}

		return degree;

	}

	/**
	 * Decodes a raw resource as a mutable RGB_565 bitmap; a null context or a resId of 0 or less
	 * gives null.
	 */
	public static Bitmap readResBitmap( Context context, int resId )
	{
		Bitmap newBitmap = null;
		if ( null == context || resId <= 0 )
		{
			return newBitmap;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options( );
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inMutable = true;
		opt.inJustDecodeBounds = false;

		InputStream is = context.getResources( )
				.openRawResource( resId );
		newBitmap = BitmapFactory.decodeStream( is, null, opt );
		return newBitmap;
	}

	/**
	 * Removes and uninitializes every audio frame on tracks 0 and 1 of the data clip, last to
	 * first; an exception ends the whole method, so track 1 may be left untouched.
	 */
	public static void releaseAllMusic( MStoryboardSession session )
	{
		if ( null == session )
		{
			return;
		}
		MClip dataClip = session.getDataClip( );
		if ( null == dataClip )
		{
			return;
		}

		for ( int iType = 0; iType <= 1; iType++ )
		{
			try
			{
				int audioCount = dataClip.getAudioFrameCount( iType );
				for ( int i = audioCount - 1; i >= 0; i-- )
				{
					MAudioFrame frame = dataClip.getAudioFrame( iType, i );
					// Removed before unInit, so the clip never holds a released frame.
					dataClip.removeAudioFrame( iType, i );
					if ( null != frame )
					{
						frame.unInit( );
					}
				}
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
				return;
			}
		}
	}

	/**
	 * Releases the clip's engine resources without removing it from any session; removeClip
	 * removes first and then calls unInit itself.
	 */
	public static void releaseClip( MClip clip )
	{
		if ( null == clip )
		{
			return;
		}

		try
		{
			clip.unInit( );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
	}

	/**
	 * Like releaseAllMusic for a single track, last to first.
	 */
	public static void releaseGroupMusic( MStoryboardSession session,
			int iTrackType )
	{
		if ( null == session )
		{
			return;
		}
		MClip dataClip = session.getDataClip( );
		if ( null == dataClip )
		{
			return;
		}

		try
		{
			int audioCount = dataClip.getAudioFrameCount( iTrackType );
			for ( int i = audioCount - 1; i >= 0; i-- )
			{
				MAudioFrame frame = dataClip.getAudioFrame( iTrackType, i );
				dataClip.removeAudioFrame( iTrackType, i );
				if ( null != frame )
				{
					frame.unInit( );
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
	}

	/**
	 * index is cover-inclusive through getUnRealClip, so it can address the cover or back cover as
	 * well as regular clips; the clip is removed from the session before it is released.
	 */
	public static boolean removeClip( MStoryboardSession session, int index )
	{
		if ( null == session )
		{
			return false;
		}
		MClip clip = UtilFunc.getUnRealClip( session, index );
		if ( null == clip )
		{
			return false;
		}

		boolean bRet = false;

		try
		{
			session.removeClip( clip );
			clip.unInit( );
			bRet = true;
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		return bRet;
	}

	/**
	 * Overwrites the stored texts with the template's defaults, index by index; colors and sizes
	 * stay as they are, and a template file that no longer exists leaves clipDate unchanged.
	 */
	public static void resetDefaultText( ClipUserDate clipDate )
	{
		if ( null == clipDate )
		{
			return;
		}
		String strTemplate = clipDate.getTextTemplate( );
		if ( false == new File( strTemplate ).exists( ) )
		{
			return;
		}

		try
		{
			MScene oldFrame = new MScene( );
			oldFrame.init( 4, strTemplate );
			int frameCount = oldFrame.getSourceCount( );
			for ( int i = 0; i < frameCount; i++ )
			{
				String text2 = oldFrame.getSourceInfo( i ).mTextInfo.mText;
				if ( text2 != null )
				{
					clipDate.addText( i, text2 );
				}
			}
		}
		catch ( Exception e )
		{
		}

		return;
	}

	/**
	 * Clears the stored sizes, then refills them with the current font size of each source of
	 * every text frame on track 0, keyed by source index.
	 */
	public static void restoreClipTextSizeData( MClip clip, ClipUserDate clipDate )
	{
		if ( null == clip || null == clipDate )
		{
			return;
		}
		clipDate.mTextSizeList = null;
		try
		{
			int videoFrameCount = clip.getVideoFrameCount( 0 );

			for ( int i = 0; i < videoFrameCount; i++ )
			{
				MScene frame = clip.getVideoFrame( 0,
						i );
				MMediaSrc src = frame.getSource( 0 );
				if ( null != src && 4 == src.getSourceType( ) )
				{
					int sourceCount = frame.getSourceCount( );
					for ( int j = 0; j < sourceCount; j++ )
					{
						MMediaSrc srcInfo = frame.getSource( j );

						MMediaSourceData sourceData = srcInfo.getSource( );

						if ( null != sourceData )
						{
							MTextInfo tInfo = (MTextInfo) sourceData.mSource;
							clipDate.addTextSize( j, tInfo.mFontSize );

						}
					}
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}

		return;
	}

	public static void sendVideoFileForShare( Activity activity, Uri videoFile )
	{
		if ( activity == null )
		{
			return;
		}
		Intent shareIntent = new Intent( Intent.ACTION_SEND );
		shareIntent.putExtra( Intent.EXTRA_STREAM, videoFile );
		shareIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		shareIntent.setType( "video/*" );
		activity.startActivity( shareIntent );
	}

	/**
	 * Sets the range on source 0 of the main scene; a clip with no main-scene source is left
	 * unchanged.
	 */
	public static void setClipRange( MClip clip, MPositionRange range )
	{
		if ( null == clip || null == range )
		{
			return;
		}

		int index = 0;

		try
		{
			MScene mScene = clip.getMainScene( );
			if ( null != mScene && mScene.getSourceCount( ) > 0 )
			{
				MMediaSrc mMediaSrc = mScene.getSource( index );
				mMediaSrc.setRange( range );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
	}

	/**
	 * Stores strUserData as default-charset bytes in property 8193, the property getClipUserData
	 * reads; null passes a null array.
	 */
	public static void setClipUserData( MClip clip, String strUserData )
	{
		if ( null == clip )
		{
			return;
		}
		byte[] data = null;
		if ( null != strUserData )
		{
			data = strUserData.getBytes( );
		}
		clip.setProperty( 8193, data );
	}

	/**
	 * Sets the field mShowing declared in the dialog class's direct superclass by reflection;
	 * getDeclaredField looks only in that one class, so any other class layout makes the call do
	 * nothing, silently.
	 */
	public static void setDialogStatus( DialogInterface dialog, boolean shown )
	{
		try
		{
			Field field = dialog.getClass( )
					.getSuperclass( )
					.getDeclaredField( "mShowing" );
			if ( field != null )
			{
				field.setAccessible( true );
				field.set( dialog, shown );
			}
		}
		catch ( Exception e )
		{
		}
	}

	/**
	 * Sets the face region on source 0 of the main scene; a missing scene or source leaves the
	 * clip unchanged.
	 */
	public static void setFaceRegion( MClip clip, MRect rcRegion )
	{
		if ( null == clip )
		{
			return;
		}

		try
		{
			MScene mScene = clip.getMainScene( );
			if ( null != mScene && mScene.getSourceCount( ) > 0 )
			{
				MMediaSrc mMediaSrc = mScene.getSource( 0 );
				mMediaSrc.setFaceRegion( rcRegion );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
	}

	/**
	 * Replaces source index of templet with a text source built from the template's own source
	 * info: a null text means the template text and an empty one becomes a single space, color is
	 * a decimal string or null for the template color, and font size works the same way. The
	 * region is recomputed for the new text, the text goes through translateTextMultiLine, and the
	 * range comes from the clip's main scene, or 0 with length -1.
	 */
	public static void setSource( MStoryboardSession session, MClip clip,
			MScene templet, int index, String text, String color,
			String strFontSize, boolean bIsTheme )
	{
		if ( null == templet )
		{
			return;
		}

		MSceneSourceInfo bFrameInfo = templet.getSourceInfo( index );

		if ( bFrameInfo != null )
		{
			MTextInfo textInfo = bFrameInfo.mTextInfo;
			if ( text == null )
			{
				text = textInfo.mText;
			}
			if ( text.isEmpty( ) )
			{
				text = " ";
			}
			int colorInt = textInfo.mColor;

			if ( color != null )
			{
				colorInt = Integer.valueOf( color );
			}

			MTextInfo newTextInfo = new MTextInfo( );
			newTextInfo.mAlignment = bFrameInfo.mTextInfo.mAlignment;
			newTextInfo.mRegion = SvgTextManager.getRealRelativeRect( text,
					bFrameInfo.mRegion,
					textInfo.mLineCount,
					textInfo.mAlignment );
			newTextInfo.mLineCount = textInfo.mLineCount;
			newTextInfo.mText = SvgTextManager.translateTextMultiLine( text );
			newTextInfo.mColor = colorInt;
			newTextInfo.bBold = textInfo.bBold;
			newTextInfo.bItalic = textInfo.bItalic;
			newTextInfo.bUnderLine = textInfo.bUnderLine;
			newTextInfo.mFontFamily = textInfo.mFontFamily;
			newTextInfo.mFontSize = strFontSize == null ? textInfo.mFontSize
					: Integer.valueOf( strFontSize );

			MMediaSourceData textSource = new MMediaSourceData( );
			textSource.mIsTemSrc = true;
			textSource.mDataType = 4;
			textSource.mSource = newTextInfo;

			MMediaSrc src = new MMediaSrc( );

			try
			{
				src.init( textSource, null );

				MPositionRange range = getClipRange( clip );
				if ( range == null )
				{
					range = new MPositionRange( );
					range.mPos = 0;
					range.mLen = -1;
				}
				// The frame duration is set to the same length, so the frame spans the clip's
				// range.
				src.setRange( range );
				templet.deleteSource( index );
				templet.setSource( index, src );
				templet.setDuration( range.mLen );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
			}

		}
	}

	/**
	 * Shows a new toast only when there is no previous one or its view is no longer shown;
	 * otherwise the visible toast is returned untouched, so the caller should keep the returned
	 * toast for the next call.
	 */
	public static Toast showToast( Toast previous, Context context, int resId,
			boolean shortMessage )
	{
		Toast result = previous;
		if ( previous == null || !previous.getView( ).isShown( ) )
		{
			int len = shortMessage ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
			result = Toast.makeText( context, resId, len );
			result.show( );
		}
		return result;
	}

	/**
	 * Closes and prints any exception; a null argument throws NullPointerException inside the try,
	 * which is printed as well.
	 */
	public static void silenceClose( Closeable closeable )
	{
		try
		{
			closeable.close( );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
	}

	/**
	 * Transfer times to string "xx:xx"
	 * 
	 * @param iTimeInMilliSecond
	 *            input time in milliseconds
	 * @return The string of time
	 */
	public static String transTimeToMiniuteString( int iTimeInMilliSecond,
			int iDuration )
	{

		// Like TransTimeToString without an hour field; minutes go past 59, so 3,725,000 ms prints
		// "62:05".
		iTimeInMilliSecond = ( iTimeInMilliSecond + 500 < iDuration ? iDuration
				: iTimeInMilliSecond + 500 );

		int iTimeString = iTimeInMilliSecond / 1000;

		int iMinute = iTimeString / 60;

		int iSencond = iTimeString % 60;

		String strRet = String.format( "%02d:%02d", iMinute, iSencond );

		return strRet;
	}

	/**
	 * Downloads strUrl into strFileName with a 10 s connect and 30 s read timeout and returns
	 * false on any IOException, including an HTTP error status, which makes getInputStream throw.
	 * The parent folder must exist, and a failure mid-transfer can leave a partial file.
	 */
	public static boolean urlDownloadToFile( String strUrl, String strFileFullName )
	{
		boolean bIsValid = true;
		try
		{
			URL url = new URL( strUrl );

			HttpURLConnection conn = (HttpURLConnection) url.openConnection( ); //connect

			conn.setConnectTimeout( 10 * 1000 );
			conn.setReadTimeout( 30 * 1000 );

			conn.setDoInput( true );
			conn.connect( ); //connect

			InputStream is = conn.getInputStream( );

			File saveFile = new File( strFileFullName );

			// createNewFile returns false for an existing file, and the stream below then
			// truncates it, so an old file is overwritten.
			saveFile.createNewFile( );

			FileOutputStream fos = new FileOutputStream( saveFile );

			byte[] buffer = new byte[1024];

			int bufferLen = 0;

			while ( ( bufferLen = is.read( buffer ) ) > 0 )
			{
				fos.write( buffer, 0, bufferLen );
			}

			fos.close( );
			is.close( );

			conn.disconnect( );
		}
		catch ( IOException ex )
		{
			bIsValid = false;
			ex.printStackTrace( );
		}

		return bIsValid;
	}

}
