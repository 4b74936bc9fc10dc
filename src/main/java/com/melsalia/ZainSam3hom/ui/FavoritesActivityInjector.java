/*
 * Stores the given song list in the activity's favorites field as the same reference.
 */
package com.melsalia.ZainSam3hom.ui;

import com.melsalia.ZainSam3hom.data.model.Song;

import java.util.ArrayList;

public final class FavoritesActivityInjector {
  public static void injectFavorites(FavoritesActivity instance, ArrayList<Song> favorites) {
    instance.favorites = favorites;
  }
}
