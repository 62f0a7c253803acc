/*
 * VideoView that sizes itself from the loaded video. changeVideoSize records the player's video
 * dimensions and requests a new layout. onMeasure then overrides the measured size, using the
 * screen width read at construction. While either dimension is zero, the standard VideoView
 * measurement is kept.
 */
package com.bravero.xigua.album;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

import com.bravero.xigua.XGApplication;

/**
 * 专辑视频播放view
 */
public class AlbumVideoView extends VideoView {

    private int mScreenWidth;
    private int mVideoWidth;
    private int mVideoHeight;
    private static final String TAG = "Play";

    public AlbumVideoView(Context context) {
        super(context);
        init();
    }

    public AlbumVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlbumVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mScreenWidth = XGApplication.getInstance().screenWidth; // 屏幕宽度
    }

    public void changeVideoSize(MediaPlayer player) {
        mVideoWidth = player.getVideoWidth();
        mVideoHeight = player.getVideoHeight();
        if (mVideoHeight != 0 && mVideoWidth != 0) {
            requestLayout();
        }
        Log.e(TAG, "changeVideoSize");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mVideoHeight != 0 && mVideoWidth != 0) {
            float scaleHeight;
            float scaleWidth;
            float height, width;

            // The shorter video side is set to the screen width and the longer side scaled by the
            // same factor. With a 1080 screen, a 1920x1080 video measures 1920x1080, and a
            // 720x1280 video gets factor 1.5 and measures 1080x1920. A square video is 1080 on
            // both sides.
            scaleHeight = mScreenWidth * 1.f / mVideoWidth;
            scaleWidth = mScreenWidth * 1.f / mVideoHeight;
            width = mScreenWidth;
            height = mScreenWidth;
            if (mVideoWidth > mVideoHeight) {
                width = scaleWidth * mVideoWidth * 1.f;
            } else if (mVideoWidth < mVideoHeight) {
                height = scaleHeight * mVideoHeight * 1.f;
            }
            setMeasuredDimension((int) width, (int) height);
        }
    }
}
