/*
 * Drives a native track animation bound to a container and an adapter widget, through an integer
 * handle. create gets the handle from the native side and registers the object with its MContext.
 * After that, every call passes the handle together with a property or operation code. Touch input
 * is forwarded by packing each MMotionEvent into an x, y, timestamp array. A native result of 0
 * means success and becomes true. destroy must come last, since it zeroes the handle that every
 * other method uses.
 */
package evmetia.sleekui;

public class MTrackAnimation {
	/**
	 * Public dock codes that nothing in this class reads; they reach native code only when a
	 * caller passes them as int arguments such as dockMode or nDirection.
	 */
	public static final int TA_DOCK_NO        = 0;
	public static final int TA_DOCK_LEFT      = -1;
	public static final int TA_DOCK_RIGHT     = 1;
	public static final int TA_DOCK_NEAREST   = 0;
	public static final int TA_DOCK_KEYPOSITION  = 1;
	
	public static final int TA_ORIENTATION_HORIZONTAL 	= 0;
	public static final int TA_ORIENTATION_VERTICAL   	= 1;
	
	
	/**
	 * Property IDs for _getIntProperty and _setIntProperty; the native side identifies each
	 * property by this number alone, so the values must match it.
	 */
	private static final int TA_PROPERTY_POSITION     =1;
	private static final int TA_PROPERTY_LIMITATION   =2;	
	private static final int TA_PROPERTY_USERDATA     =3;
	private static final int TA_PROPERTY_PHASELENGTH  =4;	
	private static final int TA_PROPERTY_DOCKMODE     =5;
	private static final int TA_PROPERTY_IDLE         =6;
	private static final int TA_PROPERTY_SEGMENTCOUNT =7;	
	private static final int TA_PROPERTY_PHASEINDEX   =8;
	private static final int TA_PROPERTY_REVERSE      =9;
	private static final int TA_PROPERTY_ORIENTATION  =10;
	
	/**
	 * Operation codes for _operate; each code decides how the native side reads the two-int params
	 * array, or null when the operation takes none.
	 */
	private static final int TA_OPERATE_UNIFORMMOVE =1;
	private static final int TA_OPERATE_ATTENUATEMOVE =2;	
	private static final int TA_OPERATE_STOPMOVE    =3;

	private static final int TA_OPERATE_OFFSET    =5;

	private static final int TA_OPERATE_SUSPEND     =6;		
	private static final int TA_OPERATE_RESUME      =7;		
	
	private static final int TA_OPERATE_DOCK        =9;		
	
	
	/**
	 * Context that create registered this track with; finalize uses it to unregister.
	 */
	private MContext mContext;	
	/**
	 * Native track handle passed to every native call; 0 after destroy.
	 */
	private int mNativeHandle;
	
	private native int _create(int hContext, int hContainer, int hAdapter, int nDockMode);

	/**
	 * Packs an operation's two arguments into the array _operate expects, with the first value at
	 * index 0; offset puts 0 in the second slot.
	 */
	private int[] getOperateArray(int par1, int par2) {		
		int[] opArray = new int[2];
		
		opArray[0] = par1;
		opArray[1] = par2;
		
		return opArray;
	}
	
	private native int _operate(int hTrack, int nOperate, int[] params);
	
	/**
	 * The context is stored before the native call, the handle from _create is kept, and only then
	 * is the track added to the context. A null ctx throws NullPointerException at getHandle
	 * before anything is created or registered.
	 */
	public static MTrackAnimation create(MContext ctx, MWidget container,
			MWidget adapter, int dockMode) {
		MTrackAnimation track = new MTrackAnimation();
		
		track.mContext = ctx;
		track.mNativeHandle = track._create(ctx.getHandle(), container.getHandle(), adapter.getHandle(), dockMode);
		
		ctx.addTrackAnimation(track);
		
		return track;
	}
	
	native private int  _getIntProperty(int hTrack, int nPropertyID);
	native private int  _setIntProperty(int hTrack, int nPropertyID, int nPropertyValue);
	native private int  _setLimitation(int hTrack, int nLeft, int nTop, int nRight, int nBottom);
	
	/**
	 * Copies x, y and timestamp into a three-int array in that fixed order, because the native
	 * touch handlers read them by position; a touch at (120, 48) at time 5000 becomes {120, 48,
	 * 5000}.
	 */
	private int[] getMotionArray(MMotionEvent ev) {

		int[] motionArray = new int[3];
		
		motionArray[0] = ev.mX;
		motionArray[1] = ev.mY;
		motionArray[2] = ev.mTimestamp;
		
		return motionArray;
	}	
	
    native private int _onTouchCancel(int hTrack);
	native private int _onTouchUp(int hTrack, int[] motionArray);
	native private int _onFling(int hTrack, int[] motionArray, float vX, float vY);
	native private int _onSingleTapUp(int hTrack, int[] motionArray);
	native private int _onScroll(int hTrack, int[] motionArray);
	native private int _destroy(int hTrack);
	
	/**
	 * Sends nOffset and nUpdate as the two parameters of the attenuate-move code; returns true
	 * only when the native result is 0.
	 */
	public boolean attenuateMove(int nOffset, int nUpdate) {
		int[] params = getOperateArray(nOffset, nUpdate);
		return _operate(mNativeHandle, TA_OPERATE_ATTENUATEMOVE, params) == 0;
	}
	
	/**
	 * Clears the handle even when the native call fails, so a failed destroy still leaves this
	 * object without a handle; removal from the context happens in finalize, not here.
	 */
	public boolean destroy() {
		boolean bSuccess = _destroy(mNativeHandle) == 0;
		mNativeHandle = 0;
		return bSuccess;
	}
	
	public boolean dock(int nDirection, int nUpdate) {
		int[] params = getOperateArray(nDirection, nUpdate);
		return _operate(mNativeHandle, TA_OPERATE_DOCK, params) == 0;
	}
	
	/**
	 * Unregisters from the context when the object is collected; it does not call _destroy itself.
	 */
	protected void finalize() {
		mContext.removeTrackAnimation(this);
	}
	
	int getNativeHandle() {
		return mNativeHandle;
	}
	
	public int getPhaseIndex() {
		return _getIntProperty(mNativeHandle, TA_PROPERTY_PHASEINDEX);
	}
	
	public int getPosition() {
		return _getIntProperty(mNativeHandle, TA_PROPERTY_POSITION);
	}

	/**
	 * The native side reports idleness as an int, and any nonzero value counts as idle.
	 */
	public boolean isIdle() {
		return _getIntProperty(mNativeHandle, TA_PROPERTY_IDLE) != 0;
	}
	
	/**
	 * Sends nOffset with 0 in the second parameter slot.
	 */
	public boolean offset(int nOffset) {
		int[] params = getOperateArray(nOffset, 0);
		return _operate(mNativeHandle, TA_OPERATE_OFFSET, params) == 0;
	}
	
	public boolean onFling(MMotionEvent ev, float vX, float vY) {
		int[] motionArray = getMotionArray(ev);
		return _onFling(mNativeHandle, motionArray, vX, vY) == 0;
	}
	
	public boolean onScroll(MMotionEvent ev) {
		int[] motionArray = getMotionArray(ev);
		return _onScroll(mNativeHandle, motionArray) == 0;
	}
	
	public boolean onSingleTapUp(MMotionEvent ev) {
		int[] motionArray = getMotionArray(ev);
		return _onSingleTapUp(mNativeHandle, motionArray) == 0;
	}
	
	public boolean onTouchCancel() {
		return _onTouchCancel(mNativeHandle) == 0;
	}
	
	public boolean onTouchUp(MMotionEvent ev) {
		int[] motionArray = getMotionArray(ev);
		return _onTouchUp(mNativeHandle, motionArray) == 0;
	}
	
	/**
	 * Resume, suspend and stopMove pass null instead of a parameter array.
	 */
	public boolean resume() {
		return _operate(mNativeHandle, TA_OPERATE_RESUME, null) == 0;
	}

	public boolean setDockMode(int nDockMode) {
		return _setIntProperty(mNativeHandle, TA_PROPERTY_DOCKMODE, nDockMode) == 0;
	}
	
	/**
	 * Uses a dedicated native call rather than the int property setter, because the bounds need
	 * four values.
	 */
	public boolean setLimitation(int nLeft, int nTop, int nRight, int nBottom) {
		return _setLimitation(mNativeHandle, nLeft, nTop, nRight, nBottom) == 0;
	}
	
	public boolean setOrientation(int nOrientation) {
		return _setIntProperty(mNativeHandle, TA_PROPERTY_ORIENTATION, nOrientation) == 0;
	}
	
	public boolean setPhaseLength(int nLength) {
		return _setIntProperty(mNativeHandle, TA_PROPERTY_PHASELENGTH, nLength) == 0;
	}
	
	public boolean setPosition(int nPosition) {
		return _setIntProperty(mNativeHandle, TA_PROPERTY_POSITION, nPosition) == 0;
	}
	
	/**
	 * Converts the flag to 1 or 0, because the property setter takes only ints.
	 */
	public boolean setReverse(boolean bReverse) {
		int nReverse = bReverse ? 1 : 0;
		return _setIntProperty(mNativeHandle, TA_PROPERTY_REVERSE, nReverse) == 0;
	}
	
	public boolean setSegmentCount(int nSegments) {
		return _setIntProperty(mNativeHandle, TA_PROPERTY_SEGMENTCOUNT, nSegments) == 0;
	}
	
	public boolean stopMove() {
		return _operate(mNativeHandle, TA_OPERATE_STOPMOVE, null) == 0;
	}
	
	public boolean suspend() {
		return _operate(mNativeHandle, TA_OPERATE_SUSPEND, null) == 0;
	}

	public boolean uniformMove(int nOffset, int nUpdate) {
		int[] params = getOperateArray(nOffset, nUpdate);		
		return _operate(mNativeHandle, TA_OPERATE_UNIFORMMOVE, params) == 0;
	}
}
