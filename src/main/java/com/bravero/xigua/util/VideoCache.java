/*
 * Static front for video caching on top of the image loader's disc cache. It looks videos up by
 * URL and copies or moves a local file into the cache under the MD5 name of its URL. It downloads
 * through one current VideoDownloadTask. downloadVideo calls onLoadingBefore, then reports a
 * cached path, reports a no-network failure, or starts a task on a shared pool that reports
 * progress and the result. contentLengths keeps each URL's full length across resumed requests.
 */
package com.bravero.xigua.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.pool.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoCache {
    private static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * One minute, used as the read timeout of every download connection.
     */
    public static int timeoutMillis = 1 * 60 * 1000;
    /**
     * The current task and its URL are shared by all callers; each new download replaces them.
     */
    private static VideoDownloadTask currentTask;
    private static String currentUrl;

    public static String getCachedVideoPath(String url) {
        File file = DiscCacheUtil.findInCache(url, ImageLoader.getInstance().getDiscCache());
        if (file != null && file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    public static void cancelDownload() {
        if (currentTask != null && currentTask.getStatus() == AsyncTask.Status.RUNNING) {
            currentTask.cancel(true);
        }
    }

    public static void downloadVideo(Context context, String videoUrl, VideoDownloadListener listener) {
        Log.d("videoLoader", "downLoaderVedio");
        // A running, uncancelled task for the same URL makes this call return before
        // onLoadingBefore, so the new listener gets no callbacks. A different URL cancels the
        // running task first.
        if (currentTask != null && currentTask.getStatus().equals(AsyncTask.Status.RUNNING)
                && !currentTask.isCancelled()) {
            if (currentUrl == null || !videoUrl.equals(currentUrl)) {
                currentTask.cancel(true);
                Log.d("videoLoader", "downLoaderVedio cancel");
            } else {
                return;
            }
        }
        currentUrl = videoUrl;

        if (listener != null) {
            listener.onLoadingBefore();
        }

        Log.d("videoLoader", "downLoaderVedio findInCache start");
        File file = DiscCacheUtil.findInCache(videoUrl, ImageLoader.getInstance().getDiscCache());
        Log.d("videoLoader", "downLoaderVedio findInCache end ");

        // A cache hit is reported synchronously on the calling thread, before this method returns.
        if (file != null && file.exists()) {
            if (listener != null)
                listener.onFinish(videoUrl, file.getAbsolutePath());
        } else {
            if (!NetworkUtil.isNetworkConnected()) {
                if (listener != null)
                    listener.onFail(context.getString(R.string.video_load_fail));
                return;
            }
            currentTask = new VideoDownloadTask(context, listener, videoUrl);
            // Running on the cached pool keeps a download from waiting behind other AsyncTasks on
            // the default serial executor.
            currentTask.executeOnExecutor(executor);
        }
    }

    public static boolean cacheLocalFile(String videoUrl, String localPath, boolean isMove) {
        if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
            throw new IllegalStateException("传入的url为空");
        }

        if (localPath == null || TextUtils.isEmpty(localPath)) {
            throw new IllegalStateException("传入的原路径为空");
        }


        File cacheDir = StorageUtils.getIndividualCacheDirectory(XGApplication.getInstance().getApplicationContext());
        if (cacheDir == null || !cacheDir.exists()) {
            return false;
        }


        File videoFile = new File(localPath);
        if (videoFile == null || !videoFile.exists()) {
            return false;
        }

        // A copy keeps the source and returns true. A move returns renameTo's result, which is
        // false when the rename fails, for example across storage volumes.
        if (!isMove) {
            FileUtils.copyFile(videoFile, new File(cacheDir, new Md5FileNameGenerator().generate(videoUrl)));
            return true;
        }

        // The target name is the MD5 name of the URL, the same name VideoDownloadTask gives a
        // completed download.
        return videoFile.renameTo(new File(cacheDir, new Md5FileNameGenerator().generate(videoUrl)));
    }

    static void deleteFileAsync(File targetFile) {
        // Missing or null files are skipped, so no thread is started for them.
        if (targetFile != null && targetFile.exists()) {
            // delete on a background thread
            new FileDeleteThread(targetFile).start();
        }
    }

    public static boolean isVideoCached(String url) {
        File file = DiscCacheUtil.findInCache(url, ImageLoader.getInstance().getDiscCache());
        return file != null && file.exists();
    }

    /**
     * Full content length per URL, written by ResumableDownloader on a non-resumed request and
     * removed once a download completes.
     */
    static HashMap<String, Integer> contentLengths = new HashMap<String, Integer>();
}
