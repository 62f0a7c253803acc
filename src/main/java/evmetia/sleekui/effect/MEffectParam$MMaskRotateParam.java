package evmetia.sleekui.effect;

/**
 * The default 0 matches AMUI_MASK_ROTATE_0; each step adds 90 degrees.
 */
public class MEffectParam$MMaskRotateParam extends MEffectParam {
	public int	mMaskRotateType;	
}
