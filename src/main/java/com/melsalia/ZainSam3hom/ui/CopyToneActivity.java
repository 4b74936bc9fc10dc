/*
 * Looks up the tone of another phone number so the user can copy it. The number is typed, or
 * filled in from a picked contact, and onSearchCopyClick sends it with the session token to
 * copySong. On success the returned Song replaces the contents of the injected copiedSongs list
 * and SongActivity is started with "type" set to 1; the song travels only through that list, not
 * through the intent. Failures show the mapped error message in a long Snackbar.
 */
package com.melsalia.ZainSam3hom.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.melsalia.ZainSam3hom.AppComponent;
import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.data.model.AppError;
import com.melsalia.ZainSam3hom.data.model.Song;

import java.util.ArrayList;

import javax.inject.Inject;

import injection.ComponentProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CopyToneActivity extends BaseActivity {

	@BindView(R.id.phone_number)
	EditText phoneNumber;
	@Inject
	ArrayList<Song> copiedSongs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewFromLayoutId(R.layout.activity_copy_tone, false, true, R.layout.toolbar_default);
		ButterKnife.bind(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.copy_tone);
		phoneNumber.setOnEditorActionListener(this::onEditorAction);
	}

	@OnClick
	void onSearchCopyClick(View view) {
		// Hide the keyboard if a view has focus
		View focused = this.getCurrentFocus();
		if (focused != null) {
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}

		// Non-cancelable, so only onSongCopied or onCopyError closes it.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_));
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Unlike AssignToneActivity there is no empty check, so an empty string is sent and any
		// rejection arrives in onCopyError.
		String msisdn = phoneNumber.getText().toString().trim();
		int type = 0;
		attachDisposable(
				apiService.copySong(sessionManager.authToken().get(), msisdn, type)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(t -> onSongCopied(progressDialog, t), e -> onCopyError(progressDialog, e))
		);
	}

	@OnClick
	void onAddContactClick(View v) {
		// Hide the keyboard if a view has focus
		View focused = this.getCurrentFocus();
		if (focused != null) {
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
		Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI); // Show user only contacts w/ phone numbers
		// Request code 10000 is the value onActivityResult checks for.
		startActivityForResult(pickContactIntent, 10000);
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
				Cursor c = getContentResolver().query(contactUri, null, null, null, null);
				if (c != null && c.moveToFirst()) {
					// Fetch the phone number
					int numberIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					// Only the number column is read; the contact's name is not used on this
					// screen.
					String msisdn = c.getString(numberIndex);
					phoneNumber.setText(msisdn);
					c.close();
				} else {
					if (c != null) c.close();
					// A pick that returns no row leaves the field unchanged and shows an error.
					Snackbar.make(phoneNumber, R.string.error_select_contact, Snackbar.LENGTH_SHORT).show();
				}
			}
		}
	}

	/*********************************** CALLBACKS *******************************************/

	private void onSongCopied(ProgressDialog progressDialog, Song song) {
		progressDialog.dismiss();
		Intent intent = new Intent(this, SongActivity.class);
		// The list is cleared before adding, so songs from an earlier copy are not kept.
		copiedSongs.clear();
		copiedSongs.add(song);
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	private void onCopyError(ProgressDialog progressDialog, Throwable t) {
		progressDialog.dismiss();
		AppError error = errorMapper.map(t);
		String errorMessage = error.getMessage();
		// Uses LENGTH_LONG, while the other screens use LENGTH_SHORT for similar errors.
		Snackbar snackbar = Snackbar.make(phoneNumber, errorMessage, Snackbar.LENGTH_LONG);
		snackbar.show();
	}

	private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// Done opens the contact picker, just as add_contact does; it does not start the
			// search. Returning false keeps the default handling.
			onAddContactClick(v);
		}
		return false;
	}

	@Override
	protected void injectDependencies() {
		ComponentProvider.get(getApplication(), AppComponent.class).inject(this);
	}

}
