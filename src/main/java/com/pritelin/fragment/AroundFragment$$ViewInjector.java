/*
 * Binds the views of an AroundFragment to its fields. inject finds each view by resource id in the
 * given source, casts it to the field's declared type and stores it on the target. reset sets the
 * same nine fields back to null. AroundFragment calls ButterKnife.inject(this, parentView) right
 * after inflating its layout, so every id below must exist in fragment_around.
 */
package com.pritelin.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pritelin.shopeasy.R;

public class AroundFragment$$ViewInjector<T extends AroundFragment> implements ButterKnife.Injector<T> {
	/**
	 * Each view is required, so a missing id makes findRequiredView fail. The quoted string names
	 * the field in that error, and castView uses it the same way when a view has the wrong type.
	 */
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
		target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
		view = finder.findRequiredView(source, R.id.drawerlayout, "field 'drawerlayout'");
		target.drawerlayout = finder.castView(view, R.id.drawerlayout, "field 'drawerlayout'");
		view = finder.findRequiredView(source, R.id.search_btn_around, "field 'search_btn_around'");
		target.search_btn_around = finder.castView(view, R.id.search_btn_around, "field 'search_btn_around'");
		view = finder.findRequiredView(source, R.id.search_text_around, "field 'search_text_around'");
		target.search_text_around = finder.castView(view, R.id.search_text_around, "field 'search_text_around'");
		view = finder.findRequiredView(source, R.id.titlename, "field 'titlename'");
		target.titlename = finder.castView(view, R.id.titlename, "field 'titlename'");
		view = finder.findRequiredView(source, R.id.left_listView1, "field 'left_listView1'");
		target.left_listView1 = finder.castView(view, R.id.left_listView1, "field 'left_listView1'");
		view = finder.findRequiredView(source, R.id.left_listView2, "field 'left_listView2'");
		target.left_listView2 = finder.castView(view, R.id.left_listView2, "field 'left_listView2'");
		// Here the id and the field name differ: listview_around is stored in mPullListView, and
		// the message names the field.
		view = finder.findRequiredView(source, R.id.listview_around, "field 'mPullListView'");
		target.mPullListView = finder.castView(view, R.id.listview_around, "field 'mPullListView'");
		view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'");
		target.btn_right = finder.castView(view, R.id.btn_right, "field 'btn_right'");
	}

	/**
	 * Clears every field set by inject, so the fragment no longer holds references to views after
	 * binding is undone.
	 */
	@Override public void reset(T target) {
		target.btn_left = null;
		target.drawerlayout = null;
		target.search_btn_around = null;
		target.search_text_around = null;
		target.titlename = null;
		target.left_listView1 = null;
		target.left_listView2 = null;
		target.mPullListView = null;
		target.btn_right = null;
	}
}
