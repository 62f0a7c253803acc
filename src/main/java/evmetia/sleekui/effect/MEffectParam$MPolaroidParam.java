package evmetia.sleekui.effect;

/**
 * mType defaults to 0, matching AMUI_POLAROID_TYPE_COMPOSITE.
 */
public class MEffectParam$MPolaroidParam extends MEffectParam
{
	public int		mType;
	
}
