/*
 * Finds the picture, name, artist, card and favorite views in a favourite-song card and assigns
 * them to the matching FavoriteAdapter.SongHolder fields, each checked against its expected widget
 * class; unbind clears all five again.
 */
package com.melsalia.ZainSam3hom.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsalia.ZainSam3hom.R;

public class FavoriteAdapter$SongHolder_ViewBinding implements Unbinder {
   private FavoriteAdapter.SongHolder target;

   /**
    * Any id missing from card_song_favorite, or holding another view type, throws here.
    */
   public FavoriteAdapter$SongHolder_ViewBinding(FavoriteAdapter.SongHolder target, View source) {
      // target is kept so unbind can reach the same holder later.
      this.target = target;
      target.picture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'picture'", ImageView.class);
      target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
      target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", TextView.class);
      target.card = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'card'", CardView.class);
      target.favorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'favorite'", ImageButton.class);
   }

   /**
    * Sets target to null before clearing the five fields, so a repeated call finds null and throws
    * IllegalStateException instead of clearing twice.
    */
   public void unbind() {
      FavoriteAdapter.SongHolder holder = this.target;
      if (holder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         holder.picture = null;
         holder.name = null;
         holder.artist = null;
         holder.card = null;
         holder.favorite = null;
      }
   }
}
