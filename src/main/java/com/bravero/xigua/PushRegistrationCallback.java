/*
 * Runs after the push-ID registration request completes. It calls the base delegate's handling,
 * then stores regist_push_flag as false, so later registrations send "0" instead of the first-time
 * "1".
 */
package com.bravero.xigua;

import android.content.SharedPreferences;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;

final class PushRegistrationCallback extends HttpApiBase.ApiSilentDelegate {
    final SharedPreferences preferences;

    PushRegistrationCallback(SharedPreferences sharedPreferences) {
        preferences = sharedPreferences;
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        super.onRequestComplete(dto);
        preferences.edit().putBoolean("regist_push_flag", false).commit();
    }
}
