/*
 * The constructor looks up MainActivity's views inside the source view and stores them in the
 * activity's fields, failing if a required view is missing. It then puts a debounced click
 * listener on each of the three FAB items. All three call onFabClick with the clicked view cast to
 * FloatingActionButton. It also resolves colorBlack from the source's context. unbind clears those
 * fields and listeners and can run only once. The three FAB views are kept only so that unbind can
 * remove their listeners.
 */
package com.melsalia.ZainSam3hom.ui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.melsalia.ZainSam3hom.R;

/**
 * Binds MainActivity's drawer, pager, tabs and menus, and wires the three FAB items to onFabClick.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View favoritesView;

  private View copyToneView;

  private View myProfileView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type, so the layout must contain every one of these ids.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_drawer, "field 'navigationView'", NavigationView.class);
    target.navigationBottom = Utils.findRequiredViewAsType(source, R.id.navigation_bottom, "field 'navigationBottom'", NavigationView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fabMenu'", FloatingActionMenu.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.navigation_toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fab_favorites, "method 'onFabClick'");
    favoritesView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled on the main thread, so a fast double tap reaches onFabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three items share this handler, so the button passed in is the only thing that tells
        // onFabClick which one was tapped.
        target.onFabClick(Utils.castParam(p0, "doClick", 0, "onFabClick", 0, FloatingActionButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_copy_tone, "method 'onFabClick'");
    copyToneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick(Utils.castParam(p0, "doClick", 0, "onFabClick", 0, FloatingActionButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_my_profile, "method 'onFabClick'");
    myProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick(Utils.castParam(p0, "doClick", 0, "onFabClick", 0, FloatingActionButton.class));
      }
    });

    Context context = source.getContext();
    // The colour is resolved once at bind time through ContextCompat, against the source view's
    // context.
    target.colorBlack = ContextCompat.getColor(context, R.color.black);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is set to null first, so a second call to unbind fails here instead of clearing
    // everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.viewPager = null;
    target.navigationView = null;
    target.navigationBottom = null;
    target.tabLayout = null;
    target.fabMenu = null;
    target.appBarLayout = null;
    target.toolbar = null;

    // Removing the listeners keeps the FAB views from holding the activity through closures that
    // capture target.
    favoritesView.setOnClickListener(null);
    favoritesView = null;
    copyToneView.setOnClickListener(null);
    copyToneView = null;
    myProfileView.setOnClickListener(null);
    myProfileView = null;
  }
}
