/*
 * Camera screen built on ArcCamera. A button click scans MediaManager's files and opens the first
 * match in one of the app's editors. Photo clicks pick the first image passing ScaleFitHelper's
 * check and start XGAlbumActivity for a result. Video clicks pick the first non-empty video with a
 * thumbnail and start XGVideoActivity. Both paths share mFileName and show a toast when nothing
 * matches.
 */
package com.bravero.xigua.album;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camera.systemmgr.MediaManager.MediaFileInfo;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.ui.VideoProgressBar;
import com.arcsoft.camerahawk.ArcCamera;
import com.bravero.xigua.R;

/**
 * 自带相机界面
 */
public class CameraActivity extends ArcCamera implements OnClickListener {

    /**
     * View ids looked up with findViewById. Each camera id starts the photo path, and each video
     * id starts the video path.
     */
    private static final int CAMERA_ID = 144703502;
    private static final int CAMERA_DEFAULT_ID = 144703556;
    private static final int VIDEO_ID = 144703517;
    private static final int VIDEO_DEFAULT_ID = 144703544;
    private static final int VIDEO_PROGRESSBAR_ID = 134217739;
    /**
     * Read from the launching intent and forwarded to XGAlbumActivity; the crop sizes default to 0
     * when absent.
     */
    private boolean mbIsEdited;
    private int miCropWidth, miCropHeight;
    /**
     * Path chosen by the last scan. Empty means nothing qualified, which both start methods treat
     * as failure.
     */
    private String mFileName;
    private String mNickName;

    private MediaManager mMediaManager;
    private int mFilesCount;
    private VideoProgressBar mVideoProgressBar;
    private MediaFileInfo mMediaFileInfo;
    private ToastMgr mToastMgr;
    /**
     * Media id of the chosen video, sent as the "id" extra. It is only assigned when a video
     * qualifies, so it can keep an earlier value.
     */
    private long mId;

    /**
     * String ids are resolved by name at run time with getIdentifier. Cancel and back-dismissal do
     * nothing.
     */
    private void createDialog() {
        Builder dialog = new Builder(this);
        dialog.setCancelable(true);
        int strID = getResources().getIdentifier("back_alert_dialog_title", "string", getPackageName());
        dialog.setTitle(strID);
        strID = getResources().getIdentifier("back_alert_dialog_msg", "string", getPackageName());
        dialog.setMessage(strID);
        strID = getResources().getIdentifier("arccam_ids_common_ok", "string", getPackageName());
        dialog.setPositiveButton(strID, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // forceClick true skips isVideoRecording, which would otherwise open this
                        // same dialog again.
                        processClickVideo(true);
                    }
                });
        strID = getResources().getIdentifier("arccam_ids_common_cancel", "string", getPackageName());
        dialog.setNegativeButton(strID, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        // Missing extras fall back to false or 0; mNickName stays null.
        mbIsEdited = intent.getBooleanExtra("Isedited", false);
        miCropWidth = intent.getIntExtra("Width", 0);
        miCropHeight = intent.getIntExtra("Height", 0);
        mNickName = intent.getStringExtra("nick_name_key");
    }

    private void getValidateImage() {
        // Cleared first so a failed scan leaves an empty name rather than an earlier path.
        mFileName = "";
        // Indexes are checked in MediaManager order, null entries are skipped, and the first image
        // that passes isFitImageScale wins.
        for (int i = 0; i < mFilesCount; i++) {
            mMediaFileInfo = mMediaManager.getMediaFileInfo(i);
            if (null != mMediaFileInfo) {
                if (ScaleFitHelper.isFitImageScale(mMediaFileInfo.fullpath, true)) {
                    mFileName = mMediaFileInfo.fullpath;
                    break;
                }
            }
        }
    }

    private void getValidateVideo() {
        mFileName = "";
        for (int i = 0; i < mFilesCount; i++) {
            // A candidate must be a video, have a non-zero size and yield a mini thumbnail.
            if (mMediaManager.isVideoType(i)) {
                if (mMediaManager.getMediaFileInfo(i).size > 0) {
                    mMediaFileInfo = mMediaManager.getMediaFileInfo(i);
                    if (mMediaFileInfo != null) {
                        Bitmap bitmap = Video.Thumbnails.getThumbnail(getContentResolver(), mMediaFileInfo.id,
                                Images.Thumbnails.MINI_KIND, null);
                        if (bitmap != null) {
                            mFileName = mMediaFileInfo.fullpath;
                            mId = mMediaFileInfo.id;
                            // The thumbnail only serves as a check, so it is recycled at once.
                            bitmap.recycle();
                            break;
                        }
                    }
                }
            }
        }
    }

    private void initView() {
        findViewById(CAMERA_ID).setOnClickListener(this);
        findViewById(CAMERA_DEFAULT_ID).setOnClickListener(this);
        findViewById(VIDEO_ID).setOnClickListener(this);
        findViewById(VIDEO_DEFAULT_ID).setOnClickListener(this);
        mVideoProgressBar = (VideoProgressBar) findViewById(VIDEO_PROGRESSBAR_ID);
    }

    /**
     * A non-zero video file size on the progress bar opens the confirmation dialog and blocks the
     * direct video path.
     */
    private boolean isVideoRecording() {
        if (mVideoProgressBar.getVideoFileSize() > 0) {
            createDialog();
            return true;
        }
        return false;
    }

    /**
     * The crop activity is started even when the scan fails; startCropActivity then shows the
     * toast instead.
     */
    private void processClickCamera() {
        getValidateImage();
        startCropActivity();
    }

    final void processClickVideo(boolean forceClick) {
        if (forceClick || !isVideoRecording()) {
            getValidateVideo();
            startVideoActivity();
        }
    }

    /**
     * Must run before any click, because the click paths use mMediaManager, mFilesCount and
     * mToastMgr. Each click reads the file count again, so captures made since are scanned.
     */
    private void processLogic() {
        getIntentValue();
        mMediaManager = MediaManager.getInstance(this);
        mFilesCount = mMediaManager.getMediaFilesCount();
        mToastMgr = new ToastMgr(this);

    }

    private void startCropActivity() {
        if (!TextUtils.isEmpty(mFileName)) {
            Uri uri = Uri.parse("file://" + mFileName);
            Intent cameraIntent = new Intent(this, XGAlbumActivity.class);
            cameraIntent.putExtra("nick_name_key", mNickName);
            cameraIntent.setData(uri);
            cameraIntent.putExtra("bisedited", mbIsEdited);
            cameraIntent.putExtra("crop_width", miCropWidth);
            cameraIntent.putExtra("crop_height", miCropHeight);
            startActivityForResult(cameraIntent, 4105);
        } else {
            mToastMgr.cancelQuickMessage();
            mToastMgr.showQuickMessage(R.string.arccam_ids_glo_ipcamera_offline, Toast.LENGTH_LONG, true);
        }
    }

    private void startVideoActivity() {
        if (!TextUtils.isEmpty(mFileName)) {
            Uri uri = Uri.parse("file://" + mFileName);
            Intent videoIntent = new Intent(this, XGVideoActivity.class);
            videoIntent.setData(uri);
            // mId comes from the same scan that set mFileName, so the data path and the id
            // describe one file.
            videoIntent.putExtra("id", mId);
            startActivity(videoIntent);
        } else {
            mToastMgr.cancelQuickMessage();
            mToastMgr.showQuickMessage(R.string.arccam_ids_glo_ipcamera_offline, Toast.LENGTH_LONG, true);
        }
    }

    @Override
    public void onClick(View view) {
        mFilesCount = mMediaManager.getMediaFilesCount();
        int id = view.getId();
        switch (id) {
            case CAMERA_ID:
            case CAMERA_DEFAULT_ID:
                processClickCamera();
                break;
            case VIDEO_ID:
            case VIDEO_DEFAULT_ID:
                processClickVideo(false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView runs right after the ArcCamera setup and looks up the button ids in the layout
        // it provides.
        super.onCreate(savedInstanceState);
        initView();
        // Clicks are delivered on the main thread only after onCreate returns, so the media
        // manager is ready for the first click.
        processLogic();
    }

}
