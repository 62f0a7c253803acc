/*
 * Asks the media scanner to index one file. The constructor connects, onMediaScannerConnected
 * requests a scan of the stored path with no MIME type, and onScanCompleted disconnects. The
 * finally block runs the disconnect even if the step before it throws.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScannerNotifier implements MediaScannerConnection.MediaScannerConnectionClient
{
    private MediaScannerConnection mConnection;
    private String mSrcPath;

    public MediaScannerNotifier(Context context, String path)
    {
        initScanner(context, path);
    }

    private void initScanner(Context context, String path)
    {
        mSrcPath = path;
        mConnection = new MediaScannerConnection(context, this);
        mConnection.connect();
    }

    @Override
    public void onMediaScannerConnected()
    {
        mConnection.scanFile(mSrcPath, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri)
    {
        try
        {
            mSrcPath = path;
        }
        finally
        {
            mConnection.disconnect();
        }
    }
}
