package evmetia.sleekui;

import java.util.ArrayList;

import evmetia.utils.MBitmap;
import evmetia.utils.MColorSpace;
import evmetia.utils.MRect;

/**
 * Java counterpart of a native widget. It mirrors the native child tree in mWidgetList and routes
 * native messages to the listeners set on it.
 */
public class MWidget extends MUIObject {

	/**
	 * Holds direct children only. findSubWidget, getChild and findWidget search this list, so a
	 * native child that is missing here cannot be found from Java.
	 */
	private ArrayList<MWidget>    mWidgetList    = new ArrayList<MWidget>();
	/**
	 * Caches animation wrappers so each native animation handle maps to one object. Entries are
	 * never added twice.
	 */
	private ArrayList<MAnimationBase> mAnimationList = new ArrayList<MAnimationBase>();
	
	private MTrackNotification             mTrackNotification  = new MTrackNotification();
	
	private MWidget.OnAnimationListener    mOnAnimationListener = null;
	private MWidget.OnFocusChangeListener  mOnFocusChangeListener = null;
	private MWidget.OnKeyListener          mOnKeyListener = null;
	private MWidget.OnMessageListener      mOnMessageListener = null;
	private MWidget.OnTouchListener        mOnTouchListener = null;
	private MWidget.OnGestureListener      mOnGestureListener = null;
	private MWidget.OnTouchBindListener    mOnTouchAnimListener = null;
	private MWidget.OnTrackListener        mOnTrackListener = null;
	
	/**
	 * The widget has no native node until create(...) or a parent's createTree assigns a handle.
	 * create(String, int) returns null until then.
	 */
	public MWidget(){
		super(0);
	}
	
	/**
	 * Create sub widget
	 * @param className sub widget class name 
	 * @param id sub widget id
	 * @return created sub widget
	 */
	public final MWidget create(String className, int id){
		if (mContext == null || id==0 || getHandle() == 0)
			 return null;
		//Add the sub node id path
		int[] paths = nativeGetIDPath(mHandle);
		int[] realPaths = new int[paths.length + 1];
		for (int i = 0; i < paths.length; i++)
			realPaths[i] = paths[i];
		realPaths[paths.length] = id;
		return create(className, getGUID(), realPaths);
	}
	
	/**
	 * contains() compares with equals, so an animation already in the list is not added again.
	 */
	final void addAnimationToList(MAnimationBase ani){
		if (!mAnimationList.contains(ani))
			mAnimationList.add(ani); 
	}

	/**
	 * create sub widget tree
	 * @param mContext plphand context
	 * @param mParent parent widget,it will attach to the top widget automatically if mParent==null
	 * @param uid sub widget uid
	 * @param idPath sub widget resource id path
	 * @return plph errocode.0 means successfully
	 */
	public int create(MContext mContext, MWidget mParent, MComDef.GUID uid, int[] idPath){
		// 2 is returned unchanged when the context or id path is missing, and nothing native is
		// created. Non-zero native results are thrown, not returned.
		int nRet = 2;
		if (mContext != null && idPath != null && idPath.length != 0){
			this.mContext = mContext;
			// uid is dereferenced here, so it must not be null once context and idPath are valid.
			nRet = nativeCreate(mContext.getHandle(), mParent == null ? 0 : mParent.getHandle(), uid.mData1, uid.mData2, uid.mData3, uid.mData4, idPath);
			if (nRet == 0){
				// Top widgets are registered with the context and children go into the parent's
				// list. findWidget walks exactly these links.
				if (mParent == null)
					mContext.addTopWidget(this);
				else
					mParent.mWidgetList.add(this);
				// The subtree is built only after this widget is linked in. onCreated runs after
				// the whole subtree exists.
				nRet = createTree();
				if (nRet != 0)
					throw new RuntimeException("Failed to create widget tree! error code=0x" + Integer.toHexString(nRet));
				onCreated();
			}
			else
				throw new RuntimeException("Failed to create widget! error code= 0x" + Integer.toHexString(nRet)); 	
		}
		return nRet;
	}
	
	/**
	 * This widget becomes the parent, and its context is used.
	 */
	public final MWidget create(String className, MComDef.GUID uid, int[] idPath){
		return create(mContext, className, this, uid, idPath);
	}
		
	/**
	 * Create widget tree
	 * @return errored. 0 means OK, else error code
	 */
	private int createTree(){		
		boolean ret = true;
		//Register himself to native plphand layer to handle the widget callback
		_setJavaCompanion(mHandle);
		//Create sub widget
		MWidget widget = null;
		int[] widgetHandles = _getAllSubWidget(getHandle());
		String className = null;
		// Only the first half of the returned array is read as child handles, e.g. 6 entries give
		// children at indexes 0 to 2.
		int handleCount = widgetHandles.length / 2;
		for (int i=0; i<handleCount; ++i){
			className = _getClassName(widgetHandles[i]);
			widget = newObject(className);
			ret = widget != null;
			// A class name that cannot be instantiated falls back to a plain MWidget, so the tree
			// shape still matches the native one.
			if (!ret)
				widget = new MWidget();
			mWidgetList.add(widget);
			//Set the CPP handle for sub widget 
			widget.mHandle = widgetHandles[i];
			widget.mContext = this.mContext;
			widget.createTree();
			widget.onCreated();
		}
		return 0;
	}
	
	/**
	 * Find a widget by its native handle, walking down from the top widget
	 * @param context plphand context
	 * @param handle native widget handle
	 * @return found the widget, otherwize null
	 */
	static MWidget findWidget(MContext context, int handle){
		MWidget widget = null;
		if (context == null)
			return widget;
		
		int parentHandle = _getParent(handle);
		// A parent of 0 means handle is itself a top widget.
		if (parentHandle == 0){
			widget = context.getTopWidget(handle);		
		}
		else{
			ArrayList<Integer> handles = new ArrayList<Integer>();
			handles.add(handle);
			while(parentHandle != 0){
				handles.add(parentHandle);
				parentHandle = _getParent(parentHandle);
			}
			
			int size = handles.size() - 1;
			widget = context.getTopWidget(handles.get(size));			
			--size;			 
			while(widget != null && size >= 0){
				widget = widget.findSubWidget(handles.get(size));
				--size;
			}
		}
		return widget;
	}
	
	/**
	 * Direct children only, matched by native handle.
	 */
	final MWidget findSubWidget(int handle){
		for (int i=0; i<mWidgetList.size(); ++i){
			MWidget widget = mWidgetList.get(i);
			if (handle == widget.mHandle)
				return widget;
		}
		return null;
	}
	
	private static native int _getParent(int handle);
	
	/**
	 * Throws on a missing context, an empty path or a null uid. Returns null when the class cannot
	 * be loaded, instantiated or cast to MWidget. A null className gives a plain MWidget, and the
	 * class needs a public no-argument constructor.
	 */
	public static MWidget create(MContext mContext, String className, MWidget mParent, MComDef.GUID uid, int[] idPath){
		if (mContext == null || idPath == null || idPath.length == 0){
			throw new RuntimeException("Failed to create widget! invalid parameter.");
		}

		if (uid == null){
			throw new RuntimeException("Failed to create widget! uid cannot be empty");
		}
		MWidget ret = null;
		try {
			ret = (MWidget) Class.forName(className==null?"evmetia.sleekui.MWidget":className).newInstance(); 
			if (ret == null)
				return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// The error code is dropped; failures from the instance create surface as
		// RuntimeException.
		ret.create(mContext, mParent, uid, idPath);	
		return ret;
	}
	
	/**
	 * create top widget
	 * @param mContext plphand context
	 * @param className java widget class name
	 * @param uid widget's uid
	 * @param id widget resource id
	 * @return created java widget
	 */
	public static MWidget create(MContext mContext, String className, MComDef.GUID uid, int id){
		if (mContext == null){
			throw new RuntimeException("Failed to create widget. context cannot be null!");
		}

		if (uid == null){
			throw new RuntimeException("Failed to create widget! uid cannot be empty");
		}
		
		// A top widget's id path is just its own id.
		return create(mContext, className, null, uid, new int[]{id});
	}
	
	/**
	 * get a animation,if it is not in the animation list,then create it first.
	 * @param animHand the animation handle,you can get all animation's handles 
	 * at the time of the layout compiling.
	 * @return the new animation
	 */
	public final MAnimationBase getAnimation(int animHand){
		int index = 0;
		int count = mAnimationList.size();
		int handle = native_GetAnimation( getHandle(), animHand);		
		if ( handle != 0){
			while ( index < count)
			{
				if (mAnimationList.get(index).mhAnimation == handle)
					return mAnimationList.get(index);
				++index;
			}
			
			if (index == count) {	
				MAnimationBase animation = new MAnimation(animHand, handle, this);
				mAnimationList.add(animation);
				return animation;
			}
		}
		else
		{
			while(index < count) {
				if (mAnimationList.get(index).mhAnimation == animHand)
					return mAnimationList.get(index);
				++index;
			}
			
			if (index == count) {
				return null;	
				
			}
		}
		return null;
	}

	/**
	 * Builds a new MElement wrapper on every call, with no caching. Returns null when the native
	 * layer has no such element.
	 */
	private MElement getChildElement(int subIDInLayout){
		int handle = nativeGetElement(mHandle, subIDInLayout);
		if (handle != 0){
			return new MElement(MWidget.this, handle, subIDInLayout);
		}
		return null;
	}
	
	/**
	 * First direct child whose id matches. Elements are not considered here.
	 */
	private MWidget getChildWidget(int subIDInLayout){
		MWidget ret = null;
		for (MWidget widget : mWidgetList){
			if (widget.getID() == subIDInLayout){
				ret = widget;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Get child UI object
	 * @param id object id
	 * @param bIncludingItsSub if true, it will recursively get, false otherwise
	 * @return the object, null if not found
	 */
	public MUIObject getChild(int id, boolean bIncludingItsSub){
		MUIObject ret = null;
		if (bIncludingItsSub){
			for (MWidget widget : mWidgetList){
				if (widget.getID() == id){
					ret = widget;
					break;
				}
				ret = widget.getChild(id, bIncludingItsSub);
				if (ret != null)
					break;
			}
		}
		else{
			ret = getChildWidget(id);
		}
		if (ret == null)
			ret = getChildElement(id);
		return ret;
	}
	
	/**
	 * Get child ui object
	 * @param idPath sub ids include the sub child id
	 * @return the object,otherwize null if not found
	 */
	public MUIObject getChild(int[] idPath){
		MWidget widget = this;
		for (int i=0; i<idPath.length - 1; ++i){
			widget = widget.getChildWidget(idPath[i]);
			if (widget == null)
				throw new RuntimeException("Invalid id path. Cannot find widget(id=" + idPath[i] + ")!");
		}
		
		return widget.getChild(idPath[idPath.length - 1], false);
	}
	
	/**
	 * get plphand context
	 * @return the context of this widget
	 */
	public final MContext getContext(){
		return mContext;
	}

	/**
	 * Get element list in widget
	 * @return the element list. Empty if no element
	 */
	public ArrayList<MElement> getElementList(){
		ArrayList<MElement> elements = new ArrayList<MElement>();
		int elementCounts = nativeGetElementCount();
		for (int i=0; i<elementCounts; ++i){
			int handle = nativeGetElementByIndex(mHandle, i);
			MElement element = new MElement(this, handle, 0);
			elements.add(element);
		}
		
		return elements;
	}

	/**
	 * Get the global unique id
	 * @return Widget uid
	 */
	public final MComDef.GUID getGUID(){
		// The four native ints map in order to mData1..mData4. A new GUID object is built on each
		// call.
		int[] uid = _getGUID(mHandle);
		MComDef.GUID guid = new MComDef.GUID();
		guid.mData1 = uid[0];
		guid.mData2 = uid[1];
		guid.mData3 = uid[2];
		guid.mData4 = uid[3];
		return guid;
	}
	
	public final MWidget.OnAnimationListener getOnAnimationListener(){
		return mOnAnimationListener;
	}
	
	public final MWidget.OnFocusChangeListener getOnFocusChangeListener(){
		return mOnFocusChangeListener;
	}
	
	public final MWidget.OnGestureListener getOnGestureListener(){
		return mOnGestureListener;
	}
	
	public final MWidget.OnKeyListener getOnKeyListener(){
		return mOnKeyListener;
	}
		
	public final MWidget.OnMessageListener getOnMessageListener(){
		return mOnMessageListener;
	}
	
	public final MWidget.OnTouchBindListener getOnTouchBindListener(){
		return mOnTouchAnimListener;
	}
	
	public final MWidget.OnTouchListener getOnTouchListener(){
		return mOnTouchListener;	
	}
	
	/**
	 * Resolved through findWidget, so it is null both for top widgets and when the parent is not
	 * in the Java tree.
	 */
	public MWidget getParent(){
		int parentHandle = _getParent(mHandle);
		return parentHandle == 0 ? null : MWidget.findWidget(mContext, parentHandle);  
	}
	
	/**
	 * Get property in the widget.
	 * @param scope The scope of get property
	 * @param propertyID The property id
	 * @return the property object, depending on propertyID
	 */
	public native Object getProperty(int scope, int propertyID);
	
	/*
	 * Get the resource id path of this widget's scene node.
	 */
	public final int[] getResourceSceneNode(){
		return nativeGetIDPath(getHandle());
	}		
	
	/**
	 * get sub widget
	 * @param subResID sub widget resource id
	 * @return sub widget list
	 */
	public ArrayList<MWidget> getSubWidget(int subResID){
		int size      = mWidgetList.size();
		ArrayList<MWidget>  tempWidgetList  = new ArrayList<MWidget>();
		for (int i=0; i<size; ++i){
			MWidget widget = mWidgetList.get(i);
			if (widget.getResID() == subResID){
				tempWidgetList.add(widget);
			}
		}
		return tempWidgetList;
	}
	
	/**
	 * get sub widget list
	 * @return all the sub widgets in the list
	 */
	public ArrayList<MWidget> getSubWidgetList(){
		// Returns the live list, not a copy. Changing it changes what every lookup sees.
		return mWidgetList;
	}
	
	/**
	 * get track position
	 * @param widgetHandle track widget handle
	 * @return current postiion separated by pixel
	 */
	public native int getTrackPosition(int widgetHandle);
	
	/**
	 * get track state
	 * @param widgetHandle track widget handle
	 * @return one of the TRACK_STATE_* values
	 */
	public native int getTrackState(int widgetHandle);
	
	/**
	 * the widget is enable
	 * @return true for enable,false otherwise
	 */
	public native boolean isEnable();
	
	/**
	 * the widget is focus
	 * @return true means focus,otherwise false 
	 */
	public native boolean isFocus();
	
	/**
	 * Only touch, gesture, key and default messages can return true. wp and lp must carry the
	 * types cast below: key code in wp for key messages, state or frame index in wp and animation
	 * handle in lp for animation messages.
	 */
	protected boolean messageProcess(int msgID, Object wp, Object lp){
		boolean ret = false;
		switch(msgID){
		case AMUI_MSG_INIT:
			onInit();
			break;
		case AMUI_MSG_DESTROY:
			onDestroy();
			break;
		case AMUI_MSG_TOUCHEVENT:
			ret = onTouchEvent((MMotionEvent)wp);
			break;
		case AMUI_MSG_GESTUREEVENT:
			ret = onGestureEvent((MGestureMessage)wp);
			break;
		case AMUI_MSG_SETFOCUS:
			onFocus();
			break;
		case AMUI_MSG_KILLFOCUS:
			onFocusLost();
			break;
		case MContext.AMUI_MSG_KEYDOWN:
			ret = onKeyDown((Integer)wp);
			break;
		case MContext.AMUI_MSG_KEYUP:
			ret = onKeyUp((Integer)wp);
			break;
		case AMUI_MSG_ANIMATION:
			OnAnimationState((Integer)wp,(Integer)lp);
			break;
		case AMUI_MSG_KEYFRAME:
			OnKeyFrame((Integer)wp,(Integer)lp);
			break;
		case AMUI_NTF_TOUCHANIM_PHASECHANGE:
		case AMUI_NTF_TOUCHANIM_END:
		case AMUI_NTF_TOUCHANIM_BEGIN:
		case AMUI_NTF_TOUCHANIM_TRAVERSE:
			OnTouchBind(msgID,(MWidget.MTouchBind)wp);
			break;
		case AMUI_NTF_TRACK:
		{
			// The notification arrives in lp. Its context is set even when no listener is
			// registered.
			MTrackNotification notification = (MTrackNotification)lp;
			notification.mContext = getContext();
			if (mOnTrackListener != null)
				mOnTrackListener.onTrack(notification);
			break;
		}
		default:
			ret = onDefaultMessage(msgID, wp, lp);
			break;
		}
		return ret;
	}
	
	/**
	 * Does nothing without a listener or when the handle does not resolve. State values not listed
	 * are ignored.
	 */
	private void OnAnimationState(int animState,int handle){
		MAnimationBase anim = getAnimation(handle);
		if (anim == null || mOnAnimationListener == null)
			return;
		
		switch(animState){
		case MAnimationBase.AMUI_ANIMATION_NTF_START:
			mOnAnimationListener.OnStart(anim);
			break;
		case MAnimationBase.AMUI_ANIMATION_NTF_PAUSE:
			mOnAnimationListener.OnPause(anim);
			break;
		case MAnimationBase.AMUI_ANIMATION_NTF_RESUME:
			mOnAnimationListener.OnResume(anim);
			break;
		case MAnimationBase.AMUI_ANIMATION_NTF_CANCEL:
			mOnAnimationListener.OnCancel(anim);
			break;
		case MAnimationBase.AMUI_ANIMATION_NTF_END:
			mOnAnimationListener.OnEnd(anim);			
			break;
		default:
			break;
		}	
	}
	
	private void OnKeyFrame(int framIndex,int handle){
		MAnimationBase anim = getAnimation(handle);
		if ( anim== null || mOnAnimationListener == null)
			return;
		
		mOnAnimationListener.OnKeyFrame(anim, framIndex);
	}
	
	/**
	 * move track to some position
	 * @param widgetHandle track widget handle
	 * @param offset
	 * @return plphand error code, 0 if successfully
	 */
	public native int moveTrackToOffset(int widgetHandle, int offset);
	
	/**
	 * On failure the error is printed to stderr and null is returned, so createTree can substitute
	 * a plain MWidget.
	 */
	protected MWidget newObject(String className){
		MWidget ret = null;
		try {
			ret = (MWidget) Class.forName(className).newInstance();
		} catch (Exception e) {
			System.err.println("Failed to find class:" + e.getMessage());
		}
		return ret;
	}
	
	protected void onCreated(){
	}
	
	protected boolean onDefaultMessage(int msgID, Object wp, Object lp){
		return mOnMessageListener!=null?mOnMessageListener.onDefaultMessage(msgID, wp, lp):false;
	}
	
	/**
	 * The listener runs first, while the widget is still linked. The widget is then unlinked from
	 * its parent, or from the context if it is a top widget, before detach runs.
	 */
	protected void onDestroy(){
		if (mOnMessageListener != null)
			mOnMessageListener.onDestroy();
		
		MWidget parent = getParent();
		if (parent != null){
			parent.removeSubWidget(this);
		}
		else if (mContext != null)
			mContext.removeTopWidget(this);
		
		detach();
	}
	
	protected void onFocus(){
		if (mOnFocusChangeListener != null)
			mOnFocusChangeListener.onFocusChange(this, true);
	}
	
	protected void onFocusLost(){
		if (mOnFocusChangeListener != null)
			mOnFocusChangeListener.onFocusChange(this, false);
	}

	protected void onInit(){
		if (mOnMessageListener != null)
			mOnMessageListener.onInit();
	}
	
	protected boolean onKeyDown(int keyCode){
		return mOnKeyListener != null ? mOnKeyListener.onKeyDown(this, keyCode) : false;
	}
	
	protected boolean onKeyUp(int keyCode){
		return mOnKeyListener != null ? mOnKeyListener.onKeyUp(this, keyCode) : false;
	}
	
	private boolean onGestureEvent(MGestureMessage event){
		return mOnGestureListener != null ? mOnGestureListener.onGestureEvent(this, event) : false;
	}
	
	private boolean onTouchEvent(MMotionEvent event){
		return mOnTouchListener != null ? mOnTouchListener.onTouch(this, event) : false;
	}

	public native int postMessage(int widgetHandle, int msgID, int p);
	
	/**
	 * Errors from release are swallowed so super.finalize always runs.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			release();
		} catch (Exception e) {
			return;
		} finally {
			super.finalize();
		}
	}
	
	/**
	 * Zeroing the handle makes repeated calls, including the one from finalize, no-ops. The widget
	 * is not removed from any parent list.
	 */
	public void release(){
		if (mHandle != 0){
			native_destroy(mHandle);
			mHandle = 0;
		}
	}
	
	/**
	 *Remove the sub widget
	 */
	protected void removeSubWidget(MWidget subWidget){
		for (int i=0; i<mWidgetList.size(); ++i){
			if (mWidgetList.get(i) == subWidget){
				mWidgetList.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Channels are passed in r, g, b, a order.
	 */
	public MBitmap renderToBuffer(MRect updateRect, MComDef.RGBA bgColor){	
		int[] rgba = new int[4];
		rgba[0] = bgColor.r;
		rgba[1] = bgColor.g;
		rgba[2] = bgColor.b;
		rgba[3] = bgColor.a;
		return renderToBuffer(updateRect, rgba);
	}
	
	/**
	 * Returns null for a null rect. The bitmap is right-left by bottom-top, e.g. (10,20,110,70)
	 * gives 100x50. A render error is only printed, and the bitmap is still returned.
	 */
	public MBitmap renderToBuffer(MRect updateRect, int[] rgba){	
		MBitmap bitmap = null;
		
		if (updateRect == null)
			return bitmap;
		
		bitmap = MContext.createBitmap(updateRect.right - updateRect.left, updateRect.bottom - updateRect.top,
				MColorSpace.MPAF_RGB32_B8G8R8A8);
		if (bitmap != null){
			int err = _renderToBuffer(bitmap, updateRect, rgba);
			if (err != 0)
				try {
					throw new Exception("Faile to render to buffer. err=" + err);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return bitmap;
	}

	/**
	 * Errors are only printed. Returns 0 when no texture was produced.
	 */
	public int renderToTexture(MRect updateRect, int[] rgba){
		int[] resuTexture = new int[1];		
		int err = nativeRenderToTexture(updateRect, rgba, resuTexture);
		if (err != 0)
			try {
				throw new Exception("Faile to render to texture. err=0x" + Integer.toHexString(err));
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return resuTexture[0];
	}
	
	/**
	 * Returns null when the native layer produced no texture id. Errors are only printed.
	 */
	public MTexture renderToTexture(MRect updateRect, MComDef.RGBA bgColor){
		int[] rgba = new int[4];
		rgba[0] = bgColor.r;
		rgba[1] = bgColor.g;
		rgba[2] = bgColor.b;
		rgba[3] = bgColor.a;
		int err;
		MTexture texture = null;
		
		int[] resuTexture = new int[1];		
		err = nativeRenderToTexture(updateRect, rgba, resuTexture);
		if (err != 0)
			try {
				throw new Exception("Faile to render to texture. err=0x" + Integer.toHexString(err));
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		if(resuTexture[0] != 0)
			texture = new MTexture(resuTexture[0]);
				
		return texture;
	}
	
	public native void setClippingRegion(MRect cropRect);
	
	public void setDisplayCrop(MRect cropRect){
		setClippingRegion(cropRect);
	}
	
	/**
	 *Set Drag style
	 */
	private native int setDragStyle(int style);
	
	/**
	 * set enable/disable
	 * @param bEnable
	 */
	public native int setEnable(boolean bEnable);
	
	/**
	 *set focus
	 * @return true if the widget got the focus
	 */
	public native boolean setFocus();
	
	public final void setOnAnimationListener(MWidget.OnAnimationListener listener){
		mOnAnimationListener = listener;
	}
	
	public final void setOnFocusChangeListener(MWidget.OnFocusChangeListener listener){
		mOnFocusChangeListener = listener;
	}
	
	public final void setOnGestureListener(MWidget.OnGestureListener listener){
		mOnGestureListener = listener;
	}
	
	public final void setOnKeyListener(MWidget.OnKeyListener listener){
		mOnKeyListener = listener;
	}
	
	public final void setOnMessageListener(MWidget.OnMessageListener listener){
		mOnMessageListener = listener;
	}
	
	public final void setOnTouchBindListener(MWidget.OnTouchBindListener listener){
		mOnTouchAnimListener = listener;
	}
	
	public final void setOnTouchListener(MWidget.OnTouchListener listener){
		mOnTouchListener = listener;
	}

	public final void setOnTrackListener(MWidget.OnTrackListener listener){
		mOnTrackListener = listener;
	}
	
	/**
	 * set parent
	 * @param parent
	 */
	public int setParent(MWidget parent){
		// Returns 2 for a null parent. Without a parent from getParent, the widget is removed from
		// the context's top widgets.
		// The Java lists change before the native call, whatever it returns.
		int nErrorCode = 0;
		if (parent == null)
			nErrorCode = 2;
		else{
			MWidget current = getParent();
			if (current != null)
				current.mWidgetList.remove(this);
			else if (mContext != null)
				mContext.removeTopWidget(this);
			parent.mWidgetList.add(this);
			nErrorCode = _setParent(getHandle(), parent.getHandle());		
		}
		return nErrorCode;
	}
	
	private native int _setParent(int childHandle, int newParentHandle);
	
	/**
	 * enable/disable track bound
	 * @param widgetHandle track widget handle
	 * @param bEnable
	 * @param nMax
	 * @return plphand error code, 0 if successfully
	 */
	public native int setTrackClip(int widgetHandle, boolean bEnable, int nMax);
	
	/**
	 * set the track limit status
	 * @param widgetHandle track widget handle
	 * @param type limit type
	 * @param min min bound separated by pixel
	 * @param max max bound separated by pixel
	 * @return true if successfully otherwise false 
	 */
	public boolean setTrackLimit(int widgetHandle, int type, int min, int max){
		// A native result of 0 maps to true.
		return _setTrackLimit(widgetHandle, type, min, max) == 0;
	}
	
	private native int _setTrackLimit(int widgetHandle, int type, int min, int max);
	
	/**
	 * set track position
	 * @param widgetHandle track widget handle
	 * @param offset
	 * @return plphand error code, 0 if successfully
	 */
	public native int setTrackPosition(int widgetHandle, int offset);
	
	/**
	 * stop track
	 * @param widgetHandle track widget handle
	 * @return plphand error code, 0 if successfully
	 */
	public native int stopTrack(int widgetHandle);
	
	/**
	 * trigger one the track bound
	 * @param widgetHandle track widget handle
	 * @param type bound type
	 * @return plphand error code
	 */
	public native int triggerTrackBound(int widgetHandle, int type);
	
	/**
	 * move the track with the distance at the speed
	 * @param widgetHandle track widget handle
	 * @param deceleration separated by pixel/ms
	 * @param distance move distance separated by pixel
	 * @return plphand error code, 0 if successfully
	 */
	public native int uniformMoveTrack(int widgetHandle, int deceleration, int distance);
	
	private native int _createTrack(Object trackParam);
	
	private native int _renderToBuffer(MBitmap bitmap, MRect updateRect, int[] rgba);
	private native void _setJavaCompanion(int widgetHandle);
	private native int[] _getGUID(int widgetHandle);
	private native int[] _getAllSubWidget(int widgetHandle);
	private native String _getClassName(int widgetHandle);
	
	private native int native_GetAnimation( int widgetHandle, int animID);
	private native int nativeCreate(int contextHandle, int parentHandle, int data1, int data2, int data3, int data4, int[] idPath);
	private native int nativeRenderToTexture(MRect updateRect, int[]rgba, int[] resuTexture);
	private native void native_destroy(int handle);
	private native int nativeGetElement( int widgetHandle, int elementID);
	private native int nativeGetElementCount();
	private native int nativeGetElementByIndex(int widgetHandle, int elementIndex);
	
	protected final static int AMUI_MSG_CAPTURE                = 0x00001005;
	
	
	protected final static int AMUI_MSG_RELEASECAPTURE         = 0x00001006;
	
	
	protected final static int AMUI_MSG_ACTIVE                 = 0x00001007;
	
	
	protected final static int AMUI_MSG_COMMAND                = 0x00001008;
	
	
	protected final static int AMUI_MSG_ANIMATION              = 0x00001010;
	
	
	protected final static int AMUI_MSG_KEYFRAME               = 0x00001030;
	
	protected final static int AMUI_MSG_USER                   = 0x10000000;
	
    protected final static int AMUI_MSG_INIT                   = 0x00001000;	
	protected final static int AMUI_MSG_DESTROY                = 0x00001001;
	protected final static int AMUI_MSG_SETFOCUS               = 0x00001003;
	protected final static int AMUI_MSG_KILLFOCUS              = 0x00001004;
	protected final static int AMUI_MSG_TOUCHEVENT             = 0x00001400;
	protected final static int AMUI_MSG_GESTUREEVENT           = 0x00001401;

	protected final static int AMUI_NTF_TRACK = 0x0000b00b;
	
	protected final static int AMUI_NTF_TOUCHANIM_PHASECHANGE = 0x0000b000; 
	protected final static int AMUI_NTF_TOUCHANIM_END = 0x0000b002;

	protected final static int AMUI_NTF_TOUCHANIM_BEGIN = 0x0000b003;
	
	protected final static int AMUI_NTF_TOUCHANIM_TRAVERSE = 0x0000b008; 

	
	/**
	 * Listener results are discarded, and this always returns false.
	 */
	private boolean OnTouchBind(int msgType, MWidget.MTouchBind bind)
	{
		if (mOnTouchAnimListener != null){
			if( msgType == AMUI_NTF_TOUCHANIM_PHASECHANGE)
				mOnTouchAnimListener.OnTouchAnimPhaseChange(bind);
			else if(msgType == AMUI_NTF_TOUCHANIM_BEGIN)
				mOnTouchAnimListener.OnTouchAnimBegin(bind);
			else if(msgType == AMUI_NTF_TOUCHANIM_END)
				mOnTouchAnimListener.OnTouchAnimEnd(bind);
			else if(msgType == AMUI_NTF_TOUCHANIM_TRAVERSE)
				mOnTouchAnimListener.OnTouchAnimTraverse(bind);
		}
		return false;
	} 
    
    public MTrackAnimation createTrackAnimation(MWidget onwer, int nHandle){
    	return MTrackAnimation.create(getContext(), onwer, this, nHandle);
    }
    
    /**
     * A null param returns 0 without calling native code.
     */
    public int createTrack(final MWidget.MTrackParam param){
    	return param == null ? 0 : _createTrack(param);
    }
	
	public final static int PROP_TYPE_INTEGER = 1;
	public final static int PROP_TYPE_BOOLEAN = 2;   
	public final static int PROP_TYPE_STRING = 3;
	
	/**
	 * Values reported by getTrackState. There are no values between 9 and 16.
	 */
	public final static int TRACK_STATE_STATIC = 0;
	public final static int TRACK_STATE_DRAG = 1;
	public final static int TRACK_STATE_FRICTION = 2;
	public final static int TRACK_STATE_ELASTIC = 3;
	public final static int TRACK_STATE_UNIFORM = 4;
	public final static int TRACK_STATE_DRAGEND = 5;
	public final static int TRACK_STATE_CLIP = 6;
	public final static int TRACK_STATE_TURNPAGE = 7;
	public final static int TRACK_STATE_STOP = 8;
	public final static int TRACK_STATE_BOUNDFRIC = 9;
	public final static int TRACK_STATE_BOUNDFRIC_TRIGGER = 16;
    public final static int TRACK_STATE_ELASTIC_TRIGGER = 17;
    
    public final static int AMUW_DRAGSTYLE_NONE       = 0x0000;
    public final static int AMUW_DRAGSTYLE_HORIZONTAL = 0x0001;
    public final static int AMUW_DRAGSTYLE_VERTICAL   = 0x0002;
    public final static int AMUW_DRAGSTYLE_FOLLOW     = 0x0003;

    /**
     * Fields are package-private, so code outside this package can only read them.
     */
    public static class MTouchBind
    {
    	int animID;
    	int oldIndex;
    	int newIndex;
	
    	public int getAnimId(){
    		return animID;
    	}
	
    	public int getOldIndex(){
    		return oldIndex;
    	}
	
    	public int getNewIndex(){
    		return newIndex;
    	}
    }

    /**
     * Passed as-is to the native track creation. createTrack skips the call when the instance is null.
     */
    public static class MTrackParam{			
    	public static final int AMUW_TRACKTYPE_X			= 0x0001;
    	public static final int AMUW_TRACKTYPE_Y			= 0x0002;
	
    	public int                         maxSpeed;             //max move speed
    	public int                         boundMin;
    	public int                         boundMax;
    	public int                         trackMin;
    	public int                         trackMax;
    	public int 						   trackType;
    }

    /**
     * Called only for animations getAnimation resolves. Unlisted states call no method.
     */
    public interface OnAnimationListener{
    	void OnCancel(MAnimationBase anim);
    	void OnEnd(MAnimationBase anim);
    	void OnKeyFrame(MAnimationBase anim,int index);
    	void OnPause(MAnimationBase anim);
    	void OnResume(MAnimationBase anim);
    	void OnStart(MAnimationBase anim);
    }

    /**
     * hasFocus is true on the set-focus message and false on kill-focus.
     */
    public interface OnFocusChangeListener{
    	public void onFocusChange(MWidget widget, boolean hasFocus);
    }

    /**
     * OnGestureListener interface
     */
    public interface OnGestureListener{
    	/**
    	 * user touch gesture notification
    	 * @param widget
    	 * @param gestureEvent
    	 * @return the listener's result
    	 */
    	boolean onGestureEvent(MWidget widget, MGestureMessage gestureEvent);
    }

    /**
     * OnKeyListener interface
     */
    public interface OnKeyListener{
    	/**
    	 * The result becomes messageProcess's return value for key messages.
    	 */
    	boolean onKeyDown(MWidget widget, int keyCode);
    	boolean onKeyUp(MWidget widget, int keyCode);
    }

    /**
     * OnMessageListener interface
     */
    public interface OnMessageListener{
    	/**
    	 * Results of onInit and onDestroy are ignored; only onDefaultMessage's result is returned.
    	 */
    	boolean onInit();
    	boolean onDefaultMessage(int msgID, Object wp, Object lp);
    	boolean onDestroy();
    }

    /**
     * OnTouchBindListener interface
     */
    public interface OnTouchBindListener{
    	/**
    	 * Each notification calls one method with its bind. All results are ignored.
    	 */
    	boolean OnTouchAnimPhaseChange(MWidget.MTouchBind bind);
    	boolean OnTouchAnimBegin(MWidget.MTouchBind bind);
    	boolean OnTouchAnimEnd(MWidget.MTouchBind bind);
    	boolean OnTouchAnimTraverse(MWidget.MTouchBind bind);
    }

    /**
     * OnTouchListener interface
     */
    public interface OnTouchListener{
    	/**
    	 * user touch notification
    	 * @param widget
    	 * @param motionEvent
    	 * @return the listener's result
    	 */
    	boolean onTouch(MWidget widget, MMotionEvent motionEvent);
    }

    /**
     * OnTrackListener interface
     */
    public interface OnTrackListener{
    	/**
    	 * track notification
    	 * @param notify
    	 * @return the listener's result
    	 */
    	boolean onTrack(MTrackNotification notify);
    }
}
