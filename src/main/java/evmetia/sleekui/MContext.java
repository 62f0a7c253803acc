package evmetia.sleekui;

import java.util.ArrayList;
import java.util.Iterator;

import evmetia.platform.MOpenGL;
import evmetia.utils.MBitmap;
import evmetia.utils.MColorSpace;
import evmetia.utils.MRect;

/**
 * Java side of a native UI context. The native handle, the GL wrapper and the Java mirrors of top
 * widgets and track animations live here; release() tears them down.
 */
public class MContext {
    /**
     * Message sent to the widget or context indicates that a key is pressed. When it encounters a
     * source widget, it sends the message to its child widget that has a focus. The source widget
     * will be the target of the message if there is no child widget that has a focus. When it
     * encounters the source context, it sends the message to the widget that has a focus. The
     * message will be sent to all the top widgets if there are no children that have a focus.
     * 
     * <p>
     * 
     * Format: Message(AMUI_MSG_KEYDOWN, keyCode, keyFlags).
     * 
     * <p>
     * 
     * @see #postMessage
     * @see #sendMessage
     */
    public static final int AMUI_MSG_KEYDOWN = 0x1108;

    /**
     * Message sent to the widget or context indicates that a key is released. When it encounters a
     * source widget, it sends the message to its child widget that has a focus. The source widget
     * will be the target of the message if there is no child that has a focus. When it encounters
     * the source context, it sends the message to the widget that has a focus. The message will be
     * sent to all the top widgets if there are no children that has a focus.
     * 
     * <p>
     * 
     * Format: Message(AMUI_MSG_KEYUP, keyCode, keyFlags).
     * 
     * <p>
     * 
     * @see #postMessage
     * @see #sendMessage
     */
    public static final int AMUI_MSG_KEYUP = 0x1109;

    /**
     * Message sent to the widget or context indicates that the left or right mouse button is
     * pressed.
     * 
     * <p>
     * 
     * Format: Message(AMUI_MSG_MOUSEDOWN, (short)((y << 16) | (x & 0xFFFF)), modifier).
     * 
     * <p>
     * For left mouse button, the value of modifier is composed of zero or more values as follows:
     * <li>AMUI_MOUSE_LBUTTON</li> <li>AMUI_MOUSE_RBUTTON</li> <li>AMUI_MOUSE_MBUTTON</li> <li>
     * AMUI_MOUSE_LSHIFT</li> <li>AMUI_MOUSE_LCTRL</li>
     * 
     * <p>
     * 
     * For right mouse button, the value of modifier is composed of zero or more values as follows:
     * <li>AMUI_MOUSE_LBUTTON</li> <li>AMUI_MOUSE_RBUTTON</li> <li>AMUI_MOUSE_MBUTTON</li> <li>
     * AMUI_MOUSE_RSHIFT</li> <li>AMUI_MOUSE_RCTRL</li>
     * 
     * <p>
     * 
     * Remarks: When it encounters a source widget, it sends the message to all its children at the
     * z-order positions that are in front of the widget that has a transparent region under the
     * cursor. The source widget will be the target of the message if the message can not find the
     * widget that has a transparent region under the cursor. When it encounters the source context,
     * it sends the message to the widget whose transparent region is under the cursor. Otherwise,
     * the application enters the dragging status.
     * 
     * <p>
     * 
     * @see #postMessage
     * @see #sendMessage
     */
    public static final int AMUI_MSG_MOUSEDOWN = 0x110A;

    /**
     * Message sent to the widget or context indicates that the mouse is moved.
     * 
     * <p>
     * 
     * Format: Message(AMUI_MSG_MOUSEMOVE, (short)((y << 16) | (x & 0xFFFF)), modifier).
     * 
     * <p>
     * For left mouse button, the value of modifier is composed of zero or more values as follows:
     * <li>AMUI_MOUSE_LBUTTON</li> <li>AMUI_MOUSE_RBUTTON</li> <li>AMUI_MOUSE_MBUTTON</li> <li>
     * AMUI_MOUSE_LSHIFT</li> <li>AMUI_MOUSE_LCTRL</li>
     * 
     * <p>
     * For right mouse button, the value of modifier is composed of zero or more values as follows:
     * <li>AMUI_MOUSE_LBUTTON</li> <li>AMUI_MOUSE_RBUTTON</li> <li>AMUI_MOUSE_MBUTTON</li> <li>
     * AMUI_MOUSE_RSHIFT</li> <li>AMUI_MOUSE_RCTRL</li>
     * 
     * <p>
     * 
     * Remarks: When it encounters a source widget, it sends the message to all its children at the
     * z-order positions that are in front of the widget. The source widget will be the target of
     * the message if the message can not find the widget that has a transparent region under the
     * cursor. When it encounters the source context, it sends the message to widget whose
     * transparent region is under the cursor and all the widgetsthat are able to receive the
     * message without transparent area under the cursor.
     * 
     * <p>
     * 
     * @see #postMessage
     * @see #sendMessage
     */
    public static final int AMUI_MSG_MOUSEMOVE = 0x110B;

    /**
     * Message sent to the widget or context indicates that the left or right mouse button is
     * released.
     * 
     * <p>
     * 
     * Format: Message(AMUI_MSG_MOUSEUP, (short)((y << 16) | (x & 0xFFFF)), modifier).
     * 
     * <p>
     * 
     * For left mouse button, the value of modifier is composed of zero or more values as follows:
     * <li>AMUI_MOUSE_LBUTTON</li> <li>AMUI_MOUSE_RBUTTON</li> <li>AMUI_MOUSE_MBUTTON</li> <li>
     * AMUI_MOUSE_LSHIFT</li> <li>AMUI_MOUSE_LCTRL</li>
     * 
     * <p>
     * 
     * For right mouse button, the value of modifier is composed of zero or more values as follows:
     * <li>AMUI_MOUSE_LBUTTON</li> <li>AMUI_MOUSE_RBUTTON</li> <li>AMUI_MOUSE_MBUTTON</li> <li>
     * AMUI_MOUSE_RSHIFT</li> <li>AMUI_MOUSE_RCTRL</li>
     * 
     * <p>
     * 
     * Remarks: When it encounters a source widget, it sends the message to all its children at the
     * z-order positions that are in front of the widget that has a transparent region under
     * curorsor. The source wigget will be the target of the message if the message can not find
     * widget that has a transparent region under the cursor. When it encounters the source context,
     * it sends the message to widget whose transparent region is under the cursor and the widgets
     * that are able to receive the message without transparent region under cursor.
     * 
     * <p>
     * 
     * @see #postMessage
     * @see #sendMessage
     */
    public static final int AMUI_MSG_MOUSEUP = 0x110C;

    /**
     * Message sent to a widget, element or the context to cancel mouse event.
     * 
     */
    public static final int AMUI_MSG_MOUSECANCEL = 0x110F;

    /**
     * Status codes. AMUI_STATE_IDLE has its high bit set, so it reads as a negative int.
     */
    public static final int AMUI_STATE_OK = 0;
    public static final int AMUI_STATE_IDLE = 0x80000001;

    /**
     * Property ids for _getProperty/_setProperty. The render mode and cross-eye flag are set
     * through them, and the render mode and render state are read through them.
     */
    private static final int AMUI_PROP_RENDERMODE = 0x0000000E;
    private static final int AMUI_PROP_RENDERSTATE = 0x0000000F;
    private static final int AMUI_PROP_STEREO_CROSS_EYE = 0x00000020;

    // Render Mode
    public static final int AMUI_RENDER_MODE_NORMAL = 0;
    public static final int AMUI_RENDER_MODE_INTERLACED_COLUMN = 1;
    public static final int AMUI_RENDER_MODE_INTERLACED_ROW = 2;
    public static final int AMUI_RENDER_MODE_REAL3D_SIDE_BY_SIDE = 3;
    public static final int AMUI_RENDER_MODE_TOP_BOTTOM = 4;

    /**
     * Render states start at 1, so 0 is not a valid state.
     */
    public static final int AMUI_RENDER_STATE_NORMAL = 1;
    public static final int AMUI_RENDER_STATE_IDLE = 2;
    public static final int AMUI_RENDER_STATE_ERROR = 3;

    /**
     * Zero means there is no native context. registerUIFolder throws while it is zero, and
     * release() only calls _destroy when it is non-zero.
     */
    private int mHandle = 0;
    /**
     * Stays null after the thread/display overload of create(), so makeCurrent, suspend and resume
     * do nothing there.
     */
    private MOpenGL mOpenGL = null;
    private MMotionEvent event = new MMotionEvent();
    private MWidget.MTouchBind touchBind = new MWidget.MTouchBind();
    private StringBuffer logBuffer = new StringBuffer();
    private MTextureMgr mTextureMgr = null;
    private MContext.OnPrintListener mOnPrintListener = null;
    private MContext.ISystemService mSystemService = null;

    // the top widget list
    private ArrayList<MWidget> mTopWidgetList = new ArrayList<MWidget>();
    private ArrayList<MTrackAnimation> mTrackAnimationList = new ArrayList<MTrackAnimation>();

    // load library
    static {
        // The native library is loaded only when os.name contains "linux". On other systems
        // nothing is loaded here.
        try {
            final String name = System.getProperty("os.name").toLowerCase();
            if (name.indexOf("linux") != -1) {
                System.loadLibrary("arcplatform");
            }
        } catch (Exception e) {
            // Load failures are caught here, including Throwable such as UnsatisfiedLinkError, so
            // the class still initializes. The failure then shows up at the first native call.
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public MContext(MContext.ISystemService s) {
        mSystemService = s;
    }

    /**
     * add top widget when top widget created
     * 
     * @param widget
     */
    protected final void addTopWidget(MWidget widget) {
        mTopWidgetList.add(widget);
    }

    final void addTrackAnimation(MTrackAnimation trackAnimation) {
        mTrackAnimationList.add(trackAnimation);
    }

    /**
     * se the screen mode
     * 
     * @param id
     *            screen id
     * @param mode
     *            mode parameter
     */
    public native boolean changeScreen(int id, int mode);

    public int clearScreen(int target, MComDef.RGBA color) {
        float[] c = new float[] { color.r, color.g, color.b, color.a };
        return nativeclearScreen(target, c);
    }

    // create the context
    public int create(int width, int height) {
        // GL must be initialized first, because its component array is handed to the native
        // create.
        mOpenGL = new MOpenGL();
        int ret = mOpenGL.initOpenGL();
        if (ret != 0) {
            throw new RuntimeException(
                    "Failed to create an rough OpenGL error code = " + ret);
        }
        ret = _createviaCompounent(width, height, mOpenGL.getCompounent());
        if (ret != 0) {
            throw new RuntimeException(
                    "Failed to create SleekUI Context. code=" + ret);
        }
        // Every failure throws, so a return from this method is always 0.
        return 0;
    }

    // create the context
    public int create(int width, int height, int threadID, int displayID) {

        int ret = _createInternal(width, height, threadID, displayID);
        if (ret != 0) {
            throw new RuntimeException(
                    "Failed to create SleekUI Context. code=" + ret);
        }
        return 0;
    }

    public int create(int width, int height, Object window, int[] attribList) {
        int create_ret = 0;

        // The EGL display, surface, context and config come from this window-based init and are
        // passed to the native context.
        mOpenGL = new MOpenGL();
        mOpenGL.initOpenGL(window, attribList);
        create_ret = _createExternal(width, height, mOpenGL.getDisplay(),
                mOpenGL.getSurface(), mOpenGL.getContext(), mOpenGL.getConfig());

        if (create_ret != 0) {
            throw new RuntimeException(
                    "Failed to create SleekUI Context. code=" + create_ret);
        }
        return create_ret;
    }

    /**
     * Needs mOpenGL from a create overload that builds it. Only the component array is pushed to
     * native, with the EGL objects as null; resume() does the reverse.
     */
    public int createEGLSurface(Object window, int width, int height) {
        int ret = mOpenGL.createEGLSurface(window, width, height);
        nativeSetCompounentes(null, null, null, null, mOpenGL.getCompounent());

        return ret;
    }

    // the main frame Call
    public int doStep() {
        return _doStep();
    }

    public final native boolean enableAdaptiveFPS(boolean enable);

    public final int enableLight(boolean enable) {
        return _lightSwitch(enable ? 1 : 0);
    }

    /**
     * Returns null when the hit query fails, when no widget matches the handle, or when the child
     * is not found.
     */
    public MElement getCapture() {
        Integer widgetHandle = new Integer(0);
        Integer childHandle = new Integer(0);

        int ret = _getHitTest(widgetHandle, childHandle);
        if (ret != 0)
            return null;

        MWidget widget = MWidget.findWidget(this, widgetHandle);
        if (widget == null)
            return null;

        return (MElement) widget.getChild(childHandle.intValue(), false);
    }

    public final int getFrameRate() {
        return _getFrameRate();
    }

    // get the handle of the context.
    public final int getHandle() {
        return mHandle;
    }

    public MWidget getHitTest(Integer i_childIdex) {
        Integer widgetHandle = new Integer(0);

        int ret = _getHitTest(widgetHandle, i_childIdex);
        if (null == widgetHandle || ret != 0)
            return null;

        return MWidget.findWidget(this, widgetHandle.intValue());
    }

    public final MContext.OnPrintListener getOnPrintListener() {
        return mOnPrintListener;
    }

    /**
     * The native property value is unboxed, so it has to come back as an Integer.
     */
    public final int getRenderState() {
        return (Integer) _getProperty(MContext.AMUI_PROP_RENDERSTATE);
    }

    public final int getS3DRenderMode() {
        return (Integer) _getProperty(MContext.AMUI_PROP_RENDERMODE);
    }

    /**
     * get the snapshot of the context.
     * 
     * @param rect
     *            bound of the screen acqured
     * @return bitmap data of the snapshot
     */
    public final MBitmap getSnapshot(MRect rect) {
        // Returns null for a null rect, when the bitmap cannot be made, or when the native
        // snapshot returns non-zero.
        if (null == rect)
            return null;
        MBitmap bitmap = null;
        // The size is taken from the rect. For example, rect (10,20,110,70) gives a 100x50
        // B8G8R8A8 bitmap.
        bitmap = createBitmap(rect.right - rect.left, rect.bottom - rect.top,
                MColorSpace.MPAF_RGB32_B8G8R8A8);
        if (null == bitmap)
            return null;
        int ret = _getSnapshot(bitmap, rect, true);
        if (0 != ret)
            return null;

        return bitmap;
    }

    public MContext.ISystemService getSystemServiceInterface() {
        return mSystemService;
    }

    /**
     * Created lazily on first use. Later calls return the same manager.
     */
    public final MTextureMgr getTextureManager() {
        if (mTextureMgr == null)
            mTextureMgr = new MTextureMgr(this);
        return mTextureMgr;
    }

    final MWidget getTopWidget(int handle) {
        MWidget widget = null;

        // Linear scan that skips null entries and returns the first widget whose handle matches.
        int size = mTopWidgetList.size();
        for (int i = 0; i < size; i++) {
            widget = mTopWidgetList.get(i);
            if (widget == null)
                continue;
            if (widget.getHandle() != handle)
                continue;
            return widget;
        }

        return null;
    }

    /**
     * Returns the first animation whose native handle matches, or null.
     */
    final MTrackAnimation getTrackAnimation(int nativeHandle) {
        MTrackAnimation trackAnim = null;

        Iterator<MTrackAnimation> it = mTrackAnimationList.iterator();
        while (it.hasNext()) {
            trackAnim = it.next();
            if (trackAnim.getNativeHandle() == nativeHandle)
                return trackAnim;
        }

        return null;
    }

    public MRect getUIResScreenSize(MComDef.GUID guid) {
        return _getUIResScreenSize(guid);
    }

    public String getVersionInfo() {
        return _getVersionInfo();
    }

    public MWidget hitTest(int x, int y, Integer childHandle) {
        Integer widgetHandle = new Integer(0);

        int ret = _hitTest(x, y, widgetHandle, childHandle);
        if (null == widgetHandle || ret != 0)
            return null;

        return MWidget.findWidget(this, widgetHandle.intValue());
    }

    public boolean injectSysmessage(int msg, Object param1, Object param2) {
        int ret = _injectSysmessage(msg, param1, param2);

        return (0 == ret);
    }

    public native boolean isSupportETC();

    /**
     * load the bitmap of the resource
     * <p>
     * 
     * MBitmap:Bitmap type,New bitmap
     * <p>
     * 
     * @param resid
     *            bitmap resource ID
     */
    public final MBitmap loadBitmap(MComDef.GUID guid, int resid) {
        int bitmapHandle = nativeLoadBitmap(mHandle, guid, resid);
        // A native handle of 0 means the load failed and gives null.
        return (0 == bitmapHandle ? null : new MBitmap(bitmapHandle, false,
                false));
    }

    /**
     * load the string of the resource
     * <p>
     * 
     * string:string type,New string
     * <p>
     * 
     * @param resourceId
     *            string resource ID
     */
    public final String loadString(MComDef.GUID guid, int resourceId) {
        return nativeLoadString(mHandle, guid, resourceId);
    }

    public int makeCurrent() {
        // Returns 0 without doing anything when no MOpenGL was created.
        return (null == mOpenGL ? 0 : mOpenGL.makeCurrent());
    }

    public int postMessage(int type, Object param1, Object param2) {
        return postMessage(null, type, param1, param2);
    }

    public int postMessage(Object target, int type, Object param1,
            Object param2) {
        // Only Integer parameters are accepted here; anything else returns 2 before any native
        // call. sendMessage does not apply this check.
        if (!(param1 instanceof Integer) || !(param2 instanceof Integer))
            return 2;

        // The target may be a widget, a context or null, and null means this context. Any other
        // type returns 2.
        int target_handle = 0;
        if (target instanceof MWidget)
            target_handle = ((MWidget) target).getHandle();
        else if (target instanceof MContext)
            target_handle = ((MContext) target).getHandle();
        else if (target != null)
            return 2;
        else
            target_handle = mHandle;

        return nativePostMessage(target_handle, type, param1, param2);
    }

    /********************************** loge **********************************/
    public void printLog(StringBuffer log) {
        if (mOnPrintListener != null)
            mOnPrintListener.onPrintLog(log);
    }

    public void refreshUI() {
        _refreshUI();
    }

    /**
     * register the UI File
     * <p>
     * 
     * @param path
     *            ui folder path
     */
    public int registerUIFolder(String path) {
        if (mHandle == 0)
            throw new RuntimeException(
                    "Error! Please create openGLES fistly!");
        return _registerUIFolder(path);
    }

    public MComDef.GUID registerUIResource(String path) {
        return nativeRegisterUIResource(mHandle, path);
    }

    // release the context
    public void release() {
        // Top widgets are released while the GL state and the native context still exist. The list
        // is cleared afterwards.
        for (int i = 0; i < mTopWidgetList.size(); i++) {
            MWidget widget = mTopWidgetList.get(i);
            if (widget != null)
                widget.release();
        }
        mTopWidgetList.clear();

        // GL is uninitialized before the native context is destroyed.
        if (mOpenGL != null) {
            mOpenGL.uninitOpenGL();
            mOpenGL = null;
        }

        // Resetting the handle turns a second release() into a no-op for the native side.
        if (mHandle != 0) {
            _destroy();
            mHandle = 0;
        }
    }

    protected final void removeTopWidget(MWidget widget) {
        mTopWidgetList.remove(widget);
    }

    final void removeTrackAnimation(MTrackAnimation trackAnimation) {
        mTrackAnimationList.remove(trackAnimation);
    }

    public final MBitmap renderToBufferEx(MRect rect) {
        int ret;
        // rect must not be null. The result is null if bitmap creation fails or the native render
        // returns non-zero.
        MBitmap bitmap = null;
        // rect is area you want render to
        bitmap = createBitmap(rect.right - rect.left, rect.bottom - rect.top,
                MColorSpace.MPAF_RGB32_B8G8R8A8);
        if (null != bitmap) {
            ret = nativeRenderToBufferEx(rect, bitmap);

            if (ret != 0)
                bitmap = null;
        }
        return bitmap;
    }

    /**
     * Returns false when there is no MOpenGL. Otherwise GL is resumed on the window and the
     * refreshed EGL objects are handed to native.
     */
    public boolean resume(Object window) {
        if (null == mOpenGL)
            return false;
        mOpenGL.resumeOpenGL(window);
        nativeSetCompounentes(mOpenGL.getDisplay(), mOpenGL.getSurface(),
                mOpenGL.getContext(), mOpenGL.getConfig(), null);
        return true;
    }

    public int sendMessage(int type, Object param1, Object param2) {
        return sendMessage(null, type, param1, param2);
    }

    /**
     * Routes to the same targets as postMessage, but the parameters go to native without a type
     * check.
     */
    public int sendMessage(Object target, int type, Object param1,
            Object param2) {
        int target_handle = 0;
        if (target instanceof MWidget)
            target_handle = ((MWidget) target).getHandle();
        else if (target instanceof MContext)
            target_handle = ((MContext) target).getHandle();
        else if (target != null)
            return 2;
        else
            target_handle = mHandle;

        return nativeSendMessage(target_handle, type, param1, param2);
    }

    public final int setClearColor(MComDef.RGBA color) {
        // Channels are scaled from 0..255 to 0..1. For example, 255 becomes 1.0 and 128 becomes
        // about 0.502. A null color returns 2.
        return (color == null ? 2 : native_setClearColor(
                color.r / 255f, color.g / 255f, color.b / 255f, color.a / 255f));
    }

    public boolean setCurrentLanguage(int language) {
        return _setCurrentLanguage(language);
    }

    public final int setDisplayMode(int mode) {
        return _setDisplayMode(mode);
    }

    public native void setLogFlag(int c_flags);

    public final native int setMaxFPS(int fps);

    public final void setOnPrintListener(MContext.OnPrintListener l) {
        mOnPrintListener = l;
    }

    public final int setResPath(String path) {
        // A null path returns 0 without calling native.
        return (path == null ? 0 : nativeSetResourcePath(mHandle, path));
    }

    public final boolean setS3DCrossEye(boolean crossEye) {
        return _setProperty(MContext.AMUI_PROP_STEREO_CROSS_EYE, new Boolean(
                crossEye));
    }

    public final boolean setS3DEyeSeparateRatio(float ratio) {
        int ret = _setEyeSeparateRatio(ratio);
        return (0 == ret);
    }

    public final boolean setS3DFrustumAsymmetryRatio(float ratio) {
        int ret = _setFrustumAsymmetryRatio(ratio);
        return (0 == ret);
    }

    public final boolean setS3DParallaxDepthOffset(float depthOffset) {
        int ret = _setParallaxDepthOffset(depthOffset);
        return (0 == ret);
    }

    public final boolean setS3DRenderMode(int renderMode) {
        return _setProperty(MContext.AMUI_PROP_RENDERMODE, new Integer(
                renderMode));
    }

    /**
     * this function is used to set a 3D plane,which is at this widget
     * <p>
     * 
     * @param widget
     *            the widget which will be default 3D plane
     * @param distanceOfEye
     *            the distance of crossed lines which is from widget to eye
     */
    public final boolean setS3DZeroPlane(MWidget widget, int distanceOfEye) {
        // Returns false for a null widget or a widget with no native handle.
        if (null == widget || 0 == widget.getHandle())
            return false;
        int ret = _setZeroPlane(widget.getHandle(), distanceOfEye);
        return (0 == ret);
    }

    public final int setViewOffset(float offsetx, float offsety) {
        return nativeSetViewOffset(mHandle, offsetx, offsety);
    }

    public void suspend() {
        if (mOpenGL != null)
            mOpenGL.suspendOpenGL();
    }

    /**
     * Unregister a UI resource from the system. <br/>
     * @param guid the GUID of the resource to unregister
     */
    public native int unregisterUIResource(MComDef.GUID guid);

    private native int _createviaCompounent(int width, int height,
            int[] compounent);

    private native int _createExternal(int width, int height, Object display,
            Object surface, Object context, Object config);

    private native int _createInternal(int width, int height, int threadID,
            int displayID);

    private native void _destroy();

    private native int _doStep();

    private native int _getFrameRate();

    private native int _getHitTest(Integer widgetHandle, Integer childIndex);

    private native Object _getProperty(int name);

    /**
     * render a rect to the dest bitmap
     * <p>
     * 
     * @param dest
     *            dest bitmap
     * @param orect
     *            bound of the screen area acquired
     * @param reserved
     *            reserved flag
     */
    private native int _getSnapshot(MBitmap dest, MRect orect, boolean reserved);

    private native MRect _getUIResScreenSize(Object param);

    private native String _getVersionInfo();

    private native int _hitTest(int x, int y, Integer widgetHandle,
            Integer childIndex);

    private native int _injectGestureMessage(Object messageList);

    private native int _injectSysmessage(int msg, Object wparam, Object lparam);

    private native int _lightSwitch(int on);

    private native void _refreshUI();

    private native boolean _setCurrentLanguage(int languageId);

    private static native int _createNativeBitmap(int c_width, int c_height,
            int c_color_space_id);

    private native int _setDisplayMode(int mode);

    private native int _setEyeSeparateRatio(float ratio);

    private native int _setFrustumAsymmetryRatio(float ratio);

    private native void _setLogFlag(int c_flags);

    private native int _setParallaxDepthOffset(float offset);

    private native boolean _setProperty(int name, Object value);

    private native int _setZeroPlane(int widgetHandle, int dist);

    /**
     * Only the three listed color spaces are accepted. Any other value returns null without a
     * native call.
     */
    static MBitmap createBitmap(int c_width, int c_height, int c_color_space_id) {
        MBitmap bitmap = null;

        if (1677721600 == c_color_space_id
                || MColorSpace.MPAF_RGB32_B8G8R8A8 == c_color_space_id
                || MColorSpace.MPAF_RGB24_R8G8B8 == c_color_space_id) {
            int nativeHandle = _createNativeBitmap(c_width, c_height,
                    c_color_space_id);

            if (nativeHandle != 0)
                bitmap = new MBitmap(nativeHandle, true, false);
        }

        return bitmap;
    }

    private native int nativeLoadBitmap(int handle, MComDef.GUID guid, int resid);

    private native String nativeLoadString(int handle, MComDef.GUID guid, int resid);

    private native int nativePostMessage(int target_handle, int type,
            Object param1, Object param2);

    private native MComDef.GUID nativeRegisterUIResource(int handle, String path);

    private native int nativeRenderToBufferEx(MRect rect, MBitmap bitmap);

    private native int nativeSendMessage(int target_handle, int type,
            Object param1, Object param2);

    /* -----------------opengles ---------------- */
    private native void nativeSetCompounentes(Object display, Object surface,
            Object context, Object config, int[] compounent);

    private native int nativeSetResourcePath(int handle, String path);

    private native int nativeSetViewOffset(int handle, float offsetx,
            float offsety);

    private native int native_setClearColor(float r, float g, float b, float a);

    private native int nativeclearScreen(int target, float[] color);

    /**
     * register UIFile to system
     * 
     * @param path
     *            the path of the UIFile
     * @return 0 represents success
     */
    private native int _registerUIFolder(String path);

    /**
     * Display modes for setDisplayMode.
     */
    public static final int AMUI_DISPLAY_FITIN = 1;
    public static final int AMUI_DISPLAY_FITOUT = 2;
    public static final int AMUI_DISPLAY_STRETCH = 3;
    public static final int AMUI_DISPLAY_FULLSCREEN = 4;

    /**
     * Log flags are bits and combine with OR. For example, MEMORY | MESSAGE = 0x5.
     */
    public static final int AMUI_LOGFLAG_NULL = 0x00000000;
    public static final int AMUI_LOGFLAG_MEMORY = 0x00000001;
    public static final int AMUI_LOGFLAG_PERFORMANCE = 0x00000002;
    public static final int AMUI_LOGFLAG_MESSAGE = 0x00000004;
    public static final int AMUI_LOGFLAG_OPENGL = 0x00000010;
    public static final int AMUI_LOGFLAG_ANIMATION = 0x00000008;
    public static final int AMUI_LOGFLAG_TIME = 0x00000020;
    public static final int AMUI_LOGFLAG_IO = 0x00000040;
    public static final int AMUI_LOGFLAG_GESTURE = 0x00000080;
    public static final int AMUI_LOGFLAG_DEBUG = 0x00002000;
    public static final int AMUI_LOGFLAG_ERROR = 0x00001000;
    public static final int AMUI_LOGFLAG_WARNING = 0x00004000;
    /**
     * Sets every bit, enabling all categories.
     */
    public static final int AMUI_LOGFLAG_ALL = 0xffffffff;

    /**
     * Callbacks for bitmaps, strings and text measurement, supplied through the MContext constructor.
     */
    public interface ISystemService {
        public MBitmap loadBitmap(int resid);

        public String loadString(int resid);

        public boolean getTextPixelSize(String text, MComDef.MFont font,
                int[] pixelSize);
    }

    /**
     * Receives log text from printLog once it is registered with setOnPrintListener.
     */
    public interface OnPrintListener {
        void onPrintLog(StringBuffer str);
    }
}
