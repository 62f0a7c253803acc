/*
 * Static helpers for a photo editor. They read EXIF GPS and orientation data; load, crop, rotate
 * and scale bitmaps; size images against a preview; copy and save files; and route filter IDs to
 * PhotoEditor calls while recording them in EditingRecords. Loading runs as a chain: load and
 * loadOrg read the orientation, decode with a power-of-two sample size, optionally square-crop and
 * clamp to 640–1280 pixels, then rotate through rotateBitmapWithExifOrientation, whose matrix
 * comes from matrixFromOrientation and the flip matrices. load then fits a display copy into the
 * preview with fitInBitmap and resampleBitmap. The three filterLayoutId methods translate between
 * a filter ID, its layout type and its index in that layout, and getUIType groups the same IDs
 * that filter dispatches. The class has no fields, and every method is static.
 */
package arcsoft.android.workshopnew.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import arcsoft.android.workshopnew.EditingRecords;
import arcsoft.android.workshopnew.FilterParam;
import arcsoft.android.workshopnew.WorkshopGlobalDef;
import arcsoft.photoeditor.PhotoEditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;
import evmetia.utils.MImgFileInfo;

/**
 * 用于系统功能和通用动作的工具类
 */
public class Utility {
    /**
     * 判断尺寸是否达到1080P
     * 
     * @param width
     *     宽度
     * @param height
     *     高度
     * @return 较小的一边不小于1080时返回true
     */
    public static boolean Is1080P(int width, int height) {
	// The shorter side decides, so orientation does not matter: 1920x1080 and 1080x1920 both give
	// true, while 1280x720 gives false.
	return Math.min(width, height) >= 1080;
    }

    /**
     * 将EXIF中的纬度转换为度数字符串
     * 
     * @param exif
     *     照片的EXIF信息
     * @return 纬度，南纬为负；格式不正确时返回null
     */
    public static String LatitudeToDecimal(ExifInterface exif) {
	// getAttribute returns null when the tag is absent, and null is then returned. Each part is a
	// rational "n/d"; only n is read for degrees and minutes, and seconds use n/d.
	String latitude = exif.getAttribute("GPSLatitude");
	String latitudeRef = exif.getAttribute("GPSLatitudeRef");
	if (latitude == null) {
	    return null;
	}
	// String.split never returns null, so only the count check can reject here. A value with more
	// than three comma parts gives null. Fewer parts leave minutes or seconds at 0.
	String[] parts = latitude.split(",");
	if (parts == null || parts.length > 3) {
	    return null;
	}
	byte degrees = 0;
	if (!TextUtils.isEmpty(parts[0])) {
	    String[] values = parts[0].split("/");
	    if (!TextUtils.isEmpty(values[0])) {
		// Byte.valueOf accepts only -128..127, so a degree numerator outside that range or not
		// numeric throws NumberFormatException. Latitude degrees stay within 90, which fits.
		degrees = Byte.valueOf(values[0]);
	    }
	}
	byte minutes = 0;
	if (parts.length > 1 && !TextUtils.isEmpty(parts[1])) {
	    String[] values = parts[1].split("/");
	    if (!TextUtils.isEmpty(values[0])) {
		minutes = Byte.valueOf(values[0]);
	    }
	}
	double seconds = 0;
	if (parts.length > 2 && !TextUtils.isEmpty(parts[2])) {
	    String[] values = parts[2].split("/");
	    if (!TextUtils.isEmpty(values[0])) {
		// Seconds go through parseRational, so their denominator is honoured, e.g. "3000/100"
		// gives 30.0, unlike degrees and minutes, which keep only the numerator.
		seconds = parseRational(values);
	    }
	}
	// computed in floating-point arithmetic
	double value = Math.abs(degrees) + (Math.abs(seconds) / 60.0 + Math.abs(minutes)) / 60.0;
	// Worked example: "37/1,46/1,3000/100" gives 37 + (30/60 + 46)/60 = 37.775. With reference "S"
	// the result is "-37.775". Any other reference keeps the positive value. The number is turned
	// into text by string concatenation of a double.
	if (latitudeRef.equalsIgnoreCase("S")) {
	    return "" + value * -1;
	}
	return "" + value;
    }

    /**
     * 将EXIF中的经度转换为度数字符串
     * 
     * @param exif
     *     照片的EXIF信息
     * @return 经度，西经为负；格式不正确时返回null
     */
    public static String LongitudeToDecimal(ExifInterface exif) {
	// Parses like LatitudeToDecimal, except that degrees go through parseRational as a double.
	// This lets longitudes up to 180 through, which a byte could not hold, and honours a degree
	// denominator.
	String longitude = exif.getAttribute("GPSLongitude");
	String longitudeRef = exif.getAttribute("GPSLongitudeRef");
	if (longitude == null) {
	    return null;
	}
	String[] parts = longitude.split(",");
	if (parts == null || parts.length > 3) {
	    return null;
	}
	double degrees = 0;
	if (!TextUtils.isEmpty(parts[0])) {
	    String[] values = parts[0].split("/");
	    if (!TextUtils.isEmpty(values[0])) {
		degrees = parseRational(values);
	    }
	}
	byte minutes = 0;
	if (parts.length > 1 && !TextUtils.isEmpty(parts[1])) {
	    String[] values = parts[1].split("/");
	    if (!TextUtils.isEmpty(values[0])) {
		minutes = Byte.valueOf(values[0]);
	    }
	}
	double seconds = 0;
	if (parts.length > 2 && !TextUtils.isEmpty(parts[2])) {
	    String[] values = parts[2].split("/");
	    if (!TextUtils.isEmpty(values[0])) {
		seconds = parseRational(values);
	    }
	}
	// computed in floating-point arithmetic
	double value = Math.abs(degrees) + (Math.abs(seconds) / 60.0 + Math.abs(minutes)) / 60.0;
	// Example: "122/1,25/1,0/1" with reference "W" gives 122 + 25/60, about 122.4167, returned as
	// about "-122.4167". Case is ignored when matching "W".
	if (longitudeRef.equalsIgnoreCase("W")) {
	    return "" + value * -1;
	}
	return "" + value;
    }

    /**
     * Returns numerator / denominator when a non-empty, non-zero denominator is present, and
     * otherwise the numerator alone. For example, ["3000","100"] gives 30.0, ["5"] gives 5.0 and
     * ["5","0"] gives 5.0. A non-numeric part throws NumberFormatException from
     * Double.parseDouble.
     */
    private static double parseRational(String[] values) {
	double value = Double.parseDouble(values[0]);
	if (values.length > 1 && !TextUtils.isEmpty(values[1])) {
	    double denominator = Double.parseDouble(values[1]);
	    if (denominator != 0) {
		value /= denominator;
	    }
	}
	return value;
    }

    /**
     * 角度转换为弧度
     * 
     * @param angle
     *     角度
     * @return 弧度
     */
    public static double angle2radian(double angle) {
	// Uses a fixed ten-digit value of pi rather than Math.PI, so results can differ from
	// Math.toRadians in the last digits. Example: 90 gives about 1.570796327.
	return 3.141592654 * angle / 180.0;
    }

    /**
     * 获取图片文件需要的缩放比
     * 
     * @param Width
     *     资源图片源宽度
     * @param Height
     *     资源图片源高度
     * @param Zoom
     *     滤镜、美白和人像变形的缩放比
     * @param PreviewWidth
     *     预览窗口宽度
     * @param PreviewHeight
     *     预览窗口高度
     * @return 资源图片和预览图片的显示比值
     */
    static public float calcOrieValue(int Width, int Height, float Zoom, int PreviewWidth, int PreviewHeight) {
	// With a zero preview side, no ratio can be formed, so 1 is returned and no scaling is
	// applied.
	if (PreviewWidth == 0 || PreviewHeight == 0)
	    return 1f;

	// Height is measured against PreviewWidth and Width against PreviewHeight, so the source is
	// sized as if turned a quarter turn. Each scaled side is truncated to int before dividing.
	// Example: 4000x3000 at zoom 0.5 in a 1000x2000 preview gives ratioWidth 1500/1000 = 1.5 and
	// ratioHeight 2000/2000 = 1.0, and the result is 1/1.5 ≈ 0.667.
	float ratioWidth = (float) ((int) (Height * Zoom) * 1.0 / PreviewWidth);
	float ratioHeight = (float) ((int) (Width * Zoom) * 1.0 / PreviewHeight);
	// The larger ratio is inverted, so the image fits inside the preview on both axes. A zero
	// ratio, from a zero source side or zoom, returns 1 instead of dividing by zero.
	if (ratioWidth > ratioHeight) {
	    return ratioWidth != 0 ? 1 / ratioWidth : 1;
	} else {
	    return ratioHeight != 0 ? 1 / ratioHeight : 1;
	}
    }

    /**
     * 按比例缩放图片
     * 
     * @param Width
     *     图片宽度
     * @param Height
     *     图片高度
     * @param PreviewWidth
     *     预览窗口宽度
     * @param PreviewHeight
     *     预览窗口高度
     * @return 缩放比
     */
    static public float calcZoomValue(int Width, int Height, int PreviewWidth, int PreviewHeight) {
	// Same as calcOrieValue but without zoom or swapped sides. Example: 4000x3000 in 1000x1000
	// gives ratios 4 and 3, so the result is 1/4 = 0.25 and the image becomes 1000x750. A smaller
	// image gives a value above 1.
	if (PreviewWidth == 0 || PreviewHeight == 0)
	    return 1f;

	float ratioWidth = (float) (Width * 1.0 / PreviewWidth);
	float ratioHeight = (float) (Height * 1.0 / PreviewHeight);
	if (ratioWidth > ratioHeight) {
	    return ratioWidth != 0 ? 1 / ratioWidth : 1;
	} else {
	    return ratioHeight != 0 ? 1 / ratioHeight : 1;
	}
    }

    /**
     * 将文件从assets目录，考贝到 /data/data/目录中。
     * 
     * @throws IOException
     */
    public static void copyAssetDirToFiles(Context context, String dirname) throws IOException {
	// create a directory
	File dir = new File(context.getFilesDir() + "/" + dirname);
	// mkdir creates only this one level. The recursion below makes each parent folder before its
	// children, so nested asset folders are mirrored under getFilesDir in order. If the folder
	// already exists, mkdir simply returns false.
	dir.mkdir();

	// get all the files from a directory
	AssetManager assetManager = context.getAssets();
	String[] fileList = assetManager.list(dirname);
	for (String s : fileList) {
	    // Asset paths are relative to the assets root, so the parent name is prefixed before the
	    // entry is listed, opened or recursed into.
	    s = dirname + "/" + s;
	    // check if it is a file or folder
	    if (assetManager.list(s).length == 0) { // if it's a file
		copyAssetFileToFiles(context, s);
	    } else {
		// if it's a folder
		copyAssetDirToFiles(context, s);
	    }
	}
    }

    /**
     * 将文件从assets目录，考贝到 /data/data/目录中。
     * 
     * @throws IOException
     */
    public static void copyAssetFileToFiles(Context context, String filename) throws IOException {
	InputStream is = context.getAssets().open(filename);
	// The whole asset is read into one buffer sized by available() with a single read call, then
	// written out in one go.
	int size = is.available();
	byte[] buffer = new byte[size];
	is.read(buffer);
	is.close();

	// create the target file
	File of = new File(context.getFilesDir() + "/" + filename);
	// The target's parent folder must already exist, which copyAssetDirToFiles ensures. If the
	// file exists, createNewFile returns false and FileOutputStream then truncates and overwrites
	// it.
	of.createNewFile();

	FileOutputStream fos = new FileOutputStream(of);
	fos.write(buffer);
	fos.close();
    }

    /**
     * Copy a file
     * 
     * @return true if copy is successful
     */
    public static boolean copyFile(String sourcePath, String DestPath) {
	// Paths equal when case is ignored count as the same file, and true is returned without
	// touching either file.
	if (sourcePath.compareToIgnoreCase(DestPath) == 0) {
	    return true;
	}
	boolean bOK = true;
	FileInputStream fileInput = null;
	FileOutputStream fileOutput = null;

	// Copy file
	File sFile = new File(sourcePath);
	File dFile = new File(DestPath);
	// A missing destination is created first. If creation fails, false is returned before the
	// source is opened, and nothing is deleted.
	if (!dFile.exists()) {
	    boolean created = false;
	    try {
		created = dFile.createNewFile();
	    } catch (IOException e) {
	    }
	    if (!created) {
		return false;
	    }
	}
	try {
	    fileInput = new FileInputStream(sFile);
	    fileOutput = new FileOutputStream(dFile);
	    if (fileInput != null && fileOutput != null) {
		// The copy is one read of available() bytes. If read returns a different count, the copy
		// is marked failed and nothing is written.
		int bufferSize = fileInput.available();
		byte[] buffer = new byte[bufferSize];
		if (bufferSize == fileInput.read(buffer)) {
		    fileOutput.write(buffer);
		} else {
		    bOK = false;
		}
	    } else {
		bOK = false;
	    }
	} catch (FileNotFoundException e) {
	    bOK = false;
	} catch (IOException e) {
	    bOK = false;
	} finally {
	    if (fileInput != null) {
		try {
		    fileInput.close();
		} catch (IOException e) {

		}
	    }
	    if (fileOutput != null) {
		try {
		    fileOutput.close();
		} catch (IOException e) {

		}
	    }
	}

	// Any failure deletes the destination, including a file that existed before this call and was
	// truncated when it was opened for writing.
	if (!bOK) {
	    dFile.delete();
	}
	return bOK;
    }

    /**
     * Create the mask for light leak filter
     * 
     * @param radius
     *     light leak center radius
     * @param ramp
     *     light leak ramp width
     * @param dstPath
     *     the destination path
     */
    static public void createBlurMask(int radius, int ramp, String dstPath) {

	// The mask is a square of side 2*(radius+ramp) centred at (dim, dim). Example: radius 10 and
	// ramp 10 give a 40x40 bitmap centred at (20, 20).
	int dim = radius + ramp;
	int wid = dim * 2;
	Bitmap mBitmap;

	mBitmap = Bitmap.createBitmap(wid, wid, Bitmap.Config.ARGB_8888);

	for (int y = 0; y < wid; ++y) {

	    for (int x = 0; x < wid; ++x) {

		int out = 0;
		double distance = Math.sqrt((y - dim) * (y - dim) + (x - dim) * (x - dim));

		// Inside the radius the alpha is 0. In the ramp, alpha follows a raised cosine 127.5*(1 -
		// cos(pi*t)), with t running 0..1 across the ramp, rising from 0 to about 255. Example:
		// distance 15 with radius 10 and ramp 10 gives t = 0.5, cos = 0 and alpha 127. Corners
		// beyond radius+ramp keep out = 0.
		if (distance < radius) {

		    out = 0;
		}

		else if (distance < (radius + ramp)) {

		    double temp = 1.0 - Math.cos(((distance - radius) / ramp) * 3.1415926);
		    out = (int) (127.5 * temp + 0.1);
		}

		// Every pixel is white and only its alpha carries the mask shape.
		mBitmap.setPixel(x, y, Color.argb(out, 255, 255, 255));
	    }
	}

	try {
	    FileOutputStream out = new FileOutputStream(dstPath);

	    // PNG is lossless, so the quality argument 90 has no effect on the pixels. If the path
	    // cannot be opened, the exception is swallowed and no file is written.
	    mBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
	} catch (FileNotFoundException e) {
	}

    }

    /**
     * delete the file
     * 
     * @param strPath
     *     the file path
     */
    static public void deleteFile(String strPath) {
	// A path that does not exist is a no-op. The result of delete is not reported to the caller.
	File file = new File(strPath);
	if (file.exists()) {
	    file.delete();
	}
    }

    /**
     * 使某个UI布局及其下面所有元素可用或不可用
     * 
     * @param vg
     *     UI布局
     * @param trueFlag
     *     是否可用
     */
    public static void enableViewGroup(ViewGroup vg, boolean trueFlag) {
	// Only the descendants change state, not vg itself. Nested groups are visited depth-first
	// through recursion.
	int childCount = vg.getChildCount();
	View childView;
	for (int i = 0; i < childCount; i++) {
	    childView = vg.getChildAt(i);
	    childView.setEnabled(trueFlag);
	    if (childView instanceof ViewGroup) {
		enableViewGroup((ViewGroup) childView, trueFlag);
	    }
	}
    }

    /**
     * 使某个UI布局中除指定元素外的元素可用或不可用
     * 
     * @param group
     *     UI布局
     * @param enableElement
     *     不受影响的UI元素
     * @param enable
     *     是否可用
     */
    public static void enableViewGroupElement(ViewGroup group, View enableElement, boolean enable) {
	int count = group.getChildCount();
	View view;
	for (int i = 0; i < count; ++i) {
	    view = group.getChildAt(i);
	    // Only a direct child that is the same object as enableElement is skipped, by identity. If
	    // that child is a ViewGroup, all its descendants are still set. An enableElement deeper in
	    // the tree is not excluded, because the recursion goes through enableViewGroup.
	    if (view != enableElement) {
		view.setEnabled(enable);
	    }
	    if (view instanceof ViewGroup) {
		enableViewGroup((ViewGroup) view, enable);
	    }
	}
    }

    /***
     * get the exif rotation angle for a file
     * 
     * @param path
     *     the file path
     * @return angle
     */
    static public int exifAngle(String path) {
	// Example: a file tagged ORIENTATION_ROTATE_90 gives 90. A file with no EXIF or an unreadable
	// one gives 0.
	int orientation = exifOrientation(path);
	return exifOrientation2Angle(orientation);
    }

    /***
     * get the exif orientation for a file
     * 
     * @param path
     *     the file path
     * @return orientation
     */
    static public int exifOrientation(String path) {
	// A missing tag gives the default ORIENTATION_NORMAL. An IOException is swallowed and gives
	// the same default, so callers cannot tell the two apart.
	int ret = ExifInterface.ORIENTATION_NORMAL;
	try {
	    ExifInterface exifInterface = new ExifInterface(path);
	    ret = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	} catch (IOException ex) {
	}
	return ret;
    }

    static public int exifOrientation2Angle(int orientation) {
	// Transpose and transverse carry a flip as well as a quarter turn, but only their 90-degree
	// part is reported here. The pure flips, normal and unknown values all give 0.
	// matrixFromOrientation handles the flips.
	switch (orientation) {
	case ExifInterface.ORIENTATION_ROTATE_90:
	case ExifInterface.ORIENTATION_TRANSPOSE:
	case ExifInterface.ORIENTATION_TRANSVERSE:
	    return 90;

	case ExifInterface.ORIENTATION_ROTATE_180:
	    return 180;

	case ExifInterface.ORIENTATION_ROTATE_270:
	    return 270;

	}

	return 0;
    }

    /**
     * 滤镜处理
     * 
     * @param editor
     *     图像编辑器实例
     * @param FilterID
     *     滤镜ID
     * @param intensity
     *     滤镜参数强度
     * @param extensionInfo
     *     对于特殊的滤镜进行参数配置，通常不需要配置，采用默认配置
     * @param params
     *     工程编辑信息
     *
     * @return
     *     总是返回true
     */
    static public boolean filter(PhotoEditor editor, int FilterID, int intensity, FilterParam extensionInfo,
	    EditingRecords params) {
	// Uses handlerType 0, which only the paint filters (2574–2576) pass on to the editor.
	return filter(editor, FilterID, intensity, extensionInfo, params, 0);
    }

    /**
     * Each case group calls one editor method when editor is non-null, then records the filter in
     * params when params is non-null. Either may be null on its own, e.g. to replay records
     * without an editor. When extensionInfo is null, fixed defaults stand in. An ID in no case
     * does nothing but is still logged and answered with true.
     */
    static public boolean filter(PhotoEditor editor, int FilterID, int intensity, FilterParam extensionInfo,
    	    EditingRecords params, int handlerType) {
	Log.e("filterID","===========>filterID"+ FilterID + "intensity:"+intensity);
	long startTime = System.currentTimeMillis();
	switch (FilterID) {
	// ID 0 resets the editor and clears the recorded filter, instead of recording a new one.
	case 0: {
	    if(null != editor) {
		editor.filterNone();
	    }
	    if (null != params) {
		params.removeFilter();
	    }
	    break;
	}
	// These IDs match getUIType's intensity group, so a slider value goes straight to
	// filterTansparency.
	case 256:
	case 257:
	case 262:
	case 263:
	case 264:
	case 265:
	case 266:
	case 267:
	case 268:
	case 512:
	case 513:
	case 514:
	case 515:
	case 517:
	case 523:
	case 525:
	case 769:
	case 771:
	case 1024:
	case 1025:
	case 1026:
	case 1027:
	case 1028:
	case 1029:
	case 1030:
	case 1031:
	case 1032:
	case 1033:
	case 1034:
	case 1035:
	case 1280:
	case 1281:
	case 1282:
	case 1283:
	case 1284:
	case 1285:
	case 1286:
	case 1287:
	case 1288:
	case 1289:
	case 1290:
	case 1291:
	case 1292:
	case 1293:
	case 1294:
	case 1536:
	case 1537:
	case 1538:
	case 1539:
	case 1792:
	case 1793:
	case 1794:
	case 1795:
	case 2048:
	case 2049:
	case 2050:
	case 2051:
	case 2052:
	case 2053:
	case 2054:
	case 2055:
	case 2056:
	case 2057:
	case 2562:
	case 3072:
	case 3073:
	case 3074:
	{
	    if(null != editor) {
		editor.filterTansparency(FilterID, intensity);
	    }
	    if (null != params) {
		    params.filter(FilterID, intensity);
	    }
	    break;
	}

	case 1295:
	case 2304:
	case 2306:
	case 2307:
	case 2309:
	case 2310:
	case 2311:
	case 2312:
	case 2315:
	case 2316:
	{
	    // Without extensionInfo the flip direction defaults to 0.
	    if(null != editor && null != extensionInfo) {
		    editor.filterFlipRotate(FilterID, intensity, extensionInfo.Flip_Direction);
	    } else if(null != editor) {
		    editor.filterFlipRotate(FilterID, intensity, 0);
	    }
	    if (null != params) {
		params.filter(FilterID, intensity);
	    }
	    break;
	}
	case 2305:
	case 2313:
	case 2314:
	case 2560:
	case 2561:
	case 2563:
	case 2569:
	case 2571:
	case 2816:
	case 2817:
	{
		if(null != editor) {
		    editor.filterMaskTansparency(FilterID, intensity);
		}
		if (null != params) {
		    params.filter(FilterID, intensity);
		}
	    break;
	}
	// Without extensionInfo the light leak uses angle type 0 and color type 0.
	case 2308:{
		if(null != editor && null != extensionInfo) {
		    editor.filterLightLeak(extensionInfo.angleType, extensionInfo.colorType, intensity);
		} else if(null != editor) {
		    editor.filterLightLeak(0, 0, intensity);
		}
		if (null != params) {
		    params.filter(FilterID, intensity);
		}
		break;
	    }
	// Without extensionInfo, 2565 takes the FT_83 default color and the other three IDs take
	// FT_89, each with overlay type 0. getUIType gives 2573 and 2826 a different UI type from 2564
	// and 2565, but all four share this brush call.
	case 2564:
	case 2565:
	case 2573:
	case 2826:
		if(null != editor && null != extensionInfo){
			editor.filterBrush(FilterID, intensity, extensionInfo.overlayType, extensionInfo.R, extensionInfo.G, extensionInfo.B);
		}else if(null != editor) {
			if (FilterID == 2565) {
				editor.filterBrush(FilterID, intensity, 0, WorkshopGlobalDef.FT_83_DEFAULT_R,
						WorkshopGlobalDef.FT_83_DEFAULT_G, WorkshopGlobalDef.FT_83_DEFAULT_B);
			} else {
				editor.filterBrush(FilterID, intensity, 0, WorkshopGlobalDef.FT_89_DEFAULT_R,
					WorkshopGlobalDef.FT_89_DEFAULT_G, WorkshopGlobalDef.FT_89_DEFAULT_B);
			}
		}
		if (null != params) {
		    params.filter(FilterID, intensity);
		}
		break;

	case 2566:
	case 2567:
	case 2568:
	case 3075:
	case 3076:
	case 3077:
	    // The poster call runs only when the text bitmap exists and is not recycled. Otherwise,
	    // the filter is still recorded in params even though the editor was not called.
	    if(null != editor && null != extensionInfo && null != extensionInfo.txtMbmp
		    && !extensionInfo.txtMbmp.isRecycled()) {
	    	MBitmap mbmp = MBitmapFactory.createMBitmapFromBitmap(extensionInfo.txtMbmp, false);
	    	// The bitmap is wrapped and, when not already B8G8R8A8, converted. The original
	    	// wrapper is recycled only when conversion returned a bitmap; otherwise the
	    	// unconverted one is passed on.
	    	if (mbmp.getColorSpace() != MColorSpace.MPAF_RGB32_B8G8R8A8) {
	    	    MBitmap convertedMbmp = mbmp.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);
			if (convertedMbmp != null) {
			    mbmp.recycle();
			    mbmp = convertedMbmp;
			}
		}
	    	Log.e("filterID", "filterPoster===========<filterID" + FilterID + "intensity:" + intensity);
		editor.filterPoster(FilterID, intensity, 0, extensionInfo.xPos, extensionInfo.yPos, mbmp);
	    }
	    if (null != params) {
		params.filter(FilterID, intensity);
	    }
	    break;

	case 2572:
	case 2825:
	    // Same wrapping and conversion as the poster case, but the mask bitmap is not checked for
	    // being recycled here.
	    if(null != editor && null != extensionInfo && null != extensionInfo.maskMbmp) {
	    	MBitmap mbmp = MBitmapFactory.createMBitmapFromBitmap(extensionInfo.maskMbmp, false);
	    	if (mbmp.getColorSpace() != MColorSpace.MPAF_RGB32_B8G8R8A8) {
	    	    MBitmap pYUVMBmp = mbmp.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);
			if (pYUVMBmp != null) {
			    mbmp.recycle();
			    mbmp = pYUVMBmp;
			}
		}
	    	Log.e("filterID", "filterMultiExposure mbmp.width="+mbmp.getWidth()+"mbmp.height="+mbmp.getHeight());

		    editor.filterMultiExposure(FilterID, intensity, mbmp);
	    }
	    if (null != params) {
		params.filter(FilterID, intensity);
	    }
	    break;

	case 2574:
	case 2575:
	case 2576:
	    if(null != editor && null != extensionInfo) {
	    	Log.e("filterID", "filter paint ===========>" 
						+ "filterID "+ FilterID 
						+ " intensity: "+intensity
						+ " overlayType : "+extensionInfo.overlayType
						+ " x : "+extensionInfo.Paint_x
						+ " y : "+extensionInfo.Paint_y
						+ " brushsize  : "+extensionInfo.brushsize
						+ " isstartpoint  : "+extensionInfo.startpoint);
	    	editor.filterPaint(FilterID, intensity, extensionInfo.overlayType, 
	    			extensionInfo.Paint_x, 
	    			extensionInfo.Paint_y,
	    			extensionInfo.brushsize, 
	    			extensionInfo.startpoint, handlerType);
	    } else if (null != editor) {
	    	// Without extensionInfo, the paint call uses overlay 0, point (0,0), brush size 100
	    	// and start point 0, with handlerType still passed through.
	    	editor.filterPaint(FilterID, intensity, 0, 0,
	    		    0, 100, 0, handlerType);
	    }
	    if (null != params) {
		params.filter(FilterID, intensity);
	    }
	    break;

	case 2819:
	    if(null != editor && null != extensionInfo) {
		editor.filterMotionBlur(FilterID, intensity, extensionInfo.MBlur_Radius, 0, 0);
	    } else if (null != editor) {
		// Without extensionInfo, the motion blur radius defaults to 30.
		editor.filterMotionBlur(FilterID, intensity, 30, 0, 0);
	    }
	    if (null != params) {
		params.filter(FilterID, intensity);
	    }
	    break;

	case 2822:
	case 2823:
	case 2824:
	    if(null != editor && null != extensionInfo) {
		editor.filterOverlay(FilterID, intensity, extensionInfo.OL_Dx, extensionInfo.OL_Dy);
	    } else if(null != editor){
		// Without extensionInfo, 2823 uses OVERLAY_DX2 and the other two use OVERLAY_DX1, both
		// with a zero y offset.
		if(FilterID == 2823) {
		    editor.filterOverlay(FilterID, intensity, WorkshopGlobalDef.OVERLAY_DX2, 0);
		} else {
			editor.filterOverlay(FilterID, intensity, WorkshopGlobalDef.OVERLAY_DX1, 0);
		}
	    }
	    if (null != params) {
		params.filter(FilterID, intensity);
	    }
	    break;

	case 2570:
	case 2818:
	case 2820:
	case 2821:
	case 2827:
	case 2828:
	case 2829:
	    // These filters take no adjustment, so the intensity argument is ignored and 0 is recorded
	    // in params.
	    if(null != editor) {
		editor.filter(FilterID);
	    }
	    if (null != params) {
		    params.filter(FilterID, 0);
	    }
	    break;

	default:
	    break;
	}
	Log.e("filterID", "===========<filterID"+ FilterID + "intensity:"+intensity
			+",cost time="+(System.currentTimeMillis()-startTime));
	return true;
    }

    /**
     * get index of the filter for the filter layout
     * 
     * @param type
     *     the filter layout type
     * @param FilterID
     *     the filter ID
     * @return the index in the layout
     */
    static public int filterLayoutIdFilterID2Index(int type, int FilterID) {
	// The result starts at 2 and stays 2 only for type 259 with FilterID 512. Each layout type
	// covers a 256-wide ID block, so the index is the offset within that block. Types 257, 258 and
	// 259 also map some IDs from other blocks to fixed slots. Example: type 258 with 515 gives 3,
	// while 1025 gives 4. An unknown type gives 0. filterLayoutIdIndex2FilterId is the inverse.
	int result = 2;

	switch (type) {
	case 257:
	    switch (FilterID) {
	    case 771:
		result = 2;
		break;
	    case 1792:
		result = 3;
		break;
	    case 1028:
		result = 4;
		break;
	    case 1030:
		result = 5;
		break;
	    default:
		// Example: type 257 with ID 257 gives 1. Index 2 is taken by the borrowed 771, so ID 258
		// would also land on 2 and not round-trip.
		result = FilterID - 256;
		break;
	    }
	    break;
	case 258:
	    switch (FilterID) {
	    case 1025:
		result = 4;
		break;
	    case 2562:
		result = 6;
		break;
	    case 256:
		result = 7;
		break;
	    case 2314:
		result = 8;
		break;
	    case 2564:
		result = 9;
		break;
	    case 268:
		result = 10;
		break;
	    case 264:
		result = 12;
		break;
	    default:
		result = FilterID - 512;
		break;
	    }
	    break;
	case 259:
	    // 1794 sits at slot 0 and 512 stays at slot 2. Every other ID is offset from 768, e.g. 769
	    // gives 1.
	    if (FilterID == 1794) {
		result = 0;
	    } else if (FilterID != 512) {
		result = FilterID - 768;
	    }
	    break;
	case 260:
	    result = FilterID - 1024;
	    break;
	case 261:
	    result = FilterID - 1280;
	    break;
	case 262:
	    result = FilterID - 1536;
	    break;
	case 263:
	    result = FilterID - 1792;
	    break;
	case 264:
	    result = FilterID - 2048;
	    break;
	case 265:
	    result = FilterID - 2304;
	    break;
	case 266:
	    result = FilterID - 2560;
	    break;
	case 267:
	    result = FilterID - 2816;
	    break;
	default:
	    return 0;
	}

	return result;
    }

    /**
     * get the filter layout ID from the FilterID
     * 
     * @param FilterID
     *     the filter ID
     * @return the filter layout type
     */
    static public int filterLayoutIdFilterID2Type(int FilterID) {
	// Picks the layout type by the 256-wide block the ID falls in: 256 to 511 gives 257, and so on
	// up to 267 for 2816 and above, which also covers 3072–3077. IDs below 256, including 0, give
	// 0. Example: 2308 gives 265 and 1025 gives 260, even though type 258 also shows 1025 at a
	// fixed slot.
	int result = 0;

	if (FilterID >= 2816)
	    result = 267;
	else if (FilterID >= 2560)
	    result = 266;
	else if (FilterID >= 2304)
	    result = 265;
	else if (FilterID >= 2048)
	    result = 264;
	else if (FilterID >= 1792)
	    result = 263;
	else if (FilterID >= 1536)
	    result = 262;
	else if (FilterID >= 1280)
	    result = 261;
	else if (FilterID >= 1024)
	    result = 260;
	else if (FilterID >= 768)
	    result = 259;
	else if (FilterID >= 512)
	    result = 258;
	else if (FilterID >= 256)
	    result = 257;

	return result;
    }

    /**
     * obtain the FilterID from the filter layout ID
     * 
     * @param type
     *     the filter layout type
     * @param index
     *     the index in the layout
     * @return the filter ID
     */
    static public int filterLayoutIdIndex2FilterId(int type, int index) {
	// The inverse of filterLayoutIdFilterID2Index: the index plus the block base, except for the
	// fixed slots in types 257, 258 and 259. Example: type 265 with index 4 gives 2308, and type
	// 258 with index 4 gives 1025. An unknown type gives 0.
	int result = 0;
	switch (type) {
	case 257:
	    switch (index) {
	    case 2:
		result = 771;
		break;
	    case 3:
		result = 1792;
		break;
	    case 4:
		result = 1028;
		break;
	    case 5:
		result = 1030;
		break;
	    default:
		result = index + 256;
		break;
	    }
	    break;
	case 258:
	    switch (index) {
	    case 4:
		result = 1025;
		break;
	    case 6:
		result = 2562;
		break;
	    case 7:
		result = 256;
		break;
	    case 8:
		result = 2314;
		break;
	    case 9:
		result = 2564;
		break;
	    case 10:
		result = 268;
		break;
	    case 12:
		result = 264;
		break;
	    default:
		result = index + 512;
		break;

	    }
	    break;
	case 259:
	    // For type 259, slot 0 holds 1794 and slot 2 holds 512. Slot 1 gives 769.
	    if (index == 0)
		result = 1794;
	    else if (index == 2)
		result = 512;
	    else
		result = index + 768;
	    break;
	case 260:
	    result = index + 1024;
	    break;
	case 261:
	    result = index + 1280;
	    break;
	case 262:
	    result = index + 1536;
	    break;
	case 263:
	    result = index + 1792;
	    break;
	case 264:
	    result = index + 2048;
	    break;
	case 265:
	    result = index + 2304;
	    break;
	case 266:
	    result = index + 2560;
	    break;
	case 267:
	    result = index + 2816;
	    break;
	default:
	    return 0;
	}

	return result;
    }

    /**
     * Only shrinks: a bitmap that already fits is returned as the same object. The source is never
     * recycled here, so after a resize the caller holds both bitmaps.
     */
    static public Bitmap fitInBitmap(Bitmap src, int newWidth, int newHeight) {

	int width = src.getWidth();
	int height = src.getHeight();

	if (width > newWidth || height > newHeight) {
	    Bitmap dst;

	    // Cross-multiplying compares aspect ratios without division. The side that does not bind
	    // is scaled with rounding to nearest. Example: 4000x3000 into 1000x1000: 4,000,000 >
	    // 3,000,000, so newHeight = (3,000,000 + 2000)/4000 = 750 and the width stays 1000.
	    if ((width * newHeight) > (newWidth * height)) {
		newHeight = ((height * newWidth) + (width >> 1)) / width;
	    } else {
		newWidth = ((width * newHeight) + (height >> 1)) / height;
	    }

	    dst = Utility.resampleBitmap(src, newWidth, newHeight);

	    src = dst;
	}

	return src;
    }

    /**
     * 浮点数取整
     * 
     * @param value
     *     浮点数
     * @return 四舍五入后的整数
     */
    public static int float2int(float value) {
	boolean neg = false;

	if (value < 0) {
	    value = -value;
	    neg = true;
	}

	int v = (int) ((double) value + 0.5);

	if (neg) {
	    v = -v;
	}

	return v;
    }

    /**
     * Only AM_PNG, the PNG code from getFileFormat, maps to PNG; every other format, BMP and GIF
     * included, is written as JPEG.
     */
    static public Bitmap.CompressFormat formatarcsoft2android(int format) {
	switch (format) {
	default:
	    return Bitmap.CompressFormat.JPEG;

	case MImgFileInfo.AM_PNG:
	    return Bitmap.CompressFormat.PNG;

	}
    }

    /**
     * Centre-crops the input to the target aspect ratio, then scales it to exactly dstWidth x
     * dstHeight without filtering. An input already of that size is returned as is, a null input
     * gives null, and any exception gives null. The input is never recycled; only the intermediate
     * crop is.
     */
    static public Bitmap getCropExposureBitmap(Bitmap exposureBitmap, int dstWidth, int dstHeight) {
	try {
	    if (null != exposureBitmap) {
		int inWidth = exposureBitmap.getWidth();
		int inHeight = exposureBitmap.getHeight();

		if (dstWidth == inWidth && dstHeight == inHeight) {
		    return exposureBitmap;
		}

		Bitmap croppedBitmap;

		int top;
		int left;
		int cropWidth;
		int cropHeight;

		// The input is taller in aspect than the target, so the full width is kept and rows are
		// cut equally from top and bottom. Example: 1000x1000 into 400x200 gives 400,000 >
		// 200,000, so cropHeight = 1000*200/400 = 500 and top = 250. Otherwise the full height is
		// kept and columns are cut from the sides.
		if ((inHeight * dstWidth) > (inWidth * dstHeight)) {
		    cropWidth = inWidth;
		    cropHeight = ((inWidth * dstHeight) / dstWidth);
		    left = 0;
		    top = (inHeight - cropHeight) / 2;
		} else {
		    cropWidth = ((inHeight * dstWidth) / dstHeight);
		    cropHeight = inHeight;
		    left = (inWidth - cropWidth) / 2;
		    top = 0;
		}

		croppedBitmap = Bitmap.createBitmap(exposureBitmap, left, top, cropWidth, cropHeight);
		exposureBitmap = Bitmap.createScaledBitmap(croppedBitmap, dstWidth, dstHeight, false);
		if (exposureBitmap != croppedBitmap) {
		    croppedBitmap.recycle();
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    exposureBitmap = null;
	}

	return exposureBitmap;
    }

    /**
     * 获取caceh目录
     * 
     * @param context
     *     上下文
     * @param uniqueName
     *     - A unique directory name to append to the cache dir
     * @return 一个新的缓存目录
     */
    static public File getDiskCacheDir(Context context, String uniqueName) {
	// Check if media is mounted or storage is built-in, if so, try and use
	// external cache dir
	// otherwise use internal cache dir
	final String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
		|| !Environment.isExternalStorageRemovable() ? context.getExternalCacheDir().getPath() : context.getCacheDir()
			.getPath();

	// Only the path is built; the folder is not created. getExternalCacheDir is used whenever
	// external storage is mounted or not removable, and the internal cache directory otherwise.
	return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 从重源中读取曝光图片
     * 
     * @param context
     *     上下文
     * @param imgId
     *     资源ID
     * @param dstWidth
     *     目标宽度
     * @param dstHeight
     *     目标高度
     * @return 曝光图片，失败时返回null
     */
    static public Bitmap getExposureBitmap(Context context, int imgId, int dstWidth, int dstHeight) {
	Bitmap croppedBitmap;
	Bitmap exposureBitmap;
	try {
	    // decodeResource may scale the image for screen density, so inWidth and inHeight are the
	    // decoded size, not the file's pixel size. The crop then follows the same centred rule as
	    // getCropExposureBitmap.
	    exposureBitmap = BitmapFactory.decodeResource(context.getResources(), imgId);
	    if (null != exposureBitmap) {
		int inWidth = exposureBitmap.getWidth();
		int inHeight = exposureBitmap.getHeight();

		int top;
		int left;
		int cropWidth;
		int cropHeight;

		if ((inHeight * dstWidth) > (inWidth * dstHeight)) {
		    cropWidth = inWidth;
		    cropHeight = ((inWidth * dstHeight) / dstWidth);
		    left = 0;
		    top = (inHeight - cropHeight) / 2;
		} else {
		    cropWidth = ((inHeight * dstWidth) / dstHeight);
		    cropHeight = inHeight;
		    left = (inWidth - cropWidth) / 2;
		    top = 0;
		}

		croppedBitmap = Bitmap.createBitmap(exposureBitmap, left, top, cropWidth, cropHeight);

		// Unlike getCropExposureBitmap, the decoded original and the crop are both this method's
		// own, so each is recycled once a new bitmap replaces it. Only the final scaled bitmap is
		// returned.
		if (exposureBitmap != croppedBitmap) {
		    exposureBitmap.recycle();
		    exposureBitmap = croppedBitmap;
		}

		if (null != exposureBitmap) {
		    croppedBitmap = Bitmap.createScaledBitmap(exposureBitmap, dstWidth, dstHeight, false);
		    if (exposureBitmap != croppedBitmap) {
			exposureBitmap.recycle();
			exposureBitmap = croppedBitmap;
		    }
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    exposureBitmap = null;
	}

	return exposureBitmap;
    }

    /**
     * Load曝光图片
     * 
     * @param filePath
     *     图片路径
     * @param dstWidth
     *     目标宽度
     * @param dstHeight
     *     目标高度
     * @return 曝光图片
     */
    static public Bitmap getExposureBitmap(String filePath, int dstWidth, int dstHeight) {
	Bitmap[] bmps = null;
	try {
	    // Goes through load with rotation applied and no square crop, and returns slot [0], the
	    // copy fitted into dstWidth x dstHeight. Exceptions are printed and give null. A zero
	    // target size makes load return the full decoded image in both slots.
	    bmps = Utility.load(filePath, dstWidth, dstHeight, false, false, null);
	} catch (Exception e) {
	    e.printStackTrace();
	}

	return bmps != null ? bmps[0] : null;
    }

    /**
     * 获取文件格式
     * 
     * @param fileFullName
     *     文件名
     * @return 文件格式
     */
    static public int getFileFormat(String fileFullName) {
	// Without a dot, lastIndexOf gives -1 and the whole name is taken as the extension. Unknown
	// extensions give AM_JPEG. Example: "a.PNG" gives AM_PNG.
	int index = fileFullName.lastIndexOf('.');
	String extension = fileFullName.substring(index + 1);

	if (0 == extension.compareToIgnoreCase("jpeg")) {
	    return MImgFileInfo.AM_JPEG;
	} else if (0 == extension.compareToIgnoreCase("jpg")) {
	    return MImgFileInfo.AM_JPEG;
	} else if (0 == extension.compareToIgnoreCase("bmp")) {
	    return MImgFileInfo.AM_BMP;
	} else if (0 == extension.compareToIgnoreCase("wbmp")) {
	    return 32;
	} else if (0 == extension.compareToIgnoreCase("png")) {
	    return MImgFileInfo.AM_PNG;
	} else if (0 == extension.compareToIgnoreCase("gif")) {
	    return MImgFileInfo.AM_GIF;
	} else if (0 == extension.compareToIgnoreCase("tif")) {
	    return 1024;
	} else if (0 == extension.compareToIgnoreCase("tiff")) {
	    return 1024;
	} else {
	    return MImgFileInfo.AM_JPEG;
	}
    }

    /**
     * 根据动作名获取滤镜ID，动作名为空时返回0
     * 
     * @param actionName
     *     动作名
     * @return 滤镜ID
     */
    static public int getFilterId(String actionName) {
	// Only emptiness is tested: any non-empty name, whatever its text, gives 264, and null or ""
	// gives 0.
	return TextUtils.isEmpty(actionName) ? 0 : 264;
    }

    /**
     * Never enlarges. Like fitInBitmap, it keeps the aspect ratio, but the free side is floored
     * instead of rounded. Example: 4000x3000 within 1000x1000 gives 1000x750, while 4001x3000
     * gives 1000x749. Returns {width, height}.
     */
    public static int[] getFitSize(int srcW, int srcH, int maxW, int maxH) {
	int[] dstWH = new int[2];

	if (srcW <= maxW && srcH <= maxH) {
	    dstWH[0] = srcW;
	    dstWH[1] = srcH;
	} else if (srcW * maxH > srcH * maxW) {
	    dstWH[0] = maxW;
	    dstWH[1] = maxW * srcH / srcW;
	} else {
	    dstWH[1] = maxH;
	    dstWH[0] = maxH * srcW / srcH;
	}

	return dstWH;
    }

    /**
     * 获取左右翻转的矩阵
     */
    public static Matrix getMatrixFlipX() {
	// Starts from the identity values and negates the x scale, mirroring about the origin with no
	// translation. A caller such as Bitmap.createBitmap with a matrix places the result using the
	// transformed bounds.
	final Matrix matrix = new Matrix();
	final float[] values = new float[9];
	matrix.getValues(values);
	values[Matrix.MSCALE_X] = -1;
	matrix.setValues(values);

	return matrix;
    }

    /**
     * 获取上下翻转的矩阵
     */
    public static Matrix getMatrixFlipY() {
	// Same as getMatrixFlipX but it negates the y scale, mirroring top to bottom.
	final Matrix matrix = new Matrix();
	final float[] values = new float[9];
	matrix.getValues(values);
	values[Matrix.MSCALE_Y] = -1;
	matrix.setValues(values);

	return matrix;
    }

    /**
     * Calculate the rotation angle for a pair of x-y coordinates in the range of
     * [-180, 180]
     */
    public static float getRotation(float x0, float y0, float x1, float y1) {
	// Measures the direction from point 1 to point 0, in degrees. Example: (1,1) relative to (0,0)
	// gives 45, and (-1,0) relative to (0,0) gives 180.
	double radian = Math.atan2(y0 - y1, x0 - x1);
	return (float) Math.toDegrees(radian);
    }

    /**
     * 获取滤镜类型，是滑动条类型还是其它类型的滤镜
     * 
     * @param filterId
     *     滤镜ID
     * @return 滤镜UI类型
     */
    public static int getUIType(int filterId) {
	// Unknown IDs, including 0, give uiType 0. The groups line up with the case groups in filter,
	// so each UI type selects the matching editor call there.
	int uiType = 0;
	switch (filterId) {
	case 256:
	case 257:
	case 262:
	case 263:
	case 264:
	case 265:
	case 266:
	case 267:
	case 268:
	case 512:
	case 513:
	case 514:
	case 515:
	case 517:
	case 523:
	case 525:
	case 769:
	case 771:
	case 1024:
	case 1025:
	case 1026:
	case 1027:
	case 1028:
	case 1029:
	case 1030:
	case 1031:
	case 1032:
	case 1033:
	case 1034:
	case 1035:
	case 1280:
	case 1281:
	case 1282:
	case 1283:
	case 1284:
	case 1285:
	case 1286:
	case 1287:
	case 1288:
	case 1289:
	case 1290:
	case 1291:
	case 1292:
	case 1293:
	case 1294:
	case 1536:
	case 1537:
	case 1538:
	case 1539:
	case 1792:
	case 1793:
	case 1794:
	case 1795:
	case 2048:
	case 2049:
	case 2050:
	case 2051:
	case 2052:
	case 2053:
	case 2054:
	case 2055:
	case 2056:
	case 2057:
	case 2562:
	case 3072:
	case 3073:
	case 3074:
	    uiType = WorkshopGlobalDef.FILTER_TYPE_INTENSITY;
	    break;

	case 1295:
	case 2304:
	case 2306:
	case 2307:
	case 2309:
	case 2310:
	case 2311:
	case 2312:
	case 2315:
	case 2316:
	    uiType = WorkshopGlobalDef.FILTER_TYPE_FLIP;
	    break;

	case 2305:
	case 2313:
	case 2314:
	case 2560:
	case 2561:
	case 2563:
	case 2569:
	case 2571:
	case 2816:
	case 2817:
	    uiType = WorkshopGlobalDef.FILTER_TYPE_MASKINTENSITY;
	    break;

	case 2308:
	    uiType = WorkshopGlobalDef.FILTER_TYPE_LIGHTLEAK;
	    break;
	
	case 2564:
	case 2565:
	    uiType = WorkshopGlobalDef.FILTER_TYPE_CHANGEOVERLAYCOLOR;
	    break;
	case 2566:
	case 2567:
	case 2568:
	case 3075:
	case 3076:
	case 3077:
	    uiType = WorkshopGlobalDef.FILTER_TYPE_POSTER;
	    break;
	case 2570:
	case 2818:
	case 2820:
	case 2821:
	case 2827:
	case 2828:
	case 2829:
	    uiType = WorkshopGlobalDef.FILTER_TYPE_NOADJUSTMENT;
	    break;
	case 2572:
	case 2825:
	    uiType = WorkshopGlobalDef.FILTER_TYPE_MULTIEXPOSUREMASK;
	    break;
	case 2573:
	case 2826:
	    uiType = WorkshopGlobalDef.FILTER_TYPE_CHANGEOVERLAYMASK;
	    break;
	case 2574:
	case 2575:
	case 2576:
	    uiType = WorkshopGlobalDef.FILTER_TYPE_PAINT;
	    break;
	case 2819:
	    uiType = WorkshopGlobalDef.FILTER_TYPE_MOTIONBLUR;
	    break;
	case 2822:
	case 2823:
	case 2824:
	    uiType = WorkshopGlobalDef.FILTER_TYPE_OVERLAY;
	    break;		
	default:
	    break;
	}
	return uiType;
    }

    /**
     * 判断设备是否为flyme系统
     * 
     * @return 是flyme系统返回true，否则返回false。
     */
    static public boolean isFlyme() {
	// getMethod throws NoSuchMethodException when Build has no public method named hasSmartBar,
	// and it never returns null. So true means the method exists, and any exception gives false.
	try {
	    final Method method = Build.class.getMethod("hasSmartBar");
	    return method != null;
	} catch (final Exception e) {
	    return false;
	}
    }

    /**
     * 载入资源图片
     * 
     * @param FilePath
     *     资源图片路径
     * @param PreviewWidth
     *     预览窗口宽度
     * @param PreviewHeight
     *     预览窗口高度
     * @param bNotApplyRotation
     *     是否不进行图像旋转
     * @param bSquare
     *     是否进行图像裁切
     * @param cropRect
     *     裁切区域
     * @return [0]为与预览窗口大小相对应的用于显示的图像，[1]为全尺寸图像
     */
    static public Bitmap[] load(String FilePath, int PreviewWidth, int PreviewHeight, boolean bNotApplyRotation, boolean bSquare, Rect cropRect) {
	Bitmap[] bmps = new Bitmap[2];
	int exifOrientation = exifOrientation(FilePath);
	int rotation = exifOrientation2Angle(exifOrientation);
	// A zero preview side skips sampling and cropping. The file is decoded at full size, rotated
	// unless bNotApplyRotation is set, and the same bitmap fills both slots.
	if (PreviewWidth == 0 || PreviewHeight == 0) {
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    Bitmap src = BitmapFactory.decodeFile(FilePath);

	    if (exifOrientation != ExifInterface.ORIENTATION_NORMAL && !bNotApplyRotation) {
		src = rotateBitmapWithExifOrientation(src, exifOrientation);
	    }
	    Log.v("Workshop", "bmp loaded width = " + src.getWidth() + " height = " + src.getHeight());
	    bmps[0] = src;
	    bmps[1] = src;
	    return bmps;
	}

	BitmapFactory.Options options = new BitmapFactory.Options();
	options.inPreferredConfig = Bitmap.Config.ARGB_8888;

	// A bounds-only decode fills outWidth and outHeight without allocating pixels, and the sample
	// size is chosen from those.
	options.inJustDecodeBounds = true;
	BitmapFactory.decodeFile(FilePath, options);
	int inSampleSize = 1;
	int width = options.outWidth, height = options.outHeight;

	Log.v("Workshop", "bmp original width = " + width + " height = " + height);

	// The sides are swapped for 90 and 270 degrees so the size checks below use the displayed
	// orientation.
	if (90 == rotation || 270 == rotation) {
	    int tmpSize = width;
	    width = height;
	    height = tmpSize;
	}

	Log.v("Workshop", "bmp rotated width = " + width + " height = " + height);
	Log.v("Workshop", "display width = " + PreviewWidth + " height = " + PreviewHeight);

	// The sample size doubles while both sides are at least 2560, and each pass halves the size
	// with rounding up. cropRect is halved too, so it stays in sampled pixel coordinates; the
	// caller's rect is changed in place. Example: 6000x4000 gives one pass, so sample 2 and
	// 3000x2000. An 8000x2000 image is not sampled because its short side is under 2560.
	while (width >= 2560 && height >= 2560) {
	    inSampleSize *= 2;
	    if (cropRect != null) {
		cropRect.left = cropRect.left >> 1;
		cropRect.top = cropRect.top >> 1;
		cropRect.right = cropRect.right >> 1;
		cropRect.bottom = cropRect.bottom >> 1;
		Log.v("Workshop", "cropRect.left = " + cropRect.left + " cropRect.top = " + cropRect.top + " cropRect.right = " + cropRect.right
			+ " cropRect.bottom = " + cropRect.bottom);
	    }

	    width = (width + 1) / 2;
	    height = (height + 1) / 2;
	    Log.v("Workshop", "inSampleSize = " + inSampleSize + " width = " + width + " height = " + height);
	}

	options.inJustDecodeBounds = false;
	options.inSampleSize = inSampleSize;

	Bitmap src = BitmapFactory.decodeFile(FilePath, options);
	Bitmap cropedBitmap = null;
	if (bSquare) {
	    if (cropRect == null) {
	    	int size = Math.max(src.getHeight(), src.getWidth()); 
		cropedBitmap = BitmapUtils.bitmapCrop(src, size*ScaleUtils.scale(104) /(WorkshopGlobalDef.SCREEN_WIDTH * 4 / 3), false);
		
		if (cropedBitmap != null) {
		    Log.v("Workshop", "BitmapUtils.bitmapCrop success w=" + cropedBitmap.getWidth() + ",h=" + cropedBitmap.getHeight());
		} else {
		    Log.v("Workshop", "BitmapUtils.bitmapCrop failed!!! ");
		    cropedBitmap = src;
		}
	    } else {
		// The rect's width and height are clamped to the decoded bitmap's size, writing back into
		// the caller's cropRect. If the crop returns null, the uncropped bitmap is used.
		if (cropRect.right - cropRect.left > src.getWidth())
		    cropRect.right = cropRect.left +src.getWidth();
		if (cropRect.bottom - cropRect.top > src.getHeight())
		    cropRect.bottom = cropRect.top +src.getHeight();
		cropedBitmap = BitmapUtils.bitmapCrop(src, cropRect);
		if (cropedBitmap != null) {
		    Log.v("Workshop", "BitmapUtils.bitmapCrop rect success w=" + cropedBitmap.getWidth() + ",h=" + cropedBitmap.getHeight());
		} else {
		    Log.v("Workshop", "BitmapUtils.bitmapCrop rect failed!!! ");
		    cropedBitmap = src;
		}
	    }
	    // The crop is scaled so its longer side is at most 1280, then raised to at least 640,
	    // keeping the aspect ratio. Examples: 2000x1500 becomes 1280x960, 500x300 becomes 640x384,
	    // and a 500x500 square becomes 640x640.
	    int max_w = 1280;
	    int max_h = 1280;
	    int min_w = 640;
	    int min_h = 640;
	    width = 0;
	    height = 0;
	    if (cropedBitmap.getWidth() == cropedBitmap.getHeight())
	    {
		width = cropedBitmap.getWidth()>max_w?max_w:cropedBitmap.getWidth();
		height = width<min_w?min_h:width;
		width = height;
	    }else{
		if (cropedBitmap.getWidth() > cropedBitmap.getHeight())
		{
		    width = cropedBitmap.getWidth()>max_w?max_w:cropedBitmap.getWidth();
		    height = cropedBitmap.getHeight()*width/cropedBitmap.getWidth();
		    if (width<min_w)
		    {
			height = height*min_w/width;
			width = min_w;
		    }
		}else{
		    height = cropedBitmap.getHeight()>max_h?max_h:cropedBitmap.getHeight();
		    width = cropedBitmap.getWidth()*height/cropedBitmap.getHeight();
		    if (height<min_h)
		    {
			width = width*min_h/height;
			height = min_h;
		    }
		}
	    }
	    src = Bitmap.createScaledBitmap(cropedBitmap, width, height, true);
	    if (cropedBitmap != src)
	    {
		Log.v("Workshop", "Bitmap.createScaledBitmap w=" + src.getWidth() + ",h=" + src.getHeight());
		cropedBitmap = src;
	    }
	}
	else
	{
	    cropedBitmap = src;
	}

	// In this path the rotation runs whenever the orientation is not normal. bNotApplyRotation is
	// read only in the zero-preview branch above.
	if (exifOrientation != ExifInterface.ORIENTATION_NORMAL) {
	    src = rotateBitmapWithExifOrientation(cropedBitmap, exifOrientation);
	}

	// The full-size slot is taken before fitting, so [1] keeps the loaded size while [0] is shrunk
	// to fit inside the preview.
	Bitmap bmpFullSize = Bitmap.createBitmap(src);
	if (null != src) {
	    if (src.getWidth() > PreviewWidth || src.getHeight() > PreviewHeight) {
		src = Utility.fitInBitmap(src, PreviewWidth, PreviewHeight);
	    }
	}

	if (null != src) {
	    Log.v("Workshop", "bmp loaded width = " + src.getWidth() + " height = " + src.getHeight() + " config " + src.getConfig());
	}
	bmps[0] = src;
	bmps[1] = bmpFullSize;
	return bmps;
    }

    /**
     * 载入蒙层图
     * 
     * @param FilePath
     *     蒙层图路径
     * @param Width
     *     所需宽度
     * @param Height
     *     所需高度
     * @return 满足需求的蒙层图像
     */
    static public Bitmap loadMask(String FilePath, int Width, int Height) {
	// No square crop or crop rect, so the mask is only rotated and scaled.
	return loadMask(FilePath, Width, Height, false, null);
    }

    /**
     * 载入蒙层图
     * 
     * @param FilePath
     *     蒙层图路径
     * @param Width
     *     所需宽度
     * @param Height
     *     所需高度
     * @param bSquare
     *     是否做方形裁切
     * @param cropRect
     *     裁切区域
     * @return 满足需求的蒙层图像
     */
    static public Bitmap loadMask(String FilePath, int Width, int Height, boolean bSquare, Rect cropRect) {

	// The mask is decoded at full resolution with no sample size, then optionally square-cropped
	// and clamped like load. It is rotated and finally stretched to exactly Width x Height, so the
	// aspect ratio is not kept. Only OutOfMemoryError is caught, and it gives null.
	Bitmap bmp = null;
	int exifOrientation = exifOrientation(FilePath);

	try {
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = false;
	    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

	    Bitmap src = BitmapFactory.decodeFile(FilePath, options);
	    if (bSquare)
	    {
		Bitmap cropedBitmap = null;
		if (cropRect == null) {
		    int size = Math.max(src.getHeight(), src.getWidth()); 
			cropedBitmap = BitmapUtils.bitmapCrop(src, size*ScaleUtils.scale(104) /(WorkshopGlobalDef.SCREEN_WIDTH * 4 / 3), false);
			if (cropedBitmap != null) {
			    Log.v("Workshop", "loadMask BitmapUtils.bitmapCrop success w=" + cropedBitmap.getWidth() + ",h=" + cropedBitmap.getHeight());
			} else {
			    Log.v("Workshop", "loadMask BitmapUtils.bitmapCrop failed!!! ");
			    cropedBitmap = src;
			}
		} else {
		    if (cropRect.right - cropRect.left > src.getWidth())
			cropRect.right = cropRect.left +src.getWidth();
		    if (cropRect.bottom - cropRect.top > src.getHeight())
			cropRect.bottom = cropRect.top +src.getHeight();
		    cropedBitmap = BitmapUtils.bitmapCrop(src, cropRect);
		    if (cropedBitmap != null) {
			Log.v("Workshop", "loadMask BitmapUtils.bitmapCrop rect success w=" + cropedBitmap.getWidth() + ",h=" + cropedBitmap.getHeight());
		    } else {
			Log.v("Workshop", "loadMask BitmapUtils.bitmapCrop rect failed!!! ");
			cropedBitmap = src;
		    }
		}
		int max_w = 1280;
		int max_h = 1280;
		int min_w = 640;
		int min_h = 640;
		int width = 0;
		int height = 0;
		if (cropedBitmap.getWidth() == cropedBitmap.getHeight())
		{
		    width = cropedBitmap.getWidth()>max_w?max_w:cropedBitmap.getWidth();
		    height = width<min_w?min_h:width;
		    width = height;
		}else{
		    if (cropedBitmap.getWidth() > cropedBitmap.getHeight())
		    {
			width = cropedBitmap.getWidth()>max_w?max_w:cropedBitmap.getWidth();
			height = cropedBitmap.getHeight()*width/cropedBitmap.getWidth();
			if (width<min_w)
			{
			    height = height*min_w/width;
			    width = min_w;
			}
		    }else{
			height = cropedBitmap.getHeight()>max_h?max_h:cropedBitmap.getHeight();
			width = cropedBitmap.getWidth()*height/cropedBitmap.getHeight();
			if (height<min_h)
			{
			    width = width*min_h/height;
			    height = min_h;
			}
		    }
		}
		src = Bitmap.createScaledBitmap(cropedBitmap, width, height, true);
		// The intermediate crop is recycled once scaling produced a new bitmap. If scaling
		// returned the same object, that object is kept as src.
		if (cropedBitmap != src && !cropedBitmap.isRecycled())
		{
		    cropedBitmap.recycle();
		} else {
		    src = cropedBitmap;
		}
		Log.v("Workshop", "loadMask Bitmap.createScaledBitmap w=" + src.getWidth() + ",h=" + src.getHeight());
	    }
	    if (exifOrientation != ExifInterface.ORIENTATION_NORMAL) {
		src = rotateBitmapWithExifOrientation(src, exifOrientation);
	    }
	    

	    // Stretched to the exact requested size without filtering. The rotated source is then
	    // recycled unless it is the same object.
	    bmp = Bitmap.createScaledBitmap(src, Width, Height, false);
	    if (src != bmp) {
		src.recycle();
	    }
	    Log.v("Workshop", "loadMask Bitmap.createScaledBitmap2 w=" + Width + ",h=" + Height);
	} catch (OutOfMemoryError e) {
	    e.printStackTrace();
	}

	return bmp;
    }

    /**
     * Works like load but returns one bitmap with no preview fitting. Each intermediate (decoded,
     * cropped, scaled, rotated) is recycled as soon as a different bitmap replaces it, so only the
     * final one remains live. cropRect is halved and clamped in place, as in load.
     */
    static public Bitmap loadOrg(String FilePath, boolean bSquare, Rect cropRect) {
    	int exifOrientation = exifOrientation(FilePath);
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeFile(FilePath, options);
    	int inSampleSize = 1;
    	int width = options.outWidth, height = options.outHeight;

    	Log.v("Workshop", "loadOrg bmp original width = " + width + " height = " + height);
    	
    	if (90 == exifOrientation || 270 == exifOrientation) {
    	    int tmpSize = width;
    	    width = height;
    	    height = tmpSize;
    	}

    	Log.v("Workshop", "loadOrg bmp rotated width = " + width + " height = " + height);
    	Log.v("Workshop", "loadOrg display width = 1280 height = 1280");
    	while (width >= 2560 && height >= 2560) {
    	    inSampleSize *= 2;
    	    if (cropRect != null) {
    		cropRect.left = cropRect.left >> 1;
    		cropRect.top = cropRect.top >> 1;
    		cropRect.right = cropRect.right >> 1;
    		cropRect.bottom = cropRect.bottom >> 1;
    		Log.v("Workshop", "loadOrg cropRect.left = " + cropRect.left + " cropRect.top = " + cropRect.top + " cropRect.right = " + cropRect.right
    			+ " cropRect.bottom = " + cropRect.bottom);
    	    }
    	    width = (width + 1) / 2;
    	    height = (height + 1) / 2;
    	    Log.v("Workshop", "loadOrg inSampleSize = " + inSampleSize + " width = " + width + " height = " + height);
    	}

    	options.inJustDecodeBounds = false;
    	options.inSampleSize = inSampleSize;

    	Bitmap src = BitmapFactory.decodeFile(FilePath, options);
    	if (bSquare) {
    	    if (cropRect == null) {
    		int size = Math.max(src.getHeight(), src.getWidth()); 
    		Bitmap cropedBitmap = BitmapUtils.bitmapCrop(src, size*ScaleUtils.scale(104) /(WorkshopGlobalDef.SCREEN_WIDTH * 4 / 3), false);
    		// A bitmap is recycled only when the next step returned a different object. Recycling
    		// one that is still in use would break the next step.
    		if (src != cropedBitmap) {
    		    src.recycle();
    		    src = cropedBitmap;
    		    Log.v("Workshop", "loadOrg BitmapUtils.bitmapCrop success w=" + cropedBitmap.getWidth() + ",h=" + cropedBitmap.getHeight());
    		} else {
    		    Log.v("Workshop", "loadOrg BitmapUtils.bitmapCrop failed!!! ");
    		}
    	    } else {
    		if (cropRect.right - cropRect.left > src.getWidth())
    		    cropRect.right = cropRect.left +src.getWidth();
    		if (cropRect.bottom - cropRect.top > src.getHeight())
    		    cropRect.bottom = cropRect.top +src.getHeight();
    		Bitmap cropedBitmap = BitmapUtils.bitmapCrop(src, cropRect);
    		if (src != cropedBitmap) {
    		    src.recycle();
    		    src = cropedBitmap;
    		    Log.v("Workshop", "loadOrg BitmapUtils.bitmapCrop rect success w=" + cropedBitmap.getWidth() + ",h=" + cropedBitmap.getHeight());
    		} else {
    		    Log.v("Workshop", "loadOrg BitmapUtils.bitmapCrop rect failed!!! ");
    		}
    	    }
    	    int max_w = 1280;
    	    int max_h = 1280;
    	    int min_w = 640;
    	    int min_h = 640;
    	    width = 0;
    	    height = 0;
    	    if (src.getWidth() == src.getHeight())
    	    {
    		width = src.getWidth()>max_w?max_w:src.getWidth();
    		height = width<min_w?min_h:width;
    		width = height;
    	    }else{
    		if (src.getWidth() > src.getHeight())
    		{
    		    width = src.getWidth()>max_w?max_w:src.getWidth();
    		    height = src.getHeight()*width/src.getWidth();
    		    if (width<min_w)
    		    {
    			height = height*min_w/width;
    			width = min_w;
    		    }
    		}else{
    		    height = src.getHeight()>max_h?max_h:src.getHeight();
    		    width = src.getWidth()*height/src.getHeight();
    		    if (height<min_h)
    		    {
    			width = width*min_h/height;
    			height = min_h;
    		    }
    		}
    	    }
    	    Bitmap cropedBitmap = Bitmap.createScaledBitmap(src, width, height, true);
    	    if (src != cropedBitmap)
    	    {
    		src.recycle();
    		src = cropedBitmap;
    		Log.v("Workshop", "loadOrg Bitmap.createScaledBitmap w=" + src.getWidth() + ",h=" + src.getHeight());
    	    }
    	}
    	if (exifOrientation != ExifInterface.ORIENTATION_NORMAL) {
    	    Bitmap mb =rotateBitmapWithExifOrientation(src, exifOrientation);
    	    if (src != mb) {
    		src.recycle();
    		src = mb;
    		Log.v("Workshop", "loadOrg rotateBitmapWithExifOrientation w=" + src.getWidth() + ",h=" + src.getHeight());
    	    }
    	}
    	return src;
        }
    
	/**
     * 根据照片的orientation获取变换矩阵
     * 
     * @param orientation
     *     照片的orientation
     * @return
     *     变换矩阵
     */
    static public Matrix matrixFromOrientation(int orientation) {
	// Unknown orientation values fall through to the identity matrix. Example: ROTATE_90 maps
	// point (1,0) to (0,1).
	Matrix old = new Matrix();

	switch (orientation) {
	case ExifInterface.ORIENTATION_NORMAL:
	    break;

	case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
	    old.postConcat(getMatrixFlipX());
	    break;

	case ExifInterface.ORIENTATION_ROTATE_180:
	    old.postRotate(180);
	    break;

	case ExifInterface.ORIENTATION_FLIP_VERTICAL:
	    old.postConcat(getMatrixFlipY());
	    break;

	// postConcat applies the flip after the rotation. Transpose is a quarter turn then a
	// left-right mirror; transverse is a quarter turn then a top-bottom mirror.
	case ExifInterface.ORIENTATION_TRANSPOSE:
	    old.postRotate(90);
	    old.postConcat(getMatrixFlipX());
	    break;

	case ExifInterface.ORIENTATION_ROTATE_90:
	    old.postRotate(90);
	    break;

	case ExifInterface.ORIENTATION_TRANSVERSE:
	    old.postRotate(90);
	    old.postConcat(getMatrixFlipY());
	    break;

	case ExifInterface.ORIENTATION_ROTATE_270:
	    old.postRotate(270);
	    break;
	}

	return old;
    }

    /**
     * 打印矩阵的内容
     * 
     * @param mat
     *     矩阵
     */
    public static void printMatrix(Matrix mat) {
	// Values are logged in row-major order, index 0 being MSCALE_X and index 8 MPERSP_2.
	float[] values = new float[9];
	mat.getValues(values);
	for (int i = 0; i < values.length; ++i) {
	    Log.v("Workshop", "values[" + i + "] = " + values[i]);
	}
    }

    /**
     * Rationalize an angle in the range of [0,360)
     * 
     * @param x
     *     待修正角度
     * @return 修正后的角度
     */
    public static float rationalizeAngle(float x) {
	// Each loop pass moves one full turn, so the result lands in [0, 360). Examples: -30 gives
	// 330, and 725 gives 5. A huge input needs many passes.
	while (x >= 360)
	    x -= 360;
	while (x < 0)
	    x += 360;
	return x;
    }

    /**
     * Rationalize an angle in the range of [-180,180]
     * 
     * @param x
     *     待修正角度
     * @return 修正后的角度
     */
    public static float rationalizeAngle_180(float x) {
	// Both ends are kept as they are: 180 stays 180 and -180 stays -180. Example: 190 gives -170,
	// and -540 gives -180.
	while (x > 180)
	    x -= 360;
	while (x < -180)
	    x += 360;
	return x;
    }

    /**
     * 修正bitmap的分辨率
     * 
     * @param src
     *     待修正bitmap
     * @param newWidth
     *     新的宽
     * @param newHeight
     *     新的高
     * @return 修正完成的bitmap
     */
    static public Bitmap resampleBitmap(Bitmap src, int newWidth, int newHeight) {
	// With filter false, no bilinear smoothing is applied. The source is not recycled.
	return Bitmap.createScaledBitmap(src, newWidth, newHeight, false);
    }

    /**
     * 根据照片的orientation旋转照片
     * 
     * @param source
     *     待旋转照片
     * @param exifOrientation
     *     照片的orientation
     * @return 旋转完成的照片
     */
    public static Bitmap rotateBitmapWithExifOrientation(Bitmap source, int exifOrientation) {
	// The whole source rect is drawn through the orientation matrix. The source is left alone, so
	// callers such as loadOrg compare the result with the source before recycling it.
	if (source == null) {
	    return null;
	}
	Matrix mat = matrixFromOrientation(exifOrientation);
	Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), mat, false);

	return bitmap;
    }

    /**
     * Always JPEG at quality 90, whatever extension the name has. The stream is not flushed or
     * closed here.
     */
    static public void saveBitmap(File path, String name, Bitmap bitmap) {
	File file = new File(path, name);
	FileOutputStream outstream = null;
	try {
	    outstream = new FileOutputStream(file);
	} catch (FileNotFoundException e) {
	}

	bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outstream);
    }

    /**
     * 将bitmap 写到文件
     * 
     * @param bitmap
     *     待保存的bitmap
     * @param filename
     *     文件路径
     * @return 是否保存成功
     */
    static public boolean saveBitmap(Bitmap bitmap, String filename) {

	// The output format follows the file extension through getFileFormat: ".png" gives PNG and
	// every other name gives JPEG, at quality 100. A missing file is created first, and a failed
	// creation returns false. A failed compress deletes the file. IO exceptions give false.
	File file = new File(filename);
	FileOutputStream outstream = null;

	try {
	    if (!file.exists()) {
		if (!file.createNewFile()) {
		    return false;
		}
	    }

	    outstream = new FileOutputStream(file);

	    boolean result = bitmap.compress(formatarcsoft2android(Utility.getFileFormat(filename)), 100, outstream);
	    if (!result) {
		file.delete();
	    }

	    return result;
	} catch (FileNotFoundException e) {
	} catch (IOException e) {
	}

	return false;
    }

    /**
     * 测试exif信息，该函数仅供测试时用
     * 
     * @param src
     *     待测试bitmap
     */
    static public void testExifOrientation(Bitmap src) {
	// Writes eight variants of src to the external storage root, one per EXIF orientation, each as
	// a JPEG through saveBitmap. This allows the rotations and flips to be compared by eye.
	File path = Environment.getExternalStorageDirectory();
	Bitmap bitmap;

	bitmap = rotateBitmapWithExifOrientation(src, ExifInterface.ORIENTATION_NORMAL);
	saveBitmap(path, "exif_normal.jpg", bitmap);
	bitmap = rotateBitmapWithExifOrientation(src, ExifInterface.ORIENTATION_ROTATE_90);
	saveBitmap(path, "exif_90.jpg", bitmap);
	bitmap = rotateBitmapWithExifOrientation(src, ExifInterface.ORIENTATION_ROTATE_180);
	saveBitmap(path, "exif_180.jpg", bitmap);
	bitmap = rotateBitmapWithExifOrientation(src, ExifInterface.ORIENTATION_ROTATE_270);
	saveBitmap(path, "exif_270.jpg", bitmap);
	bitmap = rotateBitmapWithExifOrientation(src, ExifInterface.ORIENTATION_FLIP_HORIZONTAL);
	saveBitmap(path, "exif_horz.jpg", bitmap);
	bitmap = rotateBitmapWithExifOrientation(src, ExifInterface.ORIENTATION_FLIP_VERTICAL);
	saveBitmap(path, "exif_vert.jpg", bitmap);
	bitmap = rotateBitmapWithExifOrientation(src, ExifInterface.ORIENTATION_TRANSPOSE);
	saveBitmap(path, "exif_tp.jpg", bitmap);
	bitmap = rotateBitmapWithExifOrientation(src, ExifInterface.ORIENTATION_TRANSVERSE);
	saveBitmap(path, "exif_tv.jpg", bitmap);
    }

    /**
     * 测试矩阵，该函数仅供测试时用
     */
    public static void testMatrix() {
	// Logs pre and post rotations and scales of fresh matrices. Pre and post versions on an
	// identity matrix should print the same values.
	Matrix mat = new Matrix();

	Log.v("Workshop", "identity matrix:");
	printMatrix(mat);

	mat.postRotate(90);
	Log.v("Workshop", "identity matrix post rotated 90:");
	printMatrix(mat);

	Matrix preRot = new Matrix();
	preRot.preRotate(90);
	Log.v("Workshop", "identity matrix pre rotated 90:");
	printMatrix(preRot);

	Matrix preScale = new Matrix();
	preScale.preScale(0.3f, 0.4f);
	Log.v("Workshop", "identity matrix pre scaled 0.3, 0.4:");
	printMatrix(preScale);

	Matrix postScale = new Matrix();
	postScale.postScale(0.3f, 0.4f);
	Log.v("Workshop", "identity matrix post scaled 0.3, 0.4:");
	printMatrix(postScale);

    }

    /**
     * 测试用bitmap保存函数
     * 
     * @param bitmap
     *     待保存的bitmap
     * @param strFilePath
     *     文件路径
     * @return 总是返回true
     */
    public static boolean testSaveBitmap(Bitmap bitmap, String strFilePath) {
	// Any existing file is deleted, then the bitmap is written as PNG. Exceptions are only
	// printed, so true is returned even when nothing was written.
	File file = new File(strFilePath);
	if (file.exists()) {
	    file.delete();
	}
	FileOutputStream out = null;
	try {
	    out = new FileOutputStream(file);
	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	    out.flush();
	    out.close();
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	return true;
    }
}
