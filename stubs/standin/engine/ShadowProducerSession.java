package standin.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MProcessData;
import evmetia.veenginev4.basicstruct.MProducerParam;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MContext;
import evmetia.veenginev4.session.MProducerSession;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veenginev4.stream.MStream;

/**
 * Stand-in for the native video engine's producer (export). It can't render; it does the job as an engine that
 * changes nothing: start copies the bound storyboard's first source file to the destination and reports ready (1)
 * with the duration, running (2) at the end and stopped (4) to the session's listener. Without a source file it
 * reports stopped with error code 2.
 */
@Implements(MProducerSession.class)
public class ShadowProducerSession {
    private ISessionStatusListener mListener;
    private MProducerParam mParam;
    private MStream mStream;

    @Implementation
    protected int nativeCreate(MContext ctx, MProducerParam param, MDisplayContext display,
            ISessionStatusListener listener) {
        mListener = listener;
        mParam = param;
        return Natives.handle();
    }

    @Implementation
    protected int nativeDestroy(int h) {
        mListener = null;
        return 0;
    }

    @Implementation
    protected int nativeBindStream(int h, MStream stream) {
        mStream = stream;
        return 0;
    }

    @Implementation
    protected int nativeUnbindStream(int h) {
        mStream = null;
        return 0;
    }

    @Implementation
    protected int nativeStart(int h) {
        Object target = mStream == null ? null : ShadowVeStream.targetOf(mStream);
        if (!(target instanceof MStoryboardSession)) {
            return 2;
        }
        MStoryboardSession story = (MStoryboardSession) target;
        int duration = Math.max(1, story.getDuration());
        report(1, 0, duration, 0);
        String source = null;
        List<MClip> clips = ShadowStoryboardSession.clipsOf(story);
        for (MClip c : clips) {
            String s = ShadowMClip.sourceOf(c);
            if (new File(s).isFile()) {
                source = s;
                break;
            }
        }
        if (source == null || !copy(source, mParam.mDstFile)) {
            report(4, 0, duration, 2);
            return 0;
        }
        report(2, duration, duration, 0);
        report(4, duration, duration, 0);
        return 0;
    }

    private void report(int status, int cur, int duration, int error) {
        if (mListener != null) {
            MProcessData d = new MProcessData();
            d.mStatus = status;
            d.mCurTime = cur;
            d.mDuration = duration;
            d.mErrorCode = error;
            mListener.onSessionStatus(d);
        }
    }

    private static boolean copy(String from, String to) {
        try {
            File dst = new File(to);
            if (dst.getParentFile() != null) {
                dst.getParentFile().mkdirs();
            }
            FileInputStream in = new FileInputStream(from);
            try {
                FileOutputStream out = new FileOutputStream(dst);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
