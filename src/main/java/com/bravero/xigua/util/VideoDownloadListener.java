/*
 * Callbacks for one video download: start, progress in bytes against the total, finish with the
 * local path, a failure message, or cancellation.
 */
package com.bravero.xigua.util;

public interface VideoDownloadListener {
    /**
     * 下载前的准备工作
     */
    public void onLoadingBefore();

    public void onCancel();

    public void onFinish(String videoUrl, String localVideoPath);

    public void onLoading(int currentSize, int totalSize);

    public void onFail(String msg);
}
