/*
 * Looks up the number text and delete button in a caller row and stores them on a
 * CallerAdapter.CategoryHolder; unbind later drops those references.
 */
package com.melsalia.ZainSam3hom.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsalia.ZainSam3hom.R;

public class CallerAdapter$CategoryHolder_ViewBinding implements Unbinder {
   private CallerAdapter.CategoryHolder target;

   /**
    * The quoted field names only label the error raised when an id is missing or names a view of
    * the wrong class.
    */
   public CallerAdapter$CategoryHolder_ViewBinding(CallerAdapter.CategoryHolder target, View source) {
      this.target = target;
      target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
      target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageButton.class);
   }

   public void unbind() {
      CallerAdapter.CategoryHolder holder = this.target;
      if (holder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Nulling target first makes any second unbind fail the null check and throw.
         this.target = null;
         holder.number = null;
         holder.delete = null;
      }
   }
}
