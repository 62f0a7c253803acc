/*
 * Drives a rendering context from one dedicated looper thread: public methods wrap their arguments
 * in a Message through sendCmd, and sleekUiHandle runs the matching underscore method on that
 * thread. When the sender asks to wait, it blocks on mWaitForAMUI until the handler has finished
 * the command. init starts the thread, creates the context and queues the first refresh (command
 * 3). Each refresh pushes preview content into a texture, renders a step and schedules the next
 * refresh, so the loop runs until uninit clears it, releases everything and quits the looper.
 * Frames in stream-texture mode arrive through onFrameAvailable, which only raises a flag that the
 * looper thread consumes.
 */
package com.arcsoft.camera.filtereffect.texture;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.arcsoft.camera.filtereffect.systemmgr.LogUtil;
import com.arcsoft.camera.filtereffect.systemmgr.LooperThread;

import evmetia.platform.MStreamTexture;
import evmetia.sleekui.MComDef.MFont;
import evmetia.sleekui.MContext;
import evmetia.sleekui.MTexture;
import evmetia.sleekui.effect.MEffectParam.MSize;
import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MRect;

public class TextureFilterEnvImp implements SurfaceTexture.OnFrameAvailableListener
{
	/**
	 * Passed to the context at init; each callback reports nothing (false or null), so text
	 * measuring, string loading and bitmap loading through this service give no result.
	 */
	private MContext.ISystemService mSysServ = new MContext.ISystemService() {

		@Override
		public boolean getTextPixelSize(String strText, MFont font, int[] w_h_array)
		{
			return false;
		}

		@Override
		public String loadString(int id)
		{
			return null;
		}

		@Override
		public MBitmap loadBitmap(int id)
		{
			return null;
		}
	};

    /**
     * Created in _initSleekUI and released in _uninitSleekUI, both on the looper thread; the
     * public methods test it for null to tell whether init has run.
     */
    MContext mContext = null;
    private MTexture mTexture = null;
    /**
     * Latest preview buffer; in byte-buffer mode every refresh tick uploads whatever this holds,
     * even when the buffer has not changed.
     */
    private byte[] mSrcData = null;
    private MStreamTexture mStreamTexture = null;
    /**
     * Raised by onFrameAvailable and cleared on the looper thread once the frame is latched, so
     * each signalled frame is taken once.
     */
    private boolean bFrameAvaliable = false;
    
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    private int mPreviewWidth = 0;
    private int mPreviewHeight = 0;
    public boolean mbDisplayToSurfaceTexture = false;
    SleekUiCmd.ICmdNotify mCmdNtfLisenter = null;
    
    LooperThread mAMUIThread = null;
    	sleekUiHandle mAMUIThreadHandler = null;
    String TAG = "TextureFilterEnvImp";
    private	Bitmap renderToBufferBmp = null;
    
	/**
	 * One variable serves every waiting sendCmd: the handler opens it when a waited command is
	 * done and the sender closes it again.
	 */
	ConditionVariable mWaitForAMUI = new ConditionVariable();
	
    /**
     * Native libraries load once, when the class is first loaded, before any context can be
     * created.
     */
    static 
    {
    	System.loadLibrary("amui");
        System.loadLibrary("arcplatform");
        System.loadLibrary("arcimgutilsbase");
        System.loadLibrary("arcimgutils");
    }

    public void updatePreviewData(byte[] data)
    {
    	if (mContext == null) {
    		LogUtil.e(TAG, "sleekui: updatePreviewData ----> error for null mContext");
    	} else {
    		mSrcData = data;
    		// Queues a refresh without waiting; the handler removes pending refreshes before
    		// rescheduling, so these extra command 3 messages do not start a second loop.
    		sendCmd(3,data,false);
    	}
    }

    public MContext getContext() {
    	return mContext;
    }

    public SurfaceTexture getSurfaceTexture() {
    	return (SurfaceTexture) mStreamTexture.getSurfaceTexture();
    }
    public MStreamTexture getStreamTexture() {
    	return mStreamTexture;
    }
    /**
     * Returns true only when new content reached a texture. Stream mode needs a pending frame
     * flag; byte mode needs a context, a texture manager and data, plus a zero status from
     * updateSrcData.
     */
    final boolean _updatePreviewTexture()
    {
        if (mbDisplayToSurfaceTexture)
        {
            if (bFrameAvaliable)
            {
                mStreamTexture.onFrameAvailable();
                mStreamTexture.updateTexture();
                // Cleared only after the update, so a frame signalled meanwhile is picked up on
                // the next tick.
                bFrameAvaliable = false;
            }
            else
            	return false;
        }
        else
        {
            if (mContext == null || mContext.getTextureManager() == null || mSrcData == null)
            	return false;
            if (mContext.getTextureManager().updateSrcData(mTexture, mPreviewWidth, mPreviewHeight
                , 1879048194, mSrcData) != 0)
            	return false;
        }
        
        return true;
    }
    
    /**
     * Runs on the looper thread; the texture for the current mode must already exist, which
     * _initSleekUI ensures before calling it.
     */
    protected void _setPreviewSize(int width, int height)
    {
    	mPreviewWidth = width;
    	mPreviewHeight = height;
    	
        if (mbDisplayToSurfaceTexture)
        {
        	mStreamTexture.setTextureSize(mPreviewWidth, mPreviewHeight);
        	
        } else {
        	mTexture.setArea(false, 0, width, 0, height);
        }
        
        LogUtil.v(TAG, "sleekui: setPreviewSize width=" + mPreviewWidth + ", height=" + mPreviewHeight);
    }

    public void setPreviewSize(int width, int height)
    {
    	LogUtil.e(TAG, "sleekui: setPreviewSize <----");
    	if (mContext == null) {
    		LogUtil.e(TAG, "sleekui: setSurfaceSize ----> error for null mContext");
    	} else {
    		
    		MSize sz = new MSize(width, height);
    		// Waits until the looper thread has applied the size and notified the listener with
    		// the same MSize.
    		sendCmd(8,sz, true);
    		
    		LogUtil.e(TAG, "sleekui: setPreviewSize ---->");
    	}
    }


    
    public void _setSurfaceSize(int width, int height)
    {
    	mSurfaceWidth = width;
    	mSurfaceHeight = height;
        // The result of changeScreen is only logged; the stored sizes change either way.
        boolean res = mContext.changeScreen(mSurfaceWidth, mSurfaceHeight);
        LogUtil.v(TAG, "sleekui: change mContext w=" + mSurfaceWidth + ", height=" + mSurfaceHeight + ", res=" + res);
    }
    
    public void setSurfaceSize(int width, int height)
    {
    	LogUtil.v(TAG, "sleekui: setSurfaceSize <----");
    	MSize sz = new MSize(width, height);
    	// Waits for command 1, which applies the size and notifies the listener.
    	sendCmd(1,sz, true);
		LogUtil.v(TAG, "sleekui: setSurfaceSize ---->");
    }
    
    public void moveViewOffset(int x, int y)
    {
    	LogUtil.v(TAG, "TextureFilterEnvImp: Enter moveViewOffset");
    	if (mContext == null) {
    		LogUtil.e(TAG, "TextureFilterEnvImp: moveViewOffset ----> error for null mContext");
    	} else {
    		// The offset travels as an MSize, with x in the width and y in the height, because a
    		// command carries one object.
    		MSize sz = new MSize(x, y);
    		
    		sendCmd(11,sz,true);
		
    		LogUtil.v(TAG, "TextureFilterEnvImp: Exit moveViewOffset test -------------------------------");
    	}
    }

    final void _moveViewOffset(MSize sz)
    {
		LogUtil.v(TAG,"_moveViewOffset begin <----");
		int x = sz.mWidth;
		int y = sz.mHeight;
		int ret = mContext.setViewOffset(x, y);
		
		// A nonzero code from setViewOffset is logged and the method ends there.
		if (ret != 0) {
			LogUtil.e(TAG, "_moveViewOffset error with error code " + ret);
			return;
		}

		LogUtil.v(TAG,"_moveViewOffset end <----");

    }
    
    public Bitmap renderToBuffer(MRect rect)
    {
    	LogUtil.v(TAG, "TextureFilterEnvImp: Enter renderToBuffer");
        
    	if (mContext == null) {
    		LogUtil.e(TAG, "TextureFilterEnvImp: renderToBuffer ----> error for null mContext");
    		return null;
    	} else {

    		// Blocks until the snapshot command has run, so renderToBufferBmp is set before it is
    		// read. If the snapshot came back null, the field keeps its previous value.
    		sendCmd(9,rect,true);
    		
    		LogUtil.v(TAG, "TextureFilterEnvImp: Exit renderToBuffer test -------------------------------");
    		return renderToBufferBmp;
    	}
    }

    final void _renderToBuffer(MRect rect)
    {

        LogUtil.v(TAG,"_renderToBuffer begin <----");
        
    	MBitmap bmp = mContext.getSnapshot(rect);

		if( bmp == null){
			LogUtil.e(TAG,"Exit _renderToBuffer line with bitmap is null!");
		}
		else
		{
			// Converts to an Android Bitmap before recycling, since the conversion reads from bmp.
			renderToBufferBmp = MBitmapFactory.createBitmapFromMBitmap(bmp,false);	
			bmp.recycle();
		}
		LogUtil.v(TAG,"_renderToBuffer end <----");

    }
    
    public TextureFilterEnvImp()
    {
        super();
    }
    
    /**
     * Returns false if a context already exists; otherwise it starts the looper thread, waits for
     * the context to be built, then queues the first refresh that starts the self-scheduling loop.
     */
    public boolean	init(int w, int h, SurfaceHolder surfaceHolder,
    		 			int previewW, int previewH, boolean bUsingStreamTexture)
    {
    	
    	LogUtil.v(TAG, "sleekui: initSleekUI <----");
    	if ( mContext != null ) {
    		LogUtil.v(TAG, "sleekui: initSleekUI fail to init for mContext is not null! ---->");
    		return false;
    	}

    	
		LogUtil.v(TAG, "sleekui: start thread.");
    	mAMUIThread = new LooperThread();
		mAMUIThread.start();

		// Bound to the new thread's looper, so every command runs there, one at a time, in arrival
		// order.
		mAMUIThreadHandler = new sleekUiHandle(mAMUIThread.getLooper());

		LogUtil.v(TAG, "sleekui: wait for init done");

		// Waited so mContext exists before the refresh below runs and before init returns.
		sendCmd(0,new InitMsg(w, h, surfaceHolder, previewW, previewH, mSysServ, bUsingStreamTexture,null),true);
		sendCmd(3,null,false);	// refresh ui!

		LogUtil.v(TAG, "sleekui: initSleekUI ---->");

		return true;
	
    }

    /**
     * Same as the other init, except resPathString reaches setResPath instead of null.
     */
    public boolean	init(int w, int h, SurfaceHolder surfaceHolder,
    		 			int previewW, int previewH, boolean bUsingStreamTexture, String resPathString)
	{
		
		LogUtil.v(TAG, "sleekui: initSleekUI <----");
    	if ( mContext != null ) {
    		LogUtil.v(TAG, "sleekui: initSleekUI fail to init for mContext is not null! ---->");
    		return false;
    	}

    	
		LogUtil.v(TAG, "sleekui: start thread.");
    	mAMUIThread = new LooperThread();
		mAMUIThread.start();

		mAMUIThreadHandler = new sleekUiHandle(mAMUIThread.getLooper());

		LogUtil.v(TAG, "sleekui: wait for init done");

		sendCmd(0,new InitMsg(w, h, surfaceHolder, previewW, previewH, mSysServ, bUsingStreamTexture,resPathString),true);
		sendCmd(3,null,false);	// refresh ui!

		LogUtil.v(TAG, "sleekui: initSleekUI ---->");

		return true;
	}

    /**
     * Copies the sizes and mode from the message, creates the context on the surface holder, then
     * makes either a byte-buffer texture or a stream texture. In stream mode it registers this
     * object as the frame listener. It ends by sizing the chosen texture through _setPreviewSize.
     */
    final void _initSleekUI(InitMsg msg) {

		LogUtil.v(TAG, "sleekui: ____initSleekUI <----");
    
        mSurfaceWidth = msg.w;
        mSurfaceHeight = msg.h;
        mPreviewWidth = msg.previewW;
        mPreviewHeight = msg.previewH;
        mbDisplayToSurfaceTexture = msg.bUsingStreamTexture;
        
        mContext = new MContext(msg.ssListener);
        mContext.create(mSurfaceWidth, mSurfaceHeight, msg.mSurfaceHolder, null);
        
        mContext.setResPath(msg.mResPathString);

        if (!msg.bUsingStreamTexture)
        {
        	LogUtil.v(TAG, "create sleekui context with surface holder!");
        	mTexture = new MTexture(mContext, 1879048194, mPreviewWidth, mPreviewHeight);
	        if (mTexture == null) {
	            Log.e(TAG, "create texture error");
	        }
	        
        } else if (msg.bUsingStreamTexture) {
        	LogUtil.v(TAG, "create sleekui context with surface texture!");
            mStreamTexture = new MStreamTexture(mContext.getHandle(), mPreviewWidth, mPreviewHeight);
	        if (mStreamTexture == null) {
	            Log.e(TAG, "create stream texture error");
	        }
        	SurfaceTexture sftTxtr = (SurfaceTexture)mStreamTexture.getSurfaceTexture();
        	sftTxtr.setOnFrameAvailableListener(this);
        }
        
        LogUtil.v(TAG, "mSurfaceWidth:" + mSurfaceWidth + ",mSurfaceHeight:" + mSurfaceHeight);
        LogUtil.v(TAG, "mPreviewWidth:" + mPreviewWidth + ",mPreviewHeight:" + mPreviewHeight);
        

        mContext.setLogFlag(0);
        
        // Routes the context's log lines to LogUtil.
        mContext.setOnPrintListener(new MContext.OnPrintListener() {
		
			@Override
			public void onPrintLog(StringBuffer sb) {
				LogUtil.v(TAG, sb.toString());
			}
        
		});
        
        Log.e(TAG, "preview width = " + mPreviewWidth + ", height = " + mPreviewHeight);
        
        _setPreviewSize(mPreviewWidth, mPreviewHeight);

        LogUtil.v(TAG, "sleekui: ____initSleekUI --->-");
    }
    
    /**
     * Returns false without touching the thread if init never ran. Otherwise it drops the queued
     * refresh ticks and waits for command 5, which releases resources and stops the looper.
     */
    public boolean uninit() {
    	boolean res = true;
		LogUtil.v(TAG, "sleekui: uninitSleekUI <----");	

    	if ( mContext == null ) {
    		LogUtil.v(TAG, "sleekui: uninitSleekUI! fail to uninit for mContext is null---->");
    		res = false;
    	} else {    		
    		mAMUIThreadHandler.removeMessages(3);
    		LogUtil.v(TAG, "sleekui: remove msg CMD_ENV_REFRESH!");
    	
    		sendCmd(5,null,true);
    		    	
    		LogUtil.v(TAG, "sleekui: uninitSleekUI ---->");	
    	}

    	return res;
    }
    
    /**
     * Holds the same monitor as onFrameAvailable, so the flag cannot be raised while the texture
     * and context are being torn down. The listener is detached before the stream texture is
     * released.
     */
    final void _uninitSleekUI() {
    	synchronized(this) {
    		LogUtil.v(TAG, "_uninitSleekUI<---");

        	if (mStreamTexture != null) {
    		
    			SurfaceTexture txtr = (SurfaceTexture) mStreamTexture.getSurfaceTexture();
    			txtr.setOnFrameAvailableListener(null);
    			mStreamTexture.release();
    			mStreamTexture = null;
    		}
    	
    		if (mContext != null) {
    			mContext.release();
    			mContext = null;
    			LogUtil.v(TAG, "sleekui: release mContext");
    	
    		}
    		LogUtil.v(TAG, "_uninitSleekUI--->");
    	}
    }
    
    public int getSurfaceWidth() {
    	return mSurfaceWidth;
    }
    
    public int getSurfaceHeight() {
    	return mSurfaceHeight;
    }
    
    public int getPreviewWidth() {
    	return mPreviewWidth;
    }
    
    public int getPreviewHeight() {
    	return mPreviewHeight;
    }
    public MTexture getTexture()
    {
        return mTexture;
    }
    
    public void setCmdNotifyListener(SleekUiCmd.ICmdNotify lisenter) {
    	mCmdNtfLisenter = lisenter;
    }

    /**
     * arg1 is 1 when the caller waits. After block returns, close resets the variable, because a
     * ConditionVariable stays open; without it the next waited command would return at once.
     */
    public void sendCmd(int cmd,Object o,boolean bWait) {
    
    	Message msg = new Message();

		msg.what = cmd;
    	msg.obj = o;
		msg.arg1 = bWait?1:0;

    	mAMUIThreadHandler.sendMessage(msg);
        
    	if (bWait) {
    		mWaitForAMUI.block();
    		mWaitForAMUI.close();
    	}
    }
    
	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		
		synchronized (this)
		{
			synchronized (this)
			{
			    if (mContext != null)
			        bFrameAvaliable = true;
			}
		}
		
	}

	/**
	 * Holds the init arguments so they can travel to the looper thread as one command payload.
	 */
	public class InitMsg
	{
	    public int w;
	    public int h;
	    public SurfaceHolder mSurfaceHolder;
	    public int previewW;
	    public int previewH;
		public MContext.ISystemService ssListener;
		public boolean bUsingStreamTexture;
		public String mResPathString;
		public InitMsg(int width, int height, SurfaceHolder surfaceHolder, int previewWidth, int previewHeight, MContext.ISystemService listener, boolean bStreamTexture,String resPathString)
	    {
	      this.w = width;
	      this.h = height;
	      this.mSurfaceHolder = surfaceHolder;
	      this.previewW = previewWidth;
	      this.previewH = previewHeight;
		  this.ssListener = listener;
		  this.bUsingStreamTexture = bStreamTexture;
		  this.mResPathString = resPathString;
	    }
	}

	// Runs the sleekui commands on the AMUI looper thread; arg1 == 1 means the sender waits for completion.
	class sleekUiHandle extends Handler
	{
		public sleekUiHandle(Looper looper)
	    {
	      super(looper);
	    }

	    @Override
	    public void handleMessage(Message msg)
	    {        
			// Read before the switch, so the sender is released after any command, including the
			// default case.
			boolean bWait = (msg.arg1 == 1);
			switch(msg.what) {
	        
	        	case 0:
					TextureFilterEnvImp.this._initSleekUI((InitMsg)msg.obj);
					break;

				case 5:
	        		TextureFilterEnvImp.this._uninitSleekUI();
					// quit lets the current message finish, so the open at the end still releases
					// the waiting uninit caller.
					TextureFilterEnvImp.this.mAMUIThread.getLooper().quit();
					break;

				// Refresh tick: it updates the preview, then lets the listener fill a CmdResult
				// built with 5. With no new data and a nonzero result, rendering is skipped and
				// res is the sentinel; otherwise the UI is refreshed and stepped. The next tick
				// comes in 1 ms, or in 10 ms when res equals the sentinel. For example, in stream
				// mode with no frame and a nonzero result, the tick waits 10 ms; with a new frame
				// and doStep returning 0, it waits 1 ms.
				case 3:
				{
				    boolean bNewData = TextureFilterEnvImp.this._updatePreviewTexture();

					SleekUiCmd.CmdResult result = new SleekUiCmd.CmdResult(5);
					if (TextureFilterEnvImp.this.mCmdNtfLisenter != null) {
						TextureFilterEnvImp.this.mCmdNtfLisenter.OnSleekUiCmdNotify(msg.what,result);
					}

					int delay;
	                int res;
					if (!bNewData && result.result != 0) {
	                    res = -2147483647;
					} else {
	                    TextureFilterEnvImp.this.mContext.refreshUI();

	                    res = TextureFilterEnvImp.this.mContext.doStep();
	                }
					if (res != -2147483647) {
					    delay = 1;
					} else {
					    delay = 10;
					} 
	                
					
					// Keeps exactly one pending tick, even when updatePreviewData has queued more.
					TextureFilterEnvImp.this.mAMUIThreadHandler.removeMessages(3);
					

					Message delayedMsg = TextureFilterEnvImp.this.mAMUIThreadHandler.obtainMessage(3);
					

					TextureFilterEnvImp.this.mAMUIThreadHandler.sendMessageDelayed(delayedMsg, delay);
					
					break;
				}

				case 8:
					MSize sz = (MSize)msg.obj;
					TextureFilterEnvImp.this._setPreviewSize(sz.mWidth, sz.mHeight);
	        		TextureFilterEnvImp.this.mCmdNtfLisenter.OnSleekUiCmdNotify(msg.what, msg.obj);
					break;
					
				case 1:
	        	{
					MSize szs = (MSize)msg.obj;
					TextureFilterEnvImp.this._setSurfaceSize(szs.mWidth, szs.mHeight);
					TextureFilterEnvImp.this.mCmdNtfLisenter.OnSleekUiCmdNotify(msg.what, msg.obj);
					break;
	        	}
	        	
				case 9:
					MRect rect = (MRect)msg.obj;
					TextureFilterEnvImp.this._renderToBuffer(rect);
	        		break;
	        	
				case 11:
					MSize sz1 = (MSize)msg.obj;
	        		TextureFilterEnvImp.this._moveViewOffset(sz1);
					break;

				// Forwards any other command code and its payload to the listener, so callers can
				// run their own commands on this thread through sendCmd.
				default:

					TextureFilterEnvImp.this.mCmdNtfLisenter.OnSleekUiCmdNotify(msg.what, msg.obj);
			}

			if (bWait) {
				TextureFilterEnvImp.this.mWaitForAMUI.open();
			}
	    }
	}
}
