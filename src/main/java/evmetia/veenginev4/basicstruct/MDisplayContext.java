/*
 * Holds the output rectangle and the rendering surface for video display, and can drive an MOpenGL
 * instance whose context, display, surface and config it caches. Instances come only from
 * newInstance, which checks the holder through MPlatform and stores the surface MPlatform returns.
 * The EGL helpers create, suspend, resume or tear down MOpenGL and refresh the four cached objects
 * after creating or resuming.
 */
package evmetia.veenginev4.basicstruct;

import evmetia.platform.MPlatform;
import evmetia.platform.opengl.MOpenGL;
import evmetia.utils.MRect;

/*
 * MDisplayContext显示上下文
 */
public final class MDisplayContext {
 
	/**
	 * Null until createEGL runs; each EGL helper tests it, so calls before creation or after
	 * destroyEGL skip the MOpenGL work.
	 */
	private MOpenGL mOpenGL;
	private Object mEglCtx;
	private Object mEglDpy;
	private Object mEglSur;
	private Object mEglCfg;
	private MRect mFrameOutputRect;
	private Object mHolderOrSurface;

	private MDisplayContext() {
		
	}
	
	/*
	 * 构造函数,必须提供视频播放输出Rect和Surface
	 */
	public static MDisplayContext newInstance( MRect outRect, Object holderOrSurface ) {
		
		MDisplayContext Context = null;
		
		// A null rectangle yields null while an invalid holder throws RuntimeException, so callers
		// must handle both outcomes.
		if(null == outRect) return Context;
		
		if(MPlatform.isSurfaceHolderValid(holderOrSurface)) {
			
			Context = new MDisplayContext();
			
			Context.mFrameOutputRect = outRect;
			Context.mHolderOrSurface = MPlatform.getSurface(holderOrSurface);
			
		} else {
			
			throw new RuntimeException("SurfaceHolder is invalid!!!");
		}
		
		return Context;
	}
	
	/**
	 * MOpenGL is fetched and initialised only once; later calls just re-read the four components.
	 */
	private void createEGL(Object Holder) {
		if (null == mOpenGL) {
			mOpenGL = MOpenGL.getIntance();
			mOpenGL.initOpenGL(Holder, null);
		}
		get4Components();
	}
	
	private void destroyEGL() {
		if (null != mOpenGL) {
			mOpenGL.uninitOpenGL();
			mOpenGL = null;
		}
	}
	
	private void get4Components() {
		if (null != mOpenGL) {
			// mOpenGL already inited.
			mEglCtx = mOpenGL.getContext();
			mEglDpy = mOpenGL.getDisplay();
			mEglSur = mOpenGL.getSurface();
			mEglCfg = mOpenGL.getConfig();
		}
	}
	
	/**
	 * Re-reads the cached components after resuming so they match what MOpenGL reports.
	 */
	private void resume(Object Holder) {
		if (null != mOpenGL) {
			mOpenGL.resumeOpenGL(Holder);
		}
		get4Components();
	}

	private void suspend() {
		if (null != mOpenGL) {
			mOpenGL.suspendOpenGL();
		}
	}
	
	/*
	 * getHeight 获取显示高度
	 */
	public int getHeight() {
		// Example: top 0, bottom 240 gives 240; with no rectangle the result is 0.
		return null == mFrameOutputRect ? 0 : mFrameOutputRect.bottom - mFrameOutputRect.top;
	}

	/*
	 * getWidth 获取显示宽度
	 */
	public int getWidth() {
		// Example: left 10, right 330 gives 320.
		return null == mFrameOutputRect ? 0 : mFrameOutputRect.right - mFrameOutputRect.left;
	}
}
