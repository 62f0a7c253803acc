/*
 * Wraps android.hardware.Camera. It opens and closes a device chosen by id, runs preview,
 * autofocus, smooth zoom, still capture and face detection, and forwards each hardware callback to
 * the engine's own listener interfaces. The lifecycle is tracked in the bit field mState: each
 * public method checks it before touching the device and rewrites it afterwards, returning 0 on
 * success and a nonzero code otherwise. Hardware results go through onCallback, which posts them
 * to an EventHandler so that handleEvent calls the listeners on that handler's looper thread.
 * Parameters are cached in an MParameters object that setParameters pushes to the device and then
 * reloads from it. initCameraInfo must run before open, and open before startPreview.
 */
package com.arcsoft.camera.engine;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.arcsoft.camera.engine.CameraEngineInterface.AutoFocusCallback;
import com.arcsoft.camera.engine.CameraEngineInterface.AutoFocusMoveCallback;
import com.arcsoft.camera.engine.CameraEngineInterface.FaceDetectionCallback;
import com.arcsoft.camera.engine.CameraEngineInterface.MODE;
import com.arcsoft.camera.engine.CameraEngineInterface.NotifyCallback;
import com.arcsoft.camera.engine.CameraEngineInterface.OnZoomChangeListener;
import com.arcsoft.camera.engine.CameraEngineInterface.PictureCallback;
import com.arcsoft.camera.engine.CameraEngineInterface.PostViewCallback;
import com.arcsoft.camera.engine.CameraEngineInterface.PreviewCallback;
import com.arcsoft.camera.engine.CameraEngineInterface.ShutterCallback;
import com.arcsoft.camera.engine.def.FacialAdaptor;
import com.arcsoft.camera.engine.def.MAreaMatrix;
import com.arcsoft.camera.engine.def.MCameraInfo;
import com.arcsoft.camera.engine.def.MFaceResult;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.LogUtils;

import java.io.IOException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CameraEngine {
    private static final int CAPTURE_TIME_MS = 10000;
    private static final int WAITING_TIME_NS = 100000000;
    private static final String TAG = "CameraEngine ";
    /**
     * When true, onCallback queues events on mEventHandler; when false it calls handleEvent
     * directly on the calling thread.
     */
    private static boolean EnableMessageQueue = true;

    /**
     * Runs queued events on the looper it was built with, passing what, obj and arg1 unchanged to
     * handleEvent.
     */
    private class EventHandler extends Handler {
        private CameraEngine mCamera;

        public EventHandler(CameraEngine c, Looper looper) {
            super(looper);
            mCamera = c;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mCamera != null) {
                mCamera.handleEvent(msg.what, msg.obj, msg.arg1);
            }
        }
    };

    /**
     * Handle given to create. A nonzero value makes create build the MRecorder, and destroy sets
     * it back to 0.
     */
    private int mhAMCMEX = 0;

    /**
     * Filled by initCameraInfo. mCamNum stays -1 until then, so getCameraInfo rejects every id.
     */
    private MCameraInfo mCamInfo[];
    private int mCamNum = -1;
    /**
     * Id of the device that open uses. It is -1 until the first open and is kept after close so
     * resume can reopen the same camera.
     */
    private int mCamId = -1;

    private NotifyCallback mcbNotify = null;
    OnZoomChangeListener mcbSmoothZoom = null;
    private int mNotifyUserData = 0;
    ShutterCallback mcbShutter = null;
    private PictureCallback mcbJpeg = null;
    private PictureCallback mcbRaw = null;
    private PostViewCallback mcbPostview = null;
    AutoFocusCallback mcbAutoFocus = null;
    AutoFocusMoveCallback mcbAutoFocusMove = null;
    FaceDetectionCallback mcbFaceDetection = null;

    private EventHandler mEventHandler = null;

    Camera mCameraDevice = null;

    /**
     * Cached copy of the device parameters. onOpenCamera loads it, setParameters pushes it, and
     * getMParameters refreshes it when the driver's values differ.
     */
    private MParameters mParamters = new MParameters();
    private MAreaMatrix mAreaMatrix = new MAreaMatrix();
    private FacialAdaptor mFacialAdaptor = null;
    private MRecorder mRecorder = null;

    private MODE mCurrentCameraMode = MODE.UNKNOWN;

    /**
     * Lifecycle bits as the code uses them: 1 after open, 2 preview stopped, 4 preview running, 8
     * capture in progress, 0x80 closed, 0x1000 autofocus pending. 0x1000000 is photo mode and
     * 0x8000000 is camcorder mode. Masking with 0xfff0000 keeps the mode bits and drops the rest.
     * For example, 16777220 is 0x1000004 (photo mode with preview running).
     */
    int mState = 0;

    /**
     * mbDataReady is raised under mLock when capture data arrives, and mCondition is signalled
     * only while mbSync is set.
     */
    private volatile boolean mbSync = false;
    private volatile boolean mbDataReady = false;
    private final Lock mLock = new ReentrantLock();
    private final Condition mCondition = mLock.newCondition();

    /**
     * Wall-clock time at which startCapture called takePicture.
     */
    private long mCaptureStartTime = 0;

    /**
     * Both are reset to 0 each time a preview-frame consumer is enabled.
     */
    int mTickCount = 0;
    long mlPreviousTime = 0;

    /**
     * True only while suspend is running close. cancelAutoFocus returns 1 during that window.
     */
    private boolean mSuspend = false;
    Camera.AutoFocusMoveCallback mAutoFocusMoveCallback = null;

    /**
     * When true, create returns before building the MRecorder.
     */
    private boolean bDebugCameraNotUsed = false;

    /**
     * Binds the event handler to the calling thread's looper if it has one, otherwise to the main
     * looper, so listeners run on that thread. It then builds the FacialAdaptor around the shared
     * mAreaMatrix.
     */
    public CameraEngine() {
        if (EnableMessageQueue) {
            Looper looper;
            if ((looper = Looper.myLooper()) != null) {
                mEventHandler = new EventHandler(this, looper);
            } else if ((looper = Looper.getMainLooper()) != null) {
                mEventHandler = new EventHandler(this, looper);
            } else {
                mEventHandler = null;
            }
        }

        /***********************************************************************
         * init FacialAdaptor
         **********************************************************************/
        FacialAdaptor.IFacialAdaptorCallback cbFacialAdaptor = new FacialAdaptor.IFacialAdaptorCallback() {
            @Override
            public int enablePreviewCallback(boolean bEnable, PreviewCallback cb) {
                // Locks the anonymous callback object, not the engine. The hardware preview
                // callback stays on while either consumer, this adaptor or the local one, still
                // wants frames.
                synchronized (this) {
                    if (bEnable) {
                        mTickCount = 0;
                        mlPreviousTime = 0;
                    }

                    mFacialAdaptorPreviewCallback = bEnable ? cb : null;
                    // The true second argument records the combined on/off choice in
                    // mEnablePreviewCallback, so startPreview and onOpenCamera re-apply it later.
                    return setPreviewCallback(mLocalPreviewCallback != null ? true
                            : bEnable, true);
                }
            }

            @Override
            public synchronized void onCallback(MFaceResult result) {
                // Results from the FacialAdaptor go straight to the face-detection listener on the
                // adaptor's thread, without passing through the event queue.
                if (mcbFaceDetection != null) {
                    mcbFaceDetection.onFaceDetection(result);
                }
            }
        };
        mFacialAdaptor = new FacialAdaptor(mAreaMatrix, cbFacialAdaptor);
    }

    private final Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
            if (mcbShutter != null) {
                mcbShutter.onShutter();
            }
        }
    };

    private final Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] jpegData, Camera camera) {
            // Two events are sent: data-arrived first, which also wakes any waiter on mCondition,
            // then the JPEG bytes.
            onCallback(EngineGlobalDefine.NotifyType.MSG_CAPTURE_DATA_ARRIVE, null, 0);
            onCallback(EngineGlobalDefine.NotifyType.MSG_CAPTURE_JPG_DATA_READY, jpegData, 0);
        }
    };

    private final Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {

            // Bit 0x1000 marks a focus request still wanted. cancelAutoFocus clears it, so a late
            // hardware result after a cancel is dropped here instead of reaching the listener.
            if ((mState & 0x1000) != 0) {
                mState &= ~0x1000;
            } else {
                return;
            }

            if (mcbAutoFocus != null) {
                mcbAutoFocus.onAutoFocus(success);
            }
        }
    };

    private final Camera.OnZoomChangeListener mZoomChangeListener = new Camera.OnZoomChangeListener() {
        @Override
        public void onZoomChange(int zoomValue, boolean stopped, Camera camera) {
            if (mcbSmoothZoom != null) {
                mcbSmoothZoom.onZoomChange(zoomValue, stopped);
            }
        }
    };

    // enable preview callback
    private boolean mEnablePreviewCallback = false;
    volatile PreviewCallback mLocalPreviewCallback = null;
    volatile PreviewCallback mFacialAdaptorPreviewCallback = null;

    /**
     * One preallocated buffer is reused for every frame. Its size is width*height*3/2, the
     * 12-bit-per-pixel layout of the default preview format; for example, 640x480 gives 460800
     * bytes.
     */
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {

        @Override
        public synchronized void onPreviewFrame(byte[] data, Camera camera) {
            if (mCameraDevice != null
                    && (mFacialAdaptorPreviewCallback != null || mLocalPreviewCallback != null)) {
                android.hardware.Camera.Size previewSize = null;

                // getParameters throws a RuntimeException once the camera has been released, so a
                // frame arriving after close is discarded here.
                try {
                    previewSize = camera.getParameters().getPreviewSize();
                } catch (RuntimeException e) {
                    LogUtils.LOG(LogUtils.LOG_LEVEL_ERR,
                            TAG + "RuntimeException: Method called after release()");
                    return;
                }

                // Frames are forwarded only when the array length matches the current preview
                // size, so consumers never see a buffer sized for an earlier resolution.
                if (previewSize != null && data != null
                        && previewSize.width * previewSize.height * 3 / 2 == data.length) {

                    if (mFacialAdaptorPreviewCallback != null) {
                        mFacialAdaptorPreviewCallback.onPreviewFrame(data, previewSize.width,
                                previewSize.height);
                    }
                    if (mLocalPreviewCallback != null) {
                        mLocalPreviewCallback.onPreviewFrame(data, previewSize.width,
                                previewSize.height);
                    }

                    // hand the buffer back for the next frame
                    camera.addCallbackBuffer(data);
                }

            }
        }

    };
    /**
     * Preview size for which the callback buffer was last allocated. A value of 0 means none,
     * which forces setPreviewCallback to allocate again; disabling and close both reset it.
     */
    private int sLastPreviewCallbackWidth = 0;
    private int sLastPreviewCallbackHeight = 0;

    /**
     * mIsFaceDetecting is whether detection is actually running. mEnableFaceDetection is the
     * requested state that startPreview re-applies.
     */
    private boolean mIsFaceDetecting = false;
    private boolean mEnableFaceDetection = false;

    /**
     * Runs on the handler thread for queued events and routes each one to the matching listener.
     * It always returns 0; the ext argument is not passed on to any listener.
     */
    final int handleEvent(int msg, Object obj, int ext) {
        switch (msg) {
        case EngineGlobalDefine.NotifyType.MSG_CAPTURE_JPG_DATA_READY:
            LogUtils.LOGV(TAG, "handleEvent MSG_CAPTURE_JPG_DATA_READY <---");
            if (mcbJpeg != null) {
                mcbJpeg.onPictureTaken((byte[]) obj);
            }

            // Ends a photo-mode capture. 0x1000008 becomes (0x1000008 & 0xfff0000) | 0x1000002 =
            // 0x1000002, the preview-stopped state that startPreview accepts. In any other state,
            // only the capture bit 8 is cleared.
            if (mState == 16777224) {
                mState = (mState & 0xfff0000) | 0x1000002;
            }
            mState &= ~8;

            LogUtils.LOGV(TAG, "handleEvent MSG_CAPTURE_JPG_DATA_READY state = " + mState
                    + " --->");
            break;
        case EngineGlobalDefine.NotifyType.MSG_RECORDING_VIDEO_READY:
            if (mcbNotify != null) {
                mcbNotify.onNotify(msg, null, mNotifyUserData);
            }
            break;
        case EngineGlobalDefine.NotifyType.MSG_CAPTURE_RAW_DATA_READY:
            if (mcbRaw != null) {
                mcbRaw.onPictureTaken((byte[]) obj);
            }
            break;
        case EngineGlobalDefine.NotifyType.MSG_POSTVIEW_FRAME_READY:
            mcbPostview.onPostView(null);
            break;
        case EngineGlobalDefine.NotifyType.MSG_BENCHMARK_INFO:
            if (mcbNotify != null) {
                mcbNotify.onNotify(msg, obj, mNotifyUserData);
            }
            break;
        // Other events, including the recorder error and info messages and data-arrived, go to the
        // notify listener. Their obj is cast to Integer, so it must be an Integer or null.
        default:
            if (mcbNotify != null) {
                mcbNotify.onNotify(msg, (Integer) obj, mNotifyUserData);
            }
            break;
        }
        return 0;
    }

    /**
     * Entry point for events from the picture callback and the MRecorder. Data-arrived is
     * signalled synchronously under mLock before anything is queued, so a waiter wakes even while
     * the handler thread is busy.
     */
    public int onCallback(int msg, Object obj, int ext) {
        int result = 0;

        if (msg == EngineGlobalDefine.NotifyType.MSG_CAPTURE_DATA_ARRIVE) {
            mLock.lock();
            mbDataReady = true;
            if (mbSync) {
                LogUtils.LOGI(TAG, "changedStateByEnvent MSG_CAPTURE_DATA_ARRIVE set signal");
                mCondition.signal();
            }
            mLock.unlock();

        }

        if (EnableMessageQueue) {
            if (mEventHandler != null) {
                Message m = mEventHandler.obtainMessage(msg, ext, 0, obj);
                // The JPEG event is delayed 5 ms, so the data-arrived event that was just queued
                // is handled first.
                if (m.what == EngineGlobalDefine.NotifyType.MSG_CAPTURE_JPG_DATA_READY) {
                    mEventHandler.sendMessageDelayed(m, 5);
                } else {
                    mEventHandler.sendMessage(m);
                }
            }
        } else {
            result = handleEvent(msg, obj, ext);
        }
        return result;
    }

    /**
     * Runs after a successful Camera.open. It sets mirroring for front-facing cameras, loads
     * parameters only when the low 24 state bits are 0, which is a fresh start or a changed id,
     * and then registers the focus-move, zoom, face and preview listeners. On resume, bit 0x80 is
     * still set, so the cached parameters are kept.
     */
    private int onOpenCamera() {
        // getCameraInfo returns null for an id outside the range set up by initCameraInfo.
        MCameraInfo cameraInfo = getCameraInfo(mCamId);
        mAreaMatrix.setMirror(cameraInfo.mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        if ((mState & 0xffffff) == 0) {
            if (mCameraDevice != null) {
                Camera.Parameters param = mCameraDevice.getParameters();
                if (param != null) {
                    mParamters.setCameraParams(param, mCamId);
                } else {
                    mParamters.setCameraParams(null, mCamId);
                }
            } else {
                mParamters.setCameraParams(null, mCamId);
            }
        }
        setAutoFocusMoveCallback();
        setZoomChangeListener();

        mIsFaceDetecting = false;
        mFacialAdaptor.setCamera(mCameraDevice, mCamId);

        // set preview callback
        setPreviewCallback(mEnablePreviewCallback, false);

        return 0;
    }

    private void setZoomChangeListener() {
        // The zoom listener is registered only when the device reports smooth-zoom support, so
        // smooth-zoom events never arrive on other devices.
        if (mCameraDevice != null && mCameraDevice.getParameters() != null
                && mCameraDevice.getParameters().isSmoothZoomSupported()) {
            mCameraDevice.setZoomChangeListener(mZoomChangeListener);
        }
    }

    private void setAutoFocusMoveCallback() {
        // Camera.AutoFocusMoveCallback exists only from API 16 (Jelly Bean). On older devices
        // mAutoFocusMoveCallback stays null.
        if (mCameraDevice != null && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

            mAutoFocusMoveCallback = new Camera.AutoFocusMoveCallback() {
                public synchronized void onAutoFocusMoving(boolean bStart, Camera camera) {
                    AutoFocusMoveCallback aCallback = mcbAutoFocusMove;
                    if (aCallback != null) {
                        aCallback.onAutoFocusMoving(bStart);
                    }
                }
            };

            mCameraDevice.setAutoFocusMoveCallback(mAutoFocusMoveCallback);
        }
    }

    /**
     * Returns 0 once the request reaches the hardware, and 1 on a bad state or no device. The
     * listener is stored in either case.
     */
    public int autoFocus(AutoFocusCallback cb) {
        int result = 1;
        LogUtils.LOGV(TAG, "autoFocus   " + mState + "  <----");

        this.mcbAutoFocus = cb;

        // Focus is allowed only when the state is exactly mode plus preview-running (0x1000004 or
        // 0x8000004). A pending focus or a running capture makes the value differ, so the call is
        // refused.
        if (16777220 != mState && 134217732 != mState) {
            LogUtils.LOGE(TAG, "startCapture bad state");
        } else {
            if (mCameraDevice != null) {
                mCameraDevice.autoFocus(mAutoFocusCallback);
                result = 0;
                // From 0x1000004 this gives 0x1001004. startCapture and a second autoFocus both
                // need the exact preview value, so both are refused until the focus result or a
                // cancel clears 0x1000.
                mState = (mState & 0xfff0000) | 0x1000 | 4;
            }

            LogUtils.LOGV(TAG, "autoFocus  " + mState + "  ---->");
        }
        return result;
    }

    public int cancelAutoFocus() {
        LogUtils.LOGV(TAG, "cancelAutoFocus mCameraDevice = " + mCameraDevice + " <----");
        int result = 1;
        // Clearing the listener first means a focus result that arrives after the cancel is not
        // reported, even when the device call below is skipped.
        this.mcbAutoFocus = null;

        if (mCameraDevice != null && !mSuspend) {
            mCameraDevice.cancelAutoFocus();
            result = 0;

            mState &= ~0x1000;
        }
        LogUtils.LOGV(TAG, "cancelAutoFocus ---->");
        return result;
    }

    public int cancelCapture() {
        return 1;
    }

    /**
     * Returns 1 if the engine is already closed (bit 0x80). With no device it returns 0 and leaves
     * mState as it was. Otherwise it stops the preview if running, releases the device, resets the
     * buffer size, and keeps only the mode bits plus 0x80.
     */
    public int close() {
        LogUtils.LOGV(TAG, "close  " + mState + " <----");
        int res = 0;
        if ((mState & 0x80) != 0) {
            res = 1;
            LogUtils.LOGE(TAG, "can't not power off again!");
        } else {
            if (mCameraDevice != null) {
                if ((mState & 4) != 0) {
                    stopPreview();

                    // Passing false disables frame delivery but keeps the remembered choice, so a
                    // later reopen turns it back on.
                    setPreviewCallback(false, false);

                } else if (134217736 == mState) {
                    LogUtils.LOGV(TAG, "TODO close when recording");
                }

                mCameraDevice.release();
                mCameraDevice = null;
                sLastPreviewCallbackWidth = 0;
                sLastPreviewCallbackHeight = 0;

                mState = (mState & 0xfff0000) | 0x80;
            }
            LogUtils.LOGV(TAG, "close  " + mState + " res=" + res + " ---->");
        }
        return res;
    }

    /**
     * With a nonzero handle, it builds an MRecorder whose events go through onCallback, the same
     * queue as the camera's own events. A zero handle creates nothing.
     */
    public int create(int hAMCMEX) {
        LogUtils.LOGV(TAG, "create <----");
        this.mhAMCMEX = hAMCMEX;

        if (mhAMCMEX != 0) {
            if (true == bDebugCameraNotUsed) {
                LogUtils.LOGV(TAG,
                        "create only for debug not launch camera sensor, for UI debug ---->");
                return 0;
            }

            /** create MRecorder */
            MRecorder.IMRecorderCallback mcbRecorder;
            mcbRecorder = new MRecorder.IMRecorderCallback() {
                @Override
                public int onCallback(int msg, Object object, int ext) {

                    return CameraEngine.this.onCallback(msg, object, ext);
                }
            };

            mRecorder = new MRecorder(this, mcbRecorder, 0);
        }
        LogUtils.LOGV(TAG, "create ---->");
        return 0;
    }

    public void destroy() {
        LogUtils.LOGV(TAG, "destroy <----");
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        this.mhAMCMEX = 0;
        LogUtils.LOGV(TAG, "destroy ---->");
    }

    /**
     * Sets the app's own frame consumer. The hardware callback stays on while the FacialAdaptor
     * consumer is still set, even when bEnable is false.
     */
    public int enablePreviewCallback(boolean bEnable, PreviewCallback cb) {
        synchronized (this) {
            if (bEnable) {
                mTickCount = 0;
                mlPreviousTime = 0;
            }
            mLocalPreviewCallback = bEnable ? cb : null;
            return setPreviewCallback(
                    mFacialAdaptorPreviewCallback != null ? true : bEnable, true);
        }
    }

    public void enableFaceDetection(boolean bEnable) {
        setFaceDetection(bEnable, true);
    }

    public MCameraInfo getCameraInfo(int camId) {
        MCameraInfo camInfo = null;
        // Valid ids are 0 through mCamNum-1. Before initCameraInfo, mCamNum is -1, so every id
        // yields null.
        if (camId < getNumOfCameras() && camId >= 0) {
            camInfo = mCamInfo[camId];
        } else {
            LogUtils.LOGV(TAG, "!!! Invalid camera id.");
        }
        return camInfo;
    }

    public int getCurrentCameraId() {
        return mCamId;
    }

    public Camera getHardwareCamera() {
        return mCameraDevice;
    }

    public MAreaMatrix getMAreaMatix() {
        return mAreaMatrix;
    }

    /**
     * If the device's flattened parameter string differs from the cached one, it copies the device
     * values in and marks the cache changed, so the next setParameters call writes them back. An
     * exception while reading the device skips the comparison.
     */
    public MParameters getMParameters() {
        Camera.Parameters parameters = null;
        Camera.Parameters parameters2 = null;
        if (mParamters != null) {
            parameters = mParamters.getCameraParams();
        }

        if (mCameraDevice != null) {
            try {
                parameters2 = mCameraDevice.getParameters();
            } catch (Exception e) {
            }
        }

        if (null != parameters && null != parameters2) {
            if (parameters.flatten().equals(parameters2.flatten())) {
                LogUtils.LOGV(TAG, "native parameters is equal engine parameters");
            } else {
                LogUtils.LOGV(TAG,
                        "native parameters is not equal engine parameters, so need update engine parameters");
                mParamters.updateCameraParams(parameters2, true);
                mParamters.setCameraParamsChanged(true);
            }
        }

        return mParamters;
    }

    public int getNumOfCameras() {
        return mCamNum;
    }

    /**
     * Returns 0x0 when no device is open.
     */
    public MSize getPreviewsize() {
        MSize msize = new MSize(0, 0);
        if (mCameraDevice != null) {
            Camera.Size size = mCameraDevice.getParameters().getPreviewSize();
            msize.width = size.width;
            msize.height = size.height;
        }
        return msize;
    }

    public MRecorder getRecorder() {
        return this.mRecorder;
    }

    /**
     * Takes a snapshot of facing and orientation for each camera. It must run before open, because
     * onOpenCamera reads this array.
     */
    public int initCameraInfo() {
        LogUtils.LOGV(TAG, "initCameraInfo <----");
        mCamNum = Camera.getNumberOfCameras();
        mCamInfo = new MCameraInfo[mCamNum];

        Camera.CameraInfo camInfo[] = new Camera.CameraInfo[mCamNum];
        for (int i = 0; i < mCamNum; i++) {
            camInfo[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, camInfo[i]);

            mCamInfo[i] = new MCameraInfo();
            mCamInfo[i].mFacing = camInfo[i].facing;
            mCamInfo[i].mOrientation = camInfo[i].orientation;
        }

        LogUtils.LOGV(TAG, "initCameraInfo ---->");
        return 0;
    }

    /**
     * Posts the error to the handler directly, bypassing onCallback. The default branch of
     * handleEvent then passes the boxed error code to the notify listener.
     */
    public void onError(int error, int ext) {
        LogUtils.LOGV(TAG, "onError what=" + error + " extra=" + ext);
        Message msg = new Message();
        msg.what = EngineGlobalDefine.NotifyType.MSG_MEDIA_RECORDER_EVENT_ERROR;
        msg.obj = error;
        msg.arg1 = ext;
        mEventHandler.sendMessage(msg);
    }

    public void onInfo(int what, int extra) {
        LogUtils.LOGV(TAG, "onInfo what=" + what + " extra=" + extra);
        Message msg;
        // Only max-duration and max-filesize info codes are forwarded; all other recorder info
        // codes are dropped.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            msg = new Message();
            msg.what = EngineGlobalDefine.NotifyType.MSG_MEDIA_RECORDER_EVENT_INFO;
            msg.obj = EngineGlobalDefine.NotifyInfo.MEDIA_INFO_MEDIA_RECORDER_MAX_DURATION;
            msg.arg1 = extra;
            mEventHandler.sendMessage(msg);
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            msg = new Message();
            msg.what = EngineGlobalDefine.NotifyType.MSG_MEDIA_RECORDER_EVENT_INFO;
            msg.obj = EngineGlobalDefine.NotifyInfo.MEDIA_INFO_MEDIA_RECORDER_MAX_FILESIZE;
            msg.arg1 = extra;
            mEventHandler.sendMessage(msg);
        }
    }

    /**
     * Does nothing if a device is already open. Changing the id clears the low 24 state bits,
     * which makes onOpenCamera reload parameters. It returns 0 on success, and sets state bit 1,
     * which lets startPreview run.
     */
    public int open(int camId) {
        LogUtils.LOGV(TAG, "open  " + mState + " <----");

        int result = 0;
        int contectRes = 0;

        if (mCameraDevice == null) {

            if (camId != mCamId) {
                mState &= 0xfff0000;
                mCamId = camId;
                LogUtils.LOGV(TAG, "change camera number");
            }

            try {
                mCameraDevice = Camera.open(mCamId);
            } catch (RuntimeException ex) {
                contectRes = 1;
            }

            // If Camera.open threw, mCameraDevice is still null, so this call throws a
            // NullPointerException. That is also a RuntimeException, so either failure ends with
            // contectRes equal to 6.
            try {
                mCameraDevice.getParameters();
            } catch (RuntimeException e) {
                // can't connect to the camera hardware
                mCameraDevice = null;
                contectRes = 6;
            }

            if (0 == contectRes) {
                result = onOpenCamera();
                mState |= 1;
            }
            LogUtils.LOGV(TAG, " open camera");
        }

        contectRes |= result;

        LogUtils.LOGV(TAG, "open  " + mState + " res =" + result
                + " + \u00a1\u00b0contectRes = \u00a1\u00b1 + contectRes---->");
        return contectRes;
    }

    /**
     * Acts only after suspend or close has set 0x80; otherwise it returns 0 with no change. The
     * device is reopened by the stored id, and on failure the open code is returned.
     */
    public int resume(boolean bRemainState) {
        LogUtils.LOGV(TAG, "resume  " + mState + " bRemainState " + bRemainState + " <----");
        if ((mState & 0x80) == 0) {
            LogUtils.LOGE(TAG, "resume not suspend, just return");
            return 0;
        }

        int res = open(mCamId);
        if (res != 0) {
            LogUtils.LOGE(TAG, "resume open failed res=" + res);
            return res;
        }

        // With bRemainState, the cached parameters are marked dirty and passed to setParameters,
        // so the reopened device gets the settings from before the suspend.
        if (bRemainState) {
            LogUtils.LOGV(TAG, "reset parameter");
            mParamters.setDirtyFlag(1);
            setParameters(mParamters);
        }

        // Leaves the engine in preview-stopped state for the current mode: 0x8000002 for
        // camcorder, otherwise 0x1000002, even if no mode was ever set.
        if ((mState & 0x8000000) != 0) {
            mState = 134217730;
        } else {
            mState = 16777218;
        }

        LogUtils.LOGV(TAG, "resume  " + mState + " res=" + res + " ---->");
        return res;
    }

    public void setAutoExposureLock(boolean toggle) {
        if (mCameraDevice != null) {
            // Read-modify-write on the live device, then the cache is refreshed from the device,
            // so mParamters reflects what the driver accepted.
            Camera.Parameters params = mCameraDevice.getParameters();
            if (params.isAutoExposureLockSupported()) {
                params.setAutoExposureLock(toggle);
                mCameraDevice.setParameters(params);
                mParamters.updateCameraParams(mCameraDevice.getParameters(), false);
            }
        }
    }

    public synchronized void setAutoFocusMoveCallback(AutoFocusMoveCallback cb) {
        this.mcbAutoFocusMove = cb;
    }

    public void setAutoWhiteBalanceLock(boolean toggle) {
        if (mCameraDevice != null) {
            Camera.Parameters params = mCameraDevice.getParameters();
            if (params.isAutoWhiteBalanceLockSupported()) {
                params.setAutoWhiteBalanceLock(toggle);
                mCameraDevice.setParameters(params);
                mParamters.updateCameraParams(mCameraDevice.getParameters(), false);
            }
        }
    }

    public int setDisplayOrientation(int degrees) {
        int result = 1;

        if (mCameraDevice != null) {
            // Keeps mAreaMatrix's orientation in step with the device's display rotation. Nothing
            // changes when no device is open.
            mAreaMatrix.setOrientation(degrees);
            mCameraDevice.setDisplayOrientation(degrees);
            result = 0;
        }
        return result;
    }

    public synchronized void setFaceDetectionCallback(FaceDetectionCallback cb) {
        this.mcbFaceDetection = cb;
    }

    public int setMode(MODE mode) {
        LogUtils.LOGV(TAG, "setMode <----");
        int res = switchMode(mode);
        LogUtils.LOGV(TAG, "setMode res=" + res + "---->");
        return res;
    }

    public int setNotifyCallback(NotifyCallback cb, int userData) {
        mcbNotify = cb;
        mNotifyUserData = userData;

        return 0;
    }

    /**
     * Returns 0 for any non-null params, whether or not anything was written. It writes only when
     * a device is open and the params are marked changed, and afterwards clears both change flags
     * and reloads the cache from the device.
     */
    public int setParameters(MParameters params) {
        int res = 1;
        LogUtils.LOGV(TAG, "setParameters <----");
        if (params != null) {
            if (mCameraDevice != null && params.isCameraParamsChanged()) {
                LogUtils.LOGV(TAG, "Before set param to HW camera...");
                params.printfCameraParams(params.getCameraParams());

                boolean bAutoFocus = false;
                if ((mState & 4) != 0) {
                    bAutoFocus = true;
                }

                // Preview-affecting changes are applied with the preview stopped and then
                // restarted. That restart resets the state to 4 plus the mode bits, which drops a
                // pending autofocus bit.
                if (bAutoFocus && params.isPreviewParamsChanged()) {
                    LogUtils.LOGV(TAG, "isPreviewParamsChanged true stop preview");
                    stopPreview();
                }

                // A rejected setParameters is only printed. The reload below still runs, so the
                // cache ends up holding the device's actual values.
                try {
                    mCameraDevice.setParameters(params.getCameraParams());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                if (bAutoFocus && params.isPreviewParamsChanged()) {
                    LogUtils.LOGV(TAG, "isPreviewParamsChanged true start preview");
                    startPreview();
                }

                params.setPreviewParamsChanged(false);
                params.setCameraParamsChanged(false);
                try {
                    params.updateCameraParams(mCameraDevice.getParameters(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.LOGV(TAG, "After set param to HW camera...");
                params.printfCameraParams(params.getCameraParams());
            }
            res = 0;
            LogUtils.LOGV(TAG, "setParameters res: " + res + " ---->");
        }
        return res;
    }

    /**
     * Always returns 0, even when the device throws IOException.
     */
    public int setPreviewDisplay(SurfaceHolder holder) {
        LogUtils.LOGV(TAG, "setPreviewDisplay <----");
        int result = 0;

        try {

            if (mCameraDevice != null && holder != null) {
                mCameraDevice.setPreviewDisplay(holder);
                LogUtils.LOGV(TAG, " setPreviewDisplay holder!");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.LOGV(TAG, "setPreviewDisplay res=" + result + "---->");
        return result;
    }

    /**
     * Returns 1 if the device throws IOException and 0 otherwise, including when no device or no
     * texture is given.
     */
    public int setPreviewTexture(SurfaceTexture texture) {
        int result = 0;

        try {

            if (mCameraDevice != null && texture != null) {
                mCameraDevice.setPreviewTexture(texture);
            }

            LogUtils.LOGV(TAG, " enablePreviewTexture!");
        } catch (IOException e) {
            e.printStackTrace();
            result = 1;
        }

        return result;
    }

    public void setSmoothZoomCallback(OnZoomChangeListener cb) {
        this.mcbSmoothZoom = cb;
    }

    /**
     * The four listeners are stored even when the state check fails. The capture starts only when
     * the state is exactly 0x1000004 (photo mode, preview running, no focus pending), and then the
     * state becomes 0x1000008 until the JPEG event.
     */
    public int startCapture(ShutterCallback cbShutter,
            PictureCallback cbRaw,
            PictureCallback cbJpeg,
            PostViewCallback cbPostView) {
        LogUtils.LOGV(TAG, "startCapture  " + mState + " <----");

        int result = 1;
        this.mcbShutter = cbShutter;
        this.mcbRaw = cbRaw;
        this.mcbJpeg = cbJpeg;
        this.mcbPostview = cbPostView;

        if (16777220 != mState) {
            LogUtils.LOGE(TAG, "startCapture bad state");
        } else {
            if (mCameraDevice != null) {
                mCaptureStartTime = System.currentTimeMillis();
                // Cleared before takePicture so that only this capture's data-arrived event can
                // set it.
                mbDataReady = false;
                // The three-argument form: the same as passing a null postview callback.
                mCameraDevice.takePicture(mcbShutter == null ? null : mShutterCallback,
                        null,
                        mPictureCallback);
                mState = 16777224;
                result = 0;
                LogUtils.LOGV(TAG, "startCapture  " + mState + " ---->");
            }
        }
        return result;
    }

    /**
     * Accepted after open (1), after stopPreview or a finished capture (2), during capture (8), or
     * with bit 0x10. It is refused when the preview is already running (4) or the engine is closed
     * (0x80).
     */
    public int startPreview() {
        LogUtils.LOGV(TAG, "startPreview mFlag " + mState + " <----");
        int res = 0;

        if ((mState & 1) == 0
                && (mState & 2) == 0
                && (mState & 0x10) == 0
                && (mState & 8) == 0) {
            res = 1;
            LogUtils.LOGE(TAG, "startPreview bad state");
        } else {

            if (mCameraDevice != null) {
                LogUtils.LOGV(TAG, "startpreview");
                mCameraDevice.startPreview();

                // AutoFocusMoveCallback
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    // The focus-move listener is registered again after each start, using the
                    // instance built in onOpenCamera.
                    mCameraDevice.setAutoFocusMoveCallback(mAutoFocusMoveCallback);
                }

                // The state becomes 4 plus the mode bits. Afterwards, the remembered
                // face-detection and frame-callback choices are re-applied, since these need a
                // running preview.
                mState = 4 | (mState & 0xfff0000);
                setFaceDetection(mEnableFaceDetection, false);
                setPreviewCallback(mEnablePreviewCallback, false);
            }

            LogUtils.LOGV(TAG, "startPreview " + mState + " ---->");
        }
        return res;
    }

    public int startSmoothZoom(int value) {
        int result = 1;

        if (mCameraDevice != null) {
            LogUtils.LOGV(TAG, "startSmoothZoom = " + value);
            mCameraDevice.startSmoothZoom(value);
            result = 0;
        }
        return result;
    }

    public int stopCapture() {
        return 1;
    }

    /**
     * Returns 1 unless the preview is running. Face detection is stopped first, without changing
     * the remembered choice, and the state becomes 2 plus the mode bits.
     */
    public int stopPreview() {
        int res = 0;
        LogUtils.LOGV(TAG, "stopPreview  " + mState + " <----");

        if ((mState & 4) == 0) {
            res = 1;
            LogUtils.LOGE(TAG, "stopPreview bad state");
        } else {

            if (mCameraDevice != null) {
                setFaceDetection(false, false);
                mCameraDevice.stopPreview();
                LogUtils.LOGV(TAG, "stopPreview!");

                mState = 2 | (mState & 0xfff0000);
            }

            LogUtils.LOGV(TAG, "stopPreview " + mState + " ---->");
        }
        return res;
    }

    public int stopSmoothZoom() {
        int result = 1;

        if (mCameraDevice != null) {
            LogUtils.LOGV(TAG, "stopSmoothZoom ");
            mCameraDevice.stopSmoothZoom();
            result = 0;
        }
        return result;
    }

    /**
     * Closes the device while mSuspend is set. close leaves 0x80 in the state, which resume
     * requires. It returns 1 when no device is open.
     */
    public int suspend() {
        int res = 1;
        LogUtils.LOGV(TAG, "suspend  " + mState + " <----");

        if (mCameraDevice != null) {

            mSuspend = true;

            close();

            mSuspend = false;

            res = 0;

            LogUtils.LOGV(TAG, "suspend  " + mState + " res =" + res + " ---->");
        }
        return res;
    }

    /**
     * Returns 1 for UNKNOWN, and does nothing when the mode is unchanged. Otherwise it replaces
     * the mode bits and keeps the low 24 bits; for example, 0x8000004 becomes 0x1000004 when
     * switching to photo. It then writes camera-mode 1 or 0 and calls setParameters.
     */
    public int switchMode(MODE mode) {
        int res = 0;

        LogUtils.LOGV(TAG, "SwitchMode mState= " + mState + " mode= " + mode + " curmode= "
                + mCurrentCameraMode + " <-----");

        if (mode == MODE.UNKNOWN) {
            LogUtils.LOGE(TAG, "switchMode unknown mode.");
            res = 1;
        } else if (mCurrentCameraMode != mode) {
            if (mode == MODE.CAMCORDER) {
                mState = (mState & 0xffffff) | 0x8000000;
            } else {
                mState = (mState & 0xffffff) | 0x1000000;
            }

            mCurrentCameraMode = mode;
            mParamters.set("camera-mode",
                    mode == MODE.CAMCORDER ? 1 : 0);
            setParameters(mParamters);

            LogUtils.LOGV(TAG, "SwitchMode " + mState + " ----->");
        }

        return res;
    }

    /**
     * With bRemmberState, the requested state is stored even if it cannot be applied now. The
     * device is touched only while the preview runs, and mIsFaceDetecting stops a repeated start
     * or stop. It returns 5 when the preview is not running.
     */
    private int setFaceDetection(boolean bEnable, boolean bRemmberState) {
        int result = 0;
        LogUtils.LOGV(TAG, "setFaceDetection enable=" + bEnable + " keep= " + bRemmberState
                + " mIsFaceDetecting " + mIsFaceDetecting + " <----");

        if (bRemmberState) {
            mEnableFaceDetection = bEnable;
        }
        if ((mState & 4) != 0) {
            if (bEnable && !mIsFaceDetecting) {

                mFacialAdaptor.startFaceDetection();
                mIsFaceDetecting = true;
                LogUtils.LOGV(TAG, "setFaceDetection startFaceDetection");
            } else if (!bEnable && mIsFaceDetecting) {
                mFacialAdaptor.stopFaceDetection();
                mIsFaceDetecting = false;
                LogUtils.LOGV(TAG, "setFaceDetection stopFaceDetection");
            }
        } else {
            // preview is not running
            result = 5;
        }
        LogUtils.LOGV(TAG, "setFaceDetection mEnableFaceDetection " + mEnableFaceDetection
                + " mIsFaceDetecting " + mIsFaceDetecting + " ---->");
        return result;
    }

    /**
     * Returns 1 with no device. When enabling, it allocates and registers a new buffer only when
     * the preview size differs from the last one used; an unchanged size leaves the existing
     * buffer registered.
     */
    final int setPreviewCallback(boolean bEnable, boolean bRemmberState) {
        int result = 0;
        LogUtils.LOGV(TAG, " setPreviewCallback " + bEnable + " bRemmberState " + bRemmberState
                + " <---");

        if (mCameraDevice == null) {
            LogUtils.LOGE(TAG, "setPreviewCallback failed mCameraDevice == null");
            result = 1;
        } else {

            if (bRemmberState) {
                mEnablePreviewCallback = bEnable;
            }

            if (bEnable) {
                android.hardware.Camera.Size previewSize = mCameraDevice.getParameters()
                        .getPreviewSize();

                if (sLastPreviewCallbackWidth != previewSize.width
                        || sLastPreviewCallbackHeight != previewSize.height) {

                    sLastPreviewCallbackWidth = previewSize.width;
                    sLastPreviewCallbackHeight = previewSize.height;

                    // The old callback is cleared before the new buffer is queued, so frames sized
                    // for the previous resolution are not delivered with the new one.
                    mCameraDevice.setPreviewCallbackWithBuffer(null);

                    byte[] buffer = new byte[previewSize.width * previewSize.height * 3 / 2];
                    mCameraDevice.addCallbackBuffer(buffer);
                    mCameraDevice.setPreviewCallbackWithBuffer(mPreviewCallback);

                    LogUtils.LOGV(TAG, "setPreviewCallback enable size " + previewSize.width + "x"
                            + previewSize.height);
                }
            } else {
                if (mCameraDevice != null) {
                    mCameraDevice.setPreviewCallbackWithBuffer(null);
                    // Zeroing the stored size makes the next enable allocate a fresh buffer, even
                    // at the same resolution.
                    sLastPreviewCallbackWidth = 0;
                    sLastPreviewCallbackHeight = 0;
                    LogUtils.LOGV(TAG, "setPreviewCallback disable");
                }

            }

            LogUtils.LOGV(TAG, " setPreviewCallback ---->");
        }
        return result;
    }

}
