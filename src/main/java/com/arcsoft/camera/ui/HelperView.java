/*
 * Shows short help toasts over the camera screen, either one line of white text on a toast
 * background or a title and body panel on a background the caller supplies. showSingleToast and
 * showComplexToast record the mode and text, rebuild the children, then call show(), which places
 * and rotates the view from the orientation config and fades it in. A Handler message hides the
 * toast after three seconds unless it was shown at once. rotate() re-places a visible toast when
 * the orientation changes, and getLayoutParams does the placement for both paths, so mCurToastMode
 * and mSigleText must be set before either runs.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camerahawk.ArcGlobalDef;

public class HelperView extends RelativeLayout
{
   
    private Context mContext = null;
    private ConfigMgr mConfigMgr = null;
    private TextView mToastView = null;
    private TextView mTitleView = null;
    private TextView mContentView = null;
    private Animation mAlphaAnimShow = null;
    
    /**
     * Shared by the timed hide in mHandler and by hideToast, so both paths fade out the same way.
     */
    Animation mAlphaAnimHide = null;
    
    /**
     * Starts at 0, which is neither mode; the margin code treats 0 like complex (20) and the size
     * code treats it like single.
     */
    private int mCurToastMode = 0;
    /**
     * Last single-toast text, measured again on each layout pass to size the toast.
     */
    private String mSigleText = null;
    
    /**
     * Milliseconds a non-immediate toast stays up before MSG_TOAST_DELAY hides it.
     */
    private static final int TIME_DELAY = 3000;// Toast's
                                               // delay
    private static final int MSG_TOAST_DELAY = 1;
    
    private static final int TOAST_MODE_SINGLE = 1;
    private static final int TOAST_MODE_COMPLEX = 2;
    
    /**
     * Runtime switch; the help guide counts as enabled only when this and the config setting
     * agree.
     */
    private boolean mbEnable = false; 
    
    /**
     * Created with the default constructor, so messages run on the looper of the thread that built
     * this view.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {   
            
            switch (msg.what) {
            
            case MSG_TOAST_DELAY:
                HelperView.this.startAnimation(mAlphaAnimHide);
                HelperView.this.setVisibility(View.GONE);
                break;
            }
        }
    };
    
    /**
     * The children and animations are created once here and reused by every later toast.
     */
    public HelperView(Context context, ConfigMgr configMgr)
    {
        super(context);
        mContext = context;
        mConfigMgr = configMgr;
           
        init();
    }

    /**
     * Returns true only when setEnableHelpView(true) was called and KEY_CONFIG_HELP_GUIDE holds 1;
     * the config value must be an Integer for the cast.
     */
    public boolean isEnabledHelpView()
    {
        boolean bHelpSettingEnable = false;       
        int nHelpMode = (Integer)mConfigMgr
                .getConfig(ConfigMgr.KEY_CONFIG_HELP_GUIDE).value;
        if (nHelpMode == 1)
        {
            bHelpSettingEnable = true;
        }
        
        return mbEnable && bHelpSettingEnable;
    }
    public void setEnableHelpView(boolean bEnable)
    {
        mbEnable = bEnable;
    }
    
    /**
     * Puts the toast back at bottom centre without changing its rotation: 80 scaled px above the
     * bottom for single mode, 20 otherwise, plus 352 scaled px in portrait builds. For example, a
     * single toast in portrait gets scaleX(80) + scale(352).
     */
    public void onConfigurationChanged()
    {
        int margin = 0;
        if (mCurToastMode == TOAST_MODE_SINGLE)
        {
            margin = ScaleUtils.scaleX(80);
        }
        else
        {
            margin = ScaleUtils.scaleX(20);
        }
        
        RelativeLayout.LayoutParams params = 
            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if(ArcGlobalDef.ENABLE_PORTRAIT_MODE)
        {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = margin
                    + ScaleUtils.scale(352);
        }
        else
        {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = margin;
        }
        
        setLayoutParams(params);
    }
    
    /**
     * Returns the unrotated width used to offset the toast when it is turned 90 degrees. Complex
     * mode uses the fixed panel width. Single mode measures the text and adds 20 px of padding on
     * each side, capped at 600. At scale 1, text 300 wide gives 340 and text 700 wide gives 600.
     */
    private int getLayoutWidth()
    {
        int nLayoutWidth = getWidth(); 
        
        if (mCurToastMode == TOAST_MODE_COMPLEX)
        {         
            
            nLayoutWidth = ScaleUtils.scale(UIGlobalDef.HELP_TEXT_COMPLEX_TOAST_VIEW_SIZE.width);
        }
        else
        {
           
            int sigleWidth = (int)mContentView.getPaint().measureText(mSigleText);
            if (sigleWidth > ScaleUtils.scale(600) - 2 * ScaleUtils.scaleX(20))
            {                
                nLayoutWidth = ScaleUtils.scale(600);
            }
            else
            {
                nLayoutWidth = sigleWidth + 2 * ScaleUtils.scaleX(20);
            }
        }        
        
        return nLayoutWidth;
    }
    
    /**
     * Estimates height as 50 px per text line. The line count is 1 unless the text exceeds 560
     * (600 minus the padding); above that it is ceil(width / 600). At scale 1, text 580 wide gives
     * 1 line, or 50, and text 1300 wide gives 3 lines, or 150.
     */
    private int getLayoutHeight()
    {
        int nLayoutHeight = getHeight();
        if (mCurToastMode == TOAST_MODE_COMPLEX)
        {
            nLayoutHeight =
                ScaleUtils.scale(UIGlobalDef.HELP_TEXT_COMPLEX_TOAST_VIEW_SIZE.height);
        }
        else
        {
            int sigleWidth = (int)mContentView.getPaint().measureText(mSigleText);
            int factor = 1;
            if (sigleWidth > ScaleUtils.scale(600) - 2 * ScaleUtils.scaleX(20))
            {               
               factor = (int)Math.ceil((double)sigleWidth / ScaleUtils.scale(600));
            }
            
            nLayoutHeight = factor * ScaleUtils.scaleX(50);            
        }        
        
        return nLayoutHeight; 
    }
    
    private void init()
    {
        mToastView = new TextView(mContext);
        mTitleView = new TextView(mContext);
        mContentView = new TextView(mContext);
       
        // Fade in over 300 ms and fade out over 100 ms.
        mAlphaAnimShow = new AlphaAnimation(0f, 1f);
        mAlphaAnimHide = new AlphaAnimation(1f, 0f);
        mAlphaAnimShow.setDuration(300);
        mAlphaAnimHide.setDuration(100);       
    }
    
    /**
     * clearAnimation stops any running fade and removeAllViews drops the complex-mode children
     * before the single text view is added back.
     */
    private void setSingleUI()
    {
        clearAnimation();
        removeAllViews();
        
        // The background is found by resource name in the app's own package, not through a
        // compiled R id.
        setBackgroundResource(mContext.getResources().getIdentifier(
                "arccam_common_toast_bg", "drawable", mContext.getPackageName()));
        mToastView.setMaxWidth(ScaleUtils.scale(600));
        // setTextSize(float) uses sp units, while the complex title below sets scaled pixels
        // explicitly.
        mToastView.setTextSize(12f);
        mToastView.setTextColor(0xFFFFFFFF);
        mToastView.setShadowLayer(1, 1, 1, 0xFF000000);   
        mToastView.setGravity(Gravity.CENTER);
        // The 20 px side padding matches the padding getLayoutWidth adds to the measured text.
        mToastView.setPadding(ScaleUtils.scaleX(20), 0, ScaleUtils.scaleX(20), 0);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
       
        addView(mToastView,params);
        
    }
    
    /**
     * Builds a title above a body on nResId's background; both are 360 scaled px wide and indented
     * 220 from the left.
     */
    private void setComplexUI(int nResId)
    {
        clearAnimation();
        removeAllViews();
        
        setBackgroundResource(nResId);
        
        // The id is needed so the content view's BELOW rule can point at the title.
        mTitleView.setId(UIGlobalDef.ID_HELPER_TITLE_VIEW);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtils.scale(12));
        mTitleView.setTextColor(0xFF0CB3F8);
        mTitleView.setShadowLayer(1, 1, 0, 0xFF000000);   
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams titleParams =
                new RelativeLayout.LayoutParams(ScaleUtils.scale(360),
                        ScaleUtils.scale(50));
        titleParams.leftMargin = ScaleUtils.scaleX(220);
        titleParams.topMargin = ScaleUtils.scaleY(10);
        addView(mTitleView,titleParams);
        
        mContentView.setId(UIGlobalDef.ID_HELPER_CONTENT_VIEW);
        mContentView.setTextSize(12f);
        mContentView.setTextColor(0xFF000000);
        RelativeLayout.LayoutParams contentParams =
                new RelativeLayout.LayoutParams(ScaleUtils.scale(360),
                        ScaleUtils.scale(90));
        contentParams.leftMargin = ScaleUtils.scaleX(220);
        contentParams.topMargin = ScaleUtils.scaleY(10);
        contentParams.addRule(RelativeLayout.BELOW, UIGlobalDef.ID_HELPER_TITLE_VIEW);
        addView(mContentView, contentParams);
        
    }
        
    /**
     * Mode and text are stored before show() because getLayoutParams reads both to size and place
     * the toast.
     */
    public void showSingleToast(String strTest, boolean bAtOnce)
    {
        
        mSigleText = strTest;
        mCurToastMode = TOAST_MODE_SINGLE;
        setSingleUI();
        
        mToastView.setText(strTest);
        show(bAtOnce);
    }
    
    public void showComplexToast(String strTitle, String strContent,
            int nBackgroundResId, boolean bAtOnce)
    {
        mCurToastMode = TOAST_MODE_COMPLEX;
        setComplexUI(nBackgroundResId);
        
        mTitleView.setText(strTitle);
        mContentView.setText(strContent);
        
        show(bAtOnce);
    }
    
    /**
     * If the toast is already visible, the pending hide is cancelled and re-sent, so each new
     * message restarts the three-second timer. When bAtOnce is true there is no fade-in and no
     * hide is scheduled, so the toast stays until hideToast is called.
     */
    private void show(boolean bAtOnce)
    {        
        //For portrait layout or offset landscape layout
        int angle = ((Integer)mConfigMgr
                .getConfig(ConfigMgr.KEY_CONFIG_ORIENTATION).value).intValue();       
        // Passing true makes getLayoutParams also set the rotation for this orientation right
        // away.
        setLayoutParams(getLayoutParams(angle, true));
        if (this.isShown())
        {
            mHandler.removeMessages(MSG_TOAST_DELAY);
        }
        else
        {
            bringToFront();            
            if (!bAtOnce)
            {
                startAnimation(mAlphaAnimShow);
            }
            setVisibility(View.VISIBLE);
        }
        
        if (!bAtOnce)
        {
            mHandler.sendEmptyMessageDelayed(MSG_TOAST_DELAY, TIME_DELAY);
        }
        
    }
    
     /**
      * Does nothing when the view is not shown; otherwise cancels the timed hide so it cannot fire
      * again later.
      */
     public void hideToast()
     {
         if (this.isShown())
         {
             mHandler.removeMessages(MSG_TOAST_DELAY);
            
             HelperView.this.startAnimation(mAlphaAnimHide);
             
             setVisibility(View.GONE);
         }
     }
     
     /**
      * Moves and turns a visible toast for orientation nCurOri (0 to 3; other values change
      * nothing). The rotation for each case matches getLayoutParams: portrait builds use 90, 0,
      * -90, 180 and landscape builds use 0, -90, 180, 90. When isDelay is true, the rotation and
      * params are applied in the listener of a fade-in with a 150 ms start offset, not at once.
      */
     public void rotate(int nCurOri, boolean isDelay)
     {
         if (View.VISIBLE != this.getVisibility())
         {
             return;
         }
         
         AlphaAnimation alphproAnim = new AlphaAnimation(1, 0);
         alphproAnim.setDuration(150);
         
         AlphaAnimation alpAnim = new AlphaAnimation(0,1);
         alpAnim.setStartOffset(150);
         alpAnim.setDuration(150);
         
         // Built with bInstantTime false, so the rotation is applied below at the chosen moment,
         // not inside getLayoutParams.
         RelativeLayout.LayoutParams params = getLayoutParams(nCurOri, false);
         switch (nCurOri)
         {
         case 0:
             if (isDelay)
             {
                 HelperView.this.startAnimation(alpAnim);
                 alpAnim.setAnimationListener(new Animation.AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        if(ArcGlobalDef.ENABLE_PORTRAIT_MODE)
                        {
                            HelperView.this.setRotation(90);
                        }
                        else
                        {
                            HelperView.this.setRotation(0);
                        }
                        HelperView.this.setLayoutParams(params);
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {                       
                       
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        
                    }
                });
             }
            else
            {
                if(ArcGlobalDef.ENABLE_PORTRAIT_MODE)
                {
                    HelperView.this.setRotation(90);
                }
                else
                {
                    HelperView.this.setRotation(0);
                }
                HelperView.this.setLayoutParams(params);
            }
             break;
         case 1:
             if (isDelay)
             {
                 HelperView.this.startAnimation(alpAnim);
                 alpAnim.setAnimationListener(new Animation.AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        if(ArcGlobalDef.ENABLE_PORTRAIT_MODE)
                        {
                            HelperView.this.setRotation(0);
                        }
                        else
                        {
                            HelperView.this.setRotation(-90);
                        }
                        HelperView.this.setLayoutParams(params);
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {                        
                       
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        
                    }
                });
              }
                else
                {
                    if(ArcGlobalDef.ENABLE_PORTRAIT_MODE)
                    {
                        HelperView.this.setRotation(0);
                    }
                    else
                    {
                        HelperView.this.setRotation(-90);
                    }
                    HelperView.this.setLayoutParams(params);
                } 
             
             break;
         case 2:
             if (isDelay)
             {
                 HelperView.this.startAnimation(alpAnim);
                 alpAnim.setAnimationListener(new Animation.AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        if(ArcGlobalDef.ENABLE_PORTRAIT_MODE)
                        {
                            HelperView.this.setRotation(-90);
                        }
                        else
                        {
                            HelperView.this.setRotation(180);
                        }
                        HelperView.this.setLayoutParams(params);
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {                        
                       
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        
                    }
                });   
              }
                else
                {
                    if(ArcGlobalDef.ENABLE_PORTRAIT_MODE)
                    {
                        HelperView.this.setRotation(-90);
                    }
                    else
                    {
                        HelperView.this.setRotation(180);
                    }
                    HelperView.this.setLayoutParams(params);
                } 
             
             break;
         case 3:
             if (isDelay)
             {
                 HelperView.this.startAnimation(alpAnim);
                 alpAnim.setAnimationListener(new Animation.AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        if(ArcGlobalDef.ENABLE_PORTRAIT_MODE)
                        {
                            HelperView.this.setRotation(180);
                        }
                        else
                        {
                            HelperView.this.setRotation(90);
                        }
                        HelperView.this.setLayoutParams(params);
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {                        
                        
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        
                    }
                });
             }
            else
            {
                if(ArcGlobalDef.ENABLE_PORTRAIT_MODE)
                {
                    HelperView.this.setRotation(180);
                }
                else
                {
                    HelperView.this.setRotation(90);
                }
                HelperView.this.setLayoutParams(params);
            }
             break;
         }
     }
     
     /**
      * Builds the position for orientation nOri and, when bInstantTime is true, sets the matching
      * rotation. The view turns about its centre, so at 90 degrees its visible box is the layout
      * box turned sideways. Adding (height - width) / 2 to the side margin moves the visible edge
      * onto the margin. For a single toast 340 wide and 50 high, the offset is (50 - 340) / 2 =
      * -145, so a margin of 80 becomes -65. An unknown nOri yields wrap-content params with no
      * rules and leaves the rotation as it was.
      */
     private LayoutParams getLayoutParams(int nOri, boolean bInstantTime)
     {
         LayoutParams params =
                 new RelativeLayout.LayoutParams(
                         LayoutParams.WRAP_CONTENT,
                         LayoutParams.WRAP_CONTENT);
         
         // Single toasts sit 80 scaled px from the edge and panels sit 20; this is the same split
         // onConfigurationChanged uses.
         int margin = 0;
         if (mCurToastMode == TOAST_MODE_SINGLE)
         {
             margin = ScaleUtils.scaleX(80);
         }
         else
         {
             margin = ScaleUtils.scaleX(20);
         }
         
         int nLayoutWidth = getLayoutWidth();
         int nLayoutHeight = getLayoutHeight();
         
         if(ArcGlobalDef.ENABLE_PORTRAIT_MODE)
         {
             switch (nOri)
             {
                 
             case 0:
                 params.addRule(RelativeLayout.CENTER_VERTICAL);
                 params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                 params.leftMargin = margin + (nLayoutHeight - nLayoutWidth) / 2;
                 if (bInstantTime)
                 {
                     setRotation(90);
                 }
                 break;
             case 1:
                 params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                 params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                 // The extra 352 at the bottom and 104 at the top keep the toast clear of those
                 // screen bands; landscape applies the same values to the right and left sides.
                 params.bottomMargin = margin + ScaleUtils.scale(352);
                 if (bInstantTime)
                 {
                     setRotation(0);
                 }
                 break;
             case 2:
                 params.addRule(RelativeLayout.CENTER_VERTICAL);
                 params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                 params.rightMargin = margin + (nLayoutHeight - nLayoutWidth) / 2;
                 if (bInstantTime)
                 {
                     setRotation(-90);
                 }
                 break;
             case 3:
                 params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                 params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                 params.topMargin = margin + ScaleUtils.scale(104);
                 if (bInstantTime)
                 {
                     setRotation(180);
                 }
                 break;
             default:
                 break;
             }
         }
         else
         {
             switch (nOri)
             {
             case 0:
                 params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                 params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                 params.bottomMargin = margin;
                 if (bInstantTime)
                 {
                     setRotation(0);
                 }
                 break;
             case 1:
                 params.addRule(RelativeLayout.CENTER_VERTICAL);
                 params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                 params.rightMargin = margin + ScaleUtils.scale(352)
                         + (nLayoutHeight - nLayoutWidth) / 2;
                 if (bInstantTime)
                 {
                     setRotation(-90);
                 }
                 break;
             case 2:
                 params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                 params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                 params.topMargin = margin;
                 if (bInstantTime)
                 {
                     setRotation(180);
                 }
                 break;
             case 3:
                 params.addRule(RelativeLayout.CENTER_VERTICAL);
                 params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                 params.leftMargin = margin + ScaleUtils.scale(104)
                         + (nLayoutHeight - nLayoutWidth) / 2;
                 if (bInstantTime)
                 {
                     setRotation(90);
                 }
                 break;
             default:
                 break;
             }
         }
         
         return params;
     }
     
}
