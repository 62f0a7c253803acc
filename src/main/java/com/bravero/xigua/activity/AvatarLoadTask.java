/*
 * Defers loading an avatar image. When run, it asks the image loader to show the URL in the view,
 * using failure options and a listener that reacts to the result.
 */
package com.bravero.xigua.activity;

import android.widget.ImageView;

import com.bravero.xigua.util.ImageLoaderHelper;

/**
 * 头像载入task
 * 
 */
class AvatarLoadTask implements Runnable {
	final String url;
	final ImageView imageView;
	final UserProfileAvatarViewer viewer;

	AvatarLoadTask(UserProfileAvatarViewer viewer, String url, ImageView imageView) {
		this.viewer = viewer;
		this.url = url;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		// The task passes itself to the listener, which reads the target view and the viewer
		// through it.
		ImageLoaderHelper.displayImage(url, imageView, ImageLoaderHelper.failOptions, new AvatarLoadingListener(this));
	}

}
