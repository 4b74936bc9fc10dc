/*
 * Connects a gift row's image, song, artist, sender and accept and reject buttons to
 * GiftsAdapter.ObjectViewHolder by view id, checking each view's class, and releases them in
 * unbind.
 */
package com.melsalia.ZainSam3hom.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsalia.ZainSam3hom.R;

public class GiftsAdapter$ObjectViewHolder_ViewBinding implements Unbinder {
   private GiftsAdapter.ObjectViewHolder target;

   /**
    * Each lookup throws if its id is absent from the row or bound to a different widget class; the
    * quoted field name appears in that error.
    */
   public GiftsAdapter$ObjectViewHolder_ViewBinding(GiftsAdapter.ObjectViewHolder target, View source) {
      this.target = target;
      target.giftImage = Utils.findRequiredViewAsType(source, R.id.gift_song_image, "field 'giftImage'", ImageView.class);
      target.giftSong = Utils.findRequiredViewAsType(source, R.id.gift_song_textView, "field 'giftSong'", TextView.class);
      target.giftArtist = Utils.findRequiredViewAsType(source, R.id.gift_artist_textView, "field 'giftArtist'", TextView.class);
      target.giftFrom = Utils.findRequiredViewAsType(source, R.id.gift_from_textView, "field 'giftFrom'", TextView.class);
      target.acceptButton = Utils.findRequiredViewAsType(source, R.id.gift_accept_button, "field 'acceptButton'", Button.class);
      target.rejectButton = Utils.findRequiredViewAsType(source, R.id.gift_reject_button, "field 'rejectButton'", Button.class);
   }

   /**
    * target doubles as the bound flag: nulling it first makes a second call throw rather than
    * silently repeat.
    */
   public void unbind() {
      GiftsAdapter.ObjectViewHolder holder = this.target;
      if (holder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         holder.giftImage = null;
         holder.giftSong = null;
         holder.giftArtist = null;
         holder.giftFrom = null;
         holder.acceptButton = null;
         holder.rejectButton = null;
      }
   }
}
