/*
 * Manages the rectangles that show the camera preview, the bitmap title overlays drawn over them,
 * and one effect slot per preview rectangle. Each public method stores its arguments in fields and
 * sends a numeric command through the environment. The listener registered in the constructor
 * routes each command code to the matching underscore method, which reads those fields and drives
 * the element, texture and effect objects. Preview elements and their effects live in two arrays
 * that share the same index, and title elements, textures, rects and bitmaps also share one index.
 * An effect can only be set after elements exist, because _setEffect rejects any index not below
 * the count of created elements.
 */
package com.arcsoft.camera.filtereffect.texture;

import android.graphics.Bitmap;

import com.arcsoft.camera.filtereffect.effect.EffectParamBase;
import com.arcsoft.camera.filtereffect.effect.EffectParamCartoon;
import com.arcsoft.camera.filtereffect.effect.EffectParamFisheye;
import com.arcsoft.camera.filtereffect.effect.EffectParamGradient;
import com.arcsoft.camera.filtereffect.effect.EffectParamKaleidoscope;
import com.arcsoft.camera.filtereffect.effect.EffectParamMiniature;
import com.arcsoft.camera.filtereffect.effect.EffectParamMosaic;
import com.arcsoft.camera.filtereffect.effect.EffectParamSketch;
import com.arcsoft.camera.filtereffect.systemmgr.LogUtil;

import evmetia.platform.MStreamTexture;
import evmetia.sleekui.MComDef;
import evmetia.sleekui.MContext;
import evmetia.sleekui.MElement;
import evmetia.sleekui.MTexture;
import evmetia.sleekui.MTextureMgr;
import evmetia.sleekui.MWidget;
import evmetia.sleekui.effect.MEffect;
import evmetia.sleekui.effect.MEffectParam;
import evmetia.sleekui.effect.MEffectParam.MCartoonParam;
import evmetia.sleekui.effect.MEffectParam.MColorFltParam;
import evmetia.sleekui.effect.MEffectParam.MFishEyeParam;
import evmetia.sleekui.effect.MEffectParam.MGradientParam;
import evmetia.sleekui.effect.MEffectParam.MKaleidoScopeParam;
import evmetia.sleekui.effect.MEffectParam.MLomoParam;
import evmetia.sleekui.effect.MEffectParam.MMiniatureParam;
import evmetia.sleekui.effect.MEffectParam.MMosaicParam;
import evmetia.sleekui.effect.MEffectParam.MSize;
import evmetia.sleekui.effect.MEffectParam.MSketchParam;
import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;
import evmetia.utils.MRect;

/*
* Common sleekui actions run on the render thread: create/destroy elements,
* create/destroy/rotate title textures, and set effects and effect parameters.
*/

public class TextureBaseFilter {
    private static final String TAG ="BaseTemplate ";
    //Value definitions.
    protected MComDef.GUID      mTemplateRegId;
    /**
     * Last parameter object given to setEffect or setEffectParam; it is read later by _setEffect
     * and by command 20, so it must stay valid until those commands run. setEffect may leave it
     * null, and then _setEffect skips parameter setup.
     */
    protected EffectParamBase   meffectParam;
    protected MContext          mContext = null;
    protected int               mSurfaceWidth = 0;
    protected int               mSurfaceHeight = 0;
    /**
     * Preview size is first taken from the environment and later replaced by command 8. _setEffect
     * and command 20 pass it as the texture size when converting dark corner values to ratios.
     */
    protected int               mPreviewWidth = 0;
    protected int               mPreviewHeight = 0;
    /**
     * Only one of mStreamTexture and mTexture is assigned in the constructor, chosen by
     * mbDisplayToSurfaceTexture; the other stays null, and _createElement tests the same flag to
     * pick which one to bind.
     */
    protected MStreamTexture    mStreamTexture = null;
    protected MTexture          mTexture = null;
    TextureFilterEnvImp         mSLEnv = null;
    protected MTextureMgr       mTexMgr = null;
    //The created elements are kept so that the effects bound to them can be changed later
    protected MElement [] createdElements = null;
    /**
     * Holds the effect for each element at the same index as createdElements; a slot is null while
     * that element has no effect.
     */
    protected MEffect []  createEffects = null;
    /**
     * Counts only the rectangles that createRectangle built successfully, so it can be smaller
     * than createdElements.length when creation stops early; _setEffect uses it as the upper bound
     * for mElementIndex and _createElement uses it to decide whether to tear down first.
     */
    protected int    mElementCnt = 0;
    //The current effect id, to be set
    protected int    mCurrentEffectID = 0;
    //The index of the element the effect is set on
    protected int    mElementIndex = 0;
    /**
     * The four title arrays are indexed together and sized by createTitles; mTitleCount bounds
     * every loop over them.
     */
    private MElement[]      mTitleElements = null;
    private MTexture[]      mTitleTextures = null;
    private MRect[]         mTitleRects = null;
    private Bitmap[]        mBitmaps = null;
    private int             mTitleCount = 0;
    /**
     * Set by rotateTitle as angle % 360, so it lies strictly between -360 and 360 and keeps the
     * caller's sign (for example -450 becomes -90).
     */
    private int             mRotateAngle = 0;

    //Receives the commands sent to the render thread.
    SleekUiCmd.ICmdNotify mCmdNotify = new SleekUiCmd.ICmdNotify() {
        // Forwards every command from the environment to OnCmdNotify, where the command code
        // selects the work.
        public void OnSleekUiCmdNotify(int cmd, Object obj) {
            OnCmdNotify(cmd, obj);
        }
    };
    protected MWidget mainPanel = null;
    //The current template path
    protected String    mCurTemplatePath = "";
    //The index of the current capture
    protected int mCurCaptureIndex = 0;
    //The result of the capture rendering
    protected int   mCaptureRes = 0;
    //The rendered bitmap
    protected MBitmap   mRenderRes = null;

    //
    // Constructor
    //
    public TextureBaseFilter(TextureFilterEnvImp sleEnv) {
        mSLEnv = sleEnv;
        mContext = mSLEnv.getContext();
        mSurfaceWidth = mSLEnv.getSurfaceWidth();
        mSurfaceHeight = mSLEnv.getSurfaceHeight();
        mPreviewWidth = mSLEnv.getPreviewWidth();
        mPreviewHeight = mSLEnv.getPreviewHeight();
        // The flag picks the preview source once; _createElement reads the same flag again, so
        // both places agree on which texture field is non-null.
        if (mSLEnv.mbDisplayToSurfaceTexture) {
            mStreamTexture = mSLEnv.getStreamTexture();
        } else {
            mTexture = mSLEnv.getTexture();
        }
        mTexMgr = mContext.getTextureManager();
        // Registration comes last, so every field above is already set before any command can be
        // routed to this object.
        mSLEnv.setCmdNotifyListener(mCmdNotify);
    }

    //
    // Callback function when command is received, these codes are run in processing thread
    //
    protected void OnCmdNotify(int cmd, Object obj) {
        // Command codes map to work as follows: 6 builds elements from an MRect[] payload, 8
        // updates the preview size from an MSize payload, 4 sets an effect, 20 reapplies
        // parameters, 10 and 13 create and destroy titles, 12 rotates titles, 7 destroys elements
        // and 14 destroys elements then titles. Only 6 and 8 read the payload; the rest take their
        // data from fields set by the public methods.
        switch (cmd) {
        case 6: {
            MRect[] posrects = (MRect[]) obj;
            if(posrects == null)
               LogUtil.e(TAG,"posRects is null");
            // A null array is still passed on; _createElement logs again and returns without
            // touching the existing elements.
            _createElement(posrects);
        }
        break;
        case 10:
            _createTitles();
            break;
        case 7:
            _destroyElements();
            break;
        case 14:
            _destroyElements();
            _destroyTitles();
            break;
        case 13:
            _destroyTitles();
            break;
        case 12:
            _rotateTitle();
            break;
        case 4:
            _setEffect();
            break;
        case 20:
            // setEffectParam refuses null before sending command 20, so meffectParam is non-null
            // when the command comes from there.
            _setEffectParam(meffectParam, mPreviewWidth, mPreviewHeight);
            break;
        case 8:
            // The payload must be an MSize: another type throws ClassCastException here, and null
            // throws NullPointerException on the next line.
            MEffectParam.MSize size = (MEffectParam.MSize)obj;
            // The new size changes nothing already applied; it only takes effect on the next
            // command 4 or 20.
            mPreviewWidth = size.mWidth;
            mPreviewHeight = size.mHeight;
            LogUtil.v(TAG, "sleekui: mPreviewWidth=" + mPreviewWidth + " mPreviewHeight=" + mPreviewHeight);
            break;
        default:
            break;
        }
    }

    //
    // Create the elements and bind the preview texture to them.
    //
    protected void _createElement(MRect[] posRects) {
        // Returning before any teardown keeps the current element set intact when no rectangles
        // are given.
        if (posRects == null) {
            LogUtil.e(TAG,"posRects is null!");
            return;
        }
        //Get the total number of this element
        int count = posRects.length;
        //Initial the created element array
        if (mElementCnt > 0) {
            // The old elements, their effects and rectangles are released before the arrays are
            // replaced; otherwise the old objects would no longer be reachable for destruction.
            _destroyElements();
        }
        // Both arrays are sized to the rect count even if creation stops early, so later slots can
        // stay null; _destroyElements walks the full length and skips null entries.
        createdElements = new MElement[count];
        //Initial the array of effect which will be bound to the element
        createEffects = new MEffect[count];
        //Create each elements one by one
        for (int i = 0; i < count; i++) {
            //Create the element in sleekui
            createdElements[i] = new MElement(mContext);
            //Get the array of the rect, which will be set in the element to create
            int[] rc = new int[4];
            // createRectangle takes an int[4] ordered left, top, right, bottom, copied from each
            // MRect.
            rc[0] = posRects[i].left;
            rc[1] = posRects[i].top;
            rc[2] = posRects[i].right;
            rc[3] = posRects[i].bottom;
            //Create the rectangle of the element
            int res = createdElements[i].createRectangle(rc);
            // A failed rectangle stops the loop. Earlier elements stay created and counted, while
            // this one stays in the array without being counted.
            if (res != 0) {
                break;
            }
            // The count grows before binding, so an element whose texture bind fails below still
            // counts as created.
            mElementCnt++;//Count the created element
            MTexture texture = null;
            //If use surfacetexture as preview,we must get texture to preview
            //frame in opengl 
            if (mSLEnv.mbDisplayToSurfaceTexture) {
                // Each element gets its own MTexture wrapper built around the stream texture's
                // texture, so all elements show the same preview frame.
                texture = new MTexture(mStreamTexture.getTexture());
            }
            //bind preview texture to element
            if (mSLEnv.mbDisplayToSurfaceTexture) {
                    // The preview is bound to texture slot 0 of the element.
                    res = createdElements[i].bindTexture(0, texture);
                if (res != 0) {
                    LogUtil.v(TAG,"bind preview error with Res: " + res);
                    // A bind failure ends creation: rects after this one are not built, and the
                    // elements already made are kept.
                    return;
                }
            } else {
                // Without a surface texture, the single shared mTexture is bound to every element.
                res = createdElements[i].bindTexture(0, mTexture);
                if (res != 0) {                                                                            
                    LogUtil.v(TAG,"bind preview error with Res: " + res);
                    return;
                }
            }
        }
    }

    //
    // Create the title elements and bind the title textures to them.
    //
    protected void _createTitles() {
         // Depends on createTitles having filled mTitleCount, the arrays, mTitleRects and mBitmaps
         // before sending command 10; with a count of zero nothing is built.
         for (int i = 0; i < mTitleCount; i++) {
            //Create a rectangle element
            mTitleElements[i] = new MElement(mContext);
            //Get the rectangle information of the element, which is stored in mTitleRects
            int[] rc = new int[4];
            rc[0] = mTitleRects[i].left;
            rc[1] = mTitleRects[i].top;
            rc[2] = mTitleRects[i].right;
            rc[3] = mTitleRects[i].bottom;
            int res = mTitleElements[i].createRectangle(rc);
            if (res != 0) {
                LogUtil.e(TAG,"create element with rectangle error!");
                // Any failure in this loop stops it, so later titles are not built and their slots
                // stay null. mTitleCount is not changed, so _destroyTitles still visits every
                // index and skips null elements.
                break;
            }
            // Create an MBitmap from the title bitmap.
            MBitmap mbmp = MBitmapFactory.createMBitmapFromBitmap(mBitmaps[i], false);
            if (mbmp == null) {
                LogUtil.e(TAG,"create bitmap error with index " + i);
                break;
            }
            //Only ARGB8888 is accepted as input color format
            if (MColorSpace.MPAF_RGB32_A8R8G8B8 != mbmp.getColorSpace()) {
                LogUtil.v(TAG,"Please use ARGB8888 as bitmap's color format! ");
                break;
            }
            //Convert the bitmap to BGRA8888 for sleekui
            MBitmap bgraBmp = mbmp.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);
            if (bgraBmp == null) {
                LogUtil.e(TAG,"convert bitmap from ARGB8888 to BGRA8888 error!");
                break;
            }
            //load bgraBmp to texture
            mTitleTextures[i] = mContext.getTextureManager().load(bgraBmp, false);
            if (mTitleTextures[i] == null) {
                LogUtil.e(TAG,"create texture error with index " + i);
                break;
            }
            //bind the created texture to the newly created element
            res = mTitleElements[i].bindTexture(0, mTitleTextures[i]);
            if (res != 0) {
                LogUtil.e(TAG,"bind texture error with index " + i);
                break;
            }
            // The two intermediate bitmaps are recycled only after the texture has been loaded
            // from them and bound to the element.
            mbmp.recycle();
            bgraBmp.recycle();
        }
    }

    //
    // Destroy all the previously created elements.
    //
    protected void _destroyElements() {
        if (createdElements != null) {
            // The loop walks the full array length rather than mElementCnt, so slots left empty or
            // uncounted by an early stop are also visited.
            int count = createdElements.length;
            //Destroy each of the elements one by one
            for (int i = 0; i < count; i++) {
                //First destroy the effect of the element bind
                if (createEffects[i] != null) {
                    //To destroy the effect, must first relieve the binding relationship of the element
                    int res = createEffects[i].unbindObject(createdElements[i]);
                    if (res != 0) {
                        LogUtil.e(TAG,"unbindObject error with index " + i);
                    }
                    res = createEffects[i].destroy();
                    if (res != 0) {
                        LogUtil.e(TAG,"destroy error with index " + i);
                    }
                    // Clearing the slot stops _setEffect and _setEffectParam from reaching an
                    // effect that has been destroyed.
                    createEffects[i] = null;
                }
                //Unbind the texture of the element
                if (createdElements[i] != null) {
                    // The texture is unbound before the rectangle is destroyed.
                    int res = createdElements[i].unbindTexture();
                    if (res != 0) {
                        LogUtil.e(TAG,"unbindTexture error with index " + i);
                    }
                    //Destroy the rectangle of the element
                    res = createdElements[i].destroyRectangle();
                    if (res != 0) {
                        LogUtil.e(TAG,"destroyRectangle error with index " + i);
                    }
                }
            }
            // The arrays are kept but the count drops to zero, so _setEffect rejects every index
            // and _createElement skips a second teardown until new elements exist.
            mElementCnt = 0;//Reset the element count
        }
    }

    //
    // Destroy all the previously created titles.
    //
    protected void _destroyTitles() {
        // Only indices below mTitleCount are visited, and slots whose element was never created
        // are skipped.
        for (int i = 0; i < mTitleCount; i++) {
            if (mTitleElements[i] != null) {
                //Destroy texture
                int res = mContext.getTextureManager().unload(mTitleTextures[i]);
                if (res != 0) {
                    LogUtil.e(TAG,"unload texture error with index " + i);
                }
                //Unbind the texture from the element
                res = mTitleElements[i].unbindTexture();
                if (res != 0) {
                    LogUtil.e(TAG,"unbindTexture error with index " + i);
                }
                //Destroy the element or the element will occupy the internal space
                res = mTitleElements[i].destroyRectangle();
                if (res != 0) {
                    LogUtil.e(TAG,"destroyRectangle error with index " + i);
                }
            }
        }
        // With the count at zero, _rotateTitle and a repeated _destroyTitles do nothing until
        // createTitles sets a new count.
        mTitleCount = 0;//Reset the title count
    }

    //
    // The element can be rotated
    //
    protected void _rotateTitle() {
        int count = mTitleCount;
        //Rotate the texture of each title element
        for (int i = 0; i < count; i++) {
            // Titles are built in index order and a failure leaves later slots null, so the first
            // null element ends the rotation.
            if (mTitleElements[i] == null) {
                break;
            }
            // Every title gets the same angle, the one stored by the last rotateTitle call.
            int res = mTitleElements[i].setTextureRotate(mRotateAngle);
            if (res != 0) {
                LogUtil.e(TAG,"rotate title error with index " + i);
                break;
            }
        }
    }

    //
    // Replace the effect bound to the specified element and apply the current effect parameters to it
    //
    protected void _setEffect() {
        LogUtil.v(TAG, "sleekui: _setEffect id=" + mCurrentEffectID + " element index =" + mElementIndex);
        // With two elements created, index 2 or more is rejected here; after _destroyElements the
        // count is 0, so any index is rejected.
        if (mElementIndex >= mElementCnt) {
            LogUtil.e(TAG,"element index to be set effect excesses the element count!");
            return;
        }
        //Gets the pointer to the element that is currently operating
        MElement curObj = createdElements[mElementIndex];
        //Gets the current pointer operation effects
        MEffect curEffect = createEffects[mElementIndex];
        if (curObj != null) {
            //First to destroy the current effects
            if (curEffect != null) {
                // The old effect is unbound and destroyed before the replacement is created;
                // return codes are not checked on this path.
                curEffect.unbindObject(curObj);
                curEffect.destroy();
            }
            // Create the new filter
            curEffect = createEffectFilter(mCurrentEffectID);
            //Store the created effect
            createEffects[mElementIndex] = curEffect;
            if (curEffect != null) {
                //Set the parameters of the effect
                if (meffectParam != null) {
                    // For ids 23, 9 and 12, the dark corner type from the new effect's defaults is
                    // written into meffectParam. _setEffectParam then copies it back unchanged
                    // instead of using the caller's type.
                    if (23 == mCurrentEffectID
                     || 9 == mCurrentEffectID
                     || 12 == mCurrentEffectID) {
                        MEffectParam tem = curEffect.getParameter();
                        meffectParam.setDarkCornerType(tem.mDarkCornerType);
                    }
                    _setEffectParam(meffectParam, mPreviewWidth, mPreviewHeight);
                }
                //Bind the new effect to the current element
                curEffect.bindObject(curObj);
            }
        }
    }

    //
    // Set the effect parameters; the dark corner values are converted to ratios of the given texture size
    //
    protected void _setEffectParam(EffectParamBase param, int tex_width, int tex_height) {
        LogUtil.v(TAG, "sleekui: _setEffectParam <----");
        // With no element array yet, or an empty slot at mElementIndex, nothing is applied.
        MEffect curEffect = createEffects != null ? createEffects[mElementIndex] : null;
        if (curEffect != null) {
            //First obtain the default parameters of the current effect
            MEffectParam parameter = curEffect.getParameter();
            //Set the general dark corner parameters of the effect, such as center point position and size
            parameter.mDarkCorner.mOriginRatioX = param.getDarkCornerCenterX() / (float)tex_width;
            parameter.mDarkCorner.mOriginRatioY = param.getDarkCornerCenterY() / (float)tex_height;
            parameter.mDarkCorner.mRadiusRatioW = param.getDarkCornerWidth() / (float)(tex_width + tex_height);
            parameter.mDarkCorner.mRadiusRatioH = param.getDarkCornerHeight() / (float)(tex_width + tex_height);
            //For darkcorner the spot or ellipse make
            parameter.mDarkCornerType = param.getDarkCornerType();
            int ret =0 ;
            //According to the different type of effects, the setting of this specific parameters of effects and then let settings into the effect
            switch (mCurrentEffectID) {
            case 3:
            case 9:
            case 11:
            case 12:
            case 17:
            case 18:
            case 23:
            case 113:
            case 114:
            case 115:
            case 259:
            case 260:
            case 261:
            case 262:
            case 263:
            case 264:
            case 265:
            case 266:
            case 267:
            case 269:
            case 270:
            case 271:
            case 272:
            case 273:
            case 274:
            case 275:
            case 276:
            case 277:
            case 278:
            case 279:
                ret = curEffect.setParameter(parameter);
                LogUtil.v(TAG, "set parameter with return = " + ret);
                break;
            case 4: {
                // Each specific case needs param to be the matching EffectParam subclass and
                // getParameter to return the matching MEffectParam subclass; any mismatch throws
                // ClassCastException.
                EffectParamGradient gradparam = (EffectParamGradient) param;
                MEffectParam.MGradientParam mgradparam = (MEffectParam.MGradientParam)parameter;
                mgradparam.mGradient = gradparam.getGradient();
                ret = curEffect.setParameter(mgradparam);
                LogUtil.v(TAG, "set effect param for gradient: gradient = " + mgradparam.mGradient + " with return " + ret);
                }
                break;
            case 6: {
                EffectParamFisheye tparam = (EffectParamFisheye) param;
                MEffectParam.MFishEyeParam tfishparam = (MEffectParam.MFishEyeParam)parameter;
                tfishparam.mFishEye = tparam.getFisheye();
                 ret = curEffect.setParameter(tfishparam);
                LogUtil.v(TAG, "set effect param for fisheye: mFisheye=" + tfishparam.mFishEye + " with return " + ret);
                break;
                }
            case 14: {
                EffectParamKaleidoscope paramkal = (EffectParamKaleidoscope)param;
                MEffectParam.MKaleidoScopeParam mkaleidoscopeparam = (MEffectParam.MKaleidoScopeParam)parameter;
                mkaleidoscopeparam.mAngle = paramkal.getRotation();
                mkaleidoscopeparam.mMode = paramkal.getMode();
                mkaleidoscopeparam.mwR = paramkal.getCircumradius();
                mkaleidoscopeparam.mPosition.x = paramkal.getCenterX();
                mkaleidoscopeparam.mPosition.y = paramkal.getCenterY();
                // Here the texture size goes in as pixel dimensions, not as a ratio.
                mkaleidoscopeparam.mImageSize.mWidth = tex_width;
                mkaleidoscopeparam.mImageSize.mHeight = tex_height;
                ret = curEffect.setParameter(mkaleidoscopeparam);
                LogUtil.v(TAG, "set effect param for kaleidoscope: mAngle=" + mkaleidoscopeparam.mAngle +
                        ", mMode = " + mkaleidoscopeparam.mMode + ", radius = " + mkaleidoscopeparam.mwR +
                        ", center x = " + mkaleidoscopeparam.mPosition.x + ", center y = " + mkaleidoscopeparam.mPosition.y + " with return " + ret);  
                }
                break;
            case 15: {
                EffectParamMiniature paramMiniature = (EffectParamMiniature) param;
                MEffectParam.MMiniatureParam mMiniatureParam = (MEffectParam.MMiniatureParam)parameter;
                mMiniatureParam.mMode = paramMiniature.getMode();
                mMiniatureParam.mClearRange = paramMiniature.getClearRange();
                mMiniatureParam.mContrast = paramMiniature.getContrast();
                mMiniatureParam.mSaturation = paramMiniature.getSaturation();
                mMiniatureParam.mTranRange = paramMiniature.getTranRange();
                mMiniatureParam.mNoiseGrade = paramMiniature.getNoiseGrade();
                mMiniatureParam.mBlurMode = paramMiniature.getBlurMode();
                mMiniatureParam.mAngle = paramMiniature.getAngle();
                mMiniatureParam.mPosition.x = paramMiniature.getCenterX();
                mMiniatureParam.mPosition.y = paramMiniature.getCenterY();
                // The miniature parameters also get the texture size in pixels, alongside the
                // center position and angle.
                mMiniatureParam.mImageSize.mWidth = tex_width;
                mMiniatureParam.mImageSize.mHeight = tex_height;
                ret = curEffect.setParameter(mMiniatureParam);
                LogUtil.v(TAG, "set effect param for kaleidoscope: mAngle=" + mMiniatureParam.mAngle +
                            ", mMode = " + mMiniatureParam.mMode + ", center x = " + mMiniatureParam.mPosition.x +
                            ", center y = " + mMiniatureParam.mPosition.y + " with return " + ret);
                break;
                }
            case 19: {
                EffectParamSketch paramSketch = (EffectParamSketch) param;
                MEffectParam.MSketchParam mSketchParam = (MEffectParam.MSketchParam)parameter;
                mSketchParam.mThreshold = paramSketch.getThreshold();
                ret = curEffect.setParameter(mSketchParam);
                LogUtil.v(TAG, "set effect param for sketch: mThreshold = " + mSketchParam.mThreshold + " with return " + ret);
                break;
            }
            case 20: {
                EffectParamMosaic paramMosaic = (EffectParamMosaic) param;
                MEffectParam.MMosaicParam mMosaicParam = (MEffectParam.MMosaicParam)parameter;
                mMosaicParam.mMosaicSize = paramMosaic.getMosaicSize();
                ret = curEffect.setParameter(mMosaicParam);
                LogUtil.v(TAG, "set effect param for mosaic: mosaic size = " + mMosaicParam.mMosaicSize + " with return " + ret);
                break;
            }
            case 21: {
                EffectParamCartoon paramCartoon = (EffectParamCartoon) param;
                MEffectParam.MCartoonParam mCartoonParam = (MEffectParam.MCartoonParam)parameter;
                mCartoonParam.mDepth = paramCartoon.getDepth();
                mCartoonParam.mThreshold = paramCartoon.getThreshold();
                ret = curEffect.setParameter(mCartoonParam);
                LogUtil.v(TAG, "set effect param for cartoon: depth = " + mCartoonParam.mDepth +
                        ", and threshold = " + mCartoonParam.mThreshold + " with return " + ret);
                break;
            }
            default:
                // Other ids reach no setParameter call, so the dark corner values computed above
                // are not applied through this method.
                LogUtil.v(TAG,"can't set param to this effect!");
                break;
            }// switch case effect id
            LogUtil.v(TAG, "sleekui: _setEffectParam ---->");
        }
    }

    //
    // Different effects we create different classes need by sleekui
    //
    protected MEffect createEffectFilter(int effectid) {
        // Stays null for an unmatched id; _setEffect stores that null and binds nothing.
        MEffect effect = null;
        switch (effectid) {
            case 3: {
                // Most cases pass the id straight through as the effect type.
                effect = new MEffect(mContext,3);
                LogUtil.v(TAG, "sleekui: create mirror filter");
                break;
            }
            case 4: {
                effect = new MEffect(mContext,4);
                LogUtil.v(TAG, "sleekui: create gradient filter");
                break;
            }
            case 6: {
                effect = new MEffect(mContext,6);
                LogUtil.v(TAG, "sleekui: create fish eye filter");
                break;
            }
            case 9: {
                effect = new MEffect(mContext,9);
                LogUtil.v(TAG, "sleekui: create vintage filter");
                break;
            }
            case 11: {
                effect = new MEffect(mContext,11);
                LogUtil.v(TAG, "sleekui: create vivid filter");  
                break;
            }
            case 12: {
                effect = new MEffect(mContext,12);
                LogUtil.v(TAG, "sleekui: create vinatge black and white filter");
                break;
            }
            case 14: {
                effect = new MEffect(mContext,14);
                LogUtil.v(TAG,"sleekui: create kaleidoscope filter"); 
                break;
            }
            case 15: {
                effect = new MEffect(mContext,15);
                LogUtil.v(TAG,"sleekui: create miniature filter");
                break;
            }
            case 17: {
                effect = new MEffect(mContext,17);
                LogUtil.v(TAG,"sleekui: create sepia filter");
                break;
            }
            case 18: {
                effect = new MEffect(mContext,18);
                LogUtil.v(TAG,"sleekui: create negative filter");
                break;
            }
            case 19: {
                effect = new MEffect(mContext,19);
                LogUtil.v(TAG,"sleekui: create sketch filter");
                break;
            }
            case 20: {
                effect = new MEffect(mContext,20);
                LogUtil.v(TAG,"sleekui: create mosaic filter");
                break;
            }
            case 21: {
                effect = new MEffect(mContext,21);
                LogUtil.v(TAG,"sleekui: create cartoon filter");
                break;
            }
            case 23: {
                effect = new MEffect(mContext,23);
                // The lomo effect reads its default parameters, sets the lomo type to 1 and writes
                // them back, so it starts in that mode.
                MEffectParam.MLomoParam mLomoParam = (MEffectParam.MLomoParam) effect.getParameter();
            	int lomoType = 1;
                mLomoParam.mLomoType = lomoType;
                effect.setParameter(mLomoParam);
                LogUtil.v(TAG,"sleekui: create lomo filter");
                break;
            }
            case 113:
            case 114:
            case 115: {
                //All three ids share the color filter effect with a different filter type
                effect = new MEffect(mContext,13);
                MEffectParam.MColorFltParam tem = (MEffectParam.MColorFltParam)effect.getParameter();
                if (113 == effectid) {
                    tem.mColorFltType = 4;
                } else if (114 == effectid) {
                    tem.mColorFltType = 1;
                } else {
                    tem.mColorFltType = 3;
                }
                effect.setParameter(tem);
                LogUtil.v(TAG,"sleekui: create color filter effect");
                break;
            }
            case 259: {
                effect = new MEffect(mContext, 259);
                LogUtil.v(TAG, "sleekui: create T1VSCOCAM filter");
                break;
            }
            case 260: {
                effect = new MEffect(mContext, 260);
                LogUtil.v(TAG, "sleekui: create T1VSCOCAM_NO_TABLE filter");
                break;
            }
            case 261: {
                effect = new MEffect(mContext, 261);
                LogUtil.v(TAG, "sleekui: create BLACKWHITEA filter");
                break;
            }
            case 262: {
                effect = new MEffect(mContext, 262);
                LogUtil.v(TAG, "sleekui: create BLACKWHITEA_NO_TABLE filter");
                break;
            }
            case 263: {
                effect = new MEffect(mContext, 263);
                LogUtil.v(TAG, "sleekui: create BLACKWHITEB filter");
                break;
            }
            case 264: {
                effect = new MEffect(mContext, 264);
                LogUtil.v(TAG, "sleekui: create VINTAGEA filter");
                break;
            }
            case 265: {
                effect = new MEffect(mContext, 265);
                LogUtil.v(TAG, "sleekui: create VINTAGEA_NO_TABLE filter");
                break;
            }
            case 266: {
                effect = new MEffect(mContext, 266);
                LogUtil.v(TAG, "sleekui: create VINTAGEB filter");
                break;
            }
            case 267: {
                effect = new MEffect(mContext, 267);
                LogUtil.v(TAG, "sleekui: create VINTAGEB_NO_TABLE filter");
                break;
            }
            case 269: {
                effect = new MEffect(mContext, 269);
                LogUtil.v(TAG, "sleekui: create REDGELB filter");
                break;
            }
            case 270: {
                effect = new MEffect(mContext, 270);
                LogUtil.v(TAG, "sleekui: create REDGELB_NO_TABLE filter");
                break;
            }
            case 271: {
                effect = new MEffect(mContext, 271);
                LogUtil.v(TAG, "sleekui: create BLUEGELA filter");
                break;
            }
            case 272: {
                effect = new MEffect(mContext, 272);
                LogUtil.v(TAG, "sleekui: create BLUEGELA_NO_TABLE filter");
                break;
            }
            case 273: {
                effect = new MEffect(mContext, 273);
                LogUtil.v(TAG, "sleekui: create YELLOWGEL filter");
                break;
            }
            case 274: {
                effect = new MEffect(mContext, 274);
                LogUtil.v(TAG, "sleekui: create YELLOWGEL_NO_TABLE filter");
                break;
            }
            case 275: {
                effect = new MEffect(mContext, 275);
                LogUtil.v(TAG, "sleekui: create SKINTONE filter");
                break;
            }
            case 276: {
                effect = new MEffect(mContext, 276);
                LogUtil.v(TAG, "sleekui: create SKINTONE_NO_TABLE filter");
                break;
            }
            case 277: {
                effect = new MEffect(mContext, 277);
                LogUtil.v(TAG, "sleekui: create VINTAGEC filter");
                break;
            }
            case 278: {
                effect = new MEffect(mContext, 278);
                LogUtil.v(TAG, "sleekui: create VINTAGEC_NO_TABLE filter");
                break;
            }
            case 279: {
                effect = new MEffect(mContext, 279);
                LogUtil.v(TAG, "sleekui: create SOFTNESS filter");
                break;
            }
            default:{
                LogUtil.v(TAG,"sleekui: normal, not effect");
                break;
            }
        }
        return effect;
    }
    
    //
    // Request the render thread to create rectangle elements which the texture can attach to
    //
    public void createElement(MRect[] posRects) {
        // A null array is only logged; the command is still sent, and the render side returns
        // without changes.
        if (posRects == null) {
            LogUtil.e(TAG,"posRects is null !");
        }
        mSLEnv.sendCmd(6, posRects, true);
    }

    //
    // Request the render thread to create title elements with the given bitmaps as textures
    //
    public void createTitles(MRect[] rects, Bitmap[] bitmaps) {
        //Check the input parameter format
        LogUtil.v(TAG, "sleekui: createTitles begin <---- ");
        // A null argument returns silently and leaves the current titles and count as they were.
        if (rects == null || bitmaps == null) {
            return;
        }
        int count = rects.length;
        // Rects and bitmaps pair by index, so the lengths must match; on a mismatch nothing
        // changes.
        if (count != bitmaps.length) {
            LogUtil.e(TAG,"createTitles error! The number of rects and bitmaps is not the same!");
            return;
        }
        //Keep the element and texture information in fields so the render thread can access them
        mTitleCount = count;
        mTitleElements = new MElement[mTitleCount];
        mTitleTextures = new MTexture[mTitleCount];
        mTitleRects = new MRect[mTitleCount];
        mBitmaps = new Bitmap[mTitleCount];
        //Clone the rects and bitmaps for use on the render thread
        mTitleRects = rects.clone();
        mBitmaps = bitmaps.clone();
        //Signal the render thread
        mSLEnv.sendCmd(10, null, true);
        LogUtil.v(TAG, "sleekui: createTitles end ---->");
    }

    //
    // Request the render thread to destroy all elements and titles
    //
    public void destroyAll() {
        LogUtil.v(TAG, "sleekui: destroyAll begin <---- ");
        // Command 14 destroys the elements first and then the titles.
        mSLEnv.sendCmd(14, null, true);
        LogUtil.v(TAG, "sleekui: destroyAll end ----> ");
    }

    //
    // Request the render thread to destroy the elements
    //
    public void destroyElements() {
        LogUtil.v(TAG, "sleekui: destroyElements begin <---- ");
        mSLEnv.sendCmd(7, null, true);
        LogUtil.v(TAG, "sleekui: destroyElements end ----> ");
    }

    //
    // Request the render thread to destroy the titles
    //
    public void destroyTitles() {
        LogUtil.v(TAG, "sleekui: destroyTitles begin <---- ");
        mSLEnv.sendCmd(13, null, true);
        LogUtil.v(TAG, "sleekui: destroyTitles end ----> ");
    }

    //
    // Request the render thread to rotate the title textures
    //
    public void rotateTitle(int angle) {
        LogUtil.v(TAG, "sleekui: rotateTitle begin <---- ");
        // For example, 450 is stored as 90 and -90 stays -90.
        mRotateAngle = angle % 360;
        mSLEnv.sendCmd(12, null, true);
        LogUtil.v(TAG, "sleekui: rotateTitle end ---->");
    }

    //
    // Function to change the type of effects
    //
    public void setEffect(int effectId, int element_idx,EffectParamBase param) {
        LogUtil.v(TAG, "sleekui: setEffect begin <---- iEffect=" + effectId + " element index =" + element_idx);
        // All three fields are set before command 4 is sent, because _setEffect reads them instead
        // of a payload. A null param makes the effect run with its default parameters.
        mCurrentEffectID = effectId;
        mElementIndex = element_idx;
        meffectParam = param;
        mSLEnv.sendCmd(4, null, true);
        LogUtil.v(TAG, "sleekui: setEffect end ---->");
    }

    //
    // Request the render thread to set the effect parameters
    //
    public void setEffectParam(EffectParamBase param) {
         LogUtil.v(TAG, "sleekui: setEffectParam <---- iEffect=" + mCurrentEffectID);
        // A null param is refused before the field changes, so the previous parameters stay in
        // place.
        if (param == null) {
            LogUtil.e(TAG,"setEffectParam errror because the param to be set is null!");
            return;
        }
        // The new parameters apply to the element and effect id chosen by the last setEffect call.
        meffectParam = param;
        mSLEnv.sendCmd(20, null, true);
        LogUtil.v(TAG, "sleekui: setEffectParam ---->");
    }

}
