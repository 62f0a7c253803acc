package arcsoft.android.workshopnew;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import arcsoft.android.workshopnew.editor.PosterEditorFragment;
import arcsoft.android.workshopnew.ui.ArcEditLayout;
import arcsoft.android.workshopnew.ui.CurveView;
import arcsoft.android.workshopnew.utils.ImageViewFitInfoCaculator;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor;
import java.util.ArrayList;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;

@SuppressLint("NewApi")
public class WorkshopActivity extends Activity implements View.OnClickListener, PhotoEditor.IObserver {

	protected Image mImage = null;

	// Activity variables
	protected PhotoEditor mPhotoEditor = null;
	protected EditingRecords mEditingRecords = null;

	private RelativeLayout mTitleBarLayout = null;
	RelativeLayout mFilterToolSwitchLayout = null;
	RelativeLayout mEffectLayout = null;
	RelativeLayout mMenuLayout = null;
	RelativeLayout mToolBoxLayout = null;

	CurveView mCurveView;

	ArrayList<ArrayList<FilterInfo>> mFilterInfos = new ArrayList<ArrayList<FilterInfo>>();
	int mNewestFilterIntensity = 100;
	RelativeLayout mImgDisplayLayout = null;
	private int mImageViewWidth = 0;
	private int mImageViewHeight = 0;
	int mSrcImageWidth = 0;
	int mSrcImageHeight = 0;
	int mTempXoffset = 0;
	int mTempYoffset = 0;
	float zoomRatio;

	private String mStrNickName = "@Nickname";

	PosterEditorFragment mPosterBuilderT1;
	PosterEditorFragment mPosterBuilderT2;
	PosterEditorFragment mPosterBuilderT3;
	ArcEditLayout mPoster = null;

	LinearLayout mGroupLayout;

	View mUndoLayout;

	int mFilterToolSwitchType = 0;
	int mScrollValue = 0;
	int mCurrentFilterID = 0;
	FilterParam mFilterParam;

	int mExposureIndex = 2;
	// exposure system
	int[] mExposureImage1;
	int[] mExposureImage2;

	private MFilterMgr mMFilterMgr = null;
	private WorkshopActivity.PosterEditorFragmentListener mPosterEditorFragmentListener;

	private void createPosterBuilder() {
		Point point = new Point();
		getWindowManager().getDefaultDisplay().getSize(point);
		if (mPosterBuilderT1 == null) {
			mPosterBuilderT1 = new PosterEditorFragment();

			mPosterBuilderT1.setListener(mPosterEditorFragmentListener);
		}
		if (mPosterBuilderT2 == null) {
			mPosterBuilderT2 = new PosterEditorFragment();
			mPosterBuilderT2.setListener(mPosterEditorFragmentListener);
		}
		if (mPosterBuilderT3 == null) {
			mPosterBuilderT3 = new PosterEditorFragment();
			mPosterBuilderT3.setListener(mPosterEditorFragmentListener);
		}
		FilterInfo filterInfo1 = null, filterInfo2 = null, filterInfo3 = null;
		// If an fid appears in several groups, the last match wins. An fid that is not found
		// leaves null for that builder.
		for (int i = 0; i < mFilterInfos.size(); ++i) {
			for (int j = 0; j < mFilterInfos.get(i).size(); ++j) {
				if (mFilterInfos.get(i).get(j).mFid == 3075) {
					filterInfo1 = mFilterInfos.get(i).get(j);
				}
				if (mFilterInfos.get(i).get(j).mFid == 3076) {
					filterInfo2 = mFilterInfos.get(i).get(j);
				}
				if (mFilterInfos.get(i).get(j).mFid == 3077) {
					filterInfo3 = mFilterInfos.get(i).get(j);
				}
			}
		}
		// All three posters share one fit offset, computed from the display bitmap against screen
		// width and scaled display height.
		float offsetAndScale[] = ImageViewFitInfoCaculator.getXYOffset(mImage.getDisplayMBitmap().getWidth(), mImage.getDisplayMBitmap().getHeight(),
				WorkshopGlobalDef.SCREEN_WIDTH, ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT));
		// init takes height before width.
		mPosterBuilderT1.init(mImgDisplayLayout.getHeight(), mImgDisplayLayout.getWidth(), filterInfo1, mImage, offsetAndScale[0], offsetAndScale[1], mStrNickName);
		mPosterBuilderT2.init(mImgDisplayLayout.getHeight(), mImgDisplayLayout.getWidth(), filterInfo2, mImage, offsetAndScale[0], offsetAndScale[1], mStrNickName);
		mPosterBuilderT3.init(mImgDisplayLayout.getHeight(), mImgDisplayLayout.getWidth(), filterInfo3, mImage, offsetAndScale[0], offsetAndScale[1], mStrNickName);
		mPosterBuilderT1.initWidgetSize(point, this);
		mPosterBuilderT2.initWidgetSize(point, this);
		mPosterBuilderT3.initWidgetSize(point, this);
	}

	/**
	 * Passing true enables both bars.
	 */
	final void disableTopBottomBar(boolean isEnable) {
		Utility.enableViewGroup(mMenuLayout, isEnable);
		Utility.enableViewGroup(mTitleBarLayout, isEnable);

	}

	final void displayEffectLayout(boolean visible) {

		mEffectLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

		if (visible && ScaleUtils.checkDeviceHasNavigationBar(this)) {

		}
		mFilterToolSwitchLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

		View groupFilterView = findViewById(Utils.getResId(this, "rl_groupfilter", "id"));
		// The group filter row is shown only for switch type 0.
		if (mFilterToolSwitchType == 0) {
			mGroupLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
			groupFilterView.setVisibility(visible ? View.VISIBLE : View.GONE);
		} else {
			mGroupLayout.setVisibility(View.GONE);
			groupFilterView.setVisibility(View.GONE);
		}
	}

	final void displayMenu(boolean visible) {
		displayMenu(visible, false);
	}

	private void displayMenu(boolean visible, boolean modeJudge) {
		if (visible) {
			RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mMenuLayout.getLayoutParams();
			imageParams.height = ScaleUtils.scale(96);
			mMenuLayout.setLayoutParams(imageParams);
			// The menu bar stays hidden while a poster is shown, but undo is always made visible.
			if (mPoster.getVisibility() != View.VISIBLE) {
				mMenuLayout.setVisibility(View.VISIBLE);
			}
			showMenuLayout(0, 0);
			mUndoLayout.setVisibility(View.VISIBLE);
		}

		else if (modeJudge) {
			mMenuLayout.setVisibility(View.GONE);
			mToolBoxLayout.setVisibility(View.GONE);
		} else {
			hideMenuLayout();
		}

	}

	/**
	 * This function does filter with the stored intensity and updates compare
	 * button; selecting the applied filter again shows its intensity bar
	 * 
	 * @param fid
	 */
	final void doFilter(int fid) {
		doFilter(fid, false);
	}

	final void doFilter(int fid, boolean posterClick) {
		// The filter is reapplied when nothing is filtered, a different filter is chosen, or a
		// poster is clicked. Tapping the applied filter again falls to the else branch and opens
		// its intensity bar.
		if (!mEditingRecords.isFiltered() || fid != mCurrentFilterID || posterClick) {
			setFilterSelectedInstructionPos(mCurrentFilterID, fid);
			mCurrentFilterID = fid;
			int intensity = mMFilterMgr.getFilterIntensityByID(mCurrentFilterID);
			// Re-applying the recorded filter keeps its recorded intensity instead of the
			// manager's stored value.
			if (mEditingRecords.isFiltered() && mEditingRecords.getFilterID() == fid) {
				intensity = mEditingRecords.getFilterIntensity();
			}
			if (Utility.getUIType(fid) == WorkshopGlobalDef.FILTER_TYPE_MULTIEXPOSUREMASK) {

				// The mask is loaded only once and reused on later selections until it is cleared.
				if (mFilterParam.maskMbmp == null) {
					mFilterParam.maskMbmp = Utility.getExposureBitmap(this, fid == 2825 ? mExposureImage1[0] : mExposureImage2[0], mSrcImageWidth, mSrcImageHeight);
					mFilterParam.maskIndex = 2;
				}
			} else if (Utility.getUIType(fid) == WorkshopGlobalDef.FILTER_TYPE_OVERLAY) {
				// The overlay offset is reset only when switching to this overlay, so a moved
				// position survives re-applying the same one.
				if (!mEditingRecords.isFiltered() || mEditingRecords.getFilterID() != fid) {
					mFilterParam.OL_Dx = (fid == 2823) ? WorkshopGlobalDef.OVERLAY_DX2 : WorkshopGlobalDef.OVERLAY_DX1;
					mFilterParam.OL_Dy = 0;
				}
			} else if (Utility.getUIType(fid) == WorkshopGlobalDef.FILTER_TYPE_PAINT) {
				// 2574 and 2576 start with overlayType 0. On reselection, further down, they are
				// switched to 1 and filtered again.
				if ((2574 != fid) && (2576 != fid)) {
					mFilterParam.overlayType = 1;
				} else {
					mFilterParam.overlayType = 0;
				}
			} else if (Utility.getUIType(fid) == WorkshopGlobalDef.FILTER_TYPE_POSTER) {
				setPosterSize(fid);
				PreparePosterTextBitmap(fid, mFilterParam);
			}
			// Aspect ratios are compared by cross-multiplying, so no division is needed. A
			// 4000x3000 source with a 1000x1000 mask gives 4000*1000 != 3000*1000, so the mask is
			// cropped. This also runs for a mask cached from an earlier selection.
			if (Utility.getUIType(mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_MULTIEXPOSUREMASK && mSrcImageWidth * mFilterParam.maskMbmp.getHeight() != mSrcImageHeight * mFilterParam.maskMbmp.getWidth()) {
				Bitmap maskBitmap = Utility.getCropExposureBitmap(mFilterParam.maskMbmp, mSrcImageWidth, mSrcImageHeight);
				if (maskBitmap != null) {
					// The old mask is recycled only when cropping returned a replacement.
					mFilterParam.maskMbmp.recycle();
					mFilterParam.maskMbmp = maskBitmap;
				}
			}
			Utility.filter(mPhotoEditor, fid, intensity, mFilterParam, mEditingRecords);
			updateCompareBtn();
		} else {
			// filter lasted intensity
			if (Utility.getUIType(fid) == WorkshopGlobalDef.FILTER_TYPE_NOADJUSTMENT) {
				WorkshopActivity.this.showFilterNoAdjustModeHint();
				return;
			}
			displayEffectLayout(false);
			setTopBarMode(0, fid);
			if (mEditingRecords.isFiltered()) {
				// Reselecting 2574 or 2576 re-runs the filter with overlayType 1 before the
				// intensity bar is shown.
				if ((2574 == fid) || (2576 == fid)) {
					mFilterParam.overlayType = 1;
					Utility.filter(mPhotoEditor, fid, mEditingRecords.getFilterIntensity(), mFilterParam, mEditingRecords);
					prepareFilterIntensity(true);
				}
				showFilterBarUI(mEditingRecords.getFilterID(), mEditingRecords.getFilterIntensity(), true);
				if (Utility.getUIType(mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_NOADJUSTMENT || Utility.getUIType(mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_POSTER) {

				} else {
					adjustFilterIntensityMove(mEditingRecords.getFilterIntensity());
				}

				displayMenu(true);

			}
		}

	}

	final void doFilterOperation() {
		doFilterOperation(false);
	}

	/**
	 * Do filter, update DO state with newest intensity
	 * 
	 * @param animate
	 *            If intensity bar need animate or not
	 */
	private void doFilterOperation(boolean animate) {

		// This applies the newest slider intensity, not the recorded one.
		Utility.filter(mPhotoEditor, mCurrentFilterID, mNewestFilterIntensity, mFilterParam, mEditingRecords);

		prepareFilterIntensity(animate);

	}

	// Replays the recorded edit steps on the given editor, scaled to the output size
	private boolean editForSave(int srcWidth, int srcHeight, int dstWidth, int dstHeight, PhotoEditor p) {
		// Steps are counted and typed from the on-screen editor but replayed on p in the same
		// order. Each type reads only the latest value from mEditingRecords, so a repeated type
		// applies that same value each time.
		int counts = mPhotoEditor.getEditSteps();

		for (int i = 0; i < counts; i++) {
			switch (mPhotoEditor.getEditType(i)) {
			case 1: {
				int fid = mEditingRecords.getFilterID();
				if (Utility.getUIType(fid) == WorkshopGlobalDef.FILTER_TYPE_MULTIEXPOSUREMASK && mFilterParam.maskMbmp != null) {
					int outputwidth = p.getDstWidth();
					int outputheight = p.getDstHeight();
					if (outputheight != mFilterParam.maskMbmp.getHeight() || outputwidth != mFilterParam.maskMbmp.getWidth()) {
						Bitmap maskBitmap = Utility.getCropExposureBitmap(mFilterParam.maskMbmp, outputwidth, outputheight);
						if (maskBitmap != null) {
							mFilterParam.maskMbmp.recycle();
							mFilterParam.maskMbmp = maskBitmap;
						}
					}

				}
				if (Utility.getUIType(fid) == WorkshopGlobalDef.FILTER_TYPE_POSTER) {
					if (p != null && mFilterParam != null) {
						if (mFilterParam.txtMbmp != null && !mFilterParam.txtMbmp.isRecycled()) {
							int realSaveHeight = mSrcImageHeight;
							float rotate = mEditingRecords.getDegrees();
							// A rotation within 25 degrees of 90 or 270 swaps the saved sides, so
							// the source width becomes the saved height.
							if ((65.0f <= rotate) && (rotate <= 115.0f) || (245.0f <= rotate) && (rotate <= 295.0f)) {
								realSaveHeight = mSrcImageWidth;
							}
							// The poster text is scaled from preview to original size. With a
							// 1000x750 source rotated 90 degrees and an original height of 3000,
							// ratio = 3000/1000 = 3. A 200x50 text bitmap at (10, 20) becomes
							// 600x150 at (30, 60).
							float ratio = (float) mImage.getOrgHeight() / (float) realSaveHeight;

							Bitmap btemp = Bitmap.createScaledBitmap(mFilterParam.txtMbmp, (int) (mFilterParam.txtMbmp.getWidth() * ratio), (int) (mFilterParam.txtMbmp.getHeight() * ratio), false);

							MBitmap java2bmp = MBitmapFactory.createMBitmapFromBitmap(btemp, false);
							// The poster step is handed a B8G8R8A8 bitmap. If conversion fails,
							// the unconverted bitmap is passed on.
							if (java2bmp.getColorSpace() != MColorSpace.MPAF_RGB32_B8G8R8A8) {
								MBitmap tmpBmp = java2bmp.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);
								if (tmpBmp != null) {
									java2bmp.recycle();
									java2bmp = tmpBmp;
								}
							}

							p.filterPoster(mEditingRecords.getFilterID(), mEditingRecords.getFilterIntensity(), 0, (int) (mFilterParam.xPos * ratio), (int) (mFilterParam.yPos * ratio), java2bmp);
							btemp.recycle();
						}
					}
				} else {
					Utility.filter(p, mEditingRecords.getFilterID(), mEditingRecords.getFilterIntensity(), mFilterParam, mEditingRecords);
				}
			}
				break;
			case 2: {
				int centerX = mPhotoEditor.getBlurX();
				int centerY = mPhotoEditor.getBlurY();
				int radius = mPhotoEditor.getBlurRadius();
				int feather = mPhotoEditor.getBlurFeather();
				int intensity = mPhotoEditor.getBlurIntensity();
				int angle = mPhotoEditor.getBlurAngle();
				int mode = mPhotoEditor.getBlurMode();

				// Every blur parameter except centerY is scaled by the width ratio. With src 1000
				// and dst 4000, a radius of 50 becomes 200. Intensity and angle are then clamped,
				// because scaling can push them past their limits.
				float xRatio = (float) dstWidth / (float) srcWidth;
				float yRatio = (float) dstHeight / (float) srcHeight;

				centerX = (int) (centerX * xRatio);
				centerY = (int) (centerY * yRatio);
				radius = (int) (radius * xRatio);
				feather = (int) (feather * xRatio);
				intensity = (int) (intensity * xRatio);
				angle = (int) (angle * xRatio);
				if (intensity > WorkshopGlobalDef.BLUR_INTENSITY_MAX) {
					intensity = WorkshopGlobalDef.BLUR_INTENSITY_MAX;
				}
				if (angle > WorkshopGlobalDef.BLUR_ANGLE_MAX) {
					angle = WorkshopGlobalDef.BLUR_ANGLE_MAX;
				} else if (angle < WorkshopGlobalDef.BLUR_ANGLE_MIN) {
					angle = WorkshopGlobalDef.BLUR_ANGLE_MIN;
				}

				p.blur(centerX, centerY, radius, feather, intensity, angle, mode);
			}
				break;
			case 3: {
				p.brightnessContrast(mEditingRecords.getBrightness(), mEditingRecords.getContrast());
			}
				break;
			case 4: {
				p.rotate(Utility.angle2radian(mEditingRecords.getDegrees()));
			}
				break;
			case 5: {
				p.sharpen(mEditingRecords.getSharpen());
			}
				break;
			case 6: {
				p.warmth(mEditingRecords.getWarmth());
			}
				break;
			case 7: {
				p.saturation(mEditingRecords.getSaturation());
			}
				break;
			case 8: {
				p.shadow(mEditingRecords.getShadow());
			}
				break;
			case 9: {
				float vignetteValue = mEditingRecords.getVigette();
				if (vignetteValue != 0) {
					// The radius is (w + h) / v. For 4000x3000 and v = 7, it is 1000. A value of 0
					// skips the step, since dividing by it would give infinity.
					p.vigette(2, dstWidth / 2, dstHeight / 2, (int) ((dstWidth + dstHeight) / vignetteValue), (int) ((dstWidth + dstHeight) / vignetteValue), 0);
				}
			}
				break;
			case 10: {
				if (mEditingRecords.isCurved() && (mCurveView != null)) {
					p.curve(mCurveView.getCurveParam());
				}
			}
				break;
			case 11:
				p.highlight(mEditingRecords.getHighlight());
				break;
			default:
				break;
			}
		}
		return true;
	}

	private void exposureFilter(int fid) {
		int w = mSrcImageWidth;
		int h = mSrcImageHeight;
		if (fid == 2825) {
			// mExposureIndex must be at least 2. The default of 2 selects entry 0 of each mask
			// table.
			mFilterParam.maskMbmp = Utility.getExposureBitmap(this, mExposureImage1[mExposureIndex - 2], w, h);
		} else if (fid == 2572) {
			mFilterParam.maskMbmp = Utility.getExposureBitmap(this, mExposureImage2[mExposureIndex - 2], w, h);
		}
		if (mFilterParam.maskMbmp != null) {
			if (mSrcImageWidth * mFilterParam.maskMbmp.getHeight() != mSrcImageHeight * mFilterParam.maskMbmp.getWidth()) {
				Bitmap maskBitmap = Utility.getCropExposureBitmap(mFilterParam.maskMbmp, mSrcImageWidth, mSrcImageHeight);
				if (maskBitmap != null) {
					mFilterParam.maskMbmp.recycle();
					mFilterParam.maskMbmp = maskBitmap;
				}
			}
			Utility.filter(mPhotoEditor, mEditingRecords.getFilterID(), mNewestFilterIntensity, mFilterParam, mEditingRecords);
			prepareFilterIntensity(false);
		}

	}

	final void filterMoveNext(int next, int filterId) {
		HorizontalScrollView mScrollView;
		RelativeLayout imageView;
		if (mEffectLayout != null) {
			mScrollView = (HorizontalScrollView) findViewById(149);
			imageView = (RelativeLayout) mEffectLayout.findViewById(next);
			int[] location = new int[2];
			imageView.getLocationOnScreen(location);
			int mXPos = location[0];
			int mWidth = imageView.getWidth();
			int mScroll = mScrollView.getScrollX();
			// Items within one width of the left edge scroll back by the gap. With width 100 at x
			// 60, the view scrolls 40 left. Index 0 never scrolls.
			if (mXPos <= mWidth && next != 0) {
				mScrollValue = mScroll - (mWidth - mXPos);
				mScrollView.smoothScrollTo(mScrollValue, 0);
			}
			// Items near the right edge scroll so one more item's width shows. On a 1080 screen
			// with x 1000 and width 100, the scroll grows by 120.
			if (WorkshopGlobalDef.SCREEN_WIDTH - (mXPos + mWidth) <= mWidth && next != 0) {
				mScrollValue = mWidth + mXPos + (mWidth - WorkshopGlobalDef.SCREEN_WIDTH) + mScroll;
				mScrollView.smoothScrollTo(mScrollValue, 0);
			}
		}
	}

	final void filterPaint(int x, int y, int startpoint) {
		// Touch coordinates are made relative to the fitted image and clamped to it, then scaled
		// to source pixels. With a 40 px x-offset in a 1080 px view, maxWidth is 1000, and x = 20
		// clamps to 0.
		int Offsetx = x - mTempXoffset;
		int Offsety = y - mTempYoffset;
		int maxWidth = mImageViewWidth - mTempXoffset * 2;
		int maxHeight = mImageViewHeight - mTempYoffset * 2;
		if (Offsetx < 0) {
			Offsetx = 0;
		} else if (Offsetx > maxWidth) {
			Offsetx = maxWidth;
		}

		if (Offsety < 0) {
			Offsety = 0;
		} else if (Offsety > maxHeight) {
			Offsety = maxHeight;
		}
		if (zoomRatio != 1) {
			Offsetx = (int) (Offsetx * zoomRatio);
			Offsety = (int) (Offsety * zoomRatio);
		}
		mFilterParam.overlayType = 1;
		mFilterParam.Paint_x = Offsetx;
		mFilterParam.Paint_y = Offsety;
		mFilterParam.startpoint = startpoint;
		Utility.filter(mPhotoEditor, mCurrentFilterID, mNewestFilterIntensity, mFilterParam, mEditingRecords);
	}
}
