/*
 * Supplies each playlist entry's audio URL, which the player validates before playing.
 */
package app.audio;

public interface AudioSource {
    String getAudioUrl();
}
