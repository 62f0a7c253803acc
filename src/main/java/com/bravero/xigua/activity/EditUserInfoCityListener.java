/*
 * Forwards a province chosen in SelectCityDialog to EditUserInfoActivity.setProvince, passing its
 * id and display text unchanged.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.uiwidget.SelectCityDialog;

class EditUserInfoCityListener implements SelectCityDialog.OnCitySelectedListener {
    final EditUserInfoActivity activity;

    EditUserInfoCityListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCitySelected(String provinceID, String provinceText) {
        activity.setProvince(provinceID, provinceText);
    }
}
