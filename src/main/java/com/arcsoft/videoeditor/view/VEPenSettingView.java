/*
 * init builds a horizontal strip holding a round preview view and a SeekBar, and slider positions
 * map to a pen value: for type 0, a fully saturated, fully bright colour of the chosen hue; for
 * type 1, a width of progress plus one. Every slider change runs valueOf, refreshes the preview
 * through updatePreview and, unless isPlaying reports that the player is running, tells the
 * listener. updateImageColor lets the owner recolour the preview from outside, and unInit detaches
 * both the listener and the slider callback. init can be called again, since it clears the old
 * children first.
 */
package com.arcsoft.videoeditor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The drawing pen's setting strip: for type 0 a hue slider that picks the pen colour, for type 1 a
 * slider that picks the stroke width (1..MAX_STROKE), with a dot that shows the width in the pen
 * colour. Changes go to the listener, but not while the player is playing.
 */
public class VEPenSettingView extends LinearLayout {

    public interface IVEPenSettingListener {
        boolean isPlaying();

        /** type 0: value is the colour; type 1: value is the stroke width. */
        void onPenChanged(int type, int value);
    }

    /**
     * The largest stroke width, and also the preview view's starting size in pixels, so the widest
     * dot fills it.
     */
    public static final int MAX_STROKE = 60;

    private IVEPenSettingListener mListener = null;
    private int mType = 0;
    private SeekBar mSeekBar = null;
    private final GradientDrawable mPreview = new GradientDrawable();
    private android.view.View mPreviewView = null;
    /**
     * The preview's fill colour; for type 0 it follows the slider, while for type 1 only
     * updateImageColor sets it.
     */
    private int mColor = Color.BLACK;

    public VEPenSettingView(Context context) {
        super(context);
    }

    public VEPenSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VEPenSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** type 0 colour, 1 stroke; value is the current colour or width. */
    public void init(Activity activity, IVEPenSettingListener listener, int type, int value) {
        mListener = listener;
        mType = type;
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mPreview.setShape(GradientDrawable.OVAL);
        mPreviewView = new android.view.View(activity);
        mPreviewView.setBackground(mPreview);
        // The preview starts at MAX_STROKE by MAX_STROKE; for type 1, updatePreview resizes it to
        // the stroke width.
        addView(mPreviewView, new LayoutParams(MAX_STROKE, MAX_STROKE));

        mSeekBar = new SeekBar(activity);
        if (type == 0) {
            float[] hsv = new float[3];
            // Only the hue is kept; the given colour's saturation and brightness are dropped, so a
            // dark red becomes full red once the slider moves. A grey or black input has hue 0 and
            // starts the slider at red's position.
            Color.colorToHSV(value, hsv);
            // Hue runs from 0 to 360 degrees, and both ends give red.
            mSeekBar.setMax(360);
            mSeekBar.setProgress((int) hsv[0]);
            mColor = value;
        } else {
            mSeekBar.setMax(MAX_STROKE - 1);
            // Clamps the value to 1..MAX_STROKE, then shifts it to progress 0..MAX_STROKE-1; for
            // example 0 gives progress 0 (width 1), and 80 gives progress 59 (width 60).
            mSeekBar.setProgress(Math.max(1, Math.min(MAX_STROKE, value)) - 1);
        }
        // The callback is attached after the starting progress is set, so init itself reports
        // nothing to the listener.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int changed = valueOf(progress);
                if (mType == 0) {
                    mColor = changed;
                }
                updatePreview();
                // While playing, the preview still updates but the listener hears nothing, and the
                // value is not resent when playback stops.
                if (mListener != null && !mListener.isPlaying()) {
                    mListener.onPenChanged(mType, changed);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        updatePreview();
    }

    /** Stops telling the listener. */
    public void unInit() {
        mListener = null;
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(null);
        }
    }

    /** The value the slider position stands for. */
    int valueOf(int progress) {
        if (mType == 0) {
            // Example: progress 120 gives HSV (120, 1, 1), which is pure green.
            return Color.HSVToColor(new float[] {progress, 1.0f, 1.0f});
        }
        // Progress 0..59 maps to widths 1..60.
        return progress + 1;
    }

    /** The stroke preview takes the pen colour. */
    public void updateImageColor(int color) {
        mColor = color;
        updatePreview();
    }

    private void updatePreview() {
        if (mPreviewView == null) {
            return;
        }
        mPreview.setColor(mColor);
        if (mType == 1 && mSeekBar != null) {
            int size = valueOf(mSeekBar.getProgress());
            mPreview.setSize(size, size);
            // The cast holds because init added the preview with LinearLayout.LayoutParams.
            LayoutParams lp = (LayoutParams) mPreviewView.getLayoutParams();
            lp.width = size;
            lp.height = size;
            mPreviewView.setLayoutParams(lp);
        }
        mPreviewView.invalidate();
    }
}
