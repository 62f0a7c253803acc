/*
 * Holds a blur radius, 30 by default, clamped into a range whose bounds can be changed. Changing a
 * bound leaves the current radius as it is until the next setBlurRadius.
 */
package arcsoft.android.workshopnew;

public class MoitonBlur  {
	
	private static final String TAG = "MoitonBlur";
	
	private float mRadius = 30;
	private float MAX_RADIUS = 100.5f;
	private float MIN_RADIUS = 0.5f;
	
	public MoitonBlur(){
		
	}
	public float getBlurRadius(){
		return mRadius;
	}
	
	public float getMotionBlurMax(){
		return MAX_RADIUS;
	}
	
	public void setBlurRadius(float radius){
		// With the default bounds, 150 becomes 100.5 and 0.2 becomes 0.5.
		if(radius < MIN_RADIUS) 
			radius = MIN_RADIUS;
		else if(radius > MAX_RADIUS)
			radius = MAX_RADIUS;
		
		mRadius = radius;	
	}
	
	public void setMotionBlurMax(float radiusMax){
		MAX_RADIUS = radiusMax;
	}
	
	public void setMotionBlurMin(float radiusMin){
		MIN_RADIUS = radiusMin;
	}

}
