/*
 * Builds a bottom action sheet in code with no layout resource. builder() must run first because
 * it creates the dialog and the row container that every other method uses. addSheetItem only
 * queues rows. show() turns the queue into 48dp text rows and then opens the dialog, so rows added
 * after show appear at the next show. Each row closes the sheet after calling its listener with
 * the row's 1-based position. The separate cancel row only closes the sheet.
 */
package com.bravero.xigua.uiwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet of actions sliding up from the bottom: builder() makes it, addSheetItem() adds a row in
 * order, show() lays the rows out above a cancel row. A tap closes the sheet and hands the row's
 * 1-based index to its listener.
 */
public class ActionSheetDialog {

    /**
     * which is 1-based: the first added row reports 1.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"), Black("#222222");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One queued row: its label, its optional colour (null means blue) and its optional listener.
     */
    private static class SheetItem {
        final String name;
        final OnSheetItemClickListener itemClickListener;
        final SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;
    private TextView txt_cancel;
    /**
     * Rows are kept in the order they were added and are never removed, so each show lays out
     * every row added so far.
     */
    private final List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Must be called before setCancelable, setCanceledOnTouchOutside, setOnDismissListener and
     * show, which all use the dialog created here.
     */
    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // A minimum width equal to the screen width makes the sheet span the whole width, not just
        // the width of its text.
        root.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        int pad = dp(8);
        root.setPadding(pad, pad, pad, pad);

        lLayout_content = new LinearLayout(context);
        lLayout_content.setOrientation(LinearLayout.VERTICAL);
        lLayout_content.setBackgroundColor(Color.WHITE);
        root.addView(lLayout_content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        txt_cancel = new TextView(context);
        txt_cancel.setText(android.R.string.cancel);
        txt_cancel.setGravity(Gravity.CENTER);
        txt_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txt_cancel.setTextColor(Color.parseColor(SheetItemColor.Black.getName()));
        txt_cancel.setBackgroundColor(Color.WHITE);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; no row listener is called.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp(48));
        cancelParams.topMargin = pad;
        root.addView(txt_cancel, cancelParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // A transparent window lets the 8dp padding around the white boxes show what is behind
            // the sheet, not a window frame.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Left and bottom gravity with a zero x and y offset pins the sheet flush to the
            // bottom-left corner of the screen.
            dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog setOnDismissListener(android.content.DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * The string is resolved when the row is added, not when it is shown.
     */
    public ActionSheetDialog addSheetItem(int strId, SheetItemColor color, OnSheetItemClickListener listener) {
        return addSheetItem(context.getString(strId), color, listener);
    }

    private void setSheetItems() {
        // Clearing first means calling show twice rebuilds the rows instead of doubling them.
        lLayout_content.removeAllViews();
        // The loop counts from 1 and reads item i - 1, so three rows report 1, 2 and 3.
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            // A row without a colour is drawn blue.
            textView.setTextColor(Color.parseColor((sheetItem.color == null ? SheetItemColor.Blue
                    : sheetItem.color).getName()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the dismiss, so it still sees the dialog as
                    // showing.
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                    dialog.dismiss();
                }
            });
            lLayout_content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dp(48)));
        }
    }

    public void show() {
        setSheetItems();
        dialog.show();
    }

    public boolean isShowing() {
        // Returns false before builder() has created the dialog, instead of failing.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The rows as laid out by the last show(). */
    public LinearLayout getContentLayout() {
        return lLayout_content;
    }

    /**
     * Rounds to the nearest pixel, for example 48dp at density 1.5 gives 72 + 0.5 = 72.5, which
     * truncates to 72.
     */
    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
