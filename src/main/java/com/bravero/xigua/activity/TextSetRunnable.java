/*
 * A Runnable that puts a fixed string into a TextView, so the update can be posted to run later,
 * for example on the UI thread.
 */
package com.bravero.xigua.activity;

import android.widget.TextView;

class TextSetRunnable implements Runnable
{
    final SettingNotificationActivity activity;
    final TextView textView;
    final String text;

    TextSetRunnable(SettingNotificationActivity activity, TextView textView, String text) {
        this.activity = activity;
        this.textView = textView;
        this.text = text;
    }

    @Override
    public void run() {
        textView.setText(text);
    }
}
