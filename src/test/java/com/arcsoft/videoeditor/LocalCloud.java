package com.arcsoft.videoeditor;

import app.cloudserver.VideoCloudServer;

/** One replacement cloud on 127.0.0.1 for the editor tests, and the setting that points the app at it. */
final class LocalCloud {
    private static VideoCloudServer server;

    static synchronized VideoCloudServer start() throws Exception {
        if (server == null) {
            server = new VideoCloudServer();
            server.start(0);
        }
        System.setProperty("videoeditor.cloud.url", server.getApiUrl());
        return server;
    }

    private LocalCloud() {
    }
}
