/*
 * Trim screen built on BaseActivity: it sets its log tag and launch mode before the base onCreate
 * runs, makes the surface view visible after the base layout, and deletes its trim temp file
 * before the base cleanup.
 */
package com.arcsoft.videoeditor;

import android.os.Bundle;
import android.view.View;

import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.UtilFunc;

public class VideoTrimActivity extends BaseActivity {


    @Override
    protected void DeleteAllTempFiles() {
        // remove the trim temp file from disk and from the media database
        String videoFrom = AppContext.GetInstance().mArcPathDef.APP_TARGET_PATH + "mve_trim_tmp_file_arcsoft_mgl_888.mp4";
        UtilFunc.DeleteFile(videoFrom);
        UtilFunc.deleteInDataBase(this, videoFrom);

        super.DeleteAllTempFiles();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG_TAG = "VideoTrimActivity";

        // Assigned before super.onCreate, so the base setup runs with this mode already in place.
        m_LaunchMode = 1;

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        mSurfaceView.setVisibility(View.VISIBLE);
    }
}
