/*
 * Pairs an int index with an arbitrary identifier object; the index is -1 and the identifier null
 * until set through the constructor.
 */
package com.arcsoft.scenenavigator;

public class BaseIdentifier
{
	protected int    mIndex       = -1;
	protected Object mIdentifier  = null;

	public BaseIdentifier()
	{

	}

	public BaseIdentifier(int index, Object identifier)
	{
		mIndex      = index;
		mIdentifier = identifier;
	}

	public Object getIdentifier()
	{
		return mIdentifier;
	}

	public int getIndex()
	{
		return mIndex;
	}
}
