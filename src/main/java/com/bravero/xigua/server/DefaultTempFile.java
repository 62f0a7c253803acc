/*
 * Creates an empty file with a generated name in the given directory and opens an output stream on
 * it; delete closes that stream before removing the file.
 */
package com.bravero.xigua.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DefaultTempFile implements TempFile {

    private File tempFile;

    private OutputStream outputStream;

    public DefaultTempFile(String tempdir) throws IOException {
        // Throws IOException if the directory is missing or the file cannot be created.
        tempFile = File.createTempFile("NanoHTTPD-", "", new File(tempdir));
        outputStream = new FileOutputStream(tempFile);
    }

    @Override
    public void delete() {
        HttpServer.closeQuietly(outputStream);
        tempFile.delete();
    }

    @Override
    public String getFilePath() {
        return tempFile.getAbsolutePath();
    }

}
