package arcsoft.android.workshopnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import arcsoft.android.workshopnew.editor.PosterEditorFragment;
import arcsoft.android.workshopnew.ui.ArcEditLayout;
import arcsoft.android.workshopnew.ui.BSeekBarLayout;
import arcsoft.android.workshopnew.ui.ColorRectView;
import arcsoft.android.workshopnew.ui.VerticalSeekBarEx;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor;

/**
 * PhotoEditor activity.</br>
 *
 */

@SuppressLint("NewApi")
public class WorkshopActivity extends Activity implements PhotoEditor.IObserver,View.OnClickListener{

    BSeekBarLayout mOverlayIntensitySeekBar;
    BSeekBarLayout mMultiIntensitySeekBar;
    private BSeekBarLayout mPaintIntensitySeekBar;
    BSeekBarLayout mPaintBrushSeekBar;

    PosterEditorFragment mPosterBuilderT1;
    PosterEditorFragment mPosterBuilderT2;
    PosterEditorFragment mPosterBuilderT3;

    private int mFilter_81_Shape[];

    private int mFilter_83_Shape[];

    private int mFilter_86_Shape[];

    private int mFilter_89_Brush[];

	/**
	 * Preview the source image.
	 */
	protected Image mImage = null;

	String mExposurePath;
    String mExposurePrePath;

    Bitmap mExposureBmp;
    Bitmap mExposureThumbBmp;
    int mExposureImage1[];
    int mExposureImage2[];

    RelativeLayout mToolBoxLayout = null;

    private RelativeLayout mColorBtnLayout = null;
    ImageView mColorBtn;
    VerticalSeekBarEx mColorVerSeekBarEx = null;
    ColorRectView mColorRect;

    ImageView mEditView = null;
    ArcEditLayout mPoster = null;

    int mCurrentFilterID = 0;

    String mPosterStr = "";

    boolean mBrushSeekInited = false;
    boolean mBrushEdited = false;
    /**
     * The midpoint of the brush size range, rounded up. For example, a minimum of 1 and a maximum
     * of 10 give 6.
     */
    int mBrushPreSize = (WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN + WorkshopGlobalDef.FILTER_BRUSHSIZE_MAX + 1) / 2;
    /**
     * -1 means no temporary brush size is set.
     */
    int mBrushTempSize = -1;
    
    FilterParam mFilterParam;
    boolean mReverted = false;

    
	/**
	 * Builds the multi-exposure picker: an intensity bar plus a gallery of six slots. Slot 0 holds
	 * the camera icon and slot 1 the current exposure thumbnail. Slots 2 to 5 take images from
	 * mExposureImage1 or mExposureImage2, indices 0 to 3, picked by mCurrentFilterID.
	 */
	private void MultiExposureFilterDisplay(int maskIdx) {
        setToolsBoxLayout();
        LayoutInflater inflater = LayoutInflater.from(mEditView.getContext());
        View paintBrush = inflater.inflate(Utils.getResId(this, "mask_picker", "layout"), null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        		RelativeLayout.LayoutParams.MATCH_PARENT);
        mToolBoxLayout.addView(paintBrush, params);

        mMultiIntensitySeekBar = null;
        mMultiIntensitySeekBar = (BSeekBarLayout) paintBrush.findViewById(Utils.getResId(this, "filter_intensity_seekbar", "id"));

		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);

        RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				ScaleUtils.scale(96));
        mMultiIntensitySeekBar.setLayoutParams(seekBarParams);
        mMultiIntensitySeekBar.setSeekBarWidth(size.x - ScaleUtils.scale(120));

        mMultiIntensitySeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar_c",
				"drawable")));
        mMultiIntensitySeekBar.setMax(2180);
		// The bar runs 0 to 2180, with 90 kept at each end so that 90 + 2000 + 90 = 2180. Each
		// step of maskIdx moves 20, so maskIdx 3 starts at 150.
		mMultiIntensitySeekBar.setProgress(90 + maskIdx * 20);
        mMultiIntensitySeekBar.setSeekRange(3);
        mMultiIntensitySeekBar.setOnSeekBarChangeListener(new IntensitySeekListener());
        mMultiIntensitySeekBar.setOnSeekBarTouchListener(new IntensityTouchListener());

        LinearLayout mask_gallery = (LinearLayout) paintBrush.findViewById(Utils.getResId(this, "filter_mask_gallery", "id"));

        // Five slots are always shown. The sixth counts toward centring only when an exposure path
        // exists and mExposureBmp is loaded.
        int nThumbs = 5;
        if (mExposurePath != null || mExposurePrePath != null) {
            if (mExposureBmp != null) {
                nThumbs++;
            }
        }

        // check for screen width
		if (ScaleUtils.scale(140) * nThumbs < WorkshopGlobalDef.SCREEN_WIDTH) {
	        // Left padding centres a gallery narrower than the screen. For example, 5 slots of 140
	        // on a 1080 screen give (1080 - 700) / 2 = 190.
	        mask_gallery.setPadding((WorkshopGlobalDef.SCREEN_WIDTH - nThumbs * ScaleUtils.scale(140)) / 2, 0, 0, 0);
		} else {
			mask_gallery.setPadding(0, 0, 0, 0);
		}

        View filter_mask_scrollview = paintBrush.findViewById(
				Utils.getResId(this, "filter_mask_scrollview", "id"));
        RelativeLayout.LayoutParams scrollParam = (RelativeLayout.LayoutParams) filter_mask_scrollview.getLayoutParams();
        scrollParam.height = ScaleUtils.scale(128);
		scrollParam.bottomMargin = ScaleUtils.scale(40);
        filter_mask_scrollview.setLayoutParams(scrollParam);

        mMultiIntensitySeekBar.setVisibility(View.INVISIBLE);
        // Posted so it runs after layout, when nav_img.getHeight() returns a measured size rather
        // than 0.
        paintBrush.post(new Runnable() {
            @Override
            public void run() {
                View nav_img = WorkshopActivity.this.findViewById(R.id.nav_bottom_image);
                if (nav_img != null) {
                    // Proceeds only for a permanent menu key below API 21, or no permanent menu
                    // key on API 21 and up.
                    if ((ViewConfiguration.get(WorkshopActivity.this).hasPermanentMenuKey() && Build.VERSION.SDK_INT < 21)
                            || (!ViewConfiguration.get(WorkshopActivity.this).hasPermanentMenuKey() && Build.VERSION.SDK_INT >= 21)) {
                        boolean onscreen = true;
                        // getRealMetrics exists only from API 17. Below that the scroll view keeps
                        // the size set earlier.
                        if (Build.VERSION.SDK_INT >= 17) {
                            Display display = getWindowManager().getDefaultDisplay();
                            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                            display.getRealMetrics(realDisplayMetrics);

                            int realHeight = realDisplayMetrics.heightPixels;
                            int realWidth = realDisplayMetrics.widthPixels;

                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            display.getMetrics(displayMetrics);

                            int displayHeight = displayMetrics.heightPixels;
                            int displayWidth = displayMetrics.widthPixels;

                            // The real and usable sizes differ when part of the screen is taken by
                            // system decoration. Only then is the gallery narrowed.
                            onscreen = !(realWidth - displayWidth == 0 && realHeight - displayHeight == 0);

                            RelativeLayout.LayoutParams mask_params = (RelativeLayout.LayoutParams) filter_mask_scrollview.getLayoutParams();
                            if (onscreen) {
                                // Narrows the gallery by the height of nav_img, taken off the real
                                // screen width.
                                mask_params.width = realWidth - nav_img.getHeight();
                            } else {
                                mask_params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            }
                            mask_params.height = ScaleUtils.scale(128);
                            mask_params.bottomMargin = ScaleUtils.scale(40);
                            filter_mask_scrollview.setLayoutParams(mask_params);
                        }
                    }
                }
            }
        });

        // The IDs are a base plus the slot index: boxes from 0x1800, thumbnails from 0x1A00,
        // selection overlays from 0x1900. The three ranges stay apart for up to 256 slots.
        for (int i = 0; i < 6; ++i) {
            RelativeLayout thumb_item_box = new RelativeLayout(this);
			thumb_item_box.setId(6144 + i);
            RelativeLayout.LayoutParams box_params = new RelativeLayout.LayoutParams(ScaleUtils.scale(140),
					ViewGroup.LayoutParams.WRAP_CONTENT);
            box_params.addRule(RelativeLayout.CENTER_VERTICAL);
            mask_gallery.addView(thumb_item_box, box_params);

            thumb_item_box.setOnClickListener(new MaskItemClickListener());

            // ImageView for Mask thumb
            ImageView thumb_img = new ImageView(this);
            thumb_img.setId(6656 + i);

			// Slot 0 shows an icon centred on the main background colour. The other slots crop
			// their images to fill the square.
			if (i != 0) {
				thumb_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			else {
				thumb_img.setScaleType(ImageView.ScaleType.CENTER);
				thumb_img.setBackgroundColor(getResources().getColor(Utils.getResId(this, "pe_main_bg_color", "color")));
			}
			

            RelativeLayout.LayoutParams thumb_item_params = new RelativeLayout.LayoutParams(ScaleUtils.scale(WorkshopGlobalDef.THUMB_SIZE),
					ScaleUtils.scale(WorkshopGlobalDef.THUMB_SIZE));
            thumb_item_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            thumb_item_box.addView(thumb_img, thumb_item_params);

            // ImageView for selected Mask thumb
            ImageView thumb_image_select = new ImageView(this);
            thumb_image_select.setId(6400 + i);
            thumb_item_box.addView(thumb_image_select, thumb_item_params);
            thumb_image_select.setBackgroundResource(Utils.getResId(this, "icon_exposure_select", "drawable"));
            // The selection overlay shares the thumbnail's size and position. It starts hidden.
            thumb_image_select.setVisibility(View.GONE);

            if (i == 0) {
                thumb_img.setImageResource(Utils.getResId(this, "btn_camera", "drawable"));
            } else if (i == 1) {
                if ((mExposurePath != null || mExposurePrePath != null) && mExposureThumbBmp != null) {
					thumb_item_box.setVisibility(View.VISIBLE);
                    thumb_img.setImageBitmap(mExposureThumbBmp);
                } else {
					// Slot 1 is removed from the row, not left blank, when there is no exposure
					// thumbnail.
					thumb_item_box.setVisibility(View.GONE);
					thumb_img.setImageBitmap(null);
				}
            } else {
                // For filter IDs other than these two, slots 2 to 5 keep an empty image.
                if (mCurrentFilterID == 2825)
                    thumb_img.setImageResource(mExposureImage1[i - 2]);
                else if (mCurrentFilterID == 2572)
                    thumb_img.setImageResource(mExposureImage2[i - 2]);
            }
        }

        // Runs after every slot exists, so the stored mask index can act on the built gallery.
        updateMultiExposure(mFilterParam.maskIndex);
    }	
	
    /**
     * Builds the overlay or shape picker. When has_colorbar is set, it also shows the colour
     * button and vertical colour bar, seeded from the R, G and B of mFilterParam.
     */
    private void OverlayMaskFilterDisplay(int maskIdx, boolean has_colorbar) {
        setToolsBoxLayout();
        if (has_colorbar) {
			mColorBtnLayout.setVisibility(View.VISIBLE);
            showColorPicker();

            // Resize color button
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mColorBtnLayout.getLayoutParams();
            params.width = ScaleUtils.scale(88);
            params.height = ScaleUtils.scale(88);
            params.topMargin = ScaleUtils.scale(24);
            params.rightMargin = ScaleUtils.scale(24);
            mColorBtnLayout.setLayoutParams(params);

            RelativeLayout.LayoutParams btn_param = (RelativeLayout.LayoutParams) mColorBtn.getLayoutParams();
            btn_param.width = ScaleUtils.scale(88);
            btn_param.height = ScaleUtils.scale(88);
            mColorBtn.setLayoutParams(btn_param);

            RelativeLayout.LayoutParams rect_params = (RelativeLayout.LayoutParams) mColorRect.getLayoutParams();
            rect_params.width = ScaleUtils.scale(88);
            rect_params.height = ScaleUtils.scale(88);
            mColorRect.setLayoutParams(rect_params);
            mColorRect.setSize(ScaleUtils.scale(88));
			
            // The colour picker starts shown. Later taps on the button toggle it through the
            // button's selected state.
            sendHideColorMsg(true);

            mColorBtn.setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mColorBtn != null) {
                        mColorBtn.setSelected(!mColorBtn.isSelected());
                        if (!mColorBtn.isSelected()) {
                            sendHideColorMsg(false);
                        }
                        else {
                            showColorPicker();
                            sendHideColorMsg(true);
                        }
                    }

				}
            });

            mColorVerSeekBarEx.setMax(100);
            mColorVerSeekBarEx.setRGB(mFilterParam.R, mFilterParam.G, mFilterParam.B);
            mColorVerSeekBarEx.setOnSeekBarChangeListener(new ColorbarSeekListener());
            mColorVerSeekBarEx.setOnTouchListener(new ColorbarTouchListener());
            mColorVerSeekBarEx.invalidate();

            mColorRect.setRGB(mFilterParam.R, mFilterParam.G, mFilterParam.B);
            mColorRect.invalidate();
        }

        LayoutInflater inflater = LayoutInflater.from(mEditView.getContext());
        View paintBrush = inflater.inflate(Utils.getResId(this, "mask_picker", "layout"), null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mToolBoxLayout.addView(paintBrush, params);

        mOverlayIntensitySeekBar = null;
        mOverlayIntensitySeekBar = (BSeekBarLayout) paintBrush.findViewById(Utils.getResId(this, "filter_intensity_seekbar", "id"));

        mOverlayIntensitySeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar_c", "drawable")));
        mOverlayIntensitySeekBar.setMax(2180);
		// Same scale as the multi-exposure bar: 0 to 2180, with 90 + maskIdx * 20 as the start.
		mOverlayIntensitySeekBar.setProgress(90 + maskIdx * 20);
        mOverlayIntensitySeekBar.setSeekRange(3);
        mOverlayIntensitySeekBar.setOnSeekBarChangeListener(new IntensitySeekListener());
        mOverlayIntensitySeekBar.setOnSeekBarTouchListener(new IntensityTouchListener());

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				ScaleUtils.scale(96));
        mOverlayIntensitySeekBar.setLayoutParams(seekBarParams);
        mOverlayIntensitySeekBar.setSeekBarWidth(size.x - ScaleUtils.scale(120));

        LinearLayout mask_gallery = (LinearLayout) paintBrush.findViewById(Utils.getResId(this, "filter_mask_gallery", "id"));

        View filter_mask_scrollview = paintBrush
				.findViewById(Utils.getResId(this, "filter_mask_scrollview", "id"));
        RelativeLayout.LayoutParams scrollParam = (RelativeLayout.LayoutParams) filter_mask_scrollview.getLayoutParams();
        scrollParam.height = ScaleUtils.scale(128);
		scrollParam.bottomMargin = ScaleUtils.scale(40);
        filter_mask_scrollview.setLayoutParams(scrollParam);

        // The number of gallery items comes from getOverlayCount. The shape arrays are indexed 0
        // to npng - 1 by item position.
        int npng = getOverlayCount();

        // check for screen width
		if (ScaleUtils.scale(140) * npng < WorkshopGlobalDef.SCREEN_WIDTH) {
			mask_gallery.setPadding((WorkshopGlobalDef.SCREEN_WIDTH - ScaleUtils.scale(140) * npng) / 2, 0, 0, 0);
		} else {
			mask_gallery.setPadding(0, 0, 0, 0);
		}

        for (int i = 0; i < npng; ++i) {
            RelativeLayout shape_item_box = new RelativeLayout(this);
			// Box and image IDs are the item index above fixed bases, so the two sets never
			// overlap.
			shape_item_box.setId(24576 + i); // 0x6000
            RelativeLayout.LayoutParams box_params = new RelativeLayout.LayoutParams(ScaleUtils.scale(140), ViewGroup.LayoutParams.WRAP_CONTENT);
            box_params.addRule(RelativeLayout.CENTER_VERTICAL);
            mask_gallery.addView(shape_item_box, box_params);

            shape_item_box.setOnClickListener(new ShapeItemClickListener());

            ImageView shape_img = new ImageView(this);
			shape_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(ScaleUtils.scale(WorkshopGlobalDef.THUMB_SIZE),
					ScaleUtils.scale(WorkshopGlobalDef.THUMB_SIZE));
            img_params.addRule(RelativeLayout.CENTER_IN_PARENT);
            shape_img.setId(28672 + i); // 0x7000
            shape_item_box.addView(shape_img, img_params);

            // The array is picked by filter ID. Any other ID leaves the image without a
            // background.
            if (mCurrentFilterID == 2826)
                shape_img.setBackgroundResource(mFilter_81_Shape[i]);
            else if (mCurrentFilterID == 2565)
                shape_img.setBackgroundResource(mFilter_83_Shape[i]);
            else if (mCurrentFilterID == 2573)
                shape_img.setBackgroundResource(mFilter_86_Shape[i]);
            else if (mCurrentFilterID == 2564)
                shape_img.setBackgroundResource(mFilter_89_Brush[i]);
        }

        // This UI type has no intensity bar. GONE frees its space so the gallery can sit centred
        // in the tool box.
        if (Utility.getUIType(mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_CHANGEOVERLAYMASK) {
            mOverlayIntensitySeekBar.setVisibility(View.GONE);
            HorizontalScrollView filter_horizontal_view = (HorizontalScrollView) paintBrush
					.findViewById(Utils.getResId(this, "filter_mask_scrollview", "id"));
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					ScaleUtils.scale(128));
            relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            filter_horizontal_view.setLayoutParams(relativeLayoutParams);
        } else {
            // INVISIBLE keeps the bar's space in the layout, so the gallery stays at the same
            // position below it.
            mOverlayIntensitySeekBar.setVisibility(View.INVISIBLE);

            paintBrush.post(new Runnable() {
                @Override
                public void run() {
                    View nav_img = WorkshopActivity.this.findViewById(R.id.nav_bottom_image);
                    if (nav_img != null) {
                        if ((ViewConfiguration.get(WorkshopActivity.this).hasPermanentMenuKey() && Build.VERSION.SDK_INT < 21)
                                || (!ViewConfiguration.get(WorkshopActivity.this).hasPermanentMenuKey() && Build.VERSION.SDK_INT >= 21)) {
                            boolean onscreen = true;
                            if (Build.VERSION.SDK_INT >= 17) {
                                Display display = getWindowManager().getDefaultDisplay();
                                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                                display.getRealMetrics(realDisplayMetrics);

                                int realHeight = realDisplayMetrics.heightPixels;
                                int realWidth = realDisplayMetrics.widthPixels;

                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                display.getMetrics(displayMetrics);

                                int displayHeight = displayMetrics.heightPixels;
                                int displayWidth = displayMetrics.widthPixels;

                                onscreen = !(realWidth - displayWidth == 0 && realHeight - displayHeight == 0);

                                RelativeLayout.LayoutParams mask_params = (RelativeLayout.LayoutParams) filter_mask_scrollview.getLayoutParams();
                                if (onscreen) {
                                    mask_params.width = realWidth - nav_img.getHeight();
                                } else {
                                    mask_params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                }
                                mask_params.height = ScaleUtils.scale(128);
                                mask_params.bottomMargin = ScaleUtils.scale(40);
                                filter_mask_scrollview.setLayoutParams(mask_params);
                            }
                        }
                    }
                }
            });
        }

        updateOverlayMask(mFilterParam);
    }
    
	/**
	 * Builds the paint tool box with an intensity bar and a brush-size bar. Both use the same 0 to
	 * 2180 scale with 90 kept at each end.
	 */
	private void PaintFilterDisplay(int maskIdx) {

        setToolsBoxLayout();
        LayoutInflater inflater = LayoutInflater.from(mEditView.getContext());
        View paintBrush = inflater.inflate(Utils.getResId(this, "paint_brush", "layout"), null);
		mToolBoxLayout.addView(paintBrush);

        mPaintIntensitySeekBar = null;
        mPaintIntensitySeekBar = (BSeekBarLayout) paintBrush.findViewById(Utils.getResId(this, "filter_intensity_seekbar", "id"));
        mPaintIntensitySeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar_c", "drawable")));
        mPaintIntensitySeekBar.setMax(2180);
		mPaintIntensitySeekBar.setProgress(90 + maskIdx * 20);
        mPaintIntensitySeekBar.setSeekRange(3);
        mPaintIntensitySeekBar.setOnSeekBarChangeListener(new IntensitySeekListener());
        mPaintIntensitySeekBar.setOnSeekBarTouchListener(new IntensityTouchListener());

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        mPaintIntensitySeekBar.setSeekBarWidth(size.x - ScaleUtils.scale(120));

        mPaintBrushSeekBar = null;
        mPaintBrushSeekBar = (BSeekBarLayout) paintBrush.findViewById(Utils.getResId(this, "filter_brush_seekbar", "id"));
        mPaintBrushSeekBar.setProgressDrawable(getResources().getDrawable(
				Utils.getResId(this, "brightness_seekbar_d", "drawable")));
        mPaintBrushSeekBar.setMax(2180);

        mPaintBrushSeekBar.setSeekBarWidth(size.x - ScaleUtils.scale(120));

        // The extra bottom margin applies without a permanent menu key, or on API 21 and up.
        if (!(ViewConfiguration.get(this).hasPermanentMenuKey()) || Build.VERSION.SDK_INT >= 21) {
            RelativeLayout topReLay = (RelativeLayout) paintBrush.findViewById(Utils.getResId(this, "filter_brush_top", "id"));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topReLay.getLayoutParams();
			params.bottomMargin = ScaleUtils.scale(40); 
            topReLay.setLayoutParams(params);
            if (Build.VERSION.SDK_INT >= 21) {}
        }

        int brushPos;
        // After a revert the brush starts from mBrushPreSize instead of the size stored in
        // mFilterParam.
        if (mReverted) {
			brushPos = mBrushPreSize - WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN;
		} else {
			brushPos = mFilterParam.brushsize - WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN;
		}

		// On first display, or when no edit and no temporary size exist, the brush sits at the
		// middle of its range. An unedited temporary size takes priority over the stored one.
		if (!mBrushSeekInited || (!mBrushEdited && mBrushTempSize == -1)) {
			brushPos = (WorkshopGlobalDef.FILTER_BRUSHSIZE_MAX - WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN) / 2;
			mBrushSeekInited = true;
		}
        else {
            if (!mBrushEdited && mBrushTempSize != -1)
                brushPos = mBrushTempSize - WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN;
        }

        // This maps the brush offset onto the bar's usable 2000 steps, rounds, then shifts past
        // the 90 margin. With a range of 100 and offset 50: 50 * 2000 / 100 = 1000, rounded to
        // 1000, plus 90 gives 1090.
        int percentage = (int) (brushPos * 100 * 20 * 1.0f / (WorkshopGlobalDef.FILTER_BRUSHSIZE_MAX - WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN) + 0.5f)
                + 90;
        // Keeps the handle inside the upper 90 margin. 2090 is 90 + 2000.
        if (percentage > 2090)
            percentage = 2090;

        mPaintBrushSeekBar.setProgress(percentage);
        mPaintBrushSeekBar.setSeekRange(3);
        mPaintBrushSeekBar.setOnSeekBarChangeListener(new BrushSeekListener());
    }	
	
    /**
     * Fills fp with the text bitmap and its position for the poster filters. It also saves the
     * poster text in mPosterStr.
     */
    final void PreparePosterTextBitmap(int filterID, FilterParam fp) {

		mPosterStr = mPoster.getText();
		
        int preShotWidth = mImage.getDisplayMBitmap().getWidth();
        int preShotHeight = mImage.getDisplayMBitmap().getHeight();
        // A centred square as big as the shorter side. For 800 by 600, side is 600, xPos is 100
        // and yPos is 0.
        int side = Math.min(preShotWidth, preShotHeight);
		
		fp.xPos = (preShotWidth - side) / 2;
        fp.yPos = (preShotHeight - side) / 2;
        
        String resName;
        // Any filter ID not listed falls back to "poster_t3". The three builder IDs below never
        // use resName.
        if (filterID == 2566)
            resName = "poster_1";
        else if (filterID == 2567)
            resName = "poster_2";
        else if (filterID == 2568)
            resName = "poster_3";
        else if (filterID == 3075)
            resName = "poster_t1";
        else if (filterID == 3076)
            resName = "poster_t2";
        else
            resName = "poster_t3";
        
        // The builder filters replace the centred square position with the default position
        // reported by their builder.
        if (filterID == 3075) {
        	int[] point = mPosterBuilderT1.requestDefaultPosition();
        	fp.xPos = point[0];
        	fp.yPos = point[1];
        	Bitmap bmp = mPosterBuilderT1.buildBitmap(this);
        	// Only T1 crops the built bitmap at the default position. T2 and T3 use their bitmap
        	// whole.
        	fp.txtMbmp = mPosterBuilderT1.cropFilterBitmapForT1(bmp, point[0], point[1]);
        }else if (filterID == 3076) {
        	int[] point = mPosterBuilderT2.requestDefaultPosition();
        	fp.xPos = point[0];
        	fp.yPos = point[1];
        	fp.txtMbmp = mPosterBuilderT2.buildBitmap(this);
        }else if (filterID == 3077) {
        	int[] point = mPosterBuilderT3.requestDefaultPosition();
        	fp.xPos = point[0];
        	fp.yPos = point[1];
        	fp.txtMbmp = mPosterBuilderT3.buildBitmap(this);
        }else {
        	// Other posters load a drawable scaled to the side by side square computed above.
        	fp.txtMbmp = Utility.getExposureBitmap(this, Utils.getResId(this, resName, "drawable"), side, side);
        }
    }

    
}
