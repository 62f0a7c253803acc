package evmetia.sleekui.effect;

import evmetia.utils.MPoint;

/**
 * The angle here is whole degrees, unlike the float radians in MMiniatureParam.
 */
public class MEffectParam$MKaleidoScopeParam extends MEffectParam
{
	public MPoint mPosition;			//<[in]	position needed to be convert.
	public int	mAngle;			//<[in]	degree [0,360]
	public int	mMode;			//<[in]	type is bubble,circle or symmertic
	public int	mwR;			//<[in]	radius of mode bubble
	public MEffectParam$MSize mImageSize;
	

}
