/*
 * Prepares photos for upload. compressImage decodes a downsampled bitmap, rotates it to match its
 * EXIF orientation and shrinks it until its JPEG form is at most 300 KB. It then writes the result
 * at quality 85 into the image loader's cache directory. The other helpers are the steps of that
 * path and can also be called alone; rotateBitmap and scaleBitmapToLimit return new bitmap objects
 * rather than changing their input.
 */
package com.bravero.xigua.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.bravero.xigua.XGApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper {

    /**
     * Limit in bytes on the in-memory JPEG size, 300 * 1024 = 307200.
     */
    private static final int MAX_COMPRESSED_SIZE = 300*1024;

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees; normal, mirrored or unreadable
	 * files give 0.
	 */
	public static int getExifRotation(String path) {
        int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	
	/**
	 * Returns the input unchanged for 0 degrees or a null bitmap; otherwise returns a new filtered
	 * bitmap rotated by degrees.
	 */
	public static Bitmap rotateBitmap(Bitmap rotatedBitmap, int degrees) {
		if (degrees != 0) {
			if (rotatedBitmap != null) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);
				rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(),
                        rotatedBitmap.getHeight(), matrix, true);
			}		
		}
		return rotatedBitmap;
	}

    // Shrinks the bitmap by 10% per step until its JPEG size fits the limit
    public static Bitmap scaleBitmapToLimit(Bitmap bmpImage, int curRealWidth, int curRealHeight) {
        // Sizes use integer math, so 1080x1920 becomes 972x1728 and then 874x1555. Each pass
        // re-encodes at quality 85 to measure again, and a null bitmap is returned as is.
        if(bmpImage != null) {
            byte[] compressedByte = toJpegBytes(bmpImage, false);
            while(compressedByte.length > MAX_COMPRESSED_SIZE) {
                curRealWidth = curRealWidth * 9 / 10;
                curRealHeight = curRealHeight * 9 / 10;
                bmpImage = Bitmap.createScaledBitmap(bmpImage, curRealWidth, curRealHeight, true);

                compressedByte = toJpegBytes(bmpImage, false);
            }
        }

        return bmpImage;
    }

    private static String getCacheDir() {
        return StorageUtils.getIndividualCacheDirectory(XGApplication.getInstance().getApplicationContext()).toString();
    }

    /**
     * The output is named after the source file's path, modification time and name inside the
     * cache directory. If a file with that name already exists, it is returned without being
     * re-encoded.
     */
    public static String compressImage(Context context, String imagePath, int reqWidth, int reqHeight, boolean needDeleteSrc) {
        // The hash mixes the full path with lastModified, so editing the source file yields a new
        // cache name.
        File file = new File(imagePath);
        String compressImagePath = getCacheDir() + File.separator + (imagePath + file.lastModified()).hashCode() + "_" + file.getName();

        File imgCompressed = new File(compressImagePath);
        if(imgCompressed.exists()) {
            return compressImagePath;
        }

        // If decoding fails the bitmap is null, and getWidth below throws; the catch turns that
        // into a null return.
        Bitmap bmpImage = decodeSampledBitmap(imagePath);
        int orientation = getExifRotation(imagePath);

        FileOutputStream fos = null;
        try {
            if(orientation != 0) {
                bmpImage = rotateBitmap(bmpImage, orientation);
            }

            bmpImage = scaleBitmapToLimit(bmpImage, bmpImage.getWidth(), bmpImage.getHeight());

            fos = new FileOutputStream(imgCompressed);
            // Same quality as toJpegBytes, so the 300 KB check applies to this encoding.
            if (!bmpImage.compress(Bitmap.CompressFormat.JPEG, 85, fos)) {
                throw new IOException("JPEG encoding failed");
            }

            if(needDeleteSrc) {
                // deleteOnExit removes the source only when the JVM exits, not now.
                file.deleteOnExit();
            }
        } catch (Exception e) {
            Log.e("BitmapHelper-->compressBitmap", "" + e.getMessage());
            compressImagePath = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(bmpImage != null) {
                bmpImage.recycle();
            }
        }

        // Removes any partly written output so a later call does not return it as a finished cache
        // hit.
        if (compressImagePath == null) {
            imgCompressed.delete();
        }
        return compressImagePath;
    }
	
	public static String compressImage(Context context, String imagePath, boolean needDeleteSrc) {
        // Passes 1080x1920, the same bounds decodeSampledBitmap uses.
        return compressImage(context, imagePath, 1080, 1920, needDeleteSrc);
	}
	
	/**
	 * Encodes at quality 85 into memory; with recycle true the bitmap can no longer be used
	 * afterwards.
	 */
	public static byte[] toJpegBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
		if (recycle) {
			bitmap.recycle();
		}

		byte[] byteArray = stream.toByteArray();
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return byteArray;
	}
	
	/**
	 * Rotates about the centre. It returns null instead of throwing when memory runs out, and
	 * returns the input unchanged for 0 degrees or null.
	 */
	public static Bitmap rotateBitmapAroundCenter(Bitmap rotatedBitmap, int degrees) {
        if (degrees != 0 && rotatedBitmap != null) {
            int w = rotatedBitmap.getWidth();
            int h = rotatedBitmap.getHeight();
    		Matrix matrix = new Matrix();
    		matrix.setRotate(degrees, (float) w / 2, (float) h / 2);                

    		Bitmap converted = null;
    		try {
    			converted = Bitmap.createBitmap(rotatedBitmap, 0, 0, w, h, matrix, true);
    		} catch (OutOfMemoryError e) {
    			
    		}

            return converted;
        }

        return rotatedBitmap;
	}
	
	public static Bitmap decodeSampledBitmap(String imagePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        options.inJustDecodeBounds = false;

        float reqWidth = 1080.0F;
        float reqHeight = 1920.0F;
        int scaleRatio = 1;
        // Integer ratio against 1080 for landscape or 1920 for portrait: 4000x3000 gives 3 and
        // 3000x4000 gives 2. A square image matches neither branch and decodes at full size.
        if (options.outWidth > options.outHeight && options.outWidth > reqWidth) {
            scaleRatio = (int)(options.outWidth/reqWidth);
        } else if (options.outWidth < options.outHeight && options.outHeight > reqHeight) {
            scaleRatio = (int)(options.outHeight/reqHeight);
        } else{
            scaleRatio = 1;
        }

        if (scaleRatio > 0) {
            options.inSampleSize = scaleRatio;
        } else {
            options.inSampleSize = 1;
        }

        return BitmapFactory.decodeFile(imagePath, options);
	}
}
