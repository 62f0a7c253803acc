/*
 * Plain holder for per-axis scale, translation and rotation floats, with no behavior of its own.
 */
package evmetia.sleekui.utils;

public final class MMatrix {
	
	public float fScaleX;
	public float fScaleY;
	public float fScaleZ;
	
	public float fTranslateX;
	public float fTranslateY;
	public float fTranslateZ;
	
	public float fRotateX;
	public float fRotateY;
	public float fRotateZ;
	
}
