package evmetia.sleekui.effect;

/**
 * Min and max come in pairs per channel; nothing here keeps min at or below max.
 */
public class MEffectParam$MDyLightingParam extends MEffectParam
{
	public int mMaxR;  
	public int mMinR;
	public int mMaxG;  
	public int mMinG;
	public int mMaxB;  
	public int mMinB;

	
}
