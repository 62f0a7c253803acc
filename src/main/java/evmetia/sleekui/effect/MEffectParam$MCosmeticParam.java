package evmetia.sleekui.effect;

/**
 * mWhiteLevel is a float, mBlurSize an int; mImageSize starts null.
 */
public class MEffectParam$MCosmeticParam extends MEffectParam
{
	public int mBlurSize;
	public float	mWhiteLevel;
	public MEffectParam$MSize  mImageSize;
	
}
