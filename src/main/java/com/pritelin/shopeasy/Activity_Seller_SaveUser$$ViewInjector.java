/*
 * Binds thirteen views onto the fields of an Activity_Seller_SaveUser and later clears them.
 * inject finds each view by resource id through the ButterKnife finder, casts it to the field's
 * declared type and stores it on the target. reset sets the same fields back to null. inject must
 * run before the activity touches any of these fields.
 */
package com.pritelin.shopeasy;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * T is generic, so the same injector serves Activity_Seller_SaveUser and any subclass. The fields
 * are written directly, so they must stay visible within this package.
 */
public class Activity_Seller_SaveUser$$ViewInjector<T extends Activity_Seller_SaveUser> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls looks up a required view in source and then casts it to the field's type.
   * The quoted text names the field in the error raised when the id is absent, so a layout without
   * any one of these ids stops injection at that point.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_saveuser_fontimg, "field 'fontimg'");
    target.fontimg = finder.castView(view, R.id.iv_saveuser_fontimg, "field 'fontimg'");
    view = finder.findRequiredView(source, R.id.nickname_seller_saveuser, "field 'nickname_saveuser'");
    target.nickname_saveuser = finder.castView(view, R.id.nickname_seller_saveuser, "field 'nickname_saveuser'");
    view = finder.findRequiredView(source, R.id.titlename, "field 'titlename'");
    target.titlename = finder.castView(view, R.id.titlename, "field 'titlename'");
    view = finder.findRequiredView(source, R.id.sex_seller_saveuser, "field 'sex_saveuser'");
    target.sex_saveuser = finder.castView(view, R.id.sex_seller_saveuser, "field 'sex_saveuser'");
    view = finder.findRequiredView(source, R.id.tv_saveuser_zfbbd, "field 'zfbbd'");
    target.zfbbd = finder.castView(view, R.id.tv_saveuser_zfbbd, "field 'zfbbd'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'");
    target.btn_right = finder.castView(view, R.id.btn_right, "field 'btn_right'");
    view = finder.findRequiredView(source, R.id.qd_seller_saveuser, "field 'qd_saveuser'");
    target.qd_saveuser = finder.castView(view, R.id.qd_seller_saveuser, "field 'qd_saveuser'");
    view = finder.findRequiredView(source, R.id.tv_saveuser_wxqbbd, "field 'wxqbbd'");
    target.wxqbbd = finder.castView(view, R.id.tv_saveuser_wxqbbd, "field 'wxqbbd'");
    view = finder.findRequiredView(source, R.id.name_seller_saveuser, "field 'name_saveuser'");
    target.name_saveuser = finder.castView(view, R.id.name_seller_saveuser, "field 'name_saveuser'");
    view = finder.findRequiredView(source, R.id.rl_wx, "field 'wx'");
    target.wx = finder.castView(view, R.id.rl_wx, "field 'wx'");
    view = finder.findRequiredView(source, R.id.iv_saveuser_conimg, "field 'conimg'");
    target.conimg = finder.castView(view, R.id.iv_saveuser_conimg, "field 'conimg'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    target.btn_left = finder.castView(view, R.id.btn_left, "field 'btn_left'");
    view = finder.findRequiredView(source, R.id.rl_zfb, "field 'zfb'");
    target.zfb = finder.castView(view, R.id.rl_zfb, "field 'zfb'");
  }

  /**
   * Drops every reference that inject set, so the target no longer holds its views.
   */
  @Override public void reset(T target) {
    target.fontimg = null;
    target.nickname_saveuser = null;
    target.titlename = null;
    target.sex_saveuser = null;
    target.zfbbd = null;
    target.btn_right = null;
    target.qd_saveuser = null;
    target.wxqbbd = null;
    target.name_saveuser = null;
    target.wx = null;
    target.conimg = null;
    target.btn_left = null;
    target.zfb = null;
  }
}
