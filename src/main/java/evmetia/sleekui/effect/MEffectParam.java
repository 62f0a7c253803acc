package evmetia.sleekui.effect;

import evmetia.utils.MRect;

import evmetia.utils.MPoint;
/**
 * Base for every effect parameter class; subclasses inherit the rect, full flag and dark-corner
 * settings. Fields are public, and unset ones keep Java defaults: null, false and 0.
 */
public class MEffectParam {
    
    /**
     * An unset mDarkCornerType is 0, which equals NORMAL; the numbered types start at 1.
     */
    public static final int AMUI_DARKCORNER_TYPE_FIRST = 1;
    public static final int AMUI_DARKCORNER_TYPE_SECOND = 2;
    public static final int AMUI_DARKCORNER_TYPE_NORMAL = 0;
    
	public MRect                           mRect;
	public boolean                         mFull;
	public int                             mDarkCornerType;
	public MEffectParam.MDarkCorner        mDarkCorner;
    
    /**
     * Constant groups reuse the same small values, so each field must be matched with its own
     * group.
     */
    public static final int AMUI_POLAROID_TYPE_COMPOSITE = 0;
    public static final int AMUI_POLAROID_TYPE_GREEN     = 1;
    public static final int AMUI_POLAROID_TYPE_YELLOW    = 2;
    public static final int AMUI_POLAROID_TYPE_RED       = 3;
    
    public static final int AMUI_FLIP_HORIZONTAL = 0;
    public static final int AMUI_FLIP_VERTICAL   = 1;
    
    public static final int AMUI_LOMO_TYPE_ORIGIN = 0;
    public static final int AMUI_LOMO_TYPE_WARM   = 1;
    public static final int AMUI_LOMO_TYPE_COLD   = 2;
    
    public static final int AMUI_KALEIDOSCOPE_TYPE_NOBRIGHT = 0;
    public static final int AMUI_KALEIDOSCOPE_TYPE_BRIGHT   = 1;
    public static final int AMUI_KALEIDOSCOPE_TYPE_NORMAL   = 2;
    
    public static final int AMUI_VINTAGEFILM_DIR_VERTICAL   = 0;
    public static final int AMUI_VINTAGEFILM_DIR_HORIZONTAL = 1;
    
    /**
     * Each step is 90 degrees, so value 2 gives 180.
     */
    public static final int AMUI_MASK_ROTATE_0   = 0;
    public static final int AMUI_MASK_ROTATE_90  = 1;
    public static final int AMUI_MASK_ROTATE_180 = 2;
    public static final int AMUI_MASK_ROTATE_270 = 3;
    
    public static final int AMUI_CHANGEBLEND_BRIGHTNESS = 0;
    
    /**
     * Filter types start at 1, and no constant has the value 0.
     */
    public static final int AMUI_COLOR_FILTER_TYPE_PURPLE = 1;
    public static final int AMUI_COLOR_FILTER_TYPE_GREEN  = 2;
    public static final int AMUI_COLOR_FILTER_TYPE_BLUE   = 3;
    public static final int AMUI_COLOR_FILTER_TYPE_BROWN  = 4;
    
    public static final int AMUI_MINIATURE_MODE_RECTANGLE = 0; // < [in] rectangle mode
    public static final int AMUI_MINIATURE_MODE_CIRCULAR  = 1; // < [in] circular mode
    public static final int AMUI_MINIATURE_BLURMODE_MEAN  = 0; // < [in] mean blur
    public static final int AMUI_MINIATURE_BLURMODE_GAUSS = 1; // < [in] gauss blur
    
    /**
     * Operators come in blocks of four in RGB, R, G, B order: add 1-4, delete 5-8, update 9-12.
     * For example ADDGPOINT 3 + 4 = DELGPOINT 7.
     */
    public static final int AMUI_CURVE_NOOPERATOR = 0; // < [in] nooperator
    public static final int AMUI_CURVE_ADDRGBPOINT = 1; // < [in] add rgb point
    public static final int AMUI_CURVE_ADDRPOINT  = 2; // < [in] add rpoint
    public static final int AMUI_CURVE_ADDGPOINT  = 3; // < [in] add g point
    public static final int AMUI_CURVE_ADDBPOINT  = 4; // < [in] add b point
    public static final int AMUI_CURVE_DELRGBPOINT = 5; // < [in] del rgb point
    public static final int AMUI_CURVE_DELRPOINT = 6; // < [in] del rpoint
    public static final int AMUI_CURVE_DELGPOINT = 7; // < [in] del g point
    public static final int AMUI_CURVE_DELBPOINT  = 8; // < [in] del b point
    public static final int AMUI_CURVE_UPDATERGBPOINT = 9; // < [in] update rgb point
    public static final int AMUI_CURVE_UPDATERPOINT  = 10; // < [in] update rpoint
    public static final int AMUI_CURVE_UPDATEGPOINT  = 11; // < [in] update g point
    public static final int AMUI_CURVE_UPDATEBPOINT  = 12; // < [in] update b point
    
    public static final int AMUI_COLORPOSTER_MODE_0  = 0; // < [in] AMUI_COLORPOSTER_MODE_0
    public static final int AMUI_COLORPOSTER_MODE_1  = 1; // < [in] AMUI_COLORPOSTER_MODE_1
    public static final int AMUI_COLORPOSTER_MODE_2  = 2; // < [in] AMUI_COLORPOSTER_MODE_2
    public static final int AMUI_COLORPOSTER_MODE_3  = 3; // < [in] AMUI_COLORPOSTER_MODE_3
    public static final int AMUI_COLORPOSTER_MODE_4  = 4; // < [in] AMUI_COLORPOSTER_MODE_4
    

    /**
     * mImageSize stays null until set; build it with MSize(width, height).
     */
    public static class M3DGridParam extends MEffectParam
    {
    	public MEffectParam.MSize mImageSize;
    	public int m3DGridParam;


    }

    /**
     * mDirection takes AMUI_VINTAGEFILM_DIR_*; the default 0 matches vertical.
     */
    public static class M8MMVintageFilmParam extends MEffectParam
    {
    	public MEffectParam.MSize mImageSize;
    	public int mDirection;

	
    }

    /**
     * mImageSize is null until set; MSize takes width, then height.
     */
    public static class MBlurParam extends MEffectParam
    {
    	public int    mBlurMode;
    	public int    mBlurSize;
    	public MEffectParam.MSize  mImageSize;

    }

    /**
     * Both values default to 0 when the object is only constructed.
     */
    public static class MBrightnessContrastParam extends MEffectParam
    {
    	public int	mBrightness;
    	public int	mContrast;

	
    }

    /**
     * Only field is the image size, which starts null.
     */
    public static class MCaricatureParam extends MEffectParam{
    	public MEffectParam.MSize  mImageSize;

    }

    /**
     * Threshold and depth are plain ints with no range checks here.
     */
    public static class MCartoonParam extends MEffectParam
    {
    	public int	mThreshold;
    	public int	mDepth;

	
    }

    /**
     * AMUI_CHANGEBLEND_BRIGHTNESS is the only value defined, and it equals 0.
     */
    public static class MChangeBlendParam extends MEffectParam{
    	public int	mChangeBlendType;
	
    }

    /**
     * The four channel arrays are null until assigned; their lengths are not checked here.
     */
    public static class MChannelMixerParam extends MEffectParam
    {
    	public int	mtype;
    	public int	mParamRed[];		// channel red
    	public int	mParamGreen[];		// channel green
    	public int	mParamBlue[ ];		// channel blue
    	public int	mParamConstant[];	// channel constant


    }

    /**
     * Three tonal bands each take the same three colour axes. Any field left unset stays at the int
     * default 0, the low end of its stated range.
     */
    public static class MColorBalanceParam extends MEffectParam{
    	public int mShadow_Yello_Blue;	//<[in] 0~100	shadow Yello<--->Blue transfer
    	public int mShadow_Magenta_Green;//<[in] 0~100	shadow Magenta<--->Green transfer
    	public int mShadow_Cyan_Red;	//<[in] 0~100	shadow Cyan<--->Red transfer
	
    	public int mMid_Yello_Blue;		//<[in] 0~100	mid Yello<--->Blue transfer
    	public int mMid_Magenta_Green;	//<[in] 0~100	mid Magenta<--->Green transfer
    	public int mMid_Cyan_Red;		//<[in] 0~100	mid Cyan<--->Red transfer
	
    	public int mHigh_Yello_Blue;		//<[in] 0~100	high Yello<--->Blue transfer
    	public int mHigh_Magenta_Green;	//<[in] 0~100	high Magenta<--->Green transfer
    	public int mHigh_Cyan_Red;		//<[in] 0~100	high Cyan<--->Red transfer 

    	public int mLuminosity;			//<[in] 0~16		value level

	
    }

    /**
     * mR, mG, mB and mTransType are unchecked ints defaulting to 0.
     */
    public static class MColorConParam extends MEffectParam
    {
    	public int	mR;
    	public int	mG;
    	public int	mB;
    	public int	mTransType;
	
    }

    /**
     * mColorFltType defaults to 0, which no AMUI_COLOR_FILTER_TYPE_* constant uses.
     */
    public static class MColorFltParam extends MEffectParam{
    	public int		mColorFltType;
	
    }

    /**
     * The default 0 equals AMUI_COLORPOSTER_MODE_0; modes run from 0 to 4.
     */
    public static class MColorPosterParam extends MEffectParam
    {
    	public int	mPosterMode;	//<[in] AMUI_COLORPOSTER_MODE_*
    	public int	mThreshold;		//<[in] threshold

	
    }

    /**
     * Whitening strength is an int, but dermabrasion strength is a double.
     */
    public static class MComplexionParam extends MEffectParam
    {
    	public int	mWhiteningStrength; 
    	public double	mDermabrasionStrength;

	
    }

    /**
     * mWhiteLevel is a float, mBlurSize an int; mImageSize starts null.
     */
    public static class MCosmeticParam extends MEffectParam
    {
    	public int mBlurSize;
    	public float	mWhiteLevel;
    	public MEffectParam.MSize  mImageSize;
	
    }

    /**
     * mOpertatorType defaults to 0, equal to AMUI_CURVE_NOOPERATOR; the output tables start null.
     */
    public static class MCurveParam extends MEffectParam
    {
    	public int	[]mROutputTable;
    	public int	[]mGOutputTable;
    	public int	[]mBOutputTable;
    	public int	[]mOutputTable;
    	public int	mOpertatorType;
    	public int  curX,curY;
    	public int  nextX,nextY;
	
    }

    /**
     * This class does not extend MEffectParam; all four ratios default to 0.0f.
     */
    public static class MDarkCorner{
    	public float mRadiusRatioW;  
    	public float mRadiusRatioH;
    	public float mOriginRatioX;  
    	public float mOriginRatioY;
	
    }

    /**
     * All three values are ints with no range enforced here.
     */
    public static class MDefinitionParam extends MEffectParam
    {
    	public int mRadius;	//<[in]	radius value
    	public int   mStrength;//<[in]	strength value
    	public int   mThreshold;//<[in]	threshold value

	
    }

    /**
     * Min and max come in pairs per channel; nothing here keeps min at or below max.
     */
    public static class MDyLightingParam extends MEffectParam
    {
    	public int mMaxR;  
    	public int mMinR;
    	public int mMaxG;  
    	public int mMinG;
    	public int mMaxB;  
    	public int mMinB;

	
    }

    /**
     * Single threshold value, which defaults to 0 when left unset.
     */
    public static class MEmbossParam extends MEffectParam{
    	public int	mThreshold;

	
    }

    /**
     * Single strength value, which defaults to 0 when left unset.
     */
    public static class MFineFoodParam extends MEffectParam
    {
    	public int	mStrength;  
	
    }

    /**
     * The default 0 sits at the low end of the stated range.
     */
    public static class MFishEyeParam extends MEffectParam
    {
    	public int	mFishEye;	/*<[in]   >=0,change as large as you want*/
	
	
    }

    /**
     * The default 0 matches AMUI_FLIP_HORIZONTAL when the field is left unset.
     */
    public static class MFlipParam extends MEffectParam
    {
    	public int		mFlipType;//<[in] AMUI_FLIP_*
	
    }

    /**
     * Only field is the image size, null until assigned.
     */
    public static class MGPenParam extends MEffectParam
    {      
    	public MEffectParam.MSize  mImageSize;

	
    }

    /**
     * One int gradient value on top of the inherited base fields.
     */
    public static class MGradientParam extends MEffectParam
    {

    	public int mGradient;
	
    }

    /**
     * Four ints defaulting to 0; the colours are held as plain ints.
     */
    public static class MHighLightBrightDarkShadowParam extends MEffectParam
    {
    	public int mHighlight;      // highlight strength
    	public int mShadow;         // shadow strength
    	public int mBrightColor;    // bright color
    	public int mDarkColor;      // dark color
	
    }

    /**
     * The angle here is whole degrees, unlike the float radians in MMiniatureParam.
     */
    public static class MKaleidoScopeParam extends MEffectParam
    {
    	public MPoint mPosition;			//<[in]	position needed to be convert.
    	public int	mAngle;			//<[in]	degree [0,360]
    	public int	mMode;			//<[in]	type is bubble,circle or symmertic
    	public int	mwR;			//<[in]	radius of mode bubble
    	public MEffectParam.MSize mImageSize;
	

    }

    /**
     * The master set and each of R, G and B carry the same five fields. The output tables stay null
     * until assigned.
     */
    public static class MLevelParam extends MEffectParam
    {
    	public int []mOutputTable;
    	public int []mROutputTable;
    	public int []mGOutputTable;
    	public int []mBOutputTable;

    	public int  mInputBegin;  
    	public int  mInputEnd;
    	public int  mOutputBegin;  
    	public int  mOutputEnd;
    	public double  mGramma;

    	public int  mRInputBegin;
    	public int  mRInputEnd;
    	public int  mROutputBegin;
    	public int  mROutputEnd;
    	public double  mRGramma;

    	public int  mGInputBegin;
    	public int  mGInputEnd;
    	public int  mGOutputBegin;
    	public int  mGOutputEnd;
    	public double  mGGramma;

    	public int  mBInputBegin;  
    	public int  mBInputEnd;
    	public int  mBOutputBegin;  
    	public int  mBOutputEnd;
    	public double  mBGramma;

	

    }

    /**
     * mLomoType defaults to 0, matching AMUI_LOMO_TYPE_ORIGIN.
     */
    public static class MLomoParam extends MEffectParam
    {
    	public int		mLomoType;
	
    }

    /**
     * The default 0 matches AMUI_MASK_ROTATE_0; each step adds 90 degrees.
     */
    public static class MMaskRotateParam extends MEffectParam {
    	public int	mMaskRotateType;	
    }

    /**
     * mAngle is a float in radians, while the other tuning values are ints. mMode and mBlurMode both
     * use the values 0 and 1, so swapping them still compiles. mPosition and mImageSize start null.
     */
    public static class MMiniatureParam extends MEffectParam{
    	public int	mContrast;    /*<[in]	contrast param  range from 0 to 2 , 0 means contrast is nochange*/
    	public int	mSaturation;   /*<[in]   saturation param range from 0 to 2,0 means saturation is nochange*/ 
    	public float	mAngle;        /*<[in]   angle of the clear region  range from 0 to 2pi,  0 means there is no effect*/
    	public int	mClearRange;   /*<[in]  range of the clear region*/
    	public int	mTranRange;    /*<[in]  range of the transition region*/
    	public int	mNoiseGrade;	/*<[in]  range of the noisegrade 0 means no effect */
    	public int	mMode;         /*<[in]  AMUI_MINIATURE_MODE_RECTANGLE : rectangle mode, AMUI_MINIATURE_MODE_CIRCULAR : circular mode*/
    	public int	mBlurMode;    /*<[in]  AMUI_MINIATURE_BLURMODE_MEAN : mean blur, AMUI_MINIATURE_BLURMODE_GAUSS : gauss blur*/ 
    	public MPoint  mPosition;       /*<[in]   center of clear region*/
    	public MEffectParam.MSize  mImageSize;


	
    }

    /**
     * mSubRectArrayList is an array, not a list, and stays null until assigned.
     */
    public static class MMosaicParam extends MEffectParam
    {
    	public int		mMosaicSize;
    	public MEffectParam.MSize  mImageSize;
    	public MRect  mSubRectArrayList[];//范围从{0,0,0,0}开始  往后两两叠加
	
    }

    /**
     * mType defaults to 0, matching AMUI_POLAROID_TYPE_COMPOSITE.
     */
    public static class MPolaroidParam extends MEffectParam
    {
    	public int		mType;
	
    }

    /**
     * Holds just the image size, which stays null until assigned.
     */
    public static class MPopParam extends MEffectParam
    {
    	public MEffectParam.MSize  mImageSize;


    }

    /**
     * One int saturation value, with no range stated, unlike MMiniatureParam.
     */
    public static class MSaturationParam extends MEffectParam
    {
    	public int mSaturation;
	
    }

    /**
     * The four per-ink arrays start null; type is an unchecked int.
     */
    public static class MSelectiveColorParam extends MEffectParam
    {
    	public int type;				//<[in]  color mode
    	public int mParamCyan[];		//<[in]  cyan enhance level
    	public int mParamMagenta[];		//<[in]  magenta enhance level
    	public int mParamYellow[];		//<[in]  yellow enhance level
    	public int mParamBlack[];		//<[in]  black enhance level

	
    }

    /**
     * Single int strength named mSharpenALPHA, which defaults to 0.
     */
    public static class MSharpenParam extends MEffectParam
    {
    	public int	mSharpenALPHA;	
	
    }

    /**
     * There is no no-argument constructor, so both dimensions must be given.
     */
    public static class MSize
    {
        public int mWidth;
        public int mHeight;
        /**
         * Arguments are width then height; the assignment order inside does not matter.
         */
        public MSize(int width,int height)
        {
            mHeight = height;
            mWidth = width;
        }

    }

    /**
     * Single threshold int, which defaults to 0.
     */
    public static class MSketchParam extends MEffectParam
    {
    	public int mThreshold;

	
    }

    /**
     * Single grade int defaulting to 0, with no range stated.
     */
    public static class MVividParam extends MEffectParam
    {
    	public int mVividGrade;

	
    }

    /**
     * Temperature and tint are plain ints, both defaulting to 0.
     */
    public static class MWhiteBalanceParam extends MEffectParam
    {
    	public int	mTemperature;
    	public int	mTint;
	
    }
}
