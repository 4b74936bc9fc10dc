/*
 * Manages the list of callers assigned to the song passed in the "song" extra; every request sends
 * the session token and that song's id, so the extra must be present. The list is fetched once
 * from the server and shown in a CallerAdapter; numbers typed into the field, or filled in from a
 * picked contact, are sent with addCaller, and deletes from the adapter go through onDelete to
 * removeCaller. Each request runs on the io scheduler, delivers results on the main thread and is
 * registered with attachDisposable. Successful adds and removes update the adapter locally instead
 * of reloading, and each success or error callback dismisses the progress dialog its request
 * opened.
 */
package com.melsalia.ZainSam3hom.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import com.google.android.material.snackbar.Snackbar;
import com.melsalia.ZainSam3hom.AppComponent;
import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.adapter.CallerAdapter;
import com.melsalia.ZainSam3hom.data.model.AppError;
import com.melsalia.ZainSam3hom.data.model.Caller;
import com.melsalia.ZainSam3hom.data.model.Song;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

import injection.ComponentProvider;
import okhttp3.ResponseBody;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AssignToneActivity extends BaseActivity implements CallerAdapter.OnDeleteListener {

	/**
	 * Built in setupAdapter when the callers arrive; a reload replaces it.
	 */
	private CallerAdapter adapter;

	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	@BindView(R.id.phone_number)
	EditText phoneNumber;
	/**
	 * Serialises the caller sent by addCaller.
	 */
	@Inject
	Gson mapper;
	/**
	 * Read from the "song" parcelable extra; its id scopes every request.
	 */
	private Song song;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewFromLayoutId(R.layout.activity_assign_tone, true, true, R.layout.toolbar_default);
		ButterKnife.bind(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.assign_tone);
		song = getIntent().getParcelableExtra("song");
		// The keyboard's Done action is routed through onEditorAction.
		phoneNumber.setOnEditorActionListener(this::onEditorAction);
		loadCallers();
	}

	/************************************** OPERATIONS **************************************/

	void addCaller(Caller caller) {
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_));
		// Non-cancelable, so the dialog stays until onCallerAdded or onAddCallerError dismisses
		// it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The session's auth token is sent as the request's first argument.
		String msisdn = sessionManager.authToken().get();
		// The caller is wrapped in a one-element set, which Gson writes as a one-element JSON
		// array.
		attachDisposable(
				apiService.addCaller(msisdn, 1, mapper.toJson(Collections.singleton(caller)), song.getId())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(t -> onCallerAdded(progressDialog, caller, t),
								e -> onAddCallerError(progressDialog, e))
		);
	}

	@Override
	public void onDelete(Caller caller) {
		removeCaller(caller);
	}

	void removeCaller(Caller caller) {
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_));
		progressDialog.setCancelable(false);
		progressDialog.show();
		String msisdn = sessionManager.authToken().get();
		// The server identifies the caller to remove only by its number, within this song.
		attachDisposable(
				apiService.removeCaller(msisdn, caller.getNumber(), song.getId())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(t -> onCallerRemoved(progressDialog, caller, t), e -> onRemoveCallerError(progressDialog, e))
		);
	}

	private void loadCallers() {
		// Only exceptions thrown while building and subscribing are swallowed here; request
		// failures arrive in onLoadCallersError instead.
		try {
			// The loading view stays until onCallersLoaded hides it or onLoadCallersError turns it
			// into an error state.
			progressOverlay.getLoadingView().setLoading(true);
			attachDisposable(
					apiService.getCallers(sessionManager.authToken().get(), song.getId(), 0)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(this::onCallersLoaded, this::onLoadCallersError)
			);
		} catch (Exception e) {
			// no-op
		}
	}

	/**************************************** CALLBACKS *************************************/

	private void retryLoadCallers(View v) {
		// The retry button on the error state runs the same load again.
		loadCallers();
	}

	private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done opens the contact picker, just as the add_contact button does; it does not submit
		// the typed number. Returning false leaves the event to the default handling as well.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			onAddContactClick(v);
		}
		return false;
	}

	private void onCallersLoaded(ArrayList<Caller> callers) {
		setupAdapter(callers);
		progressOverlay.hideLoading();
	}

	private void onCallerAdded(ProgressDialog progressDialog, Caller caller, ResponseBody response) {
		progressDialog.dismiss();
		adapter.addItem(caller);
		// Clearing the field after success keeps the same number from being sent again by
		// accident.
		phoneNumber.setText("");
	}

	private void onCallerRemoved(ProgressDialog progressDialog, Caller caller, ResponseBody response) {
		progressDialog.dismiss();
		adapter.removeItem(caller);
	}

	private void onAddCallerError(ProgressDialog progressDialog, Throwable t) {
		progressDialog.dismiss();
		// The mapped AppError provides the message shown; the list is left as it was.
		AppError error = errorMapper.map(t);
		String errorMessage = error.getMessage();
		Snackbar snackbar = Snackbar.make(recyclerView, errorMessage, Snackbar.LENGTH_SHORT);
		snackbar.show();
	}

	private void onRemoveCallerError(ProgressDialog progressDialog, Throwable t) {
		progressDialog.dismiss();
		AppError error = errorMapper.map(t);
		String errorMessage = error.getMessage();
		Snackbar snackbar = Snackbar.make(recyclerView, errorMessage, Snackbar.LENGTH_SHORT);
		snackbar.show();
	}

	/**
	 * Instead of hiding the overlay, the error message is shown with a retry action that calls
	 * retryLoadCallers.
	 */
	private void onLoadCallersError(Throwable t) {
		AppError error = errorMapper.map(t);
		String errorMessage = error.getMessage();
		progressOverlay.getLoadingView().configure(false, errorMessage, this::retryLoadCallers);
	}

	private void setupAdapter(ArrayList<Caller> callers) {
		// A new adapter is built for each load; registering this activity as its listener routes
		// deletes to onDelete.
		adapter = new CallerAdapter(getActivity(), callers);
		adapter.setListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
	}

	@OnClick
	void onAddContactClick(View v) {
		hideKeyboard();
		// Picking from the phone-number content URI makes the result row carry NUMBER and
		// DISPLAY_NAME columns.
		Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI); // Show user only contacts w/ phone numbers
		// Request code 10000 is the value onActivityResult checks for.
		startActivityForResult(pickContactIntent, 10000);
	}

	@OnClick
	void onAssignClick(View v) {
		hideKeyboard();
		// The text is trimmed, so empty or whitespace-only input sends nothing.
		String number = phoneNumber.getText().toString().trim();
		if (TextUtils.isEmpty(number)) {
			return;
		}
		// A caller entered this way has a number but no name.
		Caller caller = new Caller.Builder().number(number).build();
		addCaller(caller);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Check which request we're responding to
		if (requestCode == 10000) {
			// Make sure the request was successful
			if (resultCode == RESULT_OK) {
				// Get the URI that points to the selected contact
				Uri contactUri = data.getData();
				// A cancelled pick never reaches this point, because resultCode must be RESULT_OK.
				Cursor c = getContentResolver().query(contactUri, null, null, null, null);
				if (c != null && c.moveToFirst()) {
					// Fetch the phone number
					int numberIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int nameIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
					// The contact's name goes into this Caller, but only the number is copied to
					// the field; onAssignClick later builds a new Caller from the text alone, so
					// the name is not sent.
					Caller caller = new Caller.Builder().name(c.getString(nameIndex)).number(c.getString(numberIndex)).build();
					phoneNumber.setText(caller.getNumber());
					c.close();
				} else {
					if (c != null) c.close();
					// A pick that returns no row leaves the field unchanged and shows an error.
					Snackbar.make(phoneNumber, R.string.error_select_contact, Snackbar.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void injectDependencies() {
		ComponentProvider.get(getApplication(), AppComponent.class).inject(this);
	}

}
