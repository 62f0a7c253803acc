package evmetia.sleekui.effect;

/**
 * mImageSize stays null until set; build it with MSize(width, height).
 */
public class MEffectParam$M3DGridParam extends MEffectParam
{
	public MEffectParam$MSize mImageSize;
	public int m3DGridParam;


}
