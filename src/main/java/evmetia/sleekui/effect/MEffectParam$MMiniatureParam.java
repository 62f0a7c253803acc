package evmetia.sleekui.effect;

import evmetia.utils.MPoint;

/**
 * mAngle is a float in radians, while the other tuning values are ints. mMode and mBlurMode both
 * use the values 0 and 1, so swapping them still compiles. mPosition and mImageSize start null.
 */
public class MEffectParam$MMiniatureParam extends MEffectParam{
	public int	mContrast;    /*<[in]	contrast param  range from 0 to 2 , 0 means contrast is nochange*/
	public int	mSaturation;   /*<[in]   saturation param range from 0 to 2,0 means saturation is nochange*/ 
	public float	mAngle;        /*<[in]   angle of the clear region  range from 0 to 2pi,  0 means there is no effect*/
	public int	mClearRange;   /*<[in]  range of the clear region*/
	public int	mTranRange;    /*<[in]  range of the transition region*/
	public int	mNoiseGrade;	/*<[in]  range of the noisegrade 0 means no effect */
	public int	mMode;         /*<[in]  AMUI_MINIATURE_MODE_RECTANGLE : rectangle mode, AMUI_MINIATURE_MODE_CIRCULAR : circular mode*/
	public int	mBlurMode;    /*<[in]  AMUI_MINIATURE_BLURMODE_MEAN : mean blur, AMUI_MINIATURE_BLURMODE_GAUSS : gauss blur*/ 
	public MPoint  mPosition;       /*<[in]   center of clear region*/
	public MEffectParam$MSize  mImageSize;


	
}
