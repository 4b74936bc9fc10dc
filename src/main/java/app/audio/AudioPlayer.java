package app.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.webkit.URLUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Plays a playlist one entry at a time through a single MediaPlayer that is created once for each
 * playlist and reset for each new entry.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    MediaPlayer player;
    private ArrayList<PlaybackListener> listeners;
    private List<? extends AudioSource> playlist;
    /**
     * -1 means no entry chosen yet, so the first playNext plays entry 0.
     */
    private int index = -1;
    private Context context;
    /**
     * True from onPrepared until the next entry or stop: only then may resume start the player.
     */
    private boolean started = false;
    /**
     * True after stop, until the entry is prepared again.
     */
    private boolean stopped = false;

    public AudioPlayer(Context context) {
        this.context = context;
        playlist = new ArrayList<>();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

    /**
     * Playback starts here, from the beginning of the track, once asynchronous preparation
     * finishes.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        started = true;
        mp.seekTo(0);
        mp.start();
    }

    private void playCurrent() {
        String src = playlist.get(index).getAudioUrl();
        // An entry with an invalid URL is skipped silently; index still points at it.
        if (!URLUtil.isValidUrl(src)) return;
        if (player == null) {
            player = new MediaPlayer();
            player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            try {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
                player.setDataSource(src);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                player.stop();
                // a new data source can only be set from the idle state
                player.reset();
                player.setDataSource(src);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            started = stopped = false;
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener list is created on the first add.
     */
    public void addPlaybackListener(PlaybackListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public String getPositionText() {
        if (player == null) return "0:00";
        // Minutes wrap at 60, so 3,665,000 ms (61 min 5 s) shows as 1:05.
        int min = (int) (TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition()) % 60);
        int sec = (int) (TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()) % 60);
        return String.format(Locale.ENGLISH,"%d:%02d", min, sec);
    }

    public String getRemainingText() {
        if (player == null) return "0:00";
        long remaining = player.getDuration() - player.getCurrentPosition();
        // Shows 0:00 until both duration and position are positive, e.g. before playback has
        // advanced.
        if (player.getDuration() > 0 && player.getCurrentPosition() > 0) {
            int min = (int) (TimeUnit.MILLISECONDS.toMinutes(remaining) % 60);
            int sec = (int) (TimeUnit.MILLISECONDS.toSeconds(remaining) % 60);
            return String.format(Locale.ENGLISH,"%d:%02d", min, sec);
        } else {
            return "0:00";
        }
    }

    public int getProgressPercent() {
        // The zero-duration guard avoids a float division by zero; 30,000 of 120,000 ms gives 25.
        if (player == null || player.getDuration() == 0) return 0;
        return (int) (player.getCurrentPosition() / (float) player.getDuration() * 100);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void playNext() {
        // Past the last entry, playback wraps to entry 0; the playlist must be non-empty or the
        // lookup throws.
        if (++index < playlist.size()) {
            playCurrent();
        } else {
            index = 0;
            playCurrent();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * With no player yet, this starts the next entry, which after startPlaylist is the chosen one.
     * A player still preparing starts by itself in onPrepared; a stopped one prepares its entry
     * again.
     */
    public void resume() {
        if (player != null) {
            if (stopped) {
                stopped = false;
                player.prepareAsync();
            } else if (started && !player.isPlaying()) {
                player.start();
            }
        } else {
            playNext();
        }
    }

    public void playPrevious() {
        // Stepping back before entry 0 plays nothing and leaves index at -1, so playNext restarts
        // at 0.
        if (--index >= 0) {
            playCurrent();
        } else {
            index = -1;
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void seekToPercent(int percent) {
        if (player != null) {
            // Percent scales the duration: 50 on 200,000 ms seeks to 100,000 ms.
            player.seekTo((int) (player.getDuration() * percent * 0.01));
        }
    }

    /**
     * Stops and releases the current player before swapping lists, so the next resume plays from
     * the new list; index is left unchanged.
     */
    public void setPlaylist(List<? extends AudioSource> playlist) {
        stop();
        release();
        this.playlist = playlist;
    }

    public void startPlaylist(List<? extends AudioSource> playlist, int index) {
        setPlaylist(playlist);
        // Stored one below so the next playNext or resume plays entry index.
        this.index = index - 1;
    }

    public void stop() {
        if (player != null) {
            player.stop();
            started = false;
            stopped = true;
        }
    }

    public interface PlaybackListener {
    }
}
