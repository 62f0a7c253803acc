/*
 * Detects faces during preview and delivers their rectangles in UI surface coordinates through
 * IFacialAdaptorCallback. mbSupportHardWareFacial chooses between two paths. In the first, the
 * camera's own face detection reports rectangles in the driver's -1000..1000 space, which the
 * shared MAreaMatrix maps. In the second, a native detector receives preview frames through
 * enablePreviewCallback, and its pixel rectangles are scaled to the surface size. Both paths then
 * square and clamp each rectangle to the surface. setCamera records mirroring and sensor
 * orientation and must run before hardware detection starts.
 */
package com.arcsoft.camera.engine.def;

import android.graphics.Rect;
import android.hardware.Camera;

import com.arcsoft.camera.engine.CameraEngineInterface.PreviewCallback;
import com.arcsoft.camera.facial.FaceDetect;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camerahawk.ArcGlobalDef;

public class FacialAdaptor implements PreviewCallback
{
    /**
     * Native detector handle, where 0 means no detector; each software detection method skips its
     * work while it is 0. It is created in startFaceDetection and cleared under the object lock in
     * stopFaceDetection.
     */
    private int mArcSoftFaceDetectHandler = 0;
    private boolean mbSupportHardWareFacial = false;
    
    /**
     * Shared with the caller; deviceFace2UIFace resizes it to the surface before each mapping.
     */
    private MAreaMatrix mAreaMatrix = null;
    IFacialAdaptorCallback mCallback = null;
    private Camera mCameraDevice = null;
    /**
     * True for a front-facing camera; together with mCameraOrientation it selects the flip used in
     * scaleRect.
     */
    private boolean mbMirror = false;
    private int mCameraOrientation = 0;
    
    public interface IFacialAdaptorCallback
    {
        public int enablePreviewCallback(boolean enable, PreviewCallback callback);
        public void onCallback(MFaceResult facialInfo);
    }
    
    public FacialAdaptor(MAreaMatrix matrix, IFacialAdaptorCallback callback)
    {
        mCallback = callback;
        mAreaMatrix = matrix;
    }
    /**
     * Converts the first facenumber rectangles in place. A null result, a zero count, or an array
     * shorter than the count leaves the result untouched, and null entries are skipped.
     */
    private void arcsoftFace2UIFace(MFaceResult faceResult, int srcWidth, int srcHeight)
    {
        if (faceResult != null && faceResult.face != null && faceResult.facenumber != 0 
                && faceResult.face.length >= faceResult.facenumber)
        {

            for (int i= 0; i < faceResult.facenumber; i++)
            {
                if (faceResult.face[i] != null)
                {
                    scaleRect(faceResult.face[i], UIGlobalDef.APP_SURFACE_SIZE.width, 
                            UIGlobalDef.APP_SURFACE_SIZE.height,
                            srcWidth, mbMirror, mCameraOrientation);
                    checkRectMargin(faceResult.face[i]);
                }
             }
        }
    } 
    
    /**
     * Moves a start coordinate back so that start plus length fits inside margin, then floors it
     * at 0. With margin 1280, length 200 and start 1200 the result is 1080. When length exceeds
     * margin the result is 0 and the square still reaches past the margin.
     */
    private int calMargin(int src, int rectMaxLen, int margin)
    {
        int destValue = src;
        if (destValue + rectMaxLen > margin)
        {
            destValue = margin - rectMaxLen;
        }
        
        if (destValue < 0)
        {
            destValue = 0;
        }
        return destValue;
    }

    /**
     * Turns the rectangle into a square whose side is its larger dimension, anchored at the
     * clamped left and top, so a 100x60 face becomes 100x100.
     */
    private void checkRectMargin(Rect rect)
    {
        if(rect != null)
        {
            int rectMaxLen = rect.width() >= rect.height()? rect.width() : rect.height();
            
            rect.left = calMargin(rect.left,rectMaxLen, UIGlobalDef.APP_SURFACE_SIZE.width);
            rect.top = calMargin(rect.top,rectMaxLen, UIGlobalDef.APP_SURFACE_SIZE.height);
            rect.right = rect.left + rectMaxLen;
            rect.bottom = rect.top + rectMaxLen;
        }
    }
    
    /**
     * Sizes the matrix to the surface, with width and height swapped in portrait mode, then maps
     * each driver rectangle to UI pixels; setSize marks the matrix for rebuild only when the size
     * really changes.
     */
    final void deviceFace2UIFace(MFaceResult faceResult)
    {
        if (faceResult != null && faceResult.face != null && faceResult.facenumber != 0 
                && faceResult.face.length >= faceResult.facenumber)
        {
            MAreaMatrix  convertor = mAreaMatrix;
            if (ArcGlobalDef.ENABLE_PORTRAIT_MODE) 
            {
                convertor.setSize(UIGlobalDef.APP_SURFACE_SIZE.height,UIGlobalDef.APP_SURFACE_SIZE.width);
            } 
            else
            {
                convertor.setSize(UIGlobalDef.APP_SURFACE_SIZE.width,UIGlobalDef.APP_SURFACE_SIZE.height);
            }

    
            for (int i= 0; i < faceResult.facenumber; i++)
            {
                if (faceResult.face[i] != null)
                {
                    convertor.map2UIRect(faceResult.face[i]);
                    checkRectMargin(faceResult.face[i]);
                }
            }
        }
    }
    
    /**
     * Scales both axes by the single factor dstWidth / srcWidth, multiplying before dividing;
     * dstHeight only serves the vertical flip. In landscape with srcWidth 640 and dstWidth 1280
     * the factor is 2, so x from 100 to 200 becomes 200 to 400, or 880 to 1080 when mirrored (1280
     * - 400, 1280 - 200). Portrait swaps the axes. Without mirroring, the old x range becomes the
     * new y range and the old y range is flipped into x. A mirrored camera with orientation 90
     * only swaps the axes, and any other mirrored orientation also flips both.
     */
    private void scaleRect(Rect rect, int dstWidth, int dstHeight, int srcWidth, boolean bMirror, int cameraOri)
    {
        if (rect != null)
        {
            int right = 0;
            int left = 0;
            int top = 0;
            int bottom = 0;
            
            if (ArcGlobalDef.ENABLE_PORTRAIT_MODE)
            {
                // portrait: the x and y axes of the face rect are swapped
                if (bMirror)
                {
                    if (cameraOri == 90)
                    {
                        bottom = rect.right * dstWidth / srcWidth;
                        top = rect.left * dstWidth / srcWidth;
                        right = rect.bottom * dstWidth / srcWidth;
                        left = rect.top * dstWidth / srcWidth;
                    }
                    else
                    {
                        top = dstHeight - rect.right * dstWidth / srcWidth;
                        bottom = dstHeight - rect.left * dstWidth / srcWidth;
                        left = dstWidth - rect.bottom * dstWidth / srcWidth;
                        right = dstWidth - rect.top * dstWidth / srcWidth;
                    }
                }
                else
                {
                    top = rect.left * dstWidth / srcWidth;
                    bottom = rect.right * dstWidth / srcWidth;
                    left = dstWidth - rect.bottom * dstWidth / srcWidth;
                    right = dstWidth - rect.top * dstWidth / srcWidth;
                }
            }
            else
            {
                if (bMirror)
                {
                    left = dstWidth - (rect.right  * dstWidth / srcWidth);
                    right = dstWidth - (rect.left * dstWidth / srcWidth);
                }
                else
                {
                    left = rect.left * dstWidth / srcWidth;
                    right = rect.right * dstWidth / srcWidth;
                }
                top = rect.top * dstWidth / srcWidth;
                bottom = rect.bottom * dstWidth / srcWidth;
            }
            rect.left = left;
            rect.right = right;
            rect.top = top;
            rect.bottom = bottom;
        }
    }
    
    /**
     * Like the smile and V-sign switches, this takes effect only while a software detector exists;
     * before startFaceDetection or after stopFaceDetection the call is ignored.
     */
    public void enableBlinkDetect(boolean enable)
    {
        if (mArcSoftFaceDetectHandler != 0)
        {
            FaceDetect.FD_EnableBlinkDetect(mArcSoftFaceDetectHandler, enable);
        }
    }
    
    public void enableSmileDetect(boolean enable)
    {
        if (mArcSoftFaceDetectHandler != 0)
        {
            FaceDetect.FD_EnableSmileDetect(mArcSoftFaceDetectHandler, enable);
        }
    }
    
    public void enableVsignDetect(boolean enable)
    {
        if (mArcSoftFaceDetectHandler != 0)
        {
            FaceDetect.FD_EnableVSignDetect(mArcSoftFaceDetectHandler, enable);
        }
    }
    
    /**
     * Synchronized so stopFaceDetection cannot destroy the handle while a frame is being
     * processed. In portrait the frame's width and height are passed swapped because scaleRect
     * treats the rectangle's axes as rotated. The callback runs while the lock is still held, so
     * stopFaceDetection waits for it.
     */
    @Override
    synchronized public void onPreviewFrame(byte[] data, int srcWidth, int srcHeight)
    {      
        if (mArcSoftFaceDetectHandler != 0)
        {
            MFaceResult faceResult = FaceDetect.FD_Process(mArcSoftFaceDetectHandler,
                    data, srcWidth, srcHeight);
            if (ArcGlobalDef.ENABLE_PORTRAIT_MODE)
            {
                arcsoftFace2UIFace(faceResult, srcHeight, srcWidth);
            }
            else
            {
                arcsoftFace2UIFace(faceResult, srcWidth, srcHeight);
            }
            mCallback.onCallback(faceResult);
        }
    }
    
    /**
     * Reads facing and orientation for cameraId each time the camera is set. The hardware listener
     * is attached only when hardware detection is enabled and the camera reports a nonzero maximum
     * number of detectable faces.
     */
    public void setCamera(Camera device, int cameraId)
    {
        mCameraDevice = device;
        /*Setup info and mirror variable*/
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        mbMirror = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        mCameraOrientation = info.orientation;
        
        if (mbSupportHardWareFacial && mCameraDevice != null && 
                mCameraDevice.getParameters().getMaxNumDetectedFaces() != 0)
        {
            mCameraDevice.setFaceDetectionListener(mFaceDectionListener);
        }
    }
    
    /**
     * The software branch creates the detector only once, so repeated calls while it exists do
     * nothing.
     */
    public void startFaceDetection()
    {
        if (mbSupportHardWareFacial)
        {
            mCameraDevice.startFaceDetection();
        }
        else 
        {
            if (mArcSoftFaceDetectHandler == 0)
            {
                mArcSoftFaceDetectHandler = FaceDetect.FD_Create();
                mCallback.enablePreviewCallback(true, this);
            }
        }
    }
    
    /**
     * Turns off preview delivery before destroying the detector, and destroys it under the same
     * lock that onPreviewFrame holds, so a frame already in progress finishes first.
     */
    public void stopFaceDetection()
    {
        if (mbSupportHardWareFacial)
        {
            mCameraDevice.stopFaceDetection();
        }
        else
        {
            if (mArcSoftFaceDetectHandler != 0)
            {
                mCallback.enablePreviewCallback(false, null);
                synchronized (this)
                {
                    FaceDetect.FD_Destroy(mArcSoftFaceDetectHandler);
                    mArcSoftFaceDetectHandler = 0;
                }
            }
        }
    }
    /**
     *  Facial detection listener
     */
    private final Camera.FaceDetectionListener mFaceDectionListener = 
            new Camera.FaceDetectionListener()      
    {
        // A null or empty face array produces a null result, which deviceFace2UIFace ignores and
        // the callback still receives. Each Camera.Face rectangle is copied so that mapping does
        // not change the camera's object, and orientation entries stay 0.
        @Override
        public void onFaceDetection(Camera.Face[] faces, Camera camera)
        {
            MFaceResult mResult = null;
            if (faces!=null && faces.length != 0) 
            {
                mResult = new MFaceResult();
                mResult.facenumber = faces.length;
                mResult.face = new Rect[faces.length]; 
                mResult.orientation = new int[faces.length];
                mResult.featureType = new int[faces.length]; 
                
                for (int i = 0; i < faces.length; i ++) 
                {
                    Camera.Face face = faces[i];
                    mResult.face[i] = new Rect(face.rect);
                    mResult.featureType[i] = 0;
                }
            }
            deviceFace2UIFace(mResult);
            mCallback.onCallback(mResult);
        }
    };
};
