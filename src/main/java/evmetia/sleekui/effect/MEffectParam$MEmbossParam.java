package evmetia.sleekui.effect;

/**
 * Single threshold value, which defaults to 0 when left unset.
 */
public class MEffectParam$MEmbossParam extends MEffectParam{
	public int	mThreshold;

	
}
