/*
 * Resource download that, during init2, replaces the URL, size and local path with values from the
 * first database record returned for request2.endIndex, read as a GraffitoItem. The download
 * itself runs as in FileDownloadTask under type 110, which turns on its database progress and path
 * updates.
 */
package app.download;

import android.os.Handler;

import app.cloud.GraffitoItem;
import app.db.DatabaseManager;
import app.io.HttpException;
import app.io.TaskConfig;
import app.io.TaskListener;
import app.io.Utils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ResourceDownloadTask extends FileDownloadTask {
    public ResourceDownloadTask(TaskListener listener, Handler handler) {
        super(listener, handler);
    }

    @Override
    public int getTaskType() {
        return 110;
    }

    @Override
    public void init2(TaskConfig request, DatabaseManager context2, String tag2) {
        super.init2(request, context2, tag2);

        ArrayList mediaList;
        GraffitoItem fileItem;
        // Only the first record is used. An empty or null result, or a null first item, fails with
        // 30011.
        mediaList = (ArrayList) context.query(3, 0, request2.endIndex);
        if (mediaList != null && mediaList.size() > 0) {
            fileItem = (GraffitoItem) mediaList.get(0);
            if (fileItem != null) {
                request2.localPath= fileItem.name;
                request2.downloadedBytes = fileItem.file_size;
                request2.url = fileItem.download_url;
                // The path is configStore entry 3, then the item name, then the extension that
                // Utils2.getFileExtension takes from the URL.
                String base = (String) configStore.get(3);
                request2.localPath = base
                        + request2.localPath + Utils2.getFileExtension(fileItem.download_url);
                // A name that climbs out of the base folder, such as "../x", resolves outside it
                // and fails with 30011.
                if (!isWithinFolder(base, request2.localPath)) {
                    throw new HttpException(getTaskType(), getTaskId(),
                            30011, "error parameter");
                }
            } else {
                throw new HttpException(getTaskType(), getTaskId(),
                        30011, "error parameter");
            }
        } else {
            throw new HttpException(getTaskType(), getTaskId(),
                    30011, "error parameter");
        }
    }

    /**
     * The parent of prefix plus "_" is the folder part of prefix in both cases, with or without a
     * trailing separator. The added separator stops sibling folders that share a name prefix from
     * matching. An IOException counts as outside.
     */
    private static boolean isWithinFolder(String prefix, String path) {
        try {
            File dir = new File(prefix + "_").getAbsoluteFile().getParentFile();
            if (dir == null) {
                return false;
            }
            String dirPath = dir.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }
}
