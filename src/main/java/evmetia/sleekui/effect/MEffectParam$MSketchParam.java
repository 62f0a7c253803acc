package evmetia.sleekui.effect;

/**
 * Single threshold int, which defaults to 0.
 */
public class MEffectParam$MSketchParam extends MEffectParam
{
	public int mThreshold;

	
}
