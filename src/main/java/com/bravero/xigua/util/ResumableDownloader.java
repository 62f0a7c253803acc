/*
 * Image-loader downloader reused by VideoDownloadTask to fetch video bytes. It sets the task's
 * totalLength. When part of the file is already on disk, it reopens the connection with an HTTP
 * Range header so the transfer continues from resumeOffset.
 */
package com.bravero.xigua.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

class ResumableDownloader extends BaseImageDownloader {
    final VideoDownloadTask owner;

    ResumableDownloader(VideoDownloadTask owner, Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
        this.owner = owner;
    }

    @Override
    protected HttpURLConnection createConnection(String imageUri, Object extra) throws IOException {
        HttpURLConnection conn = super.createConnection(imageUri, extra);
        // A length stored by an earlier full request is preferred over this response's
        // Content-Length, because a ranged response reports only the remaining bytes.
        Integer conLen = VideoCache.contentLengths.get(imageUri);
        owner.totalLength = (conLen != null ? conLen : 0);
        if (owner.totalLength == 0)
            owner.totalLength = conn.getContentLength();

        // Example: with a stored length of 5000000 and a resumeOffset of 2000000, the request asks
        // for "bytes=2000000-". When the offset equals the total, the plain connection is kept and
        // the task treats the file as complete.
        if (owner.resumeOffset != 0 && owner.totalLength != owner.resumeOffset) {
            conn.disconnect();
            conn = super.createConnection(imageUri, extra);
            String range = "bytes=" + owner.resumeOffset + "-";
            conn.setRequestProperty("Range", range);
        } else {
            VideoCache.contentLengths.put(imageUri, owner.totalLength);
        }
        return conn;
    }
}
