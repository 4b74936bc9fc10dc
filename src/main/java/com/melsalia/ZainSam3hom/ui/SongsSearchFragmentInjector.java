/*
 * Assigns a song list directly to a SongsSearchFragment's songs field, so both hold the same list
 * object.
 */
package com.melsalia.ZainSam3hom.ui;

import com.melsalia.ZainSam3hom.data.model.Song;

import java.util.ArrayList;

public final class SongsSearchFragmentInjector {

    public static void setSongList(SongsSearchFragment searchFragment, ArrayList<Song> songsList) {
        searchFragment.songs = songsList;
    }
}
