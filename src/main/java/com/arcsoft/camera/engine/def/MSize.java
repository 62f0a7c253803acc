/*
 * Mutable width-and-height pair that the camera helpers convert to and from Camera.Size. The
 * equals overloads compare both fields but do not override Object.equals, so equals(Object) and
 * collections still compare by identity.
 */
package com.arcsoft.camera.engine.def;

public class MSize 
{
	public int width;
	public int height;
	
	public MSize()
	{}
	
	public MSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
	
	public void copy(MSize size)
	{
		if (size != null)
		{
			this.width = size.width;
			this.height = size.height;
		}
	}
	
	public boolean equals(int width, int height)
	{
		boolean res = false;
		
		if (this.width==width && this.height==height)
		{
			res = true;
		}
		return res;
	}
	
	public boolean equals(MSize rect)
	{
		boolean res = false;
		
		if (rect != null)
		{
			res = equals(rect.width, rect.height);
		}
		return res;
	}
	
	@Override
	public String toString()
	{
		return new String("MSize: width = " + width + " height= " + height);
	}
}
