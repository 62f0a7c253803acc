/*
 * Decodes a bitmap on a background AsyncTask, either from a file path or from a resource id, and
 * hands it to an ImageLoaderListener on the main thread. File images are first measured and then
 * decoded with a sample size and a final scale that keep them within 4000x4000, and they are
 * rotated according to their EXIF orientation. The loader and its task share the loader's fields.
 * mLoading is set in onPreExecute and cleared in onPostExecute, and load or loadRes calls made in
 * between are ignored. If cancel is called before the task finishes, or no listener is set, the
 * decoded bitmap is recycled and not delivered.
 */
package arcsoft.android.workshopnew.makeup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import java.io.IOException;

public class ImageLoader {
	
	private static final String TAG = "ImageLoader";
	
	String mFilename = null;
	int mResId;
	ImageLoaderListener mImageLoaderListener = null;
	Context mContext = null;
	boolean mLoading = false;
	boolean mIsCancel = false;
	boolean mLoadRes = false;
	Bitmap mBitmap = null;
	
	public ImageLoader(Context context) {
		mContext = context;
		mLoading = false;
		mIsCancel = false;
		mLoadRes = false;
		mBitmap = null;
	}
		
	/**
	 * Rotates about the image centre. When a new bitmap is created, the input is recycled, so
	 * callers must use only the returned one. If an Error such as running out of memory occurs,
	 * the input is returned unrotated.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degree) {
		if (degree == 0 || bitmap == null)
			return bitmap;

		Matrix m = new Matrix();
		m.setRotate(degree, bitmap.getWidth() / 2.0f,
				bitmap.getHeight() / 2.0f);
		try {

			Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), m, true);
			if (bitmap != rotateBitmap) {
				bitmap.recycle();
				bitmap = rotateBitmap;
			}
		} catch (Error ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Does not stop the decode; it only makes onPostExecute recycle the result and not deliver it.
	 */
	public void cancel() {
		mIsCancel = true;
	}
	
	public void load(String filename, ImageLoaderListener listener) {
		if (!mLoading) {
			mFilename = filename;
			mImageLoaderListener = listener;
			mIsCancel = false;
			mLoadRes = false;
			mBitmap = null;
			
			new LoaderSyncTask(this).execute(0);
		}
	}
	
	public void loadRes(int resId, ImageLoaderListener listener) {
		if (!mLoading) {
			mResId = resId;
			mImageLoaderListener = listener;
			mIsCancel = false;
			mLoadRes = true;
			mBitmap = null;
			
			new LoaderSyncTask(this).execute(0);
		}
	}

	public interface ImageLoaderListener {
		
		/**
	     * The image loader status callback 
	     * @param bitmap the loaded bitmap, or null
	     */
	    public void onImageLoader(Bitmap bitmap);
	}

	static class LoaderSyncTask extends AsyncTask<Object, Object, Integer> {
		final ImageLoader loader;
		
		LoaderSyncTask(ImageLoader loader) {
			this.loader = loader;
		}
			
		/**
		 * Fits sw x sh inside tw x th while keeping the aspect ratio, using the smaller of the two
		 * scale factors. Example: 6000x3000 into 4000x4000 gives factors 0.667 and 1.333, so the
		 * result is {4000, 2000}.
		 */
		private int[] getFitInSize(int sw, int sh, int tw, int th) {
			int w = 0;
			int h = 0;
			
			double dTemp = tw / (double)sw;
			double dRet = th / (double)sh;
			
			if (dTemp > dRet) {
				w = (int) (sw * dRet + 0.5);
				h = th;
			} else {
				w = tw;
				h = (int) (dTemp * sh + 0.5);
			}
			
			return new int[]{w, h};
		}
		
		private Bitmap loadBitmap() {
			Bitmap bitmap = null;
			
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inPreferredConfig = Bitmap.Config.ARGB_8888;
			option.inInputShareable = true;
			option.inPurgeable = true;

			// This first pass reads only the dimensions; an unreadable file leaves them at 0 or
			// below, and the method then returns null.
			option.inJustDecodeBounds = true;
			
			BitmapFactory.decodeFile(loader.mFilename, option);
			if (option.outHeight > 0 && option.outWidth > 0) {
				int degree = 0;
				int w = 0;
				int h = 0;
				ExifInterface exif = null;
				try {
					exif = new ExifInterface(loader.mFilename);
				} catch (IOException e1) {
					e1.printStackTrace();
					exif = null;
				}
				
				w = option.outWidth;
				h = option.outHeight;
				
				if (exif != null) {
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED);
					
					switch (orientation) {
					// For 90 and 270 degrees, width and height are swapped so the fit is computed
					// for the image as it will be displayed.
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						h = option.outWidth;
						w = option.outHeight;
						break;
						
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						w = option.outWidth;
						h = option.outHeight;
						break;
						
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						h = option.outWidth;
						w = option.outHeight;
						break;
					}
				}
				
				int nTargetW = Common.MAX_PHOTO_WIDTH;
				int nTargetH = Common.MAX_PHOTO_HEIGHT;
				
				int[] sample = new int[2];
				sample = getFitInSize(w, h, Common.MAX_PHOTO_WIDTH, Common.MAX_PHOTO_HEIGHT);
				nTargetW = sample[0];
				nTargetH = sample[1];
				
				// Example: an 8000x6000 file fits to 4000x3000, both ratios floor to 2, and the
				// decode yields 4000x3000. Ratios below 1 come from small images and are raised to
				// 1 below.
				int sampleX = (int) Math.floor(h / (double) nTargetH);
				int sampleY = (int) Math.floor(w / (double) nTargetW);
				option.inSampleSize = sampleX;
				if (option.inSampleSize < sampleY) {
					option.inSampleSize = sampleY;
				}
				
				if (option.inSampleSize < 1) {
					option.inSampleSize = 1;
				}
				
				option.inJustDecodeBounds = false;
				try {
					bitmap = BitmapFactory.decodeFile(loader.mFilename, option);
				} catch (Exception e1) {
					e1.printStackTrace();
					bitmap = null;
					System.gc();
				} catch (Error ex) {
					ex.printStackTrace();
					bitmap = null;
					System.gc();
				}
				
				if (bitmap != null) {
					int sW, sH;
					sW = nTargetW;
					sH = nTargetH;
					
					// The decoded bitmap is still in its stored orientation, so the target size is
					// swapped back before comparing.
					if (degree == 90 || degree == 270) {
						sW = nTargetH;
						sH = nTargetW;
					}
					
					w = bitmap.getWidth();
					h = bitmap.getHeight();
					if (w > sW || h > sH) {
						Bitmap bitmapSample = null;
											
						try {
							bitmapSample = Bitmap.createScaledBitmap(bitmap, sW, sH, true);
						} catch(Error ex) {
							ex.printStackTrace();
							bitmapSample = null;
						}
						
						if (bitmapSample != null && bitmapSample != bitmap) {
							try {
								bitmap.recycle();
							} catch(Error ex) {
								ex.printStackTrace();
							}
						}
						bitmap = bitmapSample;
						
						// Rotation runs after the scale so it works on the smaller bitmap.
						if (degree > 0) {
							bitmap = ImageLoader.rotate(bitmap, degree);
						}
					} else if (degree > 0) {
						bitmap = ImageLoader.rotate(bitmap, degree);
					}
				}
			}
			
			return bitmap;
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// Resource images are decoded at full size with no sampling. An Error leaves mBitmap
			// null, and the listener then receives null.
			if (loader.mLoadRes == true) {
				try {
					BitmapFactory.Options option = new BitmapFactory.Options();
					option.inPreferredConfig = Bitmap.Config.ARGB_8888;
					loader.mBitmap = BitmapFactory.decodeResource(loader.mContext.getResources(), loader.mResId, option);
				} catch(Error ex) {
					ex.printStackTrace();
				}
				
			} else {
				loader.mBitmap = loadBitmap();
			}
			return 0;
		}
		
		@Override
	    protected void onPostExecute(Integer result) {
			loader.mLoading = false;
			// The listener takes over the bitmap; in every other case it is recycled here, on the
			// main thread.
			if (!loader.mIsCancel) {
				if (loader.mImageLoaderListener != null) {
					loader.mImageLoaderListener.onImageLoader(loader.mBitmap);
				} else {
					if (loader.mBitmap != null) {
						loader.mBitmap.recycle();
					}
					loader.mBitmap = null;
				}
			} else {
				if (loader.mBitmap != null) {
					loader.mBitmap.recycle();
				}
				loader.mBitmap = null;
			}
	    }

	    @Override
	    protected void onPreExecute() {
	    	loader.mLoading = true;
	    }
	}
}
