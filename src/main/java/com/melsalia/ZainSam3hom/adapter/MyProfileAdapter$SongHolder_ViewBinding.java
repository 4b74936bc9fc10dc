/*
 * Attaches a card row's picture, name, artist and more button to MyProfileAdapter.SongHolder, each
 * looked up by id and checked against its widget class; unbind detaches them.
 */
package com.melsalia.ZainSam3hom.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsalia.ZainSam3hom.R;

public class MyProfileAdapter$SongHolder_ViewBinding implements Unbinder {
   private MyProfileAdapter.SongHolder target;

   /**
    * Each id must exist in card_song with the matching view type, or building the holder throws.
    */
   public MyProfileAdapter$SongHolder_ViewBinding(MyProfileAdapter.SongHolder target, View source) {
      // The holder is remembered so unbind can clear the same four fields later.
      this.target = target;
      target.picture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'picture'", ImageView.class);
      target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
      target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", TextView.class);
      target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageButton.class);
   }

   /**
    * target is cleared before the fields, so calling unbind twice throws IllegalStateException
    * instead of clearing again.
    */
   public void unbind() {
      MyProfileAdapter.SongHolder holder = this.target;
      if (holder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         holder.picture = null;
         holder.name = null;
         holder.artist = null;
         holder.more = null;
      }
   }
}
