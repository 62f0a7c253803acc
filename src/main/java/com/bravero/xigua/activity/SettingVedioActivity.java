/*
 * Lets the user pick a video auto-play network policy (Wifi, Always or Forbid) and toggle a post
 * option. Both are stored as ints in a private SharedPreferences file, which the static getters
 * and setters also expose to other code. The play choice is saved as the enum's ordinal and read
 * back through NetworkPolicy.fromValue, and the post flag is saved as 1 or 0. On screen, the
 * chosen play mode is marked by a checkbox drawable on the right of its TextView, and clicks move
 * that mark. On each pause the application is asked to reload video settings, after the saves made
 * here.
 */
package com.bravero.xigua.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.uiwidget.CommonHeader;

/**
 * 视频设置
 */
public class SettingVedioActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    /**
     * Name of the preferences file; the two keys below are stored inside it.
     */
    private final static String SETTING_VEDIO_KEY = "setting_vedio";

    private final static String SETTING_VEDIO_PLAY_KEY = "setting_vedio_play_key";
    private final static String SETTING_VEDIO_POST_KEY = "setting_vedio_post_key";


    private CommonHeader header;
    private TextView wifiView,alwaysView,forbidView;
    private CheckBox postCheckBox;

    public static void savePostSetting(int setting) {
        SharedPreferences pref = getPreferences();
        // commit writes synchronously, so the value is on disk before onPause triggers the reload.
        pref.edit().putInt(SETTING_VEDIO_POST_KEY, setting).commit();
    }

    public static void savePlaySetting(NetworkPolicy policy) {
        SharedPreferences pref = getPreferences();
        // Stores the ordinal, so reordering the NetworkPolicy constants would change what
        // already-saved values mean.
        pref.edit().putInt(SETTING_VEDIO_PLAY_KEY, policy.ordinal()).commit();
    }

    private void updatePlayMode(NetworkPolicy preMode) {
        // Reselecting the stored mode does nothing. The old mark is cleared before savePlaySetting
        // because getPlaySetting reads storage and would return preMode once it is saved.
        if (preMode != getPlaySetting()) {
            getPlayModeView(getPlaySetting()).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            getPlayModeView(preMode).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkbox, 0);
            savePlaySetting(preMode);
        }
    }

    private TextView getPlayModeView(NetworkPolicy network) {
        // Any value other than Wifi or Always, including null, maps to the forbid view.
        TextView view = forbidView;
        if (network == NetworkPolicy.Wifi) {
            view = wifiView;
        } else if (network == NetworkPolicy.Always) {
            view = alwaysView;
        }
        return view;
    }

    public static NetworkPolicy getPlaySetting() {
        // With nothing stored yet, this passes 0 to fromValue.
        int value = getPreferences().getInt(SETTING_VEDIO_PLAY_KEY, 0);
        return NetworkPolicy.fromValue(value);
    }

    public static boolean isPostEnabled() {
        boolean result = false;
        int value = getPreferences().getInt(SETTING_VEDIO_POST_KEY, 0);
        // Only exactly 1 counts as enabled; a missing key reads as 0, so the default is off.
        if(value == 1) {
            result = true;
        }
        return result;
    }

    public static SharedPreferences getPreferences() {
        return XGApplication.getInstance().getSharedPreferences(SETTING_VEDIO_KEY, Context.MODE_PRIVATE);
    }

    private void initHeader() {
        header = (CommonHeader) findViewById(R.id.common_header);
        header.getRightContainer().setVisibility(View.GONE);
        header.getTitleTextView().setText(R.string.setting_header_title);
        header.getLeftButton().setOnClickListener(this);
    }

    private void refreshPlayIcon() {
        getPlayModeView(getPlaySetting()).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkbox, 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            SettingVedioActivity.savePostSetting(1);
        }else {
            SettingVedioActivity.savePostSetting(0);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_btn_left:
                finish();
                break;
            case R.id.wifi_text_view:
                updatePlayMode(NetworkPolicy.Wifi);
                break;
            case R.id.always_text_view:
                updatePlayMode(NetworkPolicy.Always);
                break;
            case R.id.forbid_text_view:
                updatePlayMode(NetworkPolicy.Forbid);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_vedio);
        initHeader();
        wifiView = (TextView) findViewById(R.id.wifi_text_view);
        alwaysView = (TextView) findViewById(R.id.always_text_view);
        forbidView = (TextView) findViewById(R.id.forbid_text_view);
        postCheckBox = (CheckBox) findViewById(R.id.post_checkbox);
        // The checkbox state is set before its listener is attached at the end, so this initial
        // value is not written back through onCheckedChanged.
        postCheckBox.setChecked(isPostEnabled());
        // Only the stored mode's view gets the mark here; the other two keep whatever drawable the
        // layout gives them.
        refreshPlayIcon();
        wifiView.setOnClickListener(this);
        alwaysView.setOnClickListener(this);
        forbidView.setOnClickListener(this);
        postCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, after any commits made by the click and check handlers above.
        XGApplication.getInstance().loadVideoSettings();
    }
}
