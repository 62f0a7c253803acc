package evmetia.sleekui.effect;

/**
 * The default 0 equals AMUI_COLORPOSTER_MODE_0; modes run from 0 to 4.
 */
public class MEffectParam$MColorPosterParam extends MEffectParam
{
	public int	mPosterMode;	//<[in] AMUI_COLORPOSTER_MODE_*
	public int	mThreshold;		//<[in] threshold

	
}
