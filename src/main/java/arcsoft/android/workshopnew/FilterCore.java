/*
 * Runs photo-filter jobs one at a time: each job is an AsyncTask that waits in a lock-guarded list
 * and is started from handleMessage only when the previous job has finished. A finished job's
 * onPostExecute posts the execute message again, so the queue drains itself. While it works, each
 * job sets itself as the PhotoEditor observer and then restores the observer it was given. When
 * the editor reports a completed display update, a flag is set that decides whether the listener
 * receives the result. Filter jobs can queue follow-up jobs that render intensity 0 and 100 into
 * an MBitmapAnimator, whose frames later serve intensity changes without filtering again.
 */
package arcsoft.android.workshopnew;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;
import evmetia.utils.MRect;

import java.util.ArrayList;

public class FilterCore extends Handler {

	private static final String TAG = "FilterCore";
	
	/**
	 * Task most recently started by handleMessage; null once the queue has drained.
	 */
	private BaseAsyncTask mCurTask;
	/**
	 * Set by adjustFilterIntensityCreate, filled by PosterBmpAnimatorCreateListener and read by
	 * FilterIntensityMoveAsyncTask; left package-private so the static nested classes can reach it
	 * through core.
	 */
	MBitmapAnimator mPosterBmpAnimator;
	/**
	 * Pending tasks in FIFO order; every access holds mExecuteTaskLock because tasks are also
	 * queued from background threads, as FilterGeneralAsyncTask does.
	 */
	private ArrayList<BaseAsyncTask> mTaskList = new ArrayList<BaseAsyncTask>();
	private Object mExecuteTaskLock = new Object();
	
	/**
	 * The only message handled; executeTask() removes it before sending, so many requests collapse
	 * into one.
	 */
	private static final int MSG_EXECUTE_TASK = 0x01; 
	
	/**
	 * executeTask reads this so that a newly queued INTENSITY_MOVE task can drop older queued
	 * ones.
	 */
	enum TaskType {
		NONE,
		DO_FILTER,
		INTENSITY_MOVE,
	}
	
	/**
	 * Selects which end of the animator a FilterGeneralCreateAnimatorAsyncTask fills; RESET
	 * renders but stores nothing.
	 */
	enum AnimatorTaskType {
		SRC, 
		DST, 
		RESET, 
	}
	
	/**
	 * onFilterTaskPrepare may run on the background thread (FilterGeneralAsyncTask);
	 * onFilterTaskFinish runs from onPostExecute on the main thread, and only if the display was
	 * updated.
	 */
	public interface IFilterTaskListener {
		void onFilterTaskFinish(Image resultImg, FilterParam fp);
		
		void onFilterTaskPrepare(int filterType, FilterParam fp);
	}
	
	/**
	 * Adds a position and a text bitmap to the base task for poster filters.
	 */
	static class PosterBaseAsyncTask extends BaseAsyncTask {
		
		protected int mXPos;
		protected int mYPos;
		protected Bitmap mTxtBmp;
		
		public PosterBaseAsyncTask(FilterCore core, int filter, int intensity, int xPos, int yPos, Bitmap txtBmp, 
				IFilterTaskListener listener, PhotoEditor pe, PhotoEditor.IObserver oldob, Image img, EditingRecords er) {
			super(core, filter, intensity, listener, pe, oldob, img, er);
			
			mXPos = xPos;
			mYPos = yPos;
			mTxtBmp = txtBmp;
		}
		
	}
	
	static class FilterPosterAsyncTask extends PosterBaseAsyncTask {
		
		public FilterPosterAsyncTask(FilterCore core, int filter, int intensity, int xPos, int yPos, Bitmap txtBmp, 
				IFilterTaskListener listener, PhotoEditor pe, PhotoEditor.IObserver oldob, Image img, EditingRecords er) {
			super(core, filter, intensity, xPos, yPos, txtBmp, listener, pe, oldob, img, er);
			mTaskType = TaskType.DO_FILTER;
		}
		
		@Override 
        protected Boolean doInBackground(Void... params) {
            mPE.setObserver(this);
			
			FilterParam fp = new FilterParam();
			fp.xPos = mXPos;
			fp.yPos = mYPos;
			fp.txtMbmp = mTxtBmp;
			// The text bitmap is converted to B8G8R8A8 for the editor; if the conversion returns
			// null, the unconverted bitmap is used.
			MBitmap txtMbmp = MBitmapFactory.createMBitmapFromBitmap(fp.txtMbmp, false);
			if((txtMbmp.getColorSpace() != MColorSpace.MPAF_RGB32_B8G8R8A8)) {
			    MBitmap convertBitmap = txtMbmp.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);
			    if(convertBitmap != null) {
					txtMbmp.recycle();
					txtMbmp = convertBitmap;
			    }
			}
			mPE.filterPoster(mFilterId, mIntensity, 0, fp.xPos, fp.yPos, txtMbmp);
			if (mER != null) {
				mER.filter(mFilterId, mIntensity);
			}
			mPE.setObserver(mResetObserver);
			return true;
        }
		
	}
	
	/**
	 * Renders the filter again at a fixed intensity and, once it finishes, stores the display
	 * bitmap as the animator's source or destination frame.
	 */
	static class FilterGeneralCreateAnimatorAsyncTask extends BaseAsyncTask {
		MBitmapAnimator mAnimator;
		AnimatorTaskType mType;
		
		public FilterGeneralCreateAnimatorAsyncTask(FilterCore core, int filter, int intensity, 
				PhotoEditor pe, PhotoEditor.IObserver oldob, Image img, AnimatorTaskType type, FilterParam fp, MBitmapAnimator animator) {
			super(core, filter, intensity, null, pe, oldob, img, null);
			// The callback runs only after the task has executed, so mType and mAnimator, which
			// are assigned below, are set by then.
			mListener = new IFilterTaskListener() {
				@Override
				public void onFilterTaskPrepare(int filterType, FilterParam fp) {
				}
				
				@Override
				public void onFilterTaskFinish(Image resultImg, FilterParam fp) {
					switch (mType) {
					case DST:
						mAnimator.setDst(mPEImage.getDisplayMBitmap());
						break;
					case SRC:
						mAnimator.setSrc(mPEImage.getDisplayMBitmap());
						break;
					// The RESET pass renders the user's own intensity again, so that after the 0
					// and 100 passes the image shows the chosen result; no frame is stored.
					case RESET:
						break;
					default:
						break;
					}
				}
			};
			mFilterParam = fp;
			mType = type;
			mTaskType = TaskType.DO_FILTER;
			mAnimator = animator;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
            mPE.setObserver(this);
			Utility.filter(mPE, mFilterId, mIntensity, mFilterParam, mER);
			mPE.setObserver(mResetObserver);
			return true;
		}
		
	}
	
	static class FilterGeneralAsyncTask extends BaseAsyncTask {

		private MBitmapAnimator mAnimator;
		
		public FilterGeneralAsyncTask(FilterCore core, int filter, int intensity, 
				IFilterTaskListener listener, PhotoEditor pe, PhotoEditor.IObserver oldob, Image img, 
				EditingRecords er, MBitmapAnimator animator) {
			super(core, filter, intensity, listener, pe, oldob, img, er);
			
			mTaskType = TaskType.DO_FILTER;
			mFilterParam = new FilterParam();
			mFilterParam.reset();
			
			// Filter id 2823 alone uses OVERLAY_DX2; every other id uses OVERLAY_DX1.
			if (mFilterId == 2823) {
				mFilterParam.OL_Dx = WorkshopGlobalDef.OVERLAY_DX2;
			} else {
				mFilterParam.OL_Dx = WorkshopGlobalDef.OVERLAY_DX1;
			}
			mAnimator = animator;
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override 
        protected Boolean doInBackground(Void... params) {
            mPE.setObserver(this);
            
            // Runs on the background thread before filtering, so the listener can still adjust
            // mFilterParam.
            mListener.onFilterTaskPrepare(mFilterId, mFilterParam);
            
            Utility.filter(mPE, mFilterId, mIntensity, mFilterParam, mER);
            
        	// Holding mLock makes the cancelled check and the queueing of follow-up tasks atomic
        	// with respect to cancel().
        	synchronized (mLock) {
        		// Follow-ups are queued only if this run completed a display update, was not
        		// cancelled and used a nonzero filter id. For example, intensity 60 queues passes
        		// at 0 (SRC), 100 (DST) and 60 (RESET), while intensity 100 queues only the first
        		// two, because the DST pass already leaves the image at 100.
        		if (mNeedDisplayUpdate && !mIsCancelled && mFilterId != 0) {
                	FilterGeneralCreateAnimatorAsyncTask fgcaast0 = new FilterGeneralCreateAnimatorAsyncTask(core, mFilterId, 0, mPE, mResetObserver, 
                			mPEImage, AnimatorTaskType.SRC, mFilterParam, mAnimator);
                	// This task is queued, not run; handleMessage starts it only after the current
                	// task reaches FINISHED.
                	core.executeTask(fgcaast0);
                	FilterGeneralCreateAnimatorAsyncTask fgcaast100 = new FilterGeneralCreateAnimatorAsyncTask(core, mFilterId, 100, mPE, mResetObserver, 
                			mPEImage, AnimatorTaskType.DST, mFilterParam, mAnimator);
                	core.executeTask(fgcaast100);
                	if (mIntensity != 100) {
                    	FilterGeneralCreateAnimatorAsyncTask fgcaastreset = new FilterGeneralCreateAnimatorAsyncTask(core, mFilterId, mIntensity, mPE, mResetObserver, 
                    			mPEImage, AnimatorTaskType.RESET, mFilterParam, mAnimator);
                    	core.executeTask(fgcaastreset);
                	}
            	}
			}
            mPE.setObserver(mResetObserver);
			return true;
        }
		
	}
	
	static class BaseAsyncTask extends AsyncTask<Void, Void, Boolean> implements PhotoEditor.IObserver {
		
		final FilterCore core;
		protected TaskType mTaskType;
		protected IFilterTaskListener mListener;
		protected PhotoEditor.IObserver mResetObserver;
		protected int mFilterId;
		protected int mIntensity;
		protected PhotoEditor mPE;
		protected Image mPEImage;
		protected EditingRecords mER;
		/**
		 * Set only by displayNeedUpdate when display stepping completes (subclasses may set it
		 * directly); gates the listener call in onPostExecute.
		 */
		protected boolean mNeedDisplayUpdate;
		protected FilterParam mFilterParam;
		/**
		 * Only sets a flag, without calling AsyncTask.cancel; FilterGeneralAsyncTask reads it to
		 * skip queueing follow-ups.
		 */
		protected boolean mIsCancelled;
		protected Object mLock;
		
		public BaseAsyncTask(FilterCore core, int filter, int intensity, 
				IFilterTaskListener listener, PhotoEditor pe, PhotoEditor.IObserver oldob, Image img, 
				EditingRecords er) {
			this.core = core;
			mFilterId = filter;
			mIntensity = intensity;
			mListener = listener;
			mPE = pe;
			mResetObserver = oldob;
			mPEImage = img;
			mER = er;
			mTaskType = TaskType.NONE;
			mNeedDisplayUpdate = false;
			mFilterParam = null;
			mIsCancelled = false;
			mLock = new Object();
		}
		
		public TaskType getTaskType() {
			return mTaskType;
		}
		
		@Override 
        protected Boolean doInBackground(Void... params) {
			return true;
		}
		
		@Override 
        protected void onPostExecute(Boolean finished) {
			if (mNeedDisplayUpdate && mListener != null) {
				mListener.onFilterTaskFinish(mPEImage, mFilterParam);
			}
			// Always asks for the next queued task, whether or not the listener ran.
			core.executeTask();
		}
		
		/**
		 * Makes the image's display bitmap match the editor's destination size, reallocating it
		 * and handing the new one to the editor when needed; returns false only if that
		 * preparation fails.
		 */
		private boolean checkUpdateDisplayMBitmap() {
	    	
			boolean ret = false;
		    int displayWidth = mPE.getDstWidth();
		    int displayHeight = mPE.getDstHeight();
		    MBitmap displayBitmap = mPEImage.getDisplayMBitmap();
		    
		    // For example, a 1080x720 destination with a 540x360 display bitmap triggers
		    // prepareDisplayMBitmap(1080, 720).
		    if(displayBitmap.getWidth() != displayWidth || 
		       displayBitmap.getHeight() != displayHeight) {
		        
		    	if(!mPEImage.prepareDisplayMBitmap(displayWidth, displayHeight)) {
		            ret = false;
		        } else {
		        	mPE.setDisplayBitmap(mPEImage.getDisplayMBitmap());
		        	ret = true;
		        }
		    } else {
		        ret = true;
		    }
		    return ret;
		}
		
		@Override
		public void outputUpdated() {
		}
		
		/**
		 * Called by the editor while this task is its observer; it steps the display render to
		 * completion.
		 */
		@Override
		public void displayNeedUpdate(MRect updateRegion) {
			boolean bDispProcessDone = false;
			long rc = 0;
			if (checkUpdateDisplayMBitmap()) {
                // Stepping stops on a nonzero return code or when the editor reports done; only
                // the done case sets the flag, so a failed step leaves the listener uncalled.
                while ((0 == rc) && (!bDispProcessDone)) {
                    rc = mPE.updateDisplayDoStep();
                    bDispProcessDone = mPE.isDisplayDoStepDone();
                }
			}
			if (bDispProcessDone) {
				mNeedDisplayUpdate = true;
			}
		}
		
		/**
		 * The running task keeps running; the only effect is that FilterGeneralAsyncTask skips its
		 * follow-ups.
		 */
		public void cancel() {
			synchronized (mLock) {
				mIsCancelled = true;
			}
		}
	}
	
	/**
	 * Stores a finished poster render as the src or dst frame of core.mPosterBmpAnimator,
	 * depending on mType.
	 */
	static class PosterBmpAnimatorCreateListener implements IFilterTaskListener {
		final FilterCore core;
		static final int TYPE_SRC = 1;
		static final int TYPE_DST = 2;
		private int mType;
		
		public PosterBmpAnimatorCreateListener(FilterCore core, int type) {
			this.core = core;
			this.mType = type;
		}
		
		@Override
		public void onFilterTaskPrepare(int filterType, FilterParam fp) {
		}
		
		@Override
		public void onFilterTaskFinish(Image resultImg, FilterParam fp) {
			if (mType == TYPE_SRC) {
				core.mPosterBmpAnimator.setSrc(resultImg.getDisplayMBitmap());
			} else if (mType == TYPE_DST){
				core.mPosterBmpAnimator.setDst(resultImg.getDisplayMBitmap());
			}
		}
	}
	
	/**
	 * Draws an animator frame at the requested intensity instead of filtering again. Its observer
	 * callbacks are empty, so the display flag comes straight from getFrame.
	 */
	static class FilterIntensityMoveAsyncTask extends PosterBaseAsyncTask {
		
		public FilterIntensityMoveAsyncTask(FilterCore core, int filter, int intensity, 
				IFilterTaskListener listener, PhotoEditor pe, PhotoEditor.IObserver oldob, Image img, EditingRecords er) {
			super(core, filter, intensity, 0, 0, null, listener, pe, oldob, img, er);
			mTaskType = TaskType.INTENSITY_MOVE;
		}
		
		@Override 
        protected Boolean doInBackground(Void... params) {
            mPE.setObserver(this);
            
            boolean success = false;
			if (core.mPosterBmpAnimator != null && core.mPosterBmpAnimator.isReady()) {
				System.currentTimeMillis();
				success = core.mPosterBmpAnimator.getFrame(mPE, mPEImage.getDisplayMBitmap(), mIntensity);
				System.currentTimeMillis();
			}
			if (mER != null) {
				mER.filter(mFilterId, mIntensity);
			}
			mNeedDisplayUpdate = success;
			
			mPE.setObserver(mResetObserver);
            
            return success;
        }
		
		@Override
		public void displayNeedUpdate(MRect updateRegion) {
		}
		
		@Override
		public void outputUpdated() {
		}
		
	}
	
	/**
	 * Draws a frame from the given animator, converts it to an Android Bitmap in the background
	 * and hands it to an IFilterIntensityMoveListner on the main thread.
	 */
	static class FilterIntensityBarMoveAsyncTask extends BaseAsyncTask {
		
		/**
		 * Hides the base class's mListener; the overridden onPostExecute uses only this one.
		 */
		private IFilterIntensityMoveListner mListener;
		private MBitmapAnimator mAnimator;
		private Bitmap mOutput;
		
		public FilterIntensityBarMoveAsyncTask(FilterCore core, int filter, int intensity, IFilterIntensityMoveListner listener, 
				PhotoEditor pe, PhotoEditor.IObserver oldob, Image img, MBitmapAnimator animator) {
			super(core, filter, intensity, null, pe, oldob, img, null);
			
			mTaskType = TaskType.INTENSITY_MOVE;
			mAnimator = animator;
			mListener = listener;
		}
		
		@Override 
        protected Boolean doInBackground(Void... params) {
            mPE.setObserver(this);
            
			boolean success = false;
			if (mAnimator != null && mAnimator.isReady()) {
				success = mAnimator.getFrame(mPE, mPEImage.getDisplayMBitmap(), mIntensity);
				if (success) {
					// The conversion happens here, off the main thread, so onPostExecute only
					// delivers the result.
					mOutput = MBitmapFactory.createBitmapFromMBitmap(mPEImage.getDisplayMBitmap(), false);
				}
			}
			mPE.setObserver(mResetObserver);
            
            return success;
        }
		
		@Override
		public void displayNeedUpdate(MRect updateRegion) {
		}
		
		@Override
		public void outputUpdated() {
		}
		
		@Override 
        protected void onPostExecute(Boolean finished) {
			if (finished && mOutput != null) {
				mListener.onFinish(mOutput, mIntensity);
			}
			// Drops the bitmap reference after delivery, then starts the next task.
			mOutput = null;
			core.executeTask();
		}
		
	}
	
	public interface IFilterIntensityMoveListner {
		void onFinish(Bitmap output, int intensity);
	}
	
	/**
	 * Does nothing until adjustFilterIntensityCreate has made an animator. Intensity is clamped to
	 * 0..100, so 130 becomes 100 and -5 becomes 0.
	 */
	public void adjustFilterIntensityMove(int filter, int intensity, IFilterTaskListener listener, 
			PhotoEditor pe, PhotoEditor.IObserver oldob, Image img, EditingRecords er) {

		if (mPosterBmpAnimator != null) {
			if (intensity < 0) {
				intensity = 0;
			} else if (intensity > 100) {
				intensity = 100;
			}
			FilterIntensityMoveAsyncTask filterIntensityMove = new FilterIntensityMoveAsyncTask(this, filter, intensity, 
					listener, pe, oldob, img, er);
			executeTask(filterIntensityMove);
		}
		
	}
	
	/**
	 * Replaces the animator and queues poster renders at intensity 0 and 100, whose listeners fill
	 * src and dst. No EditingRecords are passed, so these renders are not recorded. The queue is
	 * not cleared, so they run after any pending tasks.
	 */
	public void adjustFilterIntensityCreate(int filter, int intensity, int xPos, int yPos, Bitmap txtBmp, 
			PhotoEditor pe, PhotoEditor.IObserver oldob, Image img) {
		mPosterBmpAnimator = new MBitmapAnimator();
		PosterBmpAnimatorCreateListener alphaAnimatorCreateListener1 = new PosterBmpAnimatorCreateListener(this, PosterBmpAnimatorCreateListener.TYPE_SRC);
		FilterPosterAsyncTask filterPosterAsyncTask1 = new FilterPosterAsyncTask(this, filter, 0, xPos, yPos, txtBmp, 
				alphaAnimatorCreateListener1, pe, oldob, img, null);
		executeTask(filterPosterAsyncTask1);
		PosterBmpAnimatorCreateListener alphaAnimatorCreateListener2 = new PosterBmpAnimatorCreateListener(this, PosterBmpAnimatorCreateListener.TYPE_DST);
		FilterPosterAsyncTask filterPosterAsyncTask2 = new FilterPosterAsyncTask(this, filter, 100, xPos, yPos, txtBmp, 
				alphaAnimatorCreateListener2, pe, oldob, img, null);
		executeTask(filterPosterAsyncTask2);
		
	}
	
	/**
	 * Clearing the queue drops every task that has not started; a running task still finishes.
	 */
	public void doFilter(int filter, int intensity, int xPos, int yPos, Bitmap txtBmp, 
			IFilterTaskListener listener, PhotoEditor pe, PhotoEditor.IObserver oldob, Image img, EditingRecords er) {
		FilterPosterAsyncTask filterPosterAsyncTask = new FilterPosterAsyncTask(this, filter, intensity, xPos, yPos, txtBmp, 
				listener, pe, oldob, img, er);
		
		synchronized (mExecuteTaskLock) {
			mTaskList.clear();
		}
		executeTask(filterPosterAsyncTask);
	}
	
	/**
	 * Besides clearing the queue, marks the running task cancelled so a FilterGeneralAsyncTask
	 * there queues no follow-ups.
	 */
	public void doFilterThumbClick(int filter, int intensity, IFilterTaskListener listener, 
			PhotoEditor pe, PhotoEditor.IObserver oldob, Image img, EditingRecords er, MBitmapAnimator animator) {
		FilterGeneralAsyncTask filterGeneralAsyncTask = new FilterGeneralAsyncTask(this, filter, intensity, 
				listener, pe, oldob, img, er, animator);
		
		synchronized (mExecuteTaskLock) {
			mTaskList.clear();
		}
		
		if (mCurTask != null) {
			mCurTask.cancel();
		}
		
		executeTask(filterGeneralAsyncTask);
	}
	
	/**
	 * Rapid calls stay cheap because executeTask keeps only the newest queued INTENSITY_MOVE task.
	 */
	public void doIntensityMove(int filterType, int intensity, IFilterIntensityMoveListner listner, 
			PhotoEditor pe, PhotoEditor.IObserver oldob, Image img, MBitmapAnimator animator) {
		
		FilterIntensityBarMoveAsyncTask filterIntensityBarMoveAsyncTask = new FilterIntensityBarMoveAsyncTask(this, filterType, intensity, 
				listner, pe, oldob, img, animator);
		executeTask(filterIntensityBarMoveAsyncTask);
	}
	
	/**
	 * Can be called from any thread; the request is handled later in handleMessage on the
	 * handler's looper thread.
	 */
	final void executeTask() {
		
		removeMessages(MSG_EXECUTE_TASK);
		sendEmptyMessage(MSG_EXECUTE_TASK);
	}
	
	final void executeTask(BaseAsyncTask task) {
		
		synchronized (mExecuteTaskLock) {
			mTaskList.add(task);
			// a new intensity-move task supersedes any intensity-move tasks still queued
			if (mTaskList.size() >= 2) {
				if (task.getTaskType() == TaskType.INTENSITY_MOVE) {
					// The index advances only when nothing is removed, because removal shifts
					// later items left. For example, [DO_FILTER, MOVE a, MOVE b] plus MOVE c
					// becomes [DO_FILTER, MOVE c]; the running task is not in the list and is
					// unaffected.
					for (int i = 0; i < mTaskList.size();) {
						BaseAsyncTask t = mTaskList.get(i);
						if (t.getTaskType() == TaskType.INTENSITY_MOVE && t != task) {
							mTaskList.remove(i);
							continue;
						}
						i++;
					}
				}
			}
			executeTask();
		}
		
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case MSG_EXECUTE_TASK:
			removeMessages(MSG_EXECUTE_TASK);
			
			// If a task is still running, nothing starts now; its onPostExecute posts the message
			// again later.
			if (mCurTask == null || mCurTask.getStatus() == AsyncTask.Status.FINISHED) {
				synchronized (mExecuteTaskLock) {
					if (mTaskList.size() > 0) {
						mCurTask = mTaskList.remove(0);
						mCurTask.execute();
					} else {
						// Null marks the core as idle, so isWorking returns false.
						mCurTask = null;
					}
				}
			}
			break;
		}
	}
	
	public boolean isWorking() {
		return mCurTask != null ? mCurTask.getStatus() == AsyncTask.Status.RUNNING : false;
	}
	
	/**
	 * Drops pending tasks and messages but does not stop a running task; that task's final message
	 * finds an empty queue.
	 */
	public void release() {
		removeMessages(MSG_EXECUTE_TASK);
		synchronized (mExecuteTaskLock) {
			mTaskList.clear();
		}
	}
	
}
