/*
 * Calls MediaFileObserver.onEvent directly, with no real folder changes, and records each Bundle
 * as "eventid name name_2". A move out is reported at once as event 2. The move in straight after
 * it is event 1, pairing b.mp4 with the full path of a.mp4. A move in 60 s after a move out falls
 * outside the 200 ms window and is reported as event 2.
 */
package com.arcsoft.videoeditor.systemevent;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.FileObserver;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The video editor's watch on a media folder. */
@RunWith(RobolectricTestRunner.class)
public class MediaFileObserverTest {

    private static String describe(Bundle b) {
        return b.getLong("filechange_eventid") + " " + b.getString("filechange_item_name") + " "
                + b.getString("filechange_item_name_2");
    }

    @Test
    public void aFileMovedAwayIsGoneAndOnlyAnImmediateMoveInIsItsRename() {
        final List<String> events = new ArrayList<>();
        MediaFileObserver observer = new MediaFileObserver("/sdcard/DCIM",
                (o, data) -> events.add(describe((Bundle) data)));

        observer.onEvent(FileObserver.MOVED_FROM, "a.mp4");
        observer.onEvent(FileObserver.MOVED_TO, "b.mp4");
        observer.onEvent(FileObserver.MOVED_FROM, "b.mp4");
        // Moves Robolectric's uptime clock forward 60 s, well past RENAME_WINDOW, before the next
        // move in.
        SystemClock.sleep(60000);
        observer.onEvent(FileObserver.MOVED_TO, "c.mp4");

        // A rename carries two full paths; event 2 carries the bare file name as its second value.
        assertEquals(List.of("2 /sdcard/DCIM/a.mp4 a.mp4", "1 /sdcard/DCIM/b.mp4 /sdcard/DCIM/a.mp4",
                "2 /sdcard/DCIM/b.mp4 b.mp4", "2 /sdcard/DCIM/c.mp4 c.mp4"), events);
    }
}
