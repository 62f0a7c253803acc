/*
 * Link span in the phone step's text that opens the registration protocol from the fragment's
 * activity.
 */
package com.bravero.xigua.fragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bravero.xigua.util.IntentRouter;

/**
 * The agreement link: opens the registration protocol.
 */
class AgreementSpan extends ClickableSpan {
    final RegisterPhoneInput fragment;

    AgreementSpan(RegisterPhoneInput fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        // A click after the fragment is detached is ignored, since there is no activity to start
        // from.
        if (fragment.getActivity() != null) {
            IntentRouter.openProtocolRegister(fragment.getActivity());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Drawn in the paint's link colour with no underline.
        ds.setUnderlineText(false);
        ds.setColor(ds.linkColor);
    }
}
