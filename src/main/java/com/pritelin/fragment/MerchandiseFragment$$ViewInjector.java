/*
 * Binds the fragment's annotated view fields to views in an inflated layout, and later clears
 * them. inject looks up each required view by resource id in the source, casts it to the field's
 * type and stores it on the target. reset nulls the same fourteen fields. Each quoted field name
 * appears only in the error message ButterKnife raises when a view is missing or has the wrong
 * type.
 */
package com.pritelin.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.shopeasy.R;

public class MerchandiseFragment$$ViewInjector<T extends MerchandiseFragment> implements ButterKnife.Injector<T> {

	/**
	 * Called with the root view from onCreateView. Every lookup is required, so a layout lacking
	 * any of these ids fails here at once, instead of leaving a null field for later code to trip
	 * over.
	 */
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The same local is reused for each lookup. The id passed to castView must match the one
		// just found so that the error message names the right view.
		view = finder.findRequiredView(source, R.id.lv_goods_list, "field 'mPullListView'");
		target.mPullListView = finder.castView(view, R.id.lv_goods_list, "field 'mPullListView'");
		view = finder.findRequiredView(source, R.id.search_goods, "field 'search_goods'");
		target.search_goods = finder.castView(view, R.id.search_goods, "field 'search_goods'");
		view = finder.findRequiredView(source, R.id.tv_goods_leaveout, "field 'leaveout'");
		target.leaveout = finder.castView(view, R.id.tv_goods_leaveout, "field 'leaveout'");
		view = finder.findRequiredView(source, R.id.tv_goods_add, "field 'addGoods'");
		target.addGoods = finder.castView(view, R.id.tv_goods_add, "field 'addGoods'");
		view = finder.findRequiredView(source, R.id.iv_subscript4, "field 'leaveoutImg'");
		target.leaveoutImg = finder.castView(view, R.id.iv_subscript4, "field 'leaveoutImg'");
		view = finder.findRequiredView(source, R.id.iv_subscript3, "field 'preferentialImg'");
		target.preferentialImg = finder.castView(view, R.id.iv_subscript3, "field 'preferentialImg'");
		view = finder.findRequiredView(source, R.id.ll_merchandise, "field 'linearLayout'");
		target.linearLayout = finder.castView(view, R.id.ll_merchandise, "field 'linearLayout'");
		view = finder.findRequiredView(source, R.id.iv_subscript2, "field 'newproductImg'");
		target.newproductImg = finder.castView(view, R.id.iv_subscript2, "field 'newproductImg'");
		view = finder.findRequiredView(source, R.id.tv_goods_comprehensive, "field 'comprehensive'");
		target.comprehensive = finder.castView(view, R.id.tv_goods_comprehensive, "field 'comprehensive'");
		view = finder.findRequiredView(source, R.id.tv_goods_preferential, "field 'preferential'");
		target.preferential = finder.castView(view, R.id.tv_goods_preferential, "field 'preferential'");
		view = finder.findRequiredView(source, R.id.tv_goods_newproduct, "field 'newproduct'");
		target.newproduct = finder.castView(view, R.id.tv_goods_newproduct, "field 'newproduct'");
		view = finder.findRequiredView(source, R.id.tv_goods_stores, "field 'stores'");
		target.stores = finder.castView(view, R.id.tv_goods_stores, "field 'stores'");
		view = finder.findRequiredView(source, R.id.iv_subscript1, "field 'comprehensiveImg'");
		target.comprehensiveImg = finder.castView(view, R.id.iv_subscript1, "field 'comprehensiveImg'");
		view = finder.findRequiredView(source, R.id.search_text_goods, "field 'search_text_goods'");
		target.search_text_goods = finder.castView(view, R.id.search_text_goods, "field 'search_text_goods'");
	}

	/**
	 * Drops the fourteen view references so the target holds no views once its layout is gone. It
	 * has to list exactly the fields inject sets, because any field left out keeps pointing at its
	 * old view.
	 */
	@Override
	public void reset(T target) {
		target.mPullListView = null;
		target.search_goods = null;
		target.leaveout = null;
		target.addGoods = null;
		target.leaveoutImg = null;
		target.preferentialImg = null;
		target.linearLayout = null;
		target.newproductImg = null;
		target.comprehensive = null;
		target.preferential = null;
		target.newproduct = null;
		target.stores = null;
		target.comprehensiveImg = null;
		target.search_text_goods = null;
	}
}
