/*
 * Binds the account-settings screen's header title and buttons, the nickname, name and sex inputs,
 * the phone text and the confirm button to Activity_SaveUser's fields, and clears them on reset.
 * Each required lookup fails with its field description when the layout has no view with that id.
 */
package com.pritelin.shopeasy;

import android.view.View;

import butterknife.ButterKnife;

public class Activity_SaveUser$$ViewInjector<T extends com.pritelin.shopeasy.Activity_SaveUser> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView locates each view in source and castView converts it to the field's declared
   * type, so a view of the wrong kind also fails here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlename, "field 'titlename'");
    target.titlename = finder.castView(view, R.id.titlename, "field 'titlename'");
    view = finder.findRequiredView(source, R.id.nickname_saveuser, "field 'nickname_saveuser'");
    target.nickname_saveuser = finder.castView(view, R.id.nickname_saveuser, "field 'nickname_saveuser'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.sex_saveuser, "field 'sex_saveuser'");
    target.sex_saveuser = finder.castView(view, R.id.sex_saveuser, "field 'sex_saveuser'");
    view = finder.findRequiredView(source, R.id.phone_saveuser, "field 'phone_saveuser'");
    target.phone_saveuser = finder.castView(view, R.id.phone_saveuser, "field 'phone_saveuser'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'");
    target.btn_right = finder.castView(view, R.id.btn_right, "field 'btn_right'");
    view = finder.findRequiredView(source, R.id.qd_saveuser, "field 'qd_saveuser'");
    target.qd_saveuser = finder.castView(view, R.id.qd_saveuser, "field 'qd_saveuser'");
    view = finder.findRequiredView(source, R.id.name_saveuser, "field 'name_saveuser'");
    target.name_saveuser = finder.castView(view, R.id.name_saveuser, "field 'name_saveuser'");
  }

  /**
   * Drops all eight references, so the fields stay null until inject runs again.
   */
  @Override public void reset(T target) {
    target.titlename = null;
    target.nickname_saveuser = null;
    target.btn_left = null;
    target.sex_saveuser = null;
    target.phone_saveuser = null;
    target.btn_right = null;
    target.qd_saveuser = null;
    target.name_saveuser = null;
  }
}
