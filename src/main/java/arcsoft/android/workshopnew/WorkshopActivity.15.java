package arcsoft.android.workshopnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import arcsoft.android.workshopnew.ui.ArcEditLayout;
import arcsoft.android.workshopnew.ui.ColorRectView;
import arcsoft.android.workshopnew.ui.CurveView;
import arcsoft.android.workshopnew.ui.FilterImageView;
import arcsoft.android.workshopnew.ui.MotionBlurView;
import arcsoft.android.workshopnew.ui.RotateView;
import arcsoft.android.workshopnew.ui.VerticalSeekBarEx;
import arcsoft.android.workshopnew.ui.VerticalSeekBarExAnim;
import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor;
import java.io.IOException;
import java.util.Stack;
import evmetia.utils.MRect;

@SuppressLint({"NewApi"})
public class WorkshopActivity extends Activity implements View.OnClickListener, PhotoEditor.IObserver {
    public String mstrResPath;
    boolean mIs1080P = false;
    protected Stack<EditingRecords> mEditingRecordStack = null;
    protected PhotoEditor mPhotoEditor = null;
    protected Image mImage = null;
    protected EditingRecords mEditingRecords = null;
    private RelativeLayout mTitleBarLayout = null;
    private RelativeLayout mBackLayout = null;
    ImageView mBackEditBtn = null;
    private TextView mEditTxt = null;
    private TextView mCameraTxt = null;
    private TextView mConfirmBtn = null;
    TextView mPublishBtn = null;
    RelativeLayout mImgDisplayLayout = null;
    private int mImageViewWidth = 0;
    private int mImageViewHeight = 0;
    private int mFilterTypeWidth = 0;
    private int mFilterTypeHeight = 0;
    RelativeLayout mFilterToolSwitchLayout = null;
    RelativeLayout mFilterLayout = null;
    RelativeLayout mToolLayout = null;
    private RelativeLayout mEffectSubLayout = null;
    RelativeLayout mEffectLayout = null;
    private RelativeLayout mFilterToolBottom = null;
    RelativeLayout mMenuLayout = null;
    RelativeLayout mToolBoxLayout = null;
    private RelativeLayout mColorBtnLayout = null;
    private ImageView mLightLeakRotateBtn = null;
    private ImageView mRevertBtn = null;
    ImageView mColorBtn;
    ColorRectView mColorRect;
    VerticalSeekBarEx mColorVerSeekBarEx = null;
    RelativeLayout mColorRelativeLayoutEx = null;
    VerticalSeekBarExAnim mColorVerSeekBarAnimImage = null;
    Uri mImgUri = null;
    ExifInterface mExifInfo;
    ImageView mCross;
    ImageView mTick;
    ImageView mEditView = null;
    private ImageView mEditViewCopy = null;
    private MotionBlurView mMBView = null;
    private Button mOldNewBtn = null;
    Button mCollectionBtn = null;
    private RelativeLayout mCollectionLayout = null;
    ImageView mFlipBtn;
    ImageView mFlipTip;
    RotateView mRotateView;
    CurveView mCurveView;
    private RelativeLayout mFavoriteTipLayout = null;
    ImageView mEditViewMask = null;
    ArcEditLayout mPoster = null;
    LinearLayout mExposureUndoLayout;
    ImageView mExposureTick;
    ImageView mExposureCross;
    RelativeLayout mExposureLayout;
    RelativeLayout mExposureToolLayout;
    boolean mImageLoaded = false;
    View mTipsLayout;
    TextView mTipsTxt;
    ImageView mTipsImg;
    View mBrushTip;
    View mUndoLayout;
    private boolean mToolUndoUpdateFlag;
    boolean mUpdateDisplayBmpToImageView = true;
    private String[] mGroupName;
    LinearLayout mGroupLayout;
    private ImageView mIvCurrentInstruction;
    private RelativeLayout mLayoutImageLoading;

    // Creates the Image once. The preferred size comes from fields that stay 0 until initViews has
    // run, so call this after initViews.
    protected boolean initImageInfo() {
        if (this.mImage == null) {
            this.mImage = new Image();
            if (this.mImage == null) {
                return false;
            }
            this.mImage.setPreferedDisplaySize(this.mImageViewWidth, this.mImageViewHeight);
        }
        return true;
    }

    // The observer, core count and resource path are pushed on every call, even when the engine
    // already exists. mstrResPath must be set beforehand. The record stack and current records are
    // created only once.
    protected boolean initPEEngine() {
        if (this.mPhotoEditor == null) {
            this.mPhotoEditor = new PhotoEditor();
            if (this.mPhotoEditor == null) {
                return false;
            }
        }
        this.mPhotoEditor.setObserver(this);
        int nCoreNum = getNumCores();
        Log.e("Workshop", "Core Number = " + nCoreNum);
        this.mPhotoEditor.setCoreNum(nCoreNum);
        this.mPhotoEditor.setResPath(this.mstrResPath);
        Log.d("Workshop", "Res Path=" + this.mstrResPath);
        if (this.mEditingRecordStack == null) {
            this.mEditingRecordStack = new Stack<>();
        }
        if (this.mEditingRecords == null) {
            this.mEditingRecords = new EditingRecords();
            if (this.mEditingRecords == null) {
                return false;
            }
        }
        return true;
    }

    public void initToolstate() {
        if (this.mEffectLayout != null) {
            int i = 1;
            while (i <= 8) {
                boolean bSelect = false;
                // Tool icons and labels carry ids offset from 12288 and 8192 by the tool index
                ImageView toolimg = (ImageView) this.mEffectLayout.findViewById(i + 12288);
                TextView toolTxt = (TextView) this.mEffectLayout.findViewById(i + 8192);
                if (toolimg != null && toolTxt != null) {
                    // Tool index to record flag: 1 brightness/contrast or saturation, 2 warmth, 3
                    // rotation, 4 curve, 5 vignette, 6 light/shadow, 7 blur, 8 sharpen.
                    if ((i == 1 && (this.mEditingRecords.isBrightnessContrastAdjusted() || this.mEditingRecords.isSaturationAdjusted())) || ((i == 2 && this.mEditingRecords.isWarmthAdjusted()) || ((i == 3 && this.mEditingRecords.isRotated()) || ((i == 4 && this.mEditingRecords.isCurved()) || ((i == 5 && this.mEditingRecords.isVigetteAdjusted()) || ((i == 6 && this.mEditingRecords.isLightShadowAdjusted()) || ((i == 7 && this.mEditingRecords.isBlured()) || (i == 8 && this.mEditingRecords.isSharpenAdjusted())))))))) {
                        bSelect = true;
                    }
                    toolimg.setSelected(bSelect);
                    toolTxt.setSelected(bSelect);
                }
                i++;
            }
        }
    }

    protected void initViews() {
        // FEATURE_NO_TITLE and FLAG_FULLSCREEN. Window features must be requested before
        // setContentView, or the platform throws.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        // Must run before any ScaleUtils.scale call below.
        ScaleUtils.scaleInit(this, 1280, 720, 360);
        setContentView(Utils.getResId(this, "workshop_activity", "layout"));
        Display display = getWindowManager().getDefaultDisplay();
        WorkshopGlobalDef.SCREEN_WIDTH = display.getWidth();
        WorkshopGlobalDef.SCREEN_HEIGHT = display.getHeight();
        this.mIs1080P = Utility.Is1080P(WorkshopGlobalDef.SCREEN_WIDTH, WorkshopGlobalDef.SCREEN_HEIGHT);
        // Thumbnail side is a scaled quarter of the screen width, square, capped at
        // MAX_FILTER_THUMBNAIL.
        this.mFilterTypeWidth = ScaleUtils.scale(WorkshopGlobalDef.SCREEN_WIDTH / 4);
        this.mFilterTypeHeight = this.mFilterTypeWidth;
        if (this.mFilterTypeWidth > WorkshopGlobalDef.MAX_FILTER_THUMBNAIL) {
            this.mFilterTypeWidth = WorkshopGlobalDef.MAX_FILTER_THUMBNAIL;
            this.mFilterTypeHeight = WorkshopGlobalDef.MAX_FILTER_THUMBNAIL;
        }
        this.mImageViewWidth = WorkshopGlobalDef.SCREEN_WIDTH;
        this.mImageViewHeight = ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT);
        this.mTitleBarLayout = (RelativeLayout) findViewById(Utils.getResId(this, "titlebar_layout", "id"));
        this.mBackLayout = (RelativeLayout) findViewById(Utils.getResId(this, "back_layout", "id"));
        this.mBackEditBtn = (ImageView) findViewById(Utils.getResId(this, "back", "id"));
        this.mCameraTxt = (TextView) findViewById(Utils.getResId(this, "camera", "id"));
        this.mEditTxt = (TextView) findViewById(Utils.getResId(this, "edit", "id"));
        this.mPublishBtn = (TextView) findViewById(Utils.getResId(this, "publish", "id"));
        this.mConfirmBtn = (TextView) findViewById(Utils.getResId(this, "confirm", "id"));
        this.mImgDisplayLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_imagedisplay", "id"));
        this.mEditView = (ImageView) findViewById(Utils.getResId(this, "iv_image", "id"));
        this.mEditViewCopy = (ImageView) findViewById(Utils.getResId(this, "iv_image_copy", "id"));
        this.mMBView = (MotionBlurView) findViewById(Utils.getResId(this, "motion_blur_view", "id"));
        this.mColorRelativeLayoutEx = (RelativeLayout) findViewById(Utils.getResId(this, "rl_color_picker", "id"));
        this.mColorVerSeekBarEx = (VerticalSeekBarEx) findViewById(Utils.getResId(this, "verseek_color_picker", "id"));
        this.mColorVerSeekBarAnimImage = (VerticalSeekBarExAnim) findViewById(Utils.getResId(this, "iv_color_picker_anim", "id"));
        this.mColorBtnLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_color", "id"));
        this.mColorBtn = (ImageView) findViewById(Utils.getResId(this, "btn_colorbtn", "id"));
        this.mColorRect = (ColorRectView) findViewById(Utils.getResId(this, "btn_colorrect", "id"));
        // One params instance is shared by the edit view, its copy and the motion blur view.
        // Changing it later moves all three. It uses full width, a scaled fixed height, BELOW (3)
        // the title bar and ALIGN_PARENT_TOP (10).
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-1, ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT));
        layout.addRule(3, this.mTitleBarLayout.getId());
        layout.addRule(10);
        this.mEditView.setLayoutParams(layout);
        this.mEditView.setVisibility(0);
        this.mEditViewCopy.setLayoutParams(layout);
        this.mMBView.setLayoutParams(layout);
        this.mEditViewMask = (ImageView) findViewById(Utils.getResId(this, "iv_image_mask", "id"));
        this.mOldNewBtn = (Button) findViewById(Utils.getResId(this, "btn_compare", "id"));
        this.mOldNewBtn.setVisibility(4);
        this.mFlipBtn = (ImageView) findViewById(Utils.getResId(this, "btn_fliprotate", "id"));
        this.mFlipTip = (ImageView) findViewById(Utils.getResId(this, "btn_fliprotate_tip", "id"));
        this.mLightLeakRotateBtn = (ImageView) findViewById(Utils.getResId(this, "iv_leak", "id"));
        this.mRevertBtn = (ImageView) findViewById(Utils.getResId(this, "iv_revert", "id"));
        this.mCollectionBtn = (Button) findViewById(Utils.getResId(this, "collect", "id"));
        this.mCollectionLayout = (RelativeLayout) findViewById(Utils.getResId(this, "collect_layout", "id"));
        this.mFavoriteTipLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_favorite", "id"));
        this.mRotateView = (RotateView) findViewById(Utils.getResId(this, "iv_rotatesrc", "id"));
        this.mCurveView = (CurveView) findViewById(Utils.getResId(this, "curve", "id"));
        this.mTipsLayout = findViewById(Utils.getResId(this, "filter_tips", "id"));
        this.mTipsImg = (ImageView) findViewById(Utils.getResId(this, "filter_tips_img", "id"));
        this.mTipsTxt = (TextView) findViewById(Utils.getResId(this, "filter_tips_tv", "id"));
        this.mBrushTip = findViewById(Utils.getResId(this, "brush_tip_layout", "id"));
        updateCompareBtn();
        this.mFilterToolSwitchLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_filtertoolswitch", "id"));
        this.mFilterLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_filter", "id"));
        this.mToolLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_tool", "id"));
        constructFilterToolBar();
        this.mEffectLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_effect", "id"));
        this.mFilterToolBottom = (RelativeLayout) findViewById(Utils.getResId(this, "rl_bottom", "id"));
        this.mMenuLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_menu", "id"));
        this.mUndoLayout = findViewById(Utils.getResId(this, "rl_undo", "id"));
        this.mCross = (ImageView) findViewById(Utils.getResId(this, "iv_cross", "id"));
        this.mTick = (ImageView) findViewById(Utils.getResId(this, "iv_tick", "id"));
        this.mToolBoxLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_toolbox", "id"));
        this.mEffectSubLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_effectsublayout", "id"));
        // Fresh params, so the shared image params above are not changed. The sublayout is as wide
        // as the image view, MATCH_PARENT high, below the title bar, and starts GONE (8).
        layout = new RelativeLayout.LayoutParams(this.mImageViewWidth, -1);
        layout.addRule(3, this.mTitleBarLayout.getId());
        this.mEffectSubLayout.setLayoutParams(layout);
        this.mEffectSubLayout.setVisibility(8);
        this.mPoster = (ArcEditLayout) findViewById(Utils.getResId(this, "poster", "id"));
        this.mPoster.setTxtEditListener(new TxtEditViewListener() {
            public void onClick(View v) {
                // A rotated text view is straightened and its text set to white (-1) when tapped.
                // The view with id 4096 removes the poster text view instead.
                if (((int) v.getRotation()) != 0) {
                    v.setRotation(0.0f);
                    ((TextView) v).setTextColor(-1);
                }
                if (v.getId() == 4096) {
                    WorkshopActivity.this.mPoster.removePTView();
                }
            }
        });
        ((RelativeLayout) findViewById(Utils.getResId(this, "rl_main_bottom", "id"))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (WorkshopActivity.this.mPoster != null) {
                    WorkshopActivity.this.mPoster.removePTView();
                }
            }
        });
        this.mExposureLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_exposure", "id"));
        this.mExposureUndoLayout = (LinearLayout) findViewById(Utils.getResId(this, "rl_exposure_undo", "id"));
        this.mExposureTick = (ImageView) findViewById(Utils.getResId(this, "iv_exposure_tick", "id"));
        this.mExposureCross = (ImageView) findViewById(Utils.getResId(this, "iv_exposure_cross", "id"));
        this.mExposureToolLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_exposure_toolbox", "id"));
        setupUIResponses();
        this.mEditTxt.setText(getResources().getString(Utils.getResId(this, "pe_edit", "string")));
        this.mGroupLayout = (LinearLayout) findViewById(Utils.getResId(this, "ll_groupfilter", "id"));
        // Each group label gets a fifth of the display width.
        int groupwidth = WorkshopGlobalDef.SCREEN_WIDTH / 5;
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // Group labels get consecutive ids from 32768 in mGroupName order. mGroupName must be set
        // before initViews, or this loop throws.
        int i = 32768;
        int index = 0;
        while (index < this.mGroupName.length) {
            TextView view = new TextView(this);
            view.setId(i);
            view.setText(this.mGroupName[index]);
            view.setTextSize(1, 15.0f);
            view.setGravity(17);
            view.setTextColor(getResources().getColorStateList(Utils.getResId(this, "filter_group_bar_text_color", "color")));
            view.setClickable(true);
            LinearLayout.LayoutParams groupParam = new LinearLayout.LayoutParams((int) (((float) point.x) * 0.2f), ScaleUtils.scale(96));
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    changeGroupTextColor(v);
                }
            });
            this.mGroupLayout.addView(view, groupParam);
            i++;
            // The first group starts highlighted.
            if (index == 0) {
                changeGroupTextColor(view);
            }
            index++;
        }
        this.mIvCurrentInstruction = (ImageView) findViewById(Utils.getResId(this, "iv_current_instruction", "id"));
        this.mIvCurrentInstruction.post(new Runnable() {
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) WorkshopActivity.this.mIvCurrentInstruction.getLayoutParams();
                // Posted so the icon's height is measured before use. Centres the icon in half the
                // space left outside the image view. For example, SCREEN_HEIGHT 1280, image height
                // 720 and icon height 80 give ((1280 - 720) / 2 - 80) / 2 = 100.
                layoutParams.rightMargin = (((WorkshopGlobalDef.SCREEN_HEIGHT - WorkshopActivity.this.mImageViewHeight) / 2) - WorkshopActivity.this.mIvCurrentInstruction.getHeight()) / 2;
                WorkshopActivity.this.mIvCurrentInstruction.setLayoutParams(layoutParams);
            }
        });
        this.mLayoutImageLoading = (RelativeLayout) findViewById(Utils.getResId(this, "ll_image_loading", "id"));
        initDynamicViews();
        ((RelativeLayout) findViewById(Utils.getResId(this, "rl_filter_no_adjust_mode_hint", "id"))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            }
        });
        FilterImageView.initRoundBmp();
    }

    // Returns true only on the first call ever, then stores false so the tip is not shown again.
    // Mode 0 is MODE_PRIVATE.
    public boolean isCollectionTipShow() {
        SharedPreferences share = getSharedPreferences("CollectionTip", 0);
        boolean State = share.getBoolean("showCollectionTip", true);
        if (State) {
            SharedPreferences.Editor ed = share.edit();
            ed.putBoolean("showCollectionTip", false);
            // commit() writes synchronously, so the flag is stored before the method returns.
            ed.commit();
        }
        return State;
    }

    public boolean isFilterUnused(int FilterType) {
        boolean Yes = true;
        SharedPreferences share = getSharedPreferences("FILTERRECORD", 0);
        String Usedfilter = share.getString("FilterString", null);
        String buffer = FilterType + ",";
        // Used types are kept as one string of "N," entries. The first query for a type appends it
        // and returns true; every later query returns false. So calling this changes stored state,
        // not just reads it.
        if (Usedfilter == null || !Usedfilter.contains(buffer)) {
            if (Usedfilter == null) {
                Usedfilter = new String();
            }
            Usedfilter = Usedfilter.concat(buffer);
            SharedPreferences.Editor ed = share.edit();
            ed.putString("FilterString", Usedfilter);
            ed.commit();
        } else {
            Yes = false;
        }
        return Yes;
    }

    // True only the first time any filter is selected; the stored flag then makes every later call
    // return false.
    public boolean isFirstFilterSelectUnused() {
        boolean unused = true;
        SharedPreferences share = getSharedPreferences("FILTERFIRSTUSED", 0);
        if (!share.getBoolean("FILTER_FIRST_USED", false)) {
            SharedPreferences.Editor ed = share.edit();
            ed.putBoolean("FILTER_FIRST_USED", true);
            ed.commit();
        } else {
            unused = false;
        }
        return unused;
    }

    public boolean isIntensityTipShow() {
        SharedPreferences share = getSharedPreferences("IntensityTip", 0);
        boolean State = share.getBoolean("IntensityTip", true);
        if (State) {
            SharedPreferences.Editor ed = share.edit();
            ed.putBoolean("IntensityTip", false);
            ed.commit();
        }
        return State;
    }

    // Same one-time record as isFilterUnused, keyed by the tool's toString() in its own preference
    // file.
    public boolean isToolUnused(ToolType tooltype) {
        boolean Yes = true;
        SharedPreferences share = getSharedPreferences("TOOLRECORD", 0);
        String Usedfilter = share.getString("ToolString", null);
        String buffer = tooltype.toString() + ",";
        if (Usedfilter == null || !Usedfilter.contains(buffer)) {
            if (Usedfilter == null) {
                Usedfilter = new String();
            }
            Usedfilter = Usedfilter.concat(buffer);
            SharedPreferences.Editor ed = share.edit();
            ed.putString("ToolString", Usedfilter);
            ed.commit();
        } else {
            Yes = false;
        }
        return Yes;
    }

    // Same as isFilterUnused but kept in a separate file, so text filters and image filters are
    // tracked apart.
    public boolean isTxtFilterUnused(int FilterType) {
        boolean Yes = true;
        SharedPreferences share = getSharedPreferences("TXTFILTERRECORD", 0);
        String Usedfilter = share.getString("FilterString", null);
        String buffer = FilterType + ",";
        if (Usedfilter == null || !Usedfilter.contains(buffer)) {
            if (Usedfilter == null) {
                Usedfilter = new String();
            }
            Usedfilter = Usedfilter.concat(buffer);
            SharedPreferences.Editor ed = share.edit();
            ed.putString("FilterString", Usedfilter);
            ed.commit();
        } else {
            Yes = false;
        }
        return Yes;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is a camera capture: RESULT_OK (-1) loads the captured file, and any other
        // result falls back to a fixed path. Request 0 is a picker: a cancelled result leaves
        // mImgUri unchanged.
        if (requestCode == 1) {
            if (resultCode == -1) {
                this.mImgUri = Uri.parse(Utils.getCapturedFileName(this));
            } else {
                this.mImgUri = Uri.parse("/storage/extSdCard/makeup/12.jpg");
            }
        } else if (requestCode == 0) {
            if (resultCode != -1) {
            } else if (data != null) {
                Uri uri = data.getData();
                String scheme = null;
                if (uri != null) {
                    scheme = uri.getScheme();
                }
                // Only "content" URIs are resolved to a file path, because the Exif reader and
                // preLoadImage below take getPath(). Other schemes, or a null URI, are used as
                // they are.
                if (scheme == null || !scheme.equals("content")) {
                    this.mImgUri = uri;
                } else {
                    this.mImgUri = Uri.parse(getRealPathFromURI(uri));
                }
            } else {
                this.mImgUri = Uri.parse("/storage/extSdCard/makeup/12.jpg");
            }
        }
        if (this.mImgUri != null) {
            try {
                // A failed Exif read is only logged; the image is still preloaded with mExifInfo
                // left as before.
                this.mExifInfo = new ExifInterface(this.mImgUri.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            preLoadImage(this.mImgUri.getPath());
        }
        // Runs whenever the loaded flag is already set, even when no new URI was obtained above.
        if (this.mImageLoaded) {
            onImageLoaded();
        }
    }

    @Override
    public void displayNeedUpdate(MRect rect) {
        if (this.mPhotoEditor != null) {
            boolean isStepDone = false;
            if (checkUpdateDisplayMBitmap()) {
                long result = 0;
                // Steps the engine until a step returns nonzero or reports the display step done;
                // only a completed step leads to updateDisplay below.
                while (0 == result && !isStepDone) {
                    result = this.mPhotoEditor.updateDisplayDoStep();
                    isStepDone = this.mPhotoEditor.isDisplayDoStepDone();
                    Log.v("Workshop", "displayNeedUpdate -------updateDisplayDoStep result=" + result + ",isDisplayDoStepDone result=" + isStepDone);
                }
            }
            // If checkUpdateDisplayMBitmap() is false, isStepDone stays false and no redraw
            // happens, whatever the two flags say.
            if (isStepDone && (this.mUpdateDisplayBmpToImageView || this.mToolUndoUpdateFlag)) {
                updateDisplay();
            }
        }
    }
}
