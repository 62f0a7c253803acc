/*
 * Robolectric shadow keeping, per editor, the loaded bitmap, display bitmap, observer and a list
 * of edit types. Every edit call goes through edited, which records the type unless it is NONE and
 * tells the observer the whole source rect needs redrawing. The picture itself is never changed:
 * display and save only copy the source in through copySrcInto. Handles come from one static
 * counter shared by all instances.
 */
package standin.engine;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import arcsoft.photoeditor.PhotoEditor;
import evmetia.utils.MBitmap;
import evmetia.utils.MRect;

/**
 * Stand-in for the native photo editing engine behind arcsoft.photoeditor.PhotoEditor (library "atpe"), which
 * can't be had here. It answers as an engine that did its job without changing the picture: a non-zero handle,
 * the loaded picture's size as the output size, the loaded picture copied (scaled) into the display and save
 * bitmaps, save and display steps done in one step; each edit call is kept as an edit step of its type (what
 * isModified, getEditSteps and getEditType report) and the observer hears displayNeedUpdate for the whole picture,
 * as the engine reports an edit. The native methods not named here answer 0 / null
 * (Robolectric's instrumentation of the package, see robolectric.properties).
 */
@Implements(PhotoEditor.class)
public class ShadowPhotoEditor {
    private static long sNextHandle = 1;

    private MBitmap mSrc;
    private MBitmap mDisplay;
    private PhotoEditor.IObserver mObserver;
    private final List<Integer> mEditTypes = new ArrayList<Integer>();

    @Implementation
    protected long native_create() {
        // Locked on the class because sNextHandle is shared by every instance; counting starts at
        // 1, so 0 never comes back as a handle.
        synchronized (ShadowPhotoEditor.class) {
            return sNextHandle++;
        }
    }

    @Implementation
    protected void native_destroy(long h) {
        mSrc = null;
        mDisplay = null;
        mObserver = null;
    }

    @Implementation
    protected long native_setObserver(long h, PhotoEditor.IObserver observer) {
        mObserver = observer;
        return 0;
    }

    @Implementation
    protected long native_loadBitmap(long h, MBitmap src) {
        if (src == null || src.isRecycled()) {
            return 2;
        }
        mSrc = src;
        return 0;
    }

    @Implementation
    protected long native_setDisplayBitmap(long h, MBitmap display) {
        if (display == null) {
            return 2;
        }
        mDisplay = display;
        copySrcInto(display);
        return 0;
    }

    @Implementation
    protected int native_getSrcWidth(long h) {
        return mSrc == null ? 0 : mSrc.getWidth();
    }

    @Implementation
    protected int native_getSrcHeight(long h) {
        return mSrc == null ? 0 : mSrc.getHeight();
    }

    @Implementation
    protected int native_getDstWidth(long h) {
        return native_getSrcWidth(h);
    }

    @Implementation
    protected int native_getDstHeight(long h) {
        return native_getSrcHeight(h);
    }

    @Implementation
    protected boolean native_isModified(long h) {
        return !mEditTypes.isEmpty();
    }

    @Implementation
    protected int native_getEditSteps(long h) {
        return mEditTypes.size();
    }

    @Implementation
    protected int native_getEditType(long h, int index) {
        return index >= 0 && index < mEditTypes.size() ? mEditTypes.get(index) : PhotoEditor.EditType.NONE;
    }

    @Implementation
    protected long native_saveStart(long h, MBitmap dst) {
        if (mSrc == null || dst == null) {
            return 2;
        }
        copySrcInto(dst);
        return 0;
    }

    @Implementation
    protected boolean native_isSaveDoStepDone(long h) {
        return true;
    }

    @Implementation
    protected long native_updateDisplayDoStep(long h) {
        copySrcInto(mDisplay);
        return 0;
    }

    @Implementation
    protected boolean native_isDisplayDoStepDone(long h) {
        return true;
    }

    // Edit calls: done at once, the picture as it was; the observer hears of it as from the engine.

    @Implementation
    protected long native_filter(long h, int filter) {
        return edited(PhotoEditor.EditType.FILTER);
    }

    @Implementation
    protected long native_filterNone(long h) {
        return edited(PhotoEditor.EditType.NONE);
    }

    @Implementation
    protected long native_filterDelete(long h) {
        return edited(PhotoEditor.EditType.NONE);
    }

    @Implementation
    protected long native_filterBrush(long h, int keepNewOld, int brushSize, int x, int y, int left, int right) {
        return edited(PhotoEditor.EditType.FILTER);
    }

    @Implementation
    protected long native_filterFlipRotate(long h, int flip, int rotate, int portrait) {
        return edited(PhotoEditor.EditType.ROTATE);
    }

    @Implementation
    protected long native_filterLightLeak(long h, int intensity, int x, int y) {
        return edited(PhotoEditor.EditType.FILTER);
    }

    @Implementation
    protected long native_filterOverLay(long h, int intensity, int select, int blendMode, int overlayParam) {
        return edited(PhotoEditor.EditType.FILTER);
    }

    @Implementation
    protected long native_filterMaskTransparency(long h, int intensity, int alpha) {
        return edited(PhotoEditor.EditType.FILTER);
    }

    @Implementation
    protected long native_filterMultiExposure(long h, int intensity, int alpha, MBitmap mask) {
        return edited(PhotoEditor.EditType.FILTER);
    }

    @Implementation
    protected long native_filterMotionBlur(long h, int intensity, int vertex, int horizontal, int angle, int length) {
        return edited(PhotoEditor.EditType.FILTER);
    }

    @Implementation
    protected long native_filterPoster(long h, int intensity, int x, int y, int sigma, int num, MBitmap mask) {
        return edited(PhotoEditor.EditType.FILTER);
    }

    @Implementation
    protected long native_filterTransparency(long h, int intensity, int alpha) {
        return edited(PhotoEditor.EditType.FILTER);
    }

    @Implementation
    protected long native_filterPaint(long h, int intensity, int level, int x, int y, int lambda, int k,
            int invSigma, int minLambda) {
        return edited(PhotoEditor.EditType.FILTER);
    }

    @Implementation
    protected long native_sharpen(long h, int sharpen) {
        return edited(PhotoEditor.EditType.SHARPEN);
    }

    @Implementation
    protected long native_exposure(long h, double exposure) {
        return edited(PhotoEditor.EditType.FILTER);
    }

    @Implementation
    protected long native_rotate(long h, double angle) {
        return edited(PhotoEditor.EditType.ROTATE);
    }

    @Implementation
    protected long native_rotateFast(long h, double angle) {
        return edited(PhotoEditor.EditType.ROTATE);
    }

    @Implementation
    protected long native_brightnessContrast(long h, int bright, int contrast) {
        return edited(PhotoEditor.EditType.BRICON);
    }

    @Implementation
    protected long native_saturation(long h, int saturation) {
        return edited(PhotoEditor.EditType.SATURATION);
    }

    @Implementation
    protected long native_warmth(long h, int warm) {
        return edited(PhotoEditor.EditType.WARMTH);
    }

    @Implementation
    protected long native_vigette(long h, int x, int y, int width, int height, int diameter, int style) {
        return edited(PhotoEditor.EditType.VIGETTE);
    }

    @Implementation
    protected long native_shadow(long h, int shadow) {
        return edited(PhotoEditor.EditType.SHADOW);
    }

    @Implementation
    protected long native_highlight(long h, int highlight) {
        return edited(PhotoEditor.EditType.HIGHLIGHT);
    }

    @Implementation
    protected long native_blur(long h, int mode, int x, int y, int radius, int feather, int angle, int blend) {
        return edited(PhotoEditor.EditType.BLUR);
    }

    @Implementation
    protected long native_removeBlur(long h) {
        return edited(PhotoEditor.EditType.NONE);
    }

    @Implementation
    protected long native_blurPreview(long h, int x, int y, int radius, int feather, int type) {
        return edited(PhotoEditor.EditType.BLUR_PREVIEW);
    }

    @Implementation
    protected long native_blurPreviewWithMask(long h, int x, int y, MBitmap mask, int type) {
        return edited(PhotoEditor.EditType.BLUR_PREVIEW);
    }

    @Implementation
    protected long native_curve(long h, int pointNum, byte[] input, byte[] output, int rPointNum, byte[] rInput,
            byte[] rOutput, int gPointNum, byte[] gInput, byte[] gOutput, int bPointNum, byte[] bInput,
            byte[] bOutput, byte[] outputTable, byte[] rOutputTable, byte[] gOutputTable, byte[] bOutputTable) {
        return edited(PhotoEditor.EditType.CURVE);
    }

    /** Records an edit step of the type (NONE: an undo or reset, not a step), then tells the observer. */
    private long edited(int editType) {
        if (editType != PhotoEditor.EditType.NONE) {
            mEditTypes.add(editType);
        }
        // The rect is the source's size, so the observer is told only once a bitmap is loaded;
        // e.g. a 640x480 source gives MRect(0, 0, 640, 480).
        if (mObserver != null && mSrc != null) {
            mObserver.displayNeedUpdate(new MRect(0, 0, mSrc.getWidth(), mSrc.getHeight()));
        }
        return 0;
    }

    /** The loaded picture, scaled to dst's size, into dst. */
    private void copySrcInto(MBitmap dst) {
        if (mSrc == null || mSrc.isRecycled() || dst == null || dst.isRecycled() || dst.getWidth() <= 0
                || dst.getHeight() <= 0) {
            return;
        }
        if (dst.getWidth() == mSrc.getWidth() && dst.getHeight() == mSrc.getHeight()) {
            dst.copyFrom(mSrc);
            return;
        }
        // Sizes differ, so the source is resampled to dst's size, copied, and the temporary bitmap
        // recycled; a null resample leaves dst unchanged.
        MBitmap scaled = mSrc.resample(dst.getWidth(), dst.getHeight(), 0);
        if (scaled != null) {
            dst.copyFrom(scaled);
            scaled.recycle();
        }
    }
}
