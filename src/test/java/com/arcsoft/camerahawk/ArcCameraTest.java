/*
 * Each test opens the camera activity through CameraDevice, using the intent the app's camera
 * button builds, and lets its threads and the main looper run in slices. Results are checked by
 * reading private fields of the camera manager through ReflectionHelpers and by inspecting the
 * intents the activity started. View ids and config ids are raw integers, held in constants or
 * written inline. CameraDevice.setUp runs before every test, so the camera host is prepared before
 * any activity opens.
 */
package com.arcsoft.camerahawk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.arcsoft.camera.crop.CropActivity;
import com.arcsoft.camera.modemgr.ModeAuto;
import com.arcsoft.camera.modemgr.ModeVideoNormal;
import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camera.systemmgr.ScaleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The camera screen as the app opens it: preview, capture through Robolectric's Camera (saved
 * into the media store, then on to the crop screen or the photo editor), the switch to video
 * mode, the 3-2-1 timer that starts a recording, and the busy flag that holds input back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArcCameraTest {
    /**
     * Raw view ids of the shutter, the video-mode switch and the timed-record control, used with
     * findViewById.
     */
    private static final int SHUTTER = 144703500;
    private static final int VIDEO_MODE = 144703529;
    private static final int AUTO_RECORD = 144703524;

    @Before
    public void device() {
        CameraDevice.setUp();
    }

    /**
     * Reads a private field by name through reflection. The tests chain it to reach the engine,
     * the current mode and the recorder, so a renamed field breaks the lookup only when the test
     * runs.
     */
    private static Object field(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }

    @Test
    public void opensWithPreviewRunning() throws Exception {
        ArcCamera camera = CameraDevice.open(CameraDevice.cameraIntent(ArcCamera.class), ArcCamera.class);

        // The platform Camera is reached through the manager's engine field, and Robolectric's
        // shadow reports whether the preview is running.
        Camera device = (Camera) field(field(camera.getCameraManager(), "mCamEngine"), "mCameraDevice");
        assertNotNull(device);
        assertTrue(Shadows.shadowOf(device).isPreviewing());
        assertTrue(field(camera.getCameraManager(), "mModeBase") instanceof ModeAuto);
        // Config 16777221 is the key ConfigMgrTest calls MODE: a fresh open reports 0x10001, and
        // the video tests expect 0x20001 after switching.
        assertEquals(0x10001, camera.getConfigMgr().getConfig(16777221).value);
        View shutter = camera.findViewById(SHUTTER);
        assertEquals(View.VISIBLE, shutter.getVisibility());
        assertNotNull(((ImageView) camera.findViewById(144703497)).getDrawable());
    }

    @Test
    public void editedCaptureGoesToCrop() throws Exception {
        Intent intent = CameraDevice.cameraIntent(ArcCamera.class);
        // These extras ask for an edited capture at 640x480, and they are expected to reappear as
        // bisedited and crop_width in the crop intent.
        intent.putExtra("Isedited", true);
        intent.putExtra("Width", 640);
        intent.putExtra("Height", 480);
        ArcCamera camera = CameraDevice.open(intent, ArcCamera.class);

        CameraDevice.press(camera.findViewById(SHUTTER));
        // Capture, saving and the hand-off finish only after the press, so the test polls for up
        // to 5 s of camera time instead of checking at once.
        CameraDevice.waitFor(() -> Shadows.shadowOf(camera).peekNextStartedActivityForResult() != null, 5000);

        ShadowActivity.IntentForResult started = Shadows.shadowOf(camera).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(CropActivity.class.getName(), started.intent.getComponent().getClassName());
        // The crop screen is started for a result, so its reply returns to this activity with
        // request code 4105.
        assertEquals(4105, started.requestCode);
        String path = started.intent.getStringExtra("crop_full_path");
        // The optional _n suffix allows for the counter makeFileName adds when a name for that
        // second is already taken.
        assertTrue(path, new File(path).getName().matches("IMG_\\d{14}(_\\d+)?\\.jpg"));
        assertTrue(new File(path).exists());
        assertTrue(started.intent.getBooleanExtra("bisedited", false));
        assertEquals(640, started.intent.getIntExtra("crop_width", 0));
    }

    @Test
    public void captureGoesToPhotoEditor() throws Exception {
        // Without the edited extras, the capture goes straight to the editor with a plain start
        // instead of through the crop screen.
        ArcCamera camera = CameraDevice.open(CameraDevice.cameraIntent(ArcCamera.class), ArcCamera.class);

        CameraDevice.press(camera.findViewById(SHUTTER));
        CameraDevice.waitFor(() -> Shadows.shadowOf(camera).peekNextStartedActivity() != null, 5000);

        Intent started = Shadows.shadowOf(camera).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("arcsoft.android.workshopnew.WorkshopActivity", started.getComponent().getClassName());
        // The nick name set by cameraIntent must be passed on to the editor.
        assertEquals("tester", started.getStringExtra("nick_name_key"));
        String path = started.getData().getPath();
        // The save thread writes the picture; the editor may be started before it has finished.
        CameraDevice.waitFor(() -> new File(path).length() > 0, 5000);
        assertTrue(new File(path).length() > 0);
        // The picture is in the media store, where the camera screen's album button looks for it.
        MediaManager media = MediaManager.getInstance(camera);
        // The save thread adds the row; the editor may be started before it has.
        CameraDevice.waitFor(() -> media.getMediaFilesCount() == 1, 5000);
        // Exactly one row is expected, at index 0, and it must be the saved picture path and not a
        // video.
        assertEquals(1, media.getMediaFilesCount());
        assertEquals(path, media.getMediaFileInfo(0).fullpath);
        assertFalse(media.isVideoType(0));
    }

    @Test
    public void videoModeTimerCountsDownThenRecords() throws Exception {
        ArcCamera camera = CameraDevice.open(CameraDevice.cameraIntent(ArcCamera.class), ArcCamera.class);

        // The mode switch is not immediate, so a second of camera time passes before the mode
        // object and the mode slot are checked.
        camera.findViewById(VIDEO_MODE).performClick();
        CameraDevice.run(1000);
        assertTrue(field(camera.getCameraManager(), "mModeBase") instanceof ModeVideoNormal);
        assertEquals(0x20001, camera.getConfigMgr().getConfig(16777221).value);

        camera.findViewById(AUTO_RECORD).performClick();
        // Right after the click the countdown text is visible and mTimerState holds 3.
        View countdown = (View) field(camera.getCameraManager(), "mTimerText");
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals(3, field(camera.getCameraManager(), "mTimerState"));
        // The recorder may not exist before recording starts, so null is accepted; if it does
        // exist, it must not be recording during the countdown.
        MediaRecorder recorder = (MediaRecorder) field(field(field(camera.getCameraManager(), "mModeBase"), "mRecorder"), "mNativeRecorder");
        assertTrue(recorder == null || Shadows.shadowOf(recorder).getState() != ShadowMediaRecorder.STATE_RECORDING);

        // Four seconds of camera time cover the countdown with a margin, after which the countdown
        // is hidden and the recorder is recording.
        CameraDevice.run(4000);

        assertEquals(View.GONE, countdown.getVisibility());
        recorder = (MediaRecorder) field(field(field(camera.getCameraManager(), "mModeBase"), "mRecorder"), "mNativeRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, Shadows.shadowOf(recorder).getState());
        // The shadow keeps the output file set on the recorder, which must be a VID_ name built
        // like the picture names.
        String output = Shadows.shadowOf(recorder).getOutputPath();
        assertTrue(output, new File(output).getName().matches("VID_\\d{14}(_\\d+)?\\.3gp"));

        // Stopping keeps the clip in the media store, where the video button looks for it.
        try (FileOutputStream clip = new FileOutputStream(output)) {
            // The test writes the file itself, so a file exists at the recorder's output path when
            // recording stops.
            clip.write(new byte[] { 1, 2, 3 });
        }
        // Raw id of the stop control; after a second of camera time the clip should sit at index 0
        // of the media list as a video.
        camera.findViewById(144703519).performClick();
        CameraDevice.run(1000);
        MediaManager media = MediaManager.getInstance(camera);
        assertTrue(media.isVideoType(0));
        assertEquals(output, media.getMediaFileInfo(0).fullpath);
        // a clip of its length at the profile's bit rate: over the 10 KB the video album asks for
        assertTrue(media.getMediaFileInfo(0).size > 10 * 1024);
    }

    @Test
    public void heldClipsThenNextOpenTheEditorWithEveryClip() throws Exception {
        ArcCamera camera = CameraDevice.open(CameraDevice.cameraIntent(ArcCamera.class), ArcCamera.class);
        camera.findViewById(VIDEO_MODE).performClick();
        CameraDevice.run(1000);

        // two clips held for about two seconds each: only both together reach the three-second minimum
        View record = camera.findViewById(144703555);
        // Each pass holds the record view for 2.6 s of camera time, releases it, then waits 1 s.
        // Together the two clips give 5.2 s, while each alone falls short.
        for (int i = 0; i < 2; i++) {
            // The touch goes to the view directly rather than through the activity, at a point in
            // the view's own coordinates.
            record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            CameraDevice.run(2600);
            record.dispatchTouchEvent(MotionEvent.obtain(0, 2600, MotionEvent.ACTION_UP, 10, 10, 0));
            CameraDevice.run(1000);
        }
        // Raw id of the control that passes the held clips on to the video editor.
        camera.findViewById(144703518).performClick();
        CameraDevice.waitFor(() -> Shadows.shadowOf(camera).peekNextStartedActivityForResult() != null, 2000);

        Intent editor = Shadows.shadowOf(camera).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals("com.arcsoft.videoeditor.VideoEditorActivity", editor.getComponent().getClassName());
        java.util.ArrayList<String> clips = editor.getStringArrayListExtra("FILE_PATH_LIST");
        // Both clips must be listed, and the file of the second must be non-empty.
        assertEquals(2, clips.size());
        assertTrue(new File(clips.get(1)).length() > 0);
    }

    @Test
    public void busyCameraSwallowsTouchUntilFree() throws Exception {
        ArcCamera camera = CameraDevice.open(CameraDevice.cameraIntent(ArcCamera.class), ArcCamera.class);
        final int[] touches = { 0 };
        View shutter = camera.findViewById(SHUTTER);
        // The listener counts every touch the shutter receives and consumes it, replacing the
        // shutter's own handling.
        shutter.setOnTouchListener((v, e) -> {
            touches[0]++;
            return true;
        });
        int[] at = new int[2];
        // Window coordinates are used because these events go through the activity's
        // dispatchTouchEvent, which routes them by position; 5 pixels in from the corner lands on
        // the shutter.
        shutter.getLocationInWindow(at);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0);
        MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0);

        // With config 16777217 set to true, the activity still reports both events as handled, yet
        // the shutter receives neither.
        camera.getConfigMgr().setConfig(16777217, true);
        assertTrue(camera.dispatchTouchEvent(down));
        assertTrue(camera.dispatchTouchEvent(up));
        assertEquals(0, touches[0]);

        // Once the flag is cleared both events reach the shutter; config 16777219 reads false
        // between down and up, and true after the up.
        camera.getConfigMgr().setConfig(16777217, false);
        camera.dispatchTouchEvent(down);
        assertFalse((Boolean) camera.getConfigMgr().getConfig(16777219).value);
        camera.dispatchTouchEvent(up);
        assertTrue((Boolean) camera.getConfigMgr().getConfig(16777219).value);
        assertEquals(2, touches[0]);
    }

    @Test
    public void backDialogShowsAgainAfterCancel() throws Exception {
        ArcCamera camera = CameraDevice.open(CameraDevice.cameraIntent(ArcCamera.class), ArcCamera.class);
        camera.findViewById(VIDEO_MODE).performClick();
        CameraDevice.run(1000);
        View record = camera.findViewById(144703555);
        // One held clip of 2.6 s is recorded, as in the two-clip test, so that back has a clip to
        // ask about.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        CameraDevice.run(2600);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 2600, MotionEvent.ACTION_UP, 10, 10, 0));
        CameraDevice.run(1000);

        // back with a held clip asks whether to leave; Cancel keeps the clip
        camera.findViewById(144703514).performClick();
        // Keeping this reference lets the second back press be checked for a new dialog rather
        // than the same one shown again.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(first);
        // BUTTON_NEGATIVE is Cancel, and after 300 ms of camera time the dialog must be dismissed.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        CameraDevice.run(300);
        assertFalse(first.isShowing());

        // asking again shows the question again
        camera.findViewById(144703514).performClick();
        CameraDevice.run(300);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // A different instance that is showing means each back press builds its own dialog, even
        // after the first was cancelled.
        assertTrue(second != first && second.isShowing());
    }

    @Test
    public void tapInTheLowerPreviewFocusesThere() throws Exception {
        ArcCamera camera = CameraDevice.open(CameraDevice.cameraIntent(ArcCamera.class), ArcCamera.class);
        CameraDevice.run(1000);
        // inside the 4:3 preview, below the square its width spans
        int width = UIGlobalDef.APP_SCREEN_SIZE.width;
        int x = width / 2;
        // y is a sixth of the width below the bottom of a width-by-width square that starts at
        // scale(104). With a width of 720, the tap is 840 below that offset, while a 4:3 portrait
        // preview reaches 960.
        int y = ScaleUtils.scale(104) + width + width / 6;
        View preview = camera.findViewById(134217729);
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        CameraDevice.run(1000);

        // The focus point sits four fields deep: the manager, its mode, the capture controller,
        // then that controller's mode. It must equal the tapped (x, y) exactly.
        Object capture = field(field(field(camera.getCameraManager(), "mModeBase"), "mCaptureController"), "mMode");
        assertEquals(new android.graphics.Point(x, y), field(capture, "mFocusPoint"));
    }
}
