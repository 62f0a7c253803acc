package arcsoft.android.workshopnew;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import arcsoft.android.workshopnew.ui.BSeekBar;
import arcsoft.android.workshopnew.ui.BSeekBarLayout;
import arcsoft.android.workshopnew.ui.BSeekBarLayoutEx;
import arcsoft.android.workshopnew.ui.CustomProgressDialog;
import arcsoft.android.workshopnew.ui.FilterImageView;
import arcsoft.android.workshopnew.ui.VerticalSeekBarExAnim;
import arcsoft.android.workshopnew.utils.BitmapUtils;
import arcsoft.android.workshopnew.utils.DiskLruCache;
import arcsoft.android.workshopnew.utils.ImageViewFitInfoCaculator;
import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import evmetia.utils.MBitmap;

@SuppressLint("NewApi")
public class WorkshopActivity extends Activity implements View.OnClickListener,
		PhotoEditor.IObserver
{

	static Handler mHandler = null;

	protected Image mImage = null;

	RelativeLayout mEffectLayout = null;
	private RelativeLayout mFilterToolBottom = null; // effect bar
	RelativeLayout mMenuLayout = null; // bottom menu
	private RelativeLayout mColorBtnLayout = null; // the color btn bar
	private RelativeLayout mLayoutImageLoading; // the mask for image
												// loading

	private CustomProgressDialog mProgressDialog;

	// for filter thumbnail
	protected FilteredBitmapCreator mFilteredBmpCreator = null;
	ArrayList<ArrayList<FilterInfo>> mFilterInfos = new ArrayList<ArrayList<FilterInfo>>();
	LruCache<String, Bitmap> mMemoryCache = null;
	DiskLruCache mDiskCache = null;
	ThreadPoolManager poolManager = null;
	HashMap<String, SoftReference<BitmapCallback>> mCallbacks = new HashMap<String, SoftReference<BitmapCallback>>();
	private BitmapCallback mTaskCallback;

	// for AR and light leak edit
	private ImageView mLightLeakRotateBtn = null;
	private ImageView mRevertBtn = null;
	RelativeLayout mColorRelativeLayoutEx = null;
	VerticalSeekBarExAnim mColorVerSeekBarAnimImage = null;

	RelativeLayout mImgDisplayLayout = null;
	Rect mCropRect = null;
	ImageView mEditViewMask = null;
	private BSeekBarLayout mIntensitySeekBar = null;
	BSeekBarLayout mLightLeakIntensitySeekBar = null;
	BSeekBarLayout mOverlayIntensitySeekBar = null;
	BSeekBarLayout mMultiIntensitySeekBar = null;
	private BSeekBarLayout mPaintIntensitySeekBar = null;
	BSeekBarLayout mPaintBrushSeekBar = null;

	boolean mMenuLayoutIsFadeOut;
	boolean mComparePressDown = false;
	private boolean mEnableMenuLayoutFadeOutAnim;

	ObjectAnimator mMenuLayoutAnim;

	int mCurrentFilterID = 0;
	int mCurrentGroup = 0;

	private MFilterMgr mMFilterMgr = null;

	private float ratio;

	private View mLayoutFilterFirstUseHint;

	View mTipsLayout;
	ImageView mFlipBtn;
	ImageView mFlipTip;
	View mBrushTip;

	final void filterUnNew(int fid, View view) {
		// Searches only the current group and stops at the first match.
		for (int i = 0; i < mFilterInfos.get(mCurrentGroup).size(); i++) {
			FilterInfo info = mFilterInfos.get(mCurrentGroup).get(i);
			if (info.mFid == fid) {
				info.mIsNew = false;
				view.setVisibility(View.GONE);
				break;
			}
		}
	}

	// For load bitmap async
	private synchronized Bitmap getBitmap(int fid, String pathName,
			final FilterImageView view, final BitmapCallback callback) {
		if (pathName == null) {
			return null;
		}
		Bitmap bitmap = null;
		if (mMemoryCache == null) {
			Log.e("Workshop", "Filter thumbnail mMemoryCache is null!!!");
			return null;
		}
		// A usable cached thumbnail goes straight onto the view and is returned. A recycled one
		// counts as a miss.
		synchronized (mMemoryCache) {
			bitmap = mMemoryCache.get(pathName);
			if (null != bitmap && !bitmap.isRecycled()) {
				view.setImageBitmap(bitmap);
				Log.e("Workshop", "Filter thumbnail mMemoryCache bitmap=" + bitmap
						+ ",w=" + bitmap.getWidth() + ",h=" + bitmap.getHeight());
				return bitmap;
			}
		}

		// With no callback, a cache miss starts no load and the result is always null.
		if (callback != null) {
			synchronized (mCallbacks) {
				// Only one pending load per path. Later requests return null until the entry is
				// removed.
				if (mCallbacks.get(pathName) != null) {
					return null;
				}
				if (mFilteredBmpCreator == null) {
					return null;
				}
				// Stored as a SoftReference, so the callback may be collected before the task
				// completes. The task itself is handed mTaskCallback.
				mCallbacks.put(pathName, new SoftReference<BitmapCallback>(
						callback));
				poolManager.start();
				poolManager.addAsyncTask(new FilterThreadPoolTask(
						pathName, view, mDiskCache, mTaskCallback));
			}
		}
		// An async load returns null now, and the bitmap is delivered later.
		return null;
	}

	final synchronized Bitmap getBitmap(String pathName,
			final FilterImageView view, final BitmapCallback callback) {
		return getBitmap(1000, pathName, view, callback);
	}

	final void getEditingInfo(Intent intent) {
		String filterName = intent.getStringExtra("FilterName");
		boolean isBlurred = intent.getBooleanExtra("IsBlurred", false);

		boolean isBriAdjusted = intent.getBooleanExtra("IsBrightnessAdjusted",
				false);
		boolean isConAdjusted = intent
				.getBooleanExtra("IsContrastAdjusted", false);
		boolean isSatAdjusted = intent
				.getBooleanExtra("IsSaturateAdjusted", false);
		boolean isWarmthAdjusted = intent.getBooleanExtra(
				"IsWarmthAdjusted", false);
		boolean isRotateAdjusted = intent
				.getBooleanExtra("IsRotateAdjusted", false);
		boolean isCurveAdjusted = intent.getBooleanExtra("IsCurveAdjusted",
				false);
		boolean isVigntteAdjusted = intent.getBooleanExtra(
				"IsVigntteAdjusted", false);
		boolean isShadowAdjusted = intent.getBooleanExtra(
				"IsShadowAdjusted", false);
		boolean isHighLightsAdjusted = intent.getBooleanExtra(
				"IsHighlightAdjusted", false);
		boolean isSharpenAdjusted = intent.getBooleanExtra(
				"IsSharpenAdjusted", false);
		Log.v("Workshop", "FilterName = " + filterName + " isBlurred: " + isBlurred
				+ " isBri: " + isBriAdjusted + " isCon: " + isConAdjusted
				+ " isSatur: " + isSatAdjusted + " isWarmth: "
				+ isWarmthAdjusted + " isRotate:" + isRotateAdjusted
				+ " isCurve:" + isCurveAdjusted + " isVigntte:"
				+ isVigntteAdjusted + " isShadow: " + isShadowAdjusted
				+ " isHighlight: " + isHighLightsAdjusted + " isSharpen: "
				+ isSharpenAdjusted);
	}

	private String getFilterName(int fid) {
		return mMFilterMgr.getFilterNameByID(fid);
	}

	// Reads a text asset into one string
	public static String getJson(Context context, String fileName) {
		StringBuilder stringBuilder = new StringBuilder();
		BufferedReader bf = null;
		try {
			AssetManager assetManager = context.getAssets();
			if (null == bf) {
				bf = new BufferedReader(new InputStreamReader(
						assetManager.open(fileName)));
			} else {
				bf = new BufferedReader(new InputStreamReader(null));
			}
			String line;
			// Lines are joined without separators. On an IOException, whatever was read so far is
			// returned, possibly an empty string.
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	/**
	 * Gets the number of cores available in this device, across all processors.
	 * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu/"
	 * 
	 * @return The number of cores, or 1 if failed to get result
	 */
	private int getNumCores() {
		class CpuFilter implements FileFilter
		{
			public boolean accept(File pathname) {
				// Check if filename is "cpu", followed by a single
				// digit number
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}
		}

		int cores = 1;
		try {
			// Matches only cpu0 to cpu9. If the directory can't be listed, the exception is caught
			// and 1 is returned.
			cores = new File("/sys/devices/system/cpu/")
					.listFiles(new CpuFilter()).length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cores;
	}

	private int getOverlayCount() {
		int maxFid = 0;

		if (mCurrentFilterID == 2573
				|| mCurrentFilterID == 2826) {
			maxFid = 3;
		} else if (mCurrentFilterID == 2564) {
			maxFid = 4;
		} else if (mCurrentFilterID == 2565) {
			maxFid = 6;
		}

		// Filters not listed above have no overlays and get 0.
		return maxFid;

	}

	/**
	 * Gets the path from uri
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(this, contentUri, proj, null,
				null, null);
		// loadInBackground runs synchronously on the calling thread. The path comes from the first
		// row's DATA column.
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	final String getThumbKey(int fid) {
		// The key is the decimal fid, e.g. 12 gives "12".
		return fid + "";
	}

	// get thumb from path
	final Bitmap getThumbnailFromPath(String path) {

		long start = System.currentTimeMillis();

		// wait a little for the file to appear
		Boolean isSucc = new File(path).exists();
		// Waits at most ten 100 ms sleeps, about one second, for the file to exist. An interrupt
		// is only logged and the loop goes on.
		for (int i = 0; !isSucc && i < 10; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			isSucc = new File(path).exists();
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();

		// 预先读取一次原始图大小
		opts.inJustDecodeBounds = true;
		Bitmap bmpTmp = BitmapFactory.decodeFile(path, opts);
		// 读取时的缩放比
		int sampleSize = 1;
		// Doubles the sample size until both edges are under 320. Odd sizes round up to match the
		// decoder. For example, 1000x800 goes to 500x400 and then 250x200, so sampleSize is 4.
		while (opts.outWidth >= 320
				|| opts.outHeight >= 320) {
			sampleSize <<= 1;
			opts.outWidth = (opts.outWidth + 1) / 2;
			opts.outHeight = (opts.outHeight + 1) / 2;
		}

		// Load the full image.
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bmpTmp = BitmapFactory.decodeFile(path, opts);

		int wid = bmpTmp.getWidth();
		int hgt = bmpTmp.getHeight();
		int Orientation = Utility.exifOrientation(path);

		Log.e("Workshop", "getThumbnail width=" + wid + ",height=" + hgt
				+ ",Orientation=" + Orientation + ",cost time="
				+ (System.currentTimeMillis() - start));

		// The loop above overwrote outWidth/outHeight with the sampled size, so the file is probed
		// again to get the original dimensions for the crop math below.
		opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);

		Log.e("Workshop", "getThumbnail original width=" + opts.outWidth + "height="
				+ opts.outHeight + " cost time="
				+ (System.currentTimeMillis() - start));

		Rect crop = null;
		if (null != mCropRect) {
			crop = new Rect(mCropRect);
			Log.e("Workshop", "getThumbnail crop.top=" + crop.top + "crop.bottom="
					+ crop.bottom + "crop.left=" + crop.left + "crop.right="
					+ crop.right);
		} else {
			crop = new Rect();
			int padding = ScaleUtils.scale(104);
			// With no saved crop, the thumbnail is a square whose side is the shorter edge,
			// shifted along the longer edge. For example, a 4000-pixel long edge, padding 104 and
			// SCREEN_WIDTH 1080 give 4000*104/1440 = 288.
			int imageLength = Math.max(opts.outHeight, opts.outWidth)
					* padding / (4 * WorkshopGlobalDef.SCREEN_WIDTH / 3);

			if (opts.outWidth > opts.outHeight) {
				int width = opts.outHeight;
				crop.left = imageLength;
				crop.right = crop.left + width;
				crop.top = 0;
				crop.bottom = opts.outHeight;
			} else {
				int height = opts.outWidth;
				crop.left = 0;
				crop.right = opts.outWidth;
				crop.top = imageLength;
				crop.bottom = crop.top + height;
			}

			Log.e("Workshop", "getThumbnail crop.top=" + crop.top + "crop.bottom="
					+ crop.bottom + "crop.left=" + crop.left + "crop.right="
					+ crop.right);
		}

		// Converts the crop from original pixels to decoded-bitmap pixels with an integer factor.
		// For example, 4000 / 500 = 8.
		if (wid < opts.outWidth) {
			crop.top /= (opts.outWidth / wid);
			crop.bottom /= (opts.outWidth / wid);
			crop.left /= (opts.outWidth / wid);
			crop.right /= (opts.outWidth / wid);
		}

		Log.e("Workshop", "getThumbnail crop.top=" + crop.top + "crop.bottom="
				+ crop.bottom + "crop.left=" + crop.left + "crop.right="
				+ crop.right);

		// Taken before the clamping below, so ratio keeps the aspect of the requested crop, not
		// the shrunken one.
		ratio = (float) ((crop.right - crop.left) * 1.0 / (crop.bottom - crop.top));

		int w = crop.right - crop.left;
		int h = crop.bottom - crop.top;
		// Rect fields are int, so each compound division by a float truncates back to int.
		if (w > bmpTmp.getWidth()) {
			crop.top /= (w * 1.0f / bmpTmp.getWidth());
			crop.bottom /= (w * 1.0f / bmpTmp.getWidth());
			crop.left /= (w * 1.0f / bmpTmp.getWidth());
			crop.right /= (w * 1.0f / bmpTmp.getWidth());
		}
		if (h > bmpTmp.getHeight()) {
			crop.top /= (h * 1.0f / bmpTmp.getHeight());
			crop.bottom /= (h * 1.0f / bmpTmp.getHeight());
			crop.left /= (h * 1.0f / bmpTmp.getHeight());
			crop.right /= (h * 1.0f / bmpTmp.getHeight());
		}
		// Shrinks all edges by 1.1 until the crop fits inside the decoded bitmap. Truncation keeps
		// the values falling toward zero, so the loop ends.
		while (crop.right > bmpTmp.getWidth() || crop.bottom > bmpTmp.getHeight()) {
			crop.top /= 1.1;
			crop.bottom /= 1.1;
			crop.left /= 1.1;
			crop.right /= 1.1;
		}

		// The crop is taken in the file's stored orientation, and the EXIF rotation is applied
		// only afterwards.
		Bitmap bitmapCorped = BitmapUtils.bitmapCrop(bmpTmp, crop);
		Bitmap bitmap = Utility.rotateBitmapWithExifOrientation(
				bitmapCorped, Orientation);

		long end = System.currentTimeMillis();
		Log.e("Workshop", "getThumbnailFromPath cost time=" + (end - start));

		return bitmap;
	}

	private int[] getWidthHeight(int fid, int width, int height) {
		int[] widthHeight = new int[2];
		// Clamps the aspect to between 9:16 and 16:9. For example, 2000x1000 (2.0) becomes
		// 1777x1000.
		if (fid == 2567
				|| fid == 2566) {
			widthHeight[0] = width;
			widthHeight[1] = height;

			float w2h = width * 1.0f / height;
			if (w2h > 16.0f / 9.0f) {
				widthHeight[0] = (int) (height * 1.7777778f);
			} else if (w2h < 9.0 / 16.0) {
				widthHeight[1] = (int) (width / 0.5625f);
			}

		} else if (fid == 2568) {
			widthHeight[0] = width;
			widthHeight[1] = width / 3;

			if (widthHeight[1] > height) {
				widthHeight[1] = height;
				widthHeight[0] = 3 * height;
			}

		}

		// Any other fid yields {0, 0}.
		return widthHeight;
	}

	final float[] getYOffsetChange() {

		final MBitmap mImgBitmap ;
		// While compare is held, the source bitmap is shown, so offsets are measured from it. With
		// no bitmap, the result is {0, 0}.
		if(mComparePressDown)
			mImgBitmap = mImage.getDisplaySourceMBitmap();
		else
			mImgBitmap = mImage.getDisplayMBitmap();

		float xyOffset[] = { 0, 0 };

		if (mImgBitmap != null) {
			xyOffset = ImageViewFitInfoCaculator.getXYOffset(mImgBitmap.getWidth(),
					mImgBitmap.getHeight(), mImgDisplayLayout.getWidth(),
					mImgDisplayLayout.getHeight());
		}
		return xyOffset;
	}

	final void hideBubble() {
		if (mIntensitySeekBar != null)
			mIntensitySeekBar.hideBubble(0);
		if (mLightLeakIntensitySeekBar != null) {
			mLightLeakIntensitySeekBar.hideBubble(0);
		}
		if (mOverlayIntensitySeekBar != null)
			mOverlayIntensitySeekBar.hideBubble(0);
		if (mMultiIntensitySeekBar != null)
			mMultiIntensitySeekBar.hideBubble(0);
		if (mPaintIntensitySeekBar != null)
			mPaintIntensitySeekBar.hideBubble(0);
		if (mPaintBrushSeekBar != null)
			mPaintBrushSeekBar.hideBubble(0);
	}

	final void hideColorPicker() {
		// Turning the cache off and on discards the old snapshot, so getDrawingCache renders the
		// current picker.
		mColorRelativeLayoutEx.setDrawingCacheEnabled(false);
		mColorRelativeLayoutEx.setDrawingCacheEnabled(true);

		Bitmap full_screen_bmp = mColorRelativeLayoutEx.getDrawingCache();
		mColorVerSeekBarAnimImage.setCache(full_screen_bmp);

		// The snapshot is taken while the real layout is still visible. The animated image then
		// stands in for it.
		mColorRelativeLayoutEx.setVisibility(View.INVISIBLE);
		mColorVerSeekBarAnimImage.setVisibility(View.VISIBLE);
		mColorVerSeekBarAnimImage.startAnim(false, new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				mColorVerSeekBarAnimImage.destroy();
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
	}

	private void hideFilterBarAnimation() {
		if (mEffectLayout.getVisibility() == View.VISIBLE) {
			displayMenu(true);
			// A TranslateAnimation does not move the view itself, so the bar is set to GONE when
			// it ends. It runs only while the effect layout is visible.
			TranslateAnimation ta = new TranslateAnimation(0, 0, 0, ScaleUtils
					.scale(294));
			ta.setDuration(1000);
			ta.setAnimationListener(new AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					hideFilterBtn();
					mFilterToolBottom.setVisibility(View.GONE);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
					mFilterToolBottom.setVisibility(View.VISIBLE);
				}
			});
			mFilterToolBottom.startAnimation(ta);
		}

	}

	final void hideFilterBtn() {
		mFlipBtn.setVisibility(View.GONE);
		mLightLeakRotateBtn.setVisibility(View.GONE);
		mRevertBtn.setVisibility(View.GONE);
		mColorBtnLayout.setVisibility(View.GONE);
		mColorRelativeLayoutEx.setVisibility(View.INVISIBLE);
	}

	final void hideFilterFirstUseHint() {
		if (mLayoutFilterFirstUseHint != null) {
			// Drops the pending 161 message so it cannot act on the hint after removal. Nulling
			// the field makes repeat calls do nothing.
			mHandler.removeMessages(161);
			((RelativeLayout) this.findViewById(Utils.getResId(this,
					"work_layout", "id")))
					.removeView(mLayoutFilterFirstUseHint);
			mLayoutFilterFirstUseHint = null;
		}
	}

	final void hideFilterNoAdjustModeHint() {
		mHandler.removeMessages(160);
		final RelativeLayout layoutHint = (RelativeLayout) findViewById(Utils
				.getResId(this, "rl_filter_no_adjust_mode_hint", "id"));
		// Stops the hint from taking clicks during the 330 ms fade. It is set to GONE only when
		// the fade ends.
		layoutHint.setClickable(false);
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(layoutHint,
				"alpha", 1.0f, 0.0f);
		alphaAnimator.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				layoutHint.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		alphaAnimator.setDuration(330);
		alphaAnimator.start();
	}

	// Control the hide/display of image loading
	final void hideImageLoadingLayout() {
		Log.v("Workshop", "hideImageLoadingLayout");
		mLayoutImageLoading.setVisibility(View.GONE);
	}

	private void hideMenuLayout() {
		if (mEnableMenuLayoutFadeOutAnim) {
			if (!mMenuLayoutIsFadeOut) {
				// Cancels any running menu animation so two animators never drive translationY at
				// once.
				if (null != mMenuLayoutAnim) {
					mMenuLayoutAnim.cancel();
					mMenuLayoutAnim = null;
				}
				findViewById(
						Utils.getResId(this, "menu_layout_anim_dummy", "id"))
						.setVisibility(View.VISIBLE);
				// Set before starting, so repeated calls do not restart the slide-out.
				mMenuLayoutIsFadeOut = true;
				ObjectAnimator animator = ObjectAnimator.ofFloat(mMenuLayout,
						"translationY", 0.0f, ScaleUtils.scale(96));
				animator.addListener(new AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						mMenuLayoutAnim = null;
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				animator.setDuration(300);
				animator.start();
				mMenuLayoutAnim = animator;
			}
		} else {
			// Without the fade option, the menu is hidden at once.
			mMenuLayout.setVisibility(View.GONE);
		}
	}

	final void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Nulling the dialog makes later calls do nothing.
			mProgressDialog = null;
		}
	}

	final void hidePublisLoading() {
		mLayoutImageLoading.setVisibility(View.GONE);
		findViewById(
				Utils.getResId(WorkshopActivity.this, "view_click_mask", "id"))
				.setVisibility(View.GONE);
	}

	private void hideSeekbar(BSeekBar seekBar) {
		// Null bars are skipped, as in the overloads below.
		if (seekBar != null) {
			seekBar.hideBubble(0);
			seekBar.PopupWindowDismiss();
		}
	}

	private void hideSeekbar(BSeekBarLayout layout) {
		if (layout != null) {
			layout.hideBubble(0);
		}
	}

	private void hideSeekbar(BSeekBarLayoutEx layout) {
		if (layout != null) {
			layout.hideBubble(0);
		}
	}

	final void hideTips() {
		if (mTipsLayout.getVisibility() == View.VISIBLE)
			mTipsLayout.setVisibility(View.GONE);

		if (mFlipTip.getVisibility() == View.VISIBLE) {
			mFlipTip.setVisibility(View.GONE);
		}

		if (mBrushTip.getVisibility() == View.VISIBLE) {
			mBrushTip.setVisibility(View.GONE);
		}

		if (mEditViewMask.getVisibility() == View.VISIBLE)
			mEditViewMask.setVisibility(View.GONE);
	}
}
