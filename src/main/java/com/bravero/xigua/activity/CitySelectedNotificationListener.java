/*
 * Turns the city-selection dialog into a picker for notification acceptance. The chosen label is
 * shown in the stored TextView. The chosen value is mapped to a MessageAcceptance and sent with
 * the stored index and callback to updateAcceptance.
 */
package com.bravero.xigua.activity;

import android.widget.TextView;

import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.uiwidget.SelectCityDialog;

class CitySelectedNotificationListener implements SelectCityDialog.OnCitySelectedListener
{
    final SettingNotificationActivity activity;
    final TextView textView;
    final int index;
    final Runnable callback;

    CitySelectedNotificationListener(SettingNotificationActivity activity, TextView textView, int index, Runnable callback) {
        this.activity = activity;
        this.textView = textView;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onCitySelected(String city, String key) {
        textView.setText(key);
        // Values are matched against the enum's string form, and any value other than ALL or
        // FOLLOWING maps to NONE. city must not be null.
        if (city.equals(XGUser.MessageAcceptance.ALL.toString())) {
            activity.updateAcceptance(index, XGUser.MessageAcceptance.ALL, callback);
        } else if (city.equals(XGUser.MessageAcceptance.FOLLOWING.toString())) {
            activity.updateAcceptance(index, XGUser.MessageAcceptance.FOLLOWING, callback);
        } else {
            activity.updateAcceptance(index, XGUser.MessageAcceptance.NONE, callback);
        }
    }
}
