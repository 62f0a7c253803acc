package evmetia.sleekui.effect;

/**
 * Only field is the image size, which starts null.
 */
public class MEffectParam$MCaricatureParam extends MEffectParam{
	public MEffectParam$MSize  mImageSize;

}
