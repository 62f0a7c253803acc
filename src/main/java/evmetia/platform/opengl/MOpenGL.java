/*
 * Defines the EGL lifecycle that a renderer drives. initOpenGL builds the display, config, context
 * and window surface; suspendOpenGL and resumeOpenGL drop and recreate the surface; and
 * uninitOpenGL releases everything. The shared fields hold the EGL objects as plain Objects, which
 * subclasses cast to their own EGL types, and the handle methods return the native handles behind
 * them. The reflection helpers print a stack trace and return null on failure, and getIntance
 * chooses MOpenGL14 from API level 18 and MOpenGL10 below it.
 */
package evmetia.platform.opengl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import evmetia.platform.MPlatform;

public abstract class MOpenGL
{
	protected Object mConfig;
	protected Object mContext;
	protected Object mDisplay;
	protected Object mSurface;
	/**
	 * mCurSurf is the surface last made current and is what getSurface returns, while mSurface is
	 * the window surface this object created.
	 */
	protected Object mCurSurf;
	protected boolean mSuspend;

	public Object getConfig()
	{
		return mConfig;
	}
	
	public abstract Object getConfigHandle(Object config);
	
	public Object getContext()
	{
		return mContext;
	}
	
	public abstract Object getContextHandle(Object context);
	
	public Object getDisplay()
	{
		return mDisplay;
	}
	
	public abstract Object getDisplayHandle(Object display);
	
	public Object getSurface()
	{
		return mCurSurf;
	}
	
	public abstract Object getSurfaceHandle(Object surface);
	
	public abstract Object createEGLSurface(Object surfaceHolder);
	
	public abstract void destroyEGLSurface(Object surface);
	
	public abstract boolean makeEGLSurfaceCurrent(Object surface);
	
	public abstract boolean initOpenGL(Object surfaceHolder, int[] intExtension);
	
	public abstract boolean suspendOpenGL();
	
	public abstract boolean resumeOpenGL(Object surfaceHolder);
	
	public abstract void uninitOpenGL();
	
	protected Class findClass(String name) 
	{
		Class classe = null;
		try 
		{
			classe = Class.forName(name);
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		return classe;
	}

	/**
	 * Returns null both when the field lookup fails and when its value is null. A null instance
	 * reads a static field.
	 */
	protected Object getFieldValue(Class classe, Object instance, String fieldname)
	{
		Object object = null;
		
		try 
		{
			Field param = classe.getField(fieldname);
			object = param.get(instance);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return object;
	}

	protected Object getStaticFieldValue(Class classe, String fieldname)
	{
		return getFieldValue(classe, null, fieldname);
	}

	protected Method getStaticMethod(Class classe, String  methodName, Class... parameterTypes) 
	{
		Method method = null;
		try 
		{
			method = classe.getMethod(methodName, parameterTypes);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return method;
	}
	
	protected Object invokeStaticMethod(Method method, Object ... args)
	{
		Object object = null;
		if (method != null) 
		{
			try
			{
				object = method.invoke(null, args);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return object;
	}
	
	public static MOpenGL getIntance()
	{
		if(MPlatform.getOSVersion() >= MPlatform.Android_4_3)
			return new MOpenGL14();
		else
			return new MOpenGL10();
	}
	
	/**
	 * Always uses MOpenGL10 and a temporary context just to read the GL strings. The context is
	 * torn down only when initialization succeeded, and an init that fails before creating a
	 * context yields an MGPUInfo with null fields.
	 */
	public static MGPUInfo getGPU(Object surface)
	{
        MOpenGL10 gl = new MOpenGL10();
        boolean initialized = gl.initOpenGL(surface, null);
        
        MGPUInfo info = gl.GetGPU();

        if (initialized)
        	gl.uninitOpenGL();

		return info;
	}
}
