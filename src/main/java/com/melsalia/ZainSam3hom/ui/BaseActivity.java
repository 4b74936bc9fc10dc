/*
 * Base screen that wraps each layout in an optional progress overlay and toolbar, applies the
 * saved language and ties Rx subscriptions to the activity's lifetime. It also runs a phone-number
 * login flow. Subclasses fill the injected fields in injectDependencies, which onCreate calls
 * before anything else. Login goes from a Snackbar action or showLoginDialog through the number
 * check and the SMS permission request with code 100 to performLogin, which opens the confirmation
 * screen on success; pendingPhone carries the number across the permission round trip. Each resume
 * logs an analytics event named after the screen.
 */
package com.melsalia.ZainSam3hom.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.data.api.ApiService;

import java.util.Locale;

import core.ErrorMapper;
import app.ui.LayoutCreator;
import session.SessionManager;
import widget.ToolbarDecorator;
import widget.ViewDecorator;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity {
  protected ViewDecorator progressOverlay;

  protected ToolbarDecorator toolbarHelper;

  protected Toolbar toolbar;

  /**
   * Created by the first attachDisposable call and disposed in onDestroy; it stays null when
   * nothing was attached.
   */
  protected CompositeDisposable disposables;

  /**
   * Holds the number typed in the login dialog while the SMS permission is requested. It is
   * cleared after each login result and after a rejected entry.
   */
  private String pendingPhone = null;

  /**
   * Cleared when the Snackbar retry opens the dialog and set again when the dialog is dismissed,
   * so a retry while the dialog is open does nothing.
   */
  boolean loginPromptAllowed = true;

  ApiService apiService;

  SessionManager sessionManager;

  ErrorMapper errorMapper;

  LayoutCreator layoutHelper;

  public void setContentViewFromLayoutId(int layoutResId, boolean showProgress,
      boolean showToolbar, int toolbarResId) {
    setContentView(wrapWithChrome(getLayoutInflater().inflate(layoutResId, null),
        showProgress, showToolbar, toolbarResId));
  }


  public void setContentViewFromView(View contentView, boolean showProgress, boolean showToolbar,
      int toolbarResId) {
    setContentView(wrapWithChrome(contentView, showProgress, showToolbar, toolbarResId));
  }

  /**
   * Reads the language code stored under the locale preference key, defaulting to "en", and forces
   * it both as the JVM default and on the base context's resources. It runs at the end of
   * onCreate, so layouts a subclass inflates after super.onCreate use it.
   */
  public void applyLocale() {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
    String languageToLoad = sharedPref.getString(getString(R.string.language_locale_preference_key), "en");
    Locale locale = new Locale(languageToLoad);
    Locale.setDefault(locale);
    Configuration config = new Configuration();
    config.locale = locale;
    getBaseContext().getResources().updateConfiguration(config,
        getBaseContext().getResources().getDisplayMetrics());
  }

  /**
   * The progress overlay wraps the content first and the toolbar wraps that result, so the toolbar
   * sits outside the overlay. When a flag is false its helper field is not assigned and
   * toolbarResId is ignored, so code that uses progressOverlay needs showProgress set to true.
   */
  public View wrapWithChrome(View content, boolean showProgress, boolean showToolbar,
      int toolbarResId) {
    View view = content;
    if (showProgress) {
      progressOverlay = new ViewDecorator(this);
      view = progressOverlay.wrap(content);
    }
    if (showToolbar) {
      toolbarHelper = new ToolbarDecorator(this, toolbarResId);
      view = toolbarHelper.wrap(view);
      setSupportActionBar(toolbarHelper.getToolbar());
    }
    return view;
  }


  protected void attachDisposable(Disposable disposable) {
    if (disposables == null) {
      disposables = new CompositeDisposable();
    }
    disposables.add(disposable);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Injection runs before super.onCreate so the fields are set before any framework or subclass
    // code in onCreate uses them.
    injectDependencies();
    super.onCreate(savedInstanceState);
    applyLocale();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (disposables != null) disposables.dispose();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Code 100 comes from requestSmsPermission; the login runs with the stored number whether or
    // not the permission was granted.
    switch (requestCode) {
      case 100:
        performLogin(pendingPhone);
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The event name comes from the class name: MyProfileActivity gives MyProfile, which becomes
    // My Profile.
    FirebaseAnalytics.getInstance(this).logEvent(splitCamelCase(getScreenName()), null);
  }


  /**
   * The positive button validates and submits the number, skip only turns off the login prompt,
   * and dismissal allows the prompt again. An exception while building the dialog is printed, and
   * then no dialog appears.
   */
  protected void showLoginDialog() {
    try {
      View dialogView = getLayoutInflater().inflate(R.layout.dialog_login, new FrameLayout(this), false);
      EditText et = dialogView.findViewById(R.id.number);
      new AlertDialog.Builder(this)
          .setTitle(R.string.login)
          .setView(dialogView)
          .setPositiveButton(R.string.login, (dialog, which) -> onLoginConfirmed(et, dialog, which))
          .setNegativeButton(R.string.skip, (dialog, which) -> onLoginSkipped(dialog, which)).setOnDismissListener(dialog -> onLoginDialogDismissed(dialog))
          .create().show();
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  // Lets the login dialog be offered again once it has been dismissed.
  private void onLoginDialogDismissed(DialogInterface dialog) {
    loginPromptAllowed = true;
  }

  private void onLoginRetry(View ignored) {
    if (loginPromptAllowed) {
      loginPromptAllowed = false;
      try {
        showLoginDialog();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void onLoginSuccess(ProgressDialog pd, String phone, com.melsalia.ZainSam3hom.data.model.Registration data) {
    pd.dismiss();
    startActivity(ConfirmationActivity.createIntent(getActivity(), data.getRegId(), phone));
    pendingPhone = null;
  }

  private void onLoginError(ProgressDialog pd, Throwable throwable) {
    Snackbar.make(findViewById(android.R.id.content), errorMapper.map(throwable).getMessage(), Snackbar.LENGTH_LONG).show();
    showLoginDialog();
    pd.dismiss();
    pendingPhone = null;
  }

  // Sends the number to the login API and opens the confirmation screen on success.
  private void performLogin(String phone) {
    // A non-cancelable progress dialog blocks the screen until the call succeeds or fails. The
    // request runs on the io scheduler, its result is handled on the main thread, and the
    // subscription ends with the activity.
    ProgressDialog pd = new ProgressDialog(this);
    pd.setMessage(getString(R.string.loading_));
    pd.setCancelable(false);
    pd.show();
    attachDisposable(apiService.login(phone)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(data -> onLoginSuccess(pd, phone, data), throwable -> onLoginError(pd, throwable)));
  }
  /**
   * Inserts a space at each camel-case boundary. Before an uppercase letter that begins a
   * capitalised word after other uppercase letters, HTMLPage gives HTML Page. Before any uppercase
   * letter after a non-uppercase one, MyProfile gives My Profile. Between a letter and a
   * non-letter, Page2 gives Page 2. Null is treated as empty.
   */
  static String splitCamelCase(String name) {
    name = name == null ? "" : name;
    String regex = String.format("%s|%s|%s",
        "(?<=[A-Z])(?=[A-Z][a-z])",
        "(?<=[^A-Z])(?=[A-Z])",
        "(?<=[A-Za-z])(?=[^A-Za-z])");
    return name.replaceAll(regex, " ");
  }

  // Returns true if RECEIVE_SMS is already granted; otherwise requests it with request code 100.
  private boolean requestSmsPermission() {
    boolean permissionNeeded = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED;
    if (permissionNeeded) {
      ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECEIVE_SMS}, 100);
    }
    return !permissionNeeded;
  }

  private void onLoginConfirmed(EditText et, DialogInterface dialog, int which) {
    sessionManager.loginPromptEnabled().set(false);
    pendingPhone = et.getText().toString();
    // The trimmed text must be non-empty and the raw text, spaces included, at least 9 characters
    // long: 123456789 passes and 12345678 is rejected. While the permission still has to be
    // requested, the login waits for onRequestPermissionsResult.
    if (!TextUtils.isEmpty(pendingPhone.trim()) && pendingPhone.length() >= 9) {
      if (requestSmsPermission()) {
        performLogin(pendingPhone);
      }
    } else {
      Snackbar.make(findViewById(android.R.id.content), R.string.mobile_number_min_length, Snackbar.LENGTH_LONG).show();
      pendingPhone = null;
    }
  }

  private void onLoginSkipped(DialogInterface dialog, int which) {
    sessionManager.loginPromptEnabled().set(false);
  }
  public Toolbar getToolbar() {
    return getToolbarById(R.id.toolbar);
  }

  /**
   * Caches the first toolbar found and makes it the action bar. Later calls return that toolbar
   * whatever id is passed, and a lookup that finds nothing is retried on the next call.
   */
  public Toolbar getToolbarById(@IdRes int id) {
    if (toolbar == null) {
      toolbar = findViewById(id);
      if (toolbar != null) {
        setSupportActionBar(toolbar);
      }
    }
    return toolbar;
  }

  protected BaseActivity getActivity() {
    return this;
  }

  @Override
  public void setContentView(int layoutResID) {
    setContentViewFromLayoutId(layoutResID, true, true, R.layout.toolbar_default);
  }

  protected String getScreenName() {
    return getClass().getSimpleName().replace("Activity", "");
  }

  public void hideKeyboard() {
    View view = this.getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  protected boolean requireLogin(boolean promptUser) {
    // A user counts as logged in when the stored auth token is non-empty. If not, and promptUser
    // is set, a Snackbar offers a login action that opens the dialog through onLoginRetry.
    boolean loggedIn = !TextUtils.isEmpty(sessionManager.authToken().get());
    if (!loggedIn && promptUser) {
      Snackbar.make(findViewById(android.R.id.content), R.string.must_login_message, Snackbar.LENGTH_LONG)
              .setAction(R.string.login, ignored -> onLoginRetry(ignored)).show();
    }

    return loggedIn;
  }

  protected abstract void injectDependencies();
}
