/*
 * Builds an alert dialog in code as a vertical stack: title, message, list and button bar. Each
 * part stays hidden until it is given content. Setters return the dialog so calls can be chained
 * before show(). The positive, negative and neutral buttons share the bar and are taken out when a
 * single button is set, and the reverse also holds. Button and item taps call the listener with
 * this dialog, then dismiss it.
 */
package com.bravero.xigua.uiwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The app's alert: a title, an optional message or item list, and up to two buttons (or one
 * single button). A button runs its listener with this dialog and its DialogInterface.BUTTON_*
 * value, then closes the dialog; an item runs its listener with the item's index, then closes it.
 */
public class XGAlertDialog extends Dialog {

    private final LinearLayout mRoot;
    private final TextView mTitleView;
    private final TextView mMessageView;
    private final ListView mListView;
    private final LinearLayout mButtonBar;
    /**
     * The button fields are null while that button is not on the bar. Setting a button again
     * reuses the same view and replaces only its text and listener.
     */
    private TextView mPositiveButton;
    private TextView mNegativeButton;
    private TextView mSingleButton;
    private TextView mNeutralButton;

    public XGAlertDialog(Context context, int titleId) {
        this(context, context.getString(titleId));
    }

    public XGAlertDialog(Context context, CharSequence title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // One padding unit used around the title and message; it is half as large at the edges
        // where the two texts meet.
        int pad = dp(context, 16);

        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        mRoot.setMinimumWidth(dp(context, 280));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.parseColor("#222222"));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setPadding(pad, pad, pad, pad / 2);
        mTitleView.setText(title);
        // An empty or null title takes the title row out of the layout instead of leaving an empty
        // gap.
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mRoot.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.parseColor("#555555"));
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setPadding(pad, pad / 2, pad, pad);
        mMessageView.setVisibility(View.GONE);
        mRoot.addView(mMessageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mListView = new ListView(context);
        mListView.setVisibility(View.GONE);
        mRoot.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mButtonBar = new LinearLayout(context);
        mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
        mButtonBar.setVisibility(View.GONE);
        // The bar has a fixed height of 48 dp and stays hidden until the first button is added.
        mRoot.addView(mButtonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp(context, 48)));

        setContentView(mRoot);
        // The transparent window background leaves only mRoot's white showing, without the default
        // dialog frame around it.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Rounds to the nearest pixel rather than truncating. For example, 15 dp at density 1.5 gives
     * 22.5, plus 0.5 gives 23.
     */
    private static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    /**
     * An empty or null message hides the message row.
     */
    public XGAlertDialog setMessage(CharSequence message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public XGAlertDialog setMessage(int messageId) {
        return setMessage(getContext().getString(messageId));
    }

    public XGAlertDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // Any single button goes first, since it cannot share the bar with the paired buttons.
        removeSingleButton();
        // An index of -1 appends, so the positive button sits after whatever is already on the
        // bar, at the right end.
        mPositiveButton = replaceButton(mPositiveButton, text, listener, DialogInterface.BUTTON_POSITIVE, -1);
        return this;
    }

    public XGAlertDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(getContext().getString(textId), listener);
    }

    public XGAlertDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        removeSingleButton();
        // Index 0 puts the negative button first. For example, positive then negative gives the
        // order negative, positive.
        mNegativeButton = replaceButton(mNegativeButton, text, listener, DialogInterface.BUTTON_NEGATIVE, 0);
        return this;
    }

    public XGAlertDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(getContext().getString(textId), listener);
    }

    /** A third button, between the negative and the positive one. */
    public XGAlertDialog setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        removeSingleButton();
        // The neutral button goes right after the negative one when that exists, else first. With
        // negative and positive already set, index 1 gives negative, neutral, positive.
        mNeutralButton = replaceButton(mNeutralButton, text, listener, DialogInterface.BUTTON_NEUTRAL,
                mNegativeButton == null ? 0 : 1);
        return this;
    }

    /** One button across the whole bar, in place of the positive and negative ones. */
    public XGAlertDialog setSingleButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // All three paired buttons are removed from the bar and cleared, so getButton returns null
        // for them afterwards.
        if (mPositiveButton != null) {
            mButtonBar.removeView(mPositiveButton);
            mPositiveButton = null;
        }
        if (mNegativeButton != null) {
            mButtonBar.removeView(mNegativeButton);
            mNegativeButton = null;
        }
        if (mNeutralButton != null) {
            mButtonBar.removeView(mNeutralButton);
            mNeutralButton = null;
        }
        // The single button reports BUTTON_NEUTRAL to its listener, just as the neutral button
        // does.
        mSingleButton = replaceButton(mSingleButton, text, listener, DialogInterface.BUTTON_NEUTRAL, -1);
        return this;
    }

    public XGAlertDialog setSingleButton(int textId, DialogInterface.OnClickListener listener) {
        return setSingleButton(getContext().getString(textId), listener);
    }

    /** Lists the items; a tap hands the item's index to the listener and closes the dialog. */
    public XGAlertDialog setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
        return setItemAdapter(new ArrayAdapter<CharSequence>(getContext(),
                android.R.layout.simple_list_item_1, items), listener);
    }

    /**
     * Replaces any item listener set earlier through setOnItemClickListener. The one set here
     * hands the tapped position to the listener, which may be null, and then dismisses.
     */
    public XGAlertDialog setItemAdapter(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        mListView.setAdapter(adapter);
        mListView.setVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onClick(XGAlertDialog.this, position);
                }
                dismiss();
            }
        });
        return this;
    }

    /** Item taps go to this listener instead; it closes the dialog itself when it wants to. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public ListView getListView() {
        return mListView;
    }

    private void removeSingleButton() {
        if (mSingleButton != null) {
            mButtonBar.removeView(mSingleButton);
            mSingleButton = null;
        }
    }

    /**
     * Creates the view only when old is null, and adds it at index (clamped to the current child
     * count) or at the end when index is negative. An existing view keeps its place, and only its
     * text and click listener change. Each button takes an equal share of the bar's width through
     * weight 1. The negative button gets its own text color.
     */
    private TextView replaceButton(TextView old, CharSequence text, final DialogInterface.OnClickListener listener,
                                   final int which, int index) {
        TextView button = old;
        if (button == null) {
            button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setTextColor(which == DialogInterface.BUTTON_NEGATIVE ? Color.parseColor("#777777")
                    : Color.parseColor("#1a9e5c"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            if (index >= 0) {
                // Clamping keeps addView in range. For example, index 1 on a bar with no children
                // becomes 0.
                mButtonBar.addView(button, Math.min(index, mButtonBar.getChildCount()), lp);
            } else {
                mButtonBar.addView(button, lp);
            }
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(XGAlertDialog.this, which);
                }
                dismiss();
            }
        });
        // The bar is made visible here and never hidden again, even after setSingleButton removed
        // the paired buttons and added the new one.
        mButtonBar.setVisibility(View.VISIBLE);
        return button;
    }

    /** The button views, for the screens' tests: positive, negative, single (null when not set). */
    public TextView getButton(int which) {
        // BUTTON_NEUTRAL and any other value fall to the default: the single button when set, else
        // the neutral one.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                return mPositiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return mNegativeButton;
            default:
                return mSingleButton != null ? mSingleButton : mNeutralButton;
        }
    }
}
