/*
 * Shows the user's gifts, fetched from the API, in a RecyclerView and sends the action the user
 * picks on a gift back to the server. onCreate builds the layout and calls loadGifts, whose result
 * goes to showGifts. The adapter reports row actions to onGiftAction, which may ask for
 * confirmation and then calls sendGiftAction. On success onGiftStatusUpdated removes the gift from
 * the list; on failure a snackbar offers a retry. The progressOverlay's loading view shared from
 * BaseActivity carries the loading, error-with-retry and empty states.
 */
package com.melsalia.ZainSam3hom.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.melsalia.ZainSam3hom.AppComponent;
import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.adapter.GiftsAdapter;
import com.melsalia.ZainSam3hom.data.model.Gift;
import com.melsalia.ZainSam3hom.ui.widget.LoadingView;

import java.util.ArrayList;

import injection.ComponentProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class GiftsActivity extends BaseActivity implements GiftsAdapter.OnGiftActionListener {
    /**
     * Null until ButterKnife.bind in onCreate fills it through GiftsActivity_ViewBinding.
     */
    @BindView(R.id.gifts_recyclerview)
    RecyclerView recyclerView;

    /**
     * Created only in showGifts and only for a non-empty list. Actions come from its rows, so
     * onGiftStatusUpdated never runs before it exists.
     */
    private GiftsAdapter adapter;

    @Override
    protected void injectDependencies() {
        ComponentProvider.get(getApplication(), AppComponent.class).inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity's own layout is inflated into the holder that createLayout returns, and
        // binding must come after that inflate so gifts_recyclerview can be found.
        ViewGroup holder = layoutHelper.createLayout(this, true, true,
                R.layout.toolbar_default);

        getLayoutInflater().inflate(R.layout.activity_gifts, holder);

        ButterKnife.bind(this, holder);

        // Relies on createLayout having supplied the toolbar as the support action bar, since
        // getSupportActionBar is used without a null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.gifts);

        // Load gifts from server
        loadGifts();
    }

    private void loadGifts() {
        // The spinner stays up until showGifts hides it or the error handler replaces it with a
        // message.
        progressOverlay.getLoadingView().setLoading(true);

        // The request runs on the io scheduler and results are observed on the main thread,
        // because both handlers touch views; the subscription is passed to attachDisposable.
        attachDisposable(apiService.getGifts(sessionManager.authToken().get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showGifts, error -> {
                    // The overlay stays shown with the mapped error text, and its button calls
                    // loadGifts again, which turns the spinner back on.
                    progressOverlay.getLoadingView().configure(false, errorMapper.map(error).getMessage(),
                            v -> loadGifts());
                }));
    }

    /**
     * Called from recycler view, when selected an action on a gift.
     */
    @Override
    public void onGiftAction(int action, Gift gift) {
        // Only action 3 asks for confirmation; the dialog names the gift through its content name,
        // and Cancel sends nothing. Any other action is sent at once.
        if (action == 3) {
            // If an action of reject, is selected, display confirm dialog.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.gift_reject_dialog))
                    .setMessage(String.format(getString(R.string.gift_reject_dialog_text), gift.getContent().getName()))
                    .setPositiveButton(R.string.gift_reject_text, (d, w) -> {
                        // If reject was selected, send reject for selected gift to server
                        sendGiftAction(action, gift);
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            dialog.show();
        } else {
            sendGiftAction(action, gift);
        }
    }

    /**
     * Display a progress dialog, send selected action on selected gift to server.
     */
    private void sendGiftAction(int action, Gift gift) {
        // The dialog cannot be cancelled, so it stays until the success or the error handler
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_));
        progressDialog.setCancelable(false);
        progressDialog.show();

        attachDisposable(apiService.giftAction(sessionManager.authToken().get(), action, null, gift.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    onGiftActionSuccess(progressDialog, action, gift, response);
                }, error -> {
                    onGiftActionError(progressDialog, action, gift, error);
                }));
    }

    /**
     * Called from sending gifts.
     */
    private void onGiftActionSuccess(ProgressDialog progressDialog, int action, Gift gift, ResponseBody response) {
        progressDialog.dismiss();
        // Update gift list.
        onGiftStatusUpdated(action, gift);
    }

    /**
     * Called from sending gifts.
     */
    private void onGiftActionError(ProgressDialog progressDialog, int action, Gift gift, Throwable error) {
        progressDialog.dismiss();
        // The snackbar stays until acted on, and Retry goes through onGiftAction rather than
        // sendGiftAction, so a retried action 3 shows the confirmation dialog again.
        Snackbar.make(recyclerView, errorMapper.map(error).getMessage(), Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, view -> onGiftAction(action, gift))
                .show();
    }

    /**
     * Called every time we update gift status.
     */
    private void onGiftStatusUpdated(int action, Gift gift) {
        // The gift is removed locally only after the server call succeeds; the list is not
        // reloaded.
        adapter.removeGift(gift);

        // Action 2 picks the accepted message and action 3 the rejected one; the switch has no
        // other cases.
        int stringId = 0;

        switch (action) {
            case 2:
                stringId = R.string.gift_accepted_message;
                break;
            case 3:
                stringId = R.string.gift_rejected_message;
                break;
        }

        Snackbar.make(recyclerView, stringId, Snackbar.LENGTH_SHORT).show();

        // If we have no more gifts to show, display a no_more_gifts layout.
        if (adapter.getItemCount() == 0) {
            // When the last gift is gone, the overlay that showGifts hid is reused to show
            // no_more_gifts. It has no retry listener and its button is hidden.
            LoadingView loadingView = progressOverlay.getLoadingView();
            loadingView.configure(false, getString(R.string.no_more_gifts), null);
            loadingView.setDisplayButton(false);
            progressOverlay.showLoading();
        }
    }

    private void showGifts(ArrayList<Gift> gifts) {
        // For an empty list the overlay, still shown since loadGifts, switches to the no_gifts
        // message with its button hidden, and adapter stays null.
        if (gifts.size() > 0) {
            progressOverlay.hideLoading();

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new GiftsAdapter(this, gifts);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            LoadingView loadingView = progressOverlay.getLoadingView();
            loadingView.configure(false, getString(R.string.no_gifts), null);
            loadingView.setDisplayButton(false);
        }
    }
}
