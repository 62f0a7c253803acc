/*
 * A movable, resizable text box overlay, built from a bordered inner layout (backLayout) that
 * holds an ArcEditView, plus a pen button pinned to its bottom-left corner and a scale button
 * pinned to its top-right corner. Dragging the text moves the box, and dragging the scale button
 * resizes it through updateParam while keeping its aspect ratio; both stay inside bounds inset by
 * mXYOffset plus half a button. Every constructor runs initControl to build the views. The touch
 * handlers index mXYOffset without a null check, so setXYOffset must be called before the user can
 * touch the box. getArtTextInfo snapshots the text as a scaled bitmap together with the box
 * position.
 */
package arcsoft.android.workshopnew.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import arcsoft.android.workshopnew.Utils;
import arcsoft.android.workshopnew.WorkshopGlobalDef;
import arcsoft.android.workshopnew.utils.ScaleUtils;

public class ArcEditLayout extends RelativeLayout {
	Context mContext;
    RelativeLayout backLayout;
	ArcEditView txtView;
	Button penBtn, scaleBtn;
	/**
	 * Width/height ratio of the box including one button size on each axis, which updateParam
	 * keeps while resizing.
	 */
	float ratio = 1.0f; 
	float txtratio = 1.0f;
	/**
	 * Left/top inset of the usable area, indexed as [0] for x and [1] for y; the same inset is
	 * mirrored on the right and bottom edges.
	 */
	float[] mXYOffset;
	InputMethodManager imm = null;
	
	public static final int TEXT_EDIT_MSG = 1;
	TxtEditListener mListener;
	boolean isMoved = false;
	/**
	 * Box bounds in parent coordinates, set from computed values in updateLayoutSize and from the
	 * laid-out view in updateTextRect.
	 */
	Rect mRect = new Rect();
	
	ArtTextInfo info = new ArtTextInfo();
	/**
	 * Default box size and button size, all scaled from design pixels; mWidth and mHeight also set
	 * the one-third minimum size in updateParam.
	 */
	int mWidth = ScaleUtils.scale(384), mHeight = ScaleUtils.scale(350), mBtnSize = ScaleUtils.scale(52);
	private int mStrokeWidth;
	
	/**
	 * The stroke is 1.67% of the display width, so 1080 px gives 18 px. This reads mContext rather
	 * than the parameter, so mContext must be assigned first, and it must be an Activity or the
	 * cast throws.
	 */
	private void initStrokeWidth(Context context){
		Point outSize = new Point();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getSize(outSize);
		mStrokeWidth = (int)(outSize.x * 0.0167f);
	}
	
	/**
	 * Reapplies the white border each time the box is shown or touched. The "poster_bg" resource
	 * must be a GradientDrawable or the cast throws.
	 */
	final void setBackLayoutStroke() {
		GradientDrawable drable = (GradientDrawable)mContext.getResources().getDrawable(Utils.getResId(mContext, "poster_bg", "drawable"));
		drable.setStroke(mStrokeWidth, Color.WHITE);
		backLayout.setBackground(drable);
	}
	
	/**
	 * Grows the box by x to the right and y upward, as passed by ScaleTouchListener. Because of
	 * the else-if, the height limit is only checked when the width limit did not apply. The same
	 * holds for the maximum, which keeps room for the inset and one button.
	 */
	final void updateParam(float x, float y) {
		RelativeLayout.LayoutParams pr = (RelativeLayout.LayoutParams) backLayout.getLayoutParams();
		if ((pr.width + x) <= mWidth/3) {
			x = mWidth/3 - pr.width;
		} else if ((pr.height + y) <= mHeight/3) {
			y = mHeight/3 - pr.height;
		}
		if ((pr.width + x) >= (getWidth() - mXYOffset[0]*2 - mBtnSize)) {
			x = getWidth() - mXYOffset[0]*2 - mBtnSize - pr.width;
		} else if ((pr.height + y) >= (getHeight() - mXYOffset[1]*2 - mBtnSize)) {
			y = getHeight() - mXYOffset[1]*2 - mBtnSize - pr.height;
		}
		
		// keep the box's aspect ratio while resizing
		if (Math.abs(x)> Math.abs(ratio*y)) x = y * ratio;
		else y = x / ratio;

		// Height is derived from width so that (width+btn)/(height+btn) equals ratio; with btn 52,
		// ratio 2 and width 400 this gives 452/2-52 = 174.
		pr.width += (int) x;
		pr.height = (int)((pr.width + mBtnSize)/ratio - mBtnSize);
		// Moving the margins back by half the growth keeps the box centred while it resizes.
		pr.leftMargin -= x/2;
		pr.topMargin -= y/2;
		
		// Clamp the position so the corner buttons, which overhang by half their size, stay within
		// the inset area.
		if (pr.leftMargin < (mXYOffset[0] + mBtnSize /2)) pr.leftMargin = (int) (mXYOffset[0] + mBtnSize/2);
		if (pr.topMargin < (mXYOffset[1] + mBtnSize /2)) pr.topMargin = (int) (mXYOffset[1] + mBtnSize/2);

		if (pr.leftMargin  > (this.getWidth() - (int)mXYOffset[0] - pr.width - mBtnSize/2)) 	pr.leftMargin =  (int) (this.getWidth() - mXYOffset[0] - pr.width- mBtnSize/2);
		if (pr.topMargin > (this.getHeight() - (int) mXYOffset[1] - pr.height - mBtnSize/2)) pr.topMargin =  (int) (this.getHeight() - mXYOffset[1] - pr.height- mBtnSize/2);
		
		backLayout.setLayoutParams(pr);
		
	}
	
	/**
	 * Copies the current laid-out bounds, so it is only accurate after a layout pass.
	 */
	private void updateTextRect() {
		mRect.left = backLayout.getLeft();
		mRect.right = backLayout.getRight();
		mRect.top = backLayout.getTop();
		mRect.bottom = backLayout.getBottom();
	}
	
	public void hideInput() {
		if (imm != null) {
			imm.hideSoftInputFromWindow(txtView.getWindowToken(),0);
		}
	}
	
	public String getText() {
		return txtView.getText().toString();
	}
	
	public boolean getIsEditing() {
		return txtView.getIsEditing();
	}
	
	/**
	 * The width and height passed in include one button size, so 436x402 with btn 52 gives a
	 * 384x350 box and txtratio of about 1.097. The box is centred horizontally on the screen width
	 * and vertically in the scaled image display height.
	 */
	public void updateLayoutSize(int width, int height) {
		ratio = width*1.0f/height;
		mWidth = width - mBtnSize; 
		mHeight = height - mBtnSize;
		txtratio = mWidth * 1.0f / mHeight;
		
		RelativeLayout.LayoutParams params = (LayoutParams) backLayout.getLayoutParams();
		
		params.width = mWidth;
		params.height = mHeight;
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		params.topMargin = (ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT) - mHeight)/2;
		params.leftMargin = (dm.widthPixels - mWidth)/2;
		
		backLayout.setLayoutParams(params);
		
		setBackLayoutStroke();
		
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		txtView.setLayoutParams(params);
		((ArcEditView)txtView).setDefault(mWidth, mHeight);
		((ArcEditView)txtView).setRatio(txtratio);
		
		params = new LayoutParams(mBtnSize, mBtnSize);
		params.addRule(RelativeLayout.ALIGN_LEFT, backLayout.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, backLayout.getId());
		// Negative margins of half a button make each button straddle its corner of the box.
		params.leftMargin =params.bottomMargin = (int) (-1 * mBtnSize / 2);
		
		penBtn.setLayoutParams(params);
		
		params = new LayoutParams(mBtnSize, mBtnSize);
		params.addRule(RelativeLayout.ALIGN_RIGHT, backLayout.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, backLayout.getId());
		params.rightMargin = params.topMargin = (int) (-1*mBtnSize/2);
		
		scaleBtn.setLayoutParams(params);
		
		// mRect is computed directly because requestLayout below has not yet laid the box out, so
		// getLeft and the other edges would be stale.
		mRect.left = (dm.widthPixels - mWidth)/2;
		mRect.top = (ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT) - mHeight)/2;
		mRect.right = (mRect.left + mWidth);
		mRect.bottom = mRect.top + mHeight;
		
		this.requestLayout();
	}
	
	/**
	 * Builds the view tree once per constructor. The buttons' alignment rules refer to backLayout
	 * by the id set here, so the id must be assigned before those rules are created.
	 */
	public void initControl(Context c) {
		mContext = c;
		initStrokeWidth(c);
		ratio = mWidth*1.0f/mHeight;
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		backLayout = new RelativeLayout(c);
		backLayout.setId(150);
		RelativeLayout.LayoutParams params = new LayoutParams(mWidth, mHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		params.leftMargin = (dm.widthPixels - mWidth)/2;

		this.addView(backLayout, params);
		setBackLayoutStroke();
		
		txtView = new ArcEditView(c);
		txtView.setGravity(Gravity.CENTER);
		// Transparent background so the stroked border of backLayout shows around the text.
		txtView.setBackgroundColor(Color.parseColor("#00000000"));
		
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backLayout.addView(txtView, params);

		txtView.setTextSize(80);
		txtView.setPadding(ScaleUtils.scale(5), ScaleUtils.scale(2), ScaleUtils.scale(5), ScaleUtils.scale(2));
		
		txtView.setOnClickListener(new TxtClickListener());
		txtView.setOnTouchListener(new TxtTouchListener());
		txtView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only a hardware-style Enter key event ends editing and is consumed. IME actions
				// delivered with a null event fall through and return false.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
					if (mListener != null)
						mListener.onEditEnded();

					return true;
				}
				return false;
			}
		});
		
		penBtn = new Button(c);
		penBtn.setBackgroundResource(Utils.getResId(c, "pen", "drawable"));
		params = new LayoutParams(mBtnSize, mBtnSize);
		params.addRule(RelativeLayout.ALIGN_LEFT, backLayout.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, backLayout.getId());
		params.leftMargin = params.bottomMargin = (int) (-1 * mBtnSize / 2);
		this.addView(penBtn, params);
		penBtn.setOnClickListener(new PenClickListener());
		
		scaleBtn = new Button(c);
		scaleBtn.setBackgroundResource(Utils.getResId(c, "scale", "drawable"));
		
		params = new LayoutParams(mBtnSize, mBtnSize);
		params.addRule(RelativeLayout.ALIGN_RIGHT, backLayout.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, backLayout.getId());
		params.rightMargin = params.topMargin = (int) (-1*mBtnSize/2);
		
		this.addView(scaleBtn, params);
		scaleBtn.setOnTouchListener(new ScaleTouchListener());
	}
	
	
	
	
	public void setXYOffset(float[] others) {
		mXYOffset = others;
	}
	
	public Rect getTextRect() {
		return mRect;
	}
	
	public void setTxtEditListener(TxtEditListener listener) {
		mListener = listener;
	}
	
	/**
	 * The parameter shadows the ratio field and scales view pixels to output pixels; with ratio 2,
	 * left 100 and inset 20, x becomes 160. The same info object is reused and returned on every
	 * call. If no inset is set, the previous values are returned unchanged.
	 */
	public ArtTextInfo getArtTextInfo(float ratio) {
		// Selection and cursor are reset so the caret is not captured in the drawing cache.
		txtView.setSelection(0);
		txtView.setCursorVisible(false);
		
		if (info == null) 
			info = new ArtTextInfo();
		if (mXYOffset == null) 
			return info;
		
		info.x = (int) ((backLayout.getLeft() - mXYOffset[0])*ratio);
		info.y = (int) ((backLayout.getTop() - mXYOffset[1])*ratio);
		
		updateTextRect();
		
		txtView.setDrawingCacheEnabled(true);
		txtView.buildDrawingCache();
		Bitmap tempBmp = txtView.getDrawingCache();
		
		// bmp stays null when the view cannot produce a drawing cache.
		Bitmap newBM = tempBmp != null
				? Bitmap.createScaledBitmap(tempBmp, (int)(tempBmp.getWidth() * ratio), (int)(tempBmp.getHeight() * ratio), false)
				: null;
		info.bmp = newBM;
		txtView.setDrawingCacheEnabled(false);
		txtView.setCursorVisible(true);
		
		return info;
	}
	
	public void showInput(boolean isShow) {
		penBtn.setVisibility(View.VISIBLE);
		scaleBtn.setVisibility(View.VISIBLE);
		setBackLayoutStroke();
		txtView.setFocusable(true);
		txtView.setFocusableInTouchMode(true);
		txtView.requestFocus();
		txtView.setCursorVisible(true);
		txtView.setSelection(txtView.getText().length());
		imm.showSoftInput(txtView, 0);
	}
	
	/**
	 * Setting the same text again makes the view re-measure and redraw it after a layout change.
	 */
	public void updateText() {
		txtView.requestLayout();
		String txt = txtView.getText().toString();
		txtView.setText(txt);
	}
	
		
	public ArcEditLayout(Context context) {
		super(context);
		initControl(context);
	}
	
	public ArcEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initControl(context);
	}
	
	public ArcEditLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initControl(context);
	}

	/**
	 * text must not be null, since its length is read. Matching the "poster_default_2" string,
	 * ignoring case, switches the view into its special mode; any other text clears that mode.
	 */
	public void setText(String text) {
		txtView.setText(text);
		txtView.setSelection(text.length());
		if (mContext != null) {
			if (text.equalsIgnoreCase(mContext.getString(Utils.getResId(mContext, "poster_default_2", "string")))) {
				txtView.setIsFT_96_Type04(true);
			} else {
				txtView.setIsFT_96_Type04(false);
			}
		}
	}
	
	public void setTextColor(int c) {
		txtView.setTextColor(c);
	}
	
	public void setTypeface(Typeface type) {
		txtView.setTypeface(type);
		
		txtView.invalidate();
	}
	
	public void setTextSize(float size) { 
		txtView.setTextSize(size);
	}
	
	public interface TxtEditListener {
		void onEditEnded();
	}
	
	public class ArtTextInfo {
		public Bitmap bmp;
		public int x;
		public int y;
		
		public ArtTextInfo() {
		}
	}
	
	class TxtClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			txtView.setFocusable(true);
			txtView.setFocusableInTouchMode(true);
			txtView.requestFocus();
			txtView.setCursorVisible(true);
		}
		
	}
	
	class PenClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			setBackLayoutStroke();
			txtView.setFocusable(true);
			txtView.setFocusableInTouchMode(true);
			txtView.requestFocus();
			imm.showSoftInput(txtView, 0);
			txtView.setCursorVisible(true);
			txtView.setSelection(txtView.getText().length());
		}
	}
	
	/**
	 * Works in raw screen coordinates, because the touched view moves with the drag and its local
	 * coordinates would shift under the finger. It returns false so the click listener still
	 * receives the gesture.
	 */
	class TxtTouchListener implements OnTouchListener {
		int lastX, lastY;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int ea = event.getAction();
			Log.d("ARCL", "TouchListener -- onTouch");
			switch (ea) {
			case MotionEvent.ACTION_DOWN:
				setBackLayoutStroke();
				scaleBtn.setVisibility(View.VISIBLE);
				penBtn.setVisibility(View.VISIBLE);
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
				
			case MotionEvent.ACTION_MOVE:
				isMoved = true;
				int dx =(int) event.getRawX() - lastX;
                int dy =(int) event.getRawY() - lastY;
                
                int left = backLayout.getLeft() + dx;
                int top = backLayout.getTop() + dy;
                int right = backLayout.getRight() + dx;
                int bottom = backLayout.getBottom() + dy;
                
                // Each edge that would leave the inset area is pinned, and dx/dy are shrunk to the
                // distance actually moved so the margins below stay in step.
                if (left < (int) (mXYOffset[0] + mBtnSize /2)){
                	dx = (int) (mXYOffset[0] + mBtnSize /2) - backLayout.getLeft();
                	left = (int) (mXYOffset[0] + mBtnSize /2);
                	right = left + backLayout.getWidth();
                }

                if (right > ArcEditLayout.this.getWidth() - (int)mXYOffset[0] - mBtnSize/2){
                	dx = ArcEditLayout.this.getWidth() - (int)mXYOffset[0] - mBtnSize/2 - backLayout.getRight();
                	right = ArcEditLayout.this.getWidth() - (int)mXYOffset[0] - mBtnSize/2;
                	left = right - backLayout.getWidth();
                }
                
                if (top < (int) mXYOffset[1] + mBtnSize/2) {
                	dy = (int) mXYOffset[1] + mBtnSize/2 - backLayout.getTop() ;
                	top = (int) mXYOffset[1] + mBtnSize/2;
                	bottom = top + backLayout.getHeight();
                }
                
                if (bottom > ArcEditLayout.this.getHeight() - (int)mXYOffset[1] - mBtnSize/2) {
                	dy = ArcEditLayout.this.getHeight() - (int)mXYOffset[1] - mBtnSize/2 - backLayout.getBottom();
                	bottom = ArcEditLayout.this.getHeight() - (int)mXYOffset[1] - mBtnSize/2;
                	top = bottom - backLayout.getHeight();
                }
                
                
                // layout() gives immediate visual feedback, and the margin update below keeps the
                // new position when the parent lays out again.
                backLayout.layout(left, top, right, bottom);
                
                Log.e("ArcEditLayout", "left,"+left + "top," +top);
                
                // Each button is centred on its corner of the moved box.
                scaleBtn.layout(right - mBtnSize/2,  top - mBtnSize/2,  right + mBtnSize/2,  top + mBtnSize/2);
                penBtn.layout(left - mBtnSize/2,  bottom - mBtnSize/2,  left + mBtnSize/2,  bottom + mBtnSize/2);
				
                RelativeLayout.LayoutParams layoutParams = 
                        (RelativeLayout.LayoutParams)backLayout.getLayoutParams();
                layoutParams.topMargin +=dy;
                layoutParams.leftMargin +=dx;
                // only keep the new margins while the box stays inside the view
                if (layoutParams.topMargin > (ArcEditLayout.this.getHeight() - (int)mXYOffset[1] - layoutParams.height - mBtnSize/2) || 
                		(layoutParams.leftMargin + layoutParams.width + mXYOffset[0]) >= ArcEditLayout.this.getWidth() ) {
                }
                else{
                	backLayout.setLayoutParams(layoutParams);
                }
                
				// The reference point advances on every move, so each event applies only its
				// incremental delta.
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				
				break;
		
			}
			return false;
		}
		
	}
	
	
	/**
	 * y is inverted so that dragging up grows the box. prex and prey only advance once a move is
	 * applied, so small moves add up until their distance exceeds 10 px: x=6, y=8 gives exactly 10
	 * and is ignored.
	 */
	class ScaleTouchListener implements OnTouchListener {
		float prex, prey;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int ea = event.getAction();
			switch(ea) {
			case MotionEvent.ACTION_DOWN:
				prex = event.getX();
				prey = event.getY();
				break;
			
			case MotionEvent.ACTION_MOVE:
				float x = event.getX() - prex;
				float y = prey - event.getY();
				
				float dsqr = (float) Math.sqrt(x*x + y*y);
				if (dsqr> 10 ){
					updateParam(x, y);

					prex = event.getX();
					prey = event.getY();
				}
				
				break;
			}
			
			return false;
		}
		
	}
}
