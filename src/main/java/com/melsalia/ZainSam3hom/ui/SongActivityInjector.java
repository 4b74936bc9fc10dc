/*
 * Static setters that assign a song list and a category map straight into a SongActivity's fields,
 * so the activity holds the very same collection objects as the caller.
 */
package com.melsalia.ZainSam3hom.ui;

import com.melsalia.ZainSam3hom.data.model.Category;
import com.melsalia.ZainSam3hom.data.model.Song;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class SongActivityInjector {

    public static void setSongList(SongActivity songActivity, ArrayList<Song> songList) {
        songActivity.songs = songList;
    }

    public static void setCategories(SongActivity songActivity, LinkedHashMap<Integer, Category> categories) {
        songActivity.categories = categories;
    }
}
