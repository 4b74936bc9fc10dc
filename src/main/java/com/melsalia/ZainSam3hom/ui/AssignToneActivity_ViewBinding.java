/*
 * Connects AssignToneActivity's views to its fields and click handlers. The constructor fills
 * recyclerView and phoneNumber, then wires add_contact to onAddContactClick and assign to
 * onAssignClick through debouncing listeners that ignore rapid repeated taps. unbind reverses
 * every step, clearing the fields, listeners and stored views.
 */
package com.melsalia.ZainSam3hom.ui;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsalia.ZainSam3hom.R;

public class AssignToneActivity_ViewBinding implements Unbinder {
  private AssignToneActivity target;

  private View addContactView;

  private View assignView;

  public AssignToneActivity_ViewBinding(final AssignToneActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view has another type, so layout and fields must
    // match.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_contact, "method 'onAddContactClick'");
    addContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddContactClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.assign, "method 'onAssignClick'");
    assignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAssignClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AssignToneActivity target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.phoneNumber = null;

    addContactView.setOnClickListener(null);
    addContactView = null;
    assignView.setOnClickListener(null);
    assignView = null;
  }
}
