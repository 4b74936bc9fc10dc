/*
 * Attaches SongActivity's view fields to views looked up inside a source view and routes clicks on
 * eight controls to the activity's handler methods. The constructor fills every field and
 * listener. unbind reverses that, clearing the fields and removing each listener through the view
 * references kept in the private fields. The two steps pair one to one, and unbind may run only
 * once per binding.
 */
package com.melsalia.ZainSam3hom.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsalia.ZainSam3hom.R;

public class SongActivity_ViewBinding implements Unbinder {
  private SongActivity target;

  /**
   * Each of these view fields holds a clickable control so that unbind can detach its listener.
   */
  private View previousView;

  private View playView;

  private View nextView;

  private View buyAssignView;

  private View favoriteDeleteView;

  private View defaultToneView;

  private View copyToneView;

  /**
   * The gift control has no field in SongActivity, so this is the only reference kept to it.
   */
  private View giftView;

  public SongActivity_ViewBinding(SongActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.timeElapsed = Utils.findRequiredViewAsType(source, R.id.time_elapsed, "field 'timeElapsed'", TextView.class);
    target.timeRemaining = Utils.findRequiredViewAsType(source, R.id.time_remaining, "field 'timeRemaining'", TextView.class);
    target.seekBarTime = Utils.findRequiredViewAsType(source, R.id.seek_bar_time, "field 'seekBarTime'", SeekBar.class);
    // For clickable fields the view is found once as a plain View, then cast into the field and
    // also kept for listener removal.
    View view;
    view = Utils.findRequiredView(source, R.id.control_previous, "field 'previous' and method 'previous'");
    target.previous = Utils.castView(view, R.id.control_previous, "field 'previous'", ImageButton.class);
    previousView = view;
    // Clicks go through DebouncingOnClickListener, which filters rapid repeated clicks before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previous();
      }
    });
    view = Utils.findRequiredView(source, R.id.control_play, "field 'play' and method 'play'");
    target.play = Utils.castView(view, R.id.control_play, "field 'play'", ImageButton.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    view = Utils.findRequiredView(source, R.id.control_next, "field 'next' and method 'next'");
    target.next = Utils.castView(view, R.id.control_next, "field 'next'", ImageButton.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // buyAssignLayout is stored as a plain View with no cast, so any view type at that id fits.
    target.buyAssignLayout = Utils.findRequiredView(source, R.id.buy_assign_layout, "field 'buyAssignLayout'");
    view = Utils.findRequiredView(source, R.id.buy_assign, "field 'buyAssign' and method 'onBuyAssign'");
    target.buyAssign = Utils.castView(view, R.id.buy_assign, "field 'buyAssign'", Button.class);
    buyAssignView = view;
    // onBuyAssign and onCopyToneClick receive the clicked view, while the other handlers take no
    // arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyAssign(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite, "field 'favoriteDelete' and method 'onFavoriteDeleteClick'");
    target.favoriteDelete = Utils.castView(view, R.id.favorite, "field 'favoriteDelete'", Button.class);
    favoriteDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.default_tone, "field 'defaultTone' and method 'onDefaultToneClick'");
    target.defaultTone = Utils.castView(view, R.id.default_tone, "field 'defaultTone'", Button.class);
    defaultToneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDefaultToneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_tone, "field 'copyToneButton' and method 'onCopyToneClick'");
    target.copyToneButton = Utils.castView(view, R.id.copy_tone, "field 'copyToneButton'", Button.class);
    copyToneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyToneClick(p0);
      }
    });
    target.buttonsLinearLayout = Utils.findRequiredViewAsType(source, R.id.buttons, "field 'buttonsLinearLayout'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'root'", LinearLayout.class);
    // The description mentions only the method, matching that the gift view is wired for clicks
    // without assigning any field.
    view = Utils.findRequiredView(source, R.id.gift, "method 'onSendGiftClick'");
    giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendGiftClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SongActivity target = this.target;
    // Because target is nulled before the clean-up, a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.artist = null;
    target.price = null;
    target.timeElapsed = null;
    target.timeRemaining = null;
    target.seekBarTime = null;
    target.previous = null;
    target.play = null;
    target.next = null;
    target.buyAssignLayout = null;
    target.buyAssign = null;
    target.favoriteDelete = null;
    target.defaultTone = null;
    target.copyToneButton = null;
    target.buttonsLinearLayout = null;
    target.root = null;

    // Listeners are removed through the kept views rather than the target fields, which have just
    // been set to null.
    previousView.setOnClickListener(null);
    previousView = null;
    playView.setOnClickListener(null);
    playView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    buyAssignView.setOnClickListener(null);
    buyAssignView = null;
    favoriteDeleteView.setOnClickListener(null);
    favoriteDeleteView = null;
    defaultToneView.setOnClickListener(null);
    defaultToneView = null;
    copyToneView.setOnClickListener(null);
    copyToneView = null;
    giftView.setOnClickListener(null);
    giftView = null;
  }
}
