package com.gaode.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the AMap marker-clustering library's icon maker (its names were hidden): draws a
 * content view, optionally with a text set into its first TextView, into a bitmap.
 */
public class a_2 {
    private final Context context;
    private View content;
    private Drawable background;

    public a_2(Context context) {
        this.context = context;
    }

    public void a(View view) {
        this.content = view;
    }

    public void a(Drawable drawable) {
        this.background = drawable;
    }

    public Bitmap a(String text) {
        TextView textView = findTextView(content);
        if (textView != null) {
            textView.setText(text);
        }
        return a();
    }

    public Bitmap a() {
        if (content == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(spec, spec);
        int w = Math.max(content.getMeasuredWidth(), 1);
        int h = Math.max(content.getMeasuredHeight(), 1);
        content.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            background.setBounds(0, 0, w, h);
            background.draw(canvas);
        }
        content.draw(canvas);
        return bitmap;
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
