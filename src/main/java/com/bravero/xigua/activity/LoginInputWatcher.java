/*
 * Reacts to every edit of a login field. While the soft keyboard is shown, it makes the content
 * panel height flexible and registers a layout listener that restores the normal size after the
 * next layout. In every case it then refreshes the clear button.
 */
package com.bravero.xigua.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import com.bravero.xigua.uiwidget.SoftListenerView.SoftState;

class LoginInputWatcher implements TextWatcher {

    final LoginActivity activity;
    LoginInputWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // 键盘弹出时临时撑开面板，下一次布局完成后再恢复
        if (activity.softState == SoftState.SHOW) {
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.contentPanel.getLayoutParams();
            // Weight 1 with height 0 makes the panel take the LinearLayout's spare space instead
            // of sizing to its content.
            layoutParams.weight = 1;
            layoutParams.height = 0;
            layoutParams.bottomMargin = 0;

            // The restore listener receives this same params object, so its later edits undo these
            // values.
            activity.clearIcon.getViewTreeObserver().addOnGlobalLayoutListener(new LoginLayoutRestoreListener(this,layoutParams));
        }
        activity.updateClearButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
