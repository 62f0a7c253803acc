/*
 * Stores the city id chosen in SelectCityDialog on the activity and shows the city's name. An id
 * of "-1" is still stored but blanks the label.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.uiwidget.SelectCityDialog;

class EditUserInfoRegionListener implements SelectCityDialog.OnCitySelectedListener{
    final EditUserInfoActivity activity;

    EditUserInfoRegionListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCitySelected(String cityId, String cityName) {
        activity.cityId = cityId;
        // Calling equals on the literal keeps a null cityId from throwing.
        activity.cityText.setText("-1".equals(cityId) ? "" : cityName);
    }
}
