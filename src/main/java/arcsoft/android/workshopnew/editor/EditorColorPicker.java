/*
 * Shows a row of five tappable color swatches and tracks which one is selected. onFinishInflate
 * inflates the swatch layout, centers it in this view, pairs each swatch ImageView with a color at
 * the same array index, and routes the swatches' clicks back to this class. A click finds the
 * swatch's index, setPickedIndex marks that swatch selected and records it, and then the listener
 * gets the index and the color. setListener must be called before any swatch is clicked, because
 * onClick calls the listener every time.
 */
package arcsoft.android.workshopnew.editor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import arcsoft.android.workshopnew.Utils;
import arcsoft.android.workshopnew.utils.ScaleUtils;

public class EditorColorPicker extends RelativeLayout implements View.OnClickListener {

    /**
     * Colors indexed the same as mViewArray; filled in onFinishInflate.
     */
    private int[] mColorArray;
    /**
     * Index of the last picked swatch. It starts at 0 until setPickedIndex changes it, so before
     * any pick getPickedColor returns the first color.
     */
    private int mCurrentSelectedIndex;
    private IEditorColorPickerListener mListener;
    private ImageView[] mViewArray;

    public EditorColorPicker(Context context) {
        super(context);
    }

    public EditorColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditorColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the color at the stored index, so onFinishInflate must have built mColorArray first.
     */
    public int getPickedColor() {
        return mColorArray[mCurrentSelectedIndex];
    }

    public void onClick(View v) {
        // Matches by view id, so each swatch needs a distinct id. -1 is kept only if the clicked
        // view is none of the swatches.
        int clickIndex = -1;
        for (int i = 0; i < mViewArray.length; i++) {
            if (v.getId() == mViewArray[i].getId())
                clickIndex = i;
        }
        // The selection state is updated before the listener is told, so a listener that calls
        // getPickedColor already sees the new color.
        int color = setPickedIndex(clickIndex);
        mListener.onColorPickedIndexChanged(clickIndex, color);
    }

    protected void onFinishInflate() {
        Context mContext = getContext();
        // Inflated with attachToRoot false so that it can be added below with its own centering
        // LayoutParams.
        View localView = LayoutInflater.from(mContext).inflate(Utils.getResId(mContext, "editor_tool_color_picker", "layout"), this, false);
        LayoutParams rl = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(localView, rl);
        // The three arrays are parallel: entry i of idArr, mColorArray and mViewArray all describe
        // swatch i.
        final int[] idArr = new int[5];
        mColorArray = new int[5];
        mViewArray = new ImageView[5];

        idArr[0] = Utils.getResId(mContext, "editor_tool_color_picker_1", "id");
        idArr[1] = Utils.getResId(mContext, "editor_tool_color_picker_2", "id");
        idArr[2] = Utils.getResId(mContext, "editor_tool_color_picker_3", "id");
        idArr[3] = Utils.getResId(mContext, "editor_tool_color_picker_4", "id");
        idArr[4] = Utils.getResId(mContext, "editor_tool_color_picker_5", "id");

        mColorArray[0] = Color.rgb(0xff, 0xff, 0xff);
        mColorArray[1] = Color.rgb(0x85, 0xe9, 0xf2);
        mColorArray[2] = Color.rgb(0xfe, 0xb3, 0xd4);
        mColorArray[3] = Color.rgb(0xff, 0xff, 0x68);
        mColorArray[4] = Color.rgb(0xdb, 0xc5, 0xa3);

        // Each swatch is a square of scale(80); the first one has no left margin.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ScaleUtils.scale(80), ScaleUtils.scale(80));
        mViewArray[0] = (ImageView) localView.findViewById(idArr[0]);
        mViewArray[0].setOnClickListener(this);
        mViewArray[0].setLayoutParams(ll);

        // Swatches 1 to 4 share this one LayoutParams, with a left margin of scale(32), which
        // gives equal gaps between them.
        ll = new LinearLayout.LayoutParams(ScaleUtils.scale(80), ScaleUtils.scale(80));
        ll.setMargins(ScaleUtils.scale(32), 0, 0, 0);
        mViewArray[1] = (ImageView) localView.findViewById(idArr[1]);
        mViewArray[1].setOnClickListener(this);
        mViewArray[1].setLayoutParams(ll);
        mViewArray[2] = (ImageView) localView.findViewById(idArr[2]);
        mViewArray[2].setOnClickListener(this);
        mViewArray[2].setLayoutParams(ll);
        mViewArray[3] = (ImageView) localView.findViewById(idArr[3]);
        mViewArray[3].setOnClickListener(this);
        mViewArray[3].setLayoutParams(ll);
        mViewArray[4] = (ImageView) localView.findViewById(idArr[4]);
        mViewArray[4].setOnClickListener(this);
        mViewArray[4].setLayoutParams(ll);
    }

    public void setListener(IEditorColorPickerListener iEditorColorPickerListener) {
        mListener = iEditorColorPickerListener;
    }

    /**
     * Clears the selected state on every swatch and sets it only on the matching one, so at most
     * one swatch shows as selected. pickedIndex must be 0 to 4 because it also indexes mColorArray
     * directly; for example, 2 selects the third swatch and returns mColorArray[2].
     */
    public int setPickedIndex(int pickedIndex) {
        for (int i = 0; i < mViewArray.length; i++) {
            mViewArray[i].setSelected(false);
            if (pickedIndex == i) {
                mViewArray[i].setSelected(true);
                mCurrentSelectedIndex = pickedIndex;
            }
        }
        return mColorArray[pickedIndex];
    }

    /**
     * Callback for a swatch click, given the index and the color stored at that index.
     */
    public abstract interface IEditorColorPickerListener {
        public abstract void onColorPickedIndexChanged(int pickedIndex, int color);
    }
}
