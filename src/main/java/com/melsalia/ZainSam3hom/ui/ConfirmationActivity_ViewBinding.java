/*
 * Connects ConfirmationActivity's PinView to its pinView field and wires the confirm button to
 * onConfirm through a debouncing listener that ignores rapid repeated taps. Lookups throw if the
 * layout lacks the id or the type does not match. unbind clears the field and listener, and a
 * second call throws IllegalStateException.
 */
package com.melsalia.ZainSam3hom.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.ui.widget.PinView;

public class ConfirmationActivity_ViewBinding implements Unbinder {
  private ConfirmationActivity target;

  private View confirmView;

  public ConfirmationActivity_ViewBinding(final ConfirmationActivity target, View source) {
    this.target = target;

    View view;
    target.pinView = Utils.findRequiredViewAsType(source, R.id.pin, "field 'pinView'", PinView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinView = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
