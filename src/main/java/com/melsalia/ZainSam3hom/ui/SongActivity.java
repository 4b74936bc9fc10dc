/*
 * Shows one tone from a list, plays its preview through an AudioPlayer, and offers buying,
 * removing, assigning, copying, gifting, favouriting, sharing and setting it as the default. Entry
 * comes through handleIntent, from onCreate or onNewIntent: a link carrying an id query fetches
 * that single tone, otherwise the list index from the intent is used, and tones without a preview
 * path are fetched before playback. initSongPlayback opens Realm, builds the player over songs and
 * calls updateUi. updateUi renders currentSong, reads its favourite state from Realm, resumes
 * playback and starts a one-second progress timer. Server calls run on the io scheduler, report on
 * the main thread under a non-cancelable progress dialog, and are tied to the screen through
 * attachDisposable.
 */
package com.melsalia.ZainSam3hom.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.melsalia.ZainSam3hom.AppComponent;
import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.data.model.Category;
import com.melsalia.ZainSam3hom.data.model.Song;

import app.audio.AudioPlayer;
import injection.ComponentProvider;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import util.ImageLoader;
import util.VolumeObserver;
import okhttp3.ResponseBody;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import timber.log.Timber;

public class SongActivity extends BaseActivity implements AudioPlayer.PlaybackListener {

    /**
     * True when Realm holds a Song with currentSong's id; set in updateUi and flipped by
     * onFavoriteDeleteClick after each write.
     */
    private boolean isFavorite = false;

    /**
     * From the from_favorite extra. When true, a subscribed tone shows the favourite toggle
     * instead of Remove, and handleIntent always fetches the tone again before playing it.
     */
    private boolean fromFavorite = false;
    private Realm realm;
    private MenuItem soundMenuItem;
    private Song currentSong;
    private AudioPlayer tonePlayer;
    /**
     * Index of currentSong in songs; next wraps it to 0 past the end, and updateUi finishes the
     * screen when it is out of range.
     */
    private int position;

    /**
     * Volume bar of the popup; it stays null until showVolumePopup first runs, which is why the
     * observer checks it.
     */
    private SeekBar soundSeekBar;
    private VolumeObserver volumeObserver;

    @BindView(R.id.root)
    LinearLayout root;

    @BindView(R.id.buttons_linear_layout)
    LinearLayout buttonsLinearLayout;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.artist)
    TextView artist;

    @BindView(R.id.play)
    ImageButton play;

    @BindView(R.id.previous)
    ImageButton previous;

    @BindView(R.id.next)
    ImageButton next;

    @BindView(R.id.time_elapsed)
    TextView timeElapsed;

    @BindView(R.id.time_remaining)
    TextView timeRemaining;

    @BindView(R.id.favorite_delete)
    Button favoriteDelete;

    @BindView(R.id.buy_assign)
    Button buyAssign;
    @BindView(R.id.copy_tone_button)
    Button copyToneButton;

    @BindView(R.id.seek_bar_time)
    SeekBar seekBarTime;

    @BindView(R.id.buy_assign_layout)
    View buyAssignLayout;

    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.default_tone)
    Button defaultTone;
    private AudioManager audioManager;
    /**
     * Only its size is read, in closeScreen.
     */
    LinkedHashMap<Integer, Category> categories;


    ArrayList<Song> songs;
    /**
     * From the show_price extra, default true; it controls only the price label's visibility.
     */
    private Boolean showPrice = Boolean.TRUE;

    /**
     * True until the first fetched tone has been loaded; onToneLoaded uses it to choose between a
     * full playback setup and moving the existing player.
     */
    private Boolean firstLoad = Boolean.TRUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The song layout is inflated into the container built by layoutHelper before ButterKnife
        // binds, since binding needs the views to be in the hierarchy.
        ViewGroup content = layoutHelper.createLayout(this, true, false, 0);
        getLayoutInflater().inflate(R.layout.activity_song, content);
        ButterKnife.bind(this);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Keeps the popup's volume bar and the toolbar speaker icon in step with the music stream;
        // it is registered in onResume and unregistered in onPause.
        volumeObserver = new VolumeObserver(this, new Handler()) {
            @Override
            public void onVolumeChanged(int volume) {
                if (soundSeekBar != null) {
                    soundSeekBar.setProgress(volume);
                }

                if (soundMenuItem != null) {
                    // A volume of 0 shows the muted icon, any other value the sound-on icon.
                    soundMenuItem.setIcon(volume == 0 ? R.mipmap.ic_sound_off : R.mipmap.ic_sound_on);
                }
            }
        };

        // The extras must be read before handleIntent, which uses position and fromFavorite to
        // pick and load the tone.
        position = getIntent().getIntExtra("position", 0);
        fromFavorite = getIntent().getBooleanExtra("from_favorite", false);
        showPrice = getIntent().getBooleanExtra("show_price", true);

        handleIntent(getIntent());
    }

    /**
     * Asks the server to subscribe the session number to currentSong's tone code, passing 1;
     * unsubscribeSong calls the same endpoint with 0. The dialog cannot be cancelled, so the user
     * waits for the result, and each handler dismisses it.
     */
    private void subscribeSong() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.loading_));
        dialog.show();

        // Request

        String msisdn = sessionManager.getMsisdn().get();
        attachDisposable(apiService.subscription(msisdn,
                currentSong.getToneCode(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(m -> onSubscribeDone(dialog, m)
                        , t -> onSubscribeFailed(dialog, t)));
    }

    private void onSubscribeFailed(ProgressDialog dialog, Throwable throwable) {
        dialog.dismiss();

        // The error is turned into a user message through errorMapper and shown anchored to the
        // buy button.
        Snackbar.make(buyAssign, errorMapper.map(throwable).getMessage(),

                Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The response body is not read; any successful reply counts as a completed subscription.
     */
    private void onSubscribeDone(ProgressDialog dialog, ResponseBody response) {
        dialog.dismiss();

        onSubscribeSuccess();
    }

    /**
     * Requests a copy of currentSong's tone for the session number, passing 1. Success goes
     * through onSubscribeSuccess, so it marks the tone subscribed and shows the buy success
     * message.
     */
    private void copyTone() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.loading_));
        dialog.show();
        String msisdn = sessionManager.getMsisdn().get();
        attachDisposable(apiService.copySong(msisdn,
                currentSong.getToneCode(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(m -> onCopyDone(dialog, m)
                        , t -> onCopyFailed(dialog, t)));
    }

    /**
     * The returned Song is not used; only currentSong is updated.
     */
    private void onCopyDone(ProgressDialog dialog, Song song) {
        dialog.dismiss();

        onSubscribeSuccess();
    }

    private void onCopyFailed(ProgressDialog dialog, Throwable t) {

        dialog.dismiss();

        Snackbar.make(buyAssign, errorMapper.map(t).getMessage(),

                Snackbar.LENGTH_SHORT).show();
    }

    private void unsubscribeSong() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading_));
        dialog.setCancelable(false);

        dialog.show();

        // Request
        String msisdn = sessionManager.getMsisdn().get();
        attachDisposable(apiService.subscription(msisdn,
                currentSong.getToneCode(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(m -> onUnsubscribeDone(dialog, m)
                        , t -> onUnsubscribeFailed(dialog, t)));
    }

    private void onUnsubscribeFailed(ProgressDialog dialog, Throwable throwable) {
        dialog.dismiss();

        Snackbar.make(favoriteDelete, errorMapper.map(throwable).getMessage(),

                Snackbar.LENGTH_SHORT).show();
    }

    private void onUnsubscribeDone(ProgressDialog dialog, ResponseBody response) {
        dialog.dismiss();

        // Only the local flag changes; updateUi then switches the buttons back to Favorite and
        // Buy.
        currentSong.setSubscribed(false);
        updateUi();
    }

    /**
     * Creates a new player over the whole songs list, starting at position, and registers this
     * screen for playback callbacks.
     */
    private void setupTonePlayer() {
        tonePlayer = new AudioPlayer(this);
        tonePlayer.startPlaylist(songs, position);
        tonePlayer.addPlaybackListener(this);

        seekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the user releases the thumb, passing the bar's progress to
            // seekToPercent, so dragging does not seek on every step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tonePlayer.seekToPercent(seekBar.getProgress());
            }
        });
    }

    /**
     * Shares the tone name, the artist and a link built from the tone's id as plain text through
     * the system chooser.
     */
    private void shareSong() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, currentSong.getName() + " - " + currentSong.getArtistName()
                + "\n"
                + "https://tones.example/mobile?id=" + currentSong.getId()
        );
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
    }

    /**
     * Emits every second on the main thread, and each tick copies player progress into the seek
     * bar and the time labels. Each call adds another subscription through attachDisposable.
     */
    private void startProgressTimer() {

        attachDisposable(Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(m -> updatePlaybackProgress(m), t -> resetProgressOnError(t))
        );
    }

    /**
     * The tick value is ignored. Any exception thrown while reading the player resets the bar and
     * labels to zero, and the timer keeps running because the error is caught here.
     */
    private void updatePlaybackProgress(Long aLong) {
        try {
            seekBarTime.setProgress(tonePlayer.getProgressPercent());
            timeElapsed.setText(tonePlayer.getPositionText());
            timeRemaining.setText("-" + tonePlayer.getRemainingText());
        } catch (Exception x) {
            seekBarTime.setProgress(0);
            timeElapsed.setText("0:00");
            timeRemaining.setText("-0:00");
        }
    }

    /**
     * Runs only if the interval stream itself fails, which ends the timer; it shows the same zero
     * state.
     */
    private void resetProgressOnError(Throwable throwable) {
        seekBarTime.setProgress(0);
        timeElapsed.setText("0:00");
        timeRemaining.setText("-0:00");
    }

    /**
     * Renders songs[position] and resumes playback. Example: with 3 songs and position 3, the
     * screen finishes before any view is touched.
     */
    private void updateUi() {
        // Type 0 shows the buy and favourite buttons and hides copy, type 1 does the opposite, and
        // any other value leaves both as they were.
        int type = getIntent().getIntExtra("type", 0);
        if (position >= songs.size()) {
            finish();
            return;
        }
        currentSong = songs.get(position);


        if (type == 0) {
            buttonsLinearLayout.setVisibility(View.VISIBLE);
            copyToneButton.setVisibility(View.GONE);
        } else if (type == 1) {
            buttonsLinearLayout.setVisibility(View.GONE);
            copyToneButton.setVisibility(View.VISIBLE);

        }

        String imageUrl = currentSong.getImageAbsoluteUrl();
        // An empty or null URL skips loading and leaves whatever image is already shown.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.load(image, imageUrl, this);
        }

        name.setText(currentSong.getName());
        artist.setText(currentSong.getArtistName());

        if (showPrice) {
            price.setVisibility(View.VISIBLE);
        } else {
            price.setVisibility(View.GONE);
        }
        // The price text is set even when the label is hidden.
        price.setText(currentSong.getPrice());

        // Favourite state comes from whether Realm holds a Song with the same id, so the Realm
        // must already be open here.
        Song storedSong = realm.where(Song.class).equalTo("id", currentSong.getId()).findFirst();

        isFavorite = storedSong != null;


        // favorite / delete


        if (currentSong.isSubscribed()) {
            // For a subscribed tone the left button becomes Remove, unless the screen came from
            // favourites, where it stays a favourite toggle; the right button becomes Assign.
            if (!fromFavorite) {
                favoriteDelete.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_song_delete, 0, 0, 0);
                favoriteDelete.setText(R.string.remove);
            } else {
                favoriteDelete.setCompoundDrawablesWithIntrinsicBounds(isFavorite ? R.mipmap.ic_song_favorite :
                        R.mipmap.ic_song_favorite_off, 0, 0, 0);
                favoriteDelete.setText(R.string.favorite);
            }
            buyAssign.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_song_assign, 0, 0, 0);
            buyAssign.setText(R.string.assign);
        } else {
            // An unsubscribed tone always shows the favourite toggle and a Buy button.
            favoriteDelete.setCompoundDrawablesWithIntrinsicBounds(isFavorite ? R.mipmap.ic_song_favorite :
                    R.mipmap.ic_song_favorite_off, 0, 0, 0);
            favoriteDelete.setText(R.string.favorite);
            buyAssign.setText(R.string.buy);
            buyAssign.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_song_buy, 0, 0, 0);
        }

// next / previous
        previous.setEnabled(position - 1 >= 0);


        // Position 0 disables Previous, since position - 1 is then -1. Every render resumes the
        // player, so the pause icon is set to match.
        play.setImageResource(R.mipmap.ic_control_pause);
        tonePlayer.resume();

        // Clears any indeterminate state and restarts the bar at 0 before starting a progress
        // timer.
        seekBarTime.setIndeterminate(false);
        seekBarTime.setProgress(0);
        startProgressTimer();
    }

    /**
     * Confirmation only; the purchase request is sent from onBuyConfirmed through subscribeSong.
     */
    private void showBuyDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.buy_song))
                .setMessage(String.format(getString(R.string.buy_song_prompt), currentSong.getName()))
                .setPositiveButton(R.string.buy, (dialog, which) -> onBuyConfirmed(dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /**
     * Confirming runs unsubscribeSong.
     */
    private void showRemoveDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.remove))
                .setMessage(String.format(getString(R.string.remove_song_prompt), currentSong.getName()))
                .setPositiveButton(R.string.remove, (dialog, which) -> onRemoveConfirmed(dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /**
     * Builds a new volume popup for the music stream on each call; the new bar replaces
     * soundSeekBar so the observer updates the visible one.
     */
    private void showVolumePopup() {
        View contentView = getLayoutInflater().inflate(R.layout.popup_sound_control, new FrameLayout(this), false);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        soundSeekBar = contentView.findViewById(R.id.sound_seek_bar);
        soundSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        soundSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The stream volume changes only when the thumb is released; passing flags 0 means the
        // system volume panel is not shown.
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
            }
        });

        popupWindow.setContentView(contentView);
        // A background drawable together with outside touch lets a tap outside the popup dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;
        // From Android M on, the vertical offset is 0; below it, the popup is shifted down by the
        // top of the visible display frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarHeight = 0;
        }

        // In right-to-left layouts the popup is pinned to the top left, otherwise to the top
        // right.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            popupWindow.showAtLocation(root, Gravity.TOP | Gravity.LEFT, 0, statusBarHeight);
        } else {
            popupWindow.showAtLocation(root, Gravity.TOP | Gravity.RIGHT, 0, statusBarHeight);
        }
    }

    /**
     * If categories has entries, only this screen closes. Otherwise the task is cleared and restarted
     * at SplashActivity.
     */
    private void closeScreen() {
        if (categories.size() > 0) {
            finish();
        } else {
            Intent intent = new Intent(SongActivity.this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Toggles between pause and resume based on the player's current state, and swaps the icon to
     * show the action the next tap would take.
     */
    @OnClick
    public void play() {
        if (tonePlayer.isPlaying()) {
            tonePlayer.pause();
            play.setImageResource(R.mipmap.ic_control_play);
        } else {
            tonePlayer.resume();
            play.setImageResource(R.mipmap.ic_control_pause);
        }
    }

    /**
     * Moves one step back. A tone with a preview path is played directly. Otherwise the player is
     * paused and the tone's details are fetched, and onToneLoaded later moves the player back.
     */
    @OnClick
    public void previous() {
        position--;
        Song song = songs.get(position);
        if (song.getPreviewPath() != null) {
            tonePlayer.playPrevious();
            updateUi();
        } else {
            tonePlayer.pause();
            loadToneAndPlay(song.getId(), false);

        }
    }

    /**
     * Moves forward and wraps. With 5 songs and position 4, position becomes 5, and 5 + 1 > 5
     * resets it to 0; from 2 it becomes 3 and stays. The tone is then played directly or fetched
     * first, as in previous.
     */
    @OnClick
    public void next() {
        position++;
        if (position + 1 > songs.size())
            position = 0;


        Song song = songs.get(position);
        if (song.getPreviewPath() != null) {
            tonePlayer.playNext();
            updateUi();
        } else {
            tonePlayer.pause();
            loadToneAndPlay(song.getId(), true);

        }

    }

    /**
     * Realm must be opened before updateUi, which queries it. setupTonePlayer must run before
     * updateUi, which resumes the player. A later call, for a new tone link, first closes the
     * previous Realm and releases the previous player.
     */
    private void initSongPlayback() {
        // Removes the loading overlay shown by loadToneById or loadToneAndPlay.
        progressOverlay.hideLoading();
        if (realm != null) realm.close();
        realm = Realm.getDefaultInstance();

        if (tonePlayer != null) tonePlayer.release();
        setupTonePlayer();
        updateUi();
    }

    /**
     * A new link arriving while the screen is open is handled the same way as at creation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    /**
     * A link with a non-empty id query loads that single tone at position 0, and a link without
     * one finishes the screen. Without a link, an in-range position either fetches the tone first
     * or starts playback at once. It fetches first when the tone has no preview path or the screen
     * came from favourites. An out-of-range position does nothing.
     */
    private void handleIntent(Intent intent) {
        Uri data = intent.getData();

        if (data != null) {
            String toneId = data.getQueryParameter("id");

            if (!TextUtils.isEmpty(toneId)) {
                position = 0;
                loadToneById(toneId);
            } else
                finish();
        } else {


            if (songs.size() > position) {

                currentSong = songs.get(position);
                if (currentSong.getPreviewPath() == null || fromFavorite)
                    loadToneAndPlay(currentSong.getId(), false);
                else {
                    initSongPlayback();
                }
            }
        }


    }

    /**
     * Fetches one tone by id under the loading overlay. A failure turns the overlay into an error
     * view whose retry repeats the same request.
     */
    private void loadToneById(String toneId) {
        progressOverlay.showLoading();

        String msisdn = sessionManager.getMsisdn().get();
        attachDisposable(apiService.getTone(msisdn, toneId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onSingleToneLoaded(s)
                        , t -> showSelectError(toneId, t)));
    }

    private void showSelectError(String toneId, Throwable throwable) {
        progressOverlay.getLoadingView().configure(false, errorMapper.map(throwable).getMessage(), view -> retrySelectTone(toneId, view));

    }

    private void retrySelectTone(String toneId, View view) {
        loadToneById(toneId);
    }

    /**
     * The list is cleared so that it holds only the fetched tone, matching position 0 set in
     * handleIntent, before playback is built.
     */
    private void onSingleToneLoaded(Song song) {
        songs.clear();
        songs.add(song);

        initSongPlayback();
    }

    /**
     * Fetches full details for a tone already in songs. isNext tells onToneLoaded which way to
     * move the player once the details arrive, and it is kept for the retry as well.
     */
    private void loadToneAndPlay(String toneId, Boolean isNext) {

        Timber.d("Array size %s", songs.size());
        progressOverlay.showLoading();
        progressOverlay.getLoadingView().setLoading(true);

        String msisdn = sessionManager.getMsisdn().get();
        attachDisposable(apiService.getTone(msisdn, toneId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onToneLoaded(isNext, s)
                        , t -> showLoadError(toneId, isNext, t)));

    }

    private void showLoadError(String toneId, Boolean isNext, Throwable throwable) {
        // Unlike showSelectError, this shows the exception's own message rather than going through
        // errorMapper.
        progressOverlay.getLoadingView().configure(false, throwable.getMessage(), view -> retryLoadTone(toneId, isNext, view));
    }

    private void retryLoadTone(String toneId, Boolean isNext, View view) {
        loadToneAndPlay(toneId, isNext);
    }

    /**
     * Copies the fetched fields onto the matching entry of songs, which indexOf finds through
     * Song's equals. A reply with a null id is ignored and the overlay stays. The first load
     * builds playback. Later loads step the player in the direction the user chose, since next or
     * previous has already changed position.
     */
    private void onToneLoaded(Boolean isNext, Song song) {
        Timber.d("Array size %s", songs.size());
        if (song.getId() != null) {
            int index = songs.indexOf(song);
            Song entry = songs.get(index);
            entry.setPreviewPath(song.getPreviewPath());
            entry.setSubscribed(song.isSubscribed());
            entry.setPrice(song.getPrice());
            entry.setToneCode(song.getToneCode());
            entry.setArtistName(song.getArtistName());
            entry.setName(song.getName());
            entry.setImage(song.getImage());

            if (firstLoad) {
                initSongPlayback();
                firstLoad = Boolean.FALSE;
            } else {
                if (isNext) {
                    tonePlayer.playNext();
                } else {
                    tonePlayer.playPrevious();
                }
                progressOverlay.hideLoading();
                updateUi();
            }
        }

    }

    /**
     * Inflates the toolbar menu and keeps the sound item so the volume observer can change its
     * icon; a muted stream starts with the muted icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_song, menu);
        soundMenuItem = menu.findItem(R.id.action_sound);
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            soundMenuItem.setIcon(R.mipmap.ic_sound_off);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home goes through closeScreen rather than the default up navigation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeScreen();
                return true;
            case R.id.action_share:
                shareSong();
                return true;
            case R.id.action_sound:
                showVolumePopup();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * For a subscribed tone outside favourites, this asks to remove the subscription; in every
     * other case it toggles the favourite. A favourite is added by copying currentSong into Realm
     * and removed by deleting the Realm record with the same id, each inside its own transaction.
     */
    @OnClick({R.id.favorite_delete})
    void onFavoriteDeleteClick() {
        if (currentSong.isSubscribed()) {
            if (!fromFavorite) {
                showRemoveDialog();
            } else {
                if (isFavorite) {
                    realm.beginTransaction();

                    Song storedSong = realm.where(Song.class).equalTo("id", currentSong.getId()).findFirst();
                    storedSong.deleteFromRealm();

                    realm.commitTransaction();
                } else {
                    realm.beginTransaction();
                    realm.copyToRealm(currentSong);

                    realm.commitTransaction();
                }
                // The flag and the icon flip only after the commit. updateUi is not called, so the
                // other views stay as they are.
                isFavorite = !isFavorite;

                favoriteDelete.setCompoundDrawablesWithIntrinsicBounds(isFavorite ? R.mipmap.ic_song_favorite :
                        R.mipmap.ic_song_favorite_off, 0, 0, 0);
            }
        } else {
            if (isFavorite) {
                realm.beginTransaction();

                Song storedSong = realm.where(Song.class).equalTo("id", currentSong.getId()).findFirst();
                storedSong.deleteFromRealm();

                realm.commitTransaction();

            } else {
                realm.beginTransaction();
                realm.copyToRealm(currentSong);

                realm.commitTransaction();
            }
            isFavorite = !isFavorite;

            favoriteDelete.setCompoundDrawablesWithIntrinsicBounds(isFavorite ? R.mipmap.ic_song_favorite :
                    R.mipmap.ic_song_favorite_off, 0, 0, 0);
        }
    }

    /**
     * Needs a non-empty session number; without one, an indefinite snackbar offers login instead
     * of copying.
     */
    @OnClick({R.id.copy_tone_button})
    void onCopyToneClick(View v) {
        if (TextUtils.isEmpty(sessionManager.getMsisdn().get())) {
            Snackbar.make(v, R.string.must_login_message, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.login, view -> onCopyLoginClick(view))
                    .show();
        } else {
            copyTone();
        }
    }

    /**
     * Sends currentSong's tone code as the default for the session number. Failures share
     * onSubscribeFailed, so they show the mapped error on the buy button.
     */
    @OnClick({R.id.default_tone})
    void onDefaultToneClick() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.loading_));
        dialog.show();
        String msisdn = sessionManager.getMsisdn().get();
        attachDisposable(apiService.setDefaultTone(msisdn, currentSong.getToneCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(m -> onDefaultToneSet(dialog, m)
                        , t -> onSubscribeFailed(dialog, t)));
    }

    private void onDefaultToneSet(ProgressDialog dialog, ResponseBody response) {
        dialog.dismiss();
        Snackbar.make(defaultTone, R.string.default_tone_set_message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Without a session number it offers login. A subscribed tone opens AssignToneActivity with
     * the song as an extra, and an unsubscribed one first asks the user to confirm the purchase.
     */
    @OnClick({R.id.buy_assign})
    void onBuyAssign(View v) {
        if (TextUtils.isEmpty(sessionManager.getMsisdn().get())) {
            Snackbar.make(v, R.string.must_login_message, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.login, view -> onBuyLoginClick(view))
                    .show();
        } else {
            if (currentSong.isSubscribed()) {
                Intent intent = new Intent(getActivity(), AssignToneActivity.class);
                intent.putExtra("song", currentSong);
                startActivity(intent);
            } else {
                showBuyDialog();
            }
        }
    }

    /**
     * Asks for a destination number in a dialog; the EditText is captured so the positive button
     * can read it when Send is pressed.
     */
    @OnClick({R.id.send_gift_button})
    void onSendGiftClick(View v) {
        if (TextUtils.isEmpty(sessionManager.getMsisdn().get())) {
            Snackbar.make(v, R.string.must_login_message, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.login, view -> onGiftLoginClick(view))
                    .show();
        } else {
            ViewGroup viewGroup = new FrameLayout(this);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_send_gift, viewGroup, false);
            final EditText number = dialogView.findViewById(R.id.number);

            new AlertDialog.Builder(this)
                    .setTitle(R.string.gift)
                    .setView(dialogView)
                    .setPositiveButton(R.string.send, (dialog, which) -> onGiftConfirmed(number, dialog, which))
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }
    }

    private void onGiftConfirmed(EditText num, DialogInterface dialog, int which) {
        // Input that is blank after trimming shows a message and sends nothing.
        String destinationNumber = num.getText().toString().trim();

        if (TextUtils.isEmpty(destinationNumber)) {
            Snackbar.make(buyAssign, R.string.no_number_selected, Snackbar.LENGTH_SHORT).show();
        } else {
            giftSong(destinationNumber);
        }
    }

    /**
     * Sends the gift request with the session number, 1, the destination and currentSong's tone
     * code, in the order the API call takes them.
     */
    private void giftSong(String destinationNumber) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.loading_));
        dialog.show();
        String msisdn = sessionManager.getMsisdn().get();
        attachDisposable(apiService.giftAction(
                msisdn, 1, destinationNumber, currentSong.getToneCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(m -> onGiftSent(dialog, m), t -> onGiftFailed(dialog, t)));
    }

    private void onGiftSent(ProgressDialog dialog, ResponseBody m) {
        dialog.dismiss();
        Snackbar.make(buyAssign, R.string.gift_sent_message, Snackbar.LENGTH_SHORT).show();
    }

    private void onGiftFailed(ProgressDialog dialog, Throwable throwable) {
        dialog.dismiss();
        Snackbar.make(buyAssign, errorMapper.map(throwable).getMessage(), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * All three login actions open the same login dialog; the clicked view is not used.
     */
    private void onBuyLoginClick(View view) {
        showLoginDialog();
    }

    private void onCopyLoginClick(View view) {
        showLoginDialog();
    }

    private void onGiftLoginClick(View view) {
        showLoginDialog();
    }

    /**
     * Shared by buy and copy success. updateUi then shows the subscribed buttons for the tone and
     * also resumes playback.
     */
    private void onSubscribeSuccess() {
        currentSong.setSubscribed(true);
        String message = String.format(getString(R.string.buy_song_success_message), currentSong.getName());

        Snackbar.make(buyAssign, message, Snackbar.LENGTH_SHORT).show();
        updateUi();
    }

    private void onBuyConfirmed(DialogInterface dialog, int which) {
        subscribeSong();
    }

    private void onRemoveConfirmed(DialogInterface dialog, int which) {
        unsubscribeSong();
    }

    /**
     * The default back handling runs first, and then closeScreen decides whether the app is
     * restarted at the splash screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        closeScreen();
    }

    /**
     * Stops and releases the player, then closes Realm only if it is still open, since
     * initSongPlayback may never have run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tonePlayer != null) {
            tonePlayer.stop();
            tonePlayer.release();
        }
        if (realm != null && !realm.isClosed()) realm.close();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Watches all system settings, including descendant URIs, so volume changes reach the
        // observer; any registration error is swallowed.
        try {
            getApplicationContext()
                    .getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        } catch (Exception e) {

        }
    }

    /**
     * Pauses playback whenever the screen leaves the foreground and shows the play icon so that a
     * tap resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (tonePlayer != null) {
            tonePlayer.pause();

            play.setImageResource(R.mipmap.ic_control_play);
        }
        try {
            getApplicationContext()
                    .getContentResolver().unregisterContentObserver(volumeObserver);
        } catch (Exception e) {

        }


    }

    /**
     * Once the screen is no longer visible, playback is stopped, not only paused.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (tonePlayer != null) {
            tonePlayer.stop();
        }

    }


    /**
     * Injects this activity's dependencies through the application's AppComponent.
     */
    @Override
    protected void injectDependencies() {
        ComponentProvider.get(getApplication(), AppComponent.class)
                .inject(this);
    }
}
