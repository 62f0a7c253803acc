/*
 * A clickable text span on the bind-mobile screen that opens the registration protocol page when
 * tapped.
 */
package com.bravero.xigua.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bravero.xigua.R;
import com.bravero.xigua.util.IntentRouter;

class ProtocolClickableSpan extends ClickableSpan
{
    final SettingBindMobileActivity activity;

    ProtocolClickableSpan(SettingBindMobileActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View widget) {
        IntentRouter.openProtocolRegister(activity);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The span is drawn in text_red with no underline, in place of the default link style.
        ds.setUnderlineText(false);
        ds.setColor(activity.getResources().getColor(R.color.text_red));
    }
}
