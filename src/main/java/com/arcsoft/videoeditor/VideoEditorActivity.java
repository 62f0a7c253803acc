package com.arcsoft.videoeditor;

import android.os.Bundle;
import android.view.View;

public class VideoEditorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        LOG_TAG = "VideoEditorActivity";
        // launch mode 0: video editor
        m_LaunchMode = 0;
        // The tag and mode are set first, so they are in place before the base activity's creation
        // runs.
        super.onCreate(bundle);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        mSurfaceView.setVisibility(View.VISIBLE);
    }
}
