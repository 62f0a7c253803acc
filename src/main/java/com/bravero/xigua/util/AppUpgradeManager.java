/*
 * Clears data left by an older build. checkVersionUpdate compares the version stored under
 * last_version in the version preferences with the running version code. When the code has risen,
 * it empties the popular cache and the publish label history preferences.
 */
package com.bravero.xigua.util;

import android.content.Context;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.api.CacheApis;

public class AppUpgradeManager {

    private static AppUpgradeManager instance;

    private AppUpgradeManager(){}

    public static AppUpgradeManager getInstance(){
        if(instance==null){
            instance=new AppUpgradeManager();
        }
        return instance;
    }

    private void clearPublishLabelHistory(){
        XGApplication.getInstance().getSharedPreferences("publish_insert_label_history", Context.MODE_PRIVATE).edit().clear().commit();
    }

    public void saveLastVersion(int version){
        XGApplication.getInstance().getSharedPreferences("version", Context.MODE_PRIVATE).edit().putInt("last_version",version).commit();
    }

    public int getLastVersion(){
        return XGApplication.getInstance().getSharedPreferences("version",Context.MODE_PRIVATE).getInt("last_version",0);
    }

    public void clearPopularCache(){
        CacheApis.getPopularCache().clear();
    }

    public void checkVersionUpdate(){
        // A fresh install reads 0, so any positive version code counts as an upgrade. The save
        // below runs every time, so a downgrade only records the lower number.
        int lastVersion=getLastVersion();
        int currentVersion=Integer.valueOf(SessionInfo.getVersionCode());
        if(currentVersion>lastVersion){
            clearPopularCache();
            clearPublishLabelHistory();
        }
        saveLastVersion(currentVersion);
    }
}
