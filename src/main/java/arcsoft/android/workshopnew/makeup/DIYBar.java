/*
 * Builds a horizontal bar with one icon button for each feature item in the engine's FeatureStore
 * and reports taps to an OnDIYBarListener with that item's index, name and key. The buttons are
 * created in onFinishInflate, and mGroupViews keeps their icons in the same order as the feature
 * items, so index i always refers to item i. A per-button touch flag lets only one button be
 * pressed at a time. refreshFeatureBtnState and refreshOneKeyFlashState set the icons' selected
 * states from a Style. Showing and hiding, and whether taps are accepted, are handled by a
 * BarAnimation.
 */
package arcsoft.android.workshopnew.makeup;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import arcsoft.android.workshopnew.R;
import arcsoft.android.workshopnew.makeup.engine.Engine;
import arcsoft.android.workshopnew.makeup.engine.FeatureStore;
import arcsoft.android.workshopnew.makeup.engine.Features;
import arcsoft.android.workshopnew.makeup.engine.Style;

import java.util.ArrayList;
import java.util.List;

public class DIYBar extends LinearLayout {
	private static final String TAG = DIYBar.class.getSimpleName();
	
	public static final int MK_ONE_KEY = 0;
	public static final int MK_SKIN_WHITEN = 1;
	public static final int MK_SKIN_SOFTEN = 2;
	public static final int MK_FACE_SLENDER = 3;
	public static final int MK_DEBLEMISH = 4;
	public static final int MK_EYE_ENLARGER = 5;
	
    private BarAnimation mAnimation = null;

	private LayoutInflater mInflater = null;

	OnDIYBarListener mOnDIYBarListener = null;
	
	private int mSelectGroupIndex = -1;	
	private ArrayList<ImageView> mGroupViews = new ArrayList<ImageView> ();

	private int mSelected = -1;

	/**
	 * One pressed flag per feature item, sized from the FeatureStore list in the constructor;
	 * isOneTouchDown and each button's touch listener use it to tell which button, if any, is
	 * being held.
	 */
	boolean[] mTouchDowns;

    public DIYBar(Context context) {
        this(context, null);
    }

	public DIYBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mAnimation = new BarAnimation(this, 1, false);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTouchDowns = new boolean[Engine.getInstance().getFeatureStore().getFeatureItems().size()];
		
		for (boolean bDown : mTouchDowns) {
			bDown = false;
		}
	}

	/**
	 * can handle event or not
	 * @return true if the bar can handle events
	 */
	public boolean canHandleEvent() {
		return mAnimation.canHandleEvent();
	}

	/**
	 * hide the bar with animation
	 */
	public void hide() {
		hide(true);
	}

	/**
	 * hide the bar
	 * @param Anim animation flag
	 */
	public void hide(boolean Anim) {
		mAnimation.hide(Anim);
	}

	/**
	 * Returns true as soon as any button's pressed flag is set, and false for an empty array.
	 */
	protected boolean isOneTouchDown() {
		boolean bRet = false;
		
		for (boolean bDown : mTouchDowns) {
			if (bDown) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}
	
	/**
	 * the bar is show or not
	 * @return true if the bar is shown
	 */
	public boolean isShow() {
		return mAnimation.isShow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Each item becomes a button inflated from btn_feature; the listeners capture the loop
		// index, name and key as finals so each button reports its own item.
		final List<FeatureStore.FeatureItem> featureItems = Engine.getInstance()
				.getFeatureStore().getFeatureItems();

		if (featureItems != null) {
			try {
				for (int i = 0; i < featureItems.size(); i++) {
					final int index = i;
					
					FeatureStore.FeatureItem item = featureItems.get(i);
					
					View btn = mInflater.inflate(R.layout.btn_feature, this, false);
					ImageView feature = (ImageView) btn.findViewById(R.id.feature_icon);
					feature.setImageResource(item.iconResId);
					
					final String name = item.name;
					final String key = item.key;
					feature.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Taps are dropped while the bar animation refuses events, so a tap
							// during a show or hide transition does nothing.
							if (canHandleEvent()) {
								if (mOnDIYBarListener != null) {
									mOnDIYBarListener.onDIYChanged(index, name, key);
								}
							}
						}
					});
					
					feature.setOnTouchListener(new OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							boolean bRet = true;
							
							// Returning false lets the icon's normal click handling run; this
							// happens only when no button is held or this button is the one held.
							// A second finger on another button gets true, which consumes the
							// event so that button never fires a click.
							if (!isOneTouchDown() || mTouchDowns[index]) {
								bRet = false;
								switch(event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									mTouchDowns[index] = true;
									break;
								
								case MotionEvent.ACTION_UP:
								case MotionEvent.ACTION_CANCEL:
									mTouchDowns[index] = false;
									break;
								}
							}
							
							return bRet;
						}
					});
					
					addView(btn);
					mGroupViews.add(feature);
				}
			} catch (Resources.NotFoundException e) {
				Log.e(TAG, "Can't find necessary layout elements for StyleBar");
			}
		}
	}

	/**
	 * refresh the state of feature button
	 * @param style
	 */
	public void refreshFeatureBtnState(Style style) {
		if(style == null){
			// Index 0 is the one-key button, so it is skipped here; refreshOneKeyFlashState sets
			// it separately.
			for(int i = 1; i < mGroupViews.size(); i++){
				mGroupViews.get(i).setSelected(false);
			}
		} else {
			List<FeatureStore.FeatureItem> items = Engine.getInstance().getFeatureStore().getFeatureItems();
			
			for(int i = 1; i < items.size(); i++){
				Features.FeatureBase feature = style.getFeature(items.get(i).key);
				
				int nType = feature.getType();
				
				// Types 1 and 2 are intensity features: enabled with intensity 5 selects the icon,
				// enabled with 0 or disabled clears it, and an enabled negative intensity leaves
				// the current state as it is.
				if(nType == 1 || nType == 2){
					if(feature.getEnable()){
						if(feature.getIntensity() == 0)
							mGroupViews.get(i).setSelected(false);
						if(feature.getIntensity() > 0)
							mGroupViews.get(i).setSelected(true);
					} else {
						mGroupViews.get(i).setSelected(false);
					}
				}
				// Type 0 is an on/off feature, selected exactly when enabled; icons of any other
				// type keep their current state.
				if(nType == 0){
					if(feature.getEnable()){
						mGroupViews.get(i).setSelected(true);
					} else {
						mGroupViews.get(i).setSelected(false);
					}
				}
			}
			
			invalidate();
		}
	}

	/**
	 * refresh the selected state of the one key button
	 * @param bState
	 */
	public void refreshOneKeyFlashState(boolean bState){
		if(mGroupViews != null){
			// Writes only index 0, the first button built in onFinishInflate.
			mGroupViews.get(0).setSelected(bState);
		}
	}
	
	/**
	 *  Redraw the bar
	 */
	public void setAllUnselected() {
		invalidate();
	}
	
	public void setFeatureSelected(int groupIndex, boolean isSelected) {
	}
	
    /**
     * Set animation listener
     * @param listener
     */
	public void setOnAnimationListener(BarAnimation.OnAnimationListener listener) {
		mAnimation.setOnAnimationListener(listener);
	}
	
	/**
	 * to set the bar listener
	 * @param Listen the listener
	 */
	public void setOnDIYBarListener(OnDIYBarListener Listen) {
		mOnDIYBarListener = Listen;
	}

    public void setShow(boolean isShow) {
    	mAnimation.setShow(isShow);
    }
	
    /**
     * show bar with animation
     */
	public void show() {
		show(true);
	}
	
	public void show(boolean Anim) {
		mAnimation.show(Anim);
	}

	public interface OnDIYBarListener {
		/**
		 * 
		 * @param position
		 *            the bar index
		 * @param name
		 *            the style name
		 * @param key
		 *            the feature key
		 */
		public boolean onDIYChanged(int position, String name, String key);

	}
}
