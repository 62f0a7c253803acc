package arcsoft.android.workshopnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import arcsoft.android.workshopnew.ui.ArcEditLayout;
import arcsoft.android.workshopnew.ui.BSeekBarLayout;
import arcsoft.android.workshopnew.ui.CurveView;
import arcsoft.android.workshopnew.ui.RotateScrollView;
import arcsoft.android.workshopnew.ui.RotateView;
import arcsoft.android.workshopnew.utils.ImageViewFitInfoCaculator;
import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.photoeditor.PhotoEditor;

/**
 * Editor screen that shows one tool panel at a time, tracked by mCurTool. NewApi lint is
 * suppressed because, for example, Display.getSize(Point) needs API 13.
 */
@SuppressLint("NewApi")
public class WorkshopActivity extends Activity implements View.OnClickListener, PhotoEditor.IObserver {
    
    /**
     * Per-tool defaults. They are added to the bar offset when a bar opens, so a default of 0 puts
     * the thumb at the offset.
     */
    int mSharpenDefault;
    int mWarmthDefault;
    int mShadowDefault ;
    int mHighLightDefault;
    int mVigetteDefault;
    
   CurveView mCurveView;
   RotateView mRotateView;
        
   /**
    * Only one tool panel is built at a time. The display methods return early when their tool is
    * already current.
    */
   ToolType mCurTool=ToolType.NONE;
   protected Image mImage = null;
   protected EditingRecords mEditingRecords = null;
    RelativeLayout mToolBoxLayout=null;
    BSeekBarLayout mHighlightSeekBar = null;
    BSeekBarLayout mSeekBar = null;

    RotateScrollView mRotateScroll=null;
    ImageView mRotateBtn=null;
    TextView mRotateTxt=null;
    private RelativeLayout rl_rotate;
    
    private ImageView mRotateDeleteBtn = null;
    
    float mRulerUnit = 0;
    

    ImageView mEditView=null;
    private ImageView mEditViewCopy=null;
    ArcEditLayout mPoster=null;
    
    // seek bar values are stored with an offset of 1090 (or 90 for the short-range bars)
    int mOldBrightness=1090;
    int mOldContrast=1090;
    int mOldStaturate=1090;
    int mOldWarmth=1090;
    double mOldRotate;
    private float mOldDegreeCount = 90.0F;
    BlurImage mOldBlurInfo;
        
    int mOldVigntte=90;
    int mOldShadow=1090;
    int mOldHighlight=1090;
    int mOldSharpen=90;
    
    /**
     * Snapshot taken by SaveToolStatus when a tool is entered, copied from the mOld* values.
     */
    int mEnterToolBrightness=1090;
    int mEnterToolContrast=1090;
    int mEnterToolStaturate=1090;
    int mEnterToolWarmth=1090;
    double mEnterToolRotate;
    private float mEnterToolDegreeCount = 90.0F;
    BlurImage mEnterToolBlurInfo;
    byte[] mEnterToolCurve;
        
    int mEnterToolVigntte=90;
    int mEnterToolShadow=1090;
    int mEnterToolHighlight=1090;
    int mEnterToolSharpen=90;

    /**
     * Set in ResetPosterSize from the displayed bitmap size and the display area.
     */
    float zoomRatio;
    
    
    
    /**
     * Sizes the poster to the scaled bitmap inside SCREEN_WIDTH by the scaled IMG_DISPLAY_HEIGHT.
     * The offsets from getXYOffset are trimmed from both sides.
     */
    private void ResetPosterSize(int nRotDegree){  //调整ImageView的大小，以适应显示要求
   		
   		float position[] = ImageViewFitInfoCaculator.getXYOffset(mImage.getDisplayMBitmap().getWidth(),mImage.getDisplayMBitmap().getHeight(), WorkshopGlobalDef.SCREEN_WIDTH, ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT));
           
           // The cast binds before the multiply, so the offset is truncated first. For example,
           // 10.7 becomes 10*2 = 20.
           int w = WorkshopGlobalDef.SCREEN_WIDTH - (int)position[0]*2;
           int h = ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT) -(int) position[1]*2;
           
           zoomRatio = ImageViewFitInfoCaculator.getMinRatioDisplay(mImage.getDisplayMBitmap().getWidth(),mImage.getDisplayMBitmap().getHeight(), WorkshopGlobalDef.SCREEN_WIDTH, ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT));
           
           // The rotation degree is passed along, so the final poster size can differ from w/h.
           int[] size = getWidthHeight(nRotDegree, w, h);
           Log.d("Workshop", "ResetPosterSize w= " + size[0] + "h=" + size[1]
   				+ "xyOffset[0]=" + position[0] + "xyOffset[1]="
   				+ position[1]);
           mPoster.updateLayoutSize(size[0],size[1]);

           mPoster.setXYOffset(position);
   	}

    
    
    
  //旋转UI
    private void RotateBarDisplay(){
        // Re-entering the rotate tool would inflate and append a second ruler, so it is skipped.
        if(mCurTool==ToolType. ROTATE){
            return;
        }
        mCurTool=ToolType.ROTATE;
      
        if(mRotateView!=null){
        	mRotateView.setVisibility(View.VISIBLE);
        	 updateRotateView(0);
        }
       
        setToolsBoxLayoutNoMask();
        LayoutInflater layoutInflater = LayoutInflater.from(mEditView.getContext());
        View viewbar = layoutInflater.inflate(Utils.getResId(this, "rotate_label","layout"), null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        mToolBoxLayout.addView(viewbar,layoutParams);
        RelativeLayout rotatelayout=(RelativeLayout)findViewById(Utils.getResId(this, "rl_rotatebtn", "id"));
        RelativeLayout.LayoutParams rotatelayoutparams = (RelativeLayout.LayoutParams)rotatelayout.getLayoutParams();
        rotatelayoutparams.height=ScaleUtils.scale(88);
        rotatelayout.setLayoutParams(rotatelayoutparams);
        
        View maskView = findViewById(Utils.getResId(this, "iv_rotate_bg_mask", "id"));
        RelativeLayout.LayoutParams maskViewParams = (RelativeLayout.LayoutParams)maskView.getLayoutParams();
        maskViewParams.height=ScaleUtils.scale(208);
        maskView.setLayoutParams(maskViewParams);
        
        ImageView lineImageView = (ImageView)findViewById(Utils.getResId(this,"line","id"));
        lineImageView.setBackgroundColor(Color.argb(255, 149, 233, 242));
        
        RelativeLayout.LayoutParams lineImageViewParams=(RelativeLayout.LayoutParams) lineImageView.getLayoutParams();
        lineImageViewParams.width=ScaleUtils.scale(8);
        lineImageViewParams.height=ScaleUtils.scale(128);
        // Centres the scaled 128 line inside the scaled 208 strip: (208-128)/2 = 40 design units.
        lineImageViewParams.topMargin=(ScaleUtils.scale(208)-ScaleUtils.scale(128))/2;
        lineImageView.setLayoutParams(lineImageViewParams);
        
        mRotateScroll = (RotateScrollView)findViewById(Utils.getResId(this,"rotate_scroll","id"));
        RelativeLayout.LayoutParams mRotateScrollLayoutParams = (RelativeLayout.LayoutParams)mRotateScroll.getLayoutParams();
        mRotateScrollLayoutParams.height=ScaleUtils.scale(208);
        mRotateScroll.setLayoutParams(mRotateScrollLayoutParams);
        LinearLayout mRotateAngleLayout = (LinearLayout)findViewById(Utils.getResId(this,"ll_rotate","id"));
    
        // One ruler cell is five of these units wide (see the node width below).
        mRulerUnit = ScaleUtils.scaleY(WorkshopGlobalDef.ROTATE_GIRD_SPACE);
            
        // post() queues this on the UI thread, so it runs after this method has added every grid
        // node below.
        mRotateScroll.post(new RotateLayoutInitializer(WorkshopActivity.this,mRotateAngleLayout));
        
        
        // Node ids run from baseID up to baseID+ROTATE_LAYOUT_NUM-1. Child ids start right after
        // them so the two ranges never overlap. Each node uses five child ids.
        int baseID = 0x9000;
        int childID = baseID + WorkshopGlobalDef.ROTATE_LAYOUT_NUM;
        // Subtracts 2, the width given to each short line, from the grid space.
        int marginRight = ScaleUtils.scaleY(WorkshopGlobalDef.ROTATE_GIRD_SPACE - 2);
        for(int i=0; i< WorkshopGlobalDef.ROTATE_LAYOUT_NUM; i++)
        {
            // one ruler cell: a long centre line with two short lines on each side
            RelativeLayout mGridNode = new RelativeLayout(WorkshopActivity.this);
            mGridNode.setId(baseID++);  
            
            ImageView mgirdline = new ImageView(WorkshopActivity.this);
            mgirdline.setId(childID++);
            RelativeLayout.LayoutParams mTmpLayoutParams=new RelativeLayout.LayoutParams(ScaleUtils.scale(4),ScaleUtils.scale(128));
            
            mTmpLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
            mTmpLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);       
            
            mgirdline.setBackgroundColor(this.getResources().getColor(Utils.getResId(this, "rotate_line_color", "color")));
            mGridNode.addView(mgirdline, mTmpLayoutParams);
            
            mgirdline =new ImageView(WorkshopActivity.this);
            mgirdline.setId(childID++);
            
            
            mTmpLayoutParams=new RelativeLayout.LayoutParams(ScaleUtils.scale(2),ScaleUtils.scale(112));
            // childID has been incremented twice here, so childID-2 is this node's centre line.
            mTmpLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, childID - 2);
            mTmpLayoutParams.addRule(RelativeLayout.LEFT_OF, childID - 2);
            
            mTmpLayoutParams.rightMargin = marginRight;
            mgirdline.setBackgroundColor(this.getResources().getColor(Utils.getResId(this, "rotate_line_color", "color")));
            mGridNode.addView(mgirdline, mTmpLayoutParams);

            mgirdline =new ImageView(WorkshopActivity.this);
            mgirdline.setId(childID++);
            
            mTmpLayoutParams=new RelativeLayout.LayoutParams(ScaleUtils.scale(2),ScaleUtils.scale(112));
            
            // childID-3 is the centre line and childID-2 is the first short line. This line sits
            // to the left of that one. Inserting another line above would shift these offsets.
            mTmpLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, childID - 3);
            mTmpLayoutParams.addRule(RelativeLayout.LEFT_OF, childID - 2);
            
            mTmpLayoutParams.rightMargin = marginRight;
            mgirdline.setBackgroundColor(this.getResources().getColor(Utils.getResId(this, "rotate_line_color", "color")));
            mGridNode.addView(mgirdline, mTmpLayoutParams);
           
            mgirdline =new ImageView(WorkshopActivity.this);
            mgirdline.setId(childID++);
            
            mTmpLayoutParams=new RelativeLayout.LayoutParams(ScaleUtils.scale(2),ScaleUtils.scale(112));
            // childID-4 is the centre line, so this is the first short line on the right.
            mTmpLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, childID - 4);
            mTmpLayoutParams.addRule(RelativeLayout.RIGHT_OF, childID - 4);
            
            mTmpLayoutParams.leftMargin = marginRight;
            mgirdline.setBackgroundColor(this.getResources().getColor(Utils.getResId(this, "rotate_line_color", "color")));
            mGridNode.addView(mgirdline, mTmpLayoutParams);
            
            mgirdline =new ImageView(WorkshopActivity.this);
            mgirdline.setId(childID++);
            
            mTmpLayoutParams=new RelativeLayout.LayoutParams(ScaleUtils.scale(2),ScaleUtils.scale(112));
            mTmpLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, childID - 5);
            // childID-5 is the centre line and childID-2 is the previous right-hand line.
            mTmpLayoutParams.addRule(RelativeLayout.RIGHT_OF, childID - 2);
            
            mTmpLayoutParams.leftMargin = marginRight;
            mgirdline.setBackgroundColor(this.getResources().getColor(Utils.getResId(this, "rotate_line_color", "color")));
            mGridNode.addView(mgirdline, mTmpLayoutParams);
            
            // Node width is five grid spaces, matching one long and four short lines.
            RelativeLayout.LayoutParams tmpLayoutParams = new RelativeLayout.LayoutParams(ScaleUtils.scaleY(WorkshopGlobalDef.ROTATE_GIRD_SPACE * 5),RelativeLayout.LayoutParams.MATCH_PARENT);
            tmpLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mRotateAngleLayout.addView(mGridNode, tmpLayoutParams);
        }
            
        mRotateBtn = (ImageView)findViewById(Utils.getResId(this,"btn_rotate","id"));
    
        mRotateDeleteBtn = (ImageView)findViewById(Utils.getResId(this,"iv_rotate_delete","id"));
        RelativeLayout.LayoutParams mRotateBtnLayoutParams=(RelativeLayout.LayoutParams) mRotateBtn.getLayoutParams();
        mRotateBtnLayoutParams.width=ScaleUtils.scale(88);
        mRotateBtnLayoutParams.height=ScaleUtils.scale(88);
        mRotateBtn.setLayoutParams(mRotateBtnLayoutParams);
        
        mRotateTxt=(TextView)findViewById(Utils.getResId(this,"tv_rotate","id"));
        
        rl_rotate=(RelativeLayout)findViewById(Utils.getResId(this,"rl_rotatetxt","id"));
        RelativeLayout.LayoutParams rl_rotateLayoutParams=(RelativeLayout.LayoutParams) rl_rotate.getLayoutParams();
        rl_rotateLayoutParams.width=ScaleUtils.scale(112);
        rl_rotateLayoutParams.height=ScaleUtils.scale(56);
        rl_rotate.setLayoutParams(rl_rotateLayoutParams);
    
        rl_rotate.setOnClickListener(new RotateTextClickListener(WorkshopActivity.this));
        mRotateBtn.setOnTouchListener(new RotateBtnTouchListener(WorkshopActivity.this));
    
        mRotateScroll.setOnTouchListener(new RotateScrollTouchListener(WorkshopActivity.this));    
        // Rotation at entry, read from the editing records.
        mOldRotate=mEditingRecords.getDegrees();    
       
        // The copy view is shown in place of the edit view while the rotate tool is open.
        mEditView.setVisibility(View.INVISIBLE);
        mEditViewCopy.setVisibility(View.VISIBLE);
        
}
 
    
    
   	/**
   	 * Stores the current mOld* values as the state on tool entry.
   	 */
   	final void SaveToolStatus(){   		
   		mEnterToolBrightness=mOldBrightness;
   		mEnterToolContrast=mOldContrast;
   		mEnterToolStaturate=mOldStaturate;
   		mEnterToolWarmth=mOldWarmth;
   		mEnterToolRotate=mOldRotate;   
   		mEnterToolDegreeCount=mOldDegreeCount;
   		// A null blur stays null in the snapshot. Otherwise fields are copied into a BlurImage
   		// owned by the snapshot, so later changes to mOldBlurInfo don't reach it.
   		if(mOldBlurInfo==null)
   		{
   			mEnterToolBlurInfo=null;
   		}
   		else{
   			if(mEnterToolBlurInfo==null)
   			mEnterToolBlurInfo=new BlurImage();
   			mEnterToolBlurInfo.setBlurPosXY(mOldBlurInfo.getBlurPosX(),mOldBlurInfo.getBlurPosY());
   			mEnterToolBlurInfo.setBlurRadius(mOldBlurInfo.getBlurRadius());
   			mEnterToolBlurInfo.setBlurAngle(mOldBlurInfo.getBlurAngle());
   			mEnterToolBlurInfo.setBlurMode(mOldBlurInfo.getBlurMode());
   			mEnterToolBlurInfo.setBlurXYCenterPos(mOldBlurInfo.getBlurXCenterPos(),mOldBlurInfo.getBlurYCenterPos());
   		}
   		mEnterToolCurve=mCurveView.getCurve();
   		mEnterToolVigntte=mOldVigntte;
   		mEnterToolShadow=mOldShadow;
   		mEnterToolHighlight=mOldHighlight;
   		mEnterToolSharpen=mOldSharpen;
   	}
        
    /**
     * Builds the seek bar panel for a tool id. 4098 is warmth, 4104 sharpen, 4102 highlight/shadow
     * and 4101 vignette.
     */
    private void SeekBarDisplay( int iToolId) {
        Point size=new Point();
        // Screen width is used below to size the bars.
        getWindowManager().getDefaultDisplay().getSize(size);
        if(iToolId == 4098)          //色温
        {
            if(mCurTool==ToolType.WARMTH)
                return;
            else 
                mCurTool = ToolType.WARMTH;
        }
        else if(iToolId == 4104)         //锐化
        {
            if(mCurTool==ToolType.SHARPEN)
                return;
            else
                mCurTool = ToolType.SHARPEN;
        }
        else if(iToolId == 4102)         //高光和阴影
        {
            if(mCurTool==ToolType.HIGHSHADOW)
                return;
            else 
                mCurTool = ToolType.HIGHSHADOW;
        }
        else if(iToolId == 4101)        //暗角
        {
            if(mCurTool==ToolType.VIGETTE)
                return;
            else 
                mCurTool = ToolType.VIGETTE;
        }
        
    	int id = iToolId;
    	
    	resetToolsLayout();
    	updateCompareBtn();
    	// Highlight/shadow is the only panel that uses setToolsBoxLayout rather than the NoMask
    	// variant.
    	if(id== 4102)
    	{
    	    setToolsBoxLayout();
    	}
    	else
    	{
    	    setToolsBoxLayoutNoMask();
    	}
        mSeekBar = new BSeekBarLayout(this);
        mSeekBar.setId(24);
        mSeekBar.setSeekBarListener(new MainBarListener(this));
        mSeekBar.setMinimumHeight(ScaleUtils.scale(15));
        
        if(mCurTool == ToolType.HIGHSHADOW)
        {
            mSeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar_b", "drawable")));
        }
        else if((mCurTool == ToolType.VIGETTE) || (mCurTool == ToolType.SHARPEN))
        {
            mSeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar_c", "drawable")));
        }
        else
        {
            mSeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar", "drawable")));
        }
        mSeekBar.setThumb(getResources().getDrawable(Utils.getResId(this, "control_point", "drawable")));
        // Max must be set before setProgress. SeekBar clamps progress to the current max, which
        // starts at 100.
        mSeekBar.setMax(2180);
        
        //锐化
        if(id==4104) 
        {   
        	// Sharpen and vignette use the 90 offset, so a default of 0 gives progress 90.
        	mSeekBar.setProgress(mSharpenDefault+90);
        	mSeekBar.setOnSeekBarChangeListener(new SharpenSeekListener(this));
        	mSeekBar.setSeekRange(2);
        	// Read back after setProgress, so it holds the clamped value the bar actually shows.
        	mOldSharpen=mSeekBar.getProgress();
        }
        //色温
        else if(id==4098) 
        {
        	// Warmth uses the 1090 offset. A default of 0 lands at 1090, the middle of 0..2180.
        	mSeekBar.setProgress(mWarmthDefault+1090);
        	mSeekBar.setOnSeekBarChangeListener(new WarmthSeekListener(this));
        	mOldWarmth=mSeekBar.getProgress();
        }
                
        //暗角 
        else if(id==4101) 
        {
        	mSeekBar.setProgress(mVigetteDefault+90);
        	mSeekBar.setOnSeekBarChangeListener(new VigetteSeekListener(this));
        	mSeekBar.setSeekRange(2);
        	mOldVigntte=mSeekBar.getProgress();
        }
               
        //高光、阴影
        else if(id==4102)
        {
            // Highlight/shadow shows two bars. The new highlight bar and mSeekBar, used as the
            // shadow bar, go into separate rows of the inflated layout.
            LayoutInflater layoutInflater = LayoutInflater.from(mEditView.getContext());
            View viewbar = layoutInflater.inflate(Utils.getResId(this, "highshadow_seekbar","layout"), null);
           
            mToolBoxLayout.addView(viewbar);
            
            RelativeLayout highlightlayout=(RelativeLayout)findViewById(Utils.getResId(this, "rl_highlight", "id"));
            RelativeLayout shadowlayout=(RelativeLayout)findViewById(Utils.getResId(this, "rl_shadow", "id"));
            
            mHighlightSeekBar = new BSeekBarLayout(this);
            mHighlightSeekBar.setId(24);
            mHighlightSeekBar.setSeekBarListener(new HighlightBarListener(this));
            mHighlightSeekBar.setMinimumHeight(ScaleUtils.scale(15));
            mHighlightSeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar_b", "drawable")));
            mHighlightSeekBar.setThumb(getResources().getDrawable(Utils.getResId(this, "control_point", "drawable")));
            mHighlightSeekBar.setMax(2180);
            
            
            mHighlightSeekBar.setProgress(mHighLightDefault+1090);
            mHighlightSeekBar.setOnSeekBarChangeListener(new HighlightSeekListener(this));
            mHighlightSeekBar.setOnSeekBarTouchListener(new SeekbarTouchListener(this));
            RelativeLayout.LayoutParams highlightlayoutparams=new RelativeLayout.LayoutParams(-1,-1);
            highlightlayoutparams.addRule(RelativeLayout.RIGHT_OF,Utils.getResId(this,"tv_highlight","id"));
            // Both rows are narrowed by 120 and 112 scaled units, leaving room beside each bar.
            mHighlightSeekBar.setSeekBarWidth(size.x-ScaleUtils.scale(120)-ScaleUtils.scale(112));
            highlightlayout.addView(mHighlightSeekBar,highlightlayoutparams);
            mSeekBar.setProgress(mShadowDefault+1090);
                
            mSeekBar.setOnSeekBarChangeListener(new ShadowSeekListener(this));
            RelativeLayout.LayoutParams shadowlayoutparams=new RelativeLayout.LayoutParams(-1,-1);
            shadowlayoutparams.addRule(RelativeLayout.RIGHT_OF,Utils.getResId(this,"tv_shadow","id"));
            shadowlayout.addView(mSeekBar,shadowlayoutparams);
            mSeekBar.setSeekBarWidth(size.x-ScaleUtils.scale(120)-ScaleUtils.scale(112));
            // Both entry values are taken after setProgress on their bars.
            mOldHighlight=mHighlightSeekBar.getProgress();
            mOldShadow=mSeekBar.getProgress();
            
        	showSeekbar(mHighlightSeekBar);
        }
        // The highlight bar got its own touch listener above. This one covers mSeekBar for every
        // tool.
        mSeekBar.setOnSeekBarTouchListener(new SeekbarTouchListener(this));
	    showSeekbar(mSeekBar);
    	// For 4102, mSeekBar already has a parent (the shadow row). Adding it to the tool box as
    	// well would throw IllegalStateException.
    	if(id!=4102)
    	{
    		RelativeLayout.LayoutParams mParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,ScaleUtils.scale(96));
    		mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	        mToolBoxLayout.addView(mSeekBar,mParams);
	        // Lets the bar draw outside the tool box bounds.
	        mToolBoxLayout.setClipChildren(false);
	        // A single bar is narrowed by 120 scaled units only.
	        mSeekBar.setSeekBarWidth(size.x-ScaleUtils.scale(120));
    	}
    	
    }

    /**
     * Passes bar events to SimpleSeekListener only while warmth, sharpen, highlight/shadow or
     * vignette is the current tool. With any other tool they are dropped.
     */
    private class MainBarListener extends SimpleSeekListener
    {
        
        public MainBarListener(WorkshopActivity activity)
        {
            super(activity);
           
        }
        
        public void onProgressChanged(SeekBar seekBar,
                int progress, boolean fromUser)
        {
            if(mCurTool == ToolType.WARMTH)
            {
                super.onProgressChanged(seekBar, progress, fromUser);
            }
            else if(mCurTool == ToolType.SHARPEN)
            {
                super.onProgressChanged(seekBar, progress, fromUser);
            }
            else if(mCurTool == ToolType.HIGHSHADOW)
            {
                super.onProgressChanged(seekBar, progress, fromUser);
            }
            else if(mCurTool == ToolType.VIGETTE)
            {
                super.onProgressChanged(seekBar, progress, fromUser);
            }
            
            
        }

        public void onStartTrackingTouch(SeekBar seekBar)
        {
            if(mCurTool == ToolType.WARMTH)
            {
                super.onStartTrackingTouch(seekBar);
            }
            else if(mCurTool == ToolType.SHARPEN)
            {
                super.onStartTrackingTouch(seekBar);
            }
            else if(mCurTool == ToolType.HIGHSHADOW)
            {
                super.onStartTrackingTouch(seekBar);
            }
            else if(mCurTool == ToolType.VIGETTE)
            {
                super.onStartTrackingTouch(seekBar);
            }
            
            
        }

        public void onStopTrackingTouch(SeekBar seekBar)
        {
            if(mCurTool == ToolType.WARMTH)
            {
                super.onStopTrackingTouch(seekBar);
            }
            else if(mCurTool == ToolType.SHARPEN)
            {
                super.onStopTrackingTouch(seekBar);
            }
            else if(mCurTool == ToolType.HIGHSHADOW)
            {
                super.onStopTrackingTouch(seekBar);
            }
            else if(mCurTool == ToolType.VIGETTE)
            {
                super.onStopTrackingTouch(seekBar);
            }
        }

    }
    
    /**
     * Highlight bar events are passed on only while the highlight/shadow tool is current.
     */
    private class HighlightBarListener extends SimpleSeekListener
    {
        
        public HighlightBarListener(WorkshopActivity activity)
        {
            super(activity);
            
        }
        
        public void onProgressChanged(SeekBar seekBar,
                int progress, boolean fromUser)
        {
            if(mCurTool == ToolType.HIGHSHADOW)
            {
                super.onProgressChanged(seekBar, progress, fromUser);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar)
        {
            if(mCurTool == ToolType.HIGHSHADOW)
            {
                super.onStartTrackingTouch(seekBar);
            }
        }

        public void onStopTrackingTouch(SeekBar seekBar)
        {
            if(mCurTool == ToolType.HIGHSHADOW)
            {
                super.onStopTrackingTouch(seekBar);
            }
        }

    }
}
