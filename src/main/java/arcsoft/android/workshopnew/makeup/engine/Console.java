/*
 * Keeps the current image and model path, and lets callers save copies of the image under names
 * and switch back to them. freeLib empties all three.
 */
package arcsoft.android.workshopnew.makeup.engine;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Stand-in for the makeup engine's native console (the face-beautify library is not available
 * here). It keeps the loaded image and model, can back up and restore the image by name, and hands
 * processed images back unchanged.
 */
class Console {

	private final Context mContext;
	private Bitmap mImage;
	private String mModel;
	private final HashMap<String, Bitmap> mBackups = new HashMap<String, Bitmap>();

	Console(Context context) {
		mContext = context;
	}

	void loadImage(Bitmap inputBitmap, int[] eyes, int[] mouth, int[] nose, byte[] alpha, boolean parallel) {
		mImage = inputBitmap;
	}

	void loadModel(String modelPath, String templateDir, boolean isLoad, int skinId) {
		// When isLoad is false the model is dropped, so getModel returns null.
		mModel = isLoad ? modelPath : null;
	}

	String getModel() {
		return mModel;
	}

	void backup(String name) {
		if (mImage != null) {
			// Stores a copy, so later changes to the current bitmap don't reach the saved one.
			// Nothing is stored while no image is loaded, and a second backup under the same name
			// replaces the first.
			mBackups.put(name, mImage.copy(mImage.getConfig(), true));
		}
	}

	void restore(String name) {
		// An unknown name leaves the current image as it is. A known one makes the stored bitmap
		// itself current, not a copy of it.
		Bitmap b = mBackups.get(name);
		if (b != null) {
			mImage = b;
		}
	}

	/** No outline is found without the engine: the arrays are left as given. */
	void getOutLine(int width, int height, byte[] alpha, int[] xs, int[] ys, boolean parallel) {
	}

	void process(Bitmap inputBitmap, int inWidth, int inHeight, String sceneCfg, int[] featureCfg, int[] adjCfg, int[] skinCfg) {
	}

	void process(Bitmap inputBitmap, int inWidth, int inHeight, String sceneCfg, int[] featureCfg, int[] adjCfg, int[] skinCfg,
			Engine.OnProcessListener listener) {
		process(inputBitmap, inWidth, inHeight, sceneCfg, featureCfg, adjCfg, skinCfg);
		if (listener != null) {
			listener.onProcessComplete(inputBitmap);
		}
	}

	void freeLib() {
		mBackups.clear();
		mImage = null;
		mModel = null;
	}
}
