/*
 * Receives the scale result for an image post and updates the publish fragment's scale state,
 * cover bar and image background.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.R;
import com.bravero.xigua.uiwidget.XGImageScaleUtils;

class PublishFragmentImageScaleListener implements XGImageScaleUtils.OnProcessImageScaleListener {
    final PublishFragmentBase fragment;

    PublishFragmentImageScaleListener(PublishFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void processImageScale(boolean scaled, float scale) {
        // Results arriving after the fragment has left its activity are dropped, since resources
        // come from the activity.
        if (this.fragment.getActivity() != null) {
            this.fragment.isImageScaled = scaled;
            this.fragment.scaleFactor = (double) scale;
            // A scaled image hides the cover bar and its label and gets a transparent background.
            if (scaled) {
                this.fragment.coverBar.setVisibility(View.GONE);
                this.fragment.coverTextView.setVisibility(View.GONE);
                this.fragment.imageView.setBackgroundColor(this.fragment.getActivity().getResources().getColor(R.color.transparent));
                return;
            }
            // An unscaled image shows the chosen colour, or white when none was chosen. White is
            // then recorded in backgroundColor, so createImageInfo later uses it instead of the
            // default colour string.
            this.fragment.imageView.setBackgroundColor(this.fragment.backgroundColor == -1 ? this.fragment.getActivity().getResources().getColor(R.color.white) : this.fragment.backgroundColor);
            if (this.fragment.backgroundColor == -1) {
                this.fragment.backgroundColor = this.fragment.getActivity().getResources().getColor(R.color.white);
            }
            this.fragment.coverBar.setVisibility(View.VISIBLE);
            this.fragment.coverTextView.setText(R.string.choose_cover);
            // Integer.MIN_VALUE as ARGB is 0x80000000, black at about half opacity.
            this.fragment.coverTextView.setBackgroundColor(Integer.MIN_VALUE);
        }
    }
}
