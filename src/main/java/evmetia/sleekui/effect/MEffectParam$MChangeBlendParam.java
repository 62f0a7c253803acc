package evmetia.sleekui.effect;

/**
 * AMUI_CHANGEBLEND_BRIGHTNESS is the only value defined, and it equals 0.
 */
public class MEffectParam$MChangeBlendParam extends MEffectParam{
	public int	mChangeBlendType;
	
}
