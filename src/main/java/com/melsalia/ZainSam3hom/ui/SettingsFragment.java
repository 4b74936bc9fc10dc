/*
 * Shows the settings preference screen and hands every row action to a SettingsCallbacks host.
 * Clicks on the language, deactivate, terms, help, about and login/logout rows each call one
 * callback method. Changes to the stored language and push-notification values are forwarded from
 * the shared-preferences listener. The callback must be set with setCallback before
 * onCreatePreferences runs, because that method asks it whether the user is logged in to pick the
 * title, icon and handler of the login/logout row. The listener is registered only while the
 * fragment is resumed.
 */
package com.melsalia.ZainSam3hom.ui;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.melsalia.ZainSam3hom.R;

public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat  implements SharedPreferences.OnSharedPreferenceChangeListener {


    public void setCallback(SettingsCallbacks callback) {
        this.callback = callback;
    }

    /**
     * Starts false. The first push-notification change goes to the callback and sets this flag;
     * after that, changes only resync the switch. It is public, so outside code can reset it to
     * send the next change to the callback again.
     */
    public boolean pushNotificationHandled = false;
    private SettingsCallbacks callback;

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so the listener is only active between the two calls.
        // Failures in either call are ignored.
        try {
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        addPreferencesFromResource(R.xml.settings);

        // Every step in this try shares one empty catch. An exception at any step, such as a
        // listed key with no matching preference, silently skips the click listeners that follow
        // it.
        try {
            String key = getString(R.string.language_preference_key);
            // Store the default language value when none is set yet
            if (getPreferenceManager().getSharedPreferences().getInt(key, -1) == -1) {
                // getInt returns -1 both when the key is absent and when -1 is stored, so this
                // writes -1 in either case; commit writes synchronously.
                getPreferenceManager().getSharedPreferences().edit().putInt(key, -1).commit();
            }

            Preference languagePreference = findPreference(getString(R.string.language_preference_key));
            languagePreference.setOnPreferenceClickListener(this::onLanguageClick);
            languagePreference.setIconSpaceReserved(false);
            findPreference(getString(R.string.deactivate_service_preference_key)).setOnPreferenceClickListener(this::onDeactivateClick);
            findPreference(getString(R.string.terms_conditions_preference_key)).setOnPreferenceClickListener(this::onTermsClick);
            findPreference(getString(R.string.help_preference_key)).setOnPreferenceClickListener(this::onHelpClick);
            findPreference(getString(R.string.about_us_preference_key)).setOnPreferenceClickListener(this::onAboutClick);
        }catch(Exception e) {

        }
        // This row is set up outside the try, and the null checks below let the screen work
        // without it.
        Preference pref = findPreference(getString(R.string.login_logout_preference_key));

        if(callback.isLoggedIn()){
            if(pref != null){
                pref.setTitle(R.string.logout);
                pref.setIcon(R.mipmap.ic_settings_logout);
                pref.setOnPreferenceClickListener(this::onLogoutClick);
            }

        } else {
            if(pref != null) {
                pref.setTitle(R.string.login);
                pref.setIcon(R.mipmap.ic_settings_login);
                pref.setOnPreferenceClickListener(this::onLoginClick);
            }


        }
    }

    /**
     * Each click handler calls exactly one callback method and returns true to mark the click as
     * handled.
     */
    private boolean onLoginClick(Preference preference) {
        callback.login();
        return true;
    }

    private boolean onLanguageClick(Preference preference) {
        callback.openLanguageSelection();
        return true;
    }

    private boolean onDeactivateClick(Preference preference) {
        callback.deactivateService();
        return true;
    }

    /**
     * Page ids are fixed by these handlers: 0 for terms, 1 for help and 2 for about.
     */
    private boolean onTermsClick(Preference preference) {
        callback.openPage(0);
        return true;
    }

    private boolean onHelpClick(Preference preference) {
        callback.openPage(1);
        return true;
    }

    private boolean onAboutClick(Preference preference) {
        callback.openPage(2);
        return true;
    }

    private boolean onLogoutClick(Preference preference) {
        callback.logout();
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        // A null key matches neither branch. If the language value has been removed, -1 is
        // reported.
        if(key != null && key.equals(getString(R.string.language_preference_key))) {

            callback.onLanguageChanged(prefs.getInt(key, -1));
        } else if(key != null && key.equals(getString(R.string.push_notification_preference_key))) {

            // Example: the first toggle to off stores false, the callback receives false and the
            // flag becomes true. Any later change only sets the switch's checked state from prefs,
            // defaulting to true if the key is gone.
            if(!pushNotificationHandled) {
                callback.setPushNotificationEnabled(prefs.getBoolean(key, true));
                pushNotificationHandled = true;
            } else {
                // Assumes the push key belongs to a SwitchPreference.
                SwitchPreference switchPreference = findPreference(key);

                if(switchPreference != null)
                    switchPreference.setChecked(prefs.getBoolean(key, true));
            }
        }
    }

    /**
     * Implemented by the host. The fragment calls isLoggedIn while building the screen and the
     * other methods in response to clicks and preference changes.
     */
    public interface SettingsCallbacks {
        boolean isLoggedIn();
        void login();
        void setPushNotificationEnabled(boolean enabled);
        void onLanguageChanged(int languageId);
        void openLanguageSelection();
        void deactivateService();
        void logout();
        void openPage(int id);
    }
}
