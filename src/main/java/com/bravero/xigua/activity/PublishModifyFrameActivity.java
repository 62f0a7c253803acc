/*
 * Lets the user pick one of three frame colours for a picture and returns the choice. Colours come
 * from the application's getBorderColors() when it supplies at least three; otherwise they are
 * built from the resource arrays, and useResourceColors switches to parsing XGBorderColor's string
 * fields. onCreate reads the image, scale and incoming index, onMoreClicked settles the colour
 * list and starting slot, and bindViews styles the three selectors and sizes the preview.
 * selectInitialColor then clicks the starting selector so the normal click path applies it.
 * Confirm returns the static selectedColor and the slot's value.
 */
package com.bravero.xigua.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGBorderColor;
import com.bravero.xigua.util.ImageLoaderHelper;

import java.util.ArrayList;

public class PublishModifyFrameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parallel arrays: index i of each describes fallback option i, so all must match
     * backgroundColors' length.
     */
    private static final Integer[] backgroundColors = {R.color.modify_frame_background_color_1,
            R.color.modify_frame_background_color_2,
            R.color.modify_frame_background_color_3};

    private static final Integer[] borderNormalColors = {R.color.modify_frame_border_normal_color_1,
            R.color.transparent_color,
            R.color.transparent_color};

    private static final Integer[] borderSelectColors = {R.color.modify_frame_border_select_color_1,
            R.color.modify_frame_border_select_color_1,
            R.color.modify_frame_border_select_color_1};

    private static final Integer[] foregroundColors = {R.color.modify_frame_foreground_color_1,
            R.color.modify_frame_foreground_color_1,
            R.color.transparent_color};

    private static final Integer[] textResIds = {R.string.modify_frame_color_text_1,
            R.string.modify_frame_color_text_2,
            R.string.modify_frame_color_text_3};

    /**
     * Only option 0 is marked default, so the fallback starts on the first colour when no index is
     * passed.
     */
    private static final Boolean[] defaultFlags = {true,
            false,
            false};
    public ThemeColor selectedSlot = ThemeColor.fristColor;

    /**
     * Static, so it outlives this instance. It holds a colour resource id until
     * applyBackgroundColor stores a resolved colour.
     */
    public static int selectedColor = backgroundColors[0];

    private String imageUri;
    private double scale;
    private ImageView previewView;
    private TextView colorOneText;
    private TextView colorTwoText;
    private TextView colorThreeText;
    private int colorIndex;
    private Button cancelButton;
    private Button confirmButton;

    private ArrayList<XGBorderColor> colorList;
    /**
     * True only when the fallback list is used; those fields are decimal strings parsed with
     * Integer.valueOf.
     */
    private boolean useResourceColors;

    private void applyColorToView(TextView textView, XGBorderColor xgBorderColor) {

        // The drawable is picked from the view's selection state, so selection must be set before
        // calling.
        int selectorRes = textView.isSelected() ? R.drawable.color_text_view_selected : R.drawable.color_text_view_normal;
        textView.setBackgroundResource(selectorRes);

        // mutate() gives this view its own drawable state, so recolouring one selector does not
        // change the others. The background must be a GradientDrawable for the cast.
        GradientDrawable bg = (GradientDrawable) textView.getBackground().mutate();

        bg.setColor(useResourceColors?Integer.valueOf(xgBorderColor.background):xgBorderColor.getBackground());
        textView.setText(xgBorderColor.text);
        textView.setTextColor(useResourceColors?Integer.valueOf(xgBorderColor.forground):xgBorderColor.getForground());

        // 	设置选中和普通的边框宽度
        if (!textView.isSelected()) {
            // Normal and selected states differ in both stroke width and stroke colour.
            bg.setStroke(getResources().getDimensionPixelSize(R.dimen.modify_frame_border_width_normal), useResourceColors?Integer.valueOf(xgBorderColor.borderNormal):xgBorderColor.getBorderNormal());
        } else {
            bg.setStroke(getResources().getDimensionPixelSize(R.dimen.modify_frame_border_width_selected), useResourceColors?Integer.valueOf(xgBorderColor.borderSelect):xgBorderColor.getBorderSelect());
        }
    }

    /**
     * Updates the preview and the static selectedColor that confirm returns.
     */
    private void applyBackgroundColor(XGBorderColor xgBorderColor) {
        if(useResourceColors) {
            previewView.setBackgroundColor(Integer.valueOf(xgBorderColor.background));
            selectedColor = Integer.valueOf(xgBorderColor.background);
        } else {
            previewView.setBackgroundColor(xgBorderColor.getBackground());
            selectedColor = xgBorderColor.getBackground();
        }
    }

    private void onMoreClicked() {
        colorList = XGApplication.getInstance().getBorderColors();
        // Fewer than three colours from the application switches to the fallback, since the
        // selectors read indexes 0 to 2.
        if(colorList == null || colorList.size() < 3) {
            buildDefaultColors();
            useResourceColors = true;
        }

        // 查找第一个默认的索引
        if(colorIndex == -1) {
            for(int i = 0; i < colorList.size(); i++) {
                XGBorderColor color = colorList.get(i);
                if(color.isDefault) {
                    colorIndex = i;
                    selectedSlot = ThemeColor.fromIndex(colorIndex);
                    break;
                }
            }
        }
    }

    private void buildDefaultColors() {
        colorList = new ArrayList<XGBorderColor>();
        for(int i = 0; i < backgroundColors.length; i++) {
            XGBorderColor color = new XGBorderColor();
            // Resolved colours are stored as decimal strings; for example, opaque white 0xFFFFFFFF
            // becomes "-1" and parses back to the same int.
            color.background = ""+getResources().getColor(backgroundColors[i]);
            color.forground = ""+getResources().getColor(foregroundColors[i]);
            color.borderNormal = ""+getResources().getColor(borderNormalColors[i]);
            color.borderSelect = ""+getResources().getColor(borderSelectColors[i]);
            color.text = getResources().getString(textResIds[i]);
            color.isDefault = defaultFlags[i];
            colorList.add(color);
        }
    }

    private void bindViews() {

        previewView = (ImageView) findViewById(R.id.publish_modify_frame_activity_preview_imageview);


        colorOneText = (TextView) findViewById(R.id.publish_modify_frame_activity_color_selector_1);
        colorTwoText = (TextView) findViewById(R.id.publish_modify_frame_activity_color_selector_2);
        colorThreeText = (TextView) findViewById(R.id.publish_modify_frame_activity_color_selector_3);

        // Runs before any selector is selected, so all three start in the normal style.
        refreshColorViews();

        colorOneText.setOnClickListener(this);
        colorTwoText.setOnClickListener(this);
        colorThreeText.setOnClickListener(this);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Only the sign of scale matters: a positive value gives a square preview as wide as the
        // screen. Otherwise the height is width × 1.086 truncated, so 1080 gives 1172.
        if (scale > 0) {
            int width = screenWidth;
            int height = width;
            previewView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        } else {
            int width = screenWidth, height = (int) (width * 1.086f);
            previewView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }

        ImageLoaderHelper.displayImage(imageUri, previewView, ImageLoaderHelper.failOptions,null);

        cancelButton = (Button) findViewById(R.id.publish_modify_frame_activity_cancel_button);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.publish_modify_frame_activity_confirm_button);
        confirmButton.setOnClickListener(this);
    }

    private void selectInitialColor() {
        // performClick goes through onClick, and since nothing is selected yet the chosen branch
        // applies its style and background.
        switch (selectedSlot) {
            case fristColor:{
                colorOneText.performClick();
            }
            break;
            case secondColor:{
                colorTwoText.performClick();
            }
            break;
            case thirdColor:{
                colorThreeText.performClick();
            }
            break;
            default:
                break;
        }
    }

    private void refreshColorViews() {
        // Needs at least three entries, which onMoreClicked guarantees through the fallback.
        applyColorToView(colorOneText, colorList.get(0));
        applyColorToView(colorTwoText, colorList.get(1));
        applyColorToView(colorThreeText, colorList.get(2));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_modify_frame);

        imageUri = getIntent().getStringExtra("imageUri");
        scale = getIntent().getDoubleExtra("scale", 0.0);
        // -1 means no incoming choice; the data is read before the colours, the colours before the
        // views, and the views before the initial click.
        colorIndex = getIntent().getIntExtra("colorIndex", -1);
        selectedSlot = ThemeColor.fromIndex(colorIndex);
        onMoreClicked();
        bindViews();
        selectInitialColor();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_modify_frame_activity_color_selector_1:
                // A tap on the already-selected colour changes nothing.
                if (!colorOneText.isSelected()) {
                    colorOneText.setSelected(true);
                    colorTwoText.setSelected(false);
                    colorThreeText.setSelected(false);
                    refreshColorViews();
                    applyBackgroundColor(colorList.get(0));
                    selectedSlot = ThemeColor.fristColor;
                }
                break;

            case R.id.publish_modify_frame_activity_color_selector_2:
                if (!colorTwoText.isSelected()) {
                    colorOneText.setSelected(false);
                    colorTwoText.setSelected(true);
                    colorThreeText.setSelected(false);
                    refreshColorViews();
                    applyBackgroundColor(colorList.get(1));
                    selectedSlot = ThemeColor.secondColor;
                }
                break;

            case R.id.publish_modify_frame_activity_color_selector_3:
                if (!colorThreeText.isSelected()) {
                    colorOneText.setSelected(false);
                    colorTwoText.setSelected(false);
                    colorThreeText.setSelected(true);
                    refreshColorViews();
                    applyBackgroundColor(colorList.get(2));
                    selectedSlot = ThemeColor.thirdColor;
                }
                break;

            case R.id.publish_modify_frame_activity_cancel_button:
                // Finishes without setting a result, so the caller receives RESULT_CANCELED.
                finish();
                break;

            case R.id.publish_modify_frame_activity_confirm_button:
                Intent it = new Intent();
                // Returns the background colour stored by the last applyBackgroundColor, together
                // with the slot's value.
                it.putExtra("color", selectedColor);
                it.putExtra("colorIndex", selectedSlot.getValue());
                setResult(Activity.RESULT_OK, it);
                finish();
                break;

            default:
                break;
        }
    }
}
