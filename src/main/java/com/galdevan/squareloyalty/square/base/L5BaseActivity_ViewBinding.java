/*
 * Connects L5BaseActivity's annotated fields and its up-view click to views under a given root,
 * and later undoes the link. Both fields are looked up as optional, so a layout without either
 * leaves it null, and the click listener is set only when iv__up exists. unbind clears the fields
 * and the listener, and may run only once.
 */
package com.galdevan.squareloyalty.square.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;

public class L5BaseActivity_ViewBinding implements Unbinder {
  private L5BaseActivity target;

  private View view7f0a01a7;

  @UiThread
  public L5BaseActivity_ViewBinding(L5BaseActivity target) {
    // Uses the window's decor view as the root, so the whole activity hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public L5BaseActivity_ViewBinding(final L5BaseActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavigationTitle = Utils.findOptionalViewAsType(source, R.id.tv__navigation_title, "field 'tvNavigationTitle'", TextView.class);
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = source.findViewById(R.id.iv__up);
    if (view != null) {
      view7f0a01a7 = view;
      // The debouncing listener drops a repeat tap that comes right after the first, so
      // handleNavigationUp is not called twice in quick succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.handleNavigationUp();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    L5BaseActivity target = this.target;
    // target is nulled first, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationTitle = null;
    target.mToolbar = null;

    // Removing the listener stops the view from holding on to the activity.
    if (view7f0a01a7 != null) {
      view7f0a01a7.setOnClickListener(null);
      view7f0a01a7 = null;
    }
  }
}
