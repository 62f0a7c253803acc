/*
 * A full-screen black dialog with a single ImageView that shows one picture scaled to fit.
 * showBigImage first copies the drawable already shown in the tapped view, so a picture appears at
 * once. It then asks the universal image loader to load the address into the same view, and the
 * loaded image replaces the copy. A tap on the image closes the dialog.
 */
package com.bravero.xigua.uiwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bravero.xigua.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Full-screen view of a post's picture on black: it opens with what the tapped cell shows, loads
 * the picture from its address over it, and closes on a tap.
 */
public class BigImageDialog extends Dialog implements View.OnClickListener {

    private final ImageView mImageView;

    public BigImageDialog(Context context) {
        // The full-screen black theme gives the dialog the whole screen without a title or status
        // bar.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setBackgroundColor(Color.BLACK);
        mImageView.setOnClickListener(this);
        setContentView(mImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public void showBigImage(ImageView from, String url) {
        // With no source view, or a source view without a drawable, the image from the previous
        // call stays until the load finishes.
        Drawable shown = from == null ? null : from.getDrawable();
        if (shown != null) {
            mImageView.setImageDrawable(shown);
        }
        // The load is skipped when the address is empty or the loader has not been initialised, so
        // only the copied drawable is shown.
        if (!TextUtils.isEmpty(url) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, mImageView, ImageLoaderHelper.plainOptions);
        }
        show();
    }

    public ImageView getImageView() {
        return mImageView;
    }

    @Override
    public void onClick(View v) {
        // The image fills the window, so a tap anywhere closes the dialog.
        dismiss();
    }
}
