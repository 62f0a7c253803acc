/*
 * Returns a new DefaultTempFileManager on each call, so each client connection gets its own set of
 * temp files.
 */
package com.bravero.xigua.server;

class DefaultTempFileManagerFactory implements TempFileManagerFactory {
    final HttpServer server;

    DefaultTempFileManagerFactory(HttpServer server) {
        this.server = server;
    }

    @Override
    public TempFileManager createTempFileManager() {
        return new DefaultTempFileManager();
    }
}
