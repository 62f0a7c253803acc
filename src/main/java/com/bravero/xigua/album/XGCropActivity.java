/*
 * Hosts a full-screen crop editor. onCreate sets up screen scaling, places an XGCropLayout inside
 * a RelativeLayout, then reads the launching intent and passes the image source and any earlier
 * edit state to parseImagePath. Later lifecycle callbacks and activity results are forwarded to
 * that layout, so mCropLayout must exist before initCropLayout runs.
 */
package com.bravero.xigua.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;

import arcsoft.android.workshopnew.utils.ScaleUtils;

import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.ui.UIGlobalDef;

/**
 * 
 * 编辑图片界面
 * 
 */

public class XGCropActivity extends Activity {
    
    private static String TAG = "CropActivity";
    
    private RelativeLayout mMainLayout = null;
    private XGCropLayout mCropLayout = null;
    
    private void initCropLayout() {
        
        int width = 0;
        int height = 0;
        String imagePath = null;
        Intent intent = this.getIntent();
        
        /*
         * 第一种启动方法用intent.getData()获取原始的Url 第二种启动方法用intent.getStringExtra(crop_full_path)获取图像路径
         */
        Uri sourceUri = intent.getData();
        // A data Uri takes precedence, and the crop_full_path extra is read only when no Uri was
        // supplied.
        if (sourceUri == null)
            imagePath = intent.getStringExtra("crop_full_path");
        if (sourceUri == null && imagePath == null)
            this.finish();
        
        /*
         * 除了原始的图像路径之外还有之前的编辑信息
         */
        boolean isEdited = intent.getBooleanExtra("bisedited", false);
        String photoEditData = intent.getStringExtra("nick_name_key");
        // Width and height stay 0 unless the bisedited flag is true, so an unedited launch passes
        // 0 for both.
        if (isEdited) {
            width = intent.getIntExtra("crop_width", 0);
            height = intent.getIntExtra("crop_height", 0);
        }
        
        mCropLayout.parseImagePath(sourceUri, imagePath, isEdited,
                width, height, photoEditData);
    }
    
    private void initScreenSize() {
        // Called first in onCreate, before any view is built.
        ScaleUtils.scaleInit(XGCropActivity.this, 720, 1280, 320);
        LogUtils.LOG(
                LogUtils.LOG_LEVEL_DBG,
                TAG
                        + "screen size= "
                        + UIGlobalDef.APP_SCREEN_SIZE
                        + " preview size= "
                        + UIGlobalDef.APP_SURFACE_SIZE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only once the crop layout has been created.
        if (mCropLayout != null) {
            mCropLayout.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreenSize();
        mMainLayout = new RelativeLayout(this);
        setContentView(mMainLayout);
        mCropLayout = new XGCropLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mMainLayout.addView(mCropLayout, params);
        // Must follow creation of mCropLayout, because it calls parseImagePath on that layout.
        initCropLayout();
    }
    
    @Override
    protected void onDestroy() {
        // The crop layout is torn down before the superclass's onDestroy runs.
        mCropLayout.onDestroy();
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mCropLayout.onResume();
    }
    
}
