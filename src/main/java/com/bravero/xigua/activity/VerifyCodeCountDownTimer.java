/*
 * Runs the resend countdown on the verification code screen. Each tick writes the remaining whole
 * seconds into the send button through sendCodeFormat, and finishing re-enables resending.
 */
package com.bravero.xigua.activity;

import android.os.CountDownTimer;

class VerifyCodeCountDownTimer extends CountDownTimer
{
    final SettingVerifyCodeActivity activity;

    VerifyCodeCountDownTimer(SettingVerifyCodeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms remaining shows as 4.
        activity.sendCodeButton.setText(String.format(activity.sendCodeFormat, new Object[]{Long.valueOf(millisUntilFinished/1000)}));
    }

    @Override
    public void onFinish() {
        activity.enableResend();
    }
}
