/*
 * Joins an Android SurfaceTexture to a native stream texture under a context handle. The
 * constructor gets a texture id and name from native code, then builds the SurfaceTexture around
 * that name through reflection. onFrameAvailable sets a flag. Under the same lock, updateTexture
 * latches the new image, reads its transform into mTexCoordMatrix and passes the matrix to native
 * code. Below Honeycomb the constructor and updateTexture do nothing, so the ids stay -1 and the
 * surface texture stays null.
 */
package evmetia.platform;

import android.os.Build;

import java.lang.reflect.Method;

public class MStreamTexture {

	private int mSleekuiContextHandle = -1;
	private int mTexName = -1;
	private int mTexId = -1;
	private boolean mNeedUpdateTexture = false;
	private Object mSurfaceTexture = null;
	/**
	 * Starts as the 4x4 identity; the first getTransformMatrix call overwrites it in place.
	 */
	private float[] mTexCoordMatrix = new float[] {
		1,0,0,0
		,0,1,0,0
		,0,0,1,0
		,0,0,0,1
	};
	
	private native int _setStreamTextureSize(int contextHandle, int texId, int width, int height);
	private native int _createStreamTexture(int contextHandle, int width, int height, int[] texIds, int[] texNames);
	private native int _updateStreamTexture(int contextHandle, int texId, float[] matrix);
	
	public MStreamTexture(int contextHandle, int width, int height) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		
		this.mSleekuiContextHandle = contextHandle;
		int[] texIds = new int[1];
		int[] texNames = new int[1];
		// In a new instance both ids are still -1 here, so native creation always runs.
		if (this.mTexId == -1 && this.mTexName == -1) {
			_createStreamTexture(contextHandle, width, height, texIds, texNames);

			mTexId = texIds[0];
			mTexName = texNames[0];
		}

		// The arrays start at 0, so this warns only if native code wrote -1 into either slot.
		if (-1 == this.mTexId || -1 == this.mTexName) {
			System.out.println("GL_OES_EGL_image_external extension is not supported!!!");
		}
		
		try {
			// SurfaceTexture is created via reflection
			Class<?> SurfaceTexture = Class.forName("android.graphics.SurfaceTexture");
			// Uses the SurfaceTexture(int texName) constructor. If it fails, mSurfaceTexture stays
			// null, and updateTexture and release then skip their work.
			mSurfaceTexture = SurfaceTexture.getDeclaredConstructor(int.class).newInstance(mTexName);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object getSurfaceTexture() {
		return mSurfaceTexture;
	}

	public int getTexture() {
		return mTexId;
	}

	/**
	 * Shares the object lock with updateTexture, so a frame flagged from another thread cannot be
	 * lost while an update is under way.
	 */
	public void onFrameAvailable() {
		synchronized (this) {
			mNeedUpdateTexture = true;
		}
	}

	public void release() {
		if (mSurfaceTexture != null) {
			try {
				Class<?> SurfaceTexture = Class.forName("android.graphics.SurfaceTexture");
				Method releaseMethod = SurfaceTexture.getMethod("release");
				releaseMethod.invoke(mSurfaceTexture);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int setTextureSize(int width, int height) {
		return _setStreamTextureSize(mSleekuiContextHandle, mTexId, width, height);
	}

	/**
	 * Does nothing unless a frame was flagged since the last update. updateTexImage needs the GL
	 * context that owns the texture to be current on the calling thread.
	 */
	public void updateTexture()

	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		if (mSurfaceTexture != null) {
			synchronized (this) {
				if (mNeedUpdateTexture) {
					try {
						Class<?> SurfaceTexture = Class.forName("android.graphics.SurfaceTexture");
						Method updateTexImageMethod = SurfaceTexture.getMethod("updateTexImage");
						updateTexImageMethod.invoke(mSurfaceTexture);
						
						Method getTransformMatrixMethod = SurfaceTexture.getMethod("getTransformMatrix", float[].class);
						getTransformMatrixMethod.invoke(mSurfaceTexture, mTexCoordMatrix);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Runs even if the reflection calls threw, in which case it passes the
					// previous matrix. The flag is cleared either way, so the next update waits
					// for a new onFrameAvailable.
					_updateStreamTexture(mSleekuiContextHandle, mTexId, mTexCoordMatrix);
					mNeedUpdateTexture = false;
				}
			}
		}

		
	}
}
