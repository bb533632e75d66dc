package com.lanrilor.ajurry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilor.ajurry.R;

/**
 * Binds the search field and the five click handlers. Views are kept in fields so unbind can
 * detach their listeners.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View view2131230914;

  private View view2131230793;

  private View view2131230964;

  private View view2131230806;

  private View view2131230845;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequired calls throw if the id is missing from the inflated layout.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.soundLayout, "method 'onSoundsClick'");
    view2131230914 = view;
    // The debouncing listener ignores a click that follows another too quickly, so one tap opens
    // one fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSoundsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.docsLayout, "method 'onDocsClick'");
    view2131230793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDocsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.webLayout, "method 'onWebClick'");
    view2131230964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.favLayout, "method 'onFavClick'");
    view2131230806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.logo, "method 'onLogoClicked'");
    view2131230845 = view;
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
    // A second unbind throws. Clearing target first releases the fragment even if a later step
    // fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;

    // Detaching listeners stops views that outlive the fragment from calling back into it.
    view2131230914.setOnClickListener(null);
    view2131230914 = null;
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
    view2131230964.setOnClickListener(null);
    view2131230964 = null;
    view2131230806.setOnClickListener(null);
    view2131230806 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
  }
}
