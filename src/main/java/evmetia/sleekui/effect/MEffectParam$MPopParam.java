package evmetia.sleekui.effect;

/**
 * Holds just the image size, which stays null until assigned.
 */
public class MEffectParam$MPopParam extends MEffectParam
{
	public MEffectParam$MSize  mImageSize;


}
