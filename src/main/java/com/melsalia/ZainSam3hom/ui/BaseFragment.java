/*
 * Keeps Rx subscriptions until the fragment is destroyed and wraps inflated layouts in a progress
 * overlay held in progressWrapper. Subclasses build their views in setUpViews, which runs once the
 * host activity has been created.
 */
package com.melsalia.ZainSam3hom.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.melsalia.ZainSam3hom.data.api.ApiService;

import core.ErrorMapper;
import session.SessionManager;
import widget.ViewDecorator;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base for fragments. It supplies an empty full-size FrameLayout as the default view, collects
 * subscriptions, and calls setUpViews after super.onActivityCreated.
 */
public abstract class BaseFragment extends Fragment {

  private CompositeDisposable disposables;

  ApiService apiService;

  SessionManager sessionManager;

  ErrorMapper errorMapper;

  protected ViewDecorator progressWrapper;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Placeholder root used when a subclass does not override onCreateView.
    FrameLayout view = new FrameLayout(inflater.getContext());
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Runs after super.onDestroy, and only if something was attached.
    if (disposables != null) disposables.dispose();
  }

  /**
   * Created on first use, so a fragment that never subscribes has nothing to dispose.
   */
  void attachDisposable(Disposable disposable) {
    if (disposables == null) {
      disposables = new CompositeDisposable();
    }
    disposables.add(disposable);
  }

  public View inflateLayout(Context context, int resId) {
    // A throwaway LinearLayout is passed as parent so the layout's root params are resolved, and
    // attachToRoot is false so the view is not added to that parent.
    return wrapView(context, LayoutInflater.from(context).inflate(resId, new LinearLayout(context), false));
  }

  public View wrapView(Context context, View view) {
    // Each call replaces progressWrapper, so the field refers to the overlay of the most recently
    // wrapped view.
    progressWrapper = new ViewDecorator(context);

    return progressWrapper.wrap(view);
  }

  protected abstract void setUpViews();

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    setUpViews();
  }

}
