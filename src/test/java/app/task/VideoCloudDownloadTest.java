/*
 * Starts a local VideoCloudServer holding two silent tracks, points the app at it through a system
 * property, and drives a TaskFacade built on temporary folders through task 103 (fetch or read the
 * music list) and task 111 (download one item). Results arrive through the TaskListener into the
 * shared ends list, and awaitEnd idles the main looper until an end of the wanted category shows
 * up. A download can only be accepted once the list has been fetched, so every download test runs
 * 103 first. The callers clear ends before each new expectation, because awaitEnd returns the
 * first matching entry it finds.
 */
package app.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.cloud.MusicItem;
import app.cloudserver.VideoCloudServer;
import app.io.DownloadListener;
import app.io.ErrorInfo;
import app.io.ProgressListener;
import app.io.TaskListener;
import app.io.UrlConfig;
import app.io.Utils2;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The cloud jobs of app/: the music list and a music download through TaskFacade, against the
 * replacement cloud on 127.0.0.1, and the download task's rules (resume, errors).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCloudDownloadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private VideoCloudServer server;
    private TaskFacade facade;
    private TaskConfig config;
    private String musicDir;
    /**
     * Copy-on-write lists, so awaitEnd iterates over a snapshot and an entry added by a listener
     * in the middle of that loop does not throw ConcurrentModificationException.
     */
    private final List<ErrorInfo> ends = new CopyOnWriteArrayList<>();
    private final List<Integer> percents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new VideoCloudServer();
        server.start(0);
        server.addMusic("Morning", VideoCloudServer.silentMp3(40));
        server.addMusic("Evening", VideoCloudServer.silentMp3(80));
        // Must be set before open() builds the facade, which happens inside each test rather than
        // here.
        System.setProperty("videoeditor.cloud.url", server.getApiUrl());
        UrlConfig.setTestMode(false);
        // The trailing separator matters: the expected file paths are built by plain
        // concatenation, as in musicDir + "Evening.mp3".
        musicDir = tmp.newFolder("music").getAbsolutePath() + File.separator;
    }

    @After
    public void tearDown() {
        // A test that closes the facade itself sets it to null, so it is not closed twice here.
        if (facade != null) {
            facade.close();
        }
        server.stop();
        // Cleared so that a later test class cannot pick up the URL of a server that has already
        // stopped.
        System.clearProperty("videoeditor.cloud.url");
    }

    /**
     * Each call builds a fresh config and facade: key 0 gets a new temporary folder, key 1 gets
     * the current musicDir (where downloads land), and key 14 gets the resume flag. The item
     * callbacks are ignored; only task ends are recorded.
     */
    private TaskFacade open(boolean resume) throws Exception {
        config = new TaskConfig();
        config.set(0, tmp.newFolder().getAbsolutePath() + File.separator);
        config.set(1, musicDir);
        config.set(14, resume);
        TaskListener listener = new TaskListener() {
            @Override
            public void onTaskEnd(ErrorInfo info) {
                ends.add(info);
            }
        };
        DownloadListener items = new DownloadListener() {
            @Override public void OnItemDownloadStart(int now, int total) { }
            @Override public void OnThumbnailDownloadIndex(int index, int now, String localPath) { }
            @Override public void OnListGotten(int count) { }
        };
        facade = new TaskFacade(config, listener, items);
        facade.open("1");
        return facade;
    }

    private ErrorInfo awaitEnd(int category) throws InterruptedException {
        // Up to 500 rounds of 20 ms, so about 10 seconds, before the test fails. Each round first
        // idles the main looper, so that ends posted to it are actually delivered.
        for (int i = 0; i < 500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (ErrorInfo info : ends) {
                if (info.category == category) {
                    return info;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("task " + category + " did not end");
    }

    private ProgressListener progress() {
        return new ProgressListener() {
            @Override
            public void onProgressDownload(int type, int id, int percent, long size) {
                percents.add(percent);
            }
            @Override
            public void onDefaultMusicProgressDownload(int index, int percent, int downloadRate, long size) { }
        };
    }

    /** The stored music list, read the way the editor reads it (APPCloudSDKContext.getLocalList). */
    @SuppressWarnings("unchecked")
    private ArrayList<MusicItem> musicRows() throws Exception {
        // Cleared so the 103 end left over from the earlier fetch is not returned in place of this
        // read.
        ends.clear();
        assertEquals(60000, facade.executeOrCancel(103, true));
        return (ArrayList<MusicItem>) awaitEnd(103).payload;
    }

    @Test
    public void musicListArrivesFromTheCloudIntoTheMusicTable() throws Exception {
        open(true);
        assertEquals(60000, facade.executeOrCancel(103, false));
        assertEquals(60000, awaitEnd(103).errorCode);

        ArrayList<MusicItem> rows = musicRows();
        assertEquals(2, rows.size());
        // Rows are picked by id rather than by position, because the assertions do not rely on the
        // order of the list; id 1 is the first track added, served as music1.mp3.
        MusicItem first = rows.get(0).id == 1 ? rows.get(0) : rows.get(1);
        assertEquals("Morning", first.name);
        assertEquals(server.fileUrl("music1.mp3"), first.download_url);
        assertEquals(server.file("music1.mp3").length, first.file_size);
    }

    @Test
    public void musicDownloadSavesTheFileAndItsPath() throws Exception {
        open(true);
        facade.executeOrCancel(103, false);
        awaitEnd(103);

        assertEquals(60000, facade.executeWithCallback(111, 2, progress()));
        assertEquals(60000, awaitEnd(111).errorCode);

        // Item 2 is "Evening", and it is saved under its name with .mp3 in musicDir.
        File saved = new File(musicDir + "Evening.mp3");
        assertArrayEquals(server.file("music2.mp3"), Files.readAllBytes(saved.toPath()));
        assertTrue(percents.contains(100));
        MusicItem row = null;
        for (MusicItem item : musicRows()) {
            if (item.id == 2) {
                row = item;
            }
        }
        assertEquals(saved.getPath(), row.local_path);
        assertEquals(100, row.download_progress);
    }

    @Test
    public void partialDownloadResumesOnlyWhenResumeIsOn() throws Exception {
        byte[] full = server.file("music1.mp3");
        for (boolean resume : new boolean[] {true, false}) {
            ends.clear();
            // A new music folder for each pass, so the file finished by the resume pass is not
            // already on disk when the non-resume pass starts.
            musicDir = tmp.newFolder("music" + resume).getAbsolutePath() + File.separator;
            open(resume);
            facade.executeOrCancel(103, false);
            awaitEnd(103);
            // A temp file from an earlier, broken download: 100 bytes of 7s.
            byte[] partial = new byte[100];
            java.util.Arrays.fill(partial, (byte) 7);
            // The partial data goes where Utils2.getTempPath puts the download's temporary file,
            // which is the file a resumed download continues.
            try (FileOutputStream out = new FileOutputStream(Utils2.getTempPath(musicDir + "Morning.mp3"))) {
                out.write(partial);
            }
            facade.executeWithCallback(111, 1, progress());
            assertEquals(60000, awaitEnd(111).errorCode);
            byte[] got = Files.readAllBytes(new File(musicDir + "Morning.mp3").toPath());
            if (resume) {
                // kept the 100 bytes and asked for the rest with a Range header
                assertEquals(full.length, got.length);
                assertArrayEquals(partial, java.util.Arrays.copyOf(got, 100));
                assertArrayEquals(java.util.Arrays.copyOfRange(full, 100, full.length),
                        java.util.Arrays.copyOfRange(got, 100, got.length));
            } else {
                assertArrayEquals(full, got);
            }
            // Closed and set to null here, so the next open() starts clean and tearDown does not
            // close this facade again.
            facade.close();
            facade = null;
        }
    }

    @Test
    public void aResumedDownloadAnsweredWithTheWholeFileStartsAfresh() throws Exception {
        // a file server that ignores Range and answers 200 with the whole file
        byte[] full = server.file("music1.mp3");
        // Bound to the loopback address on port 0, and every path is answered with status 200 and
        // the full body, whatever Range header the request carries.
        com.sun.net.httpserver.HttpServer plain = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        plain.createContext("/", ex -> {
            ex.sendResponseHeaders(200, full.length);
            try (java.io.OutputStream out = ex.getResponseBody()) {
                out.write(full);
            }
        });
        plain.start();
        try {
            open(true);
            MusicItem item = new MusicItem();
            item.id = 1;
            item.name = "Morning";
            item.download_url = "http://127.0.0.1:" + plain.getAddress().getPort() + "/music1.mp3";
            item.file_size = full.length;
            // The row is written straight into table 3 through DatabaseManager on the same config,
            // in place of a list fetch, so that its download_url points at the plain server.
            app.db.DatabaseManager db = new app.db.DatabaseManager(config);
            db.open();
            db.insert(3, item);
            db.close();
            try (FileOutputStream out = new FileOutputStream(Utils2.getTempPath(musicDir + "Morning.mp3"))) {
                out.write(new byte[100]);
            }
            facade.executeWithCallback(111, 1, progress());
            assertEquals(60000, awaitEnd(111).errorCode);
            // The result must be exactly the full file, not the 100 zero bytes followed by it: a
            // 200 answer to a resumed request makes the task drop the partial data.
            assertArrayEquals(full, Files.readAllBytes(new File(musicDir + "Morning.mp3").toPath()));
        } finally {
            plain.stop(0);
        }
    }

    @Test
    public void downloadErrorsReachTheListenerAsMappedCodes() throws Exception {
        open(true);
        // no music list yet: the item is unknown, the task is refused before any request
        assertEquals(30011, facade.executeWithCallback(111, 1, progress()));
        assertEquals(60205, awaitEnd(111).errorCode);

        // a listed item while the cloud is gone: the failed connection (30002) maps to 60204
        ends.clear();
        facade.executeOrCancel(103, false);
        awaitEnd(103);
        server.stop();
        facade.executeWithCallback(111, 1, progress());
        assertEquals(60204, awaitEnd(111).errorCode);
        // The failed download leaves no file under the final name.
        assertTrue(!new File(musicDir + "Morning.mp3").exists());
    }

    @Test
    public void aSecondRequestForARunningDownloadIsRefused() throws Exception {
        open(true);
        facade.executeOrCancel(103, false);
        awaitEnd(103);
        ends.clear();
        assertEquals(60000, facade.executeWithCallback(111, 1, progress()));
        // still queued or running until its end reaches the main thread
        assertEquals(60205, facade.executeWithCallback(111, 1, progress()));
        assertEquals(60000, awaitEnd(111).errorCode);
        // The refused second call adds no end of its own, so after the first download finishes,
        // ends holds exactly one entry.
        assertEquals(1, ends.size());
        // once it has ended, the same item may be asked for again
        assertEquals(60000, facade.executeWithCallback(111, 1, progress()));
    }
}
