/*
 * Wraps the Android media content provider for a camera app: it registers captured photos and
 * videos, keeps one shared cursor over all external images and videos, and answers index, Uri and
 * path lookups, renames and deletes. A single instance from getInstance holds the resolver and
 * that cursor. getCursor, reached through prepareMediaScanning, refresh or a position lookup,
 * replaces the cursor. The index-based getters read whatever rows it currently holds and return
 * null, false or -1 while it is absent. setMediaFilter and setMediaOrder shape the query used the
 * next time the cursor is built, while path-based add, remove and rename run their own short
 * queries on the _data column.
 */
package com.arcsoft.camera.systemmgr;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaManager {

	private static final String TAG = "MediaManager ";

	// save MediaFileInfo

	public class MediaFileInfo {
		/**
		 * Snapshot of one cursor row, filled by getMediaFileInfo(int); it is a non-static inner
		 * class, so creating one needs a MediaManager instance.
		 */
		public Uri uri;
		public String fullpath;
		public long size;
		public String resolution;
		public String name;
		public boolean isfromcamera;
		public long date;
		public long modifiedTime;
		public long duration;
		public int width;
		public int height;
		public int orientation;
		public String mimetype;
		public int type;
		public long id;
		public boolean isVideo;

		public MediaFileInfo() {
			uri = null;
			fullpath = null;
			size = 0;
			resolution = null;
			name = null;
			date = 0;
			duration = 0;
			width = 0;
			height = 0;
			orientation = 0;
			mimetype = null;
			// Image is only the default; getMediaFileInfo overwrites type from the row's
			// media_type column.
			type = TYPE_IMAGE;
			id = 0;
			isfromcamera = false;
			isVideo = false;
			modifiedTime = 0;
		}
	}
	// constant
	public static final int TYPE_IMAGE = 1;
	/**
	 * Matches the literal 3 tested in the CASE expression of FileColumns.URI, so both must change
	 * together.
	 */
	public static final int TYPE_VIDEO = 3;
	public static final String JPEG_MIME_TYPE = "image/jpeg";
	public static final String GIF_MIME_TYPE = "image/gif";
	public static final String CAMERA_BUCKET_NAME = Environment
			.getExternalStorageDirectory().toString() + "/DCIM/Camera";

	/**
	 * Decimal string of the lower-cased camera folder path's hashCode; getMediaFileInfo compares
	 * it with each row's bucket_id to set isfromcamera.
	 */
	public static final String CAMERA_BUCKET_ID = String
			.valueOf(CAMERA_BUCKET_NAME.toLowerCase().hashCode());

	// For sort order
	public static final int SORT_BY_ID = 0;
	public static final int SORT_BY_DATE_TAKEN = 1;
	public static final int SORT_BY_DATE_MODIFIED = 2;

	// Media file column index
	public static final int ID_COLUMN_INDEX = 0;
	/**
	 * Each index is a position in EXTERNAL_FILES_COLUMNS; reordering that array without these
	 * constants makes every cursor read take the wrong column.
	 */
	public static final int FULLPATH_COLUMN_INDEX = 1;
	public static final int SIZE_COLUMN_INDEX = 2;
	public static final int DATE_COLUMN_INDEX = 3;
	public static final int URI_COLUMN_INDEX = 4;
	public static final int BUCKET_ID_COLUMN_INDEX = 5;
	public static final int MIME_TYPE_COLUMN_INDEX = 6;
	public static final int MODIFIED_DATE_COLUMN_INDEX = 7;
	public static final int MEDIA_TYPE_COLUMN_INDEX = 8;
	public static final int RESOLUTION_COLUMN_INDEX = 9;
	public static final int WIDTH_COLUMN_INDEX = 10;
	public static final int HEIGHT_COLUMN_INDEX = 11;
	public static final int ORIENTATION_COLUMN_INDEX = 12;
	public static final int DURATION_COLUMN_INDEX = 13;
	/**
	 * Entry 4 is a computed SQL expression rather than a stored column, read back as a string by
	 * getUriFromCursor.
	 */
	private static final String[] EXTERNAL_FILES_COLUMNS = new String[] {
			"_id", "_data", "_size",
			"datetaken", FileColumns.URI,
			"bucket_id", "mime_type",
			"date_modified", "media_type",
			"resolution", "width",
			"height", "orientation",
			"duration" };
	/**
	 * Files table spanning all media types; every query here narrows it with a media_type or _data
	 * condition.
	 */
	public static final Uri EXTERNAL_CONTENT_URI = MediaStore.Files
			.getContentUri("external");

	/**
	 * Computed column of EXTERNAL_FILES_COLUMNS: the base content uri of a row's media type, to
	 * which getUriFromCursor appends the row id.
	 */
	static final class FileColumns {
		/**
		 * A video row (media_type 3) yields the video base uri and any other row the images base
		 * uri, so a video with _id 42 becomes the video content uri with /42 appended.
		 */
		static final String URI = "(CASE media_type WHEN 3 THEN '"
				+ MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "' ELSE '"
				+ MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "' END)";
	}

	/**
	 * Created lazily by getInstance and kept with the first Context passed to it.
	 */
	private static MediaManager sMediaManager = null;
	/**
	 * Set by addMediaFile to whatever insert returned for the most recent added file.
	 */
	public Uri mLatestContentUri = null;
	private Context mContext = null;
	private ContentResolver mMediaResolver = null;
	/**
	 * Shared by all index-based getters and guarded by mCursorLock; getCursor replaces it and
	 * releaseMediaScanning closes it.
	 */
	private Cursor mCursor = null;
	/**
	 * Stamped with the current time by pauseMediaScanning and prepareMediaScanning.
	 */
	private long mLatestDate = 0;
	private Object mCursorLock = new Object();
	// for media order
	private String strOrderByDESC = "date_modified DESC";
	private String strOrderByASC = "_id ASC";
	// for media filter
	private String mFileFilter;

	private MediaManager(Context context) {
		mContext = context;
		mMediaResolver = mContext.getContentResolver();
	}

	/**
	 * Maps the EXIF orientation tag to degrees: ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180
	 * and 270, while a null exif, a missing tag (-1), normal or mirrored values all give 0.
	 */
	private static int getExifOrientation(ExifInterface exif) {
		int degree = 0;
		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					-1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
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
					break;
				}
			}
		}
		return degree;
	}

	/**
	 * Returns 0 when the file's EXIF cannot be read, after printing the IOException.
	 */
	public static int getExifOrientation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;

		try {
			exif = new ExifInterface(filepath);
			degree = getExifOrientation(exif);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return degree;
	}

	/**
	 * Inserts a provider row for a file already on disk and returns its uri. Returns null when the
	 * path is already registered, contains no dot, its file name has no extension, the insert
	 * throws, or any other exception arises.
	 */
	private Uri addMediaFile(String fullpath, int orientation,
			LocationMgr.MLocationInfo location, int width, int height) {
		Uri resultUri = null;
		File f;
		String name;
		String extention;

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "MediaManager addMediaFileByFullPath <----");

		// Duplicate guard: an existing row with the same _data path makes the call return null,
		// not the existing uri.
		if (getMediaFileUri(fullpath) != null) {
			return resultUri;
		}

		try {
			if (fullpath != null && fullpath.indexOf(".", 0) >= 0) {
				f = new File(fullpath);

				if (f != null) {
					name = f.getName();

					// Splits at the last dot, so "IMG_1.jpg" gives title "IMG_1" and extension
					// "jpg"; a path like "/a.b/file" passes the earlier check but has index -1
					// here and ends in return null.
					int index = name.lastIndexOf(".");
					if (index >= 0) {
						extention = name.substring(index + 1, name.length());
						name = name.substring(0, index);

						// save media file.
						ContentValues values = new ContentValues();

						values.put("title", name);
						values.put("_display_name", f.getName());

						values.put("_data", f.getPath());
						values.put("_size", f.length());
						// datetaken is the time of insertion in milliseconds, not a capture time
						// read from the file.
						values.put("datetaken",
								System.currentTimeMillis());

						values.put("width", width);
						values.put("height", height);

						boolean bVideo = JUtils.isVideoFile(fullpath);
						LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "MediaManager fullpath=" + fullpath
								+ " bVideo = " + bVideo);
						if (bVideo) {
							long duration = 0;

							MediaMetadataRetriever mcmr = new MediaMetadataRetriever();
							try {
								mcmr.setDataSource(fullpath);
								String strDuration = mcmr
										.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
								// A missing duration makes parseLong throw NumberFormatException,
								// which is swallowed, leaving duration 0.
								duration = Long.parseLong(strDuration);
							} catch (Exception ex) {
							} finally {
								// Releases the retriever on both success and failure paths.
								mcmr.release();
							}

							values.put("duration", duration);
							// Only a "3gp" extension, in any case, gets video/3gpp; every other
							// video extension is recorded as video/mp4.
							if ("3gp".equalsIgnoreCase(extention)) {
								values.put("mime_type",
										"video/3gpp");
							} else {
								values.put("mime_type",
										"video/mp4");
							}

							// For example 1920 and 1080 give "1920x1080"; the three-argument
							// overload stores "-1x-1".
							values.put("resolution", width + "x"
									+ height);

							try {
								resultUri = insert(
										MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
										values);
								// The broadcast is sent only from API level 14, with the new row's
								// uri as the intent data.
								if (Build.VERSION.SDK_INT >= 14) {
									mContext.sendBroadcast(new Intent(
											"android.hardware.action.NEW_VIDEO", resultUri));
								}
							} catch (Exception ex) {
								// An insert failure returns null before the scanner step and
								// before mLatestContentUri is updated.
								LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "Writing exception to parcel");
								return null;
							}
						} else {

							// Images get gif or jpeg purely from the extension; see
							// getFileMediaType.
							String mimeType = getFileMediaType(fullpath);
							values.put("mime_type", mimeType);
							values.put("orientation", orientation);

							// Latitude and longitude are stored only for images and only when a
							// location is supplied.
							if (location != null) {
								values.put("latitude",
										location.latitude);
								values.put("longitude",
										location.longitude);
							}

							try {
								resultUri = insert(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										values);
								if (Build.VERSION.SDK_INT >= 14) {
									mContext.sendBroadcast(new Intent(
											"android.hardware.action.NEW_PICTURE", resultUri));
								}
							} catch (Exception ex) {
								LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "Writing exception to parcel");
								return null;
							}
						}

						// Created only after a successful insert, with the same path that was
						// registered.
						new MediaScannerNotifier(mContext, fullpath);
						mLatestContentUri = resultUri;

						LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
								"MediaManager addMediaFileByFullPath ---->");
						return resultUri;
					}
				}
			}

		} catch (Exception ex) {
			// Any other exception along this path is logged and the method falls through to null.
			LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "addMediaFileByFullPath ----> err:"
					+ ex.getLocalizedMessage());
		}

		return null;
	}

	/**
	 * Returns 0 deleted rows when there is no resolver.
	 */
	private int delete(Uri url, String where, String[] selectionArgs) {
		if (null != mMediaResolver) {
			return mMediaResolver.delete(url, where, selectionArgs);
		}
		return 0;
	}

	/**
	 * Closes the previous shared cursor before querying, so a Cursor obtained from an earlier
	 * getCursor call is closed; leaves mCursor null when storage is not mounted.
	 */
	private Cursor getCursor() {
		synchronized (mCursorLock) {

			if (mCursor != null) {
				mCursor.close();
				mCursor = null;
			}

			mCursor = getExternalMedias();

			return mCursor;
		}
	}

	// Get all Media file include pictures and video
	// Note the cursor, must be closed by cursor.close()
	private Cursor getExternalMedias() {
		boolean ready = false;

		// Read-only mounted storage still counts as ready, since only queries follow.
		ready = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				|| Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED_READ_ONLY);

		if (!ready)
			return null;

		String where;
		String[] selectionArgs;

		// The parentheses matter: AND binds tighter than OR, so without them the LIKE filter would
		// apply only to the video condition and every image would pass.
		if (mFileFilter != null) {
			where = "(media_type=? or media_type=?) and _data LIKE ?";
			selectionArgs = new String[3];
			selectionArgs[0] = String.valueOf(TYPE_IMAGE);
			selectionArgs[1] = String.valueOf(TYPE_VIDEO);
			selectionArgs[2] = mFileFilter;
		} else {
			where = "media_type=? or media_type=?";
			selectionArgs = new String[2];
			selectionArgs[0] = String.valueOf(TYPE_IMAGE);
			selectionArgs[1] = String.valueOf(TYPE_VIDEO);
		}

		return this.query(EXTERNAL_CONTENT_URI, EXTERNAL_FILES_COLUMNS, where,
				selectionArgs, strOrderByDESC);
	}

	/**
	 * Takes the extension from the last dot, including the dot, and compares case-sensitively, so
	 * ".gif" yields the gif type while ".GIF" falls back to jpeg; a path with no dot makes
	 * substring throw.
	 */
	private static String getFileMediaType(String filepath) {
		String extension = filepath.substring(filepath.lastIndexOf('.'));
		return extension.equals(".gif") ? GIF_MIME_TYPE : JPEG_MIME_TYPE;
	}

	/**
	 * The instance is not synchronized on creation, and later calls ignore their context argument.
	 */
	public static MediaManager getInstance(Context context) {
		if (null == sMediaManager) {
			sMediaManager = new MediaManager(context);
		}
		return sMediaManager;
	}

	/**
	 * Parses the computed base uri in URI_COLUMN_INDEX and appends the row's _id to it.
	 */
	private static Uri getUriFromCursor(Cursor cursor) {
		return ContentUris.withAppendedId(
				Uri.parse(cursor.getString(URI_COLUMN_INDEX)),
				cursor.getLong(ID_COLUMN_INDEX));
	}

	private Uri insert(Uri url, ContentValues values) {
		Uri result = null;
		if (null != mMediaResolver) {
			result = mMediaResolver.insert(url, values);
		}
		return result;
	}

	/**
	 * Returns null for a null resolver and also when the provider throws
	 * UnsupportedOperationException.
	 */
	private static Cursor query(ContentResolver resolver, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = null;

		if (resolver == null)
			return cursor;

		try {
			cursor = resolver.query(uri, projection, selection, selectionArgs,
					sortOrder);
		} catch (UnsupportedOperationException ex) {
		}

		return cursor;
	}

	/**
	 * Unlike the static variant, this one has no null check on the resolver and lets provider
	 * exceptions propagate.
	 */
	private Cursor query(Uri url, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;

		cursor = mMediaResolver.query(url, projection, selection,
				selectionArgs, sortOrder);

		return cursor;
	}

	/**
	 * Returns 0 updated rows when there is no resolver.
	 */
	private int update(Uri url, ContentValues values, String where,
			String[] selectionArgs) {
		if (null != mMediaResolver) {
			return mMediaResolver.update(url, values, where, selectionArgs);
		}
		return 0;
	}

	/**
	 * Width and height of -1 are stored as is by addMediaFile.
	 */
	public Uri addMediaFileByFullPath(String filePath, int orientation,
			LocationMgr.MLocationInfo location) {
		return addMediaFile(filePath, orientation, location, -1, -1);
	}

	public Uri addMediaFileByFullPath(String filePath, int orientation,
			LocationMgr.MLocationInfo location, int width, int height) {
		return addMediaFile(filePath, orientation, location, width, height);
	}

	/**
	 * Returns -1 when no shared cursor exists; the index getters move this position, so it
	 * reflects the last row read.
	 */
	public int getCurrentMediaFilePosition() {
		synchronized (mCursorLock) {

			if (mCursor == null)
				return -1;

			synchronized (mCursor) {
				return mCursor.getPosition();
			}
		}
	}

	/**
	 * Moves the shared cursor to the given index and copies that row; returns null with no cursor,
	 * a negative index or an index past the end.
	 */
	public MediaFileInfo getMediaFileInfo(int image) {
		MediaFileInfo mediaFileInfo = null;
		String fullpath;
		File f;
		synchronized (mCursorLock) {
			if (mCursor != null && image >= 0) {
				if (mCursor.moveToPosition(image)) {
					mediaFileInfo = new MediaFileInfo();
					mediaFileInfo.id = mCursor.getLong(ID_COLUMN_INDEX);
					mediaFileInfo.fullpath = mCursor
							.getString(FULLPATH_COLUMN_INDEX);

					mediaFileInfo.size = mCursor.getLong(SIZE_COLUMN_INDEX);

					// A stored size of 0 is replaced by the file's length on disk, which is itself
					// 0 if the file is gone.
					if (mediaFileInfo.size == 0) {
						f = new File(mediaFileInfo.fullpath);
						mediaFileInfo.size = f.length();
					}

					mediaFileInfo.date = mCursor.getLong(DATE_COLUMN_INDEX);

					mediaFileInfo.modifiedTime = mCursor
							.getLong(MODIFIED_DATE_COLUMN_INDEX);

					// For example "/sdcard/DCIM/Camera/IMG_1.jpg" gives "IMG_1.jpg".
					mediaFileInfo.name = mediaFileInfo.fullpath
							.substring(mediaFileInfo.fullpath.lastIndexOf("/") + 1);

					mediaFileInfo.isfromcamera = CAMERA_BUCKET_ID
							.equals(mCursor.getString(BUCKET_ID_COLUMN_INDEX));

					mediaFileInfo.type = mCursor.getInt(MEDIA_TYPE_COLUMN_INDEX);
					mediaFileInfo.resolution = mCursor
							.getString(RESOLUTION_COLUMN_INDEX);

					mediaFileInfo.width = mCursor.getInt(WIDTH_COLUMN_INDEX);

					mediaFileInfo.height = mCursor.getInt(HEIGHT_COLUMN_INDEX);
					mediaFileInfo.mimetype = mCursor
							.getString(MIME_TYPE_COLUMN_INDEX);

					mediaFileInfo.isVideo = (mediaFileInfo.type == TYPE_VIDEO);
					// Duration is read only for video rows and orientation only for other rows, so
					// the unused field keeps its 0 default.
					if (mediaFileInfo.isVideo) {
						mediaFileInfo.duration = mCursor
								.getLong(DURATION_COLUMN_INDEX);
					} else {
						mediaFileInfo.orientation = mCursor
								.getInt(ORIENTATION_COLUMN_INDEX);
					}
				}
			}

			return mediaFileInfo;
		}

	}

	/**
	 * getMediaFilePosition rebuilds the shared cursor first, so the position is valid for the row
	 * read straight after it.
	 */
	public MediaFileInfo getMediaFileInfo(Uri uri) {
		int position = this.getMediaFilePosition(uri);

		if (position == -1)
			return null;

		return getMediaFileInfo(position);
	}

	public MediaFileInfo getMediaFileInfo(String fullpath) {
		int position = this.getMediaFilePosition(fullpath);

		if (position == -1)
			return null;

		return getMediaFileInfo(position);
	}

	/**
	 * Returns the full _data path, not just the file name.
	 */
	public String getMediaFileName(int image) {
		synchronized (mCursorLock) {
			if (mCursor != null && image >= 0) {
				if (mCursor.moveToPosition(image)) {
					return mCursor.getString(FULLPATH_COLUMN_INDEX);
				}
			}
		}
		return null;
	}

	public String getMediaFileName(Uri uri) {
		int position = this.getMediaFilePosition(uri);

		if (-1 == position)
			return null;

		return getMediaFileInfo(position).fullpath;
	}

	/**
	 * Rebuilds the shared cursor and scans it row by row for a row whose built content uri equals
	 * uri; returns that row index, or -1 for null, not found, no cursor or no rows.
	 */
	public int getMediaFilePosition(Uri uri) {

		int position = -1;

		Cursor cursor = null;
		int count = 0;
		Uri stored_uri = null;

		String strStoredUri = null;
		String strTmpUri = null;

		if (uri == null)
			return position;

		// Holding the lock across the rebuild and the scan keeps another thread from replacing the
		// cursor mid-scan.
		synchronized (mCursorLock) {
		cursor = this.getCursor();
		if (cursor == null)
			return -1;

		count = cursor.getCount();

		if (cursor.moveToFirst()) {
			position = 0;
		} else {
			return -1;
		}

		while (position < count) {
			strTmpUri = cursor.getString(URI_COLUMN_INDEX);

			// Parses only when the base uri string differs from the previous row's, so consecutive
			// rows of the same type reuse one parsed Uri.
			if (stored_uri == null || !strTmpUri.equals(strStoredUri)) {
				stored_uri = Uri.parse(strTmpUri);
				strStoredUri = strTmpUri;
			}

			if (uri.equals(ContentUris.withAppendedId(stored_uri,
					cursor.getLong(ID_COLUMN_INDEX)))) {
				break;
			} else {
				cursor.move(1);
				position++;
			}
		}
		// Running off the end means no match; the found index stays valid only until the next
		// cursor rebuild.
		if (position >= count) {
			position = -1;
		}
		}

		return position;
	}

	/**
	 * Same rebuild-and-scan as the Uri lookup, matching the _data path with exact, case-sensitive
	 * equality.
	 */
	public int getMediaFilePosition(String fullpath) {
		int position = -1;

		Cursor cursor = null;
		int count = 0;

		if (fullpath == null)
			return position;

		synchronized (mCursorLock) {
		cursor = this.getCursor();
		if (cursor == null)
			return -1;

		count = cursor.getCount();

		if (cursor.moveToFirst()) {
			position = 0;
		} else {
			return -1;
		}

		while (position < count) {
			if (cursor.getString(FULLPATH_COLUMN_INDEX).equals(fullpath)) {
				break;
			} else {
				cursor.move(1);
				position++;
			}
		}

		if (position >= count) {
			position = -1;
		}
		}

		return position;
	}

	/**
	 * Builds the shared cursor on demand if none exists, unlike the other index getters, which
	 * just return null.
	 */
	public Uri getMediaFileUri(int image) {
		synchronized (mCursorLock) {
			Cursor c;
			if (mCursor == null) {
				c = getCursor();
				if (c == null)
					return null;
			} else {
				c = mCursor;
			}
			if (c.moveToPosition(image) && image >= 0) {
				return getUriFromCursor(c);
			} else {
				return null;
			}
		}
	}

	/**
	 * Runs its own short query rather than using the shared cursor; with several rows for one path
	 * it takes the first under the current sort order.
	 */
	public Uri getMediaFileUri(String fullpath) {
		Uri uri = null;
		String where;
		String[] selectionArgs;
		Cursor cursor = null;

		if (fullpath == null)
			return uri;
		where = "_data=?";
		selectionArgs = new String[1];
		selectionArgs[0] = fullpath;
		cursor = this.query(EXTERNAL_CONTENT_URI, EXTERNAL_FILES_COLUMNS,
				where, selectionArgs, strOrderByDESC);

		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			uri = getUriFromCursor(cursor);
		}

		if (cursor != null) {
			cursor.close();
		}

		return uri;
	}

	/**
	 * requery re-runs the cursor's query so the count reflects current provider contents; 0 when
	 * there is no cursor or the requery fails.
	 */
	public int getMediaFilesCount() {
		synchronized (mCursorLock) {
			int count = 0;
			if (mCursor != null && mCursor.requery()) {
				count = mCursor.getCount();
			}

			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "getMediaFilesCount count=" + count);
			return count;
		}
	}

	//
	// Function Name: isMediaScannerScanning
	//
	// Description:
	// Examines whether the external storage is scanning
	//
	// Arguments:
	// None
	//
	// Return value:
	// true if the external storage is scanning, false otherwise
	//
	public boolean isMediaScannerScanning() {

		if (mContext == null) {
			return false;
		}
		boolean result = false;
		Cursor cursor = null;

		try {
			cursor = mMediaResolver.query(MediaStore.getMediaScannerUri(),
					new String[] { MediaStore.MEDIA_SCANNER_VOLUME }, null,
					null, null);
			if (cursor != null) {
				if (cursor.getCount() == 1) {
					cursor.moveToFirst();
					// The scanner uri yields the volume being scanned; this returns true only for
					// exactly one row naming "external".
					result = "external".equals(cursor.getString(0));
				}

				cursor.close();
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * False with no cursor, a negative index or an index past the end; true only for media_type
	 * equal to TYPE_VIDEO.
	 */
	public boolean isVideoType(int index) {
		boolean isVideo = false;
		synchronized (mCursorLock) {
			if (mCursor != null && index >= 0) {
				if (mCursor.moveToPosition(index)) {
					int type = mCursor.getInt(MEDIA_TYPE_COLUMN_INDEX);
					if (type == TYPE_VIDEO)
						isVideo = true;
				}
			}
			return isVideo;
		}
	}

	public void pauseMediaScanning() {
		mLatestDate = System.currentTimeMillis();
	}

	/**
	 * Rebuilds the shared cursor, then under the lock rewinds it to the first row and stamps
	 * mLatestDate.
	 */
	public void prepareMediaScanning() {
		getCursor();

		synchronized (mCursorLock) {
			if (mCursor != null) {
				mCursor.moveToFirst();
				mLatestDate = System.currentTimeMillis();
			}
		}
	}

	public void refresh() {
		getCursor();
	}

	/**
	 * After this call the index getters return null, false or -1 until getCursor runs again.
	 */
	public void releaseMediaScanning() {
		synchronized (mCursorLock) {
			if (mCursor != null) {
				mCursor.close();
				mCursor = null;
			}
		}
	}

	/**
	 * Resolves the index to a path through the shared cursor, then deletes by path.
	 */
	public boolean removeMediaFile(int image) {
		boolean bRet = false;

		MediaFileInfo mediaFileInfo = this.getMediaFileInfo(image);
		if (mediaFileInfo != null) {
			bRet = this.removeMediaFile(mediaFileInfo.fullpath);
		}
		return bRet;
	}

	public boolean removeMediaFile(Uri uri) {
		boolean bRet = false;

		String filepath = this.getMediaFileName(uri);
		if (filepath != null) {
			bRet = this.removeMediaFile(filepath);
		}
		return bRet;
	}

	/**
	 * Removes the provider row found for the exact _data path; returns true only if the provider
	 * reports at least one deleted row.
	 */
	public boolean removeMediaFile(String fullpath) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "removeMediaFile <----");

		if (fullpath == null)
			return false;

		long id = 0;
		int ndelNum = 0;
		String where;
		String[] selectionArgs;
		Cursor cursor = null;
		Uri uri = null;

		where = "_data=?";
		selectionArgs = new String[1];
		selectionArgs[0] = fullpath;
		cursor = this.query(EXTERNAL_CONTENT_URI, EXTERNAL_FILES_COLUMNS,
				where, selectionArgs, strOrderByDESC);

		// Only the first matching row is deleted, through its own content uri.
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			id = cursor.getLong(ID_COLUMN_INDEX);
			uri = getUriFromCursor(cursor);
			ndelNum = this.delete(uri, null, null);
		}

		if (cursor != null) {
			cursor.close();
		}

		if (ndelNum + 0 > 0) {
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "removeMediaFile true ---->");
			return true;
		} else {
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "removeMediaFile false ---->");
			return false;
		}
	}

	public boolean renameMediaFile(int image, String newName) {
		boolean bRet = false;

		MediaFileInfo mediaFileInfo = this.getMediaFileInfo(image);
		if (mediaFileInfo != null) {
			bRet = this.renameMediaFile(mediaFileInfo.fullpath, newName);
		}
		return bRet;
	}

	public boolean renameMediaFile(Uri uri, String newName) {
		boolean bRet = false;

		return bRet;
	}

	/**
	 * newName must contain a dot and no slash. The file on disk is renamed first, then the
	 * provider row for oldpath is updated. If no row matches, false is returned although the file
	 * already has its new name.
	 */
	public boolean renameMediaFile(String oldpath, String newName) {
		long id = 0;
		int nupdateNum = 0;
		String where;
		String[] selectionArgs;
		Cursor cursor = null;
		Uri uri = null;
		if (oldpath == null)
			return false;
		if (newName.indexOf("/", 0) >= 0 || newName.indexOf(".", 0) < 0) {
			return false;
		}
		File fOldfile = null;
		File fNewfile = null;
		fOldfile = new File(oldpath);
		if (fOldfile != null) {
			fNewfile = new File(fOldfile.getParent(), newName);
			// An existing target blocks the rename unless it differs from the old name only in
			// case, so "a.jpg" to "A.JPG" is allowed.
			if (fNewfile.isFile()
					&& (newName.toLowerCase().compareTo(fOldfile.getName()
							.toLowerCase()) != 0)) {
				return false;
			}
			if (!fOldfile.renameTo(fNewfile)) {
				return false;
			}

			if (fNewfile.isFile()) {

				where = "_data=?";
				selectionArgs = new String[1];
				selectionArgs[0] = oldpath;
				cursor = this.query(EXTERNAL_CONTENT_URI,
						EXTERNAL_FILES_COLUMNS, where, selectionArgs, null);

				if ((cursor != null) && (cursor.getCount() > 0)) {
					cursor.moveToFirst();
					{
						uri = getUriFromCursor(cursor);
						where = null;
						ContentValues values = new ContentValues();
						// Title gets the full new name with extension, unlike addMediaFile, which
						// strips the extension from title.
						values.put("title", newName);
						values.put("_display_name", newName);
						values.put("_data", fNewfile.getPath());
						nupdateNum = this.update(uri, values, where, null);
					}
				}

				if (cursor != null) {
					cursor.close();
				}

				if (nupdateNum > 0)
					return true;
				else
					return false;
			} else {
				return false;
			}

		}

		return false;
	}

	/**
	 * Writes the bytes through the resolver's output stream for the uri; true once the write
	 * returns, with open and write errors giving false.
	 */
	public boolean saveImage(Uri uri, byte[] data) {
		boolean bSave = false;

		OutputStream outStream = null;
		ThreadSafeOutputStream threadSafeOutputStream = null;

		if (uri == null || data == null)
			return bSave;
		try {
			try {
				outStream = mMediaResolver.openOutputStream(uri);
				synchronized (this) {
					threadSafeOutputStream = new ThreadSafeOutputStream(outStream);
				}
				threadSafeOutputStream.write(data);
				bSave = true;
			} catch (FileNotFoundException ex) {
			} catch (IOException ex) {
			}
		} finally {
			try {
				threadSafeOutputStream.close();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		return bSave;
	}

	/**
	 * Writes the bytes to fullpath and returns true once the write succeeds; I/O errors are
	 * printed and give false.
	 */
	public boolean saveImage(String fullpath, byte[] data) {
		boolean bSave = false;
		if (fullpath == null || data == null)
			return bSave;
		FileOutputStream fos = null;
		File f = new File(fullpath);
		int slashIndex = 0;
		while (f.exists()) {
			slashIndex++;
			f = new File(fullpath + slashIndex);
		}
		try {
			fos = new FileOutputStream(fullpath);
			fos.write(data);
			bSave = true;
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bSave;
	}

	/**
	 * For example "%/DCIM/Camera/%" limits the shared cursor to that folder; it takes effect at
	 * the next rebuild, and null removes the filter.
	 */
	public void setMediaFilter(String fileFilter) {
		mFileFilter = fileFilter;

		LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + " setMediaFilter mFileFilter " + mFileFilter);
	}

	/**
	 * Unknown values leave both sort clauses unchanged; the new order applies from the next query.
	 */
	public void setMediaOrder(int order) {
		switch (order) {
		case SORT_BY_ID:
			strOrderByDESC = "_id DESC";
			strOrderByASC = "_id ASC";
			break;
		case SORT_BY_DATE_TAKEN:
			strOrderByDESC = "datetaken DESC";
			strOrderByASC = "datetaken ASC";
			break;
		case SORT_BY_DATE_MODIFIED:
			strOrderByDESC = "date_modified DESC";
			strOrderByASC = "date_modified ASC";
			break;
		default:
			break;
		}
	}

}
