/*
 * Binds each view field of an Activity_Sendorder to the view with the matching id found through
 * the finder, and clears those fields again. inject does one lookup and cast per field, and reset
 * sets every one of the same fields to null. inject has to run before the activity reads any of
 * these fields, and reset is the way to drop the references afterwards.
 */
package com.pritelin.shopeasy;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The bound type T is Activity_Sendorder or a subclass of it, so every field assigned below must
 * exist on it with a type that matches its view.
 */
public class Activity_Sendorder$$ViewInjector<T extends Activity_Sendorder>
		implements ButterKnife.Injector<T> {

	/**
	 * source is the root that the finder searches, such as the activity itself, and target is the
	 * object whose fields receive the views.
	 */
	@Override
	public void inject(final ButterKnife.Finder finder, T target, Object source) {
		// One local is reused for every lookup, because each found view is stored into its field
		// right away.
		View view;
		// findRequiredView fails with an exception when the id is absent from the layout. The
		// quoted field name is what that error message shows.
		view = finder.findRequiredView(source,
				R.id.gridview_color_sendorder, "field 'gridview_color_sendorder'");
		// castView converts the found view to the declared type of the field, here
		// NoScrollGridView. A view of a different class makes binding fail here rather than later
		// at use.
		target.gridview_color_sendorder = finder.castView(view,
				R.id.gridview_color_sendorder, "field 'gridview_color_sendorder'");
		view = finder.findRequiredView(source,
				R.id.needtotlemoney_sendorder, "field 'needtotlemoney_sendorder'");
		target.needtotlemoney_sendorder = finder.castView(view,
				R.id.needtotlemoney_sendorder, "field 'needtotlemoney_sendorder'");
		// The two address layouts, layout_address and addlayout_address, are both bound. The
		// activity switches between them, so the layout has to contain both ids.
		view = finder.findRequiredView(source, R.id.layout_address,
				"field 'layout_address'");
		target.layout_address = finder.castView(view,
				R.id.layout_address, "field 'layout_address'");
		view = finder.findRequiredView(source, R.id.address_name,
				"field 'address_name'");
		target.address_name = finder.castView(view,
				R.id.address_name, "field 'address_name'");
		view = finder.findRequiredView(source, R.id.item_jia,
				"field 'item_jia'");
		target.item_jia = finder.castView(view, R.id.item_jia,
				"field 'item_jia'");
		view = finder.findRequiredView(source, R.id.image_sendorder,
				"field 'image_sendorder'");
		target.image_sendorder = finder.castView(view,
				R.id.image_sendorder, "field 'image_sendorder'");
		view = finder.findRequiredView(source, R.id.addlayout_address,
				"field 'addlayout_address'");
		target.addlayout_address = finder.castView(view,
				R.id.addlayout_address, "field 'addlayout_address'");
		view = finder.findRequiredView(source,
				R.id.gridview_size_sendorder, "field 'gridview_size_sendorder'");
		target.gridview_size_sendorder = finder.castView(view,
				R.id.gridview_size_sendorder, "field 'gridview_size_sendorder'");
		view = finder.findRequiredView(source, R.id.item_jian,
				"field 'item_jian'");
		target.item_jian = finder.castView(view, R.id.item_jian,
				"field 'item_jian'");
		view = finder.findRequiredView(source, R.id.address_detail,
				"field 'address_detail'");
		target.address_detail = finder.castView(view,
				R.id.address_detail, "field 'address_detail'");
		view = finder.findRequiredView(source, R.id.title_sendorder,
				"field 'title_sendorder'");
		target.title_sendorder = finder.castView(view,
				R.id.title_sendorder, "field 'title_sendorder'");
		view = finder.findRequiredView(source, R.id.item_editnum,
				"field 'item_editnum'");
		target.item_editnum = finder.castView(view,
				R.id.item_editnum, "field 'item_editnum'");
		view = finder.findRequiredView(source, R.id.shopname_sendorder,
				"field 'shopname_sendorder'");
		target.shopname_sendorder = finder.castView(view,
				R.id.shopname_sendorder, "field 'shopname_sendorder'");
		view = finder.findRequiredView(source, R.id.text_qr,
				"field 'text_qr'");
		target.text_qr = finder.castView(view, R.id.text_qr,
				"field 'text_qr'");
		view = finder.findRequiredView(source, R.id.btn_right,
				"field 'btn_right'");
		target.btn_right = finder.castView(view, R.id.btn_right,
				"field 'btn_right'");
		view = finder.findRequiredView(source, R.id.btn_left,
				"field 'btn_left'");
		target.btn_left = finder.castView(view, R.id.btn_left,
				"field 'btn_left'");
		view = finder.findRequiredView(source, R.id.titlename,
				"field 'titlename'");
		target.titlename = finder.castView(view, R.id.titlename,
				"field 'titlename'");
		view = finder.findRequiredView(source, R.id.address_phonenum,
				"field 'address_phonenum'");
		target.address_phonenum = finder.castView(view,
				R.id.address_phonenum, "field 'address_phonenum'");
		view = finder.findRequiredView(source,
				R.id.totleprice_sendorder, "field 'totleprice_sendorder'");
		target.totleprice_sendorder = finder.castView(view,
				R.id.totleprice_sendorder, "field 'totleprice_sendorder'");
	}

	/**
	 * reset covers the same nineteen fields that inject assigns, so no view reference is left
	 * behind.
	 */
	@Override
	public void reset(T target) {
		// After reset, any use of these fields by the activity would throw NullPointerException
		// until inject runs again.
		target.gridview_color_sendorder = null;
		target.needtotlemoney_sendorder = null;
		target.layout_address = null;
		target.address_name = null;
		target.item_jia = null;
		target.image_sendorder = null;
		target.addlayout_address = null;
		target.gridview_size_sendorder = null;
		target.item_jian = null;
		target.address_detail = null;
		target.title_sendorder = null;
		target.item_editnum = null;
		target.shopname_sendorder = null;
		target.text_qr = null;
		target.btn_right = null;
		target.btn_left = null;
		target.titlename = null;
		target.address_phonenum = null;
		target.totleprice_sendorder = null;
	}
}
