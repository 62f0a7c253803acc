package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;

/**
 * Search bar: an icon, the input, a clear mark and a cancel button. A tap on the bar reports
 * onSearchViewClick; the keyboard's search key reports onStartSearch; every change of the text
 * reports onSearchContentChanged; cancel empties the input and reports onCancelSearch.
 */
public class SearchView extends LinearLayout implements TextWatcher, View.OnClickListener {

    public interface SearchViewActionListener {
        void onCancelSearch();

        void onSearchContentChanged(String content);

        void onStartSearch(String content);

        void onSearchViewClick();
    }

    private RelativeLayout mSearchLayout;
    private ImageView mSearchIcon;
    private EditText mSearchEditText;
    private TextView mClearText;
    private TextView mCancelButton;
    private SearchViewActionListener mListener;
    private boolean mRealTimeSearch = true;

    public SearchView(Context context) {
        super(context);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        setPadding(pad, pad / 2, pad, pad / 2);

        mSearchLayout = new RelativeLayout(context);
        mSearchLayout.setId(R.id.search_layout);
        mSearchLayout.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#eeeeee"));
        bg.setCornerRadius(dp(4));
        mSearchLayout.setBackground(bg);
        addView(mSearchLayout, new LayoutParams(0, dp(32), 1));

        mSearchIcon = new ImageView(context);
        mSearchIcon.setId(R.id.searchicon);
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setStroke(dp(2), Color.parseColor("#888888"));
        icon.setSize(dp(12), dp(12));
        mSearchIcon.setImageDrawable(icon);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(dp(16), dp(16));
        iconParams.leftMargin = pad;
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mSearchLayout.addView(mSearchIcon, iconParams);

        mClearText = new TextView(context);
        mClearText.setId(R.id.search_clear_text);
        mClearText.setText("×");
        mClearText.setTextColor(Color.parseColor("#888888"));
        mClearText.setGravity(Gravity.CENTER);
        mClearText.setPadding(pad, 0, pad, 0);
        mClearText.setVisibility(View.GONE);
        mClearText.setOnClickListener(this);
        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mSearchLayout.addView(mClearText, clearParams);

        mSearchEditText = new EditText(context);
        mSearchEditText.setBackground(null);
        mSearchEditText.setSingleLine(true);
        mSearchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEditText.setPadding(pad, 0, pad, 0);
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        editParams.addRule(RelativeLayout.RIGHT_OF, R.id.searchicon);
        editParams.addRule(RelativeLayout.LEFT_OF, R.id.search_clear_text);
        mSearchLayout.addView(mSearchEditText, editParams);

        mCancelButton = new TextView(context);
        mCancelButton.setText(android.R.string.cancel);
        mCancelButton.setTextColor(Color.parseColor("#333333"));
        mCancelButton.setGravity(Gravity.CENTER);
        mCancelButton.setPadding(pad, 0, 0, 0);
        mCancelButton.setVisibility(View.GONE);
        mCancelButton.setOnClickListener(this);
        addView(mCancelButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mSearchEditText.addTextChangedListener(this);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (mListener != null) {
                        mListener.onStartSearch(getSearchContent());
                    }
                    return true;
                }
                return false;
            }
        });
        mSearchEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
                    mListener.onSearchViewClick();
                }
                return false;
            }
        });
        mSearchLayout.setOnClickListener(this);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setActionListener(SearchViewActionListener listener) {
        mListener = listener;
    }

    public EditText getSearchEditText() {
        return mSearchEditText;
    }

    public String getSearchContent() {
        return mSearchEditText.getText().toString();
    }

    public void setSearchContent(String content) {
        mSearchEditText.setText(content);
        if (content != null) {
            mSearchEditText.setSelection(mSearchEditText.length());
        }
    }

    public void setSearchHint(CharSequence hint) {
        mSearchEditText.setHint(hint);
    }

    public void setSearchHint(int hintId) {
        mSearchEditText.setHint(hintId);
    }

    public void setInputHintColor(int color) {
        mSearchEditText.setHintTextColor(color);
    }

    public void setCancelButtonTextColor(int color) {
        mCancelButton.setTextColor(color);
    }

    public void setCancelButtonVisibility(int visibility) {
        mCancelButton.setVisibility(visibility);
    }

    /**
     * Kept as the caller sets it. Every change of the text is reported either way: each caller's
     * onSearchContentChanged decides whether it searches while typing.
     */
    public void setRealTimeSearch(boolean realTime) {
        mRealTimeSearch = realTime;
    }

    @Override
    public void onClick(View v) {
        if (v == mCancelButton) {
            mSearchEditText.setText("");
            if (mListener != null) {
                mListener.onCancelSearch();
            }
        } else if (v == mClearText) {
            mSearchEditText.setText("");
        } else if (v == mSearchLayout && mListener != null) {
            mListener.onSearchViewClick();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        mClearText.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        if (mListener != null) {
            mListener.onSearchContentChanged(s.toString());
        }
    }
}
