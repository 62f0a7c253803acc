/*
 * A phone's reader reads the file itself. Here a renamed file gets its old description only if its
 * new path gives no duration and the old path no longer exists, so a copy of a described file
 * reads as nothing.
 */
package standin.host;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The phone's media reader, which reads what a file holds wherever the file is. Robolectric's
 * MediaMetadataRetriever, which this extends, knows a file's description (added for a path by the
 * device stand-ins that wrote it) only under that path; a file renamed afterwards (as the video
 * editor renames its finished export) keeps its identity, the file system's file key, and with it
 * its description: opened under its new path, a file described with described() under a path
 * that no longer exists reads as described there.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowFileMediaReader extends ShadowMediaMetadataRetriever {
    private static final Map<Object, String> DESCRIBED = new HashMap<Object, String>();

    /** Notes that the file now at path has its description under path. */
    public static synchronized void described(String path) {
        Object key = keyOf(path);
        if (key != null) {
            DESCRIBED.put(key, path);
        }
    }

    @Resetter
    public static synchronized void reset() {
        DESCRIBED.clear();
    }

    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        if (extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) == null) {
            String first;
            synchronized (ShadowFileMediaReader.class) {
                first = DESCRIBED.get(keyOf(path));
            }
            if (first != null && !new File(first).exists()) {
                super.setDataSource(first);
            }
        }
    }

    private static Object keyOf(String path) {
        try {
            return path == null ? null : Files.readAttributes(new File(path).toPath(),
                    java.nio.file.attribute.BasicFileAttributes.class).fileKey();
        } catch (IOException e) {
            return null;
        }
    }
}
