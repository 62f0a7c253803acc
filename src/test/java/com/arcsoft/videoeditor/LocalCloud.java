/*
 * Lazily starts one shared music server with two silent tracks of different lengths, creating it
 * only once because the method holds the class lock. Every call sets videoeditor.cloud.url to the
 * server's API address.
 */
package com.arcsoft.videoeditor;

import app.cloudserver.VideoCloudServer;

/** One replacement cloud on 127.0.0.1 with two tracks for the editor tests, and the setting that points the app at it. */
final class LocalCloud {
    private static VideoCloudServer server;

    static synchronized VideoCloudServer start() throws Exception {
        if (server == null) {
            server = new VideoCloudServer();
            server.start(0);
            server.addMusic("Morning", VideoCloudServer.silentMp3(40));
            server.addMusic("Evening", VideoCloudServer.silentMp3(80));
        }
        System.setProperty("videoeditor.cloud.url", server.getApiUrl());
        return server;
    }

    private LocalCloud() {
    }
}
