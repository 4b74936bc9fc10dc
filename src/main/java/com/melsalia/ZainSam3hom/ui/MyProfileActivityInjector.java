/*
 * Stores the given song list in the activity's songs field as the same reference.
 */
package com.melsalia.ZainSam3hom.ui;

import com.melsalia.ZainSam3hom.data.model.Song;

import java.util.ArrayList;

public final class MyProfileActivityInjector {
  public static void injectProfileTones(MyProfileActivity instance, ArrayList<Song> songs) {
    instance.songs = songs;
  }
}
