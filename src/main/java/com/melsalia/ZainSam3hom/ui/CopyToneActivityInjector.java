/*
 * Stores the given song list in the activity's copiedSongs field as the same reference.
 */
package com.melsalia.ZainSam3hom.ui;

import com.melsalia.ZainSam3hom.data.model.Song;

import java.util.ArrayList;

public final class CopyToneActivityInjector {
  public static void injectCopiedSongs(CopyToneActivity instance, ArrayList<Song> copiedSongs) {
    instance.copiedSongs = copiedSongs;
  }
}
