/*
 * Fills the image, name, artist and more-button fields of MyProfileAdapter.DefaultSongHolder from
 * a default-song row by id, each cast to its expected widget class, and clears them in unbind.
 */
package com.melsalia.ZainSam3hom.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsalia.ZainSam3hom.R;

public class MyProfileAdapter$DefaultSongHolder_ViewBinding implements Unbinder {
   private MyProfileAdapter.DefaultSongHolder target;

   /**
    * Fails at construction if any of the four ids is missing from the row or names a view of
    * another class.
    */
   public MyProfileAdapter$DefaultSongHolder_ViewBinding(MyProfileAdapter.DefaultSongHolder target, View source) {
      this.target = target;
      target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
      target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
      target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", TextView.class);
      target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageButton.class);
   }

   /**
    * A second unbind finds target already null and throws.
    */
   public void unbind() {
      MyProfileAdapter.DefaultSongHolder holder = this.target;
      if (holder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         holder.image = null;
         holder.name = null;
         holder.artist = null;
         holder.more = null;
      }
   }
}
