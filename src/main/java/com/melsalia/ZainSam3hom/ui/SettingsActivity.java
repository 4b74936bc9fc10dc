/*
 * Hosts the settings screen: onCreate places a SettingsFragment in the settings frame and
 * registers this activity as its callback, so the fragment's actions arrive through the
 * SettingsCallbacks methods here. Language choice reads and writes two default shared preferences,
 * the numeric id and the locale code, and openPage later builds page addresses from that saved
 * code. Service deactivation asks for confirmation in a dialog, then calls the API off the main
 * thread. On success it clears the session and restarts at the splash screen, the same restart
 * that logout and onLanguageChanged use.
 */
package com.melsalia.ZainSam3hom.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.melsalia.ZainSam3hom.AppComponent;
import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.data.model.Language;

import adapters.LanguagesAdapter;
import api.ServiceResponse;
import injection.ComponentProvider;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class SettingsActivity extends BaseActivity implements SettingsFragment.SettingsCallbacks {

    /**
     * In these entries, code holds the two-letter locale code. openLanguageSelection matches it
     * against the device language, and saveLanguage stores it; name holds the label.
     */
    private static final Language ENGLISH = new Language.Builder()
            .id(1)
            .name("english")
            .code("en")
            .build();

    private static final Language ARABIC = new Language.Builder()
            .id(2)
            .name("العربية")
            .code("ar")
            .build();

    private static final Language URDU = new Language.Builder()
            .id(3)
            .name("urdu")
            .code("ur")
            .build();

    /**
     * Bound by ButterKnife in onCreate; the deactivation snackbars are anchored to this view.
     */
    @BindView(R.id.settings_frame)
    FrameLayout settingsLayout;

    private SettingsFragment settingsFragment;

    /**
     * Shows a non-cancelable progress dialog, then sends the service-state request with the stored
     * auth token; whichever callback runs dismisses the dialog. The work is subscribed on the IO
     * scheduler and observed on the main thread so both callbacks may touch views, and the
     * subscription is handed to attachDisposable.
     */
    private void sendDeactivation() {

        final ProgressDialog progressDialog = new ProgressDialog(SettingsActivity.this);
        progressDialog.setMessage(getString(R.string.loading_));
        progressDialog.setCancelable(false);
        progressDialog.show();

        final String token = sessionManager.authToken().get();

        attachDisposable(apiService.setServiceState(token, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> onDeactivateSuccess(progressDialog, response),
                        (error) -> onDeactivateError(progressDialog, error)));
    }

    private void onDeactivateSuccess(ProgressDialog progressDialog, ServiceResponse response) {
        progressDialog.dismiss();
        Snackbar.make(settingsLayout, R.string.service_deactivated, Snackbar.LENGTH_LONG).show();
        // Only the session is cleared here, unlike logout, which also clears the settings store.
        sessionManager.getSession().clear();
        navigateToSplash();

    }

    private void onDeactivateError(ProgressDialog progressDialog, Throwable error) {
        progressDialog.dismiss();
        Snackbar.make(settingsLayout, R.string.service_deactivation_failed, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The dialog and button arguments are ignored; confirming simply starts the request.
     */
    private void onDeactivateConfirmed(DialogInterface dialog, int which) {
        sendDeactivation();
    }

    /**
     * Reads the adapter's current selection and stores its id and code under two preference keys.
     * commit writes each change synchronously, so both values are saved before the dialog closes.
     * The which index from the button is not used.
     */
    private void saveLanguage(LanguagesAdapter adapter, DialogInterface dialogInterface, int which) {

        final int languageId = adapter.getSelected().getId();
        final String languageCode = adapter.getSelected().getCode();

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // save language id
        settings.edit().putInt(getString(R.string.language_preference_key), languageId).commit();

        // save language code
        settings.edit().putString(getString(R.string.language_locale_preference_key), languageCode).commit();


    }

    /**
     * CLEAR_TASK together with NEW_TASK starts the splash screen in a fresh task with the current
     * task's activities removed, so Back cannot return to settings after logout or deactivation.
     */
    private void navigateToSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Offers the given languages in a single-choice list whose adapter receives the preselected
     * id. Only the positive button saves, and because the dialog is not cancelable it closes only
     * through one of its two buttons.
     */
    private void showLanguageDialog(ArrayList<Language> languages, int selected) {
        // get listview
        final ListView listView = (ListView) getLayoutInflater().inflate(R.layout.languages_dialog, null);

        // create adapter
        final LanguagesAdapter adapter = new LanguagesAdapter(this, languages, selected);
        listView.setAdapter(adapter);

        // set choice mode
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // show dialog
        new AlertDialog.Builder(this)
                .setTitle(R.string.language_dialog_title)
                .setView(listView)
                .setPositiveButton(R.string.change_language, (dialogInterface, i) -> saveLanguage(adapter, dialogInterface, i))
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(false)
                .create()
                .show();

    }

    @Override
    public void setPushNotificationEnabled(boolean enabled) {
    }

    @Override
    public boolean isLoggedIn() {
        // TextUtils.isEmpty treats both a null token and an empty one as logged out.
        return !TextUtils.isEmpty(sessionManager.authToken().get());
    }

    @Override
    public void logout() {
        sessionManager.getSession().clear();
        sessionManager.getSettings().clear();
        navigateToSplash();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // layoutHelper builds the toolbar frame and returns the container; the settings layout is
        // inflated into it and ButterKnife binds against that container, so settingsLayout is
        // found there.
        final ViewGroup container = layoutHelper.createLayout(this, false, true, R.layout.toolbar_default);
        getLayoutInflater().inflate(R.layout.activity_settings, container);
        ButterKnife.bind(this, container);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings_samahom);

        // The callback is set before the transaction commits, so it is in place before the
        // fragment is added.
        settingsFragment = new SettingsFragment();
        settingsFragment.setCallback(this);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settings_frame, settingsFragment)
                .commit();
    }

    @Override
    public void deactivateService() {
        // Proceeds only when requireLogin(true) returns true; otherwise requireLogin shows the must-login snackbar.
        if (!requireLogin(true)) {
            return;
        }

        // Only after the user confirms does onDeactivateConfirmed send the request; Cancel just
        // closes, and Back or an outside touch cannot dismiss the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.deactivate_service_preference_name)
                .setMessage(getString(R.string.alert_deactivate_desc))
                .setPositiveButton(R.string.deactivate, this::onDeactivateConfirmed)
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(false)
                .show();
    }

    @Override
    public void login() {
        // Emits true on the session manager's login event stream, then closes settings.
        sessionManager.getLoginEvents().onNext(Boolean.TRUE);
        finish();
    }

    @Override
    public void openLanguageSelection() {

        // The list offered here holds English and Arabic.
        ArrayList<Language> languages = new ArrayList<>(Arrays.asList(ENGLISH, ARABIC));
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // -1 is the default when no language has been saved yet; in that case the device language
        // is matched against each entry's code. For example, a device set to Arabic reports "ar"
        // and preselects id 2, while one set to French matches nothing and falls back to English,
        // id 1.
        int languageId = settings.getInt(getString(R.string.language_preference_key), -1);

        if (languageId == -1) {
            String defaultLanguage = Locale.getDefault().getLanguage();
            for (int i = 0, n = languages.size(); i < n; i++) {
                if (languages.get(i).getCode().equals(defaultLanguage)) {
                    languageId = languages.get(i).getId();
                    break;
                }
            }

            // if not in supported set, just select English
            if (languageId == -1) {
                languageId = ENGLISH.getId();
            }
        }

        showLanguageDialog(languages, languageId);
    }

    @Override
    public void openPage(int linkType) {
        // The locale code saved by saveLanguage picks the page variant, falling back to "en" when
        // none is saved; with "ar" saved and linkType 1, the help address is the help prefix
        // followed by "ar" and ".html".
        String locale;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        locale = settings.getString(getString(R.string.language_locale_preference_key), "en");

        Intent intent = null;
        // linkType 0 opens terms and conditions, 1 help and 2 about us, each in WebActivity titled
        // with the matching string.
        switch (linkType) {
            case 0: {
                intent = WebActivity.createIntent(this, getString(R.string.terms_conditions_preference_name), "https://tones.example/terms-" +locale+
                        ".html");
                break;
            }
            case 1: {
                intent = WebActivity.createIntent(this, getString(R.string.help_preference_name), "https://tones.example/help-" + locale +
                        ".html");
                break;
            }
            case 2: {
                intent = WebActivity.createIntent(this, getString(R.string.about_us), "https://tones.example/about-" + locale +
                        ".html");
                break;
            }
        }

        startActivity(intent);
    }

    @Override
    protected void injectDependencies() {
        // Fills this activity's injected members from the application's AppComponent.
        ComponentProvider.get(getApplication(), AppComponent.class).inject(this);
    }

    /**
     * The new language id is not used; the activity stack is simply replaced by a fresh splash
     * screen.
     */
    @Override
    public void onLanguageChanged(int languageId) {
        navigateToSplash();
    }
}
