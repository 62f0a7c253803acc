/*
 * Reuses the city-picker callback to receive a gender choice and ignores its second argument. "-1"
 * clears the label and stores "unknown". "男士" stores "male". Any other value stores "female" and
 * shows the value itself.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.uiwidget.SelectCityDialog;

class EditUserInfoGenderListener implements SelectCityDialog.OnCitySelectedListener {

    final EditUserInfoActivity activity;

    EditUserInfoGenderListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCitySelected(String value, String genderText) {
        activity.genderText.setText(value.equals("-1") ? "" : value);
        if (value.equals("-1"))
            activity.gender = "unknown";
        else if (value.equals("男士"))
            activity.gender = "male";
        else
            activity.gender = "female";
    }
}
