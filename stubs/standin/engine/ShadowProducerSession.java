package standin.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import standin.host.ShadowFileMediaReader;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MProcessData;
import evmetia.veenginev4.basicstruct.MProducerParam;
import evmetia.veenginev4.basicstruct.MPositionRange;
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
 * reports stopped with error code 2. The host's media reader (MediaMetadataRetriever) then knows the output as a
 * device's reader would find it: a video with sound of the display's size, lasting the storyboard, its frame at each
 * millisecond the source's latest frame at that place of the clip's range; once the app renames the file, the reader
 * finds that under the new name (standin.host.ShadowFileMediaReader).
 */
@Implements(MProducerSession.class)
public class ShadowProducerSession {
    private ISessionStatusListener mListener;
    private MProducerParam mParam;
    private MDisplayContext mDisplay;
    private MStream mStream;

    @Implementation
    protected int nativeCreate(MContext ctx, MProducerParam param, MDisplayContext display,
            ISessionStatusListener listener) {
        mListener = listener;
        mParam = param;
        mDisplay = display;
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
        MClip clip = null;
        List<MClip> clips = ShadowStoryboardSession.clipsOf(story);
        for (MClip c : clips) {
            String s = ShadowMClip.sourceOf(c);
            if (new File(s).isFile()) {
                source = s;
                clip = c;
                break;
            }
        }
        if (source == null || !copy(source, mParam.mDstFile)) {
            report(4, 0, duration, 2);
            return 0;
        }
        MPositionRange range = clip.getMainScene().getSource(0).getRange();
        describe(source, range == null ? 0 : range.mPos, mParam.mDstFile, duration);
        report(2, duration, duration, 0);
        report(4, duration, duration, 0);
        return 0;
    }

    private void describe(String source, int start, String dst, int duration) {
        ShadowMediaMetadataRetriever.addMetadata(dst, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(dst, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(dst, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(duration));
        if (mDisplay != null) {
            ShadowMediaMetadataRetriever.addMetadata(dst, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                    String.valueOf(mDisplay.getWidth()));
            ShadowMediaMetadataRetriever.addMetadata(dst, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                    String.valueOf(mDisplay.getHeight()));
        }
        ShadowFileMediaReader.described(dst);
        MediaMetadataRetriever reader = new MediaMetadataRetriever();
        try {
            reader.setDataSource(source);
            Bitmap frame = null;
            for (int t = start; t >= 0 && frame == null; t--) {
                frame = reader.getFrameAtTime(t * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
            }
            for (int t = 0; t <= duration; t++) {
                Bitmap next = t == 0 ? null : reader.getFrameAtTime((start + t) * 1000L,
                        MediaMetadataRetriever.OPTION_CLOSEST);
                if (next != null && (frame == null || !next.sameAs(frame))) {
                    frame = next;
                }
                if (frame != null) {
                    ShadowMediaMetadataRetriever.addFrame(dst, t * 1000L, frame);
                }
            }
        } catch (RuntimeException e) {
            // a source the reader can't open gives the output no frames
        } finally {
            try {
                reader.release();
            } catch (IOException e) {
                // nothing held
            }
        }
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
