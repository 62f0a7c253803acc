/*
 * Callback receiving a task key and whether its publish succeeded.
 */
package com.bravero.xigua.callbacks;

public interface PublishResultListener {
    public void onResult(String key, boolean isSucceed);
}
