/*
 * Adds the byte length of each entry directly inside a directory to the setting's cacheSizeMb,
 * posting a CacheSizeUpdater to the setting's handler after every entry so the shown size grows
 * during the scan.
 */
package com.bravero.xigua.fragment;

import java.io.File;

class CacheSizeCalculator implements Runnable {

    final Setting setting;
    final File directory;

    CacheSizeCalculator(Setting setting, File directory) {
        this.setting = setting;
        this.directory = directory;
    }

    @Override
    public void run() {
        // listFiles gives null for a missing or non-directory path, so nothing is added and
        // nothing is posted.
        File[] subFiles = directory.listFiles();
        if (subFiles != null) {
            for (File subFile : subFiles) {
                setting.cacheSizeMb += subFile.length();
                setting.handler.post(new CacheSizeUpdater(this));
            }
        }
    }
}
