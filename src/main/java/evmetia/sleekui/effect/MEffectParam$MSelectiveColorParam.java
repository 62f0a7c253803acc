package evmetia.sleekui.effect;

/**
 * The four per-ink arrays start null; type is an unchecked int.
 */
public class MEffectParam$MSelectiveColorParam extends MEffectParam
{
	public int type;				//<[in]  color mode
	public int mParamCyan[];		//<[in]  cyan enhance level
	public int mParamMagenta[];		//<[in]  magenta enhance level
	public int mParamYellow[];		//<[in]  yellow enhance level
	public int mParamBlack[];		//<[in]  black enhance level

	
}
