/*
 * Binds the five @InjectView fields of LoginActivity_Seller for ButterKnife: inject looks up each
 * view id in source and casts the view to the field's declared type, and reset nulls the same five
 * fields.
 */
package com.pritelin.shopeasy;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LoginActivity_Seller$$ViewInjector<T extends LoginActivity_Seller> implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder f, final T target, Object source) {
		View view;
		// findRequiredView throws if the id is absent from source, and the description string
		// names the field in that error; castView does the same for a type mismatch.
		view = f.findRequiredView(source, R.id.getcode, "field 'getcode'");
		target.getcode = f.castView(view, R.id.getcode, "field 'getcode'");
		view = f.findRequiredView(source, R.id.inputphone_edittext, "field 'inputphone_edittext'");
		target.inputphone_edittext = f.castView(view, R.id.inputphone_edittext, "field 'inputphone_edittext'");
		view = f.findRequiredView(source, R.id.inputcode_edittext, "field 'inputcode_edittext'");
		target.inputcode_edittext = f.castView(view, R.id.inputcode_edittext, "field 'inputcode_edittext'");
		view = f.findRequiredView(source, R.id.rely_sendcode, "field 'rely_sendcode'");
		target.rely_sendcode = f.castView(view, R.id.rely_sendcode, "field 'rely_sendcode'");
		view = f.findRequiredView(source, R.id.layout_code, "field 'layout_code'");
		target.layout_code = f.castView(view, R.id.layout_code, "field 'layout_code'");
	}

	@Override
	public void reset(T target) {
		// Clearing the fields drops the target's references to its views.
		target.getcode = null;
		target.inputphone_edittext = null;
		target.inputcode_edittext = null;
		target.rely_sendcode = null;
		target.layout_code = null;
	}
}
