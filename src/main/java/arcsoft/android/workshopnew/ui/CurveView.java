/*
 * Implements a square Android view for editing a tone curve by dragging control points inside an
 * inset plot rectangle. Points live in two lists, whose sorted union is rebuilt by SortMergePoint;
 * onDraw sizes the plot, seeds three default points on the first draw, and draws a diagonal, a
 * border, a 256-sample polyline and the point circles. onTouchEvent selects, adds, moves or
 * removes points and posts CurveChanged or ShowAlert to the listener through a Handler.
 * getCurveParam turns the merged points into 0–255 bytes in a CurveParam, using mWidth and
 * mHeight, which only onDraw sets.
 */
package arcsoft.android.workshopnew.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.photoeditor.PhotoEditor.CurveParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CurveView extends View{
	private Paint mPaintCurve;
	private Paint mPaintCircle;
	private Paint mPaintHollowCircle;
	private Paint mPaintSolidCircle;
	private Paint mPaintRect;
	private Paint mPaintLine;
	/**
	 * Margin around the plot and the base radius for hit tests; every stored coordinate includes
	 * this offset, so plot x runs from mRadius to mRadius+mWidth.
	 */
	private float mRadius = ScaleUtils.scale(14);
	private float mSelectRadius = ScaleUtils.scale(14);
	/**
	 * Points selected from here get mSelectSrc 0 and can be dragged anywhere inside the plot
	 * without being removed.
	 */
	private ArrayList<PointF> sPointList = new ArrayList<PointF>();
	/**
	 * Points selected from here get mSelectSrc 1; touch-adding stops once this list holds five,
	 * and interior ones are removed when dragged out vertically.
	 */
	private ArrayList<PointF> mPointList = new ArrayList<PointF>();
	/**
	 * Holds the same PointF objects as the two lists, so moving a selected point changes its entry
	 * here too.
	 */
	private ArrayList<PointF> mMergeList = new ArrayList<PointF>();
	/**
	 * Rebuilt with 256 samples on every draw and used by isNewPoint to decide whether a touch
	 * lands on the curve.
	 */
	private ArrayList<PointF> mCurveList = new ArrayList<PointF>();
	private PointF mSelectPoint = null;
	private int mSelectSrc = - 1;//普通点 中间点
	/**
	 * Index of the selected point inside the list named by mSelectSrc; -1 when nothing is
	 * selected.
	 */
	private int mSelectIndex = - 1;
	private boolean mIsMove = false;
	private boolean mInited = false;
	private boolean mbFromEdge = false;
	/**
	 * Plot size without the 2*mRadius margin, recomputed at the start of each onDraw.
	 */
	float mWidth;
	float mHeight;
	/**
	 * Set to the touch-down position, then replaced by the selected point's position so the move
	 * threshold is measured from the point.
	 */
	float mDownPrex = 0;
	float mDownPrey = 0;
	CurveParam param;
	CurveListener mListener;

	public interface CurveListener {
		public void CurveChanged(CurveView view);
		public void ShowAlert();
	}

	public CurveView(Context context) {
		this(context, null);
	}
	public CurveView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public CurveView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}
	/**
	 * Appends the identity diagonal: sample i sits at x=i*mWidth/255+mRadius with y inverted, so
	 * i=0 is bottom-left (mRadius, mHeight+mRadius) and i=255 is top-right.
	 */
	void initcurve(ArrayList<PointF> curve){
		for (int i=0;i<256;i++)
		{
			PointF point =new PointF();
			point.x=(float)i*mWidth/255f+mRadius;
			point.y=mHeight-(float)(i)*mHeight/255f+mRadius;
			curve.add(point);
		}
	}
	/**
	 * Flattens samples left of the first merged point to its y and right of the last to its y;
	 * needs 256 entries in curve and a non-empty mMergeList.
	 */
	void updatecurve(ArrayList<PointF> curve){

		float fStartX = mMergeList.get(0).x;
		float fStartY = mMergeList.get(0).y;
		float fEndX = mMergeList.get(mMergeList.size() - 1).x;
		float fEndY = mMergeList.get(mMergeList.size() - 1).y;
		for (int i=0;i<256;i++)
		{
			PointF point = curve.get(i);
			if(point.x <= fStartX)
			{
				point.y = fStartY;
				continue;
			}
			else if(point.x >= fEndX)
			{
				point.y = fEndY;
				continue;
			}
		}
	}
	/**
	 * Builds the 256 samples from param.pOutputTable, which must hold at least 256 entries.
	 */
	void createCurve(ArrayList<PointF> curve){
		for (int i=0;i<256;i++)
		{
			PointF point =new PointF();
			point.x=(float)i*mWidth/255f+mRadius;
			// Java bytes are signed, so a negative entry gets 256 added: -1 becomes 255 and maps
			// to y=mRadius, the top of the plot.
			if(param.pOutputTable[i] >= 0)
				point.y=mHeight-(param.pOutputTable[i] & 0xff)*mHeight/255f+mRadius;
			else
				point.y=mHeight-((int)param.pOutputTable[i]+256)*mHeight/255f+mRadius;
			curve.add(point);
		}
	}
	/**
	 * Compares x only: it rejects a position within 20 px horizontally of any point, skipping the
	 * selected index in its own list; with no selection (-1) it returns true.
	 */
	private boolean checkValidPosition(float px,float py){
		if(mSelectSrc == 0){
			for(int m=0;m<sPointList.size();m++){
				float distance = distance(px,sPointList.get(m));
				if(mSelectIndex == m){
					continue;
				}
				if(distance < 20){
					return false;
				}
			}
			for(int m=0;m<mPointList.size();m++){
				float distance = distance(px,mPointList.get(m));
				if(distance < 20){
					return false;
				}
			}
		}else if(mSelectSrc == 1){
			for(int m=0;m<sPointList.size();m++){
				float distance = distance(px,sPointList.get(m));
				if(distance < 20){
					return false;
				}
			}
			for(int m=0;m<mPointList.size();m++){
				float distance = distance(px,mPointList.get(m));
				if(mSelectIndex == m){
					continue;
				}
				if(distance < 20){
					return false;
				}
			}
		}
		return true;
	}
	private float distance(float a, float b, PointF point){
		return (float) Math.sqrt((a-point.x)*(a-point.x)+(b-point.y)*(b-point.y));
	}
	private float distance(float a,PointF point){
		return Math.abs(a-point.x);
	}
	private int getPointCount(){
		return mPointList.size();
	}
	public ArrayList<PointF> getStartPoint(){
		ArrayList<PointF> list = new ArrayList<PointF>();
		for(int m=0;m<sPointList.size();m++){
			PointF point = new PointF();
			point.x = sPointList.get(m).x;
			point.y = sPointList.get(m).y;
			list.add(point);
		}
		return list;
	}
	public ArrayList<PointF> getMidPoint(){
		ArrayList<PointF> list = new ArrayList<PointF>();
		for(int m=0;m<mPointList.size();m++){
			PointF point = new PointF();
			point.x = mPointList.get(m).x;
			point.y = mPointList.get(m).y;
			list.add(point);
		}
		return list;
	}
	/**
	 * Hit test accepts a distance d with |d-mRadius|<60; with mRadius 14 that is anything up to 74
	 * px, including a direct hit. sPointList is searched first, and the first match wins.
	 */
	private void getSelectPoint(float dx, float dy){
		mSelectPoint = null;
		mSelectSrc = -1;
		mSelectIndex = -1;
		for(int m =0; m<sPointList.size();m++){
			if(Math.abs(distance(dx, dy, sPointList.get(m))-mRadius)<60 ){
				mSelectPoint = sPointList.get(m);
				mSelectSrc = 0;
				mSelectIndex = m;
				return;
			}
		}
		if(mSelectPoint == null){
			for(int m =0; m<mPointList.size();m++){
				if(Math.abs(distance(dx, dy, mPointList.get(m))-mRadius)<60 ){
					mSelectPoint = mPointList.get(m);
					mSelectSrc = 1;
					mSelectIndex = m;
					return;
				}
			}
		}
	}
	/**
	 * Accepts a touch only within the 20 px band of some curve sample. A touch that is also near
	 * an existing point moves that point to the touch and returns null. Otherwise it returns a new
	 * PointF that the caller must add.
	 */
	private PointF isNewPoint(float dx, float dy){
		PointF newPoint = null;
		boolean bInCurve = false;

		if(!bInCurve)
		{
			for(int m =0; m<mCurveList.size();m++)
			{
				if(Math.abs(distance(dx, dy, mCurveList.get(m))-mRadius)<20 )
				{
					bInCurve = true;
					break;
				}
			}
		}
		if(bInCurve){
			newPoint = new PointF(dx,dy);
		}
		if(newPoint != null){
			for(int m =0; m<sPointList.size();m++){
				if(Math.abs(distance(dx, dy, sPointList.get(m))-mRadius)<60 ){
					sPointList.get(m).x = dx;
					sPointList.get(m).y = dy;
					return null;
				}
			}
			for(int m =0; m<mPointList.size();m++){
				if(Math.abs(distance(dx, dy, mPointList.get(m))-mRadius)<60){
					mPointList.get(m).x = dx;
					mPointList.get(m).y = dy;
					return null;
				}
			}
		}
		return newPoint;
	}
	/**
	 * Copies the coordinates into new PointF objects and re-sorts; mInited is left unchanged, so
	 * an empty midPoint still gets default points on the next draw if the view is not yet
	 * initialised.
	 */
	public void LoadPoint(ArrayList<PointF> startPoint, ArrayList<PointF> midPoint){
		sPointList.clear();
		for(int m=0;m<startPoint.size();m++){
			PointF point = new PointF();
			point.x = startPoint.get(m).x;
			point.y = startPoint.get(m).y;
			sPointList.add(point);
		}
		mPointList.clear();
		for(int m=0;m<midPoint.size();m++){
			PointF point = new PointF();
			point.x = midPoint.get(m).x;
			point.y = midPoint.get(m).y;
			mPointList.add(point);
		}
		SortMergePoint();
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{ 
		// Forces a square of the smaller side, e.g. 600x400 becomes 400x400; the spec modes are
		// ignored.
		int width = MeasureSpec.getSize(widthMeasureSpec); 
		int height = MeasureSpec.getSize(heightMeasureSpec); 
		if(width <= height)
			setMeasuredDimension(width , width);
		else
			setMeasuredDimension(height, height); 
	}
	void init(){
		mPaintCurve = new Paint();
		mPaintCurve.setARGB(255, 255, 0, 210);
		mPaintCurve.setStyle(Paint.Style.STROKE);
		mPaintCurve.setStrokeWidth(ScaleUtils.scale(4));
		mPaintCurve.setAntiAlias(true);

		mPaintCurve.setAlpha(51);

		mPaintCircle = new Paint();
		mPaintCircle.setARGB(255, 255, 255, 255);
		mPaintCircle.setStyle(Paint.Style.FILL_AND_STROKE);

		mPaintHollowCircle = new Paint();
		mPaintHollowCircle.setARGB(255, 255, 0, 210);
		mPaintHollowCircle.setStrokeWidth(ScaleUtils.scale(4));
		mPaintHollowCircle.setStyle(Paint.Style.STROKE);

		mPaintSolidCircle = new Paint();
		mPaintSolidCircle.setARGB(255, 255, 0, 210);
		mPaintSolidCircle.setStyle(Paint.Style.FILL_AND_STROKE);

		mPaintRect = new Paint();
		mPaintRect.setARGB(255,177, 176, 168);
		mPaintRect.setStrokeWidth(ScaleUtils.scale(4));
		mPaintRect.setStyle(Paint.Style.STROKE);

		mPaintRect.setAlpha(128);

		mPaintLine = new Paint();
		mPaintLine.setARGB(255, 177, 176, 168);
		mPaintLine.setStyle(Paint.Style.STROKE);
		mPaintLine.setStrokeWidth(ScaleUtils.scale(4));
		mPaintLine.setAntiAlias(true);
		mPaintLine.setAlpha(128);
	}
	public void SortMergePoint(){
		mMergeList.clear();
		mMergeList.addAll(sPointList);
		mMergeList.addAll(mPointList);
		// Orders by ascending x; on equal x the larger y, the lower screen position, comes first.
		// It never returns 0, so equal points compare as 1.
		Collections.sort(mMergeList, new Comparator<PointF>(){
			public int compare(PointF s1, PointF s2) {
				if(s1.x < s2.x)
					return -1;
				else if((s1.x == s2.x) && (s1.y > s2.y))
					return -1;
				return 1;
			};
		});
	}
	Handler handler = new Handler();
	public void updatePoint(){
		//中间点还未设置时，设置默认中点
		if(mPointList.size() == 0 && mInited == false){
			mPointList.add(new PointF(mRadius, mHeight+mRadius));
			mPointList.add(new PointF(mWidth+mRadius, mRadius));
			mPointList.add(new PointF(mWidth/2+mRadius, mHeight/2+mRadius));
			initcurve(mCurveList);
			mInited = true;
		}
		SortMergePoint();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		//初始尺寸
		mWidth = getWidth() - mRadius * 2;
		mHeight = getHeight() - mRadius * 2;

		//更新点位置
		updatePoint();

		//画基本线
		Path path = new Path();
		path.moveTo(mRadius,mRadius + mHeight);
		path.lineTo(mRadius+mWidth,mRadius);
		canvas.drawPath(path, mPaintLine);
		canvas.drawRect(mRadius - ScaleUtils.scale(1), mRadius - ScaleUtils.scale(1), 
				mRadius+mWidth+ScaleUtils.scale(2), mRadius+mHeight+ScaleUtils.scale(2),
				mPaintRect);
		
		//画曲线：曲线为分段线画成
		mCurveList.clear();
		if(param != null)
		{
			// With every point count zero the identity is drawn; otherwise the curve comes from
			// the output table.
			if (param != null && param.dwPointNum == 0 && param.dwRPointNum == 0 && 
					param.dwGPointNum == 0 && param.dwBPointNum == 0) 
				initcurve(mCurveList);
			else
				createCurve(mCurveList);
		}
		else
			initcurve(mCurveList);
		
		if(mCurveList.size() > 0)
		{
			Path pathCurve = new Path();
			pathCurve.moveTo(mCurveList.get(0).x, mCurveList.get(0).y);
			for(int m=1; m<mCurveList.size();m++){
				pathCurve.lineTo(mCurveList.get(m).x, mCurveList.get(m).y);
			}
			canvas.drawPath(pathCurve, mPaintCurve);
		}
		// The selected point is found by coordinate equality and drawn solid; the others get a
		// white fill with a hollow ring.
		for(int m=0; m<mMergeList.size();m++){
			if(mSelectPoint != null && mSelectPoint.x == mMergeList.get(m).x &&
					mSelectPoint.y == mMergeList.get(m).y)
				canvas.drawCircle(mMergeList.get(m).x, mMergeList.get(m).y, mSelectRadius-ScaleUtils.scale(2), mPaintSolidCircle);
			else{
				canvas.drawCircle(mMergeList.get(m).x, mMergeList.get(m).y, mRadius-ScaleUtils.scale(4), mPaintCircle);
				canvas.drawCircle(mMergeList.get(m).x, mMergeList.get(m).y, mRadius-ScaleUtils.scale(2), mPaintHollowCircle);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)  {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:{
			mIsMove = false;
			mDownPrex = event.getX();
			mDownPrey = event.getY();
			if(mPaintCurve != null)
				mPaintCurve.setAlpha(153);
			if(mPaintRect != null)
				mPaintRect.setAlpha(255);
			if(mPaintLine != null)
				mPaintLine.setAlpha(255);
			getSelectPoint(mDownPrex,mDownPrey);
			
			// Records whether the touched point is currently leftmost or rightmost, which later
			// keeps it from being deleted when dragged out vertically.
			if(mSelectPoint != null)
			{
				if(mSelectPoint.x <= mMergeList.get(0).x ||
					mSelectPoint.x >= mMergeList.get(mMergeList.size()-1).x)
					mbFromEdge = true;
				else
					mbFromEdge = false;
			}

			// A new point is added only on the curve and below five points; with the three
			// defaults, two more can be added.
			if(mSelectPoint == null  && getPointCount()<5){
				PointF newPoint = isNewPoint(mDownPrex,mDownPrey);
				if(newPoint!= null){
					mPointList.add(newPoint);
					mSelectPoint = newPoint;
					mSelectSrc = 1;
					mSelectIndex = mPointList.size()-1;
					// Posting defers the listener call until after the touch handling returns.
					handler.post(new Runnable(){
						@Override
						public void run() {
							if(mListener != null){
								mListener.CurveChanged(CurveView.this);
							}
						}
					});
				}
			}
			else if(mSelectPoint == null && getPointCount()>=5)
			{
				// At the limit a tap on the curve only posts ShowAlert, though isNewPoint may
				// still move a nearby point there.
				if(isNewPoint(mDownPrex,mDownPrey) != null)
				{
					handler.post(new Runnable(){
						@Override
						public void run() {
							if(mListener != null){
								mListener.ShowAlert();
							}
						}
					});
				}
			}

			if(mSelectPoint != null)
			{
				mDownPrex = mSelectPoint.x;
				mDownPrey = mSelectPoint.y;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:{
			if(mPaintCurve != null)
				mPaintCurve.setAlpha(51);
			if(mPaintRect != null)
				mPaintRect.setAlpha(128);
			if(mPaintLine != null)
				mPaintLine.setAlpha(128);
			// The final position is clamped into the plot rectangle before the listener is told.
			if(mSelectPoint != null){
				float ty = event.getY();
				if(ty < mRadius)
				{
					ty = mRadius;
				}
				else if(ty > mRadius+mHeight)
				{
					ty = mRadius+mHeight;
				}
				float tx = event.getX();
				if(tx < mRadius)
				{
					tx = mRadius;
				}
				else if(tx > mRadius+mWidth)
				{
					tx = mRadius+mWidth;
				}
				mSelectPoint.x = tx;
				mSelectPoint.y = ty;
				handler.post(new Runnable(){
					@Override
					public void run() {
						if(mListener != null){
							mListener.CurveChanged(CurveView.this);
						}
					}
				});
			}
			mbFromEdge = false;
			mIsMove = false;
			break;
		}
				
		case MotionEvent.ACTION_MOVE:{
			float y = event.getY() - mDownPrey;
			float x = event.getX() - mDownPrex;
			float d = x*x + y*y;
			// d is the squared distance, so dragging starts beyond 10 px; mIsMove then stays true
			// until the touch ends.
			if(d > 100){
				mIsMove = true;
			}
			if(mPaintCurve != null)
				mPaintCurve.setAlpha(153);
			if(mPaintRect != null)
				mPaintRect.setAlpha(255);
			if(mPaintLine != null)
				mPaintLine.setAlpha(255);
			if(mIsMove){
				if(mSelectPoint != null){
					// Points from sPointList are clamped in both axes and never removed.
					if(mSelectSrc == 0){
						float ty = event.getY();
						if(ty < mRadius)
						{
							ty = mRadius;
						}
						else if(ty >= mRadius+mHeight)
						{
							ty = mRadius+mHeight;
						}
						float tx = event.getX();
						if(tx < mRadius)
						{
							tx = mRadius;
						}
						else if(tx >= mRadius+mWidth)
						{
							tx = mRadius+mWidth;
						}
						Log.e("", "Y-----:"+ty);
						mSelectPoint.x = tx;
						mSelectPoint.y = ty;
					}
					else if(mSelectSrc == 1)
					{
						// A point from mPointList dragged above or below the plot is removed if it
						// is interior and did not start at an edge; end points are clamped
						// instead.
						if((event.getY() < mRadius) || (event.getY() > mRadius+mHeight))
						{
							if((mSelectPoint.x > mMergeList.get(0).x) && (mSelectPoint.x < mMergeList.get(mMergeList.size()-1).x) && (!mbFromEdge))
							{
								// mSelectIndex is still valid here because the list has not
								// changed since selection or insertion.
								mPointList.remove(mSelectIndex);
								mSelectPoint = null;
							}
							else
							{
								float ty = event.getY();
								if(ty < mRadius)
								{
									ty = mRadius;
								}
								else if(ty >= mRadius+mHeight)
								{
									ty = mRadius+mHeight;
								}
								float tx = event.getX();
								if(tx < mRadius)
								{
									tx = mRadius;
								}
								else if(tx >= mRadius+mWidth)
								{
									tx = mRadius+mWidth;
								}
								Log.e("", "Y-----:"+ty);
								mSelectPoint.x = tx;
								mSelectPoint.y = ty;
							}
						}
						else
						{
							// Within the vertical range only x needs clamping; y is already inside
							// the plot by the test above.
							float tx = event.getX();
							if(tx < mRadius)
							{
								tx = mRadius;
							}
							else if(tx > mRadius+mWidth)
							{
								tx = mRadius+mWidth;
							}
							mSelectPoint.x = tx;
							mSelectPoint.x = tx;
							mSelectPoint.y = event.getY();
						}
					}
					// Posted after any drag step, including one that removed the point.
					handler.post(new Runnable(){
						@Override
						public void run() {
							if(mListener != null){
								mListener.CurveChanged(CurveView.this);
							}
						}
					});
				}
			}
			break;
		}
		}

		return true;
	}

	/**
	 * Returns a copy of the 256-entry output table, or null before a parameter exists.
	 */
	public byte[] getCurve()
	{
		if(param == null)
			return null; 
		byte data[] = new byte[256];
		for(int i=0;i<256;i++){
			data[i] = param.pOutputTable[i];
		}
		return data;
	}
	/**
	 * Maps each merged point to bytes: x=round((x-mRadius)/mWidth*255), so the plot centre gives
	 * 127.5+0.5=128, which wraps to -128 as a signed byte. Output y is inverted the same way.
	 */
	public CurveParam getCurveParam(){
		if(param == null)
			param = new CurveParam();
		
		SortMergePoint();
		ArrayList<Byte> inputList = new ArrayList<Byte>();
		ArrayList<Byte> outputList = new ArrayList<Byte>();
		for(int m=0;m<mMergeList.size();m++){
			byte x = (byte)((mMergeList.get(m).x-mRadius)/mWidth*255 + 0.5f);
			byte y = (byte)((mHeight-mMergeList.get(m).y+mRadius)/mHeight*255 + 0.5f);
			// An interior point whose x byte equals the previous stored, possibly bumped, value is
			// moved up by 1; the first and last points are never bumped.
			if(m>0 && m<mMergeList.size()-1 && x==inputList.get(m-1))
				x+=1;

			inputList.add(x);
			outputList.add(y);
		}
		if(inputList.size() > 0)
		{
			param.dwPointNum = inputList.size();
			param.pInput = new byte[inputList.size()];
			param.pOutput = new byte[inputList.size()];
			for(int m=0;m<inputList.size();m++)
			{
				param.pInput[m] = inputList.get(m);
				param.pOutput[m] = outputList.get(m);
			}

			//参数补充
			param.dwRPointNum = 2;
			param.pRInput = new byte[]{0, - 1};
			param.pROutput = new byte[]{0, - 1};
			param.dwGPointNum = 2;
			param.pGInput = new byte[]{0, - 1};
			param.pGOutput = new byte[]{0, - 1};
			param.dwBPointNum = 2;
			param.pBInput = new byte[]{0, - 1};
			param.pBOutput = new byte[]{0, - 1};

			// The four tables are replaced by new zero-filled arrays on each call.
			param.pOutputTable=new byte[256];
			param.pROutputTable=new byte[256];
			param.pGOutputTable=new byte[256];
			param.pBOutputTable=new byte[256];
		}
		else
			return null;
		return param;
	}

	/**
	 * Clearing mInited makes the next draw seed the default points again; the selection is left to
	 * resetSelect.
	 */
	public void reset(){
		sPointList.clear();
		mPointList.clear();
		param=null;
		mInited = false;
	}
	public void resetSelect(){
		mSelectPoint = null;
	}
	/**
	 * True only when a channel count is set and some output table entry differs from its index,
	 * e.g. entry 5 not holding 5.
	 */
	public boolean isCurved(){
		if (param != null && 
				(param.dwPointNum != 0 || param.dwRPointNum != 0 || param.dwGPointNum != 0 || param.dwBPointNum != 0)) 
		{
			for (int i = 0; i < 256; i++) 
			{
				if ((param.pOutputTable[i] & 0xFF) != i)
					return true;
			}
			return false;
		}
		return false;
	}

	public void setCurveListener(CurveListener listener){
		mListener = listener;
	}
}
