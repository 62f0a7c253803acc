package arcsoft.android.workshopnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import arcsoft.android.workshopnew.editor.PosterEditorFragment;
import arcsoft.android.workshopnew.ui.ColorRectView;
import arcsoft.android.workshopnew.ui.CurveView;
import arcsoft.android.workshopnew.ui.RotateView;
import arcsoft.android.workshopnew.ui.VerticalSeekBarEx;
import arcsoft.android.workshopnew.utils.FilterManagerUtils;
import arcsoft.android.workshopnew.utils.ImageViewFitInfoCaculator;
import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Editing screen that drives PhotoEditor and replays recorded edits from EditingRecords.
 */
@SuppressLint("NewApi")
public class WorkshopActivity extends Activity implements View.OnClickListener, PhotoEditor.IObserver {

    RotateView mRotateView;
    RelativeLayout mToolBoxLayout = null;

    protected Image mImage = null;
    protected PhotoEditor mPhotoEditor = null;
    protected EditingRecords mEditingRecords = null;
    BlurImage mBlurInfo;
    /**
     * Holds the last applied blur settings, copied from mBlurInfo after each replay.
     */
    BlurImage mOldBlurInfo;

    PosterEditorFragment mPosterEditorFragment, mPosterBuilderT1, mPosterBuilderT2, mPosterBuilderT3;

    /**
     * The outer index is the group index from filter.json, parallel to mGroupName.
     */
    ArrayList<ArrayList<FilterInfo>> mFilterInfos = new ArrayList<ArrayList<FilterInfo>>();

    private String[] mFilterArray; //total filter name array;
    private int[] mFilterID; //each filter corresponding ID;
    private String[] mGroupName;//group name array;

    /**
     * Static, so it is shared by every instance of this activity.
     */
    static Handler mHandler = null;

    int mMinDisplayWidth = 0;

    VerticalSeekBarEx mColorVerSeekBarEx = null;
    ColorRectView mColorRect;
    CurveView mCurveView;

    boolean mBlurStart = false;
    RelativeLayout mImgDisplayLayout = null;
    private String mStrNickName = "@Nickname";

    ImageView mEditView = null;
    private ImageView mEditViewCopy = null;

    Button mCollectionBtn = null;
    boolean mUpdateDisplayBmpToImageView = true;
    int mCurrentFilterID = 0;
    boolean mIsCollected = false;
    boolean mPreFiltered = false;

    private MFilterMgr mMFilterMgr = null;

    private PosterEditorFragmentListener mPosterEditorFragmentListener;
    final void openPosterEditorFragment(FilterInfo filterInfo) {
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (mPosterEditorFragment == null) {
            mPosterEditorFragment = new PosterEditorFragment();
        }

        // The lock keeps a second call from adding the fragment again.
        // FragmentTransaction.commit() runs asynchronously, so isAdded() stays false until the
        // transaction executes.
        if (!mPosterEditorFragment.isAdded() && !mPosterEditorFragment.isAddLocked()) {
            mPosterEditorFragment.lock();
            // The offset comes from fitting the display bitmap into the screen width by the scaled
            // display height.
            final float[] displayOffset = ImageViewFitInfoCaculator.getXYOffset(
                    mImage.getDisplayMBitmap().getWidth(),
                    mImage.getDisplayMBitmap().getHeight(),
                    WorkshopGlobalDef.SCREEN_WIDTH,
                    ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT));
            // The height is passed before the width.
            mPosterEditorFragment.init(mImgDisplayLayout.getHeight(),
                    mImgDisplayLayout.getWidth(),
                    filterInfo,
                    this.mImage,
                    displayOffset[0], displayOffset[1],
                    mStrNickName);
            transaction.add(Utils.getResId(this, "work_layout", "id"), mPosterEditorFragment);
            mPosterEditorFragment.setListener(this.mPosterEditorFragmentListener);
            PosterEditorFragment.reloadPosterData(mPosterEditorFragment);
        }
        // Committed even when nothing was added, which leaves an empty transaction.
        transaction.commit();
    }


    FilterParam mFilterParam;


    final void prepareFilterIntensity(boolean lazy) {
        // Lazy requests wait 500 ms; others are queued at once.
        int delay = lazy ? 500 : 0;
        adjustFilterIntensityDestroy();
        // Dropping the pending 157 keeps only the latest request queued. Repeated lazy calls
        // within 500 ms collapse into one, and the last call wins.
        mHandler.removeMessages(157);
        Message message = new Message();
        message.what = 157;
        mHandler.sendMessageDelayed(message, delay);
    }

    private void prepareFilterState() {
        setCompareButtonLayout(false);
        showPosterUI(false);
        hideFilterBtn();
    }

    final void processBlurEffect() {
        int lRes = mPhotoEditor.blur(mBlurInfo.getBlurPosX(), mBlurInfo.getBlurPosY(),
                mBlurInfo.getBlurRadius(),
                (int) (WorkshopGlobalDef.BLUR_FEATURE_FACTOR * mBlurInfo.getBlurRadius()),
                WorkshopGlobalDef.BLUR_INTENSITY_DEF, mBlurInfo.getBlurAngle(),
                mBlurInfo.getBlurMode());

        Log.e("Workshop", "processBlurEffect lRes=" + lRes + "," +
                mBlurInfo.getBlurPosX() + "," +
                mBlurInfo.getBlurPosY() + "," +
                mBlurInfo.getBlurRadius() + "," +
                (int) (WorkshopGlobalDef.BLUR_FEATURE_FACTOR * mBlurInfo.getBlurRadius()) + "," +
                WorkshopGlobalDef.BLUR_INTENSITY_DEF + "," +
                mBlurInfo.getBlurAngle() + "," +
                mBlurInfo.getBlurMode());

        mEditingRecords.blur(mBlurInfo.getBlurPosX(), mBlurInfo.getBlurPosY(),
                mBlurInfo.getBlurRadius(),
                (int) (WorkshopGlobalDef.BLUR_FEATURE_FACTOR * mBlurInfo.getBlurRadius()),
                WorkshopGlobalDef.BLUR_INTENSITY_DEF, mBlurInfo.getBlurAngle(),
                mBlurInfo.getBlurMode());
    }

    private void processCollectionState() {
        if (!queryCollectionItem(mCurrentFilterID)) {
            mCollectionBtn.setBackgroundResource(Utils.getResId(this, "icon_unselect", "drawable"));
            mIsCollected = false;
        } else {
            mCollectionBtn.setBackgroundResource(Utils.getResId(this, "icon_select", "drawable"));
            mIsCollected = true;
        }
        // The button is shown whether or not the filter is collected; only its icon changes.
        mCollectionBtn.setVisibility(View.VISIBLE);
    }

    final void redoFilter() {
        // Cleared for the duration of the redo and set back to true at the end.
        mUpdateDisplayBmpToImageView = false;
        boolean filtered = mEditingRecords.isFiltered();
        if (filtered) {
            mPhotoEditor.filterDelete();
            mPreFiltered = false;
        }
        // The previous bitmap is saved after the recorded filter is deleted and before it is
        // reapplied.
        mImage.savePrevBitmap();
        if (filtered) {
            // Unlike rotateRedoEffect, null is passed in place of mEditingRecords here.
            Utility.filter(mPhotoEditor,
                    mCurrentFilterID,
                    mEditingRecords.getFilterIntensity(),
                    mFilterParam,
                    null);

        }
        mUpdateDisplayBmpToImageView = true;
    }

    final void removeBlur() {
        if (this.mBlurInfo != null) {
            this.mBlurInfo.release();
        }
        if (mEditingRecords.isBlured()) {
            mPhotoEditor.removeBlur();
            mEditingRecords.removeBlur();
        }
        mBlurStart = false;
        this.disableTopBottomBar(true);
        // The angle is cleared only when leaving mode 0. Whatever the mode was, it ends as 2.
        if (mBlurInfo.getBlurMode() == 0) {
            mBlurInfo.setBlurAngle(0);
            mBlurInfo.setPreBlurAngle(0);
        }
        mBlurInfo.setBlurMode(2);
    }

    private void resetFilterColor(int filterId) {
        // Drops any queued message 158 so it is not handled after this reset.
        mHandler.removeMessages(158);
        // Only filters 2564 and 2565 move the seek bar to a default. Other ids keep its current
        // position.
        if (filterId == 2564) {
            mColorVerSeekBarEx.setProgress((int) WorkshopGlobalDef.FT_89_DEFAULT_FACTOR);
        } else if (filterId == 2565) {
            mColorVerSeekBarEx.setProgress((int) WorkshopGlobalDef.FT_83_DEFAULT_FACTOR);
        }
        // The RGB defaults are copied from the seek bar after its progress is set and before
        // mFilterParam.resetRGB(). The color rect then shows the reset values.
        WorkshopGlobalDef.FILTER_DEFAULT_R = mColorVerSeekBarEx.getR();
        WorkshopGlobalDef.FILTER_DEFAULT_G = mColorVerSeekBarEx.getG();
        WorkshopGlobalDef.FILTER_DEFAULT_B = mColorVerSeekBarEx.getB();
        mFilterParam.resetRGB();
        mColorVerSeekBarEx.invalidate();
        mColorRect.setRGB(mFilterParam.R, mFilterParam.G, mFilterParam.B);
        mColorRect.invalidate();
    }

    private boolean parseJson() {
        if (mFilterArray == null) {
            mFilterArray = new String[]{
                    "FILTER05", "A2_VOSCAM", "N2_VSCOCAM", "F2_VSCOCAM", "A01", "A08", "A13",
                    "A05", "A02", "N1_VSCOCAM", "N3_VSCOCAM", "SOFTNESS", "SKINTONE", "HUDSON",
                    "FT_02_SOFTNESS", "FT_16_ICE", "VALENCIA", "HDR", "XPROIIINSTAGRAM",
                    "AMARO_INSTAGRAM",
                    "TOASTER", "FILTER02", "LOMOGRAPHY_55", "LOMOGRAPHY_56", "LOMOGRAPHY_57",
                    "LOMOGRAPHY_58", "FILTER14", "A16", "A04", "FT_30_VINTAGE_F", "SEPIABROWN",
                    "SEPIAYELLOW", "SEPIARED", "FILTER1995", "FILTER1965",
                    "FILTER1915", "VINTAGE_A", "VINTAGE_B", "VINTAGE_C", "G3VSCOCAM",
                    "RISEINSTAGRAM", "T3VSCOCAM", "VINTAGE_H", "REDGELB", "BRANNAN", "FT_A14",
                    "T1VSCOCAM",
                    "M1VSCOCAM", "M2VSCOCAM", "FT_44_LensFlare05", "POLARIZED_MASTER", "C1VSCOCAM",
                    "S3_VSCOCAM", "LOFI", "BLUEGEL_A", "YELLOWGEL", "BLACKWHITE_A", "BLACKWHITE_B",
                    "DARKMOOD", "FT_11_MONOCHROME_1",
                    "FT_12_MONOCHROME_2", "FT_13_MONOCHROME_3", "FT_14_MONOCHROME_4",
                    "FT_15_ORANGEL",
                    "PRISM_MASTER", "AURORAMASTER", "WARMOVERLAY_MASKS", "PURPLEOVERLAY_MASKS",
                    "LIGHTLEAK", "FLARE06", "FLARE07", "FLARE08", "REDGELA",
                    "FT_84_COLORFULLIGHTSTREAKS", "FT_50_COLOR_EFFECT", "FT_A10", "FT_A11", "GRUNGE",
                    "WATERCOLOR02", "FOURCOLOURPANEL", "OLDGLASS", "PAINTSTROKES02",
                    "FT_83_NEON", "FT_93_Type01", "FT_94_Type02", "FT_96_Type04", "FT_92_PAINTSTROKES",
                    "FT_80_GEOMETRICTRIANGLES", "FT_85_WOOD", "GEOMETRICHEXAGON",
                    "KALEIDOSCOPE_BRAVERO", "FT_40_Color_Reveal", "FT_91_PaintStroke02",
                    "FT_69_WaterColor01", "FT_77_GEOMETRICHORIZONTAL", "FT_75_GEOMETRIC",
                    "GEOMETRICVETICAL", "MOTION_BLUR", "GLITCH01", "GLITCH02", "MULTIPLEEXPOSURE03",
                    "MULTIPLEEXPOSURE04", "FT_62_MULTIEXPOSURE01", "MULTIEXPOSURE02",
                    "FT_81_GEOMETRIC_SQUARE", "SHARDSINVERT", "SHARDSBW", "SHARDPRISM", "FT_P01",
                    "FT_P02", "FT_P03", "FT_T01", "FT_T02", "FT_T03"
            };
        }

        if (mFilterID == null) {
            mFilterID = new int[]{
                    256, 257, 262, 263, 264, 265, 266, 267, 268, 512, 513, 514, 515, 517, 523, 525, 769,
                    771, 1024, 1025, 1026, 1027, 1028, 1029, 1030, 1031, 1032, 1033, 1034, 1035, 1280, 1281, 1282, 1283,
                    1284, 1285, 1286, 1287, 1288, 1289, 1290, 1291, 1292, 1293, 1294, 1295, 1536, 1537, 1538, 1539,
                    1792, 1793, 1794, 1795, 2048, 2049, 2050, 2051, 2052, 2053, 2054, 2055, 2056, 2057, 2304, 2305,
                    2306, 2307, 2308, 2309, 2310, 2311, 2312, 2313, 2314, 2315, 2316, 2560, 2561, 2562, 2563, 2564,
                    2565, 2566, 2567, 2568, 2569, 2570, 2571, 2572, 2573, 2574, 2575, 2576, 2816, 2817, 2818, 2819,
                    2820, 2821, 2822, 2823, 2824, 2825, 2826, 2827, 2828, 2829, 3072, 3073, 3074, 3075, 3076, 3077
            };
        }

        // The file is parsed only when group names or filter lists are missing. Otherwise the
        // loaded data is kept and true is returned.
        if (mGroupName == null || mFilterInfos.size() <= 0) {
            Log.i("Workshop", "parseJson FilterArray.length=" + mFilterArray.length +
                    ",ID size=" + mFilterID.length);
            try {
                String jsonStr = getJson(this, "filter.json");
                JSONArray json = new JSONArray(jsonStr);
                String fdata;
                int length = json.length();
                if (mGroupName == null) {
                    mGroupName = new String[length];
                }
                JSONObject object;
                for (int i = 0; i < json.length(); i++) {
                    object = json.getJSONObject(i);
                    mGroupName[i] = object.getString("groupname");
                    fdata = object.getString("filterid");
                    JSONArray mJSON = new JSONArray(fdata);//filter data
                    int mLength = mJSON.length();
                    // One list per group, so mFilterInfos index i matches mGroupName[i].
                    mFilterInfos.add(new ArrayList<FilterInfo>());
                    for (int j = 0; j < mLength; j++) {
                        JSONObject filter = mJSON.getJSONObject(j);
                        // Each filter entry is an object keyed by its own index as a string,
                        // holding [name, display name, optional "New"]. For example, entry 1 of a
                        // group reads as {"1": ["HDR", "HDR", "New"]}.
                        String s = String.valueOf(j);
                        FilterInfo filterInfo = new FilterInfo();
                        filterInfo.mFid = mapFilterNameToId(filter.getJSONArray(s).getString(0));
                        filterInfo.mName = filter.getJSONArray(s).getString(1);
                        filterInfo.mChecked = true;

                        // The third element is optional. A missing one throws JSONException and is
                        // read as not new.
                        try {
                            String isNew = filter.getJSONArray(s).getString(2);
                            // Only an exact, case-sensitive "New" marks the filter as new.
                            if (0 == isNew.compareTo("New")) {
                                filterInfo.mIsNew = true;
                            } else {
                                filterInfo.mIsNew = false;
                            }
                        } catch (JSONException ignored) {
                            filterInfo.mIsNew = false;
                        }

                        // Only known filters are listed, with full intensity by default
                        if (filterInfo.mFid != -1) {
                            mFilterInfos.get(i).add(filterInfo);
                            // Every listed filter starts at intensity 100.
                            mMFilterMgr.setFilterIntensity(filterInfo.mFid, 100);
                            mMFilterMgr.setFilterName(filterInfo.mFid, filterInfo.mName);
                        }

                        System.out.println("  groupname  "
                                + mGroupName[i]
                                + " filtername  "
                                + filterInfo.mName
                                + ",isNew="
                                + filterInfo.mIsNew);
                    }
                }
                // Load the custom filter info of each group
                for (int i = 0; i < mFilterInfos.size(); ++i) {
                    // Custom filter info is loaded only after every group from the file has been
                    // built.
                    FilterManagerUtils.loadCustomFilterInfo(
                            this,
                            i,
                            mFilterInfos.get(i)
                    );
                }
                return true;
            } catch (JSONException ex) {
                Log.e("Workshop", "parse json wrong!");
                ex.printStackTrace();
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Replays every recorded edit after a rotation in a fixed order: tone adjustments, then curve,
     * then filter, then blur. Values of zero are skipped, so they add no pass.
     */
    private void rotateRedoEffect() {
        this.mEditView.setVisibility(View.VISIBLE);
        this.mEditViewCopy.setVisibility(View.GONE);

        // Brightness and contrast are applied together when either one is nonzero.
        if (mEditingRecords.getBrightness() != 0 || mEditingRecords.getContrast() != 0) {
            mPhotoEditor.brightnessContrast(mEditingRecords.getBrightness(), mEditingRecords.getContrast());
        }
        if (mEditingRecords.getSaturation() != 0) {
            mPhotoEditor.saturation(mEditingRecords.getSaturation());
        }
        if (mEditingRecords.getWarmth() != 0) {
            mPhotoEditor.warmth(mEditingRecords.getWarmth());
        }
        if (mEditingRecords.getShadow() != 0) {
            mPhotoEditor.shadow(mEditingRecords.getShadow());
        }
        if (mEditingRecords.getHighlight() != 0) {
            mPhotoEditor.highlight(mEditingRecords.getHighlight());
        }
        if (mEditingRecords.getSharpen() != 0) {
            mPhotoEditor.sharpen(mEditingRecords.getSharpen());
        }
        if (mEditingRecords.getVigette() != 0) {
            // Vignette is replayed in mode 2 with zero position arguments, and only its strength
            // comes from the records.
            mPhotoEditor.vigette(2,
                    0, 0, 0, 0, mEditingRecords.getVigette());
        }
        // The curve is replayed only while a curve view exists to supply its parameters.
        if (mEditingRecords.isCurved() && mCurveView != null) {
            mPhotoEditor.curve(mCurveView.getCurveParam());
        }
        if (mEditingRecords.isFiltered()) {
            int filterType = Utility.getUIType(mEditingRecords.getFilterID());
            if (filterType == WorkshopGlobalDef.FILTER_TYPE_POSTER) {
                createPosterBuilder();
                // Poster 3075 starts from a default position and clears the stored position.
                // Posters 3076 and 3077 are rebuilt from their saved data, which is released
                // straight after building.
                if (mCurrentFilterID == 3075) {
                    // Request default position.
                    int[] defaultPosition = mPosterBuilderT1.requestDefaultPosition();
                    mFilterParam.xPos = defaultPosition[0];
                    mFilterParam.yPos = defaultPosition[1];
                    PosterEditorFragment.clearPosterPositionData();
                    mFilterParam.txtMbmp = mPosterBuilderT1.cropFilterBitmapForT1(
                            PosterEditorFragment.sTempBitmapT1, mFilterParam.xPos, mFilterParam.yPos);
                } else if (mCurrentFilterID == 3076) {
                    mPosterBuilderT2.reloadSavedData();
                    mFilterParam.txtMbmp = mPosterBuilderT2.buildBitmap(this);
                    mPosterBuilderT2.releaseSavedData();
                } else if (mCurrentFilterID == 3077) {
                    mPosterBuilderT3.reloadSavedData();
                    mFilterParam.txtMbmp = mPosterBuilderT3.buildBitmap(this);
                    mPosterBuilderT3.releaseSavedData();
                } else {
                    final int tempBmpWidth = mFilterParam.txtMbmp.getWidth();
                    final int tempBmpHeight = mFilterParam.txtMbmp.getHeight();
                    final int currBmpWidth = mImage.getDisplayMBitmap().getWidth();
                    final int currBmpHeight = mImage.getDisplayMBitmap().getHeight();

                    final int[] scaledBmpSize = Utility.getFitSize(tempBmpWidth, tempBmpHeight,
                            currBmpWidth, currBmpHeight);

                    // Centers the fitted bitmap on the display bitmap. If the fit gives 1000x500
                    // on a 1000x800 image, then xPos = 0 and yPos = (800 - 500) / 2 = 150.
                    final int xPos = (currBmpWidth - scaledBmpSize[0]) / 2;
                    final int yPos = (currBmpHeight - scaledBmpSize[1]) / 2;
                    mFilterParam.xPos = xPos;
                    mFilterParam.yPos = yPos;
                    mFilterParam.txtMbmp = Bitmap.createScaledBitmap(mFilterParam.txtMbmp,
                            scaledBmpSize[0],
                            scaledBmpSize[1],
                            false
                    );
                }
                Utility.filter(mPhotoEditor,
                        mEditingRecords.getFilterID(),
                        mEditingRecords.getFilterIntensity(),
                        mFilterParam,
                        mEditingRecords);
            } else if (filterType == WorkshopGlobalDef.FILTER_TYPE_MULTIEXPOSUREMASK) {
                this.redoExposure();
            } else {
                Utility.filter(mPhotoEditor,
                        mEditingRecords.getFilterID(),
                        mEditingRecords.getFilterIntensity(),
                        mFilterParam,
                        mEditingRecords);
            }
        }
        // Blur is replayed last, and only when earlier blur settings exist to restore the mode
        // from.
        if (mEditingRecords.isBlured() && mOldBlurInfo != null) {
            // The radius is one sixth of the zoomed minimum display width. For example, 720 * 1.0
            // / 6 = 120.
            mBlurInfo.setBlurRadius((int) (mMinDisplayWidth * mBlurInfo.getBlurZoomRatio() / 6.0F));
            // Blur center relative to the image: the screen center minus the display offset,
            // scaled by zoom. For example, width 1080, x offset 40 and zoom 1.5 give (540 - 40) *
            // 1.5 = 750.
            int blurXCenterRel = (int) ((WorkshopGlobalDef.SCREEN_WIDTH / 2 - mBlurInfo.getBlurXOffset()) * mBlurInfo.getBlurZoomRatio());
            int blurYCenterRel = (int) ((ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT) / 2 - mBlurInfo.getBlurYOffset()) * mBlurInfo.getBlurZoomRatio());
            mBlurInfo.setBlurPosXY(blurXCenterRel, blurYCenterRel);
            mBlurInfo.setBlurMode(mOldBlurInfo.getBlurMode());
            mBlurInfo.setBlurXYCenterPos(WorkshopGlobalDef.SCREEN_WIDTH / 2, ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT / 2));
            processBlurEffect();
            // mOldBlurInfo is made to mirror the blur just applied, so the next replay starts from
            // these values.
            mOldBlurInfo.setBlurPosXY(mBlurInfo.getBlurPosX(), mBlurInfo.getBlurPosY());
            mOldBlurInfo.setBlurRadius(mBlurInfo.getBlurRadius());
            mOldBlurInfo.setBlurAngle(mBlurInfo.getBlurAngle());
            mOldBlurInfo.setBlurMode(mBlurInfo.getBlurMode());
            mOldBlurInfo.setBlurXYCenterPos(mBlurInfo.getBlurXCenterPos(), mBlurInfo.getBlurYCenterPos());
        }
    }

    private void resetTitleBtn() {
    }

    private void resetToolsLayout() {
        mRotateView.setVisibility(View.GONE);
        mToolBoxLayout.setVisibility(View.VISIBLE);
        mToolBoxLayout.removeAllViews();
        clearAllSeekBar();
    }

}
