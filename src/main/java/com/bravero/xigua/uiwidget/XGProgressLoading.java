/*
 * A loading dialog with no title that shows an optional progress spinner. Each call to show(),
 * including those made by hideMessage(), hideProgressBar() and updateMessage(), reapplies
 * visibility: the message view is hidden and the spinner follows mShowProgress. The stored message
 * text is never copied into the message view.
 */
package com.bravero.xigua.uiwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravero.xigua.R;

public class XGProgressLoading extends Dialog {

    private Window mWindow;

    private TextView mMessageTextView;
    private ProgressBar mProgressBar;

    private String mMessage;
    private boolean mShowProgress = true;

    public XGProgressLoading(Context context, int theme) {
        super(context, theme);
        mWindow = getWindow();
        // The no-title feature has to be requested before setContentView, because Android does not
        // allow window features to be requested once content has been added.
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_email);

        mMessageTextView = (TextView) findViewById(R.id.dialog_email_loading_message_textView);
        mProgressBar = (ProgressBar) findViewById(R.id.dialog_email_loading_progressBar);
    }

    public void hideMessage() {
        mMessage = "";
        show();
    }

    /**
     * Turns the spinner off for every later show() call; nothing in this class turns it back on.
     */
    public void hideProgressBar() {
        mShowProgress = false;
        show();
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public void show() {
        // The message view is always hidden; only the progress bar visibility varies.
        mMessageTextView.setVisibility(View.GONE);

        if (mShowProgress) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }

        super.show();
    }

    /**
     * Saves the text and then shows the dialog again, which re-applies the visibility rules.
     */
    public void updateMessage(String message) {
        setMessage(message);
        show();
    }
}
