package com.arcsoft.videoeditor.util;

import android.content.Context;
import android.os.Environment;

/**
 * The application's storage paths. The field initializers build defaults from a fixed package
 * name. init() rebuilds them from the real context.
 */
public class ArcPathDef
{

    /**
     * Read once when the object is built. init() does not refresh it.
     */
    public final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();

    public String APP_PACKAGE_NAME = "com.arcsoft.videoeditor";             // the APP package name
    public String APP_DATA_PATH_INNER = "/data/data/" + APP_PACKAGE_NAME + "/";          // the APP data path, cannot access from outside
    public String APP_DATA_PATH = SDCARD_PATH + "/data/" + APP_PACKAGE_NAME + "/";                // the APP other data path, besides VE generate temp files.
    public String APP_VE_TEMP_PATH = SDCARD_PATH + "/data/" + APP_PACKAGE_NAME + "/temp/";             // the APP generate temp files path
    public String APP_VE_TEMPFILE_PATH = SDCARD_PATH + "/data/" + APP_PACKAGE_NAME + "/temp/tempfile/";         // the APP generate temp files path
    /**
     * This path has no trailing slash, unlike the paths around it. Add one before appending a file
     * name.
     */
    public String APP_CACHE_PATH = SDCARD_PATH + "/data/" + APP_PACKAGE_NAME + "/cache";               // the APP cache path
    public String APP_DRAWING_PATH = SDCARD_PATH + "/data/" + APP_PACKAGE_NAME + "/drawing/";               // the APP drawing file saving path
    public String APP_TEMPLATE_DATA_PATH = SDCARD_PATH + "/data/" + APP_PACKAGE_NAME + "/ve_template/";       // the APP template files stored path
    public String APP_THEME_PATH_DEFAULT_THEME = APP_TEMPLATE_DATA_PATH + "0201000000000000.pkg";   // the default theme path
    public String APP_DRAWING_TEMPLATE_PATH = APP_TEMPLATE_DATA_PATH + "0201000000000300.pkg";      // the APP drawing templates
    public String APP_DATABASE_PATH_DEFAULT = SDCARD_PATH + "/data/" + APP_PACKAGE_NAME + "/database/";    // the default database path
    /**
     * init() replaces this with a folder named by a string resource.
     */
    public String APP_TARGET_PATH = SDCARD_PATH + "/\u03f2\ufffd\ufffd/";              // the target root directory of APP
    public String APP_MUSIC_PATH = SDCARD_PATH + "/data/" + APP_PACKAGE_NAME + "/ve_music/";                 // the APP music file path
    /**
     * This path has no trailing slash, so each download path below begins its suffix with "/".
     */
    public String APP_DOWNLOAD_PATH = SDCARD_PATH + "/data/" + APP_PACKAGE_NAME;                 // the APP download path
    public String APP_DOWNLOAD_DRAWING_PATH = APP_DOWNLOAD_PATH + "/drawing/download/";
    public String APP_DOWNLOAD_MUSIC_PATH = APP_DOWNLOAD_PATH + "/music/download/";
    public String APP_DOWNLOAD_THEME_PATH = APP_DOWNLOAD_PATH + "/ve_template/";
    public String APP_DOWNLOAD_DRAWING_THUMBNAIL_PATH = APP_DOWNLOAD_PATH + "/drawing/download/thumbnail/";
    public String APP_DOWNLOAD_MUSIC_THUMBNAIL_PATH = APP_DOWNLOAD_PATH + "/music/download/thumbnail/";
    public String APP_DOWNLOAD_THEME_THUMBNAIL_PATH = APP_DOWNLOAD_PATH + "/theme/thumbnail/";
    public String APP_TEMP_DRAWING_FILE_PATH = APP_VE_TEMP_PATH + "drawing.spbr"; // the cached drawing file path
    /**
     * init() does not rebuild this path, so it keeps the value set when the object was built.
     */
    public String APP_TEST_FILE_NAME = SDCARD_PATH + "/demoTest.mp4";

    /**
     * init the path defined by application
     *
     * @param _context application context object
     */
    public void init(Context _context)
    {
        if (_context == null)
        {
            return;
        }

        // The parent of the files directory is the app's private data root. It is stored with a
        // trailing slash.
        String strRoot = _context.getFilesDir().getParent();
        APP_PACKAGE_NAME = _context.getPackageName();
        APP_DATA_PATH_INNER = strRoot + "/";

        APP_DATA_PATH = SDCARD_PATH + "/data/" + APP_PACKAGE_NAME + "/";
        // For example, if SDCARD_PATH is "<sd>" and the package is "a.b", this gives
        // "<sd>/data/a.b/temp/".
        APP_VE_TEMP_PATH = APP_DATA_PATH + "temp/";
        APP_VE_TEMPFILE_PATH = APP_VE_TEMP_PATH + "tempfile/";
        APP_CACHE_PATH = APP_DATA_PATH + "cache";
        APP_DRAWING_PATH = APP_DATA_PATH + "drawing/";
        APP_TEMPLATE_DATA_PATH = APP_DATA_PATH + "ve_template/";
        APP_THEME_PATH_DEFAULT_THEME = APP_TEMPLATE_DATA_PATH + "0201000000000000.pkg";
        APP_DRAWING_TEMPLATE_PATH = APP_TEMPLATE_DATA_PATH + "0201000000000300" + ArcOutputSettings.DEFAULT_THEME_FILE_EXT;
        APP_DATABASE_PATH_DEFAULT = APP_DATA_PATH + "database/";
        APP_TARGET_PATH = SDCARD_PATH + "/" + _context.getResources().getString(UtilFunc.getResId(_context, "VE_IDS_TARGET_FOLDER", "string")) + "/";
        APP_MUSIC_PATH = SDCARD_PATH + "/data/" + APP_PACKAGE_NAME + "/ve_music/";
        APP_DOWNLOAD_PATH = SDCARD_PATH + "/data/" + APP_PACKAGE_NAME;
        APP_DOWNLOAD_DRAWING_PATH = APP_DOWNLOAD_PATH + "/drawing/download/";
        APP_DOWNLOAD_MUSIC_PATH = APP_DOWNLOAD_PATH + "/music/download/";
        APP_DOWNLOAD_THEME_PATH = APP_DOWNLOAD_PATH + "/ve_template/";
        APP_DOWNLOAD_DRAWING_THUMBNAIL_PATH = APP_DOWNLOAD_PATH + "/drawing/download/thumbnail/";
        APP_DOWNLOAD_MUSIC_THUMBNAIL_PATH = APP_DOWNLOAD_PATH + "/music/download/thumbnail/";
        APP_DOWNLOAD_THEME_THUMBNAIL_PATH = APP_DOWNLOAD_PATH + "/theme/thumbnail/";
        APP_TEMP_DRAWING_FILE_PATH = APP_VE_TEMP_PATH + "drawing.spbr";
    }
}
