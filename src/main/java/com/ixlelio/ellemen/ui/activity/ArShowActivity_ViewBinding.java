/*
 * Binds ArShowActivity's frame, loading image and close button from a root view; unbind reverses
 * this by clearing the fields and the click listener.
 */
package com.ixlelio.ellemen.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlelio.ellemen.R;

public class ArShowActivity_ViewBinding implements Unbinder {
  private ArShowActivity target;

  private View view7f0900cb;

  public ArShowActivity_ViewBinding(ArShowActivity target) {
    // When no root is given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ArShowActivity_ViewBinding(final ArShowActivity target, View source) {
    this.target = target;

    View view;
    target.flView = Utils.findRequiredViewAsType(source, R.id.fl_view, "field 'flView'", FrameLayout.class);
    target.ivLoad = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'ivLoad'", ImageView.class);
    // The close button's view is kept so unbind can remove its listener; the debouncing listener
    // filters rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view7f0900cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ArShowActivity target = this.target;
    // A second unbind finds target null and throws, because the bindings are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flView = null;
    target.ivLoad = null;

    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
  }
}
