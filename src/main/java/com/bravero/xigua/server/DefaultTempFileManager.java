/*
 * Creates temp files in the JVM's java.io.tmpdir and records each one, so clear can delete all of
 * them and then empty the list.
 */
package com.bravero.xigua.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DefaultTempFileManager implements TempFileManager {

    private final String tmpdir;

    private final List<TempFile> tempFiles;

    public DefaultTempFileManager() {
        tmpdir = System.getProperty("java.io.tmpdir");
        tempFiles = new ArrayList<TempFile>();
    }

    @Override
    public TempFile createTempFile() throws IOException {
        DefaultTempFile tempFile = new DefaultTempFile(tmpdir);
        tempFiles.add(tempFile);
        return tempFile;
    }

    @Override
    public void clear() {
        // A failure deleting one file is ignored so that the others are still deleted.
        for (TempFile file : tempFiles) {
            try {
                file.delete();
            } catch (Exception ignored) {
            }
        }
        tempFiles.clear();
    }
}
