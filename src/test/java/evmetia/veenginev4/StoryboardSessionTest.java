/*
 * Exercises the engine's storyboard flow. Image clips of fixed duration go into an
 * MStoryboardSession, which is wrapped in an MStream, bound to an MPlayerSession drawing to a
 * surface, and played; position, duration and frames are then read back. The order is fixed: an
 * initialised MContext comes first, each object is init'd before use, and the stream is built on a
 * filled storyboard before binding and play. The second test covers the exceptions for calls
 * before init, a second init and the wrong kind of clip.
 */
package evmetia.veenginev4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.SurfaceView;
import evmetia.utils.MRect;
import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MPlayerStatus;
import evmetia.veenginev4.basicstruct.MProcessData;
import evmetia.veenginev4.basicstruct.MStreamParam;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veenginev4.scene.MScene;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MContext;
import evmetia.veenginev4.session.MPlayerSession;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veenginev4.stream.MStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoryboardSessionTest {

    /**
     * The app's cache directory fills all four directory arguments, so every one names an existing
     * folder.
     */
    private static MContext context() throws Exception {
        String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        MContext ctx = new MContext();
        ctx.init(null, dir, dir, dir, dir);
        return ctx;
    }

    /**
     * Builds a one-scene clip: an image source with this path goes into slot 0 of a main scene of
     * the given duration, which becomes the clip's main scene. Each object is init'd before it is
     * configured.
     */
    private static MClip sceneClip(String source, int duration) throws Exception {
        MMediaSourceData data = new MMediaSourceData();
        data.mDataType = MMediaSrc.DATA_TYPE_IMAGE;
        data.mSource = source;
        MMediaSrc src = new MMediaSrc();
        src.init(data);
        MScene scene = new MScene();
        scene.init(MScene.TYPE_MAIN, null);
        scene.setSource(0, src);
        scene.setDuration(duration);
        MClip clip = new MClip();
        clip.init();
        clip.setMainScene(scene);
        return clip;
    }

    @Test
    public void clipsBuiltIntoAStoryboardArePlayedForTheirWholeDuration() throws Exception {
        MContext ctx = context();
        MStoryboardSession story = new MStoryboardSession();
        story.init(ctx, null);
        MClip first = sceneClip("/sdcard/a.jpg", 3000);
        MClip second = sceneClip("/sdcard/b.jpg", 2000);
        story.insertClip(first, 0, false);
        // Both go in at index 0, so second ends up before first: [second (2000), first (3000)].
        story.insertClip(second, 0, false);

        assertEquals(2, story.getClipCount());
        assertEquals(second, story.getClip(0));
        assertEquals(5000, story.getDuration());
        // first starts where second ends, at 2000, giving a total of 2000 + 3000 = 5000.
        assertEquals(2000, story.getClipStartPos(first));
        assertEquals("/sdcard/b.jpg", story.getClip(0).getMainScene().getSource(0).getSource().mSource);

        final List<Integer> statuses = new ArrayList<Integer>();
        MPlayerSession player = new MPlayerSession();
        player.init(ctx, MDisplayContext.newInstance(new MRect(0, 0, 320, 240),
                new SurfaceView(RuntimeEnvironment.getApplication()).getHolder()),
                new ISessionStatusListener() {
                    // Collects each reported status in order, so the first report can be checked
                    // after play.
                    public void onSessionStatus(MProcessData status) {
                        statuses.add(status.mStatus);
                    }
                });
        MStream stream = new MStream();
        MStreamParam param = new MStreamParam();
        param.mCodecType = 1;
        stream.init(story, param);
        player.bindStream(stream, 0, false);
        player.play();
        // 4000 falls inside first, which spans 2000 to 5000.
        player.seekTo(4000, false);
        MPlayerStatus status = (MPlayerStatus) player.getStatus();
        assertEquals(2, status.mStatus);
        assertEquals(4000, status.mCurTime);
        assertEquals(5000, status.mDuration);
        // The frame width matches the 320 px display rectangle passed to init.
        assertEquals(320, player.getCurFrame(0).getWidth());
        assertEquals(1, (int) statuses.get(0));
    }

    @Test
    public void sessionsRefuseCallsBeforeInitTwiceInitAndWrongClips() throws Exception {
        MStoryboardSession story = new MStoryboardSession();
        // insertClip on a session that has not been init'd throws MNotInitException, while getClip
        // on it gives null instead.
        try {
            story.insertClip(sceneClip("/sdcard/a.jpg", 1000), 0, false);
            fail();
        } catch (MNotInitException expected) {
        }
        assertNull(story.getClip(0));

        MContext ctx = context();
        story.init(ctx, null);
        try {
            story.init(ctx, null);
            fail();
        } catch (MRepeatInitException expected) {
        }
        try {
            // The session's own data clip, of type CLIP_TYPE_STORYBOARD_DATA, is refused as an
            // inserted clip.
            story.insertClip(story.getDataClip(), 0, false);
            fail();
        } catch (MParamInvalidException expected) {
        }
        try {
            // A blank first directory path is refused with MParamInvalidException.
            new MContext().init(null, " ", "a", "a", "a");
            fail();
        } catch (MParamInvalidException expected) {
        }
        assertTrue(story.getDataClip().getClipType() == MClip.CLIP_TYPE_STORYBOARD_DATA);
    }
}
