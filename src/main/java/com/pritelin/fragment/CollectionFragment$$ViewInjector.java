/*
 * Binds the views of a CollectionFragment to its fields. inject finds each view by resource id in
 * the given source, casts it to the field's type and stores it on the target. reset nulls the same
 * seven fields. CollectionFragment runs this binding right after inflating fragment_collection, so
 * every id used here must be in that layout.
 */
package com.pritelin.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pritelin.shopeasy.R;

public class CollectionFragment$$ViewInjector<T extends CollectionFragment> implements ButterKnife.Injector<T> {
	/**
	 * Every view is required, so an absent id or a view of the wrong type makes the lookup or cast
	 * fail. The quoted field name appears in that error.
	 */
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.collection_sp_text, "field 'collection_sp_text'");
		target.collection_sp_text = finder.castView(view, R.id.collection_sp_text, "field 'collection_sp_text'");
		view = finder.findRequiredView(source, R.id.collection_sp_img, "field 'collection_sp_img'");
		target.collection_sp_img = finder.castView(view, R.id.collection_sp_img, "field 'collection_sp_img'");
		view = finder.findRequiredView(source, R.id.collection_sp_layout, "field 'collection_sp_layout'");
		target.collection_sp_layout = finder.castView(view, R.id.collection_sp_layout, "field 'collection_sp_layout'");
		// The id listview_collection goes into the field mPullListView, and the message names the
		// field rather than the id.
		view = finder.findRequiredView(source, R.id.listview_collection, "field 'mPullListView'");
		target.mPullListView = finder.castView(view, R.id.listview_collection, "field 'mPullListView'");
		view = finder.findRequiredView(source, R.id.collection_dian_text, "field 'collection_dian_text'");
		target.collection_dian_text = finder.castView(view, R.id.collection_dian_text, "field 'collection_dian_text'");
		view = finder.findRequiredView(source, R.id.collection_dian_layout, "field 'collection_dian_layout'");
		target.collection_dian_layout = finder.castView(view, R.id.collection_dian_layout, "field 'collection_dian_layout'");
		view = finder.findRequiredView(source, R.id.collection_dian_img, "field 'collection_dian_img'");
		target.collection_dian_img = finder.castView(view, R.id.collection_dian_img, "field 'collection_dian_img'");
	}

	/**
	 * Undoes inject by clearing each bound field, so the fragment stops holding its views.
	 */
	@Override public void reset(T target) {
		target.collection_sp_text = null;
		target.collection_sp_img = null;
		target.collection_sp_layout = null;
		target.mPullListView = null;
		target.collection_dian_text = null;
		target.collection_dian_layout = null;
		target.collection_dian_img = null;
	}
}
