package com.c.a.a;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * Stand-in for the byte-array response handler of the asynchronous HTTP client the app uses (its
 * names were hidden): reports on the main thread, 2xx statuses to onSuccess, the rest and transport
 * errors to onFailure.
 */
public abstract class f implements n {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public String getCharset() {
        return "UTF-8";
    }

    /** Called on the main thread before the request is sent. */
    public void onStart() {
    }

    /** Called on the main thread as the request body goes out. */
    public void onProgress(int bytesWritten, int totalSize) {
    }

    /** The older failure callback: the error and the body as text. */
    public void onFailure(Throwable error, String content) {
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    @Override
    public void sendResponse(final int statusCode, final Header[] headers, final byte[] body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusCode >= 200 && statusCode < 300) {
                    onSuccess(statusCode, headers, body);
                } else {
                    onFailure(statusCode, headers, body, new java.io.IOException("HTTP status " + statusCode));
                }
            }
        });
    }

    @Override
    public void sendStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
    }

    @Override
    public void sendProgress(final int bytesWritten, final int totalSize) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onProgress(bytesWritten, totalSize);
            }
        });
    }

    @Override
    public void sendFailure(final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(0, null, null, error);
            }
        });
    }
}
