/*
 * Runs under Robolectric so the Android JSON and database classes work on the JVM. The first test
 * feeds literal JSON to the parsers and checks which cloud field lands in which item field. The
 * second opens a DatabaseManager in a temporary folder and checks that inserting the same id twice
 * keeps one row. It also checks that update and delete act on that row and that version rows are
 * keyed by type.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.cloud.MusicItem;
import app.cloud.ThemeItem;
import app.cloud.VersionInfo;
import app.db.DatabaseManager;
import app.io.ErrorInfo;
import app.io.ItemList;
import app.json.parser.JsonResponseHandler;
import app.json.parser.MusicParser;
import app.json.parser.ThemeParser;
import app.json.parser.VersionParser;
import app.task.TaskConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the cloud lists rest on: the JSON parsers and the database tables. */
@RunWith(RobolectricTestRunner.class)
public class CloudListRulesTest {

    /**
     * A fresh folder for each test, deleted afterwards, so database files never carry over between
     * runs.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parsersMapTheCloudFields() throws Exception {
        ErrorInfo info = new ErrorInfo();
        String body = "{\"music_list\":[{\"id\":5,\"name\":\"A\",\"match_theme_id\":[3,7],\"type\":\"pop\","
                + "\"compatibility\":false}]}";
        // A body that parses answers 200 and leaves the parsed list in info.payload.
        assertEquals(200, JsonResponseHandler.parseResponse(new MusicParser(), "music_list", body, info));
        MusicItem item = ((ItemList<MusicItem>) info.payload).get(0);
        assertEquals(5, item.id);
        assertEquals(Arrays.asList(3, 7), item.ids);
        // The cloud's type field is read into path, and a false compatibility becomes 0.
        assertEquals("pop", item.path);
        assertEquals(0, item.iCompatibility);

        // an error body gives its code and leaves the payload alone
        assertEquals(40001, JsonResponseHandler.parseResponse(new MusicParser(), "music_list",
                "{\"error_code\":40001}", info));
        // an empty list is no list
        assertNull(new MusicParser().parseList(new JSONArray()));

        // The three version strings land in themeId, version and url, in that order.
        VersionInfo version = new VersionParser().parseItem(new org.json.JSONObject(
                "{\"theme_version\":\"t\",\"music_version\":\"m\",\"graffito_version\":\"g\"}"));
        assertEquals("t", version.themeId);
        assertEquals("m", version.version);
        assertEquals("g", version.url);

        ThemeItem theme = new ThemeParser().parseItem(new org.json.JSONObject(
                "{\"id\":1,\"theme_files\":[{\"id\":4,\"original_path\":\"a.png\",\"file_size\":9}],"
                + "\"default_music\":{\"id\":8,\"name\":\"M\"}}"));
        // Each theme file's original_path becomes fileId, and its id becomes index.
        assertEquals("a.png", theme.fileList.get(0).fileId);
        assertEquals(4, theme.fileList.get(0).index);
        assertEquals(8, theme.defaultMusic.id);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tablesKeepOneRowPerIdAndStatus() throws Exception {
        TaskConfig config = new TaskConfig();
        // Config key 0 gets the temporary folder path with a trailing separator before the manager
        // is built.
        config.set(0, tmp.newFolder().getAbsolutePath() + File.separator);
        DatabaseManager db = new DatabaseManager(config);
        db.open();
        try {
            MusicItem item = new MusicItem();
            item.id = 3;
            item.name = "old";
            item.ids = new ArrayList<>(Arrays.asList(1, 2));
            db.insert(3, item);
            item.name = "new";
            // The second insert with the same id replaces the row instead of adding one, and the
            // ids list survives storage.
            db.insert(3, item);
            ArrayList<MusicItem> rows = (ArrayList<MusicItem>) db.query(3, 0, null);
            assertEquals(1, rows.size());
            assertEquals("new", rows.get(0).name);
            assertEquals(Arrays.asList(1, 2), rows.get(0).ids);

            MusicItem progress = new MusicItem();
            progress.id = 3;
            progress.download_progress = 40;
            // A progress-only item updates the stored row, and reading it back shows
            // download_progress 40.
            db.update(3, 4L, progress);
            assertEquals(40, ((MusicItem) db.queryOne(3, 0, 3)).download_progress);

            db.delete(3, 0, 3);
            assertNull(db.queryOne(3, 0, 3));

            VersionInfo v = new VersionInfo();
            v.type = 1;
            v.version = "1";
            db.insert(1, v);
            v.version = "2";
            db.insert(1, v);
            // Version rows are keyed by type: inserting type 1 again replaces its version, and
            // asking for type 2 finds nothing.
            assertEquals("2", ((VersionInfo) db.query(1, 0, 1)).version);
            assertNull(db.query(1, 0, 2));
        } finally {
            // Closed in finally so the database is closed even when an assertion fails.
            db.close();
        }
    }
}
