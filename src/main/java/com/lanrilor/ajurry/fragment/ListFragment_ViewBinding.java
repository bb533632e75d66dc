/*
 * Sets the list fragment's recyclerView from the list view and attaches a TextWatcher to the
 * search field. The watcher calls onSearchChanged on every text change, passing the text cast to
 * Editable. unbind must run only once: it clears the field, detaches the watcher and drops both
 * references, and a second call throws.
 */
package com.lanrilor.ajurry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrilor.ajurry.R;

/**
 * Binds the list and hands every change of the search field's text to onSearchChanged.
 */
public class ListFragment_ViewBinding implements Unbinder {
  private ListFragment target;

  private View txtSearchView;

  private TextWatcher txtSearchViewTextWatcher;

  @UiThread
  public ListFragment_ViewBinding(final ListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txtSearch, "method 'onSearchChanged'");
    txtSearchView = view;
    // An EditText hands its Editable to onTextChanged, which is what onSearchChanged takes.
    txtSearchViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards, and the other two callbacks do nothing, so onSearchChanged
        // runs once per change.
        target.onSearchChanged(Utils.castParam(p0, "onTextChanged", 0, "onSearchChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(txtSearchViewTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The watcher is detached as well as the field cleared, so typing in a view that outlives the
    // binding no longer calls into the unbound fragment.
    target.recyclerView = null;

    ((TextView) txtSearchView).removeTextChangedListener(txtSearchViewTextWatcher);
    txtSearchViewTextWatcher = null;
    txtSearchView = null;
  }
}
