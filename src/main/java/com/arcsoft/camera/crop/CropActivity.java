/*
 * Full-screen activity that hosts a CropLayout and hands it the image to crop, taken from the
 * launching intent. onCreate first initialises screen scaling, then builds a RelativeLayout root
 * with the CropLayout filling it. Finally it passes the intent's data URI or path extra, edit
 * flag, crop size and nickname to parseImagePath. Resume, result and destroy callbacks are
 * forwarded to the CropLayout.
 */
package com.arcsoft.camera.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.UIGlobalDef;

public class CropActivity extends Activity {
    private static String TAG = "CropActivity";

    private RelativeLayout mMainLayout = null;
    private CropLayout mCropLayout = null;

    /**
     * activity's life cycle unit
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs before any view is created, so the ScaleUtils setup is done by the time
        // CropLayout is constructed.
        initScreenSize();

        mMainLayout = new RelativeLayout(this);
        setContentView(mMainLayout);
        mCropLayout = new CropLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mMainLayout.addView(mCropLayout, lp);

        // This must come after mCropLayout is created, since it calls parseImagePath on it.
        initCropLayout();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is the only forwarding callback that checks for null; the others rely on onCreate
        // having assigned mCropLayout.
        if (mCropLayout != null) {
            mCropLayout.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onDestroy() {
        // onCreate assigns mCropLayout unconditionally, and this callback only arrives after
        // onCreate.
        mCropLayout.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCropLayout.onResume();
    }

    /**
     * unit for crop
     */
    private void initCropLayout() {
        String fullPath = null;
        Intent intent = getIntent();
        // A data URI takes priority. The crop_full_path extra is read only when the intent carries
        // no URI, so at most one of the two is non-null.
        Uri uriStream = intent.getData();

        if (uriStream == null) {
            fullPath = intent.getStringExtra("crop_full_path");
        }

        if (uriStream == null && fullPath == null) {
            // finish() only requests that the activity close; the method keeps going and still
            // calls parseImagePath with both sources null.
            finish();
        }

        boolean badd2Gallery = intent.getBooleanExtra("bisedited",
                false);
        String nickname = intent.getStringExtra("nick_name_key");

        int cropWidth = 0, cropHeight = 0;
        // Crop width and height are read only when the bisedited flag is true; otherwise both stay
        // 0, which is also the value used for any missing extra.
        if (badd2Gallery) {
            cropWidth = intent.getIntExtra("crop_width", 0);
            cropHeight = intent.getIntExtra("crop_height", 0);

        }

        mCropLayout.parseImagePath(uriStream, fullPath, badd2Gallery, cropWidth,
                cropHeight, nickname);
    }

    /**
     * unit for screen related
     */
    private void initScreenSize() {
        // This passes fixed reference values; the log below reports the screen and surface sizes
        // held in UIGlobalDef after this call.
        ScaleUtils.scaleInit(this, 720, 1280, 320);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
                (TAG + "screen size= " + UIGlobalDef.APP_SCREEN_SIZE
                        + " preview size= " + UIGlobalDef.APP_SURFACE_SIZE));
    }

}
