/*
 * ButterKnife binding for SplashActivity. The constructor looks up the progress bar in the source
 * view and assigns it, failing if the id is missing or the view has another type. unbind clears
 * the field once and throws IllegalStateException on a second call.
 */
package com.melsalia.ZainSam3hom.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsalia.ZainSam3hom.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
