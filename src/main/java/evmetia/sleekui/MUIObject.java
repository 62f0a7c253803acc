/*
 * Abstract base for native-backed UI objects, each holding an int handle, a lazily resolved
 * resource ID, a type and a context. Stacking calls pass mHandle to natives explicitly, while 3D
 * transform, visibility and bounds calls are instance natives that take no handle. Natives return
 * 0 for success; the set3D wrappers turn that into a boolean, while move, rotate, scale and
 * translate return the raw status.
 */
package evmetia.sleekui;

import evmetia.sleekui.utils.MFloatRect;

public abstract class MUIObject {
	protected int mHandle;
	protected int mId;
	protected MContext mContext;
	protected int mType;
	
	MUIObject(int id) {
		this.mId = id;
	}
	
	/**
	 * Swaps in a new handle and returns the previous one, which detach has already cleared;
	 * attach(5) on an object holding 3 sets mHandle to 5 and returns 3.
	 */
	protected int attach(int handle) {
		int oldHandle = detach();
		mHandle = handle;
		return oldHandle;
	}
	
	public int bringToTop() {
		return nativeMoveTop(mHandle);
	}
	
	/**
	 * Copies only between objects of the same type; a null or differently typed source returns
	 * false without calling native code.
	 */
	public final boolean copy3DPosition(MUIObject srcObject) {
		
		if (srcObject != null && getType() == srcObject.getType()) {
			return _copy3DPosition(srcObject.getHandle()) == 0;
		}
		return false;
	}

	public native int createPositionID();
	
	protected int detach() {
		int oldHandle = mHandle;
		mHandle = 0;
		return oldHandle;
	}
	
	/**
	 * Makes the same native call as getBounds; the returned Object is cast to MFloatRect, so any
	 * other type throws ClassCastException.
	 */
	public final MFloatRect get3DCircumRect() {
		return (MFloatRect)_3DGetCircumRect();
	}
	
	public int get3DMatrix(float[] matrix) {
		return nativeGet3DMatrix(mHandle, matrix);
	}
	
	public final MFloatRect getBounds() {
		return (MFloatRect)_3DGetCircumRect();
	}
	
	public final int getHandle() {
		return mHandle;
	}
	
	/**
	 * Resolves the ID lazily from getResID and caches it. An ID of 0 counts as unset, so if
	 * getResID returns 0, the native lookup repeats on every call.
	 */
	final int getID() {
		if (mId == 0) {
			mId = getResID();
		}		
		return mId;
	}
	
	/**
	 * Unlike getID, nothing is cached; each call goes to createPositionID.
	 */
	final public int getPositionID(){
		return createPositionID();
	}
	
	public native int getResID();
	
	public final int getType() {
		return mType;
	}
	
	public native boolean is2D();
	public native boolean isVisible();

	/**
	 * Widens the int offsets to float and uses the same two-argument translation as
	 * set3DTranslate, but returns the raw native status.
	 */
	public final int move(int dx, int dy) {
		return _3DTranslate(dx, dy);
	}
	
	/**
	 * A null peer sends this handle alone to nativeMoveUp; otherwise both handles go to
	 * nativeMoveAbove.
	 */
	public int moveAbove(MUIObject peer) {
		if (peer == null) {
			return nativeMoveUp(mHandle);
		} else {
			return nativeMoveAbove(mHandle, peer.getHandle());
		}
	}
	
	/**
	 * Mirrors moveAbove: a null peer uses nativeMoveDown, otherwise nativeMoveBelow with both
	 * handles.
	 */
	public int moveBelow(MUIObject peer) {
		if (peer == null) {
			return nativeMoveDown(mHandle);
		} else {
			return nativeMoveBelow(mHandle, peer.getHandle());
		}
	}
	
	public int moveTo(int dx, int dy) {
		return _3DTranslateTo(dx, dy);
	}
	
	protected native int[] nativeGetIDPath(int handle);
	
	public final int offsetViewport(float v0, float v1) {
		return _offSetViewPort(v0, v1);
	}

	public native int releasePositionID(int pid);
	public final native int resize(int dx, int dy);
	
	/**
	 * Returns the raw native status, while set3DRotate reports the same call as a boolean.
	 */
	public final int rotate(float rx, float ry, float rz) {
		return _set3DRotate(rx, ry, rz);
	}
	
	public final int scale(float sx, float sy, float sz) {
		return _set3DScale(sx, sy, sz);
	}
	
	public final boolean set3DRotate(float rx, float ry, float rz) {
		return _set3DRotate(rx, ry, rz) == 0;
	}
	
	public final boolean set3DScale(float sx, float sy, float sz) {
		return _set3DScale(sx, sy, sz) == 0;
	}
	
	public final boolean set3DTranslate(float dx, float dy) {
		return _3DTranslate(dx, dy) == 0;
	}
	
	public final boolean set3DTranslate(float dx, float dy, float dz) {
		return _3DTranslate(dx, dy, dz) == 0;
	}
	
	public final boolean set3DTranslateTo(float x, float y) {
		return _3DTranslateTo(x, y) == 0;
	}
	
	public int setToBack() {
		return nativeMoveBottom(mHandle);
	}
	
	public native void setVisible(boolean visible);

	public final int translate(float dx, float dy, float dz) {
		return _3DTranslate(dx, dy, dz);
	}
	
	/* Native Functions */
	private native Object _3DGetCircumRect();
	private native int _3DTranslate(float tx, float ty);
	private native int _3DTranslate(float tx, float ty, float tz);
	private native int _3DTranslateTo(float tx, float ty);
	private native int _copy3DPosition(int hPositionSrc);
	private native int _offSetViewPort(float v0, float v1);
	private native int _set3DMatrix(int m00, float m01, float m02, float m03,
									float m10, float m11, float m12, float m13, float m20, float m21);
	private native int _set3DRotate(float rx, float ry, float rz);
	private native int _set3DScale(float sx, float sy, float sz);
	
	private native int nativeGet3DMatrix(int handle, float[] matrix);
	private native int nativeMoveAbove(int src, int dst);
	private native int nativeMoveBelow(int src, int dst);
	private native int nativeMoveBottom(int handle);
	private native int nativeMoveDown(int handle);
	private native int nativeMoveTop(int handle);
	private native int nativeMoveUp(int handle);
}
