package com.pritelin;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pritelin.model.Plist;
import com.pritelin.model.UserInfo;
import com.pritelin.stub.Data;
import com.pritelin.sys.Constant;
import com.pritelin.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.Map;

/**
 * Shops and goods put straight into the stub server's state, and a buyer logged in as LoginActivity
 * leaves one.
 */
public abstract class BuyerTestBase extends ServerTest {

	protected static Map<String, String> shop(String name, double lat, double lng) {
		String code = server.data.next("S");
		Map<String, String> shop = Data.record("shopcode", code, "seller", "13900000000", "status", "Y",
				"shopname", name, "shoptelephone", "010-6000" + code.substring(1), "shopaddress", name + " Road 1",
				"shop_gps_addr", name + " Road 1", "shop_gps_lat", Double.toString(lat),
				"shop_gps_longi", Double.toString(lng), "shopphoto", "", "shoplicense", "",
				"verifystatus", "01", "verifytime", "", "verifyinfo", "", "alipay", "", "selaccount", "",
				"accountbalance", "0");
		server.data.shops.put(code, shop);
		return shop;
	}

	protected static Map<String, String> goods(Map<String, String> shop, String name, String price, String cheap) {
		String code = server.data.next("G");
		Map<String, String> goods = Data.record("goodscode", code, "shopcode", shop.get("shopcode"),
				"goodsname", name, "goodsnote", name + " note", "goodskind", "", "goodskindnods", "",
				"goodsuptime", "2026-12-01", "goodsendtime", "2027-12-01", "goodsprice", price,
				"goodscheapprice", cheap, "goodsstatus", "01", "goodsicon", "", "goodscolor", "Red,Blue",
				"goodssize", "S,M", "collectcount", "0",
				"goodsdethtml", "http://" + server.address() + "/PriteLinService/goods/" + code + ".html");
		server.data.goods.put(code, goods);
		server.data.pictures.put(code, new ArrayList<>());
		return goods;
	}

	/** Stores the buyer as LoginActivity does after a successful login. */
	protected static UserInfo login(String phone) {
		server.data.buyers.put(phone, Data.record("phone", phone, "nickname", "", "name", "", "sex", ""));
		String json = new Gson().toJson(server.data.buyers.get(phone));
		UserInfo user = new Gson().fromJson(json, UserInfo.class);
		PreferencesUtils.setStringPreferences("pre_userinfo", "pre_userinfo", json);
		Plist.getInstance().setUserInfo(user);
		Constant.loginType = "03";
		Constant.buyerISLogin = true;
		return user;
	}

	/** Shops and goods that other tests left on the server stay out of the buyer's lists. */
	@Before
	public void clearShops() {
		server.data.shops.clear();
		server.data.goods.clear();
	}

	/** The app keeps the login in statics, which outlive a test: leave none behind. */
	@After
	public void forgetBuyer() {
		logout();
		Constant.loginType = null;
	}

	protected static void logout() {
		Plist.getInstance().setUserInfo(null);
		Constant.loginType = "03";
		Constant.buyerISLogin = false;
	}

	/** The row the list's adapter makes for position. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
