/*
 * Builds a short toast centred on screen for a message kind; messageFor turns the kind into a
 * string resource, and every kind, known or not, gives the sent-to-friends text.
 */
package com.bravero.xigua.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.bravero.xigua.R;

/**
 * Toasts of a fixed kind, centred. Kind 0: a post was sent to friends.
 */
public class ToastUtils {

    public static final int TYPE_SENT = 0;

    public static Toast makeText(Context context, int type) {
        // The application context is used so the toast keeps no reference to the screen that asked
        // for it.
        Toast toast = Toast.makeText(context.getApplicationContext(), messageFor(type), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    static int messageFor(int type) {
        switch (type) {
            case TYPE_SENT:
            default:
                return R.string.toast_sent_to_friends;
        }
    }
}
