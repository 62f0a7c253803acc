/*
 * Hosts a map inside a scrolling parent, showing a live map while touched and a still screenshot
 * after the touch ends. On touch down it shows the MapView found under map_holder, hides the
 * screenshot image and stops the parent from intercepting. When no map exists yet, it instead asks
 * the AMapFactory to create one, so setAMapFactory must be called before such a touch. On up or
 * cancel it captures the map, shows the capture and hides the live map. It never consumes touches
 * itself.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.bravero.xigua.R;

public class DisoverTagMapContainer extends RelativeLayout {

	public interface AMapFactory {
		MapView creatAMap();
	}

	private AMapFactory mFactory;

	public DisoverTagMapContainer(Context context) {
		super(context);
	}

	public DisoverTagMapContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DisoverTagMapContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns the first MapView child of map_holder, or null when none has been added yet.
	 */
	private MapView getMapView() {
		ViewGroup holdView = (ViewGroup) findViewById(R.id.map_holder);
		for (int i = 0; i < holdView.getChildCount(); i++) {
			View view = holdView.getChildAt(i);
			if (view instanceof MapView) {
				return (MapView) view;
			}
		}
		return null;
	}

	private void requestParentDisallowInterceptTouchEvent(
			boolean disallowIntercept) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int actionMasked = action & MotionEvent.ACTION_MASK;
		switch (actionMasked) {
		case MotionEvent.ACTION_DOWN:
			MapView mapView = getMapView();
			if (mapView != null) {
				requestParentDisallowInterceptTouchEvent(true);
				mapView.setVisibility(View.VISIBLE);
				ImageView shotImage = (ImageView) findViewById(R.id.map_screen_shot);
				if (shotImage != null) {
					shotImage.setVisibility(View.GONE);
				}
			} else {
				// With no map yet, the parent may still intercept, so this gesture can scroll it.
				requestParentDisallowInterceptTouchEvent(false);
				mFactory.creatAMap();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			makeShot();
			break;
		case MotionEvent.ACTION_MOVE:
			requestParentDisallowInterceptTouchEvent(true);
			break;
		}
		// Returning false lets every event continue to the children, the map included.
		return false;
	}

	public void setAMapFactory(AMapFactory factory) {
		this.mFactory = factory;
	}

	private void makeShot() {
		// Stays non-clickable until the screenshot callback restores clickability. Without a map,
		// it stays non-clickable.
		setClickable(false);
		final MapView mapView = getMapView();
		if (mapView != null) {
			mapView.getMap().getMapScreenShot(
					new AMap.OnMapScreenShotListener() {

						@Override
						public void onMapScreenShot(Bitmap bitmap) {
							ImageView shotImage = (ImageView) findViewById(R.id.map_screen_shot);
							if (shotImage != null) {
								shotImage.setVisibility(View.VISIBLE);
								shotImage.setImageBitmap(bitmap);
							}
							if (mapView != null) {
								mapView.setVisibility(View.GONE);
							}
							setClickable(true);
						}

					});
		}
	}

}
