/*
 * Wraps a native animation handle owned by an MWidget and gives access to its properties and drag
 * tracking. Property reads and writes go through native_GetProp and native_SetProp from
 * MAnimationBase. Most track methods need a tracker widget with a nonzero handle, set by
 * trackAnimation. They pass mID and the tracker handle to native code, store the status in
 * m_nErrorCode and report true only for status 0. Tracking starts with trackAnimation, which binds
 * an MTrackAnimationParam. Then come limit, phase, position and block calls, and untrackAnimation
 * ends it.
 */
package evmetia.sleekui;

public class MAnimation extends MAnimationBase
{
	public static final int AMAE_PRESET_ROTATE_X = 1;
	public static final int AMAE_PRESET_ROTATE_Y = 2;
	public static final int AMAE_PRESET_ROTATE_Z = 3;
	private static final int AMUI_ANIMATION_ACCUMULATE = 2;

	public static final int AMUI_PROP_PRESET_FRAMEOBJ = 33554689;
	public static final int AMUI_PROP_PRESET_MOVEDIR = 33554690;
	public static final int AMUI_PROP_PRESET_ROTATE_ANGLE = 33554695;
	public static final int AMUI_PROP_PRESET_GENDATA = 33554841;
	public static final int AMUI_LOOP_MODE_CONTINUE = 2;
	private static final int AMUI_ANIMATION_SET = 9;

	public static final int AMUI_PROP_PRESET_ROTATE_DIR = 33554692;
	public static final int AMUI_PROP_PRESET_WITH_ALPHA = 33554691;
	public static final int AMUI_PROP_PRESET_ROTATE_DIRANGLE = 33554696;
	protected int mID;
	private MWidget mTracker;

	/**
	 * With a null owner nothing is assigned, so the handle and id keep their defaults and the
	 * animation is not added to any owner's list.
	 */
	MAnimation(int id, int animationHandle, MWidget owner) {
		if (owner != null) {
			mhAnimation = animationHandle;
			this.mOwner = owner;
			this.mID = id;
			mOwner.addAnimationToList(this);
		}
	}

	private native int _autoFitTrack(int id, int trackerHandle);
	private native int _bindTrack(int trackerHandle, int ownerHandle, int id,
			Object param);
	private native int _getTrackPos(int id, int trackerHandle);
	private native int _blockTrack(int id, int trackerHandle);
	private native int _setTrackLimit(int id, int trackerHandle,
			int dragMin, int dragMax, int boundMin, int boundMax);
	private native int _setTrackPhase(int id, int trackerHandle,
			int phase);
	private native int _setTrackPos(int id, int trackerHandle, int pos);
	private native int _stopTrack(int id, int trackerHandle);
	private native int _trackPhaseAttenuateScroll(int id,
			int trackerHandle, int phase, int speed);
	private native int _trackPhaseMove(int id, int trackerHandle,
			int phase, int offset);
	private native int _unbindTrack(int id, int trackerHandle);
	private native int _unblockTrack(int id, int trackerHandle);

	/**
	 * Returns false without a native call when there is no tracker or its handle is 0.
	 */
	public boolean autoFitTrack() {
		boolean result = false;

		if ((this.mTracker != null) && (this.mTracker.mHandle != 0)) {
			m_nErrorCode = _autoFitTrack(mID, mTracker.getHandle());
			if (m_nErrorCode == 0) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Binds the object's handle at slot index. A null object returns false before any native call.
	 */
	public boolean bind(int index, int type, MUIObject object) {
		boolean result = false;

		if (object == null)
			return result;

		m_nErrorCode = native_Bind(mhAnimation, index,
				object.getHandle());

		if (m_nErrorCode == 0)
			result = true;

		return result;
	}

	/**
	 * Always binds slot 0.
	 */
	public boolean bind(int type, MUIObject object) {
		return bind(0, type, object);
	}

	public boolean blockTrack() {
		boolean result = false;

		if ((this.mTracker != null) && (this.mTracker.mHandle != 0)) {
			m_nErrorCode = _blockTrack(mID, mTracker.getHandle());
			if (m_nErrorCode == 0) {
				result = true;
			}
		}

		return result;
	}

	public final int getEventTime(int event) {
		int time = 0;

		// The event time is read per event. A null or non-Integer result gives 0.
		Object value = native_GetProp(mhAnimation, ANIM_EVENTTIME, event);

		if ((value != null) && ((value instanceof Integer))) {
			time = ((Integer) value).intValue();
		}

		return time;
	}

	public int getID() {
		return mID;
	}

	/**
	 * Unlike getEventTime, this casts the native result directly, so the play-time property must
	 * come back as an Integer.
	 */
	public final int getPlayTime() {
		return ((Integer) native_GetProp(mhAnimation, ANIM_PLAYTIME, 0)).intValue();
	}

	public final int getState() {
		return ((Integer) native_GetProp(mhAnimation, ANIM_STATUS, 0)).intValue();
	}

	/**
	 * Returns 0 when the native result is null or not an Integer.
	 */
	public final int getTotalFrame() {
		Object value = native_GetProp(mhAnimation, ANIM_TOTALFRAME,
				0);
		int total = 0;
		if ((value != null) && ((value instanceof Integer))) {
			total = ((Integer) value).intValue();

		}

		return total;
	}

	/**
	 * Returns 0 without a tracker too, so 0 alone does not show whether tracking is bound.
	 */
	public int getTrackPos() {
		if ((this.mTracker != null) && (this.mTracker.mHandle != 0)) {
			return _getTrackPos(mID, mTracker.getHandle());
		} else {
			
			return 0;
		}
	}

	public final void presetFrameObject(MWidget widget, int childId) {
		// A null widget clears AMUI_PROP_PRESET_FRAMEOBJ, and childId 0 uses the
		// widget itself. Any other childId looks up that child of the widget.
		if (widget == null)
			native_SetProp(mhAnimation, AMUI_PROP_PRESET_FRAMEOBJ, null);
		else if (childId == 0)
			native_SetProp(mhAnimation, AMUI_PROP_PRESET_FRAMEOBJ, widget);
		else
			native_SetProp(mhAnimation, AMUI_PROP_PRESET_FRAMEOBJ,
					     widget.getChild(childId, false));
	}

	/**
	 * Returns 2 with no native call when the owner is missing or has handle 0. Otherwise it
	 * returns the native status of writing Integer 0 to the regenerate property.
	 */
	public final int presetRegenerateData() {
		int result = 2;

		if ((this.mOwner != null) && (this.mOwner.getHandle() != 0)) {
			result = native_SetProp(mhAnimation, AMUI_PROP_PRESET_GENDATA, Integer.valueOf(0));
		}

		return result;
	}

	public final int presetRotateDirangle(float angle) {
		// The angle is passed boxed as a Float.
		return native_SetProp(mhAnimation, AMUI_PROP_PRESET_ROTATE_DIRANGLE, new Float(angle));
	}

	/**
	 * Passes any property id and value through unchanged, for example
	 * AMUI_PROP_PRESET_ROTATE_ANGLE with a boxed value; the return value is the native status.
	 */
	public final int setProperty(int propId, Object value) {
		return native_SetProp(mhAnimation, propId, value);
	}

	/**
	 * Sends the drag and bound ranges to the native tracker; false if there is no usable tracker
	 * or native code returns nonzero.
	 */
	public boolean setTrackLimit(int dragMin, int dragMax, int boundMin, int boundMax) {
		boolean result = false;

		if ((this.mTracker == null) || (this.mTracker.getHandle() == 0))
			return result;

		m_nErrorCode = _setTrackLimit(mID, mTracker.getHandle(), dragMin, dragMax, boundMin, boundMax);

		if (m_nErrorCode == 0) {

			result = true;

		}

		return result;
	}

	public boolean setTrackPhase(int phase) {
		boolean result = false;

		if ((this.mTracker != null) && (this.mTracker.getHandle() != 0)) {
			m_nErrorCode = _setTrackPhase(mID, mTracker.getHandle(), phase);
			if (m_nErrorCode == 0) {
				result = true;
			}
		}

		return result;
	}

	public boolean setTrackPos(int pos) {
		boolean result = false;

		if ((this.mTracker != null) && (this.mTracker.getHandle() != 0)) {
			m_nErrorCode = _setTrackPos(mID, mTracker.getHandle(), pos);
			if (m_nErrorCode == 0) {
				result = true;
			}
		}

		return result;
	}

	public boolean stopTrack() {
		boolean result = false;

		if ((this.mTracker != null) && (this.mTracker.getHandle() != 0)) {
			m_nErrorCode = _stopTrack(mID, mTracker.getHandle());
			if (m_nErrorCode == 0) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Uses the owning widget as its own tracker.
	 */
	public boolean trackAnimation(MTrackAnimationParam param) {
		return trackAnimation(this.mOwner, param);
	}

	/**
	 * mTracker is replaced before any check, so a failed call still changes or clears the tracker
	 * that later track methods use. This native call takes the tracker and owner handles before
	 * mID, unlike the others, which take mID first.
	 */
	public boolean trackAnimation(MWidget tracker, MTrackAnimationParam param) {
		boolean result = false;

		this.mTracker = tracker;

		if ((this.mTracker != null) && (this.mTracker.getHandle() != 0) && (this.mOwner != null) && (param != null)) {
			m_nErrorCode = _bindTrack(this.mTracker.getHandle(), this.mOwner.getHandle(), this.mID, param);
			if (m_nErrorCode == 0) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Same guard and status handling as the other track methods. phase and speed go unchanged to
	 * native code.
	 */
	public boolean trackPhaseAttenuateScroll(int phase, int speed) {
		boolean result = false;

		if ((this.mTracker != null) && (this.mTracker.getHandle() != 0)) {
			m_nErrorCode = _trackPhaseAttenuateScroll(mID, mTracker.getHandle(), phase, speed);
			if (m_nErrorCode == 0) {
				result = true;
			}
		}

		return result;
	}

	public boolean trackPhaseMove(int phase, int offset) {
		boolean result = false;

		if ((this.mTracker != null) && (this.mTracker.getHandle() != 0)) {
			m_nErrorCode = _trackPhaseMove(mID, mTracker.getHandle(), phase, offset);
			if (m_nErrorCode == 0) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Checks the owner rather than the tracker, and passes 0 as the last native argument.
	 */
	public boolean unbind(int index) {
		boolean result = false;

		if ((this.mOwner == null) || (this.mOwner.getHandle() == 0)) {
			return result;
		}

		m_nErrorCode = native_Unbind(mhAnimation, index, 0);

		if (m_nErrorCode == 0) {
			result = true;
		}

		return result;
	}

	public boolean unblockTrack() {
		boolean result = false;

		if ((this.mTracker != null) && (this.mTracker.getHandle() != 0)) {
			m_nErrorCode = _unblockTrack(mID, mTracker.getHandle());
			if (m_nErrorCode == 0) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Leaves mTracker set, so later track calls still reach native code with the same handle.
	 */
	public boolean untrackAnimation() {
		boolean result = false;

		if ((this.mTracker != null) && (this.mTracker.getHandle() != 0)) {
			m_nErrorCode = _unbindTrack(mID, mTracker.getHandle());
			if (m_nErrorCode == 0) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Passed whole as the param object to the native bind in trackAnimation. Fields left unset
	 * stay 0 or false.
	 */
	public static class MTrackAnimationParam {
		public static final int AMUW_TRACKANIMTYPE_X = 1;
		public static final int AMUW_TRACKANIMTYPE_Y = 2;
		public int boundMax;
		public int boundMin;
		public int dragMax;
		public int dragMin;
		public int maxSpeed;
		public int minSpeed;
		public int phaseCount;
		public int proportion;
		public boolean reverse;
		public int startPos;
		public int trackType;
		public boolean useClip;

		public MTrackAnimationParam() {
		}
	}
}
