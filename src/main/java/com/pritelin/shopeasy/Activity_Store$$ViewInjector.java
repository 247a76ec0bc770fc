/*
 * Binds the eight view fields of an Activity_Store to the views with matching ids inside source,
 * and clears those fields again on reset.
 */
package com.pritelin.shopeasy;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Generic over T so the same injector also serves subclasses of Activity_Store; it writes the
 * target's fields directly, so they must not be private.
 */
public class Activity_Store$$ViewInjector<T extends Activity_Store> implements ButterKnife.Injector<T> {
	/**
	 * For each field, findRequiredView looks the id up in source and castView converts it to the
	 * field's declared type, with the quoted description used in the exception message if the view
	 * is missing or of the wrong type; one local view is reused across all eight lookups.
	 */
	@Override
	public void inject( final ButterKnife.Finder finder, T target, Object source ) {
		View view;
		view = finder.findRequiredView(source, R.id.store_address, "field 'store_address'");
		target.store_address = finder.castView(view, R.id.store_address, "field 'store_address'");
		view = finder.findRequiredView(source, R.id.btn_collection_dian, "field 'btn_collection_dian'");
		target.btn_collection_dian = finder.castView(view, R.id.btn_collection_dian, "field 'btn_collection_dian'");
		view = finder.findRequiredView(source, R.id.store_phone, "field 'store_phone'");
		target.store_phone = finder.castView(view, R.id.store_phone, "field 'store_phone'");
		view = finder.findRequiredView(source, R.id.btn_daohang_dian, "field 'btn_daohang_dian'");
		target.btn_daohang_dian = finder.castView(view, R.id.btn_daohang_dian, "field 'btn_daohang_dian'");
		view = finder.findRequiredView(source, R.id.head_gallery, "field 'head_gallery'");
		target.head_gallery = finder.castView(view, R.id.head_gallery, "field 'head_gallery'");
		view = finder.findRequiredView(source, R.id.store_title, "field 'store_title'");
		target.store_title = finder.castView(view, R.id.store_title, "field 'store_title'");
		view = finder.findRequiredView(source, R.id.sv_stores, "field 'sv_stores'");
		target.sv_stores = finder.castView(view, R.id.sv_stores, "field 'sv_stores'");
		view = finder.findRequiredView(source, R.id.store_title1, "field 'store_title1'");
		target.store_title1 = finder.castView(view, R.id.store_title1, "field 'store_title1'");
	}

	/**
	 * Nulls every field that inject sets, so the two field lists have to stay in step.
	 */
	@Override
	public void reset( T target ) {
		target.store_address = null;
		target.btn_collection_dian = null;
		target.store_phone = null;
		target.btn_daohang_dian = null;
		target.head_gallery = null;
		target.store_title = null;
		target.sv_stores = null;
		target.store_title1 = null;
	}
}
