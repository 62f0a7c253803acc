package arcsoft.android.workshopnew;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import arcsoft.android.workshopnew.ui.ArcEditLayout;
import arcsoft.android.workshopnew.ui.VerticalSeekBarExAnim;
import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor;
import java.util.ArrayList;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;

@SuppressLint("NewApi")
public class WorkshopActivity extends Activity implements View.OnClickListener, PhotoEditor.IObserver {

	ToolType 			mCurTool						  = ToolType.NONE;

	public String mstrResPath;//资源 路径
	
	static Handler mHandler = null;
        
	protected Image             mImage                     		  = null;
	protected PhotoEditor     	mPhotoEditor          	   		  = null;
	protected EditingRecords    mEditingRecords                   = null;

	RelativeLayout              mEffectLayout                     = null;   //滤镜和图框list 外部layout -------------
    RelativeLayout              mMenuLayout                       = null;	//滤镜 图框 工具 倒影layout -------------
    RelativeLayout              mToolBoxLayout                    = null;   //工具选择list 外部layout -------------
    RelativeLayout              mFilterLayout                     = null;   //滤镜、图框list layout -------------
    RelativeLayout              mToolLayout                       = null;   //工具layout -------------
    RelativeLayout              mColorRelativeLayoutEx            = null;   //滤镜、图框list 外部layout
    VerticalSeekBarExAnim       mColorVerSeekBarAnimImage         = null;   //新滤镜强度
    RelativeLayout              mExposureLayout                   = null;   //滤镜模式下曝光布局 
    
    /**
     * The default of 100 is passed as the filter intensity when the exposure mask is applied.
     */
    int                         mNewestFilterIntensity            = 100;
    int                         mSaturatValue                     = 0;
    int                         mSharpenValue                     = 0;
    int                         mShadowValue                      = 0;

    /**
     * While a seek bar is being touched, the compare toggle is ignored.
     */
    boolean                     mSeekBarInTouch                   = false;
    
    
    int                         mSrcImageWidth                    = 0;
    int                         mSrcImageHeight                   = 0;
    int                         mTempXoffset                      = 0;
    int                         mTempYoffset                      = 0;
   
  
    private String[]         	mToolText						  = null;  
  
    final void setCompareOriginPictureEnable(boolean bEnable) {
        // Nothing happens unless at least one edit is recorded, because until then the original
        // and edited images are identical.
        if (!(mEditingRecords.isFiltered() || mEditingRecords.isRotated()
                || mEditingRecords.isBlured()
                || mEditingRecords.isCurved()
                || mEditingRecords.isBrightnessContrastAdjusted()
                || mEditingRecords.isSaturationAdjusted()
                || mEditingRecords.isWarmthAdjusted()
                || mEditingRecords.isVigetteAdjusted()
                || mEditingRecords.isLightShadowAdjusted()
                || mEditingRecords.isSharpenAdjusted()))
            return;

        // 防止重复点击出发多次重绘
        if (!mEditViewIsPress && !mBackEditBtn.isPressed() && !mSeekBarInTouch && !mHasEditBtnIsRunning) {
            if (bEnable) {
                disableTopBottomBar(false);
                // 按下对比按钮
                mComparePressDown = true;
                // In the rotate tool, rotating is blocked while the original is shown and allowed
                // again on release.
                if (mCurTool == ToolType.ROTATE) {
                    mSwitchCompareInRotate = true;
                    mRotateBtn.setEnabled(false);
                }
                
                updateDisplay();
                
            } else {
                // 抬起对比按钮
                mComparePressDown = false;
                disableTopBottomBar(true);
                if (mCurTool == ToolType.ROTATE) {
                    mSwitchCompareInRotate = false;

                    mRotateBtn.setEnabled(true);

                }
                
                updateDisplay();
              
            }
        }
    }
    
    private void setPosterSize(int filterId) {
    	// The available area is the screen width and the scaled display height, each minus its
    	// offset on both sides.
    	int width = WorkshopGlobalDef.SCREEN_WIDTH - mTempXoffset * 2;
        int height = ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT) - mTempYoffset * 2;
        // Filters 2566 and 2567 share one default text and 2568 uses another. Any other ID keeps
        // the previous mPosterStr.
        if(filterId == 2567 || filterId == 2566)
        {
        	mPosterStr = getString(Utils.getResId(this, "poster_default_1", "string"));
        }
        else if(filterId == 2568)
        {
        	mPosterStr = getString(Utils.getResId(this, "poster_default_2", "string"));
        }
        
        int[] size = getWidthHeight(filterId, width, height);
        
        mPoster.updateLayoutSize(size[0], size[1]);
        mPoster.setTextSize(100.0f);
        mPoster.setText(mPosterStr);
    	
    }

    private void setTextStyle() {
        AssetManager assets = getAssets();
        Typeface typeface = null;
        // Font and color depend on the filter ID. Any other ID leaves the font and color as they
        // are.
        if (mCurrentFilterID == 2567 || mCurrentFilterID == 2566) {
            typeface = Typeface.createFromAsset(assets, "fonts/Gotham-Bold.otf");
            if (mCurrentFilterID == 2567) {
                // In #AARRGGBB, this color and the 2566 one share RGB and differ only in alpha.
                mPoster.setTextColor(Color.parseColor("#CF0072BC"));
            } else {
                mPoster.setTextColor(Color.parseColor("#FF0072BC"));
            }
        } else if (mCurrentFilterID == 2568) {
            typeface = Typeface.createFromAsset(assets, "fonts/StrongGlasgow.ttf");
            mPoster.setTextColor(Color.parseColor("#FFAF5301"));
        }
        if (null != typeface && null != mPoster) {
            mPoster.setTypeface(typeface);
        }
    }

    final void saveFilterPosition() {
        // The filter scroll view is looked up by id 149. Nothing is saved when it is absent.
        HorizontalScrollView filterView = (HorizontalScrollView) findViewById(149);
        if (null != filterView) {
            mSavedFilterScrollPosition = filterView.getScrollX();
        }
    }
  
    final void scrollFilterToSavedPosition() {
        final HorizontalScrollView filterView = (HorizontalScrollView) findViewById(149);
        if (null != filterView) {
            filterView.post(new Runnable() {

                @Override
                public void run() {
                    filterView.scrollTo(mSavedFilterScrollPosition, 0);
                }
            });
        }
    }

    final void scrollFilterToCurrent() {
        if (0 != mCurrentFilterID) {
            final View currentFilterView = mEffectLayout.findViewById(mCurrentFilterID);
            if (null != currentFilterView) {
                currentFilterView.post(new Runnable() {

                    @Override
                    public void run() {
                        // A saved position of 0 means there is nothing to restore, so the list
                        // scrolls to the selected filter's left edge instead. This code is posted
                        // so it runs after layout, when getLeft is valid.
                        int iScrollX = 0 == mSavedFilterScrollPosition ? currentFilterView.getLeft() : mSavedFilterScrollPosition;
                        HorizontalScrollView filterView = (HorizontalScrollView) findViewById(149);
                        if (null != filterView) {
                            filterView.scrollTo(iScrollX, 0);
                        }
                    }
                });
            }
        }
    }

    final void saturationSeekBarMoveRefresh() {
        int oldSaturation = mEditingRecords.getSaturation();
        // Worked numbers for this integer mapping: 90 gives -100, 1090 gives 0 and 2090 gives 100.
        // Java integer division truncates toward zero, so any value from 81 to 99 also gives -100.
        int saturation = (mSaturatValue - 90) / 10 - 100;
        // The editor is only called when the mapped value changes. Seek bar moves that land on the
        // same step therefore cost no re-render. The record is updated after the call, so it
        // always holds the last applied value.
        if (oldSaturation != saturation) {
            Log.v("saturation", "-----saturationSeekBarMoveRefresh value ----" + saturation);
            long iBegin = System.currentTimeMillis();
            mPhotoEditor.saturation(saturation);
            Log.v("saturation", "-----saturationSeekBarMoveRefresh value ----cost time="
                    + (System.currentTimeMillis() - iBegin));
            mEditingRecords.saturation(saturation);
        }
    }

    final void shadow() {
        // This is the same mapping as saturation: 90 gives -100, 1090 gives 0 and 2090 gives 100.
        int shadow = (mShadowValue - 90) / 10 - 100;
        if (shadow != mEditingRecords.getShadow()) {
            mPhotoEditor.shadow(shadow);
            mEditingRecords.shadow(shadow);
        }
    }

    final void sharpen() {
        // Each step here spans 20 raw units: 90 gives 0, 1090 gives 50 and 2090 gives 100.
        int sharpen = (mSharpenValue - 90) / 20;
        if (sharpen != mEditingRecords.getSharpen()) {
            mPhotoEditor.sharpen(sharpen);
            mEditingRecords.sharpen(sharpen);
        }
    }

    /**
     * Returns true only when the edited source image was rendered and written to pathSaved.
     */
    final boolean save(String pathSaved) {

        boolean bRet = false;
        Log.v("Workshop", "save----------------------------------(");
        long iSaveTitleBegin = System.currentTimeMillis();
        /* check if it need to save as JPEG file */
        int fileFormat = Utility.getFileFormat(pathSaved);
        // Only format codes 2 and 8 are written. Any other path fails here, before any bitmap is
        // loaded.
        if( 2 != fileFormat && 8 != fileFormat) 
        {
            Log.e("Workshop", "save failed, MImgFileInfo.AM_JPEG != format");
            return bRet;
        }

        MBitmap pEdited = mImage.getDisplaySourceMBitmap();
        MBitmap bmpSrc = mImage.getSourceMBitmap();

        Log.v("Workshop", "save file path: " + pathSaved);
        Log.v("WorkshopPerf", "save width = " + bmpSrc.getWidth() + " height = " + bmpSrc.getHeight());

        // A separate editor works on the full-size source bitmap, so mPhotoEditor and the
        // on-screen image stay as they are.
        PhotoEditor pe = new PhotoEditor();
        
        pe.setResPath(mstrResPath);
        // A return of 0 means success. Any other code skips the rest and falls through to the
        // shared cleanup below.
        if (0L != pe.loadBitmap(bmpSrc)) {
            Log.e("Workshop", "save failed, pe.loadBitmap(bmpSrc) != MError.MOK");
        } else if (false == editForSave(pEdited.getWidth(), pEdited.getHeight(), bmpSrc.getWidth(), bmpSrc.getHeight(), pe)) {
            Log.e("Workshop", "save failed, !editForSave");
        } else {
            // The output size comes from the editor after editForSave, not from bmpSrc, because
            // the applied edits may change it.
            MBitmap bmpDst = MBitmapFactory.createMBitmapBlank(pe.getDstWidth(), pe.getDstHeight(), bmpSrc.getColorSpace());
            if (null == bmpDst) {
                Log.e("Workshop", "save failed, null == bmpDst");
            } else {
                Log.e("Workshop", "save Start");
                long iRet = pe.saveStart(bmpDst);
                boolean bDone = false;
                // The save runs in steps until it is done or a step returns a nonzero code. If
                // bDone is still false after the loop, the save failed.
                while ((0L == iRet) && (false == bDone)) {
                    iRet = pe.saveDoStep();
                    bDone = pe.isSaveDoStepDone();
                }
                
                // The editor is nulled after destroy so the cleanup at the end does not destroy it
                // twice. That cleanup exists for the early failure branches.
                pe.destroy();
                pe = null;
                Log.e("Workshop", "save end");
                if (bDone) {
                    Bitmap bmpToSave = MBitmapFactory.createBitmapFromMBitmap(bmpDst, false);
                    // bmpDst is recycled whether or not the conversion succeeded.
                    bmpDst.recycle();

                    if (null == bmpToSave) {
                        Log.e("Workshop", "save failed, Utility.saveBitmapAsJpegFile failed ");
                        bRet = false;
                    } else {
                        /* save as jpeg file. */
                        boolean bFlag = Utility.saveBitmap(bmpToSave, pathSaved);
                        if(true == bFlag)
                        {
                            long iSaveTitleEnd = System.currentTimeMillis();

                            Log.v("WorkshopPerf", "save time in ms: " + (iSaveTitleEnd - iSaveTitleBegin));

                            bRet = true;
                        }
                        else
                        {
                            bRet = false;
                            Log.e("Workshop", "save failed, null == bmpToSave ");
                        }
                    }
                } else {
                    Log.e("Workshop", "save failed, MError.MOK != pe.saveDoStep() || !bDone");
                }
            }
        }

        if (null != pe) {
            pe.destroy();
        }

        Log.v("Workshop", "save----------------------------------)");

        return bRet;
    }

    private void saveCollectionItems() {
        String strCollection = new String();
        for (CollectionItem item : mCollectionArrayList) {
            if (null != item) {
                // Each entry is prepended, so the stored string lists items in reverse. For
                // example, (1,5) then (2,7) gives "2:7;1:5;". Null items are skipped, and an empty
                // list stores an empty string.
                strCollection = Integer.toString(item.mFilterType) + ":" + Integer.toString(item.mFilterId) + ";" + strCollection;
            }
        }
        SharedPreferences.Editor editor = getSharedPreferences("collection", 0).edit();
        editor.putString("collectionset", strCollection);
        // commit writes synchronously on this thread.
        editor.commit();
    }

    private void selectSecondFilter(int index, String maskPath) {
        if (null != mImage.getDisplayMBitmap()) {
            int width = mImage.getOrgWidth();
            int height = mImage.getOrgWidth();
            Bitmap bmpMask = Utility.loadMask(maskPath, width, height);
            // Index 0 uses the mask unchanged. Any higher index selects mExposureFilter[index -
            // 1], so index 1 uses element 0.
            if (0 == index) {
                setExposureMask(bmpMask);
            } else {
                MBitmap mbmpMask = MBitmapFactory.createMBitmapFromBitmap(bmpMask, false);
                MBitmap mbmpDst = MBitmapFactory.createMBitmapBlank(width, height, MColorSpace.MPAF_RGB32_B8G8R8A8);
                PhotoEditor pe = new PhotoEditor();
                pe.loadBitmap(mbmpMask);
                pe.setResPath(mstrResPath);
                // apply the exposure filter to the mask itself
                Utility.filter(pe, mExposureFilter[index - 1], 100, null, null);
                long iRet = pe.saveStart(mbmpDst);
                boolean bDone = false;
                while ((0L == iRet) && (false == bDone)) {
                    iRet = pe.saveDoStep();
                    bDone = pe.isSaveDoStepDone();
                }
                pe.destroy();
                if (null != bmpMask) {
                    bmpMask.recycle();
                }
                setExposureMask(MBitmapFactory.createBitmapFromMBitmap(mbmpDst, false));
            }
        }
    }

    final void setExposureMask(Bitmap bmpMask) {
        if (null != mExposureBmp) {
            mExposureBmp.recycle();
            mExposureBmp = bmpMask;
        }
        if (null != bmpMask) {
            mFilterParam.maskMbmp = bmpMask;
            if (null != mFilterParam.maskMbmp) {
                // crop the mask when its aspect ratio differs from the source image
                if (mSrcImageWidth * mFilterParam.maskMbmp.getHeight()
                        != mSrcImageHeight * mFilterParam.maskMbmp.getWidth()) {
                    // The aspect test cross-multiplies to stay in integers. A 4000x3000 source
                    // against a 1000x1000 mask gives 4000000 vs 3000000, so the mask is cropped.
                    Bitmap bmpCrop = Utility.getCropExposureBitmap(mFilterParam.maskMbmp, mSrcImageWidth, mSrcImageHeight);
                    if (null != bmpCrop) {
                        // The old mask is recycled only when cropping produced a replacement;
                        // otherwise the uncropped mask is kept.
                        mFilterParam.maskMbmp.recycle();
                        mFilterParam.maskMbmp = bmpCrop;
                    }
                }
                // The current filter is reapplied with the new mask at the current intensity.
                Utility.filter(mPhotoEditor, mEditingRecords.getFilterID(), mNewestFilterIntensity, mFilterParam, null);
                prepareFilterIntensity(false);
            }
        }
    }

    private void setCompareButtonLayout(boolean isSpecial) {
    }
    

	private void setToolsBoxLayout(){
		
        if(mToolBoxLayout.getVisibility() != View.VISIBLE)
        	mToolBoxLayout.setVisibility(View.VISIBLE);

        mToolBoxLayout.removeAllViews();
		
	}
	
	private void setToolsBoxLayoutNoMask(){

        if(mToolBoxLayout.getVisibility() != View.VISIBLE)
        	mToolBoxLayout.setVisibility(View.VISIBLE);

        mToolBoxLayout.removeAllViews();
	}

	
	final void sendHideColorMsg(boolean bWithDelay)
	{
		final int DELAY_TIME = bWithDelay ? 5000 : 0;
        // Pending hide messages are removed first, so only one is ever queued and each call
        // restarts the 5000 ms countdown.
        mHandler.removeMessages(158);
        Message msg = new Message();
        msg.what = 158;
        mHandler.sendMessageDelayed(msg, DELAY_TIME);
	}
	final void setTouchRotateState(boolean bEditable) {

    	// A non-editable state counts as a press on the edit view, which blocks the compare toggle
    	// above.
    	mEditViewIsPress = !bEditable;
    	disableTopBottomBar(bEditable);
    	mRotateBtn.setEnabled(bEditable);

	}
    ImageView                mRotateBtn                = null;       // 旋转功能按钮  

    
    ImageView                mBackEditBtn               = null;                       // 返回编辑按钮
    private TextView      	 mEditTxt                   = null;                        //  编辑文字
    TextView                 mPublishBtn                = null;                       // 保存功能按钮  
    
    private ImageView           mIvCurrentInstruction               = null;
    ArcEditLayout               mPoster                             = null;
    String                      mPosterStr                          = "";
    private ArrayList<CollectionItem> mCollectionArrayList            = new ArrayList<CollectionItem>();   
    int                      mCurrentFilterID                   = 0;
    /**********Exposure***********/
    FilterParam              mFilterParam        = null;
    int[] mExposureFilter;
    Bitmap mExposureBmp;
    /**********Exposure***********/
    
    // 显示edittext编辑框和返回按钮
    private RelativeLayout      mBackLayout                        = null;
    
    /**
     * While this is set, the compare toggle is ignored.
     */
    boolean                  mHasEditBtnIsRunning               = false;
    
    int                      mSavedFilterScrollPosition         = 0;

	private MFilterMgr mMFilterMgr = null;

	/**
	 * emode 0 is filter mode and 1 is tool mode; any other value changes nothing. With nothing
	 * selected, the generic title, back and publish controls are shown. With a selection, the
	 * item's name replaces the title and those controls are hidden.
	 */
	final void setTopBarMode(int emode, int nSelectedType)
	{
		if (emode == 0) // filter mode
		{

			if (nSelectedType == 0)
			{		
				mEditTxt.setText(this.getResources().getString(Utils.getResId(this, "pe_edit", "string")));
				mBackEditBtn.setVisibility(View.VISIBLE);
				mBackLayout.setVisibility(View.VISIBLE);
				mPublishBtn.setVisibility(View.VISIBLE);
			}
			else
			{
				mEditTxt.setText(mMFilterMgr.getFilterNameByID(nSelectedType));
				mBackEditBtn.setVisibility(View.INVISIBLE);
				mBackLayout.setVisibility(View.INVISIBLE);
				mPublishBtn.setVisibility(View.INVISIBLE);
			
				
			}
			
		}
		else if (emode == 1) // tool mode
		{
			if (nSelectedType == ToolType.NONE.ordinal())
			{
				mEditTxt.setText(getString(Utils.getResId(this, "tools", "string")));
				mBackEditBtn.setVisibility(View.VISIBLE);
				mBackLayout.setVisibility(View.VISIBLE);
				mPublishBtn.setVisibility(View.VISIBLE);
			}
			else
			{
				// nSelectedType - 1 must lie within mToolText.
				mEditTxt.setText(mToolText[nSelectedType - 1]);
				mBackEditBtn.setVisibility(View.INVISIBLE);
				mBackLayout.setVisibility(View.INVISIBLE);
				mPublishBtn.setVisibility(View.INVISIBLE);
				
			}
		}
			
			
		
	}


    boolean                  mEditViewIsPress                  = false;       
    
    private void showBackToClipAlertDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        String backDialogTitle = getResources().getString(Utils.getResId(this, "back_dialog_msg", "string"));
        String backDialogMsgOK = getResources().getString(Utils.getResId(this, "back_dialog_ok", "string"));
        String backDialogMsgCancel = getResources().getString(Utils.getResId(this, "back_dialog_cancel", "string"));
        builder.setMessage(backDialogTitle);
        builder.setPositiveButton(backDialogMsgOK,new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	showBackToClipAnimation();
            }
        });
        
        builder.setNegativeButton(backDialogMsgCancel,new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
            }
        });
        builder.show();
    }

    final void showBackToClipAnimation() {
        // The same "stay" animation is used for both the entering and the exiting screen.
        overridePendingTransition(Utils.getResId(this, "stay", "anim"), Utils.getResId(this, "stay", "anim"));
    }

    final void showColorPicker() {
        // refresh the drawing cache so the animation shows the current state
        mColorRelativeLayoutEx.setDrawingCacheEnabled(false);
        mColorRelativeLayoutEx.setDrawingCacheEnabled(true);
        Bitmap drawingCache = mColorRelativeLayoutEx.getDrawingCache();
        mColorVerSeekBarAnimImage.setCache(drawingCache);
        mColorVerSeekBarAnimImage.setVisibility(View.VISIBLE);
        mColorVerSeekBarAnimImage.startAnim(true, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        // The picker is shown now and is hidden again after 5000 ms unless that message is
        // replaced.
        sendHideColorMsg(true);
    }

    private void showExposureEditUI(boolean bShow) {
        // The exposure editor and the menu are never visible together, and the tool box is shown
        // exactly when exposure editing is hidden.
        mExposureLayout.setVisibility(bShow ? View.VISIBLE : View.GONE);
        mMenuLayout.setVisibility(bShow ? View.INVISIBLE : View.VISIBLE);
        mToolBoxLayout.setVisibility(!bShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Moves the selection mark from preID to currentID, and ignores IDs with no view. Each filter
     * item is expected to hold a child tagged "selected_instruction".
     */
    final void setFilterSelectedInstructionPos(int preID, int currentID){
        View preFilterView = mEffectLayout.findViewById(preID);
        if (null != preFilterView) {
            ImageView ivPreSelectedInstruction = (ImageView) preFilterView.findViewWithTag("selected_instruction");
            ivPreSelectedInstruction.setVisibility(View.INVISIBLE);
        }
        View currentView = mEffectLayout.findViewById(currentID);
        if (null != currentView) {
            ImageView ivCurrentSelectedInstruction = (ImageView) currentView.findViewWithTag("selected_instruction");
            ivCurrentSelectedInstruction.setVisibility(View.VISIBLE);
        }
    }

 
    final void setFuncCurrentInstructionPos(View view, boolean bDirectly){
        float x = view.getX();
        float width = view.getWidth();
        float selectedInstructionWidth = mIvCurrentInstruction.getWidth();
        if (bDirectly) {
            // This centers the indicator under the view. For a view at x=200 with width 100 and an
            // indicator 40 wide, the indicator goes to x=230.
            mIvCurrentInstruction.setX(x + width / 2.0f - selectedInstructionWidth / 2.0f);
        } else {
            // Unless bDirectly is set, the indicator slides to the same position over 300 ms.
            ObjectAnimator anim = ObjectAnimator.ofFloat(mIvCurrentInstruction, "x", x + width / 2.0f - selectedInstructionWidth / 2.0f);
            anim.setDuration(300);
            anim.start();
        }
        // The selected state is switched only for the filter and tool tabs; any other view leaves
        // it unchanged.
        if(view == mFilterLayout) {
            mFilterLayout.setSelected(true);
            mToolLayout.setSelected(false);
        } else if(view == mToolLayout) {
            mFilterLayout.setSelected(false);
            mToolLayout.setSelected(true);
        }
    }

    
    boolean                  mComparePressDown                  = false; 
  
    boolean                  mSwitchCompareInRotate             = false;
 
}
