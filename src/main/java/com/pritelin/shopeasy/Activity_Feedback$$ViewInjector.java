/*
 * Binds Activity_Feedback's five view fields by resource id for ButterKnife. inject looks up each
 * required view in source, failing with the quoted field name if it is missing, and casts it to
 * the field's type. reset sets the same fields back to null so the activity stops holding the
 * views.
 */
package com.pritelin.shopeasy;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class Activity_Feedback$$ViewInjector<T extends Activity_Feedback> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local holds each found view until it is cast.
    View view;
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.btn_feedback, "field 'btn_feedback'");
    target.btn_feedback = finder.castView(view, R.id.btn_feedback, "field 'btn_feedback'");
    view = finder.findRequiredView(source, R.id.titlename, "field 'titlename'");
    target.titlename = finder.castView(view, R.id.titlename, "field 'titlename'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'");
    target.btn_right = finder.castView(view, R.id.btn_right, "field 'btn_right'");
    view = finder.findRequiredView(source, R.id.edit_feedback, "field 'edit_feedback'");
    target.edit_feedback = finder.castView(view, R.id.edit_feedback, "field 'edit_feedback'");
  }

  @Override public void reset(T target) {
    target.btn_left = null;
    target.btn_feedback = null;
    target.titlename = null;
    target.btn_right = null;
    target.edit_feedback = null;
  }
}
