/*
 * Second registration step: the user enters the PIN from the SMS, and the "regId" and "phone"
 * extras set by createIntent identify the registration. Confirming saves the phone number to the
 * session and sends the PIN with regId to activate; on success the returned token is stored and
 * the app restarts from SplashActivity in a fresh task. The resend menu action requests a new SMS
 * and replaces regId with the one returned, so a later confirm targets the newest registration.
 * Every request shows a non-cancelable dialog that its success and error callbacks dismiss.
 */
package com.melsalia.ZainSam3hom.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.melsalia.ZainSam3hom.AppComponent;
import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.data.model.AppError;
import com.melsalia.ZainSam3hom.data.model.Registration;
import com.melsalia.ZainSam3hom.data.model.TokenInfo;
import com.melsalia.ZainSam3hom.ui.widget.PinView;

import injection.ComponentProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ConfirmationActivity extends BaseActivity {

	@BindView(R.id.pin)
	PinView pinView;


	/**
	 * Starts from the "regId" extra and is replaced by onResent; activate always uses the latest
	 * value.
	 */
	private String regId;

	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentViewFromLayoutId( R.layout.activity_confirmation, false, true, R.layout.toolbar_default);
		ButterKnife.bind( this);
		getSupportActionBar().setDisplayHomeAsUpEnabled( true);
		getSupportActionBar().setDisplayShowTitleEnabled( false);
		regId = getIntent().getStringExtra("regId");
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu) {
		getMenuInflater().inflate( R.menu.menu_toolbar_confirmation, menu);
		return super.onCreateOptionsMenu( menu);
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_resend) {
			// Resend is handled here and not passed to the superclass; false is returned even so.
			resend();
			return false;
		}
		return super.onOptionsItemSelected( item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void activate(String pin) {
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_));
		progressDialog.setCancelable(false);
		progressDialog.show();
		attachDisposable(apiService.activate(regId, pin)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(t -> onActivated(progressDialog, t), e -> onActivateError(progressDialog, e)));
	}

	/**
	 * Hides the keyboard first so the Snackbar shown on completion is not hidden behind it.
	 */
	private void resend() {
		// Hide the keyboard if a view has focus
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_));
		progressDialog.setCancelable(false);
		progressDialog.show();
		attachDisposable(apiService.resend(regId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(t -> onResent(progressDialog, t), e -> onResendError(progressDialog, e)));
	}

	@OnClick
	void onConfirm( View v) {
		// Hide the keyboard if a view has focus
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
		Intent intent = getIntent();
		// The number is saved before activation starts, so it stays saved even when activation
		// fails.
		sessionManager.getMsisdn().set(intent.getStringExtra("phone"));
		// Whatever PinView holds is sent as is; there is no length check in this method.
		activate(pinView.getPin());
	}

	/**
	 * Builds the launch intent with the two extras this activity reads: regId for the requests and
	 * the phone number saved on confirm.
	 */
	public static Intent createIntent(Context context, String regId, String msisdn) {
		Intent intent = new Intent(context, ConfirmationActivity.class);
		intent.putExtra("regId", regId);
		intent.putExtra("phone", msisdn);
		return intent;
	}

	/**************************************** API CALLBACKS *******************************************/

	private void onActivated(ProgressDialog progressDialog, TokenInfo tokenInfo) {
		progressDialog.dismiss();
		// The token is stored before SplashActivity starts.
		sessionManager.authToken().set(tokenInfo.getToken());
		Intent intent = new Intent(this, SplashActivity.class);
		// NEW_TASK with CLEAR_TASK removes this screen and the earlier registration screens from
		// the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	private void onResent(ProgressDialog progressDialog, Registration registration) {
		progressDialog.dismiss();
		// Later confirms use the registration id returned by resend.
		this.regId = registration.getRegId();
		Snackbar.make(pinView, R.string.sms_sent, Snackbar.LENGTH_SHORT).show();
	}

	/*********************************** API ERROR CALLBACKS **************************************/

	private void onActivateError(ProgressDialog progressDialog, Throwable e) {
		progressDialog.dismiss();
		// Errors from activation and from resend are both mapped to an AppError and shown the same
		// way.
		AppError error = errorMapper.map(e);
		Snackbar.make(pinView, error.getMessage(), Snackbar.LENGTH_SHORT).show();
	}
	private void onResendError(ProgressDialog progressDialog, Throwable e) {
		progressDialog.dismiss();
		AppError error = errorMapper.map(e);
		Snackbar.make(pinView, error.getMessage(), Snackbar.LENGTH_SHORT).show();
	}

	@Override
	protected void injectDependencies() {
		ComponentProvider.get(getApplication(), AppComponent.class).inject(this);
	}
}
