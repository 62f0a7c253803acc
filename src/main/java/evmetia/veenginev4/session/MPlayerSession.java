/*
 * Drives playback of a stream through a native player handle created from an MContext, a display
 * context and a status listener. After init, a stream is bound at a start position and then
 * played, paused, stopped or seeked, and properties are read or written by id. Each operation
 * checks for a handle first and turns a non-zero native result into MProcessException. The render
 * surface can be released with suspendContext and handed back with resumeContext. unInit destroys
 * the handle and allows init to be called again.
 */
package evmetia.veenginev4.session;

import evmetia.platform.MPlatform;
import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MPlayerStatus;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.stream.MStream;
import evmetia.utils.MBitmap;

/**
 * When you want to play a MOBIA media stream,
 * MPlayerSession is a helpful utils.
 */
public class MPlayerSession {
    /**
     * The public property ids sit above this base, so PROP_RANGE is 0x8001 and
     * PROP_DISABLE_SRC_AUDIO is 0x8004; they are meant for getProp and setProp.
     */
    private static final int PROP_BASE                  = 0x00008000;

    public static final int PROP_RANGE          = PROP_BASE + 1;
    public static final int PROP_SEEK_DIR       = PROP_BASE + 2;
    public static final int PROP_VOLUME         = PROP_BASE + 3;
    public static final int PROP_DISABLE_SRC_AUDIO = PROP_BASE + 4;
    
    /**
     * These are single bits that can be combined with OR for getCurFrame, for example
     * SNAPSHOT_SKIP_TEXT | SNAPSHOT_SKIP_VIDEOFRAME gives 5, while SNAPSHOT_SKIP_NONE (0) skips
     * nothing.
     */
    public static final int SNAPSHOT_SKIP_NONE       = 0x00000000;
    public static final int SNAPSHOT_SKIP_TEXT       = 0x00000001;
    public static final int SNAPSHOT_SKIP_DRAWING    = 0x00000002;
    public static final int SNAPSHOT_SKIP_VIDEOFRAME = 0x00000004;
    public static final int SNAPSHOT_SKIP_MO_TEXT    = 0x00000008;
    
    /**
     * Zero means not initialized; most methods check it before any native call.
     */
    private int mHandle = 0;
    private int mJNIGlobalRef_PlayerStatusListener = 0;
    
    /**
     * init treats a returned 0 as failure.
     */
    private native int nativeCreate(MContext ctx, MDisplayContext displayContext,
            ISessionStatusListener callback);

    private native int nativeDestroy(int handle);

    private native int nativePlay(int handle);
    private native int nativePause(int handle);
    private native int nativeStop(int handle);
    
    private native Object nativeGetProp(int handle, int propId);
    private native int nativeSetProp(int handle, int propId, Object valueIn);
    private native int nativeBindStream(int handle, MStream input, int pos, boolean autoPlay);
    private native int nativeUnbindStream(int handle);
    private native int nativeSeekTo(int handle, int ms, boolean keyFrameOnly);
    private native MPlayerStatus nativeGetStatus(int handle);
    private native boolean nativeIsSeekable(int handle, int seekDir);
    private native int nativeDisableDisplay(int handle, boolean disable);

    private native int nativeSetMode(int handle, int mode);
    
    private native int nativePreload(int handle, ISessionStatusListener playerStatusListener);
    private native int nativeSuspendContext(int handle);
    private native int nativeResumeContext(int handle, Object thiz);

    private native MBitmap nativeGetCurFrame (int handle, int skipmode);

    private native int nativeRefreshDisplay(int handle);
    private native int nativeRefreshStream(int handle);
    
    /**
     * Init MPlayerSession.
     * 
     * @param ctx the MContext object
     * @param displayContext the scenario render surface container
     * @param status receive native's call about playing status
     * @throws MInitException 
     * @throws MParamInvalidException
     * @throws MRepeatInitException
     */
    public void init(MContext ctx, MDisplayContext displayContext, ISessionStatusListener status)
    throws MInitException, MParamInvalidException, MRepeatInitException {
        if (mHandle != 0)
            throw new MRepeatInitException();
        
        // Only ctx and displayContext are required; status is passed to native code even when it
        // is null.
        if (ctx == null || displayContext == null)
            throw new MParamInvalidException();
        mHandle = nativeCreate(ctx, displayContext, status);
        if (mHandle == 0) {
            throw new MInitException();
        }
    }

    /**
     * UnInit MPlayerSession.
     */
    public void unInit() {
        // The result of nativeDestroy is ignored and the handle is always cleared, so unInit never
        // throws and init can follow it.
        if (mHandle != 0) {
            nativeDestroy(mHandle);
            mHandle = 0;
        }
    }

    /** 
     * Play content.
     */
    public void play() throws MNotInitException, MProcessException {
        if (mHandle == 0)
            throw new MNotInitException();
        
        // play, pause and stop share one pattern: a handle is required, and a non-zero result
        // becomes MProcessException with that code.
        int res = nativePlay(mHandle);
        
        if (res != 0) {
            throw new MProcessException(res);
        }
    }

    /**
     * Pause all media content.
     */
    public void pause() throws MNotInitException, MProcessException {
        if (mHandle == 0)
            throw new MNotInitException();
        
        int res = nativePause(mHandle);
        if (res != 0) {
            throw new MProcessException(res);
        }
    }

    /**
     * Stop all media content.
     */
    public void stop() throws MNotInitException, MProcessException {
        if (mHandle == 0)
            throw new MNotInitException();
        
        int res = nativeStop(mHandle);
        if (res != 0) {
            throw new MProcessException(res);
        }
    }

    /**
     * Seek to the given timestamp.
     */
    public void seekTo(int pos, boolean format) throws MNotInitException, MProcessException {
        if (mHandle == 0)
            throw new MNotInitException();
        
        // pos goes to the native ms parameter, and format goes to keyFrameOnly.
        int res = nativeSeekTo(mHandle, pos, format);
        if (res != 0) {
            throw new MProcessException(res);
        }
    }

    public void bindStream(MStream media, int pos, boolean updateStatus)
    throws MNotInitException, MParamInvalidException, MProcessException {
        if (mHandle == 0)
            throw new MNotInitException();
        
        if (media == null)
            throw new MParamInvalidException();
        // pos is forwarded unchecked, and updateStatus goes to the native autoPlay parameter.
        int res = nativeBindStream(mHandle, media, pos, updateStatus);
        if (res != 0) {
            throw new MProcessException(res);
        }
    }

    public void unbindStream() throws MNotInitException, MProcessException {
        if (mHandle == 0)
            throw new MNotInitException();
        
        int res = nativeUnbindStream(mHandle);
        if (res != 0) {
            throw new MProcessException(res);
        }
    }
    
    public Object getProp(int propId) {
        // Returns the raw native Object, or null with no handle; callers cast it according to the
        // property id.
        return (mHandle == 0) ? null : nativeGetProp(mHandle, propId);
    }

    public void setProp(int propId, Object valueIn)
    throws MNotInitException, MParamInvalidException, MProcessException {
        if (mHandle == 0)
            throw new MNotInitException();
        
        // Null values are rejected here, but the value's type is not checked against propId.
        if (valueIn == null)
            throw new MParamInvalidException();
        int res = nativeSetProp(mHandle, propId, valueIn);
        if (res != 0) {
            throw new MProcessException(res);
        }
    }
    
    public Object getStatus() {
        // The native call yields an MPlayerStatus, but it is returned as Object, with null when
        // there is no handle.
        return (mHandle == 0) ? null : nativeGetStatus(mHandle);
    }
    
    public MBitmap getCurFrame(int skipmode) {
        // throw null raises a NullPointerException, so with no handle this fails instead of
        // returning null like getStatus.
        if(mHandle == 0)
            throw null;
        
        return nativeGetCurFrame(mHandle, skipmode);
    }
    

    /**
     * Refresh display
     */
    public void refreshDisplay() {
        // Without a handle this does nothing, and the native result is discarded in either case.
        if (mHandle != 0)
            nativeRefreshDisplay(mHandle);
    }
    
    /**
     * Refresh the bound stream
     * 
     */

    public void refreshStream(){
        // Like refreshDisplay, this does nothing without a handle and ignores the native result.
        if (mHandle != 0)
            nativeRefreshStream(mHandle);

    }

    /**
     * Disable player to clear Display when play clip or filter special
     * 
     * @param disable
     */
    public void disableDisplay(boolean disable) throws MNotInitException, MProcessException{
        if (mHandle == 0)
            throw new MNotInitException();
        int res = nativeDisableDisplay(mHandle, disable);
        
        if (res != 0) {
            throw new MProcessException(res);
        }
    }

    /**
     * Set playback mode
     * @param mode
     */
    public void setPlaybackMode(int mode) throws MNotInitException, MProcessException{
        if (mHandle == 0)
            throw new MNotInitException();
        int res = nativeSetMode(mHandle, mode);
        
        if (res != 0) {
            throw new MProcessException(res);
        }
    }
    
    /**
     * Suspend the render context
     */
    public void suspendContext() throws MNotInitException {
        if (mHandle == 0)
            throw new MNotInitException();
        
        // The native result is discarded, so only MNotInitException can leave this method.
        nativeSuspendContext(mHandle);
       
    }

    public void resumeContext(Object holderOrSurface)
    throws MNotInitException, MParamInvalidException {
        if (mHandle == 0)
            throw new MNotInitException();
        
        // The null check runs before the validity check, so each case gets its own message.
        if (holderOrSurface == null)
            throw new MParamInvalidException("ResumeContext: holderOrSurface param is null!!!");

        if (!MPlatform.isSurfaceHolderValid(holderOrSurface))
            throw new MParamInvalidException("holderOrSurface is not a valid instance of Surface!!!");

        // MPlatform.getSurface converts the holder into the object passed to native code; the
        // native result is ignored.
        nativeResumeContext(mHandle, MPlatform.getSurface(holderOrSurface));
    }
    
}
