/*
 * Span that opens the registration protocol screen through IntentRouter when tapped and draws its
 * text orange with no underline.
 */
package com.bravero.xigua.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bravero.xigua.R;
import com.bravero.xigua.util.IntentRouter;

class AgreementClickableSpan extends ClickableSpan {
    final FillRegisterInfoActivity activity;

    AgreementClickableSpan(FillRegisterInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View widget) {
        IntentRouter.openProtocolRegister(activity);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        // The color is read from the activity's resources each time the span is drawn.
        ds.setColor(activity.getResources().getColor(R.color.color_orange));
    }

}
