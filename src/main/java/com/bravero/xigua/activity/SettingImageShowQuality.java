/*
 * Shows three image quality options and marks the one stored in ImageLoaderHelper with a checkmark
 * on its right side. Tapping an option moves the mark and saves the new quality. The header's left
 * button closes the screen and its right area is hidden. selectQuality keeps the checkmark and the
 * stored value in step by reading the old quality from the helper before writing the new one.
 */
package com.bravero.xigua.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.ImageQuality;

public class SettingImageShowQuality extends BaseActivity implements View.OnClickListener {

    private TextView smartQualityView;
    private TextView highQualityView;
    private TextView lowQualityView;
    private CommonHeader header;
    
    @Override
    public void onClick(View v) {

        // Clicks from any view not listed here are ignored.
        int ID = v.getId();
        switch (ID) {
            case R.id.setting_image_quality_smart:
                selectQuality(ImageQuality.Smart);
                break;
            case R.id.setting_image_quality_high:
                selectQuality(ImageQuality.High);
                break;
            case R.id.setting_image_quality_low:
                selectQuality(ImageQuality.Low);
                break;

            case R.id.common_btn_left:
                this.finish();
        }
    }

    private void selectQuality(ImageQuality imageQuality){
        // Picking the option that is already selected does nothing. The old mark must be cleared
        // before setImageQuality: once the new value is stored, getQualityView on the stored
        // quality would return the new view and the old checkmark would stay.
        if (imageQuality != ImageLoaderHelper.getImageQuality()) {
            // A zero resource id in every position removes any compound drawable from the
            // previously selected view.
            getQualityView(ImageLoaderHelper.getImageQuality()).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0); // 4 args means left，top，right，bottom
            getQualityView(imageQuality).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ios7_checkmark,0); // 4 args means left，top，right，bottom
            ImageLoaderHelper.setImageQuality(imageQuality);
        }
    }

    private TextView getQualityView(ImageQuality imageQuality){
        // Any value that is neither Smart nor High, including null, maps to the low view.
        return imageQuality == ImageQuality.Smart ? smartQualityView 
                : (imageQuality == ImageQuality.High ? highQualityView : lowQualityView);
    }

    private void onMoreClicked() {
        // Despite its name, this only sets up the header: it hides the right area, sets the title
        // and makes the left button close via onClick.
        header = (CommonHeader) findViewById(R.id.common_header);
        header.getRightContainer().setVisibility(View.GONE);
        header.getTitleTextView().setText(R.string.setting_image_show_quality);
        header.getLeftButton().setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting_show_image_quality);

        onMoreClicked();
        smartQualityView = (TextView) findViewById(R.id.setting_image_quality_smart);
        highQualityView = (TextView) findViewById(R.id.setting_image_quality_high);
        lowQualityView = (TextView) findViewById(R.id.setting_image_quality_low);
        // The mark is placed after the three views are found and before their listeners are bound,
        // so the first tap already sees the correct starting mark.
        markCurrentQuality();
        smartQualityView.setOnClickListener(this);
        highQualityView.setOnClickListener(this);
        lowQualityView.setOnClickListener(this);
    }
    
    private void markCurrentQuality(){
        getQualityView(ImageLoaderHelper.getImageQuality()) // current imageQuality
        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ios7_checkmark, 0); // 4 args means left，top，right，bottom
    }
}
