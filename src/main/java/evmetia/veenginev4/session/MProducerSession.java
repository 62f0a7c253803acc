/*
 * Runs an export that renders a bound stream into the destination file named in MProducerParam,
 * through a native producer handle. init requires a context, a parameter object with a non-blank
 * mDstFile, and a display context. After that, a stream is bound and production is started,
 * paused, resumed or cancelled. Every control call checks for a handle and turns a non-zero native
 * result into MProcessException. suspendContext and resumeContext release the surface and take it
 * back.
 */
package evmetia.veenginev4.session;

import evmetia.platform.MPlatform;
import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MProducerParam;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.stream.MStream;

public class MProducerSession
{
    /**
     * Zero means not initialized; unInit resets it so init can run again.
     */
    private int mHandle = 0;
    private int mJNIGlobalRef_ProducerStatusListener = 0;

    private native int nativeCreate(MContext ctx, MProducerParam param,
            MDisplayContext displayContext, ISessionStatusListener callback);
    private native int nativeDestroy(int handle);
        
    private native int nativeStart(int handle);
    private native int nativePause(int handle);
    private native int nativeResume(int handle);
    private native int nativeCancel(int handle); 
    
    private native int nativeBindStream(int handle, MStream scenarioStream);
    private native int nativeUnbindStream(int handle);
    
    private native int nativeSuspendContext(int handle);
    private native int nativeResumeContext(int handle, Object holderOrSurface);
    
    /**
     * Init MProducerSession.
     * 
     * @param ctx the MContext object
     * @param displayContext the MDisplayContext object
     * @param status receive interrupt and error from native
     */
    public void init(MContext ctx, MProducerParam param,
    		MDisplayContext displayContext, ISessionStatusListener status)
    throws MInitException, MParamInvalidException, MRepeatInitException {
        if (mHandle != 0)
            throw new MRepeatInitException();

        // mDstFile must be non-null and not only whitespace, so "  " is rejected; the status
        // listener is not checked.
        if (ctx == null || param == null || param.mDstFile == null || "".equals(param.mDstFile.trim()) ||
        	displayContext == null)
            throw new MParamInvalidException();
        mHandle = nativeCreate(ctx, param, displayContext, status);
        if (mHandle == 0) {
            throw new MInitException();
        }
    }

	/**
     * UnInit MProducerSession.
     */
    public void unInit() {
        if (mHandle != 0) {
            // The destroy result is ignored and the handle is always cleared.
            nativeDestroy(mHandle);
            mHandle = 0;
        }
    }

    /**
     * Produce content by Scenario
     */
    public void start() throws MNotInitException, MProcessException {
        if (mHandle == 0)
            throw new MNotInitException();
        
        // start, pause, resume and cancel all need a handle and report non-zero native results as
        // MProcessException.
        int res = nativeStart(mHandle);
        if (res != 0) {
            throw new MProcessException(res);
        }
    }
    
    /**
     * Pause producing binding Scenario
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
     * Resume producing binding Scenario
     */
    public void resume() throws MNotInitException, MProcessException {
        if (mHandle == 0)
            throw new MNotInitException();
        
        int res = nativeResume(mHandle);
        if (res != 0) {
            throw new MProcessException(res);
        }
    }
    
    public void cancel() throws MNotInitException, MProcessException {
        if (mHandle == 0)
            throw new MNotInitException();

        int res = nativeCancel(mHandle);
        if (res != 0) {
            throw new MProcessException(res);
        }
    }

    /**
     * Bind a scenario stream to be produced 
     * 
     * @param scenarioStream
     */
    public void bindStream(MStream scenarioStream)
    throws MNotInitException, MParamInvalidException, MProcessException {
        if (mHandle == 0)
            throw new MNotInitException();

        // A null stream is rejected before the native bind.
        if (scenarioStream == null)
            throw new MParamInvalidException();

        int res = nativeBindStream(mHandle, scenarioStream);
        if (res != 0) {
            throw new MProcessException(res);
        }
    }

    /**
     * Unbind a scenario stream to be produced 
     */
    public void unbindStream() throws MNotInitException, MProcessException {
        if (mHandle == 0)
            throw new MNotInitException();

        int res = nativeUnbindStream(mHandle);
        if (res != 0) {
            throw new MProcessException(res);
        }
    }
    
    /**
     * Suspend original surface before other component use the surface
     * 
     */
    public void suspendContext() throws MNotInitException {
        if (mHandle == 0)
            throw new MNotInitException();

        // The native result is discarded, so this throws only when there is no handle.
        nativeSuspendContext(mHandle);
    }

    /**
     * Resume surface after other components use the surface 
     * 
     * @param holderOrSurface
     */
    public void resumeContext(Object holderOrSurface)
    throws MNotInitException, MParamInvalidException {
        if (mHandle == 0)
            throw new MNotInitException();
        
        // Unlike the player session there is no separate null check; the holder is judged only by
        // MPlatform.isSurfaceHolderValid.
        if (!MPlatform.isSurfaceHolderValid(holderOrSurface))
            throw new MParamInvalidException("holderOrSurface is not a valid instance of Surface!!!");
 
        // The holder is converted to its surface before the native call, and the native result is
        // ignored.
        nativeResumeContext(mHandle, MPlatform.getSurface(holderOrSurface));
    }
}
