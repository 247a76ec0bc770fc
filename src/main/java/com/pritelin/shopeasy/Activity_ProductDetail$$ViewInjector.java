/*
 * Binds the product detail screen's views to the fields of an Activity_ProductDetail. inject looks
 * up each of sixteen view ids in the given source and stores the cast view in the matching field,
 * and reset sets the same sixteen fields back to null. The two methods must stay in step, so a
 * field added to inject also needs a line in reset. The activity's code dereferences these fields,
 * so inject has to run before that code touches them.
 */
package com.pritelin.shopeasy;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pritelin.view.MyGallery;
import com.pritelin.view.PageIndicatorView;

public class Activity_ProductDetail$$ViewInjector<T extends Activity_ProductDetail> implements ButterKnife.Injector<T> {

  /**
   * Each pair of calls first finds the view by id in source as a required view, so a layout
   * lacking any of these ids fails here rather than leaving a null field. castView then converts
   * the view to the field's declared type. The quoted text names the field and only feeds error
   * messages. The one local view variable is reused for every lookup.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gotostore, "field 'gotostore'");
    target.gotostore = finder.castView(view, R.id.gotostore, "field 'gotostore'");
    view = finder.findRequiredView(source, R.id.btn_collection, "field 'btn_collection'");
    target.btn_collection = finder.castView(view, R.id.btn_collection, "field 'btn_collection'");
    view = finder.findRequiredView(source, R.id.btn_detail, "field 'btn_detail'");
    target.btn_detail = finder.castView(view, R.id.btn_detail, "field 'btn_detail'");
    view = finder.findRequiredView(source, R.id.product_store_phone, "field 'product_store_phone'");
    target.product_store_phone = finder.castView(view, R.id.product_store_phone, "field 'product_store_phone'");
    view = finder.findRequiredView(source, R.id.view_page, "field 'view_page'");
    target.view_page = finder.castView(view, R.id.view_page, "field 'view_page'");
    view = finder.findRequiredView(source, R.id.product_store_adress, "field 'product_store_adress'");
    target.product_store_adress = finder.castView(view, R.id.product_store_adress, "field 'product_store_adress'");
    view = finder.findRequiredView(source, R.id.newprice_productdeatil, "field 'newprice_productdeatil'");
    target.newprice_productdeatil = finder.castView(view, R.id.newprice_productdeatil, "field 'newprice_productdeatil'");
    view = finder.findRequiredView(source, R.id.share_btn, "field 'share_btn'");
    target.share_btn = finder.castView(view, R.id.share_btn, "field 'share_btn'");
    // Field names do not always match their ids: delline is read from iv_delline here, and gallery
    // from head_gallery further down.
    view = finder.findRequiredView(source, R.id.iv_delline, "field 'delline'");
    target.delline = finder.castView(view, R.id.iv_delline, "field 'delline'");
    view = finder.findRequiredView(source, R.id.product_store_title, "field 'product_store_title'");
    target.product_store_title = finder.castView(view, R.id.product_store_title, "field 'product_store_title'");
    view = finder.findRequiredView(source, R.id.oldprice_productdeatil, "field 'oldprice_productdeatil'");
    target.oldprice_productdeatil = finder.castView(view, R.id.oldprice_productdeatil, "field 'oldprice_productdeatil'");
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btn_buy'");
    target.btn_buy = finder.castView(view, R.id.btn_buy, "field 'btn_buy'");
    view = finder.findRequiredView(source, R.id.product_content, "field 'product_content'");
    target.product_content = finder.castView(view, R.id.product_content, "field 'product_content'");
    view = finder.findRequiredView(source, R.id.product_title, "field 'product_title'");
    target.product_title = finder.castView(view, R.id.product_title, "field 'product_title'");
    view = finder.findRequiredView(source, R.id.head_gallery, "field 'gallery'");
    target.gallery = finder.castView(view, R.id.head_gallery, "field 'gallery'");
    view = finder.findRequiredView(source, R.id.btn_jb, "field 'btn_jb'");
    target.btn_jb = finder.castView(view, R.id.btn_jb, "field 'btn_jb'");
  }

  /**
   * Clears each of the sixteen references that inject set, so the target no longer holds the views
   * after reset.
   */
  @Override public void reset(T target) {
    target.gotostore = null;
    target.btn_collection = null;
    target.btn_detail = null;
    target.product_store_phone = null;
    target.view_page = null;
    target.product_store_adress = null;
    target.newprice_productdeatil = null;
    target.share_btn = null;
    target.delline = null;
    target.product_store_title = null;
    target.oldprice_productdeatil = null;
    target.btn_buy = null;
    target.product_content = null;
    target.product_title = null;
    target.gallery = null;
    target.btn_jb = null;
  }
}
