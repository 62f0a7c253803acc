package arcsoft.android.workshopnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import arcsoft.android.workshopnew.ui.BSeekBarLayout;
import arcsoft.android.workshopnew.ui.BSeekBarLayoutEx;
import arcsoft.android.workshopnew.ui.FilterManagerFragment;
import arcsoft.android.workshopnew.ui.VerticalSeekBarEx;
import arcsoft.android.workshopnew.ui.VerticalSeekBarExAnim;
import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Editing screen that loads one image into PhotoEditor, lays out its tool controls, and tracks
 * whether a tool's settings changed since the tool was entered.
 */
@SuppressLint("NewApi")
public class WorkshopActivity extends Activity 
                              implements View.OnClickListener, PhotoEditor.IObserver
{
    /**
     * Parallel to mFilterID: index i in one array matches index i in the other.
     */
    private String[] mFilterArray;
    private int[] mFilterID;
    private int[] mEffectImage;
    protected PhotoEditor mPhotoEditor = null;
    protected EditingRecords  mEditingRecords = null;
    
    // variables relative to ui:
    private RelativeLayout mTitleBarLayout = null;
    RelativeLayout mFilterToolSwitchLayout = null;
    private RelativeLayout mColorBtnLayout = null;
    ArrayList<ArrayList<FilterInfo>> mFilterInfos =  new ArrayList<ArrayList<FilterInfo>>();
  
    
    private ImageView mLightLeakRotateBtn = null;
    private ImageView mRevertBtn = null;
    BSeekBarLayoutEx mContrastSeekBar = null;
    BSeekBarLayoutEx mBrightSeekBar = null;
    BSeekBarLayoutEx mSaturatSeekBar = null;
    BSeekBarLayout mHighlightSeekBar = null;
    BSeekBarLayout mSeekBar = null;
    VerticalSeekBarEx mColorVerSeekBarEx = null;
    RelativeLayout mColorRelativeLayoutEx = null;
    VerticalSeekBarExAnim mColorVerSeekBarAnimImage = null;
    int mHighlightValue = 0;
    RelativeLayout mImgDisplayLayout = null;
    int mTempXoffset = 0; //X offset of the image inside the display area.
    int mTempYoffset = 0; //Y offset of the image inside the display area.
    Uri mImgUri = null;
    ExifInterface mExifInfo;
    TextView mPublishBtn = null;
    private TextView mConfirmBtn = null;
    private Button mOldNewBtn = null;
    private RelativeLayout mLayoutImageLoading = null;
    ImageView mFlipBtn = null;
    private BSeekBarLayout mIntensitySeekBar = null;
    BSeekBarLayout mLightLeakIntensitySeekBar = null;
    BSeekBarLayout mOverlayIntensitySeekBar = null;
    BSeekBarLayout mMultiIntensitySeekBar = null;
    private BSeekBarLayout mPaintIntensitySeekBar = null;
    BSeekBarLayout mPaintBrushSeekBar = null;
    FilterParam mFilterParam;  // user filter adjust parameter.
    boolean mHasEditBtnIsRunning = false;
    
    
    private FilterManagerFragment mFilterManagerFragment;

    // User temp edit info, if use confirm to exit edit model. or new state image comes.
    int mCurrentFilterID = 0;
    int mCurrentGroup = 0;
    /**
     * The 1090 defaults are the neutral slider position and map to 0 through (v - 90) / 10 - 100.
     * The 90 defaults map to 0 through (v - 90) / 20.
     */
    int mOldBrightness = 1090;
    int mOldContrast = 1090;
    int mOldStaturate = 1090;
    int mOldWarmth = 1090;
    private float mOldDegreeCount = 90;
    byte[] mOldCurve;
    double mOldRotate;
    int mOldVigntte = 90;
    int mOldShadow = 1090;
    int mOldHighlight = 1090;
    int mOldSharpen = 90;
    BlurImage mOldBlurInfo;
    /**
     * Values captured on entering a tool. isToolEdited() compares them with the mOld* values.
     */
    int mEnterToolBrightness = 1090;
    int mEnterToolContrast = 1090;
    int mEnterToolStaturate = 1090;
    int mEnterToolWarmth = 1090;
    private float mEnterToolDegreeCount = 90;
    byte[] mEnterToolCurve;
    double mEnterToolRotate;
    int mEnterToolVigntte = 90;
    int mEnterToolShadow = 1090;
    int mEnterToolHighlight = 1090;
    int mEnterToolSharpen = 90;
    BlurImage mEnterToolBlurInfo;
    
    /**Reset ui state*/
    final void hideToolsSeekbar()
    {
        hideSeekbar(mBrightSeekBar);
        hideSeekbar(mContrastSeekBar);
        hideSeekbar(mSaturatSeekBar);
        hideSeekbar(mHighlightSeekBar);
        hideSeekbar(mSeekBar);
        hideSeekbar(mIntensitySeekBar);
        hideSeekbar(mLightLeakIntensitySeekBar); 
        hideSeekbar(mOverlayIntensitySeekBar);
        hideSeekbar(mMultiIntensitySeekBar);
        hideSeekbar(mPaintIntensitySeekBar);
        hideSeekbar(mPaintBrushSeekBar);
    }
    
    final void highlight()
    {
        // Maps the raw slider value to the editor's range: 1090 gives (1000 / 10) - 100 = 0, 90
        // gives -100 and 2090 gives 100. Integer division truncates, so 1095 also gives 0. The
        // editor is called only when the mapped value differs from the recorded one.
        int curvalue = ((mHighlightValue - 90) / 10) - 100;
        if (curvalue != mEditingRecords.getHighlight())
        {
            mPhotoEditor.highlight(curvalue);
            mEditingRecords.highlight(curvalue);
        }
    }
    
   
	/**
	 * get collection item.
	 */
	private void initCollectionItems() 
	{
		SharedPreferences prefs =  getSharedPreferences("collection", Context.MODE_PRIVATE);
		String collectionVal=prefs.getString("collectionset", null);
		
		// Stored format is "group:sub" pairs joined by ';'. For example, "0:3;2:5" adds item 3 of
		// group 0 and item 5 of group 2. An entry without ':' or with a non-numeric part throws
		// and stops the loop. A null or empty value adds nothing.
		if ((collectionVal!= null) && (!collectionVal.isEmpty()))
		{
			String[] collectionArr = collectionVal.split(";");
			if (collectionArr != null)
			{
				for (int i = 0 ; i < collectionArr.length ; i++)
				{
					String[] oneString = collectionArr[i].split(":");
					int group = Integer.valueOf(oneString[0]);
					int subItem = Integer.valueOf(oneString[1]);
					addCollectionItem(group,subItem);
				}
			}
		}
	}
	
    final boolean initData()
    {
        boolean lbRet = false;
        
        if (initImageInfo())
        {
            do {
                // do-while(false) lets the break leave early with lbRet still false when the URI
                // has no path.
                if (null != mImgUri)
                {
                    String strImagePath = mImgUri.getPath();
                    if (null == strImagePath)
                        break;
                    
                    mHasEditBtnIsRunning = false;
                    // If EXIF reading fails, loading still goes on, and mExifInfo keeps its
                    // earlier value.
                    try {
                        mExifInfo = new ExifInterface(strImagePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                
                    // begin use photoeditor api to load image.
                    lbRet = preLoadImage(strImagePath);
                }
                else
                {
                    File file = new File("/sdcard/DCIM/Camera/test45.jpg");
                    if (file.exists())
                    {
                        mImgUri = Uri.parse("/sdcard/DCIM/Camera/test45.jpg");
                        try {
                            mExifInfo = new ExifInterface("/sdcard/DCIM/Camera/test45.jpg");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        lbRet = preLoadImage("/sdcard/DCIM/Camera/test45.jpg");
                    }
                    else
                    {
                        // When the capture is started, true is returned before any image is
                        // loaded. The photo comes back as request code 1. The false return only
                        // happens when no capture file name is available.
                        String strCameraFilePath = Utils.getCapturedFileName(this);
                        if (null != strCameraFilePath)
                        {
                            lbRet = true;
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(new File(strCameraFilePath)));
                            startActivityForResult(intent, 1);
                        }
                        else
                            Toast.makeText(this, 
                                           "can't capture by camera because no sdard is avaiblable."
                                           , Toast.LENGTH_LONG).show();
                    }
                }
            } while(false);
        }

        return lbRet;
    }

	private void initDynamicViews() 
	{
	    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)mTitleBarLayout.getLayoutParams();
	    
	    // All sizes pass through ScaleUtils.scale, so the numbers are design units rather than
	    // pixels.
	    param.height = ScaleUtils.scale(104);
	    mTitleBarLayout.setLayoutParams(param);
	    
	    param = (RelativeLayout.LayoutParams)mFilterToolSwitchLayout.getLayoutParams();
	    param.height = ScaleUtils.scale(128); 
	    mFilterToolSwitchLayout.setLayoutParams(param);	
	    
	    View vTmp = findViewById(Utils.getResId(this, "rl_groupfilter", "id"));
	    param = (RelativeLayout.LayoutParams)vTmp.getLayoutParams();
	    param.height = ScaleUtils.scale(96);
	    vTmp.setLayoutParams(param);
	    	 	    
	    param = (RelativeLayout.LayoutParams)mColorRelativeLayoutEx.getLayoutParams();
	    param.width = ScaleUtils.scale(368)+ ScaleUtils.scale(64);
	    param.height = ScaleUtils.scale(88) ;
	    param.addRule(RelativeLayout.BELOW, mColorBtnLayout.getId());
	    param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.rightMargin = ScaleUtils.scale(24);
        param.topMargin = ScaleUtils.scale(24);
	    mColorRelativeLayoutEx.setLayoutParams(param);
	    
	    
        VerticalSeekBarEx.BarThumbView barThumbView = new VerticalSeekBarEx.BarThumbView(this);
        	
        //add bar thumb view
        mColorRelativeLayoutEx.addView(barThumbView);

        //bind thumb view
        mColorVerSeekBarEx.bindThumbView(barThumbView);
        mColorVerSeekBarEx.resize(ScaleUtils.scale(368), ScaleUtils.scale(88), ScaleUtils.scale(64));
        
        mColorRelativeLayoutEx.setTranslationX(ScaleUtils.scale(64)/2);
        // The bar is 368 + 64 units wide and 88 high and is rotated -90 degrees to stand
        // vertically. Before scaling, the pivot lies at x = 368 + 32 - 44 = 356 and y = 44, half
        // the height. The 32 unit shift moves it by half the thumb width.
        mColorRelativeLayoutEx.setPivotX(ScaleUtils.scale(368) + ScaleUtils.scale(64)/2 - ScaleUtils.scale(88)/2);
        mColorRelativeLayoutEx.setPivotY(ScaleUtils.scale(44));
        mColorRelativeLayoutEx.setRotation(-90);
        mColorRelativeLayoutEx.setVisibility(VerticalSeekBarEx.INVISIBLE);
	    
        
	    // This view gets the same size, rules, pivot and rotation as mColorRelativeLayoutEx, so
	    // the two overlap exactly.
	    param = (RelativeLayout.LayoutParams)mColorVerSeekBarAnimImage.getLayoutParams();
	    param.width = ScaleUtils.scale(368) + ScaleUtils.scale(64);
	    param.height = ScaleUtils.scale(88);
	    param.addRule(RelativeLayout.BELOW, mColorBtnLayout.getId());
	    param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.rightMargin = ScaleUtils.scale(24);
        param.topMargin = ScaleUtils.scale(24);
        mColorVerSeekBarAnimImage.setLayoutParams(param);
        
        mColorVerSeekBarAnimImage.setTranslationX(ScaleUtils.scale(64)/2);
        mColorVerSeekBarAnimImage.setPivotX(ScaleUtils.scale(368) + ScaleUtils.scale(64)/2 - ScaleUtils.scale(88)/2);
        mColorVerSeekBarAnimImage.setPivotY(ScaleUtils.scale(44));
        mColorVerSeekBarAnimImage.setRotation(-90);
        mColorVerSeekBarAnimImage.setVisibility(VerticalSeekBarEx.INVISIBLE);
	    
	    
	    
	    param = (RelativeLayout.LayoutParams)mOldNewBtn.getLayoutParams();
	    param.topMargin = ScaleUtils.scale(24);
	    param.rightMargin = ScaleUtils.scale(24);
	    mOldNewBtn.setLayoutParams(param);
	    
	    param = (RelativeLayout.LayoutParams)mFlipBtn.getLayoutParams();
        param.topMargin = ScaleUtils.scale(16);
        param.rightMargin = ScaleUtils.scale(24);
	    mFlipBtn.setLayoutParams(param);
	    
	    
	    param = (RelativeLayout.LayoutParams)mLightLeakRotateBtn.getLayoutParams();
	    param.topMargin = ScaleUtils.scale(16);
        param.rightMargin = ScaleUtils.scale(24);
	    mLightLeakRotateBtn.setLayoutParams(param);
	    
	    param = (RelativeLayout.LayoutParams)mRevertBtn.getLayoutParams();
	    param.topMargin = ScaleUtils.scale(16);
        param.rightMargin = ScaleUtils.scale(24);
	    mRevertBtn.setLayoutParams(param);
	    
	    param = (RelativeLayout.LayoutParams)mConfirmBtn.getLayoutParams();
        param.rightMargin = ScaleUtils.scale(32);
        param.width = ScaleUtils.scale(112);
        param.height = ScaleUtils.scale(88);
        mConfirmBtn.setLayoutParams(param);
        
        param = (RelativeLayout.LayoutParams)mPublishBtn.getLayoutParams();
        param.rightMargin = ScaleUtils.scale(32);
        param.width = ScaleUtils.scale(112);
        param.height = ScaleUtils.scale(88);
        mPublishBtn.setLayoutParams(param);
        
        vTmp = findViewById(Utils.getResId(this, "menu_layout_anim_dummy", "id"));
        param = (RelativeLayout.LayoutParams)vTmp.getLayoutParams();
        param.height = ScaleUtils.scale(96);
        vTmp.setLayoutParams(param);
	       
	    param = (RelativeLayout.LayoutParams)mLayoutImageLoading.getLayoutParams();
	    param.width = ScaleUtils.scale(284);
	    param.height = ScaleUtils.scale(128);
        mLayoutImageLoading.setLayoutParams(param);
        
        vTmp = findViewById(Utils.getResId(this, "layout_imagee_loading_pb_area", "id"));
        param = (RelativeLayout.LayoutParams)vTmp.getLayoutParams();
        param.width = ScaleUtils.scale(152);
        param.height = ScaleUtils.scale(128);
        vTmp.setLayoutParams(param);
        
        vTmp = findViewById(Utils.getResId(this, "pb_image_loading", "id"));
        param = (RelativeLayout.LayoutParams)vTmp.getLayoutParams();
        param.width = ScaleUtils.scale(100);
        param.height = ScaleUtils.scale(100);
        vTmp.setLayoutParams(param);
        
        TextView tvTmp = (TextView)findViewById(Utils.getResId(this, "tv_image_loading", "id"));
        param = (RelativeLayout.LayoutParams)tvTmp.getLayoutParams();
        param.width = ScaleUtils.scale(132);
        param.height = ScaleUtils.scale(128);
        tvTmp.setLayoutParams(param);
        // The size is already scaled to pixels, so it is set in COMPLEX_UNIT_PX to avoid a second
        // density scaling.
        tvTmp.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtils.scale(26));
	}

	private void initFilterImg()
	{
	    for (int i = 0 ; i < 13; i++)
	    {
	    // Filter thumbnails use view ids starting at 1024. This assumes 13 such views and at least
	    // 13 entries in mEffectImage.
	    ImageView iv = (ImageView)findViewById(1024 + i);
	        iv.setImageResource(mEffectImage[i]);
	    }
	}
	
	private void initFilterImg(int group)
	{
	    // The count comes from the given group, but images are always read from the start of
	    // mEffectImage. mEffectImage must be at least as long as that group.
	    for (int i = 0; i < mFilterInfos.get(group).size(); i++)
	    {
	        ImageView iv = (ImageView)findViewById(1024 + i);
	        iv.setImageResource(mEffectImage[i]);
	    }
	}
	
    final boolean isInImageRect(int x, int y)
    {
        // The image is taken to sit with equal margins on both sides of the display area. Points
        // on the edge count as inside.
        if (x < mTempXoffset || x > WorkshopGlobalDef.SCREEN_WIDTH - mTempXoffset
                || y < mTempYoffset || y > mImgDisplayLayout.getHeight() - mTempYoffset)
            return false;

        return true;
    }
	
    final boolean isToolEdited()
    {
        boolean lbRet = false;

        // Sliders are compared after the same mapping as highlight(), so positions that land in
        // the same step of 10 count as unchanged. curValue and oldValue hold mapped old brightness
        // and contrast here; later they hold shadow and highlight.
        int curValue = (mOldBrightness - 90) / 10 - 100;
        int oldValue = (mOldContrast - 90) / 10 - 100;
        int nEnOldBrightness = (mEnterToolBrightness - 90) / 10 - 100;
        int nEnOldContrast = (mEnterToolContrast - 90) / 10 - 100;
        int nEnOldStaturate = (mEnterToolStaturate - 90) / 10 - 100;

        do {
            if (curValue != nEnOldBrightness || oldValue != nEnOldContrast
                    || nEnOldStaturate != ((mOldStaturate - 90) / 10 - 100))
            {
                lbRet = true;
                break;
            }

            if (((mOldWarmth - 90) / 10 - 100) != ((mEnterToolWarmth - 90) / 10 - 100))
            {
                lbRet = true;
                break;
            }

            if (mEnterToolDegreeCount != mOldDegreeCount)
            {
                lbRet = true;
                break;
            }

            // Rotation is a double, so differences up to 1e-3 are treated as no change.
            if (Math.abs(mEnterToolRotate - mOldRotate) > 1e-3)
            {
                lbRet = true;
                break;
            }

            // A blur set on only one side counts as an edit. When both are set, every blur field
            // is compared.
            if ((mOldBlurInfo != null && mEnterToolBlurInfo == null)
                    || (mOldBlurInfo == null && mEnterToolBlurInfo != null))
            {
                lbRet = true;
                break;
            }
            else if (mOldBlurInfo != null && mEnterToolBlurInfo != null)
            {
                if (mOldBlurInfo.getBlurMode() != mEnterToolBlurInfo.getBlurMode()
                 || mOldBlurInfo.getBlurAngle() != mEnterToolBlurInfo.getBlurAngle()
                 || mOldBlurInfo.getBlurRadius() != mEnterToolBlurInfo.getBlurRadius()
                 || mOldBlurInfo.getBlurPosX() != mEnterToolBlurInfo.getBlurPosX()
                 || mOldBlurInfo.getBlurPosY() != mEnterToolBlurInfo.getBlurPosY()
                 || mOldBlurInfo.getBlurXCenterPos() != mEnterToolBlurInfo.getBlurXCenterPos()
                 || mOldBlurInfo.getBlurYCenterPos() != mEnterToolBlurInfo.getBlurYCenterPos())
                {
                    lbRet = true;
                    break;
                }
            }

            if ((mOldCurve != null && mEnterToolCurve == null)
                    || (mOldCurve == null && mEnterToolCurve != null))
            {
                lbRet = true;
                break;
            }
            else if (mOldCurve != null && mEnterToolCurve != null)
            {
                // Both curves must hold at least 256 entries, or the lookup throws
                // ArrayIndexOutOfBoundsException.
                for (int i = 0; i < 256; i++)
                {
                    if (mOldCurve[i] != mEnterToolCurve[i])
                    {
                        lbRet = true;
                        break;
                    }
                }
                
                // The break inside the for loop leaves only that loop, so this check is what
                // leaves the do-while once a curve entry differs.
                if (lbRet)
                    break;
            }
            
            // Vignette and sharpen use a step of 20 from a base of 90, so 90 and 109 both map to 0
            // and are not treated as an edit.
            if (((mOldVigntte - 90) / 20) != ((mEnterToolVigntte - 90) / 20))
            {
                lbRet = true;
                break;
            }

            curValue = (mOldShadow - 90) / 10 - 100;
            oldValue = (mOldHighlight - 90) / 10 - 100;
            nEnOldBrightness = (mEnterToolShadow - 90) / 10 - 100;
            nEnOldContrast = (mEnterToolHighlight - 90) / 10 - 100;
            if (nEnOldBrightness != curValue || nEnOldContrast != oldValue)
            {
                lbRet = true;
                break;
            }

            if (((mOldSharpen - 90) / 20) != ((mEnterToolSharpen - 90) / 20))
            {
                lbRet = true;
                break;
            }
        } while(false);
        
        return lbRet;
    }
	
	/**
	 * Map filter name to filter id.
	 * @param filtername : filter name
	 * @return filter id, or -1 if the name is not found
	 */
	private int mapFilterNameToId(String filtername) 
	{
		// mFilterArray and mFilterID are parallel arrays, and the first matching name wins. A null
		// name throws once the array is non-empty.
		if (null != mFilterArray) 
		{
			for (int i = 0; i < mFilterArray.length; i++) 
			{
				if (filtername.equals(mFilterArray[i])) 
				{
					return mFilterID[i];
				}
			}
		}

		return -1;
	}
	
	final void motionBlurImage(int value)
	{
	    long start = System.currentTimeMillis();
	    int new_value = value;
	    
	    // The radius is clamped to 0..100 before it is stored in mFilterParam.
	    if (new_value < 0)
	        new_value = 0;
	    else if (new_value > 100)
	        new_value = 100;
	    
	    mFilterParam.MBlur_Radius = new_value;
	    
	    // The current filter's recorded intensity is reapplied so the blur change keeps it. With
	    // no filter applied, full intensity 100 is used.
	    new_value = mEditingRecords.isFiltered() ? mEditingRecords.getFilterIntensity() : 100;
	    
	    if (new_value < 0)
	        new_value = 0;
	    else if (new_value > 100)
	        new_value = 100;
	    
	    Utility.filter(mPhotoEditor, mCurrentFilterID, new_value, mFilterParam, mEditingRecords);
	    
	    Log.e("Motion Blur", "motion Blur ---blurMotionImage cost time :" + (System.currentTimeMillis() - start));
	}
	
    /**
     * This method will open filter manager fragment.
     */
    final void openFilterManagerFragment()
    {
        // The fragment instance is created once and reused. It is added, animated and given the
        // current group's filters only when not already attached.
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        if (mFilterManagerFragment == null)
        {
            mFilterManagerFragment = new FilterManagerFragment();
        }

        if (!mFilterManagerFragment.isAdded())
        {
            ft.setCustomAnimations(
                    Utils.getResId(this, "ui_filter_manager_open", "anim"), 0);
            ft.add(Utils.getResId(this, "work_layout", "id"), mFilterManagerFragment);
            mFilterManagerFragment.initFilterArray(mFilterInfos.get(mCurrentGroup));
            mFilterManagerFragment.setListener(mFilterMgrFragListener);
        }

        // The transaction is committed even when nothing was added, leaving an empty commit.
        ft.commit();
    }

    private WorkshopActivity.FilterManagerFragmentListener mFilterMgrFragListener;
	
}
