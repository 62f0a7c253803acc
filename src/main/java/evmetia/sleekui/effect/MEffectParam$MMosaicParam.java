package evmetia.sleekui.effect;

import evmetia.utils.MRect;

/**
 * mSubRectArrayList is an array, not a list, and stays null until assigned.
 */
public class MEffectParam$MMosaicParam extends MEffectParam
{
	public int		mMosaicSize;
	public MEffectParam$MSize  mImageSize;
	public MRect  mSubRectArrayList[];//范围从{0,0,0,0}开始  往后两两叠加
	
}
