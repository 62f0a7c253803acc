package evmetia.sleekui.effect;

/**
 * mDirection takes AMUI_VINTAGEFILM_DIR_*; the default 0 matches vertical.
 */
public class MEffectParam$M8MMVintageFilmParam extends MEffectParam
{
	public MEffectParam$MSize mImageSize;
	public int mDirection;

	
}
