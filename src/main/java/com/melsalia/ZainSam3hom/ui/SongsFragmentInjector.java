/*
 * Assigns a song list directly to a SongsFragment's songs field, so both hold the same list
 * object.
 */
package com.melsalia.ZainSam3hom.ui;

import com.melsalia.ZainSam3hom.data.model.Song;

import java.util.ArrayList;

public final class SongsFragmentInjector {

    public static void setSongList(SongsFragment songsFragment, ArrayList<Song> songsList) {
        songsFragment.songs = songsList;
    }
}
