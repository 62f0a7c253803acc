/*
 * Receives the outcome of an image file load: file and bitmap, or failure.
 */
package com.bravero.xigua.util;

import android.graphics.Bitmap;

import java.io.File;

public interface FileLoadCallback {
    void onLoadingComplete(File file, Bitmap bitmap);
    void onLoadingFailed();
}
