/*
 * Binds SongsSearchFragment's swipe-refresh layout and recycler view to the views with matching
 * ids in the given source view, and nulls both fields on unbind.
 */
package com.melsalia.ZainSam3hom.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsalia.ZainSam3hom.R;

public class SongsSearchFragment_ViewBinding implements Unbinder {
  private SongsSearchFragment target;

  public SongsSearchFragment_ViewBinding(SongsSearchFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SongsSearchFragment target = this.target;
    // After the first unbind target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
