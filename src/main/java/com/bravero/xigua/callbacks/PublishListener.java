package com.bravero.xigua.callbacks;

/**
 * No-op callbacks keyed by task id that PublishCallback reports to; subclasses override only the
 * events they need.
 */
public class PublishListener {
    public void onStart(String key) {

    }

    public void onProgress(String key, int progress, int max) {

    }

    public void onFinished(String key, boolean isSucceed) {

    }

    public void onFailure(String key) {

    }

}
