/*
 * Sets up an OpenGL ES 2 context in one of two ways. The native way fills a five-int array through
 * nativeCreateES_Rough, and createEGLSurface, makeCurrent and uninitOpenGL then hand that array
 * back to native code. The EGL10 way opens the default display, picks a config, creates a context
 * and a window surface from a SurfaceHolder, and makes them current. suspendOpenGL and
 * resumeOpenGL flip bSuspend and destroy or recreate only the window surface, keeping the display,
 * config and context. uninitOpenGL picks its teardown by whether the native array is set.
 */
package evmetia.platform;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class MOpenGL {

	/**
	 * Standard EGL values that EGL10 does not define: the ES2 renderable-type bit for config
	 * selection, and the context attribute that asks for client version 2.
	 */
	private static final int EGL_OPENGL_ES2_BIT = 4;
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	private boolean bSuspend;	
	private EGL10 egl;
	private EGLDisplay dpy;
	private EGLSurface surface;
	private EGLContext context;
	private EGLConfig config;	
	/**
	 * Stays null unless the int-returning initOpenGL ran. A non-null value sends uninitOpenGL down
	 * the native teardown instead of the EGL10 one.
	 */
	private int[] ESCompounents = null;
	
	private native int nativeCreateEGLSurface(Object surface, int wd, int ht, int[] components);
	private native int nativeCreateES_Rough(int[] components);
	private native int nativeDestroyES(int[] components);
	private native int nativeMakeCurrent(int[] components);
	
	/**
	 * The texture must be a SurfaceTexture, or the cast throws. The Java Surface wrapper exists
	 * only for the native call and is released right after it.
	 */
	public int createEGLSurface(Object texture, int width, int height) {
		
		Surface ssurface = new Surface((SurfaceTexture)texture);		
		int ret = nativeCreateEGLSurface(ssurface, width, height, ESCompounents);
		ssurface.release();
		
		return ret;
		
	}
	
	public int[] getCompounent() {
		return ESCompounents;
	}
	
	public Object getConfig() {
		return config;
	}
	
	public Object getContext() {
		return context;
	}
	
	public Object getDisplay() {
		return dpy;
	}
	
	public Object getSurface() {
		return surface;
	}
	
	/**
	 * Below Honeycomb (API 11) this returns 1 with no native work and leaves the array null.
	 * Otherwise the array is stored before the native call, so makeCurrent and uninitOpenGL see
	 * the same array that native code fills.
	 */
	public int initOpenGL() {
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			
			return 1;
			
		} else {

			int[] ret = new int[5];

			ESCompounents = ret;	
			
			return nativeCreateES_Rough(ret);
			
			
		}

	}
	
	/**
	 * Returns false if the holder's surface is not valid, eglInitialize fails or no config
	 * matches. Otherwise it returns the eglMakeCurrent result. A caller's newConfig replaces the
	 * default attribute list and must end with EGL_NONE.
	 */
	public boolean initOpenGL(Object newHolder, int[] newConfig) {
	
        SurfaceHolder holder = (SurfaceHolder)newHolder;
      
        if (!holder.getSurface().isValid())
        	return false;
        
        bSuspend = false;
        
    	egl = (EGL10) EGLContext.getEGL();
        
        // Checks for a display already current on this thread, which blocks a second instance.
        if (egl.eglGetCurrentDisplay() != EGL10.EGL_NO_DISPLAY)
        	throw new RuntimeException("Fail to start OpenGL because another OpenGL instance is running!");
        
    	dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] versions = new int[2];

        if (!egl.eglInitialize(dpy, versions)) {
     
        	System.out.print( "MOpenGL: eglInitialize ERROR ");
        	System.out.println();
            
    		return false;
        	
        }
        
        // Asks for a 16-bit depth buffer and ES2 rendering.
        int[] defaultConfig = new int[] {
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_RENDERABLE_TYPE, 
                EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };

        EGLConfig[] configs = new EGLConfig[1];
        int[] num_config = new int[1];
        
        boolean success;
        
        if (newConfig == null)
        	success = egl.eglChooseConfig(dpy, defaultConfig, configs, newConfig == null ? 1 : 0, num_config);
        else
        	success = egl.eglChooseConfig(dpy, newConfig, configs, 1, num_config);


       if (!success || num_config[0] == 0) {
        	
        	System.out.print( "MOpenGL: eglChooseConfig ERROR ");
           	System.out.println();
               
       		return false;
           	
        }
       
        // Kept because resumeOpenGL builds its new window surface from this same config.
        config = configs[0];
        
        int[] attr_list = new int[] 
                {EGL_CONTEXT_CLIENT_VERSION, 2,
                        EGL10.EGL_NONE};

        context = egl.eglCreateContext(dpy, config , EGL10.EGL_NO_CONTEXT, attr_list);
        if (context == EGL10.EGL_NO_CONTEXT) {
        	
           	System.out.print( "MOpenGL: ERROR context = " + context);
           	System.out.println();
        	
        }
       
        surface = egl.eglCreateWindowSurface(dpy, config, holder, null);
        if (surface == EGL10.EGL_NO_SURFACE) {

           	System.out.print( "MOpenGL: ERROR surface = " + surface);
           	System.out.println();
        	
        }
        
        success = egl.eglMakeCurrent(dpy, surface, surface, context);
        
        if (!success) {

           	System.out.print( "MOpenGL: eglMakeCurrent ERROR");
           	System.out.println();
        	
        }
        
        return success;
		
	}
	
	public int makeCurrent() {
		
		return nativeMakeCurrent(ESCompounents);
	
	}	
	
	/**
	 * Works only after the EGL10 initOpenGL (dpy set) and a suspendOpenGL (bSuspend true). It
	 * binds a fresh surface to the saved context.
	 */
	public boolean resumeOpenGL(Object newHolder) {
	
		if (dpy == null || bSuspend == false)
			return false;
		
        bSuspend = false;
		
        surface = egl.eglCreateWindowSurface(dpy, config, newHolder, null);

        return egl.eglMakeCurrent(dpy, surface, surface, context);
			
	}
	
	/**
	 * Unbinds the context first so the current surface can be destroyed. A second call returns
	 * false until resumeOpenGL clears bSuspend.
	 */
	public boolean suspendOpenGL() {

		if (dpy == null || bSuspend == true)
			return false;
		
		bSuspend = true;
		
		egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		
		return egl.eglDestroySurface(dpy, surface);			
			
	}
	
	public void uninitOpenGL() {
		
		if (ESCompounents != null) {
			
			nativeDestroyES(ESCompounents);			
			ESCompounents = null;
			
		} else {
		
			// When suspended, suspendOpenGL has already destroyed the surface, so only the context
			// and display are left to release.
			if (bSuspend == false) {
			
				egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				egl.eglDestroySurface(dpy, surface);			
			
			}
			
			egl.eglDestroyContext(dpy, context);
	        egl.eglTerminate(dpy);
			
		}
	}

}
