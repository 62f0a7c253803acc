package evmetia.sleekui.effect;

/**
 * The default 0 matches AMUI_FLIP_HORIZONTAL when the field is left unset.
 */
public class MEffectParam$MFlipParam extends MEffectParam
{
	public int		mFlipType;//<[in] AMUI_FLIP_*
	
}
