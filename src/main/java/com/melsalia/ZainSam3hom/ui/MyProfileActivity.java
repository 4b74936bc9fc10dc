/*
 * Loads the user's default tone and full tone list together and builds a MyProfileAdapter from
 * them. Its mode is 0 when a default tone exists and 1 when none does. Success shows the list or
 * an empty-state message. Failure turns the loading view into an error whose retry calls loadTones
 * again. Row actions call the backend behind a non-cancelable dialog and then edit the adapter in
 * place. Tapping a row copies the adapter's songs into the shared list and opens SongActivity at
 * that position.
 */
package com.melsalia.ZainSam3hom.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.melsalia.ZainSam3hom.AppComponent;
import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.adapter.MyProfileAdapter;
import com.melsalia.ZainSam3hom.data.model.Song;

import java.util.ArrayList;

import injection.ComponentProvider;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Lists the user's tones, the default tone first, and lets the user set the default, remove a
 * tone or play one.
 */
public class MyProfileActivity extends BaseActivity implements MyProfileAdapter.OnProfileSongActionListener {
    /**
     * The shared song list from AppComponent. onItemClick overwrites it so that SongActivity reads
     * these tones.
     */
    ArrayList<Song> songs;

    private RecyclerView recyclerView;
    private MyProfileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewFromLayoutId(R.layout.activity_my_profile, true, true, R.layout.toolbar_default);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.my_profile);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadTones();
    }

    /**
     * The default tone decides the mode: 0 while the first row is the default tone.
     */
    private void loadTones() {
        progressOverlay.getLoadingView().setLoading(true);
        String token = sessionManager.authToken().get();
        // zip emits once both calls have answered, and fails as soon as either one fails, so a
        // retry repeats both. Example: getDefaultTone returns [] and the mode is 1; it returns one
        // song and the mode is 0. The requests run on the io scheduler, and results come back on
        // the main thread where views may be touched.
        attachDisposable(Observable.zip(apiService.getDefaultTone(token), apiService.getMyTones(token),
                (defaults, tones) -> new MyProfileAdapter(this, tones, defaults.isEmpty() ? 1 : 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTones, error -> progressOverlay.getLoadingView()
                        .configure(false, errorMapper.map(error).getMessage(), v -> loadTones())));
    }

    private void showTones(MyProfileAdapter adapter) {
        this.adapter = adapter;
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // With no tones the list stays hidden behind the loading view, which switches to the
        // empty-state message.
        if (adapter.getItemCount() == 0) {
            showEmptyState();
        } else {
            progressOverlay.hideLoading();
        }
    }

    private void showEmptyState() {
        // There is nothing to retry here, so no click action is set and the button is hidden.
        progressOverlay.getLoadingView().configure(false, getString(R.string.no_tones_message), null);
        progressOverlay.getLoadingView().setDisplayButton(false);
        progressOverlay.showLoading();
    }

    @Override
    public void onItemClick(int position) {
        // The list is cleared before it is filled, so SongActivity sees only these tones in the
        // adapter's current order, and position still points at the tapped row.
        songs.clear();
        songs.addAll(adapter.getSongs());
        for (Song song : songs) {
            song.setPreviewPath(null);
        }
        Intent intent = new Intent(this, SongActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onSetDefault(Song song) {
        ProgressDialog dialog = showProgress();
        // The auth token is sent as msisdn, which the backend accepts. On success the song is
        // removed and re-added at index 0, and mode 0 marks it as default. Example: [A, B, C] with
        // A the default becomes [C, A, B] when C is set, and A stays as an ordinary row.
        attachDisposable(apiService.setDefaultTone(sessionManager.authToken().get(), song.getToneCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dialog.dismiss();
                    adapter.removeSong(song);
                    adapter.addSong(song, 0);
                    adapter.setMode(0);
                    adapter.notifyDataSetChanged();
                    Snackbar.make(recyclerView, R.string.default_tone_set_message, Snackbar.LENGTH_SHORT).show();
                }, error -> onActionError(dialog, error)));
    }

    @Override
    public void onRemove(Song song) {
        ProgressDialog dialog = showProgress();
        attachDisposable(apiService.subscription(sessionManager.authToken().get(), song.getToneCode(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dialog.dismiss();
                    // The index is read before removeSong, because the song cannot be found
                    // afterwards. Removing row 0 removes the default tone, so the mode becomes 1;
                    // if the mode was already 1, nothing changes.
                    if (adapter.indexOfSong(song) == 0) adapter.setMode(1);
                    adapter.removeSong(song);
                    adapter.notifyDataSetChanged();
                    // Removing the last tone switches to the empty-state message.
                    if (adapter.getItemCount() == 0) showEmptyState();
                }, error -> onActionError(dialog, error)));
    }

    private ProgressDialog showProgress() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading_));
        // The dialog cannot be cancelled, so the user cannot start another action while a request
        // runs. It is dismissed on both success and error.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * On failure the adapter is left unchanged and only the mapped message is shown.
     */
    private void onActionError(ProgressDialog dialog, Throwable error) {
        dialog.dismiss();
        Snackbar.make(recyclerView, errorMapper.map(error).getMessage(), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void injectDependencies() {
        ComponentProvider.get(getApplication(), AppComponent.class).inject(this);
    }
}
