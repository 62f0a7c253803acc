/*
 * Wraps one Android MediaRecorder that records video from the camera engine's hardware camera into
 * a file path or a file descriptor. Callers fill the shared MRecorderProperties from
 * getProperties() and call setVideosize, then call openRecord, which resets or creates the
 * recorder, applies a CamcorderProfile and prepares it. startRecord and stopRecord follow, and
 * closeRecord or release tear the recorder down and give the camera back to the engine. While
 * recording, recorder errors and info events go to the engine, and every stop of an active
 * recording is reported through IMRecorderCallback together with the caller's userData.
 */
package com.arcsoft.camera.engine;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.arcsoft.camera.engine.def.MRecorderProperties;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.LogUtils;

import java.io.FileDescriptor;
import java.io.IOException;

public class MRecorder 
{
    private static final String TAG = "MRecorder ";
    /**
     * Supplies the hardware camera, the current camera id and the camera parameters; openRecord
     * returns -1 when this engine or its hardware camera is null.
     */
    CameraEngine mCamEngine = null;
    
    /**
     *  MediaRecorder instance
     */
    private MediaRecorder mNativeRecorder = null;
    /**
     * Created once in the constructor and returned by getProperties, so callers configure it in
     * place before openRecord; each open reads it and overwrites mVideoFrameRate with the profile
     * rate.
     */
    private MRecorderProperties mProperties = null;
    private IMRecorderCallback mCallback = null;
    /**
     * Opaque value passed back unchanged as the third argument of each IMRecorderCallback call.
     */
    private int mUserData = 0;
    /**
     * Output frame size from setVideosize, written into the profile in place of the profile's own
     * size; both values stay 0 until setVideosize is called.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    
    /**
     * True only between a successful start() and the next stop or release; it blocks a second
     * start and skips stopping a recorder that never started.
     */
    private boolean mbNativeRecorderRecording = false;
    
    public interface IMRecorderCallback 
    {
        int onCallback(int rspID, Object obj, int userData );
    }
    
    /**
     * Constructor
     */
    public MRecorder(CameraEngine cameraEngine,  IMRecorderCallback callback, int userData)
    {
        mCamEngine = cameraEngine;
        mProperties = new MRecorderProperties();
        mCallback = callback;
        mUserData = userData;
        return;
    }
    
    /**
     * Picks CAMCORDER as the audio source on API level 9 and above except API level 12, and MIC
     * otherwise, so the DEFAULT start value is always replaced.
     */
    @SuppressWarnings("deprecation")
    private int getAudioSource()
    {
        int retValue = MediaRecorder.AudioSource.DEFAULT;
        if (android.os.Build.VERSION.SDK_INT >= 9 && android.os.Build.VERSION.SDK_INT !=12) 
        {
           retValue = MediaRecorder.AudioSource.CAMCORDER;
        }
        else 
        {
           retValue = MediaRecorder.AudioSource.MIC;
        }
        return retValue;
    }
    
    /**
     * On IOException from prepare() it releases the recorder, which also reconnects the camera,
     * and returns -1, so a failed prepare leaves mNativeRecorder null.
     */
    private int initializeNativeRecorder() 
    {
        int retValue = 0;
        try {            
            mNativeRecorder.prepare();
        } catch (IOException exception) {
            LogUtils.LOGE(TAG, "NativeRecorder prepare failed ");
            releaseNativeRecorder();
            retValue = -1;
        }
                
        return retValue;
    }
    
    /**
     * Reuses an existing recorder after reset() brings it back to its initial state, or creates a
     * new one, then configures it, sets the output and prepares it. The path is used when both a
     * path and a descriptor are given. The output is set after setNativeRecorderProperties because
     * MediaRecorder needs the output format from setProfile first. Any nonzero result releases the
     * recorder; after a failed prepare this second release does nothing because mNativeRecorder is
     * already null.
     */
    private int openNativeRecorder(String filePath, FileDescriptor fd)
    {
        LogUtils.LOGV(TAG, "openNativeRecorder <----");
        int retValue = -1;
        if (mNativeRecorder == null) 
        {
            LogUtils.LOGV(TAG, "openNativeRecord: new MediaRecorder");
            /**
             * create a MediaRecorder object
             */
            mNativeRecorder = new MediaRecorder();
        } 
        else 
        {
            mNativeRecorder.reset();
        }
        
        if (setNativeRecorderProperties(mProperties) != 0)
        {
            LogUtils.LOGE(TAG, "mNativeRecorder setProperties failed");
        }
        else
        {
            if(filePath != null)
            {
                mNativeRecorder.setOutputFile(filePath);
            }
            else
            {
                mNativeRecorder.setOutputFile(fd);
            }
            retValue = initializeNativeRecorder();
        }
        if (retValue != 0)
        {
            releaseNativeRecorder();
        }
        LogUtils.LOGV(TAG, "openNativeRecorder res=" + retValue +"---->");
        return retValue;
    }
    
    public int closeRecord()
    {
        return releaseNativeRecorder();
    }
    
    /**
     * Returns the profile's own frame size for the current camera, not the size from setVideosize;
     * a null props or engine yields a default MSize.
     */
    public MSize getFrameSize(MRecorderProperties props)
    {
        MSize size = new MSize();
        if (props != null && mCamEngine != null) 
        {
            int cameraId = mCamEngine.getCurrentCameraId();
            CamcorderProfile profile = CamcorderProfile.get(cameraId,props.mProfileId);
            size.width = profile.videoFrameWidth;
            size.height = profile.videoFrameHeight;
        }
        return size;
    }
    
    public MRecorderProperties getProperties()
    {
        return mProperties;
    }
    

    /**
     * Reports the size last given to setVideosize, which is the size the recording actually uses.
     */
    public MSize getVideoSize(MRecorderProperties props)
    {
        MSize size = new MSize();
        size.width = mWidth;
        size.height = mHeight;
        return size;
    }
    
    /**
     * Returns -1 without touching the recorder when neither a path nor a descriptor is given, or
     * when the engine has no hardware camera; otherwise returns openNativeRecorder's result, which
     * is 0 for a prepared recorder.
     */
    public int openRecord(String filePath, FileDescriptor fd)
    {
        int retValue = -1;
        if (filePath == null && fd == null)
        {
            retValue = -1;
        }   
        else if (mCamEngine == null || mCamEngine.getHardwareCamera() == null)
        {
            retValue = -1;
        }
        else
        {
            retValue = openNativeRecorder(filePath, fd);
        }
        return retValue;
    }
    
    
    /**
     * Same as closeRecord but drops the status; it does nothing when no recorder is open.
     */
    public void release()
    {
        if(mNativeRecorder != null)
        {
            releaseNativeRecorder();
        }
    }
    
    public void setVideosize(int iWidth, int iHeight)
    {
        mWidth = iWidth;
        mHeight = iHeight;
    }
    
    public int startRecord()
    {
        return startNativeRecorder();    
    }
    
    public int stopRecord()
    {
        return stopNativeRecorder();
    }
    
    /**
     * reset() before release() stops any recording in progress, and clearing the flag lets a later
     * start on a new recorder go ahead. Returns 0 only when a recorder existed.
     */
    private int releaseNativeRecorder()
    {
        LogUtils.LOGV(TAG, "releaseNativeRecorder <----");
        int retValue = -1;
        if (mNativeRecorder != null)
        {           
            mNativeRecorder.reset();
            mNativeRecorder.release();
            mNativeRecorder = null;
            mbNativeRecorderRecording = false;
            /**
             * reconnect the camera after the recorder is released
             */
            if ( mCamEngine != null && mCamEngine.getHardwareCamera() != null)
            {
                // The camera was unlocked and handed to the recorder in
                // setNativeRecorderProperties; reconnect() takes its lock back so the engine can
                // use it again, and a failure here is only printed.
                try {
                    mCamEngine.getHardwareCamera().reconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            retValue = 0;
        }
        LogUtils.LOGV(TAG, "releaseNativeRecorder res= " + retValue + " ---->");
        return retValue;
    }
    
    /**
     * Returns -1 before touching the recorder when props is null or has no preview surface.
     * Otherwise it keeps MediaRecorder's required order: camera, video and audio sources, then
     * setProfile (output format, encoders and bit rates), then limits, preview and orientation.
     * Setting the output file and calling prepare are left to the caller.
     */
    private int setNativeRecorderProperties(MRecorderProperties props)
    {
        int retValue = -1;
        
        if ((props != null))
        {
            if (props.mSurface == null)
            {
                LogUtils.LOGE(TAG, "setNativeRecorderProperties invalid properties.");
            }
            else
            {
                int cameraId = mCamEngine.getCurrentCameraId();
                MParameters params = mCamEngine.getMParameters();
                
                CamcorderProfile profile = CamcorderProfile.get(cameraId, props.mProfileId);
                
                // The profile frame rate is copied into props and pushed to the camera preview
                // parameters, so preview and recording run at the same rate.
                props.mVideoFrameRate = profile.videoFrameRate; 
                params.setPreviewFrameRate(profile.videoFrameRate);
                mCamEngine.setParameters(params);
                
                // The camera must be unlocked before setCamera so the recorder can drive it;
                // releaseNativeRecorder reconnects it afterwards.
                mCamEngine.getHardwareCamera().unlock();
                mNativeRecorder.setCamera(mCamEngine.getHardwareCamera());
                mNativeRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                LogUtils.LOGV(TAG, "SupportAudio = " + props.mSupportAudio);
                // An audio source is added only for normal recording; a nonzero mVideoQuickMotion
                // means time-lapse capture, which is set below.
                if(mProperties.mVideoQuickMotion == 0)
                {
                    mNativeRecorder.setAudioSource(getAudioSource());
                }
                // Overrides the profile size with the setVideosize values and forces two audio
                // channels; with no setVideosize call both sizes are 0.
                profile.videoFrameWidth = mWidth;
                profile.videoFrameHeight = mHeight;
                profile.audioChannels = 2;
                mNativeRecorder.setProfile(profile);
                // Each limit is applied only when positive; a RuntimeException from any of these
                // calls is printed and the remaining steps still run.
                try{
                    if (props.mDurationLimit > 0)
                    {
                        mNativeRecorder.setMaxDuration(props.mDurationLimit);
                    }
                    if (props.mSurface != null)
                    {
                        mNativeRecorder.setPreviewDisplay(props.mSurface);
                    }
                    if (props.mMaxFileSize > 0)
                    {
                        mNativeRecorder.setMaxFileSize(props.mMaxFileSize);
                    }
                }catch (RuntimeException e) {
                    e.printStackTrace();
                }               
                // Set orientation
                mNativeRecorder.setOrientationHint(props.mOrientation);
                // Set timelapse and capture rate.
                if (mProperties.mVideoQuickMotion != 0)
                {
                    // mVideoQuickMotion is the time between captured frames in milliseconds: 500
                    // gives 1000.0 / 500 = 2 frames per second.
                    mNativeRecorder.setCaptureRate(1000.0 / mProperties.mVideoQuickMotion);
                }
                retValue = 0;   
            }
        }       
        return retValue;
    }
    
    /**
     * Forwards recorder errors to the engine; it is installed in startNativeRecorder and removed
     * before stop.
     */
    private MediaRecorder.OnErrorListener mNativeErrorListener = new MediaRecorder.OnErrorListener() 
    {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) 
        {
            if (mCamEngine != null && mr != null)
            {
                mCamEngine.onError(what, extra);    
            }
        }
    };
    
    /**
     * Forwards recorder info events, such as reached limits, to the engine while recording.
     */
    private MediaRecorder.OnInfoListener mNativeInfoListener = new MediaRecorder.OnInfoListener() 
    {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra)
        {
            if(mCamEngine != null && mr != null)
            {
                mCamEngine.onInfo(what, extra);    
            }
        }
    };
    
    /**
     * Returns -1 when no recorder is open or it is already recording. The listeners are attached
     * just before start() so events reach the engine from the first frame. If start() throws, the
     * listeners are detached and the whole recorder is released, so the caller must call
     * openRecord again before another start.
     */
    private int startNativeRecorder()
    {
        LogUtils.LOGV(TAG, "startNativeRecorder <----");
        int retValue = -1; 
        if (mNativeRecorder != null)
        {   
            if ( mbNativeRecorderRecording )
            {
                LogUtils.LOGE(TAG, "startNativeRecorder already recording");
            }
            else
            {
                try {
                    mNativeRecorder.setOnErrorListener(mNativeErrorListener);
                    mNativeRecorder.setOnInfoListener(mNativeInfoListener);
                    mNativeRecorder.start();
                } catch (RuntimeException e) {
                    LogUtils.LOGE(TAG, "Could not start media recorder. ");

                    mNativeRecorder.setOnErrorListener(null);
                    mNativeRecorder.setOnInfoListener(null);

                    releaseNativeRecorder();
                    return retValue;
                }
                mbNativeRecorderRecording = true;
                LogUtils.LOGV(TAG, "startNativeRecorder ---->");
                retValue = 0;
            }
        }
        return retValue;
    }
    
    /**
     * Does nothing and returns -1 unless a recording is active. The listeners are removed first so
     * no event arrives during or after stop. A RuntimeException from stop() gives -1, but the flag
     * is still cleared and MSG_RECORDING_VIDEO_READY is still sent. The recorder stays allocated
     * until closeRecord or release.
     */
    private int stopNativeRecorder()
    {
        LogUtils.LOGV(TAG, "stopNativeRecorder <----");
        int retValue = -1;
        if ( mNativeRecorder != null && mbNativeRecorderRecording )
        {   
            try {
                mNativeRecorder.setOnErrorListener(null);
                mNativeRecorder.setOnInfoListener(null);
                mNativeRecorder.stop();
                retValue = 0;
            } catch (RuntimeException e) {
               LogUtils.LOGE(TAG, "stop fail: " + e.getMessage());
            }
            mbNativeRecorderRecording = false;
            if (mCallback != null)
            {
                LogUtils.LOGV(TAG, "stopNativeRecorder send video ready msg");
                // video ready message
                mCallback.onCallback(EngineGlobalDefine.NotifyType.MSG_RECORDING_VIDEO_READY, null, mUserData);
            }
            LogUtils.LOGV(TAG, "stopNativeRecorder ---->");
        }
        return retValue;
    }
}
