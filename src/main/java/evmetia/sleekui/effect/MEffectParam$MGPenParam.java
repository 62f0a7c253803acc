package evmetia.sleekui.effect;

/**
 * Only field is the image size, null until assigned.
 */
public class MEffectParam$MGPenParam extends MEffectParam
{      
	public MEffectParam$MSize  mImageSize;

	
}
