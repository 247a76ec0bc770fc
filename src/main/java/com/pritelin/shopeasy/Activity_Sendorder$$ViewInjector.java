package com.pritelin.shopeasy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pritelin.view.NoScrollGridView;

public class Activity_Sendorder$$ViewInjector<T extends Activity_Sendorder>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source,
				R.id.gridview_color_sendorder, "field 'gridview_color_sendorder'");
		target.gridview_color_sendorder = (NoScrollGridView) finder.castView(view,
				R.id.gridview_color_sendorder, "field 'gridview_color_sendorder'");
		view = (View) finder.findRequiredView(source,
				R.id.needtotlemoney_sendorder, "field 'needtotlemoney_sendorder'");
		target.needtotlemoney_sendorder = (TextView) finder.castView(view,
				R.id.needtotlemoney_sendorder, "field 'needtotlemoney_sendorder'");
		view = (View) finder.findRequiredView(source, R.id.layout_address,
				"field 'layout_address'");
		target.layout_address = (LinearLayout) finder.castView(view,
				R.id.layout_address, "field 'layout_address'");
		view = (View) finder.findRequiredView(source, R.id.address_name,
				"field 'address_name'");
		target.address_name = (TextView) finder.castView(view,
				R.id.address_name, "field 'address_name'");
		view = (View) finder.findRequiredView(source, R.id.item_jia,
				"field 'item_jia'");
		target.item_jia = (ImageView) finder.castView(view, R.id.item_jia,
				"field 'item_jia'");
		view = (View) finder.findRequiredView(source, R.id.image_sendorder,
				"field 'image_sendorder'");
		target.image_sendorder = (ImageView) finder.castView(view,
				R.id.image_sendorder, "field 'image_sendorder'");
		view = (View) finder.findRequiredView(source, R.id.addlayout_address,
				"field 'addlayout_address'");
		target.addlayout_address = (LinearLayout) finder.castView(view,
				R.id.addlayout_address, "field 'addlayout_address'");
		view = (View) finder.findRequiredView(source,
				R.id.gridview_size_sendorder, "field 'gridview_size_sendorder'");
		target.gridview_size_sendorder = (NoScrollGridView) finder.castView(view,
				R.id.gridview_size_sendorder, "field 'gridview_size_sendorder'");
		view = (View) finder.findRequiredView(source, R.id.item_jian,
				"field 'item_jian'");
		target.item_jian = (ImageView) finder.castView(view, R.id.item_jian,
				"field 'item_jian'");
		view = (View) finder.findRequiredView(source, R.id.address_detail,
				"field 'address_detail'");
		target.address_detail = (TextView) finder.castView(view,
				R.id.address_detail, "field 'address_detail'");
		view = (View) finder.findRequiredView(source, R.id.title_sendorder,
				"field 'title_sendorder'");
		target.title_sendorder = (TextView) finder.castView(view,
				R.id.title_sendorder, "field 'title_sendorder'");
		view = (View) finder.findRequiredView(source, R.id.item_editnum,
				"field 'item_editnum'");
		target.item_editnum = (TextView) finder.castView(view,
				R.id.item_editnum, "field 'item_editnum'");
		view = (View) finder.findRequiredView(source, R.id.shopname_sendorder,
				"field 'shopname_sendorder'");
		target.shopname_sendorder = (TextView) finder.castView(view,
				R.id.shopname_sendorder, "field 'shopname_sendorder'");
		view = (View) finder.findRequiredView(source, R.id.text_qr,
				"field 'text_qr'");
		target.text_qr = (TextView) finder.castView(view, R.id.text_qr,
				"field 'text_qr'");
		view = (View) finder.findRequiredView(source, R.id.btn_right,
				"field 'btn_right'");
		target.btn_right = (TextView) finder.castView(view, R.id.btn_right,
				"field 'btn_right'");
		view = (View) finder.findRequiredView(source, R.id.btn_left,
				"field 'btn_left'");
		target.btn_left = (TextView) finder.castView(view, R.id.btn_left,
				"field 'btn_left'");
		view = (View) finder.findRequiredView(source, R.id.titlename,
				"field 'titlename'");
		target.titlename = (TextView) finder.castView(view, R.id.titlename,
				"field 'titlename'");
		view = (View) finder.findRequiredView(source, R.id.address_phonenum,
				"field 'address_phonenum'");
		target.address_phonenum = (TextView) finder.castView(view,
				R.id.address_phonenum, "field 'address_phonenum'");
		view = (View) finder.findRequiredView(source,
				R.id.totleprice_sendorder, "field 'totleprice_sendorder'");
		target.totleprice_sendorder = (TextView) finder.castView(view,
				R.id.totleprice_sendorder, "field 'totleprice_sendorder'");
	}

	@Override
	public void reset(T target) {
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
