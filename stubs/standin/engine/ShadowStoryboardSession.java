package standin.engine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MContext;
import evmetia.veenginev4.session.MStoryboardSession;

/**
 * Stand-in for the native video engine's storyboard: an ordered list of clips (inserted at an index, moved,
 * removed), its duration as the sum of theirs, a data clip of its own, the theme applied, and a project file that
 * names the clips' sources.
 */
@Implements(MStoryboardSession.class)
public class ShadowStoryboardSession {
    static final Map<Integer, ShadowStoryboardSession> BY_HANDLE = new HashMap<Integer, ShadowStoryboardSession>();

    private MContext mContext;
    final List<MClip> mClips = new ArrayList<MClip>();
    private MClip mDataClip;
    private String mTheme;

    @Implementation
    protected int nativeCreate(MContext context, ISessionStatusListener listener) {
        mContext = context;
        int h = Natives.handle();
        BY_HANDLE.put(h, this);
        return h;
    }

    @Implementation
    protected int nativeDestroy(int h) {
        BY_HANDLE.remove(h);
        mClips.clear();
        return 0;
    }

    @Implementation
    protected int nativeInsertClip(int h, MClip clip, int index, boolean block) {
        if (mClips.contains(clip)) {
            return 3;
        }
        mClips.add(index < 0 || index > mClips.size() ? mClips.size() : index, clip);
        return 0;
    }

    @Implementation
    protected int nativeRemoveClip(int h, MClip clip) {
        return mClips.remove(clip) ? 0 : 3;
    }

    @Implementation
    protected int nativeMoveClip(int h, int from, int to) {
        if (from < 0 || from >= mClips.size() || to < 0 || to >= mClips.size()) {
            return 2;
        }
        mClips.add(to, mClips.remove(from));
        return 0;
    }

    @Implementation
    protected MClip nativeGetClip(int h, int index) {
        return index >= 0 && index < mClips.size() ? mClips.get(index) : null;
    }

    @Implementation
    protected int nativeGetClipCount(int h) {
        return mClips.size();
    }

    @Implementation
    protected int nativeGetClipStartPos(int h, MClip clip) {
        int pos = 0;
        for (MClip c : mClips) {
            if (c.equals(clip)) {
                return pos;
            }
            pos += c.getDuration();
        }
        return -1;
    }

    @Implementation
    protected int nativeGetDuration(int h) {
        int d = 0;
        for (MClip c : mClips) {
            d += c.getDuration();
        }
        return d;
    }

    @Implementation
    protected MClip nativeGetCover(int h) {
        return findType(MClip.CLIP_TYPE_COVER);
    }

    @Implementation
    protected MClip nativeGetBackCover(int h) {
        return findType(MClip.CLIP_TYPE_BACKCOVER);
    }

    @Implementation
    protected MClip nativeGetDataClip(int h) {
        if (mDataClip == null) {
            mDataClip = ShadowMClip.newClip(MClip.CLIP_TYPE_STORYBOARD_DATA);
        }
        return mDataClip;
    }

    @Implementation
    protected int nativeApplyTheme(int h, String theme) {
        mTheme = theme;
        return 0;
    }

    @Implementation
    protected String nativeGetCurTheme(int h) {
        return mTheme;
    }

    @Implementation
    protected MStoryboardSession nativeDuplicate(int h, ISessionStatusListener listener) {
        MStoryboardSession copy = new MStoryboardSession();
        int ch = (Integer) Natives.call(copy, "nativeCreate", new Class<?>[] { MContext.class,
                ISessionStatusListener.class }, mContext, listener);
        Natives.setField(copy, "mHandle", ch);
        ShadowStoryboardSession s = BY_HANDLE.get(ch);
        s.mClips.addAll(mClips);
        s.mDataClip = mDataClip;
        s.mTheme = mTheme;
        return copy;
    }

    /** Writes the clips' sources and the theme, one a line, to the project file. */
    @Implementation
    protected int nativeSaveProject(int h, String path, ISessionStatusListener listener) {
        StringBuilder sb = new StringBuilder();
        sb.append("theme=").append(mTheme == null ? "" : mTheme).append('\n');
        for (MClip c : mClips) {
            sb.append("clip=").append(c.getClipType()).append(' ').append(ShadowMClip.sourceOf(c)).append('\n');
        }
        try {
            File f = new File(path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(f);
            try {
                out.write(sb.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return 4;
        }
        return 0;
    }

    @Implementation
    protected int nativeLoadProject(int h, String path, ISessionStatusListener listener) {
        return new File(path).isFile() ? 0 : 4;
    }

    private MClip findType(int type) {
        for (MClip c : mClips) {
            if (c.getClipType() == type) {
                return c;
            }
        }
        return null;
    }

    /** The storyboard's clips, for the player and producer stand-ins. */
    static List<MClip> clipsOf(MStoryboardSession s) {
        Object h = Natives.getField(s, "mHandle");
        ShadowStoryboardSession sh = BY_HANDLE.get(h);
        return sh == null ? new ArrayList<MClip>() : sh.mClips;
    }
}
