/*
 * Binds GiftsActivity's recyclerView field to the gifts_recyclerview view in the source view,
 * failing through findRequiredViewAsType if that view is missing or is not a RecyclerView. unbind
 * clears the field again.
 */
package com.melsalia.ZainSam3hom.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsalia.ZainSam3hom.R;

public class GiftsActivity_ViewBinding implements Unbinder {
  private GiftsActivity target;

  public GiftsActivity_ViewBinding(GiftsActivity target, View source) {
    this.target = target;

    this.target.recyclerView = Utils.findRequiredViewAsType(source, R.id.gifts_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GiftsActivity target = this.target;
    // A second unbind finds target already null and throws, so the binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
