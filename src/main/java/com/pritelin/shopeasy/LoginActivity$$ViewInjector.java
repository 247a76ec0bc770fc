/*
 * Binds the five LoginActivity view fields by resource id: inject finds each required view in
 * source and casts it to the field's type, and reset sets every field back to null. The ids and
 * field names must match LoginActivity's @InjectView annotations, and a missing view makes
 * findRequiredView fail with the quoted field description.
 */
package com.pritelin.shopeasy;

import android.view.View;

import butterknife.ButterKnife;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.getcode, "field 'getcode'");
    target.getcode = finder.castView(view, R.id.getcode, "field 'getcode'");
    view = finder.findRequiredView(source, R.id.inputphone_edittext, "field 'inputphone_edittext'");
    target.inputphone_edittext = finder.castView(view, R.id.inputphone_edittext, "field 'inputphone_edittext'");
    view = finder.findRequiredView(source, R.id.inputcode_edittext, "field 'inputcode_edittext'");
    target.inputcode_edittext = finder.castView(view, R.id.inputcode_edittext, "field 'inputcode_edittext'");
    view = finder.findRequiredView(source, R.id.layout_code, "field 'layout_code'");
    target.layout_code = finder.castView(view, R.id.layout_code, "field 'layout_code'");
    view = finder.findRequiredView(source, R.id.rely_sendcode, "field 'rely_sendcode'");
    target.rely_sendcode = finder.castView(view, R.id.rely_sendcode, "field 'rely_sendcode'");
  }

  /**
   * Clears the references so the activity no longer holds views that have been released.
   */
  @Override public void reset(T target) {
    target.getcode = null;
    target.inputphone_edittext = null;
    target.inputcode_edittext = null;
    target.layout_code = null;
    target.rely_sendcode = null;
  }
}
