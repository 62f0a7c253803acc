/*
 * Probes the device GPU once, when the object is built. The constructor calls initGPUContext,
 * which sets up an EGL display, config and OpenGL ES 2 context, and then getGPUStyle. getGPUStyle
 * makes that context current on a 1x1 pbuffer, reads the GL_RENDERER string and releases the
 * surface again. It then matches the lower-cased renderer text against known substrings to set the
 * flag that isNeedTable returns. The EGL objects sit in Object-typed fields and are cast back at
 * each use, so initGPUContext must run before getGPUStyle.
 */
package com.arcsoft.camera.systemmgr;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class GpuInfo
{
	
	private Object mGPUContext;
	private Object mGPUConfig;
	private Object mGPUDisplay;
	private EGL10 mGPUEGL;
	
	private String mGPUName = null;
	
	
	/**
	 * Starts false; only a renderer name containing adreno sets it true, and a mali match sets it
	 * false again.
	 */
	private boolean bNeedTable = false;
	
	
	public GpuInfo( )
	{
		initGPUContext();
		getGPUStyle();
	}
	
	
	/**
	 * Reads the GL renderer string and decides from it whether a table is needed.
	 */
	public void getGPUStyle( )
	{
		// glGetString needs a current context, and a 1x1 pbuffer gives the context a surface it
		// can be made current on.
		EGLSurface surface = mGPUEGL.eglCreatePbufferSurface((EGLDisplay)mGPUDisplay, (EGLConfig)mGPUConfig,
				new int[] { EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE });
		mGPUEGL.eglMakeCurrent((EGLDisplay)mGPUDisplay, surface, surface, (EGLContext)mGPUContext);
		GL10 gl10 = (GL10)( ( (EGLContext)mGPUContext ).getGL() );
		
		mGPUName = gl10.glGetString(GL10.GL_RENDERER);
		// Unbinding before destroying the pbuffer keeps the surface from being freed while it is
		// still current.
		mGPUEGL.eglMakeCurrent((EGLDisplay)mGPUDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		mGPUEGL.eglDestroySurface((EGLDisplay)mGPUDisplay, surface);
		
		if( mGPUName !=null){
			// Lower-casing makes the substring checks ignore case, so Adreno and ADRENO both
			// match.
			String sGPUName = mGPUName.toLowerCase();
			
			if(sGPUName!=null){
				//adreno gpu
				if(sGPUName.contains("adreno")) {
					bNeedTable = true ;
					
				} 
				//some powervr gpu, keeps the current setting
				else if( (sGPUName.contains("powervr") ||sGPUName.contains("pvr")) ) {
					
				} 
				// mali gpu
				else if( sGPUName.contains("mali") ) {
					bNeedTable = false; 
					
				}	
				//nvidia's gpu, keeps the current setting
				else if(sGPUName.contains("tegra")){
					
				} 
				else
				{	
					System.err.println("unrecognized gpu:"+sGPUName);
				}
			}
		}
	}
	
	public void initGPUContext(){
		
		int[] nversion = new int[ 2 ];
		
                                                   
        mGPUEGL = (EGL10)EGLContext.getEGL();
		mGPUDisplay = mGPUEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		mGPUEGL.eglInitialize((EGLDisplay)mGPUDisplay, nversion );
		
		int[] config = new int[] {
			EGL10.EGL_DEPTH_SIZE, 16,
            EGL10.EGL_RENDERABLE_TYPE, 4, // OpenGL ES 2 bit
            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
            EGL10.EGL_NONE
        };
        
		
		EGLConfig[] arrayEglconfig = new EGLConfig[ 1 ];
		int[] eglconfignum = new int[ 1 ];
		
        // Only the first matching config is written to arrayEglconfig and kept.
        mGPUEGL.eglChooseConfig((EGLDisplay)mGPUDisplay, config,arrayEglconfig, 1, eglconfignum );
        mGPUConfig = arrayEglconfig[0];
        int[] attribs = new int[] {
	            0x3098, 2, //0x3098 EGL_CONTEXT_CLIENT_VERSION
	            EGL10.EGL_NONE
	        };
        
        mGPUContext = mGPUEGL.eglCreateContext((EGLDisplay)mGPUDisplay, (EGLConfig)mGPUConfig,
        		EGL10.EGL_NO_CONTEXT, attribs);
	}
	
	public boolean isNeedTable(){
		return bNeedTable;
	}
}
