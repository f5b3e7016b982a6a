/*
 * Shows the preferences from R.xml.settings after applying full screen. It listens for changes
 * while it exists, so a toggle_lang change is announced to other screens by broadcast.
 */
package syrora.center16;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen. A change of the language setting is broadcast as CConst.lang_change.
 */
public class SettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CUtil.toggleFullscreen(getWindow());
        addPreferencesFromResource(R.xml.settings);
        // Registered in onCreate and unregistered in onDestroy, so the shared preferences stop
        // calling back once this activity is gone.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (CConst.toggle_lang.equals(key)) {
            sendBroadcast(new Intent(CConst.lang_change));
        }
    }
}
