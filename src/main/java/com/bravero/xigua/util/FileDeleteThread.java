/*
 * Deletes one file on a separate thread; the result of delete is ignored.
 */
package com.bravero.xigua.util;

import java.io.File;

final class FileDeleteThread extends Thread {
    final File target;

    FileDeleteThread(File target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.delete();
    }
}
