/*
 * Connects CopyToneActivity's phone_number field and wires two buttons through debouncing
 * listeners that ignore rapid repeated taps: add_contact calls onAddContactClick and search calls
 * onSearchCopyClick. The required lookups throw if an id is missing or has the wrong type, so the
 * layout must contain all three views. unbind clears the field, detaches both listeners and drops
 * the stored views; after it, target is null and a second call throws IllegalStateException.
 */
package com.melsalia.ZainSam3hom.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsalia.ZainSam3hom.R;

public class CopyToneActivity_ViewBinding implements Unbinder {
  private CopyToneActivity target;

  private View addContactView;

  private View searchView;

  public CopyToneActivity_ViewBinding(final CopyToneActivity target, View source) {
    this.target = target;

    View view;
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_contact, "method 'onAddContactClick'");
    addContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddContactClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onSearchCopyClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchCopyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CopyToneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumber = null;

    addContactView.setOnClickListener(null);
    addContactView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
