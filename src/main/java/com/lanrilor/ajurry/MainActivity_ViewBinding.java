/*
 * Connects MainActivity's annotated fields to views found by id under a source view, and routes
 * clicks on four views to the activity's handler methods. Every lookup is required, so a missing
 * id or a view of the wrong type throws at once. The error message names the field or method that
 * needed it. Clicks go through debouncing listeners, which ignore a click arriving before the
 * previous one's re-enable has run. unbind undoes all of this: it clears the fields and listeners,
 * and calling it a second time throws.
 */
package com.lanrilor.ajurry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the activity's fields; null marks the bindings as already cleared.
   */
  private MainActivity target;

  /**
   * These views are kept because visit and close have no field on the activity. unbind still needs
   * them to remove their listeners.
   */
  private View togglePlayerView;
  private View favToggleView;
  private View visitView;
  private View closeView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, which contains the layout once setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // The same variable is reused for each view that gets a listener. The quoted descriptions
    // appear only in error messages.
    View view;
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // togglePlayer is both a field and a click target. It is found once, cast with a type check,
    // and then given its listener.
    view = Utils.findRequiredView(source, R.id.togglePlayer, "field 'togglePlayer' and method 'onTogglePlay'");
    target.togglePlayer = Utils.castView(view, R.id.togglePlayer, "field 'togglePlayer'", ImageView.class);
    togglePlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTogglePlay();
      }
    });
    target.panelTitle = Utils.findRequiredViewAsType(source, R.id.panelTitle, "field 'panelTitle'", TextView.class);
    target.panelDescription = Utils.findRequiredViewAsType(source, R.id.panelDescription, "field 'panelDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.favToggle, "field 'favoriteToggle' and method 'onFavToggleClick'");
    target.favoriteToggle = Utils.castView(view, R.id.favToggle, "field 'favoriteToggle'", Button.class);
    favToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavToggleClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", MaterialProgressBar.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", ViewGroup.class);
    // visit and close are looked up only to attach click handlers.
    view = Utils.findRequiredView(source, R.id.visit, "method 'onVisitClick'");
    visitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVisitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingUpPanelLayout = null;
    target.toolbar = null;
    target.title = null;
    target.togglePlayer = null;
    target.panelTitle = null;
    target.panelDescription = null;
    target.favoriteToggle = null;
    target.progressBar = null;
    target.progressLayout = null;

    // Detaching the listeners drops their reference to the activity, along with the references
    // held in the nulled fields.
    togglePlayerView.setOnClickListener(null);
    togglePlayerView = null;
    favToggleView.setOnClickListener(null);
    favToggleView = null;
    visitView.setOnClickListener(null);
    visitView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
