package standin.engine;

import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.mediasrc.IGetMediaSrcBindRectCallback;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veenginev4.veutils.MUtils;

/**
 * Stand-in for the native video engine's media source: the source it was made from and its properties, read back
 * as set. Its range starts as the whole file (MUtils.getFileInfo) for a file source, else as open-ended; audio
 * and motion on, level 0; speed 1x unless set for a range.
 */
@Implements(MMediaSrc.class)
public class ShadowMMediaSrc {
    private final Natives.Props mProps = new Natives.Props();
    private MMediaSourceData mData;
    private final TreeMap<Integer, int[]> mSpeeds = new TreeMap<Integer, int[]>();

    @Implementation
    protected int nativeCreate(MMediaSourceData data, IGetMediaSrcBindRectCallback callback) {
        mData = data;
        int len = -1;
        if (data.mSource instanceof String) {
            MFileInfo fi = MUtils.getFileInfo(null, (String) data.mSource);
            if (fi != null) {
                len = Math.max(fi.mVideoDuration, fi.mAudioDuration);
            }
        }
        Class<?> c = MMediaSrc.class;
        mProps.put(c, "PROP_SOURCE_TYPE", data.mDataType).put(c, "PROP_AUDIO_DISABLED", Boolean.FALSE)
                .put(c, "PROP_MOTION_DISABLED", Boolean.FALSE).put(c, "PROP_AUDIO_ADJUST_DB", 0L)
                .put(c, "PROP_RANGE", new MPositionRange(0, len));
        return Natives.handle();
    }

    @Implementation
    protected int nativeDestroy(int h) {
        return 0;
    }

    @Implementation
    protected MMediaSourceData nativeGetSource(int h) {
        return mData;
    }

    @Implementation
    protected int nativeSetProp(int h, int prop, Object value) {
        return mProps.set(prop, value);
    }

    @Implementation
    protected Object nativeGetProp(int h, int prop) {
        return mProps.get(prop);
    }

    /** Speed (100 = 1x) set for the range from pos, for len ms. */
    @Implementation
    protected int nativeSetSpeed(int h, MPositionRange range, int speed) {
        if (range == null) {
            return 2;
        }
        mSpeeds.put(range.mPos, new int[] { range.mLen, speed });
        return 0;
    }

    @Implementation
    protected int nativeGetSpeed(int h, int pos) {
        Map.Entry<Integer, int[]> e = mSpeeds.floorEntry(pos);
        if (e != null && (e.getValue()[0] < 0 || pos < e.getKey() + e.getValue()[0])) {
            return e.getValue()[1];
        }
        return 100;
    }
}
