/*
 * Gives the app one shared makeup engine. init creates a Console, StyleMgr and FeatureStore, then
 * starts an InitSyncTask that loads styles, features and the template directory text in the
 * background and finally sets mInit under mLock. The style and feature getters block in waitInit
 * until that flag is set, and throw IllegalStateException if it is still false afterwards. Image
 * work (loadImage, process, syncProcess, outlines, backup and restore) goes either to the Console
 * or to a Style, along with the loaded template directory text.
 */
package arcsoft.android.workshopnew.makeup.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import arcsoft.android.workshopnew.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Engine {
	private static Engine sInstance = null;

	/**
	 * The instance is created on the first call, but its style and feature getters are usable only
	 * after init has been called with a Context.
	 */
	public static Engine getInstance() {
		if (sInstance == null) {
			sInstance = new Engine();
		}
		return sInstance;
	}

	StyleMgr mStyleMgr;
	Context mContext;
	FeatureStore mFeatureStore;
	/**
	 * Only InitSyncTask sets this to true, under mLock, after all loading has finished; init and
	 * onPreExecute reset it to false.
	 */
	boolean mInit;

	private Console mConsole;

	/**
	 * Does nothing until init has created the Console, as do restore and freeLib. getOutLine,
	 * getModel, loadImage and the Console-based process overloads use mConsole without this check,
	 * so they throw NullPointerException before init.
	 */
	public void backup(String name) {
		if(mConsole != null)
			mConsole.backup(name);
	}

	public void getOutLine(int width, int height, byte[] alpha, int[] xs, int[]ys, boolean parallel) {
		mConsole.getOutLine(width,height,alpha,xs,ys, parallel);
	}
	public void restore(String name) {
		if(mConsole != null)
			mConsole.restore(name);
	}

	public void freeLib() {
		if(mConsole != null)
			mConsole.freeLib();
	}


	public Style getDefaultStyle() {
		return getStyleMgr().getDefaultStyle();
	}

	public Style getEmptyStyle() {
		return getStyleMgr().getEmptyStyle();
	}

	/**
	 * Waits for the background load. An interruption or a wakeup before loading finishes leaves
	 * mInit false, which ends in IllegalStateException rather than returning a half-loaded store.
	 */
	public FeatureStore getFeatureStore() {
		if (!mInit) {
			waitInit();
			if (!mInit) {
				throw new IllegalStateException("mInit == false.");
			}
		}
		return mFeatureStore;
	}

	public String getModel() {
		return mConsole.getModel();
	}
	public Style getStyle(int catIndex, int posIndex) {
		return getStyleMgr().getStyle(catIndex, posIndex);
	}

	public StyleMgr getStyleMgr() {
		if (!mInit) {
			waitInit();
			if (!mInit) {
				throw new IllegalStateException("mInit == false.");
			}
		}
		return mStyleMgr;
	}

	public Style getStyleRandom() {
		return getStyleMgr().getStyleRandom();
	}


	/**
	 * Returns null if the asset can't be opened (the stack trace is printed) or if BitmapFactory
	 * can't decode it. An opened stream is closed in finally, and failures on close are ignored.
	 */
	public static Bitmap loadAssetIcon(AssetManager assetManager, String fileName) {
		Bitmap bitmap = null;
		InputStream stream = null;
		try {
			stream = assetManager.open(fileName);
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != stream) {
				try {
					stream.close();
				} catch (IOException e) {

				}
			}
		}
		return bitmap;
	}

	/**
	 * Guards mInit, so the set-and-notify in InitSyncTask and the check-and-wait in waitInit
	 * cannot interleave and lose the wakeup.
	 */
	final Object mLock = new Object();

	/**
	 * Replaces all collaborators and loads them off the calling thread. AsyncTask.execute has to
	 * be called from the main thread.
	 */
	public void init(Context context) {
		mInit = false;
		mContext = context;
		mConsole =  new Console(mContext);
		mStyleMgr = new StyleMgr();
		mFeatureStore = new FeatureStore();
		InitSyncTask initTask = new InitSyncTask(this);
		initTask.execute(0);
	}

	public void loadImage(Bitmap inputBitmap, int[] orig_eyes, int[]orig_mouth, int[] orig_nose,byte[]alpha,boolean parallel) {
		mConsole.loadImage(inputBitmap,orig_eyes,orig_mouth,orig_nose,alpha,parallel);

	}

	/**
	 * Passes mTemplateDir, which stays null until InitSyncTask has read it. This path and the
	 * Style-based process overloads do not wait for init.
	 */
	public void loadModel(Style style, boolean isLoad, int skinId) {
		style.loadModel(mTemplateDir,isLoad,skinId);
	}
	public void loadModel(String model_path, boolean isLoad, int skinId) {
		mConsole.loadModel(model_path,mTemplateDir,isLoad,skinId);

	}
	public void process(Bitmap inputBitmap, int inWidth, int inHeight, String sceneCfg, int[] featureCfg, int[] adjCfg, int[] skinCfg,
						final OnProcessListener listener
						){
		mConsole.process(inputBitmap,inWidth,inHeight, sceneCfg, featureCfg, adjCfg, skinCfg,listener);
	}
	public void process(Bitmap inputBitmap, int inWidth, int inHeight,
									int[] featureCfg, int[] adjCfg, int[] skinCfg,
									boolean isBack,Style style,
									final OnProcessListener listener
									){
		style.process(inputBitmap,inWidth,inHeight, featureCfg, adjCfg, skinCfg, mTemplateDir,isBack,listener);
	}

	public void syncProcess(Bitmap inputBitmap, int inWidth, int inHeight, String sceneCfg, int[] featureCfg, int[] adjCfg, int[] skinCfg
	){
		mConsole.process(inputBitmap,inWidth,inHeight, sceneCfg, featureCfg, adjCfg, skinCfg);
	}


	public void syncProcess(Bitmap inputBitmap, int inWidth, int inHeight,
							int[] featureCfg, int[] adjCfg, int[] skinCfg,
							boolean isBack,Style style
	){
		style.syncProcess(inputBitmap,inWidth,inHeight, featureCfg, adjCfg, skinCfg, mTemplateDir,isBack);
	}

	/**
	 * Reads the raw resource named template_dir line by line and joins the lines with CRLF, so
	 * each line, including the last, ends in CRLF; for example, lines a and b give "a\r\nb\r\n".
	 * If the resource is missing or a read fails, mTemplateDir keeps its previous value.
	 */
	final void getTemplateDir() {
		InputStream isModel = null;
		try {
			isModel = mContext.getResources().openRawResource(
					Utils.getResId(mContext, "template_dir", "raw"));
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					isModel));
			StringBuffer buffer = new StringBuffer();
			String in = null;
			while ((in = reader.readLine()) != null) {
				buffer.append(in + "\r\n");
			}
			mTemplateDir = buffer.toString();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (isModel != null) {
				try {
					isModel.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private String mTemplateDir;

	// Blocks until the background init task has loaded styles, features and the template dir
	private void waitInit() {
		try {
			synchronized (mLock) {
				// The check happens inside the lock because mInit is also set inside it, so a
				// notifyAll sent before this point is not missed. There is a single wait, so any
				// wakeup returns here once and the caller checks mInit again.
				if (!mInit) {
					mLock.wait();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds a new AppKey with fixed values; packageName is not used.
	 */
	public AppKey getAppKey(String packageName) {
		AppKey key = new AppKey();
		key.appKey = "YOUR_APP_KEY";
		key.appSecret = "YOUR_APP_SECRET";
		return key;
	}

	public static class AppKey {
		public String appKey;
		public String appSecret;
	}

	public interface OnProcessListener {

		void onProcessComplete(Bitmap outputBitmap);

	}

	static class InitSyncTask extends AsyncTask<Object, Object, Integer> {

		final Engine engine;

		InitSyncTask(Engine engine) {
			this.engine = engine;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the background work, so mInit is false from the
			// moment execute is called.
			engine.mInit = false;
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// Everything is loaded before mInit is set, so a getter released by notifyAll finds
			// styles, features and the template dir already in place.
			engine.mStyleMgr.loadStyles(engine.mContext);
			engine.mFeatureStore.load(engine.mContext);
			engine.getTemplateDir();
			synchronized (engine.mLock) {
				engine.mInit = true;
				// Uses notifyAll so that every thread blocked in waitInit is released, not just
				// one.
				engine.mLock.notifyAll();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
		}

	}
}
