/*
 * Connects HomeFragment to its inflated views. The constructor finds the search field and five
 * clickable views by id, stores the field in the fragment and routes each click to the matching
 * handler. unbind clears all of this again. Each view is kept in a field only so that unbind can
 * remove its listener.
 */
package com.lanrilor.ajurry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilor.ajurry.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View soundLayoutView;

  private View docsLayoutView;

  private View webLayoutView;

  private View favLayoutView;

  private View logoView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception naming the field if the view is missing or is not an
    // EditText.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.soundLayout, "method 'onSoundsClick'");
    soundLayoutView = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap does not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSoundsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.docsLayout, "method 'onDocsClick'");
    docsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDocsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.webLayout, "method 'onWebClick'");
    webLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.favLayout, "method 'onFavClick'");
    favLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavClick();
      }
    });
    // The logo's click opens the about screen through onLogoClicked.
    view = Utils.findRequiredView(source, R.id.logo, "method 'onLogoClicked'");
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;

    // Removing each listener drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable.
    soundLayoutView.setOnClickListener(null);
    soundLayoutView = null;
    docsLayoutView.setOnClickListener(null);
    docsLayoutView = null;
    webLayoutView.setOnClickListener(null);
    webLayoutView = null;
    favLayoutView.setOnClickListener(null);
    favLayoutView = null;
    logoView.setOnClickListener(null);
    logoView = null;
  }
}
