/*
 * Shows a user's avatar on its own screen and closes on a tap or the back key. The avatar from the
 * "avatar_path" extra, or the default drawable, is shown first. If "original_avatar_path" is
 * usable, AvatarLoadTask is posted to the application handler to load it into the same view after
 * 300 ms.
 */
package com.bravero.xigua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.util.ImageLoaderHelper;

import uk.co.senab.photoview.PhotoViewAttacher;

public class UserProfileAvatarViewer extends BaseActivity implements PhotoViewAttacher.OnViewTapListener {

    @Override
    public boolean isTouchAllowed() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_user_profile_avatar_viewer);
        String avatarUrl = getIntent().getStringExtra("avatar_path");
        String originalAvatarUrl = getIntent().getStringExtra("original_avatar_path");
        ImageView photoView = (ImageView) findViewById(R.id.iv_avatar);

        // The string "false" is handled like a missing path. A placeholder shows only when both
        // paths are empty, or when the main one is "false".
        if ((TextUtils.isEmpty(avatarUrl) && TextUtils.isEmpty(originalAvatarUrl)) || "false".equals(avatarUrl)) {
            avatarUrl = "drawable://" + R.drawable.user_default_avatar;
        }
        ImageLoaderHelper.displayImage(avatarUrl, photoView, ImageLoaderHelper.failOptions);
        if (!TextUtils.isEmpty(originalAvatarUrl) && !"false".equals(originalAvatarUrl)) {
            // This runs only for a usable original path. The delay lets the first image be
            // displayed before the larger one is requested.
            XGApplication.getHandler().postDelayed(new AvatarLoadTask(this, originalAvatarUrl, photoView), 300);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back takes the same path as a tap and is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onViewTap(null, 0.0f, 0.0f);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }
}
