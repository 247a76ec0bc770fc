/*
 * Binds StoreFragment's list field to the view lv_store_list and its add-store field to
 * lv_store_add; reset sets both fields back to null.
 */
package com.pritelin.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.shopeasy.R;

public class StoreFragment$$ViewInjector<T extends StoreFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing and names the field in its error message.
    view = finder.findRequiredView(source, R.id.lv_store_list, "field 'mPullListView'");
    target.mPullListView = finder.castView(view, R.id.lv_store_list, "field 'mPullListView'");
    view = finder.findRequiredView(source, R.id.lv_store_add, "field 'addStore'");
    target.addStore = finder.castView(view, R.id.lv_store_add, "field 'addStore'");
  }

  @Override public void reset(T target) {
    target.mPullListView = null;
    target.addStore = null;
  }
}
