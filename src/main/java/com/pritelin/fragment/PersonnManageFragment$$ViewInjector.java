/*
 * Binds the fragment's pull-to-refresh list and add-employee text view from an inflated view.
 * inject looks up each id as a required view, fails with the quoted field name if it is missing,
 * and then casts it into the target field.
 */
package com.pritelin.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.shopeasy.R;

public class PersonnManageFragment$$ViewInjector<T extends PersonnManageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_fragment_personnmanage, "field 'mPullListView'");
    target.mPullListView = finder.castView(view, R.id.lv_fragment_personnmanage, "field 'mPullListView'");
    view = finder.findRequiredView(source, R.id.tv_lv_fragment_addemployees, "field 'addemployees'");
    target.addemployees = finder.castView(view, R.id.tv_lv_fragment_addemployees, "field 'addemployees'");
  }

  /**
   * Nulls both bound fields so the fragment holds no references to views that are gone.
   */
  @Override public void reset(T target) {
    target.mPullListView = null;
    target.addemployees = null;
  }
}
