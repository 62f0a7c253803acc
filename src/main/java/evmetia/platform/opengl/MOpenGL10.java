/*
 * Implements the EGL lifecycle with the javax.microedition EGL10 API, requesting an OpenGL ES 2
 * context with a 16-bit depth buffer. initOpenGL must run first, since it sets the mEGL, mDisplay,
 * mConfig and mContext fields that every other method uses, and it ends by making a new window
 * surface current. suspendOpenGL unbinds and destroys the surface but keeps the context, and
 * resumeOpenGL builds a new surface on a valid holder. mSuspend lets each of these two act only
 * once per state change, and native handles are read by reflection from the platform's EGL
 * implementation classes.
 */
package evmetia.platform.opengl;

import android.opengl.EGL14;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

final class MOpenGL10 extends MOpenGL
{
	private EGL10 mEGL;
	/**
	 * Fully qualified names of the EGL10 implementation classes, each of which holds its native
	 * handle in the public field named by the matching getter.
	 */
	private static final String EGLCONFIG      = "com.google.android.gles_jni.EGLConfigImpl";
	private static final String EGLCONTEXT     = "com.google.android.gles_jni.EGLContextImpl";
	private static final String EGLDISPLAY     = "com.google.android.gles_jni.EGLDisplayImpl";
	private static final String EGLSURFACE     = "com.google.android.gles_jni.EGLSurfaceImpl";
	
	@Override
	public Object getConfigHandle(Object config) 
	{
		Class classe = findClass(EGLCONFIG);
		return getObjectHandle(classe, config, "mEGLConfig");
	}
	
	@Override
	public Object getContextHandle(Object context) 
	{
		Class classe = findClass(EGLCONTEXT);
		return getObjectHandle(classe, context, "mEGLContext");
	}
	
	@Override
	public Object getDisplayHandle(Object display) 
	{
		Class classe = findClass(EGLDISPLAY);
		return getObjectHandle(classe, display, "mEGLDisplay");
	}
	
	@Override
	public Object getSurfaceHandle(Object surface) 
	{
		Class classe = findClass(EGLSURFACE);
		return getObjectHandle(classe, surface, "mEGLSurface");
	}
	
	/**
	 * getFieldValue already catches and logs its exceptions, so this returns null when the class
	 * was not found or the field is missing.
	 */
	private Object getObjectHandle(Class classe, Object instance, String fieldName)
	{
		Object object = null;
		try 
		{
			object = getFieldValue(classe, instance, fieldName);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public Object createEGLSurface(Object surfaceHolder) 
	{
		EGLSurface surface = null;
		// A surface is made only on a SurfaceHolder whose Surface is valid, and EGL_NO_SURFACE is
		// mapped to null so that callers test a single value.
		if (surfaceHolder != null && surfaceHolder instanceof SurfaceHolder && ((SurfaceHolder)surfaceHolder).getSurface().isValid()) 
		{
			surface = mEGL.eglCreateWindowSurface((EGLDisplay) mDisplay, (EGLConfig) mConfig, surfaceHolder, null);
			if (surface == EGL10.EGL_NO_SURFACE)
				surface = null;
		}
		return surface;
	}
	
	@Override
	public void destroyEGLSurface(Object surface) 
	{
		mEGL.eglDestroySurface((EGLDisplay) mDisplay, (EGLSurface)surface);
	}
	
	@Override
	public boolean makeEGLSurfaceCurrent(Object surface)
	{
		// The same surface is bound for both drawing and reading.
		mCurSurf = surface;
		return mEGL.eglMakeCurrent((EGLDisplay) mDisplay, (EGLSurface)surface, (EGLSurface)surface, (EGLContext)mContext);
	}

	@Override
	public boolean initOpenGL(Object surfaceHolder, int[] intExtension) 
	{
		if (surfaceHolder != null && surfaceHolder instanceof SurfaceHolder && ((SurfaceHolder)surfaceHolder).getSurface().isValid()) 
		{
			mEGL = (EGL10) EGLContext.getEGL();
			mDisplay = mEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

			// version receives the EGL major and minor numbers, which are not kept.
			int[] version = new int[2];
			boolean result = mEGL.eglInitialize((EGLDisplay) mDisplay, version);
			if (!result)
				return false;
			{
				// Attribute lists are key/value pairs ended by EGL_NONE, and only the first
				// matching config is requested and used.
				int[] attrib_list = {
					EGL10.EGL_DEPTH_SIZE, 16,
					EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
					EGL10.EGL_NONE // must be last
				};

				EGLConfig[] configs = new EGLConfig[1];
				int[] num_config = new int[1];
				result = mEGL.eglChooseConfig((EGLDisplay) mDisplay, attrib_list, configs, 1, num_config);
				if (!result || num_config[0] == 0)
					return false;
				mConfig = configs[0];
			}
			{
				// Client version 2 matches the ES2 renderable bit requested in the config.
				int[] attrib_list = {
					EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
					EGL10.EGL_NONE
				};
				
				mContext = mEGL.eglCreateContext((EGLDisplay) mDisplay, (EGLConfig) mConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
				if (mContext == EGL10.EGL_NO_CONTEXT)
					return false;
			}
			mSurface = createEGLSurface(surfaceHolder);
			result = makeEGLSurfaceCurrent(mSurface);
			if (!result)
				return false;

			// mSuspend is cleared only after the surface is current, so a later suspend has a
			// surface to destroy.
			mSuspend = false;
			return true;
		}
		else
		{
			System.err.println("failed to init opengl: surface holder is invalid!");
			return false;
		}
	}

	@Override
	public boolean suspendOpenGL() 
	{
		// Returns false when already suspended, so a repeated call does not destroy the surface
		// again.
		if (mSuspend)
			return false;

		// The context is unbound first, so the surface is no longer current when it is destroyed.
		mEGL.eglMakeCurrent((EGLDisplay) mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		mCurSurf = null;
		destroyEGLSurface(mSurface);
		mSurface = null;
		mSuspend = true;
		return true;
	}

	@Override
	public boolean resumeOpenGL(Object surfaceHolder) 
	{
		// Resume acts only after a suspend and only on a holder whose Surface is valid, and
		// otherwise it returns false with the state unchanged.
		if (!mSuspend)
			return false;
		if (surfaceHolder == null || !(surfaceHolder instanceof SurfaceHolder) || !((SurfaceHolder)surfaceHolder).getSurface().isValid())
		{
			return false;
		}

		mSurface = createEGLSurface(surfaceHolder);
		makeEGLSurfaceCurrent(mSurface);
		mSuspend = false;
		return true;
	}

	@Override
	public void uninitOpenGL() 
	{
		// Teardown runs in order: unbind, destroy the surface, destroy the context, then terminate
		// the display. mEGL is used unchecked, so initOpenGL must have set it.
		mEGL.eglMakeCurrent((EGLDisplay) mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);

		destroyEGLSurface(mSurface);
		mSurface = null;

		mEGL.eglDestroyContext((EGLDisplay) mDisplay, (EGLContext)mContext);
		mContext = null;
		mEGL.eglTerminate((EGLDisplay)mDisplay);
	}
	
	
	/**
	 * The GL queries rely on the context that initOpenGL made current on this thread. With no
	 * context, the fields stay null but are still printed.
	 */
	public MGPUInfo GetGPU()
	{
		MGPUInfo info = new MGPUInfo();
		
		if(mContext != null)
		{
			GL10 gl = (GL10)((EGLContext)mContext).getGL() ;
			info.render = gl.glGetString(GL10.GL_RENDERER);
			info.vendor = gl.glGetString(GL10.GL_VENDOR);
			info.version = gl.glGetString(GL10.GL_VERSION);
			info.extension = gl.glGetString(GL10.GL_EXTENSIONS);
		}
		
		System.out.println("gpu info: render=" + info.render);
		System.out.println("gpu info: vendor=" + info.vendor);
		System.out.println("gpu info: version=" + info.version);
		System.out.println("gpu info: extension=" + info.extension);
		
		return info;
	}
}
