/*
 * Builds and tracks one top-anchored loading dialog that the user cannot close, with its style,
 * layout and view ids looked up by resource name through Utils.getResId. createDialog stores the
 * new dialog in a static field. onWindowFocusChanged and setMessage read that field, and the
 * cancel and dismiss listeners set it back to null. Call createDialog before setMessage or showing
 * the dialog, because the loading image and message text exist only after its setContentView.
 */
package arcsoft.android.workshopnew.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import arcsoft.android.workshopnew.Utils;

public class CustomProgressDialog extends Dialog {
    private Context context = null;
    /**
     * Most recent dialog from createDialog, shared by every instance; null until the first
     * createDialog and again after that dialog is cancelled or dismissed.
     */
    static CustomProgressDialog customProgressDialog = null;

    public CustomProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public static CustomProgressDialog createDialog(Context context, int dialogmarginTopDistance, int dialogHeight) {
        customProgressDialog = new CustomProgressDialog(context, Utils.getResId(context, "CustomProgressDialog", "style"));
        customProgressDialog.setContentView(Utils.getResId(context, "customprogressdialog", "layout"));
        // Because gravity is TOP, y is the pixel offset down from the top edge, and height is the
        // window height in pixels as the caller gives it.
        customProgressDialog.getWindow().getAttributes().y = dialogmarginTopDistance;
        customProgressDialog.getWindow().getAttributes().height = dialogHeight;
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.TOP;
        // The back key and outside touches do not close the dialog, so code must dismiss it.
        customProgressDialog.setCancelable(false);

        customProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (customProgressDialog != null) {
                    customProgressDialog.cancel();
                    customProgressDialog = null;
                }
            }
        });
        customProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (customProgressDialog != null) {
                    customProgressDialog.dismiss();
                    customProgressDialog = null;
                }
            }
        });
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (customProgressDialog == null) {
            return;
        }
        // The layout must contain this ImageView with an AnimationDrawable as its background;
        // otherwise the cast or the start call fails here.
        ImageView imageView = (ImageView) customProgressDialog.findViewById(Utils.getResId(context, "loadingImageView", "id"));
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    /**
     * Works on the shared instance rather than this one (or on this one when none is tracked),
     * and returns it for chaining.
     */
    public CustomProgressDialog setMessage(String strMessage) {
        CustomProgressDialog target = customProgressDialog != null ? customProgressDialog : this;
        // The id is resolved with this dialog's context even when the target is the shared
        // instance; if the text view is not found, the message is left as it is.
        TextView tvMsg = (TextView) target.findViewById(Utils.getResId(context, "id_tv_loadingmsg", "id"));

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return target;
    }
}
