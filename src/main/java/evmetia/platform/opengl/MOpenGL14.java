/*
 * Drives Android EGL14 purely through reflection, looking up each class, static method and
 * constant by name at call time through the inherited findClass, getStaticMethod,
 * getStaticFieldValue and invokeStaticMethod helpers. initOpenGL runs a fixed chain: get the
 * default display, initialize it, choose a config, create a context, wrap the window in a surface
 * and make it current, with each step reading the display, config or context field stored by the
 * step before. suspendOpenGL and resumeOpenGL drop and recreate only the window surface while
 * keeping the context, toggling mSuspend. uninitOpenGL tears everything down in reverse order.
 */
package evmetia.platform.opengl;

import android.view.Surface;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

final class MOpenGL14 extends MOpenGL {
	/**
	 * Passed as an attribute key in chooseEGLConfig with value 1, so only configs usable for
	 * recording are requested.
	 */
	private static final int EGL_RECORDABLE_ANDROID = 12610;
	
	private static final String EGL14 = "android.opengl.EGL14";
	private static final String EGLCONFIG = "android.opengl.EGLConfig";
	private static final String EGLCONTEXT = "android.opengl.EGLContext";
	private static final String EGLDISPLAY = "android.opengl.EGLDisplay";
	private static final String EGLSURFACE = "android.opengl.EGLSurface";
	
	/**
	 * Choose EGLConfig
	 * @return	true if successful or false otherwise
	 */
	private boolean chooseEGLConfig() {
		final Class<?> classEGL14 = getEGLClass();
		final Class<?> classDisplay = getDisplayClass();
		final Class<?> classConfig = getConfigClass();
		if (classEGL14 == null || classDisplay == null || classConfig == null) {
			return false;
		}
		// The config array parameter type only exists at runtime, so a one-element EGLConfig array
		// is built just to obtain its class (EGLConfig[]) for the method lookup.
		final Method methodChooseConfig = getStaticMethod(classEGL14, "eglChooseConfig", classDisplay, int[].class, int.class, Array.newInstance(classConfig, 1).getClass(), int.class, int.class, int[].class, int.class);
		if (methodChooseConfig == null) {
			return false;
		}
		// Key/value pairs ended by EGL_NONE: 8 bits each for red, green, blue and alpha, a 16-bit
		// depth buffer, OpenGL ES 2 renderable, recordable set to 1.
		final int ATTRIB_LIST[] = {
			(Integer) getStaticFieldValue(classEGL14, "EGL_RED_SIZE"),
			8,
			(Integer) getStaticFieldValue(classEGL14, "EGL_GREEN_SIZE"),
			8,
			(Integer) getStaticFieldValue(classEGL14, "EGL_BLUE_SIZE"),
			8,
			(Integer) getStaticFieldValue(classEGL14, "EGL_ALPHA_SIZE"),
			8,
			(Integer) getStaticFieldValue(classEGL14, "EGL_DEPTH_SIZE"),
			16,
			(Integer) getStaticFieldValue(classEGL14, "EGL_RENDERABLE_TYPE"),
			(Integer) getStaticFieldValue(classEGL14, "EGL_OPENGL_ES2_BIT"),
			EGL_RECORDABLE_ANDROID,
			1,
			(Integer) getStaticFieldValue(classEGL14, "EGL_NONE"),
		};
		// numConfigs receives the match count; the output array has length 1, so at most one
		// config is written, starting at offset 0.
		int numConfigs[] = new int[1];
		final Object array = Array.newInstance(classConfig, 1);
		final Object ret = invokeStaticMethod(methodChooseConfig, mDisplay, ATTRIB_LIST, 0, array, 0, Array.getLength(array), numConfigs, 0);
		if (ret == null || !(Boolean)ret) {
			return false;
		}
		// Takes the first matching config; stays null if no config matched, which then reports
		// failure.
		mConfig = Array.get(array, 0);
		return mConfig != null;
	}
	
	/**
	 * Create EGLContext
	 * @return	true if successful or false otherwise
	 */
	private boolean createEGLContext() {
		final Class<?> classEGL14 = getEGLClass();
		final Class<?> classDisplay = getDisplayClass();
		final Class<?> classConfig = getConfigClass();
		final Class<?> classContext = getContextClass();
		if (classEGL14 == null || classDisplay == null || classConfig == null || classContext == null) {
			return false;
		}
		final Method methodCreateContext = getStaticMethod(classEGL14, "eglCreateContext", classDisplay, classConfig, classContext, int[].class, int.class);
		if (methodCreateContext == null) {
			return false;
		}
		final int ATTRIB_LIST[] = {
			(Integer) getStaticFieldValue(classEGL14, "EGL_CONTEXT_CLIENT_VERSION"),
			2,
			(Integer) getStaticFieldValue(classEGL14, "EGL_NONE"),
		};
		// EGL_NO_CONTEXT as the share context means no sharing; client version 2 matches the ES2
		// renderable bit requested when choosing the config.
		mContext = invokeStaticMethod(methodCreateContext, mDisplay, mConfig, getStaticFieldValue(classEGL14, "EGL_NO_CONTEXT"), ATTRIB_LIST, 0);
		return mContext != null;
	}
	
	/**
	 * Destroy EGLContext
	 */
	private void destroyEGLContext() {
		final Method methodDestroyContext = getStaticMethod(getEGLClass(), "eglDestroyContext", getDisplayClass(), getContextClass());
		if (methodDestroyContext != null) {
			invokeStaticMethod(methodDestroyContext, mDisplay, mContext);
		}
		// Cleared even when eglDestroyContext could not be looked up.
		mContext = null;
	}
	
	/**
	 * Get the class EGLConfig
	 * @return	the EGLConfig class, if failed, return null 
	 */
	private Class<?> getConfigClass() {
		return findClass(EGLCONFIG);
	}
	
	/**
	 * Get the class EGLContext
	 * @return	the EGLContext class, if failed, return null 
	 */
	private Class<?> getContextClass() {
		return findClass(EGLCONTEXT);
	}
	
	/**
	 * Get the class EGLDisplay
	 * @return	the EGLDisplay class, if failed, return null 
	 */
	private Class<?> getDisplayClass() {
		return findClass(EGLDISPLAY);
	}
	
	/**
	 * Get the class EGL14
	 * @return	the EGL14 class, if failed, return null 
	 */
	private Class<?> getEGLClass() {
		return findClass(EGL14);
	}
	
	/**
	 * Get EGLDisplay
	 * @return	true if successful or false otherwise
	 */
	private boolean getEGLDisplay() {
		final Class<?> classEGL14 = getEGLClass();
		if (classEGL14 == null) {
			return false;
		}
		final Method methodGetDisplay = getStaticMethod(classEGL14, "eglGetDisplay", int.class);
		if (methodGetDisplay == null) {
			return false;
		}
		mDisplay = invokeStaticMethod(methodGetDisplay, (Integer)getStaticFieldValue(classEGL14, "EGL_DEFAULT_DISPLAY"));
		// Succeeds unless the result is the EGL_NO_DISPLAY object, compared by reference.
		return getStaticFieldValue(classEGL14, "EGL_NO_DISPLAY") != mDisplay;
	}
	
	/**
	 * Get the handle
	 * @param clazz		the class to get the handle
	 * @param object	the object to get the handle
	 * @return			the handle
	 */
	private Object getObjectHandle(Class<?> clazz, Object object) {
		// Calls the getHandle method of the given class on the object; any reflection failure is
		// printed and null is returned.
		Object handle = null;
		try {
			final Method getHandle = clazz.getMethod("getHandle");
			handle = getHandle.invoke(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handle;
	}
	
	/**
	 * Get the class EGLSurface
	 * @return	the EGLSurface class, if failed, return null 
	 */
	private Class<?> getSurfaceClass() {
		return findClass(EGLSURFACE);
	}
	
	/**
	 * Initialize EGL
	 * @return	true if successful or false otherwise
	 */
	private boolean initEGL() {
		final Class<?> classEGL14 = getEGLClass();
		final Class<?> classDisplay = getDisplayClass();
		if (classEGL14 == null || classDisplay == null) {
			return false;
		}
		final Method methodInitialize = getStaticMethod(classEGL14, "eglInitialize", classDisplay, int[].class, int.class, int[].class, int.class);
		if (methodInitialize == null) {
			return false;
		}
		// eglInitialize writes the EGL version into slots 0 and 1; the values are not read
		// afterwards.
		int minor_major[] = new int[2];
		final Object ret = invokeStaticMethod(methodInitialize, mDisplay, minor_major, 0, minor_major, 1);
		return ret != null && (Boolean)ret;
	}
	
	/**
	 * Make EGL surface current to none
	 */
	private void makeEGLCurrentNo() {
		final Class<?> classEGL14 = getEGLClass();
		final Class<?> classDisplay = getDisplayClass();
		final Class<?> classSurface = getSurfaceClass();
		final Class<?> classContext = getContextClass();
		if (classEGL14 == null || classDisplay == null || classSurface == null || classContext == null) {
			return;
		}
		final Method methodMakeCurrent = getStaticMethod(classEGL14, "eglMakeCurrent", classDisplay, classSurface, classSurface, classContext);
		if (methodMakeCurrent != null) {
			// Unbinds the context and both surfaces from the current thread so the surface can
			// then be destroyed.
			invokeStaticMethod(methodMakeCurrent, mDisplay, getStaticFieldValue(classEGL14, "EGL_NO_SURFACE"), getStaticFieldValue(classEGL14, "EGL_NO_SURFACE"), getStaticFieldValue(classEGL14, "EGL_NO_CONTEXT"));
			// Only cleared when eglMakeCurrent was found, not based on its result.
			mCurSurf = null;
		}
	}
	
	@Override
	public Object createEGLSurface(Object surface) {
		final Class<?> classEGL14 = getEGLClass();
		final Class<?> classDisplay = getDisplayClass();
		final Class<?> classConfig = getConfigClass();
		final Class<?> classSurface = getSurfaceClass();
		if (classEGL14 == null || classDisplay == null || classConfig == null || classSurface == null) {
			return null;
		}
		// The window argument is typed Object, so any Android window object passes the lookup; the
		// list holding only EGL_NONE requests default surface attributes.
		final Method methodCreateWindowSurface = getStaticMethod(classEGL14, "eglCreateWindowSurface", classDisplay, classConfig, Object.class, int[].class, int.class);
		if (methodCreateWindowSurface == null) {
			return null;
		}
		final int ATTRIB_LIST[] = {
			(Integer) getStaticFieldValue(classEGL14, "EGL_NONE"),
		};
		// Uses mDisplay and mConfig, so it only works after initOpenGL has chosen a config; yields
		// null when the call fails.
		return invokeStaticMethod(methodCreateWindowSurface, mDisplay, mConfig, surface, ATTRIB_LIST, 0);
	}
	
	@Override
	public void destroyEGLSurface(Object surface) {
		final Method methodDestroySurface = getStaticMethod(getEGLClass(), "eglDestroySurface", getDisplayClass(), getSurfaceClass());
		if (methodDestroySurface != null) {
			invokeStaticMethod(methodDestroySurface, mDisplay, surface);
		}
	}
	
	@Override
	public Object getConfigHandle(Object config) {
		return getObjectHandle(findClass(EGLCONFIG), config);
	}
	
	@Override
	public Object getContextHandle(Object context) {
		return getObjectHandle(findClass(EGLCONTEXT), context);
	}
	
	@Override
	public Object getDisplayHandle(Object display) {
		return getObjectHandle(findClass(EGLDISPLAY), display);
	}
	
	@Override
	public Object getSurfaceHandle(Object surface) {
		return getObjectHandle(findClass(EGLSURFACE), surface);
	}
	
	@Override
	public boolean initOpenGL(Object window, int[] attrib) {
		if (window == null || !(window instanceof Surface) || !((Surface)window).isValid()) {
			return false;
		}
		if (!getEGLDisplay()) {
			return false;
		}
		if (!initEGL()) {
			return false;
		}
		if (!chooseEGLConfig()) {
			return false;
		}
		if (!createEGLContext()) {
			return false;
		}
		
		mSurface = createEGLSurface(window);
		if (mSurface == null) {
			System.err.println("failed to create egl surface");
			return false;
		}
		if (!makeEGLSurfaceCurrent(mSurface)) {
			System.err.println("failed to make current surface");
			return false;
		}
		// Marks the surface as active, which suspendOpenGL and resumeOpenGL check.
		mSuspend = false;
		return true;
	}
	
	@Override
	public boolean makeEGLSurfaceCurrent(Object surface) {
		final Class<?> classEGL14 = getEGLClass();
		final Class<?> classDisplay = getDisplayClass();
		final Class<?> classSurface = getSurfaceClass();
		final Class<?> classContext = getContextClass();
		if (classEGL14 == null || classDisplay == null || classSurface == null || classContext == null) {
			return false;
		}
		final Method methodMakeCurrent = getStaticMethod(classEGL14, "eglMakeCurrent", classDisplay, classSurface, classSurface, classContext);
		if (methodMakeCurrent == null) {
			return false;
		}
		// The same surface is bound for both drawing and reading together with mContext.
		final Object ret = invokeStaticMethod(methodMakeCurrent, mDisplay, surface, surface, mContext);
		if (ret == null || !(Boolean)ret) {
			return false;
		}
		// Remembered as the current surface only after eglMakeCurrent reports true.
		mCurSurf = surface;
		return true;
	}
	
	@Override
	public boolean resumeOpenGL(Object window) {
		// Only acts while suspended, so a second resume without a suspend returns false; the kept
		// context is reused with a new surface for the given window.
		if (!mSuspend || window == null || !(window instanceof Surface) || !((Surface)window).isValid()) {
			return false;
		}
		mSurface = createEGLSurface(window);
		if (mSurface == null) {
			return false;
		}
		if (!makeEGLSurfaceCurrent(mSurface)) {
			return false;
		}
		mSuspend = false;
		return true;
	}
	
	@Override
	public boolean suspendOpenGL() {
		// A repeated suspend returns false without touching EGL.
		if (mSuspend) {
			return false;
		}
		// The surface is unbound before being destroyed so it is not current while it is released.
		makeEGLCurrentNo();
		destroyEGLSurface(mSurface);
		mSurface = null;
		mSuspend = true;
		return true;
	}
	
	@Override
	public void uninitOpenGL() {
		// Reverse order of setup: unbind, destroy the surface, destroy the context, then terminate
		// the display.
		makeEGLCurrentNo();
		destroyEGLSurface(mSurface);
		mSurface = null;
		destroyEGLContext();
		final Method methodTerminate = getStaticMethod(getEGLClass(), "eglTerminate", getDisplayClass());
		if (methodTerminate != null) {
			invokeStaticMethod(methodTerminate, mDisplay);
		}
	}
}
