package evmetia.sleekui.effect;

/**
 * mLomoType defaults to 0, matching AMUI_LOMO_TYPE_ORIGIN.
 */
public class MEffectParam$MLomoParam extends MEffectParam
{
	public int		mLomoType;
	
}
