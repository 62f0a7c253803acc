/*
 * Shows or hides the soft keyboard through the system InputMethodManager.
 */
package com.bravero.xigua.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

@TargetApi(14)
public class KeyboardUtil {
    /**
     * Hides the keyboard for the window token only when an input method is active; flag 0 requests
     * no special hide behaviour.
     */
    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * Requests the keyboard for the given view; the input method acts only on a view it is
     * serving, normally the focused one.
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

}
