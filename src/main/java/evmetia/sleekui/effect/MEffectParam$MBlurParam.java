package evmetia.sleekui.effect;

/**
 * mImageSize is null until set; MSize takes width, then height.
 */
public class MEffectParam$MBlurParam extends MEffectParam
{
	public int    mBlurMode;
	public int    mBlurSize;
	public MEffectParam$MSize  mImageSize;

}
