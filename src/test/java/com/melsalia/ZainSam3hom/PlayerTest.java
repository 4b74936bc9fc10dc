/*
 * Tests the song player screen end to end. A tap on the main screen's first song grid starts
 * SongActivity, and playback runs on ShadowMediaPlayer while the test advances the main looper
 * clock by hand. setUp makes every source a 125000 ms track that prepares after 10 ms, and it
 * records each created player in players, so index 0 is the first player built in a test. Helpers
 * lay out lists so view holders exist, click views and drain the looper, confirm the latest dialog
 * and read snackbar text.
 */
package com.melsalia.ZainSam3hom;

import static com.melsalia.ZainSam3hom.TestSupport.await;
import static com.melsalia.ZainSam3hom.TestSupport.get;
import static com.melsalia.ZainSam3hom.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melsalia.ZainSam3hom.ui.FavoritesActivity;
import com.melsalia.ZainSam3hom.ui.MainActivity;
import com.melsalia.ZainSam3hom.ui.SongActivity;
import com.melsalia.ZainSam3hom.ui.SongsFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Filled by the create listener in creation order. JUnit makes a new test instance for each
     * test, so the list starts empty every time.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.prepareApp();
        // the device's part: each preview is a 125 s track, prepared after 10 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125000, 10));
        // Every MediaPlayer created from here on adds its shadow, so tests can check the data
        // source and state of the players the screen built.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Splash -> Main -> a tap on the first tab's song at position; the grid's activity. */
    private MainActivity tapInGrid(int position) {
        MainActivity main = TestSupport.main(null);
        RecyclerView grid = firstGrid(main);
        // The grid is laid out again on every poll, because the tapped row has no view holder
        // until a layout pass binds it.
        await(() -> laidOut(grid).findViewHolderForAdapterPosition(position) != null);
        laidOut(grid).findViewHolderForAdapterPosition(position).itemView.performClick();
        return main;
    }

    private static RecyclerView firstGrid(MainActivity main) {
        // Takes the first SongsFragment that is attached, and a missing one fails the test with an
        // AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof SongsFragment) return f.getView().findViewById(R.id.recycler_view);
        throw new AssertionError("no grid");
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A forced measure and layout pass makes RecyclerView bind view holders for its visible
        // rows, and the same list is returned for chaining.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static SongActivity start(Intent intent) {
        return Robolectric.buildActivity(SongActivity.class, intent).setup().get();
    }

    private SongActivity openFromGrid(int position, String name) {
        SongActivity song = start(shadowOf(tapInGrid(position)).getNextStartedActivity());
        // The song loads asynchronously, so the screen counts as open only once the name view
        // shows the expected title.
        await(() -> name.equals(text(song, R.id.name)));
        return song;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the main-thread work the click queued, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static int icon(Button button) {
        // The drawable's source resource id at index 0, the left (start) compound drawable, which
        // is where the favourite state is shown.
        return shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns null when no snackbar is showing, so await conditions can use it before one
        // appears.
        return text == null ? null : ((TextView) text).getText().toString();
    }

    @Test
    public void playerLoadsTheTappedSongAndPlaysIt() {
        SongActivity song = openFromGrid(0, "Morning Window");
        assertEquals("Amber Coast", text(song, R.id.artist));
        assertEquals("1.5 SAR / month", text(song, R.id.price));
        // The image view's tag holds the cover url it loaded.
        assertEquals("http://localhost:8089/images/101.png", song.findViewById(R.id.image).getTag());

        // Advancing the 10 ms preparation delay lets the prepared callback fire, and playback then
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        ShadowMediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource("http://localhost:8089/media/101.wav"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        click(song, R.id.control_play);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        click(song, R.id.control_play);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // After 64.5 s of playback, the elapsed label reads "1:04" and the remaining 60.5 s reads
        // "-1:00", which shows both labels drop the fraction of a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(64500));
        await(() -> text(song, R.id.time_elapsed).equals("1:04"));
        assertEquals("-1:00", text(song, R.id.time_remaining));
    }

    @Test
    public void nextWrapsToTheFirstSongAndPreviousStepsBack() {
        // Position 6 is the grid's last song, so next wraps around to the first song, and previous
        // is enabled only away from it.
        SongActivity song = openFromGrid(6, "Rooftop Lights");
        assertTrue(song.findViewById(R.id.control_previous).isEnabled());
        click(song, R.id.control_next);
        await(() -> text(song, R.id.name).equals("Morning Window"));
        assertFalse(song.findViewById(R.id.control_previous).isEnabled());
        click(song, R.id.control_next);
        await(() -> text(song, R.id.name).equals("Paper Boats"));
        click(song, R.id.control_previous);
        await(() -> text(song, R.id.name).equals("Morning Window"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // After stepping back, the first player holds the 101 preview and is playing.
        assertEquals(DataSource.toDataSource("http://localhost:8089/media/101.wav"), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void seekBarVolumePopupAndShare() {
        SongActivity song = openFromGrid(0, "Morning Window");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        SeekBar seek = song.findViewById(R.id.seek_bar_time);
        seek.setProgress(40);
        // Seeking happens when tracking stops. Each progress unit stands for 1250 ms of the 125000
        // ms track, so 40 × 1250 = 50000 ms.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50000, players.get(0).getCurrentPositionRaw());

        assertTrue(shadowOf(song).clickMenuItem(R.id.action_sound));
        // The volume bar sits in a popup window, and its range equals the music stream's maximum.
        SeekBar volume = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sound_seek_bar);
        AudioManager audio = (AudioManager) song.getSystemService(AudioManager.class);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        volume.setProgress(3);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        // Releasing the bar sets the music stream to the bar's value.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        assertTrue(shadowOf(song).clickMenuItem(R.id.action_share));
        // Sharing starts a chooser that wraps the real share intent in EXTRA_INTENT. Its text is
        // "<name> - <artist>", a newline, and then the tone link.
        Intent share = shadowOf(song).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Morning Window - Amber Coast\nhttps://tones.example/mobile?id=101", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deepLinkLoadsThatToneAndAnEmptyIdCloses() {
        SongActivity song = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://tones.example/mobile?id=203")));
        await(() -> !text(song, R.id.name).isEmpty());
        assertEquals("Silver Station", text(song, R.id.name));
        // An id parameter with no value finishes the player at once.
        assertTrue(start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://tones.example/mobile?id="))).isFinishing());
    }

    @Test
    public void failedToneLoadShowsTheErrorAndRetryLoadsIt() {
        MainActivity main = tapInGrid(1);
        // The backend is stopped after the tap but before the player starts, so the first load
        // fails and shows its message with a visible retry button.
        TestSupport.stopBackend();
        SongActivity song = start(shadowOf(main).getNextStartedActivity());
        Button retry = song.findViewById(R.id.loading_view_button);
        await(() -> !text(song, R.id.loading_view_message).isEmpty());
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Calling backend() again brings the backend back before retry is tapped, and the retry
        // then loads the tapped song.
        TestSupport.backend();
        retry.performClick();
        await(() -> text(song, R.id.name).equals("Paper Boats"));
    }

    @Test
    public void buyLoggedOutOffersTheLoginDialog() {
        SongActivity song = openFromGrid(0, "Morning Window");
        // Logged out, buying shows must_login_message, and its snackbar action opens the login
        // dialog with the number field.
        click(song, R.id.buy_assign);
        assertEquals(song.getString(R.string.must_login_message), snackbar(song));
        song.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.number) != null);
    }

    @Test
    public void buyThenRemoveGoThroughTheBackend() throws Exception {
        String token = TestSupport.login("052200000001");
        SongActivity song = openFromGrid(0, "Morning Window");
        Button buy = song.findViewById(R.id.buy_assign), remove = song.findViewById(R.id.favorite);
        click(song, R.id.buy_assign);
        confirm();
        // After the confirmed purchase, buy turns into assign and favorite turns into remove, and
        // the backend lists tone 101 for the token.
        await(() -> buy.getText().toString().equals(song.getString(R.string.assign)));
        assertEquals(song.getString(R.string.remove), remove.getText().toString());
        assertTrue(get("tones?token=" + token).contains("\"id\":\"101\""));

        click(song, R.id.favorite);
        confirm();
        await(() -> buy.getText().toString().equals(song.getString(R.string.buy)));
        // Confirming remove turns the button back to buy and leaves the backend list empty.
        assertEquals("[]", get("tones?token=" + token));
    }

    @Test
    public void removeAnswerThatArrivesAfterThePlayerClosedIsDropped() throws Exception {
        String token = TestSupport.login("052200000003");
        // The subscription is posted straight to the backend, so the deep-linked player opens in
        // the bought state, with the button showing assign.
        TestSupport.post("subscription", "msisdn=" + token + "&toneCode=7203&subscription=1");
        ActivityController<SongActivity> player = Robolectric.buildActivity(SongActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://tones.example/mobile?id=203"))).setup();
        Button buy = player.get().findViewById(R.id.buy_assign);
        await(() -> buy.getText().toString().equals(player.get().getString(R.string.assign)));
        click(player.get(), R.id.favorite);
        // The player closes while the remove request is pending, and the late answer must not
        // change the button.
        TestSupport.closedMidRequest(player, PlayerTest::confirm);
        assertEquals(player.get().getString(R.string.assign), buy.getText().toString());
    }

    @Test
    public void defaultToneButtonSetsTheNumbersDefaultTone() throws Exception {
        SongActivity song = openFromGrid(0, "Morning Window");
        click(song, R.id.default_tone);
        // Before login, the default-tone button only shows the login prompt.
        await(() -> "Please login first".equals(snackbar(song)));
        String token = TestSupport.login("052200000002");
        click(song, R.id.default_tone);
        await(() -> song.getString(R.string.default_tone_set_message).equals(snackbar(song)));
        // After login, the same button sets tone 101 as the number's default tone on the backend.
        assertTrue(get("default?token=" + token).contains("\"id\":\"101\""));
    }

    @Test
    public void favouritesOutliveARestart() {
        SongActivity song = openFromGrid(0, "Morning Window");
        Button favorite = song.findViewById(R.id.favorite);
        // The favourite icon follows the shown song: on for the first song, and off once next
        // moves to Paper Boats.
        click(song, R.id.favorite);
        assertEquals(R.mipmap.ic_song_favorite, icon(favorite));
        click(song, R.id.control_next);
        await(() -> text(song, R.id.name).equals("Paper Boats"));
        assertEquals(R.mipmap.ic_song_favorite_off, icon(favorite));
        // Two taps on Paper Boats give on and then off. The third tap leaves it on, so two
        // favourites are stored.
        click(song, R.id.favorite);
        click(song, R.id.favorite);
        assertEquals(R.mipmap.ic_song_favorite_off, icon(favorite));
        click(song, R.id.favorite);

        RuntimeEnvironment.getApplication().onCreate(); // the app restarts on the same files
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        RecyclerView list = laidOut(favorites.findViewById(R.id.recycler_view));
        // Both favourites survive the restart, and position 1 is Paper Boats, the second one
        // added.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view).performClick();
        Intent open = shadowOf(favorites).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("from_favorite", false));
        SongActivity fromFavorites = start(open);
        await(() -> text(fromFavorites, R.id.name).equals("Paper Boats"));
        // Opened from favourites, with the from_favorite extra set, the player shows the song as a
        // favourite.
        assertEquals(R.mipmap.ic_song_favorite, icon(fromFavorites.findViewById(R.id.favorite)));

        // Each round unfavourites the top row. The double tap removes one row only, and the empty
        // message shows only once the count reaches zero.
        for (int left = 1; left >= 0; left--) {
            View unfavorite = laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite);
            unfavorite.performClick();
            unfavorite.performClick(); // a second tap before the row is gone removes nothing more
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left, list.getAdapter().getItemCount());
            assertEquals(left == 0, favorites.findViewById(R.id.loading_view_message).isShown());
        }
        assertEquals(favorites.getString(R.string.no_favorites_message), text(favorites, R.id.loading_view_message));
    }
}
