package evmetia.sleekui.effect;

/**
 * Single grade int defaulting to 0, with no range stated.
 */
public class MEffectParam$MVividParam extends MEffectParam
{
	public int mVividGrade;

	
}
