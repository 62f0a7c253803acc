/*
 * Robolectric shadow keeping a scene's type, templates, set duration and SLOTS source slots in
 * fields. nativeGetDuration falls back to the range length of slot 0's source when no duration of
 * 0 or more was set, and turns an open-ended (negative) length into 0.
 */
package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.utils.MRect;
import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.basicstruct.MSceneSourceInfo;
import evmetia.veenginev4.basicstruct.MTextInfo;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veenginev4.scene.MScene;

/**
 * Stand-in for the native video engine's scene: its type, template and effect, duration, and its source slots.
 * Without the template files' layouts a scene has SLOTS slots, each covering the whole frame; a slot's info names
 * its text when a text source (MTextInfo) is set in it, else an empty text. A scene with no duration set lasts as
 * long as its first source's range.
 */
@Implements(MScene.class)
public class ShadowMScene {
    static final int SLOTS = 1;

    private int mType;
    private String mTemplate;
    private String mEffect;
    private int mDuration = -1;
    private final MMediaSrc[] mSources = new MMediaSrc[SLOTS];
    private final String[] mSourceEffects = new String[SLOTS];

    @Implementation
    protected int nativeCreate(int type, String template) {
        mType = type;
        mTemplate = template;
        return Natives.handle();
    }

    @Implementation
    protected int nativeDestroy(int h) {
        return 0;
    }

    @Implementation
    protected int nativeGetSceneType(int h) {
        return mType;
    }

    @Implementation
    protected int nativeSetTemplate(int h, String template) {
        mTemplate = template;
        return 0;
    }

    @Implementation
    protected String nativeGetTemplate(int h) {
        return mTemplate;
    }

    @Implementation
    protected int nativeSetEffectTemplate(int h, String path, MPositionRange range) {
        mEffect = path;
        return 0;
    }

    @Implementation
    protected String nativeGetEffectTemplate(int h) {
        return mEffect;
    }

    @Implementation
    protected int nativeSetDuration(int h, int duration) {
        mDuration = duration;
        return 0;
    }

    @Implementation
    protected int nativeGetDuration(int h) {
        if (mDuration >= 0) {
            return mDuration;
        }
        MPositionRange r = mSources[0] == null ? null : mSources[0].getRange();
        return r == null || r.mLen < 0 ? 0 : r.mLen;
    }

    @Implementation
    protected int nativeGetSourceCount(int h) {
        return SLOTS;
    }

    @Implementation
    protected int nativeSetSource(int h, int index, MMediaSrc src) {
        mSources[index] = src;
        return 0;
    }

    @Implementation
    protected int nativeSetSourceWithMask(int h, int index, MMediaSrc src, MMediaSrc frame) {
        return nativeSetSource(h, index, src);
    }

    @Implementation
    protected int nativeDeleteSource(int h, int index) {
        mSources[index] = null;
        return 0;
    }

    @Implementation
    protected MMediaSrc nativeGetSource(int h, int index) {
        return mSources[index];
    }

    @Implementation
    protected int nativeSetSourceEffectTemplate(int h, int index, String path) {
        mSourceEffects[index] = path;
        return 0;
    }

    @Implementation
    protected String nativeGetSourceEffectTemplate(int h, int index) {
        return index >= 0 && index < SLOTS ? mSourceEffects[index] : null;
    }

    @Implementation
    protected MSceneSourceInfo nativeGetSourceInfo(int h, int index) {
        MSceneSourceInfo info = new MSceneSourceInfo();
        info.mRegion = new MRect(0, 0, 10000, 10000);
        MMediaSourceData data = mSources[index] == null ? null : mSources[index].getSource();
        info.mSourceType = data == null ? 0 : data.mDataType;
        if (data != null && data.mSource instanceof MTextInfo) {
            info.mTextInfo = (MTextInfo) data.mSource;
        } else {
            info.mTextInfo = new MTextInfo();
            info.mTextInfo.mText = "";
            info.mTextInfo.mRegion = info.mRegion;
            info.mTextInfo.mLineCount = 1;
        }
        return info;
    }
}
