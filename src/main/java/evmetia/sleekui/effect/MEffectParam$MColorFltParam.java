package evmetia.sleekui.effect;

/**
 * mColorFltType defaults to 0, which no AMUI_COLOR_FILTER_TYPE_* constant uses.
 */
public class MEffectParam$MColorFltParam extends MEffectParam{
	public int		mColorFltType;
	
}
