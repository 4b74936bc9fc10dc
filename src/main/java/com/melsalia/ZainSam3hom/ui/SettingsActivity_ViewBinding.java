/*
 * Binds SettingsActivity's settingsLayout to the settings_frame view found in the given source
 * view, and clears it again on unbind.
 */
package com.melsalia.ZainSam3hom.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsalia.ZainSam3hom.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.settingsLayout = Utils.findRequiredViewAsType(source, R.id.settings_frame, "field 'settingsLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws here, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsLayout = null;
  }
}
