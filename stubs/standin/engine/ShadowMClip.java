/*
 * Robolectric shadow that answers MClip's native calls from plain Java state. Fields hold the
 * type, main scene, transition and clip level. Per-track maps hold the scene and audio-frame
 * lists, group levels, byte properties and fades, and frames or audio make a track's list on first
 * use. newClip runs the shadowed nativeCreate through Natives and stores the returned handle in
 * mHandle, which nativeDuplicate relies on. The copy gets only the type and main scene.
 */
package standin.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.audioframe.MAudioFrame;
import evmetia.veenginev4.basicstruct.MFade;
import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.clip.MFloatingLayerInfo;
import evmetia.veenginev4.clip.MScreenFloatingLayerInfo;
import evmetia.veenginev4.clip.MTextFloatingLayerInfo;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veenginev4.scene.MScene;

/**
 * Stand-in for the native video engine's clip: its type, main scene and transition, video frames (scenes) and
 * audio frames by track, audio levels, byte properties and fades; its duration is its main scene's.
 */
@Implements(MClip.class)
public class ShadowMClip {
    private int mType;
    private MScene mMainScene;
    private MScene mTransition;
    private int mAudioDB;
    private final Map<Integer, Integer> mGroupDB = new HashMap<Integer, Integer>();
    private final Map<Integer, List<MScene>> mVideoFrames = new HashMap<Integer, List<MScene>>();
    private final Map<Integer, List<MAudioFrame>> mAudioFrames = new HashMap<Integer, List<MAudioFrame>>();
    private final Map<Integer, byte[]> mProperties = new HashMap<Integer, byte[]>();
    private final Map<Integer, MFade> mFades = new HashMap<Integer, MFade>();

    /** A new, initialised clip of the type. */
    static MClip newClip(int type) {
        MClip c = new MClip();
        int h = (Integer) Natives.call(c, "nativeCreate", new Class<?>[] { int.class }, type);
        Natives.setField(c, "mHandle", h);
        return c;
    }

    /** The source (file path, text ...) of the clip's main scene's first source, or "". */
    static String sourceOf(MClip clip) {
        MScene scene = clip.getClipType() == MClip.CLIP_TYPE_STORYBOARD_DATA ? null : clip.getMainScene();
        MMediaSrc src = scene == null ? null : scene.getSource(0);
        MMediaSourceData data = src == null ? null : src.getSource();
        return data == null || data.mSource == null ? "" : String.valueOf(data.mSource);
    }

    @Implementation
    protected int nativeCreate(int type) {
        mType = type;
        return Natives.handle();
    }

    @Implementation
    protected int nativeDestroy(int h) {
        return 0;
    }

    @Implementation
    protected MClip nativeDuplicate(int h) {
        MClip copy = newClip(mType);
        if (mMainScene != null) {
            Natives.call(copy, "nativeSetMainScene", new Class<?>[] { int.class, MScene.class },
                    Natives.getField(copy, "mHandle"), mMainScene);
        }
        return copy;
    }

    @Implementation
    protected int nativeGetClipType(int h) {
        return mType;
    }

    @Implementation
    protected int nativeSetMainScene(int h, MScene scene) {
        mMainScene = scene;
        return 0;
    }

    @Implementation
    protected MScene nativeGetMainScene(int h) {
        return mMainScene;
    }

    @Implementation
    protected int nativeSetTransition(int h, MScene scene) {
        mTransition = scene;
        return 0;
    }

    @Implementation
    protected int nativeRemoveTransition(int h) {
        mTransition = null;
        return 0;
    }

    @Implementation
    protected MScene nativeGetTransition(int h) {
        return mTransition;
    }

    @Implementation
    protected int nativeGetClipDuration(int h) {
        return mMainScene == null ? 0 : Math.max(0, mMainScene.getDuration());
    }

    @Implementation
    protected int nativeGetRange(int h, MPositionRange range) {
        range.mPos = 0;
        range.mLen = nativeGetClipDuration(h);
        return 0;
    }

    @Implementation
    protected int nativeGetClipAudioDB(int h) {
        return mAudioDB;
    }

    @Implementation
    protected int nativeSetClipAudioDB(int h, int db) {
        mAudioDB = db;
        return 0;
    }

    @Implementation
    protected int nativeGetAudioGroupDB(int h, int group) {
        Integer db = mGroupDB.get(group);
        return db == null ? 0 : db;
    }

    @Implementation
    protected int nativeSetAudioGroupDB(int h, int group, int db) {
        mGroupDB.put(group, db);
        return 0;
    }

    private List<MScene> frames(int track) {
        List<MScene> l = mVideoFrames.get(track);
        if (l == null) {
            l = new ArrayList<MScene>();
            mVideoFrames.put(track, l);
        }
        return l;
    }

    private List<MAudioFrame> audio(int track) {
        List<MAudioFrame> l = mAudioFrames.get(track);
        if (l == null) {
            l = new ArrayList<MAudioFrame>();
            mAudioFrames.put(track, l);
        }
        return l;
    }

    @Implementation
    protected int nativeInsertVideoFrame(int h, int track, MScene scene, int index) {
        List<MScene> l = frames(track);
        // An index below 0 or past the end appends, so inserting at 5 into a 2-frame track puts
        // the scene at 2.
        l.add(index < 0 || index > l.size() ? l.size() : index, scene);
        return 0;
    }

    @Implementation
    protected int nativeInsertVideoFrameWithMask(int h, int track, MScene scene, int index, MFloatingLayerInfo info) {
        return nativeInsertVideoFrame(h, track, scene, index);
    }

    @Implementation
    protected int nativeInsertVideoFrameWithScreen(int h, int track, MScene scene, int index,
            MScreenFloatingLayerInfo info) {
        return nativeInsertVideoFrame(h, track, scene, index);
    }

    @Implementation
    protected int nativeInsertVideoFrameWithText(int h, int track, MScene scene, int index,
            MTextFloatingLayerInfo info) {
        return nativeInsertVideoFrame(h, track, scene, index);
    }

    @Implementation
    protected MScene nativeRemoveVideoFrame(int h, int track, int index) {
        List<MScene> l = frames(track);
        return index >= 0 && index < l.size() ? l.remove(index) : null;
    }

    @Implementation
    protected int nativeMoveVideoFrame(int h, int track, int from, int to) {
        List<MScene> l = frames(track);
        if (from < 0 || from >= l.size() || to < 0 || to >= l.size()) {
            return 2;
        }
        l.add(to, l.remove(from));
        return 0;
    }

    @Implementation
    protected MScene nativeGetVideoFrame(int h, int track, int index) {
        List<MScene> l = frames(track);
        return index >= 0 && index < l.size() ? l.get(index) : null;
    }

    @Implementation
    protected int nativeGetVideoFrameCount(int h, int track) {
        return frames(track).size();
    }

    @Implementation
    protected int nativeGetVideoFrameStartPos(int h, MScene scene) {
        // Searches every track in map order and returns the summed durations of the frames before
        // the first match; a scene found nowhere gives 0, the same as a scene at the start.
        for (List<MScene> l : mVideoFrames.values()) {
            int pos = 0;
            for (MScene s : l) {
                if (s.equals(scene)) {
                    return pos;
                }
                pos += Math.max(0, s.getDuration());
            }
        }
        return 0;
    }

    @Implementation
    protected int nativeInsertAudioFrame(int h, int track, MAudioFrame af, int group, int offset) {
        List<MAudioFrame> l = audio(track);
        // The group argument serves as the list index and offset is ignored; a group past the end
        // appends.
        l.add(group > l.size() ? l.size() : group, af);
        return 0;
    }

    @Implementation
    protected MAudioFrame nativeRemoveAudioFrame(int h, int track, int index) {
        List<MAudioFrame> l = audio(track);
        return index >= 0 && index < l.size() ? l.remove(index) : null;
    }

    @Implementation
    protected int nativeMoveAudioFrame(int h, int track, int from, int to) {
        List<MAudioFrame> l = audio(track);
        if (from < 0 || from >= l.size() || to < 0 || to >= l.size()) {
            return 2;
        }
        l.add(to, l.remove(from));
        return 0;
    }

    @Implementation
    protected MAudioFrame nativeGetAudioFrame(int h, int track, int index) {
        List<MAudioFrame> l = audio(track);
        return index >= 0 && index < l.size() ? l.get(index) : null;
    }

    @Implementation
    protected int nativeGetAudioFrameCount(int h, int track) {
        return audio(track).size();
    }

    @Implementation
    protected int nativeGetAudioFrameStartPos(int h, MAudioFrame af) {
        MPositionRange r = af == null ? null : af.getRange();
        return r == null ? 0 : r.mPos;
    }

    /** Copies the property into propVal (as far as it holds) and the count copied into propValLen[0]; 2 if unset. */
    @Implementation
    protected int nativeGetProperty(int h, int propId, byte[] propVal, int[] propValLen) {
        byte[] v = mProperties.get(propId);
        if (v == null) {
            if (propValLen != null && propValLen.length > 0) {
                propValLen[0] = 0;
            }
            return 2;
        }
        // With propVal null nothing is copied but the full length is reported; a shorter buffer
        // gets a cut copy, e.g. a 10-byte value into a 4-byte buffer copies and reports 4.
        int n = propVal == null ? v.length : Math.min(v.length, propVal.length);
        if (propVal != null) {
            System.arraycopy(v, 0, propVal, 0, n);
        }
        if (propValLen != null && propValLen.length > 0) {
            propValLen[0] = n;
        }
        return 0;
    }

    @Implementation
    protected int nativeSetProperty(int h, int propId, byte[] propVal) {
        mProperties.put(propId, propVal == null ? null : propVal.clone());
        return 0;
    }

    @Implementation
    protected int nativeSetAudioTrackFade(int h, int track, MPositionRange range, MFade fade) {
        mFades.put(track, fade);
        return 0;
    }

    @Implementation
    protected int nativeRemoveAudioTrackFade(int h, int track) {
        return mFades.remove(track) == null ? 2 : 0;
    }
}
