/*
 * Turns any content change notification into the music stream's current volume and hands it to a
 * subclass. The Handler chooses the thread onChange runs on.
 */
package util;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Reports the music stream's volume whenever the system settings change it.
 */
public abstract class VolumeObserver extends ContentObserver {
    private final AudioManager audioManager;

    public VolumeObserver(Context context, Handler handler) {
        super(handler);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The level is read fresh on each call rather than taken from the change, so repeated
        // notifications report the same value.
        onVolumeChanged(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    public abstract void onVolumeChanged(int volume);
}
