/*
 * Routes each touch on the edit view to one handler, chosen in a fixed priority order from the
 * activity's state: effect panel visibility, filter tool switch type, current tool and the current
 * filter's UI type. The handlers are rotate, blur, overlay drag, paint, or press-to-compare. This
 * listener keeps only gesture-tracking points between events. Every edited value (rotation degree,
 * blur center, radius and angle, overlay offset, brush size) lives on the shared WorkshopActivity
 * and is written back on every event. Gestures expect DOWN before MOVE and UP, because DOWN seeds
 * the previous-point fields that later MOVEs are measured against.
 */
package arcsoft.android.workshopnew;

import android.view.MotionEvent;
import android.view.View;

import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;

/**
 * One instance serves one activity and carries gesture state from one MotionEvent to the next, so
 * handling assumes events for a single view arrive in order.
 */
class EditViewTouchListener implements View.OnTouchListener {

	/**
	 * Every result of a gesture is written to this activity and its helper objects, not kept in
	 * the listener.
	 */
	final WorkshopActivity activity;

	EditViewTouchListener(WorkshopActivity activity) {
		this.activity = activity;
		dis = 0.0F;
		moveBeforeX = 0.0F;
		moveBeforeY = 0.0F;
		moveAfterX = 0.0F;
		moveAfterY = 0.0F;
		addDegree = 0.0F;
		oldDegree = 0.0F;
		tDis = 0.0F;
		blurX = 0.0F;
		blurY = 0.0F;
		bMouseDown = false;
		centerX = 0.0F;
		centerY = 0.0F;
		mTempRotation = 0.0F;
		// Integer division drops the remainder, so a scaled value of 1080 gives 10.
		filterAdjustUnit = ScaleUtils.scale(720) / 100;
	}

	/**
	 * Logs only some action codes. ACTION_MOVE, ACTION_OUTSIDE, ACTION_SCROLL and any raw value
	 * carrying pointer index bits fall into the silent default case.
	 */
	private void printMotionEvent(MotionEvent event) {
		event.getXPrecision();
		event.getYPrecision();
		event.getX(0);
		event.getY(0);
		event.getRawX();
		event.getRawY();
		int pointerCnt = event.getPointerCount();
		int action = event.getAction();
		int actionMasked = event.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Log.v("MotionEvent", (new StringBuilder("action = ")).append(action).append(" actionM = ").append(actionMasked).toString());
			Log.v("MotionEvent", (new StringBuilder("pointerCnt = ")).append(pointerCnt).toString());
			Log.v("MotionEvent", "ACTION_DOWN");
			break;
		case MotionEvent.ACTION_UP:
			Log.v("MotionEvent", (new StringBuilder("action = ")).append(action).append(" actionM = ").append(actionMasked).toString());
			Log.v("MotionEvent", (new StringBuilder("pointerCnt = ")).append(pointerCnt).toString());
			Log.v("MotionEvent", "ACTION_UP");
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_SCROLL:
		default:
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.v("MotionEvent", (new StringBuilder("action = ")).append(action).append(" actionM = ").append(actionMasked).toString());
			Log.v("MotionEvent", (new StringBuilder("pointerCnt = ")).append(pointerCnt).toString());
			Log.v("MotionEvent", "ACTION_CANCEL");
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			Log.v("MotionEvent", (new StringBuilder("action = ")).append(action).append(" actionM = ").append(actionMasked).toString());
			Log.v("MotionEvent", (new StringBuilder("pointerCnt = ")).append(pointerCnt).toString());
			Log.v("MotionEvent", (new StringBuilder("pointer index = ")).append(event.getActionIndex()).toString());
			Log.v("MotionEvent", "ACTION_POINTER_DOWN");
			break;
		case MotionEvent.ACTION_POINTER_UP:
			Log.v("MotionEvent", (new StringBuilder("action = ")).append(action).append(" actionM = ").append(actionMasked).toString());
			Log.v("MotionEvent", (new StringBuilder("pointerCnt = ")).append(pointerCnt).toString());
			Log.v("MotionEvent", (new StringBuilder("pointer index = ")).append(event.getActionIndex()).toString());
			Log.v("MotionEvent", "ACTION_POINTER_UP");
			break;
		case MotionEvent.ACTION_HOVER_MOVE:
			Log.v("MotionEvent", (new StringBuilder("action = ")).append(action).append(" actionM = ").append(actionMasked).toString());
			Log.v("MotionEvent", (new StringBuilder("pointerCnt = ")).append(pointerCnt).toString());
			Log.v("MotionEvent", "ACTION_HOVER_MOVE");
			break;
		case MotionEvent.ACTION_HOVER_ENTER:
			Log.v("MotionEvent", (new StringBuilder("action = ")).append(action).append(" actionM = ").append(actionMasked).toString());
			Log.v("MotionEvent", (new StringBuilder("pointerCnt = ")).append(pointerCnt).toString());
			Log.v("MotionEvent", "ACTION_HOVER_ENTER");
			break;
		case MotionEvent.ACTION_HOVER_EXIT:
			Log.v("MotionEvent", (new StringBuilder("action = ")).append(action).append(" actionM = ").append(actionMasked).toString());
			Log.v("MotionEvent", (new StringBuilder("pointerCnt = ")).append(pointerCnt).toString());
			Log.v("MotionEvent", "ACTION_HOVER_EXIT");
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Stays false unless a branch below sets it, so touches no branch claims are reported as
		// not consumed.
		boolean isConsumed = false;
		float rotation;
		float moveLen;
		float difMean;
		float hypotenuse;
		// Runs before any branch, so tips and the color message are hidden even for touches that
		// return early below.
		activity.hideTips();
		activity.sendHideColorMsg(true);

		// A fresh DOWN re-arms light and paint movement; the flip/lightleak branch may clear
		// mMoveLight again on this same DOWN, and the paint branch runs only while mMovePaint is
		// set.
		if (activity.mEffectLayout.getVisibility() != View.VISIBLE && event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.mMoveLight = true;
			activity.mMovePaint = true;
		}
		// While the effect panel is shown, holding a finger shows the original picture; DOWN,
		// MOVE, UP and CANCEL return here, so no tool branch sees them, while other actions fall
		// through.
		if (activity.mEffectLayout.getVisibility() == View.VISIBLE && activity.mFilterToolSwitchType != 1) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				activity.setCompareOriginPictureEnable(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				return true;
			default:
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activity.setCompareOriginPictureEnable(false);
				return true;
			}
		}
		// Same press-to-compare handling when switch type is 1 and no tool is active.
		if (activity.mFilterToolSwitchType == 1 && activity.mCurTool == WorkshopActivity.ToolType.NONE) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				activity.setCompareOriginPictureEnable(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				return true;
			default:
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activity.setCompareOriginPictureEnable(false);
				return true;
			}
		}

		// For flip and lightleak filters a DOWN outside the image rect disables light movement;
		// every event is then fed to the gesture detector, and its result is returned.
		if ((Utility.getUIType(activity.mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_FLIP || Utility.getUIType(activity.mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_LIGHTLEAK) && activity.mFilterToolSwitchType != 1) {
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!activity.isInImageRect((int)event.getX(), (int)event.getY())) {
					activity.mMoveLight = false;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
			default:
			}
			isConsumed = activity.mGestrueDetector.onTouchEvent(event);
		} else if (Utility.getUIType(activity.mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_POSTER && activity.mPoster.getVisibility() == View.GONE && activity.mFilterToolSwitchType != 1) {
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int posX = (int) event.getX();
				int posY = (int) event.getY();
				if (activity.mPoster.getTextRect().contains(posX, posY)) {
					activity.mInTexTRect = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
			default:
			}
			isConsumed = activity.mGestrueDetector.onTouchEvent(event);
		} else if (activity.mCurTool == WorkshopActivity.ToolType.ROTATE) {
			// Any exception thrown while rotating is swallowed, and the touch still counts as
			// consumed.
			try {
				// In compare mode the touch is absorbed without changing the rotation.
				if (activity.mSwitchCompareInRotate) {
					isConsumed = true;
				} else {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						activity.setTouchRotateState(false);
						moveBeforeX = event.getX(0);
						moveBeforeY = event.getY(0);
						bMouseDown = true;
						// Converts the ruler's scroll offset from its rest position into ruler
						// steps, e.g. scrollX 150, rest 100, unit 10 gives 5; the first MOVE adds
						// this once.
						activity.mDegreeRuler = ((activity.mRotateScroll.getScrollX() - activity.mRotateScrollValue) / activity.mRulerUnit);
						break;
					// When one of two fingers lifts, the remaining finger becomes the reference
					// point, so the next MOVE measures from where that finger actually is.
					case MotionEvent.ACTION_POINTER_UP:
						if (event.getActionIndex() == 0) {
							moveBeforeX = event.getX(1);
							moveBeforeY = event.getY(1);
						}
						if (event.getActionIndex() == 1) {
							moveBeforeX = event.getX(0);
							moveBeforeY = event.getY(0);
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						activity.disableTopBottomBar(false);
						if (event.getPointerCount() == 2) {
							moveBeforeX = event.getX(0);
							moveBeforeY = event.getY(0);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						activity.setTouchRotateState(false);
						moveAfterX = event.getX(0);
						moveAfterY = event.getY(0);
						// Both angles are taken around the horizontal screen center at the image's
						// center y; their difference is the rotation made by this MOVE alone.
						oldDegree = Utility.getRotation(WorkshopGlobalDef.SCREEN_WIDTH / 2, activity.mImgCentery, moveBeforeX, moveBeforeY);
						addDegree = Utility.getRotation(WorkshopGlobalDef.SCREEN_WIDTH / 2, activity.mImgCentery, moveAfterX, moveAfterY)
								- oldDegree;
						addDegree = Utility.rationalizeAngle_180(addDegree);
						// Advancing the previous point every MOVE keeps addDegree incremental
						// instead of measured from DOWN.
						moveBeforeX = moveAfterX;
						moveBeforeY = moveAfterY;
						activity.mDegree += addDegree;
						// bMouseDown is true only until the first MOVE, so the ruler offset is
						// folded into mDegree exactly once per gesture.
						if (bMouseDown) {
							activity.mDegree += activity.mDegreeRuler*WorkshopGlobalDef.ROTATE_EACH_MAPPING;
						}
						// Rotation is expressed in ruler units and clamped; mDegree is rewritten
						// from the clamped value, so dragging past a limit does not build up
						// hidden degrees.
						rotation = activity.mDegree/WorkshopGlobalDef.ROTATE_EACH_MAPPING;
						if (rotation > WorkshopGlobalDef.MAX_ROTATE_DEGREE) {
							rotation = WorkshopGlobalDef.MAX_ROTATE_DEGREE;
							activity.mDegree = rotation * WorkshopGlobalDef.ROTATE_EACH_MAPPING;
							addDegree = 0;
						} else if (rotation < WorkshopGlobalDef.MIN_ROTATE_DEGREE) {
							rotation = WorkshopGlobalDef.MIN_ROTATE_DEGREE;
							activity.mDegree = rotation * WorkshopGlobalDef.ROTATE_EACH_MAPPING;
							addDegree = 0;
						}
						// Scrolls the ruler to rest plus rotation times unit, e.g. rotation 3,
						// unit 10, rest 100 scrolls to 130.
						dis = rotation * activity.mRulerUnit;
						activity.mRotateScroll.smoothScrollTo((int) (activity.mRotateScrollValue + dis), 0);

						double fDegree = rotation;
						// Once mDegreeCount exceeds 90 the angle is offset by it, e.g. count 180
						// and rotation 5 give 360 - 90 + 5 = 275.
						if (activity.mDegreeCount > 90) {
							fDegree = 360.0F - (activity.mDegreeCount - 90.0F) + rotation;
						}

						// Angles within 0.1 degree of zero snap to exactly 0.
						if (fDegree < 0.1f && fDegree > - 0.1f) {
							fDegree = 0;
						}
						// The record and the view get the same angle, so the preview matches what
						// is stored.
						activity.mEditingRecords.rotate((float) fDegree);
						activity.mRotateView.rotate((float) fDegree);
						activity.updateRotateState(rotation);
						bMouseDown = false;
						break;
					// UP applies the recorded angle to mPhotoEditor in radians only when the
					// record reports a rotation, then resets mDegree and mDegreeRuler so the next
					// gesture starts again from the ruler position.
					case MotionEvent.ACTION_UP:
						activity.setTouchRotateState(true);
						if (activity.mEditingRecords.isRotated()) {
							activity.mPhotoEditor.rotate(Utility.angle2radian(activity.mEditingRecords.getDegrees()));
						}
						activity.mDegreeRuler = 0.0F;
						activity.mDegree = 0.0f;
						bMouseDown = false;
						break;
					}
				}
			} catch (Exception e) {
			}
			isConsumed = true;
		} else if (activity.mBlurStart && activity.mCurTool == WorkshopActivity.ToolType.BLUR) {
			// While processing is running, blur touches are left unconsumed.
			if (activity.checkProcessing()) {
				isConsumed = false;
			} else {
				// Pixel thresholds scale with the display; the radius limits follow the smaller
				// display width, e.g. 720 gives a range of 30 to 360.
				final int MIN_PIXEL = ScaleUtils.scale(10);
				final int PERMIT_TIME = ScaleUtils.scale(10);
				final int MIN_RADIUS = activity.mMinDisplayWidth/24;
				final int MAX_RADIUS = activity.mMinDisplayWidth/2;

				// The gesture detector sees every blur event before the switch below, including
				// events in compare mode.
				activity.mGestrueDetector.onTouchEvent(event);
				if(!activity.mSwitchCompareInRotate) {
					// This switch masks off the pointer index bits, so pointer down/up for any
					// finger reach their cases.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						activity.mBlurInfo.setBlurIsDoing(true);
						activity.mEditViewIsPress = true;
						activity.disableTopBottomBar(false);
						blurX = event.getX(0);
						blurY = event.getY(0);
						activity.mLastTime = System.currentTimeMillis();
						activity.BlurAnimationCancel();
						break;
					// When the second finger lands, its Manhattan distance, midpoint and
					// finger-to-finger angle become the baselines that two-finger MOVEs compare
					// against.
					case MotionEvent.ACTION_POINTER_DOWN:
						activity.disableTopBottomBar(false);
						if (event.getPointerCount() == 2) {
							blurX = event.getX(0);
							blurY = event.getY(0);
							tDis = Math.abs(event.getX(0) - event.getX(1))
									+ Math.abs(event.getY(0) - event.getY(1));
							centerX = (event.getX(0) + event.getX(1)) / 2.0f;
							centerY = (event.getY(0) + event.getY(1)) / 2.0f;
							mTempRotation = Utility.getRotation(event.getX(0),
									event.getY(0), event.getX(1), event.getY(1));
						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
						if (event.getActionIndex() == 0) {
							blurX = event.getX(1);
							blurY = event.getY(1);
						}
						if (event.getActionIndex() == 1) {
							blurX = event.getX(0);
							blurY = event.getY(0);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						activity.mBlurInfo.setBlurIsDoing(true);
						activity.mEditViewIsPress = true;
						activity.mCurTime = System.currentTimeMillis();
						long elapsedTime = activity.mCurTime - activity.mLastTime;
						activity.disableTopBottomBar(false);
						int radius;
						if (event.getPointerCount() == 2) {
							float degrees;
							// In blur mode 0 the twist since the second finger landed is added to
							// the angle saved at the last UP; the +0.5 then the int cast rounds
							// positive values, e.g. 12.6 becomes 13, and % 360 keeps the result's
							// sign.
							if (activity.mBlurInfo.getBlurMode() == 0) {
								degrees = Utility.getRotation(event.getX(0),
										event.getY(0), event.getX(1), event.getY(1))
										- mTempRotation;
								degrees += 0.5f;
								radius = activity.mBlurInfo.getPreBlurAngle() + (int)degrees;
								activity.mBlurInfo.setBlurAngle(radius%360);
							}
							// The center follows the first finger only when the midpoint has moved
							// more than MIN_PIXEL, so a pure pinch or twist does not also pan; the
							// midpoint baseline resets after each pan.
							if ((int)(Math.abs(centerX - (event.getX(0) + event.getX(1))/2.0f)
									+ Math.abs(centerY - (event.getY(0) + event.getY(1))/2.0f))
									> MIN_PIXEL) {
								activity.mBlurInfo.setBlurXYCenterPos(
										(int)(activity.mBlurInfo.getBlurXCenterPos() + event.getX(0) - blurX),
										(int)(activity.mBlurInfo.getBlurYCenterPos() + event.getY(0) - blurY));
								centerX = (event.getX(0) + event.getX(1))/2.0f;
								centerY = (event.getY(0) + event.getY(1))/2.0f;
							}

							int t = (int) (Math.abs(event.getX(0) - event.getX(1)) + Math
									.abs(event.getY(0) - event.getY(1)));
							blurX = event.getX(0);
							blurY = event.getY(0);
							activity.mBlurInfo.adjustCenterRange(activity.mEditView.getWidth(),
									activity.mEditView.getHeight());
							// Growth is damped by the current radius, e.g. radius 100 and spread
							// 50 give 50*100/150/2 = 16.7, which is then capped to MIN_PIXEL; only
							// growth has that cap.
							float deltaDis = (int) (t - tDis);
							float deltaRadius = deltaDis * (activity.mBlurInfo.getBlurRadius() / ((float)activity.mBlurInfo.getBlurRadius() + Math.abs(deltaDis))) / 2;

							if (deltaRadius > MIN_PIXEL) {
								deltaRadius = MIN_PIXEL;
							}

							// The resulting radius is held between MIN_RADIUS and MAX_RADIUS.
							if (activity.mBlurInfo.getBlurRadius() + deltaRadius > MAX_RADIUS) {
								activity.mBlurInfo.setBlurRadius(MAX_RADIUS);
							} else if (activity.mBlurInfo.getBlurRadius() + deltaRadius < MIN_RADIUS) {
								activity.mBlurInfo.setBlurRadius(MIN_RADIUS);
							} else{
								activity.mBlurInfo.setBlurRadius((int)(deltaRadius + activity.mBlurInfo.getBlurRadius()));
							}

							if (activity.mBlurInfo.getBlurRadius() > MAX_RADIUS) {
								activity.mBlurInfo.setBlurRadius(MAX_RADIUS);
							}

							// Maps the center from view to canvas coordinates, (center - offset) *
							// zoom, with +0.5 rounding; the preview is drawn with the diameter,
							// radius * 2.
							int pos_x = (int) ((activity.mBlurInfo.getBlurXCenterPos() - activity.mBlurInfo
									.getBlurXOffset()) * activity.mBlurInfo.getBlurZoomRatio() + 0.5);
							int pos_y = (int) ((activity.mBlurInfo.getBlurYCenterPos() - activity.mBlurInfo
									.getBlurYOffset()) * activity.mBlurInfo.getBlurZoomRatio() + 0.5);
							activity.blurPreviewImage(activity.mBlurInfo.getBlurCanvas(),
									WorkshopGlobalDef.BLUR_PREVIEW_DEFAULT_MASKOPACITY, pos_x, pos_y, activity.mBlurInfo.getBlurRadius() * 2);
							activity.mEditView.setImageBitmap(activity.mBlurInfo
									.getBlurPreviewDisplay());
							activity.mLastTime = System.currentTimeMillis();
							// Storing this move's spread makes the next MOVE's deltaDis
							// incremental.
							tDis = t;
						} else {
							// One finger: the radius is first clamped, then the center pans only
							// after the finger travels more than MIN_PIXEL and more than
							// PERMIT_TIME milliseconds have passed since the last render.
							int blurRadius = activity.mBlurInfo.getBlurRadius();
							if(blurRadius > MAX_RADIUS) {
								blurRadius = MAX_RADIUS;
							} else if(blurRadius < MIN_RADIUS) {
								blurRadius = MIN_RADIUS;
							}
							activity.mBlurInfo.setBlurRadius(blurRadius);
							radius = (int) Math.sqrt((event.getX(0)
									- blurX)
									* (event.getX(0) - blurX)
									+ (event.getY(0) - blurY)
									* (event.getY(0) - blurY));
							if (radius > MIN_PIXEL&& elapsedTime > PERMIT_TIME) {
								activity.mBlurInfo.setBlurXYCenterPos(
										(int)(activity.mBlurInfo.getBlurXCenterPos() + event.getX(0) - blurX),
										(int)(activity.mBlurInfo.getBlurYCenterPos() + event.getY(0) - blurY));
								blurX = event.getX(0);
								blurY = event.getY(0);
								activity.mBlurInfo.adjustCenterRange(activity.mEditView.getWidth(),
										activity.mEditView.getHeight());
								int pos_x = (int) ((activity.mBlurInfo.getBlurXCenterPos() - activity.mBlurInfo
										.getBlurXOffset()) * activity.mBlurInfo.getBlurZoomRatio() + 0.5);
								int pos_y = (int) ((activity.mBlurInfo.getBlurYCenterPos() - activity.mBlurInfo
										.getBlurYOffset()) * activity.mBlurInfo.getBlurZoomRatio() + 0.5);
								activity.blurPreviewImage(activity.mBlurInfo.getBlurCanvas(),
										WorkshopGlobalDef.BLUR_PREVIEW_DEFAULT_MASKOPACITY, pos_x, pos_y, activity.mBlurInfo.getBlurRadius() * 2);

								activity.mEditView.setImageBitmap(activity.mBlurInfo
										.getBlurPreviewDisplay());
								activity.mLastTime = System.currentTimeMillis();
							}
						}
						// Stored position uses the same mapping truncated toward zero, without the
						// +0.5 used for the preview, and is updated on every MOVE, even without a
						// re-render.
						int pos_x = (int) ((activity.mBlurInfo.getBlurXCenterPos() - activity.mBlurInfo.getBlurXOffset()) * activity.mBlurInfo.getBlurZoomRatio());
						int pos_y = (int) ((activity.mBlurInfo.getBlurYCenterPos() - activity.mBlurInfo.getBlurYOffset()) * activity.mBlurInfo.getBlurZoomRatio());
						activity.mBlurInfo.setBlurPosXY(pos_x, pos_y);
						break;
					// On UP the mode-0 angle becomes the base for the next twist, and a tap or
					// long press moves the center to blurX/blurY, the last recorded reference
					// point.
					case MotionEvent.ACTION_UP:
						if (activity.mBlurInfo.getBlurMode() == 0) {
							activity.mBlurInfo.setPreBlurAngle(activity.mBlurInfo.getBlurAngle());
						}
						activity.mBlurInfo.setBlurIsDoing(false);
						activity.mEditViewIsPress = false;
						activity.disableTopBottomBar(true);
						if (activity.mSingleTap || activity.mLongPress) {
							activity.mBlurInfo.setBlurXYCenterPos((int)blurX,
									(int)blurY);
							blurX = event.getX(0);
							blurY = event.getY(0);
							activity.mSingleTap = false;
							activity.mLongPress = false;
						}
						activity.mBlurInfo.adjustCenterRange(activity.mEditView.getWidth(),
								activity.mEditView.getHeight());
						activity.mBlurInfo
								.setBlurPosXY(
									(int) ((activity.mBlurInfo.getBlurXCenterPos() - activity.mBlurInfo.getBlurXOffset())
											* activity.mBlurInfo.getBlurZoomRatio()),
									(int) ((activity.mBlurInfo.getBlurYCenterPos() - activity.mBlurInfo.getBlurYOffset())
											* activity.mBlurInfo.getBlurZoomRatio()));
						pos_x = (int) ((activity.mBlurInfo.getBlurXCenterPos() - activity.mBlurInfo
								.getBlurXOffset()) * activity.mBlurInfo.getBlurZoomRatio() + 0.5);
						pos_y = (int) ((activity.mBlurInfo.getBlurYCenterPos() - activity.mBlurInfo
								.getBlurYOffset()) * activity.mBlurInfo.getBlurZoomRatio() + 0.5);
						activity.blurPreviewImage(activity.mBlurInfo.getBlurCanvas(),
								WorkshopGlobalDef.BLUR_PREVIEW_DEFAULT_MASKOPACITY, pos_x, pos_y, activity.mBlurInfo.getBlurRadius() * 2);
						activity.mEditView.setImageBitmap(activity.mBlurInfo
								.getBlurPreviewDisplay());

						// Each UP makes a new animator and handler from the current preview, then
						// starts the blur animation with 1000 and 80.
						activity.mbmpAnimator = new MBitmapAnimator();

						activity.mBlurInfo.setBlurFrameIndex(0);
						activity.mbmpAnimator.setSrc(activity.mBlurInfo.getBlurPreviewDisplay());
						activity.mHasEditBtnIsRunning = true;
						activity.mBlurAnimationHandler = new WorkshopActivity.BlurAnimationHandler(activity);
						activity.BlurAnimationStart(1000, 80);
						activity.updateCompareBtn();
						break;

					}
					// Blur touches are consumed whether or not compare mode skipped the switch.
					isConsumed = true;
				} else {
					isConsumed = true;
				}
			}
		} else if (activity.mFilterToolSwitchType != 1 && Utility.getUIType(activity.mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_OVERLAY) {
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				activity.mEditViewIsPress = true;
				mOverlayPrex = event.getX(0);
				mOverlayPrey = event.getY(0);
				break;
			case MotionEvent.ACTION_MOVE:
				activity.mEditViewIsPress = true;
				moveLen = event.getX(0) - mOverlayPrex;
				difMean = event.getY(0) - mOverlayPrey;
				hypotenuse = moveLen * moveLen + difMean * difMean;
				// Squared distance above 100 means the finger moved more than 10 pixels; movement
				// becomes a percentage of the displayed image, e.g. 36 px across 720 px gives 5,
				// and y is negated so dragging up raises OL_Dy.
				if ((int)hypotenuse > 100) {
					// Overlay offset is kept as a percentage of the displayed image size
					activity.mFilterParam.OL_Dx += (int) (moveLen * 100 / (WorkshopGlobalDef.SCREEN_WIDTH - 2 * activity.mTempXoffset));
					activity.mFilterParam.OL_Dy += (int) ((-1) * difMean * 100
							/ (activity.mImgDisplayLayout.getHeight() - 2 * activity.mTempYoffset));
					activity.mFilterParam.adjustOverlayRange();
					mOverlayPrex = event.getX(0);
					mOverlayPrey = event.getY(0);
					Utility.filter(activity.mPhotoEditor,
							activity.mCurrentFilterID,
							activity.mNewestFilterIntensity,
							activity.mFilterParam, activity.mEditingRecords);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				moveLen = event.getX(0) - mOverlayPrex;
				difMean = event.getY(0) - mOverlayPrey;
				hypotenuse = moveLen * moveLen + difMean * difMean;
				// On UP or CANCEL any remaining nonzero movement is applied, so a short final drag
				// is not lost to the 10 pixel threshold.
				if ((int)hypotenuse > 0) {
					activity.mFilterParam.OL_Dx += (int) (moveLen * 100 / (WorkshopGlobalDef.SCREEN_WIDTH - 2 * activity.mTempXoffset));
					activity.mFilterParam.OL_Dy += (int) ((-1) * difMean * 100
							/ (activity.mImgDisplayLayout.getHeight() - 2 * activity.mTempYoffset));
					activity.mFilterParam.adjustOverlayRange();
					mOverlayPrex = event.getX(0);
					mOverlayPrey = event.getY(0);
					Utility.filter(activity.mPhotoEditor,
							activity.mCurrentFilterID,
							activity.mNewestFilterIntensity,
							activity.mFilterParam, activity.mEditingRecords);
				}
				// After the drag ends, filter intensity is prepared with false.
				activity.prepareFilterIntensity(false);
				activity.mEditViewIsPress = false;
				break;
			}
			isConsumed = true;
		} else if (activity.mFilterToolSwitchType != 1 &&
				Utility.getUIType(activity.mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_PAINT && activity.mMovePaint) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only the first stroke picks a brush size: mBrushTempSize, or the rounded-up
				// middle of the range when it is -1, e.g. 1 and 10 give 6.
				if (!activity.mBrushEdited) {
					if (activity.mBrushTempSize == -1) {
						activity.mFilterParam.brushsize = (WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN
								+ WorkshopGlobalDef.FILTER_BRUSHSIZE_MAX + 1) / 2;
					} else {
						activity.mFilterParam.brushsize = activity.mBrushTempSize;
					}
					activity.mBrushEdited = true;
				}
				// After a revert, the size from before the revert is restored once.
				if (activity.mReverted) {
					activity.mFilterParam.brushsize = activity.mBrushPreSize;
					activity.mReverted = false;
				}
				// The third argument is 1 only on DOWN, which marks the start of a stroke; MOVE
				// and UP pass 0.
				activity.filterPaint((int)event.getX(), (int)event.getY(), 1);
				activity.mEditViewIsPress = true;
				break;
			case MotionEvent.ACTION_MOVE:
				activity.mEditViewIsPress = true;
				activity.filterPaint((int)event.getX(), (int)event.getY(), 0);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activity.filterPaint((int)event.getX(), (int)event.getY(), 0);
				activity.prepareFilterIntensity(false);
				activity.mEditViewIsPress = false;
				break;
			}
			isConsumed = true;
		} else if (! (activity.mFilterToolSwitchType == 0
				&& Utility.getUIType(activity.mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_POSTER)) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				activity.setCompareOriginPictureEnable(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				return true;
			default:
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activity.setCompareOriginPictureEnable(false);
				return true;
			}

		}
		// Reached by branches that do not return early; compare handling for actions outside DOWN,
		// MOVE, UP and CANCEL also ends here.
		return isConsumed;
	}

	/**
	 * Ruler scroll distance from rest last computed during rotation.
	 */
	float dis;
	/**
	 * Previous finger point that the next rotation MOVE is measured from.
	 */
	float moveBeforeX;
	float moveBeforeY;
	float moveAfterX;
	float moveAfterY;
	/**
	 * Rotation made by the latest MOVE, zeroed when the clamp is hit.
	 */
	float addDegree;
	float oldDegree;
	/**
	 * Point where the overlay offset was last applied; it advances only when an offset is applied.
	 */
	float mOverlayPrex;
	float mOverlayPrey;
	/**
	 * Manhattan finger spread at the previous pinch step.
	 */
	float tDis;
	/**
	 * Reference point of the first finger for blur panning.
	 */
	float blurX;
	float blurY;
	int filterAdjustUnit;
	/**
	 * True from a rotate DOWN until the first MOVE or UP.
	 */
	boolean bMouseDown;

	/**
	 * Pinch midpoint baseline used to tell panning from pinching.
	 */
	float centerX;
	float centerY;
	/**
	 * Finger-to-finger angle when the second finger landed.
	 */
	float mTempRotation;
}
