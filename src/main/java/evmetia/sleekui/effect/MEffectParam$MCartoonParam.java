package evmetia.sleekui.effect;

/**
 * Threshold and depth are plain ints with no range checks here.
 */
public class MEffectParam$MCartoonParam extends MEffectParam
{
	public int	mThreshold;
	public int	mDepth;

	
}
