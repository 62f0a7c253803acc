/*
 * Runs the crop view's post-release zoom in two steps: a zoom message animates the image toward
 * the view's reserved crop rect, and a check message posted 300 ms later makes the next draw
 * re-check that rect against the visible bitmap.
 */
package com.arcsoft.camera.crop;

import android.os.Handler;
import android.os.Message;
import com.arcsoft.camera.ui.UIGlobalDef;

class CropHandler extends Handler {

	CropHandler(CropImageView cropImageView) {
		this.cropImageView = cropImageView;
	}

	private final CropImageView cropImageView;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// animate the crop view to its reserved rect
		case UIGlobalDef.CAMAPP_MSG_CROP_ZOOM: {
			cropImageView.getCropCenterOffset();
			cropImageView.mbResetCrop = true;
			if (!cropImageView.isCropMaxScale()) {
				cropImageView
						.zoomTo(cropImageView.mReserveRect,
								cropImageView.mZoomScale, cropImageView.mCropViewRect.centerX(),
								cropImageView.mCropViewRect.centerY(), false, 200.0f, true, cropImageView.mCropZoomOffsetX,
								cropImageView.mCropZoomOffsetY);
			} else {
				cropImageView.bZooming = false;
			}
			// Posted in both branches, so the check runs even when isCropMaxScale is true and no
			// animation starts.
			sendEmptyMessageDelayed(UIGlobalDef.CAMAPP_MSG_CROP_RECT_CHECK, 300L);
			break;
		}
		// check the crop rect after the zoom animation
		case UIGlobalDef.CAMAPP_MSG_CROP_RECT_CHECK:
			cropImageView.bZoomChecking = true;
			cropImageView.invalidate();
			break;
		default:
			break;
		}
	}
}
