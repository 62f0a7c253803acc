package com.c.a.a;

import org.apache.http.Header;

/**
 * Stand-in for the response handler interface of the asynchronous HTTP client the app uses (its
 * names were hidden). The client a_2 calls it from its worker thread.
 */
public interface n {

    /** A response arrived with this status, headers and body. */
    void sendResponse(int statusCode, Header[] headers, byte[] body);

    /** The request is about to be sent. */
    void sendStart();

    /** bytesWritten of totalSize bytes of the request body were sent. */
    void sendProgress(int bytesWritten, int totalSize);

    /** The request failed before a response arrived. */
    void sendFailure(Throwable error);
}
