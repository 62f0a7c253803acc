/*
 * Drives WorkshopActivity under Robolectric, starting it from an Intent that carries a generated
 * JPEG and a crop rectangle covering the whole picture. Each test clicks views by their ids or
 * dispatches raw touch events, then advances the paused main looper with idle() so posted steps
 * and delayed messages run. The tests then check the editing records, the visible panels, the
 * Intent that starts publishing, and the filter order that survives a restart. AsyncTasks are
 * forced to run inline, and the last controller is kept in the static field started, so a test can
 * stop one activity and start a second one.
 */
package arcsoft.android.workshopnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class WorkshopActivityTest {

    /** A picture file as the album hands it over. */
    private static File makePicture(int w, int h) throws Exception {
        // Filled with a single colour and written as JPEG at quality 90. The name depends only on
        // the size, so two calls with the same size write the same cache file.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop_" + w + "x" + h + ".jpg");
        FileOutputStream out = new FileOutputStream(f);
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /** The Intent that com.bravero.xigua.album.XGCropLayout.startWorkShop builds. */
    private static Intent cropIntent(File picture, int w, int h) {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), "arcsoft.android.workshopnew.WorkshopActivity");
        intent.setData(Uri.fromFile(picture));
        intent.putExtra("Isedited", false);
        intent.putExtra("IsCroped", false);
        intent.putExtra("nick_name_key", "@tester");
        // The crop rectangle spans the whole picture, from (0,0) to (w,h).
        intent.putExtra("CropRect", new int[] {0, 0, w, h});
        return intent;
    }

    /** Lets the posted steps, the editor's tasks and their delayed messages run. */
    private static void idle() {
        // Eight rounds of one second each, so work that posts further work, or delays it by up to
        // several seconds in total, has finished before the test goes on.
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /**
     * Static, and overwritten by each start(): it always holds the most recently started
     * activity's controller.
     */
    private static ActivityController<WorkshopActivity> started;

    private static WorkshopActivity start(int w, int h) throws Exception {
        // The activity's AsyncTasks run at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<WorkshopActivity> c = Robolectric.buildActivity(WorkshopActivity.class, cropIntent(makePicture(w, h), w, h));
        // setup() takes the activity through create, start, resume and visible before idle() lets
        // its loading work finish.
        c.setup();
        idle();
        started = c;
        return c.get();
    }

    @Test
    public void opensTheCroppedPictureAndShowsItsTools() throws Exception {
        WorkshopActivity a = start(64, 48);
        // mImageLoaded is checked after the idle in start(), so loading must have completed within
        // those simulated seconds.
        assertTrue(a.mImageLoaded);
        assertNotNull(a.mImage);
        assertEquals(View.VISIBLE, a.mFilterLayout.getVisibility());
        assertEquals(View.VISIBLE, a.mToolLayout.getVisibility());
        assertTrue(a.mEffectLayout.getChildCount() > 0);
    }

    @Test
    public void filterAdjustmentAndPosterTextGoOnToPublishing() throws Exception {
        WorkshopActivity a = start(64, 48);

        // a filter from the strip
        a.findViewById(769).performClick();
        idle();
        // Clicking the strip item with id 769 both applies that filter and records its id.
        assertTrue(a.mEditingRecords.isFiltered());
        assertEquals(769, a.mEditingRecords.getFilterID());

        // an adjustment: warmth, moved up and confirmed
        openTool(a, 4098);
        a.mSeekBar.setProgress(1590);
        a.mTick.performClick();
        idle();
        // bar value 1590 is 5500 K (90 is 4000 K)
        assertEquals(5500, a.mEditingRecords.getWarmth());

        // poster text: the poster filter, its text, confirmed
        a.mFilterLayout.performClick();
        idle();
        // The first click applies the poster filter; the second click on the same item opens its
        // text input, which is mPoster.
        a.findViewById(2566).performClick();
        idle();
        a.findViewById(2566).performClick();
        idle();
        assertEquals(View.VISIBLE, a.mPoster.getVisibility());
        a.mPoster.setText("Summer");
        idle();
        a.findViewById(R.id.confirm).performClick();
        idle();
        assertEquals(2566, a.mEditingRecords.getFilterID());
        assertEquals("Summer", a.mPosterStr);

        // confirm: the edited picture goes to publishing
        a.mPublishBtn.performClick();
        idle();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("xigua.compose", next.getAction());
        File saved = new File(next.getData().getPath());
        assertTrue(saved.isFile());
        Bitmap out = android.graphics.BitmapFactory.decodeFile(saved.getPath());
        // the picture as the editor shows it, in the source's 4:3 shape
        assertEquals(a.mImage.getDisplayMBitmap().getWidth(), out.getWidth());
        assertEquals(a.mImage.getDisplayMBitmap().getHeight(), out.getHeight());
        // The delta of 9 allows for rounding of both sides: for example, a 640x480 result gives
        // 4*480 = 1920 and 3*640 = 1920, and one pixel off in the height moves the left side by 4.
        assertEquals(4 * out.getHeight(), 3 * out.getWidth(), 3 * 3);
        // what was done travels with it
        assertEquals("Poster 1", next.getStringExtra("FilterName"));
        assertTrue(next.getBooleanExtra("IsWarmthAdjusted", false));
        assertTrue(next.getBooleanExtra("BeDonePEEffect", false));
    }

    /** Opens a tool from the tool bar (ids 4097..4104). */
    private static void openTool(WorkshopActivity a, int toolId) {
        // The tool bar must be open before a tool id can be found and clicked, hence the idle
        // between the two clicks.
        a.mToolLayout.performClick();
        idle();
        a.findViewById(toolId).performClick();
        // the tool's bar slides in within a second and then takes input
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A finger drag on a bar from its left end to the given share of its width. */
    private static void drag(View bar, float share) {
        // The touches go to the first SeekBar inside the given view, searched depth first; y is
        // the vertical middle of that bar.
        android.widget.SeekBar seek = findSeekBar(bar);
        int y = seek.getHeight() / 2;
        long t = android.os.SystemClock.uptimeMillis();
        // The press starts at the left padding, which is the bar's zero position.
        seek.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, seek.getPaddingLeft(), y, 0));
        // For example, a bar 200 px wide with 10 px of padding on each side and share 0.75 gives x
        // = 10 + 0.75 * 180 = 145.
        float x = seek.getPaddingLeft() + share * (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight());
        seek.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        seek.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Depth-first search in child order: returns the view itself if it is a SeekBar, otherwise the
     * first match among its descendants, or null when none exists.
     */
    private static android.widget.SeekBar findSeekBar(View v) {
        if (v instanceof android.widget.SeekBar) {
            return (android.widget.SeekBar) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.SeekBar s = findSeekBar(g.getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    @Test
    public void cancellingAToolPutsTheRecordsBack() throws Exception {
        WorkshopActivity a = start(64, 48);

        openTool(a, 4098);
        a.mSeekBar.setProgress(1590);
        // The warmth value is recorded as soon as the bar moves, before any confirmation; the
        // cross then restores it to 0.
        assertEquals(5500, a.mEditingRecords.getWarmth());
        a.mCross.performClick();
        idle();
        assertEquals(0, a.mEditingRecords.getWarmth());

        // brightness, contrast, saturation: a drag on the brightness bar, then cancel
        a.mFilterLayout.performClick();
        idle();
        openTool(a, 4097);
        // Moving to 75% of the brightness bar must change only brightness; contrast stays at 0
        // until its own bar is touched.
        drag(a.mBrightSeekBar, 0.75f);
        idle();
        assertTrue(a.mEditingRecords.getBrightness() > 0);
        assertEquals(0, a.mEditingRecords.getContrast());
        a.mCross.performClick();
        idle();
        assertEquals(0, a.mEditingRecords.getBrightness());
    }

    @Test
    public void quarterTurnsAddUpAndAreKept() throws Exception {
        WorkshopActivity a = start(64, 48);
        openTool(a, 4099);
        View turn = a.findViewById(R.id.btn_rotate);
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            // A raw down/up pair on the rotate button, dispatched as touch events rather than
            // performClick.
            turn.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            turn.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
            idle();
            // a quarter turn is recorded as 270, two as 180
            assertEquals(i == 0 ? 270f : 180f, a.mEditingRecords.getDegrees(), 0.001f);
        }
        a.mTick.performClick();
        idle();
        assertTrue(a.mEditingRecords.isRotated());
        assertEquals(180f, a.mEditingRecords.getDegrees(), 0.001f);
    }

    @Test
    public void backLeavesAtOnceUnlessThePictureWasEdited() throws Exception {
        WorkshopActivity plain = start(64, 48);
        // the first filter is tried out on first use; back closes its panel, then leaves
        plain.onBackPressed();
        idle();
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        assertEquals(null, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());

        WorkshopActivity edited = start(64, 48);
        openTool(edited, 4098);
        edited.mSeekBar.setProgress(1590);
        edited.mTick.performClick();
        idle();
        edited.mFilterLayout.performClick();
        idle();
        // After a confirmed warmth change, back asks for confirmation instead of finishing, and
        // only the positive button finishes the activity.
        edited.onBackPressed();
        idle();
        assertTrue(!edited.isFinishing());
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(edited.isFinishing());
    }

    @Test
    public void filterManagerDragReordersTheStripAndKeepsTheOrder() throws Exception {
        WorkshopActivity a = start(64, 48);
        // f holds the ids of the first three filters in the strip, in order, as split from
        // stripOrder.
        String before = stripOrder(a);
        String[] f = before.split(" ");

        // the strip's last item, "Manage", opens the filter manager
        android.view.ViewGroup strip = (android.view.ViewGroup) a.findViewById(769).getParent();
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        idle();
        android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.filter_manager_list);
        assertTrue(list.getChildCount() > 3);

        // a long press on row 0, moved down past two rows, let go
        View row = list.getChildAt(0);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        View root = a.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        // The drag goes through the decor view, so the list's own touch handling gets the full
        // gesture; the one-second idle that follows makes the press count as long.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Row 0 is moved 2.25 row heights down in eight equal steps, which carries it past rows 1
        // and 2; this is why the expected order is f[1] f[2] f[0].
        float to = y + 2.25f * row.getHeight();
        for (int i = 1; i <= 8; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000 + i * 20,
                    android.view.MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 8, 0));
            ShadowLooper.idleMainLooper();
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1200, android.view.MotionEvent.ACTION_UP, x, to, 0));
        // the list's drop animation reposts itself at once until its time is up: let the time go by frame by frame
        for (int i = 0; i < 30; i++) {
            // Sleeping advances Robolectric's clock by one frame, and runOneTask runs a single
            // task at a time, so time moves on between reposts. About 30 frames of 16 ms each let
            // the drop animation reach its end.
            android.os.SystemClock.sleep(16);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        idle();

        // closed: the strip shows the new order, and the editor opened again finds it saved
        a.findViewById(R.id.uinew_btn_close_filter_manager).performClick();
        idle();
        String after = f[1] + " " + f[2] + " " + f[0];
        assertEquals(after, stripOrder(a));
        // The first activity is paused and stopped before a second one is started, so the order
        // the second one shows must come from what was saved.
        started.pause().stop();
        assertEquals(after, stripOrder(start(64, 48)));
    }

    @Test
    public void stripItemDraggedAboveTheRowAndLetGoStaysInItsPlace() throws Exception {
        WorkshopActivity a = start(64, 48);
        android.view.ViewGroup strip = (android.view.ViewGroup) a.findViewById(769).getParent();
        int count = strip.getChildCount();
        String before = stripOrder(a);

        // a long press on item 1, dragged up above the row (the gap closes), let go there
        View item = strip.getChildAt(1);
        int[] at = new int[2];
        item.getLocationOnScreen(at);
        float x = at[0] + item.getWidth() / 2f;
        float y = at[1] + item.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        item.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // y = 1 lies above the strip row; the press is held for more than a second before the
        // move, so it counts as a long press.
        item.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_MOVE, x, 1, 0));
        item.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1200, android.view.MotionEvent.ACTION_UP, x, 1, 0));
        idle();

        // Letting go outside the row must keep both the number of items and their order.
        assertEquals(count, strip.getChildCount());
        assertEquals(before, stripOrder(a));
    }

    /** The ids of the first three filters in the strip (item 0 is the original picture). */
    private static String stripOrder(WorkshopActivity a) {
        android.view.ViewGroup strip = (android.view.ViewGroup) a.findViewById(769).getParent();
        // Children 1 to 3 are read by their view ids, so a reorder shows up as a different string.
        return strip.getChildAt(1).getId() + " " + strip.getChildAt(2).getId() + " " + strip.getChildAt(3).getId();
    }

    @Test
    public void publishedFileIsNamedByTheSecondInTheEditorsFolder() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // External storage is mounted, so the file goes in a PhotoEditor folder under the external
        // storage directory, and its name has exactly 14 digits between the fixed prefix and .jpg.
        File f = new File(Utils.getPublishedFileName(app));
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "PhotoEditor"), f.getParentFile());
        assertTrue(f.getName(), f.getName().matches("yourmall_published_\\d{14}\\.jpg"));

        // without external storage the picture goes into the app's own files
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
        // With the storage state set to removed, the same call returns a path inside the app's
        // files directory.
        assertEquals(app.getFilesDir(), new File(Utils.getPublishedFileName(app)).getParentFile());
    }

    @Test
    public void textPosterIsWrittenInThePosterEditor() throws Exception {
        WorkshopActivity a = start(64, 48);
        // the text poster applied, then tapped again: its editor opens over the picture
        a.findViewById(3075).performClick();
        idle();
        a.findViewById(3075).performClick();
        idle();
        assertTrue(a.mPosterEditorFragment.isAdded());

        ((android.widget.EditText) a.findViewById(R.id.poster_editor_edit_text)).setText("Hi there");
        idle();
        // The text is confirmed in the editor's top bar, and the whole edit is confirmed with the
        // panel's tick. After that the fragment field is cleared and the text bitmap stays in
        // mFilterParam.
        a.findViewById(R.id.editor_top_bar_confirm).performClick();
        idle();
        a.findViewById(R.id.editor_control_panel_menu_tick).performClick();
        idle();
        assertEquals(null, a.mPosterEditorFragment);
        assertEquals(3075, a.mEditingRecords.getFilterID());
        assertNotNull(a.mFilterParam.txtMbmp);
    }
}
