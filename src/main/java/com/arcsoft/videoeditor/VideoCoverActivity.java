/*
 * Runs the shared base activity in launch mode 2, the video cover mode, and hides its surface view
 * once the base layout is built.
 */
package com.arcsoft.videoeditor;

import android.os.Bundle;
import android.view.View;

public class VideoCoverActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        super.initLayout();
        mSurfaceView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        LOG_TAG = "VideoCoverActivity";
        // launch mode 2: video cover
        m_LaunchMode = 2;
        super.onCreate(bundle);
    }
}
