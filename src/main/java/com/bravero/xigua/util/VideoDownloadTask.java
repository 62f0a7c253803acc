/*
 * Downloads one video URL into a partial file in the external cache, resuming from that file's
 * size. It then renames the file into the individual cache directory under its MD5 name and
 * reports the cached path. onPreExecute reads the resume offset, doInBackground streams bytes
 * through ResumableDownloader with progress, and onPostExecute completes or fails; a cancelled
 * task gets onCancelled instead. Result 1 means complete and 0 means failed or stopped.
 */
package com.bravero.xigua.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

class VideoDownloadTask extends AsyncTask<Object, Integer, Integer> {
    final File partialFile;

    private VideoDownloadListener listener;
    private String url;
    private Context context;
    final File cacheDir;
    final File externalCacheDir;
    long resumeOffset = 0;
    InputStream networkStream;
    int totalLength = 0;

    public VideoDownloadTask(Context context, VideoDownloadListener listener, String url) {
        this.context = context;
        this.listener = listener;
        this.url = url;
        cacheDir = StorageUtils.getIndividualCacheDirectory(this.context);
        externalCacheDir = XGApplication.getInstance().getExternalCacheDir();
        // The partial file is named by the URL's MD5, so a later task for the same URL finds it
        // and resumes.
        partialFile = new File(externalCacheDir, "" + new Md5FileNameGenerator().generate(url));
    }

    protected Integer downloadInBackground(Object... params) {
        final int BUFFER_SIZE = 1024;
        RandomAccessFile partialRandomAccessFile = null;
        if (!NetworkUtil.isNetworkAvailable()) {
            VideoCache.timeoutMillis = 1 * 60 * 1000;
        }

        Log.d("videoLoader", "doInBackground ");

        // Five-second connect timeout; the read timeout comes from VideoCache.
        ResumableDownloader downloader = new ResumableDownloader(this, context, 5 * 1000, VideoCache.timeoutMillis);

        try {
            networkStream = downloader.getStream(url, null);

            // getStream has already set totalLength; if it equals the offset, the partial file
            // holds everything, e.g. 3000 bytes on disk and a length of 3000 return 1 without
            // reading.
            if (totalLength == resumeOffset) {
                return 1;
            } else {
                partialRandomAccessFile = new RandomAccessFile(partialFile, "rw");
                // Writing starts at the offset, so the ranged bytes append to what is already on
                // disk.
                partialRandomAccessFile.seek(resumeOffset);

                byte[] buffer = new byte[BUFFER_SIZE];
                int i = 0, read;
                do {
                    read = networkStream.read(buffer);
                    if (read == -1) {
                        return 1; // done
                    }
                    partialRandomAccessFile.write(buffer, 0, read);
                    // Earlier reads count as full buffers: with a resumeOffset of 2048, the third
                    // read (i = 2) of 1024 bytes reports 2048 + 2048 + 1024 = 5120.
                    publishProgress((int) (i++ * BUFFER_SIZE + resumeOffset + read), totalLength);
                } while (!isCancelled());

                // Leaving the loop on cancellation returns 0 and keeps the partial file for a
                // later resume.
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After any error, the partial file is deleted in the background so the next attempt
            // starts from zero.
            VideoCache.deleteFileAsync(partialFile);
        } finally {
            IoUtils.closeSilently(networkStream);
            IoUtils.closeSilently(partialRandomAccessFile);
        }
        return 0;
    }

    protected void finishDownload(Integer result) {
        super.onPostExecute(result);
        Log.d("videoLoader", "onPostExecute");

        if (result == 1 && !isCancelled()) {
            // Only a complete, uncancelled result is moved into the cache. The stored length is
            // dropped, and the path given to the listener comes from the cache lookup; if the
            // lookup finds nothing, onFail is sent.
            partialFile.renameTo(new File(cacheDir, new Md5FileNameGenerator().generate(url)));
            VideoCache.contentLengths.remove(url);
            File file = DiscCacheUtil.findInCache(url, ImageLoader.getInstance().getDiscCache());
            if (file != null) {
                if (listener != null)
                    listener.onFinish(url, file.getAbsolutePath());
            } else {
                if (listener != null && context != null)
                    listener.onFail(context.getString(R.string.video_load_fail));
            }
        } else if (listener != null && context != null) {
            listener.onFail(context.getString(R.string.video_load_fail));
        }
    }

    protected void reportProgress(Integer... progress) {
        if (listener != null) {
            int cur = progress[0];
            int max = progress[1];
            listener.onLoading(cur, max);
        }
    }

    @Override
    protected Integer doInBackground(Object[] params) {
        return downloadInBackground(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (listener != null) {
            listener.onCancel();
        }
        Log.d("videoLoader", "onCancelled");
    }

    @Override
    protected void onPostExecute(Integer result) {
        finishDownload(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (partialFile.exists()) {
            // Read before the background work so ResumableDownloader knows the offset when it
            // opens the connection.
            resumeOffset = partialFile.length();
        }
        Log.d("videoLoader", "onPreExecute ");
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        reportProgress(values);
    }
}
