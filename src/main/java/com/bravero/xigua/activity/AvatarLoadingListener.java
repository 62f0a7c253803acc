/*
 * Reacts to the avatar load started by AvatarLoadTask. On failure it shows the bundled default
 * avatar. On success it attaches a PhotoViewAttacher for zoom handling to the view and routes taps
 * on the image to the task's viewer. Start and cancel events are ignored.
 */
package com.bravero.xigua.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.bravero.xigua.R;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 头像载入事件响应
 * 
 */
class AvatarLoadingListener implements ImageLoadingListener {

	final AvatarLoadTask task;

	AvatarLoadingListener(AvatarLoadTask task) {
		this.task = task;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Replaces whatever the view showed with the default avatar drawable, then requests a
		// redraw.
		task.imageView.setImageResource(R.drawable.icon_user_default_avatar);
		task.imageView.invalidate();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// 图片加载完成后设置图片上的事件
		PhotoViewAttacher mAttacher = new PhotoViewAttacher(task.imageView);
		// FIT_CENTER shows the whole image inside the view before any zoom.
		mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Taps on the zoomable image go to the viewer, which must implement the attacher's
		// view-tap listener.
		mAttacher.setOnViewTapListener(task.viewer);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
