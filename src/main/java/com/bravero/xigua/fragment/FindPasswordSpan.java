/*
 * Link span that opens the fragment's resetPasswordUrl with ACTION_VIEW.
 */
package com.bravero.xigua.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The find-password link: opens the reset page in the browser.
 */
class FindPasswordSpan extends ClickableSpan {
    final RegisterPhoneInput fragment;

    FindPasswordSpan(RegisterPhoneInput fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        // Started for a result under the fragment's requestCode, so the reply comes back to the
        // fragment's onActivityResult.
        fragment.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.resetPasswordUrl)),
                fragment.requestCode);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Same look as the agreement link: link colour, no underline.
        ds.setUnderlineText(false);
        ds.setColor(ds.linkColor);
    }
}
