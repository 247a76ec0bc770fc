/*
 * Binds the route-planning screen's title text and its left and right header buttons to the
 * activity's fields, and clears them again on reset; each lookup fails with the given field
 * description if the layout has no view with that id.
 */
package com.pritelin.shopeasy;

import android.view.View;

import butterknife.ButterKnife;

public class Activity_Routeplan$$ViewInjector<T extends com.pritelin.shopeasy.Activity_Routeplan> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'");
    target.btn_right = finder.castView(view, R.id.btn_right, "field 'btn_right'");
    view = finder.findRequiredView(source, R.id.titlename, "field 'titlename'");
    target.titlename = finder.castView(view, R.id.titlename, "field 'titlename'");
  }

  /**
   * Nulls the same three fields that inject set.
   */
  @Override public void reset(T target) {
    target.btn_left = null;
    target.btn_right = null;
    target.titlename = null;
  }
}
