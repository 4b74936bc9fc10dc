/*
 * Attaches a song card's picture, name and artist views to SongAdapter.SongHolder by id, each
 * checked against its widget class, and drops them again in unbind.
 */
package com.melsalia.ZainSam3hom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsalia.ZainSam3hom.R;

public class SongAdapter$SongHolder_ViewBinding implements Unbinder {
   private SongAdapter.SongHolder target;

   /**
    * A missing id or a wrong view type throws as the holder is built.
    */
   public SongAdapter$SongHolder_ViewBinding(SongAdapter.SongHolder target, View source) {
      // Stored so unbind can later null the same holder's fields.
      this.target = target;
      target.picture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'picture'", ImageView.class);
      target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
      target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", TextView.class);
   }

   /**
    * Clearing target first means a second call throws IllegalStateException rather than clearing
    * the three fields again.
    */
   public void unbind() {
      SongAdapter.SongHolder holder = this.target;
      if (holder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         holder.picture = null;
         holder.name = null;
         holder.artist = null;
      }
   }
}
