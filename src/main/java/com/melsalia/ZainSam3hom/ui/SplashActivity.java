/*
 * Launch screen that gates entry to the main screen. On Android 13 and later, each resume may
 * first ask for notification permission. A rooted device is then stopped with a dialog that closes
 * the screen. Otherwise app settings are fetched, and unless they demand a newer version,
 * categories are fetched one by one into the categories map. When the category stream completes,
 * the main screen opens with the last path segment of the launch URI, if any, and the splash
 * finishes. Errors bring up either an update dialog for certificate failures or the raw error
 * message.
 */
package com.melsalia.ZainSam3hom.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.melsalia.ZainSam3hom.AppComponent;
import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.data.model.AppSettings;
import com.melsalia.ZainSam3hom.data.model.Category;
import com.melsalia.ZainSam3hom.data.model.Version;

import java.util.LinkedHashMap;

import injection.ComponentProvider;
import session.AppSettingsMapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import timber.log.Timber;

public class SplashActivity extends BaseActivity {

    private static Handler handler = new Handler();
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Must be set before the category stream emits, since storeCategory writes into it.
     */
    LinkedHashMap<Integer, Category> categories;
    /**
     * The latest settings or category subscription; it is disposed on back press and before each
     * new settings request.
     */
    private Disposable disposable;

    private void loadAppSettings() {
        // The permission result and the resume after it both start the chain; only the latest runs.
        if (disposable != null) disposable.dispose();
        // Settings arrive through onNext and completion needs no action, so doNothing is passed as
        // the completion callback.
        attachDisposable(disposable = apiService.getAppSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSettings, this::onSettingsError, SplashActivity::doNothing));


    }

    private void loadCategories() {
        // The list response is flattened into single categories so each is stored as it arrives.
        // openDeepLink runs only on completion, so after an error the splash stays on the error
        // dialog. The request carries the session's auth token.
        attachDisposable(disposable = apiService.getCategories(sessionManager.authToken().get())
                .flatMap(Observable::fromIterable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::storeCategory, this::onCategoriesError, this::openDeepLink));

    }

    // Shows the update dialog when the settings require a newer version, otherwise loads the categories.
    private void handleSettings(AppSettings settings) {
        try {
            // Any exception while parsing or comparing is printed, and then neither the dialog nor
            // the category load runs, so the progress bar stays visible.
            String supportedAndroidVersion = AppSettingsMapper.parse(settings.getAndroidVersion());
            if (Version.isNewer(supportedAndroidVersion)) {
                showUpdateDialog();
            } else {
                loadCategories();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void openPlayStore(DialogInterface dialogInterface, int i) {
        startActivity(
                new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.melsalia.ZainSam3hom")
                )
        );
        dialogInterface.dismiss();
    }

    private static void dismissAlert(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void onSettingsError(Throwable throwable) {
        // Certificate failures are recognised by the exception's class name. They get a
        // non-cancelable dialog whose only button opens the store listing; any other error gets a
        // dismissable alert with its message.
        if (throwable.getClass().getName().contains("SSLPeerUnverifiedException")) {
            progressBar.setVisibility(View.INVISIBLE);
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setCancelable(false);
            alertDialog.setTitle(getString(R.string.security_update));
            alertDialog.setMessage(getString(R.string.we_have_an_update_for_our_app_tap_update_to_our_latest_version));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.update),
                    (dialog, which) -> openPlayStore(dialog, which));
            alertDialog.show();
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage(throwable.getMessage());
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    (dialog, which) -> dismissAlert(dialog, which));
            alertDialog.show();
        }
    }

    private static void doNothing() {

    }

    private void storeCategory(Category category) {
        // For a repeated id, put replaces the value but keeps the key's first insertion position.
        categories.put(category.getId(), category);
    }
    private void openPlayStoreFromCategories(DialogInterface dialogInterface, int i) {
        startActivity(
                new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.melsalia.ZainSam3hom")
                )
        );
        dialogInterface.dismiss();
    }

    private static void dismissCategoryAlert(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void onCategoriesError(Throwable e) {
        // Same split as onSettingsError, except that the security dialog keeps the default
        // cancelable setting.
        if (e.getClass().getName().contains("SSLPeerUnverifiedException")) {
            progressBar.setVisibility(View.INVISIBLE);
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.security_update));
            alertDialog.setMessage(getString(R.string.we_have_an_update_for_our_app_tap_update_to_our_latest_version));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.update),
                    (dialog, which) -> openPlayStoreFromCategories(dialog, which));
            alertDialog.show();
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage(e.getMessage());
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    (dialog, which) -> dismissCategoryAlert(dialog, which));
            alertDialog.show();
        }
    }


    private void openDeepLink() {
        Intent intent = getIntent();
        // For a launch URI ending in /item/42 the main screen receives 42; without data it
        // receives null. finish removes the splash from the back stack.
        Uri data = intent.getData();
        if (data != null) {
            startActivity(MainActivity.newIntent(SplashActivity.this, data.getLastPathSegment()));
        } else {
            startActivity(MainActivity.newIntent(SplashActivity.this, null));
        }
        finish();
    }

    private Runnable routeRunnable = this::checkRootAndProceed;

    @Override
    public void onBackPressed() {
        // Stops the pending request and any posted route callback before the normal back handling.
        if (disposable != null) disposable.dispose();
        handler.removeCallbacks(routeRunnable);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Neither the progress overlay nor the toolbar is used here, so progressOverlay and
        // toolbarHelper stay unset.
        setContentViewFromLayoutId(R.layout.activity_splash, false, false, 0);
        ButterKnife.bind(this);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 is the code requestNotificationPermission uses. Both outcomes continue to the root
        // check, and only the log line differs. The super call runs first so BaseActivity can
        // handle its own code.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkRootAndProceed();
                Timber.tag("FCM").d("Notification permission granted.");
            } else {
                checkRootAndProceed();
                Timber.tag("FCM").w("Notification permission denied.");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notification permission exists only from Android 13 (TIRAMISU). The dialog appears only
        // when the permission is missing and the stored declined flag is exactly false; a null
        // flag skips the dialog, as true does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (Boolean.FALSE.equals(sessionManager.notificationsDeclined().get())) {
                    showNotificationDialog();
                } else {
                    checkRootAndProceed();
                }
            } else {
                checkRootAndProceed();
            }
        } else {
            checkRootAndProceed();
        }
    }
    /**
     * The positive button requests the permission with code 1001; the negative button stores the
     * decline and continues.
     */
    void showNotificationDialog() {
        progressBar.setVisibility(View.INVISIBLE);
        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getString(R.string.notifications_permission));
        alertDialog.setMessage(getString(R.string.enable_notifications_to_get_the_latest_news_and_updates_instantly_to_enable_it_later_you_can_go_to_the_settings_section_and_turn_on_push_notifications));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.allow),
                (dialog, which) -> requestNotificationPermission(dialog, which));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.don_t_allow),
                (dialog, which) -> declineNotifications(dialog, which));
        alertDialog.show();
    }

    /**
     * The dialog cannot be cancelled, so the update button is the only way out; it opens the store
     * and dismisses the dialog.
     */
    void showUpdateDialog() {
        progressBar.setVisibility(View.INVISIBLE);
        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.setTitle(getString(R.string.update_needed));
        alertDialog.setMessage(getString(R.string.a_new_app_version_is_available_on_store_download_from_google_play_to_keep_using_our_app));
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.update),
                (dialog, which) -> openStoreForUpdate(dialog, which));
        alertDialog.show();
    }
    private void requestNotificationPermission(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1001);
        dialogInterface.dismiss();
    }



    private void declineNotifications(DialogInterface dialogInterface, int i) {
        // Stored so that later resumes skip the notification dialog.
        sessionManager.notificationsDeclined().set(true);
        checkRootAndProceed();
        dialogInterface.dismiss();
    }

    private void openStoreForUpdate(DialogInterface dialogInterface, int i) {
        startActivity(
                new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.melsalia.ZainSam3hom")
                )
        );
        dialogInterface.dismiss();
    }
    private void exitApp(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Closing the splash is the only exit from the rooted-device alert.
        finish();
    }


    private void checkRootAndProceed() {
        progressBar.setVisibility(View.VISIBLE);
        // Progress is shown before the check so it stays visible during the settings request; the
        // Crashlytics helper decides whether the device is rooted.
        boolean isRooted = CommonUtils.isRooted();
        if (isRooted) {
            progressBar.setVisibility(View.INVISIBLE);
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("Your Device is rooted");
            alertDialog.setCancelable(false);
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    (dialog, which) -> exitApp(dialog, which));
            alertDialog.show();
        } else {
            loadAppSettings();

        }
    }

    @Override
    protected void injectDependencies() {
        // Called from BaseActivity.onCreate before super.onCreate, filling the apiService and
        // sessionManager fields used throughout this screen.
        ComponentProvider.get(getApplication(), AppComponent.class).inject(this);
    }
}
