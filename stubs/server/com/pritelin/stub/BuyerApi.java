/*
 * Buyer endpoints are registered on the server, and each handler reads the call's parameters,
 * reads or changes the shared in-memory Data, and answers through ok or fail. Login needs a code
 * from regist.do first, because checkCode removes the code it checks, so each code works once. A
 * successful login creates the buyer record if needed and issues a token that remLogin checks.
 * Saved orders keep their lines under "mxdata", and queryOrderLists reads them back through
 * lines().
 */
package com.pritelin.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The buyers' endpoints of the PriteLinService stand-in.
 */
public class BuyerApi {

	static final String ROLE = "03";

	public static void register(StubServer s) {
		Data d = s.data;
		s.on("buyers/regist.do", call -> {
			String phone = call.param("phone");
			if (phone.isEmpty()) {
				return StubServer.fail("300", "请输入手机号");
			}
			d.sendCode(ROLE, phone);
			return StubServer.ok("验证码已发送", null);
		});
		s.on("buyers/login.do", call -> {
			String phone = call.param("phone");
			if (!d.checkCode(ROLE, phone, call.param("password"))) {
				return StubServer.fail("300", "验证码错误");
			}
			Map<String, String> buyer = d.buyers.computeIfAbsent(phone,
					p -> Data.record("phone", p, "nickname", "", "name", "", "sex", ""));
			Map<String, String> reply = new LinkedHashMap<>(buyer);
			reply.put("aes", d.newToken(ROLE, phone));
			return StubServer.ok("登录成功", reply);
		});
		s.on("buyers/remLogin.do", call -> {
			if (!d.checkToken(ROLE, call.param("phone"), call.param("aes"))) {
				return StubServer.fail("555", "登录已失效，请重新登录");
			}
			return StubServer.ok("登录成功", d.buyers.get(call.param("phone")));
		});
		s.on("buyers/loginOut.do", call -> {
			d.tokens.remove(ROLE + ":" + call.param("phone"));
			return StubServer.ok("已退出登录", null);
		});
		s.on("buyers/queryInfo.do", call -> StubServer.ok("查询成功", d.buyers.get(call.param("phone"))));
		s.on("buyers/saveInfo.do", call -> {
			Map<String, String> buyer = d.buyers.get(call.param("phone"));
			if (buyer == null) {
				return StubServer.fail("300", "用户不存在");
			}
			SellerApi.copy(call, buyer, new String[] {"nickname", "name", "sex"});
			return StubServer.ok("保存成功", null);
		});
		s.on("buyers/queryAroundShopAndGoodsV2.do", call -> {
			double lat = Double.parseDouble(call.param("shop_gps_lat"));
			double lng = Double.parseDouble(call.param("shop_gps_longi"));
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, String> shop : d.shops.values()) {
				if ("N".equals(shop.get("status")) || shop.get("shop_gps_lat").isEmpty()
						|| !shop.get("shopname").contains(call.param("shopname"))) {
					continue;
				}
				// The distance is rounded to whole metres. An empty radius sets no limit; with
				// radius "500", a shop 501 m away is skipped.
				long distance = Math.round(distance(lat, lng, Double.parseDouble(shop.get("shop_gps_lat")),
						Double.parseDouble(shop.get("shop_gps_longi"))));
				if (!call.param("radius").isEmpty() && distance > Double.parseDouble(call.param("radius"))) {
					continue;
				}
				Map<String, Object> around = new LinkedHashMap<>();
				for (String key : new String[] {"shopcode", "shopname", "shopaddress", "shoptelephone",
						"shop_gps_longi", "shop_gps_lat"}) {
					around.put(key, shop.get(key));
				}
				around.put("distance", String.valueOf(distance));
				List<Map<String, String>> goodslist = new ArrayList<>();
				for (Map<String, String> goods : d.goods.values()) {
					if (goods.get("shopcode").equals(shop.get("shopcode")) && !"00".equals(goods.get("goodsstatus"))) {
						goodslist.add(goodsView(goods, shop));
					}
				}
				around.put("goodslist", goodslist);
				list.add(around);
			}
			// Each distance was stored as a string, so it is parsed back here, and the nearest
			// shop comes first.
			list.sort(Comparator.comparingLong(a -> Long.parseLong((String) a.get("distance"))));
			return StubServer.ok("查询成功", list);
		});
		s.on("sellers/shop/queryInfoBuyerV2.do", call -> {
			List<Map<String, String>> list = new ArrayList<>();
			for (String shopcode : call.param("shopcodeArry").split(",")) {
				if (d.shops.containsKey(shopcode)) {
					list.add(SellerApi.shopView(d, d.shops.get(shopcode)));
				}
			}
			return StubServer.ok("查询成功", list);
		});
		s.on("buyers/saveCollect.do", call -> {
			Map<String, String> collect = Data.record("phone", call.param("phone"),
					"collectcode", call.param("collectcode"), "collecttype", call.param("collecttype"));
			if (d.collects.contains(collect)) {
				return StubServer.fail("300", "已收藏");
			}
			d.collects.add(collect);
			if (d.goods.containsKey(call.param("collectcode"))) {
				Map<String, String> goods = d.goods.get(call.param("collectcode"));
				goods.put("collectcount", String.valueOf(Integer.parseInt(goods.get("collectcount")) + 1));
			}
			return StubServer.ok("收藏成功", null);
		});
		s.on("buyers/cancelCollect.do", call -> {
			d.collects.remove(Data.record("phone", call.param("phone"),
					"collectcode", call.param("collectcode"), "collecttype", call.param("collecttype")));
			return StubServer.ok("已取消收藏", null);
		});
		s.on("buyers/queryCollect.do", call -> {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> collect : d.collects) {
				if (!collect.get("phone").equals(call.param("phone"))
						|| !collect.get("collecttype").equals(call.param("collecttype"))) {
					continue;
				}
				String code = collect.get("collectcode");
				if ("01".equals(call.param("collecttype")) && d.shops.containsKey(code)) {
					Map<String, String> shop = d.shops.get(code);
					list.add(Data.record("shopcode", code, "shopname", shop.get("shopname"), "shopphoto", shop.get("shopphoto")));
				} else if (d.goods.containsKey(code)) {
					Map<String, String> goods = d.goods.get(code);
					Map<String, String> shop = d.shops.get(goods.get("shopcode"));
					Map<String, String> view = goodsView(goods, shop);
					view.put("goodssize", goods.get("goodssize"));
					view.put("goodsdethtml", goods.get("goodsdethtml"));
					view.put("shop_gps_lat", shop.get("shop_gps_lat"));
					view.put("shop_gps_longi", shop.get("shop_gps_longi"));
					list.add(view);
				}
			}
			return StubServer.ok("查询成功", list);
		});
		s.on("buyers/queryCsgInfo.do", call -> StubServer.ok("查询成功", d.consignees.get(call.param("phone"))));
		s.on("buyers/saveCsgInfo.do", call -> {
			Map<String, String> consignee = Data.record("phone", call.param("phone"));
			SellerApi.copy(call, consignee, new String[] {"consigneename", "consigneephone", "consigneearea",
					"consigneeaddress", "consigneepostcode", "defaultaddress"});
			d.consignees.put(call.param("phone"), consignee);
			return StubServer.ok("保存成功", null);
		});
		s.on("order/saveOrder.do", call -> {
			List<Map<String, String>> lines = new Gson().fromJson(call.param("mxdata"),
					new TypeToken<List<Map<String, String>>>() {
					}.getType());
			// The serial advances here even if a later line fails. A failed order is never put in
			// d.orders, but the lines checked before the failing one have already been filled in.
			String ordercode = d.next("O");
			for (Map<String, String> line : lines) {
				if (line.get("goodssize") == null || line.get("goodssize").isEmpty()
						|| line.get("goodscolor") == null || line.get("goodscolor").isEmpty()) {
					return StubServer.fail("201", "请选择尺寸和颜色");
				}
				Map<String, String> goods = d.goods.get(line.get("goodscode"));
				Map<String, String> shop = d.shops.get(goods.get("shopcode"));
				line.put("goodsname", goods.get("goodsname"));
				line.put("goodsphoto", goods.get("goodsicon"));
				line.put("shopcode", shop.get("shopcode"));
				line.put("shopname", shop.get("shopname"));
				line.put("shopphoto", shop.get("shopphoto"));
				line.put("ordercode", ordercode);
			}
			Map<String, Object> order = new LinkedHashMap<>();
			order.put("ordercode", ordercode);
			for (String key : new String[] {"askphone", "csgphone", "csgname", "csgarea", "csgpostcode", "orderamount"}) {
				order.put(key, call.param(key));
			}
			order.put("status", "01");
			order.put("ordertime", String.valueOf(System.currentTimeMillis()));
			order.put("closetime", "");
			order.put("mxdata", lines);
			d.orders.put(ordercode, order);
			return StubServer.ok("下单成功", Data.record("ordercode", ordercode));
		});
		s.on("order/queryOrderLists.do", call -> {
			// A shop's sold lines when shopcode is sent, else the buyer's orders.
			String shopcode = call.param("shopcode");
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, Object> order : d.orders.values()) {
				// An empty shopcode selects the buyer's own orders; otherwise the lines of every
				// order are scanned, and only that shop's lines are kept.
				if (!shopcode.isEmpty() || call.param("phone").equals(order.get("askphone"))) {
					for (Map<String, String> line : lines(order)) {
						if (!shopcode.isEmpty() && !shopcode.equals(line.get("shopcode"))) {
							continue;
						}
						Map<String, String> row = new LinkedHashMap<>(line);
						row.put("status", (String) order.get("status"));
						list.add(row);
					}
				}
			}
			return StubServer.ok("查询成功", list);
		});
		s.on("order/queryOrder.do", call -> {
			Map<String, Object> order = d.orders.get(call.param("ordercode"));
			if (order == null || !call.param("phone").equals(order.get("askphone"))) {
				return StubServer.fail("300", "订单不存在");
			}
			return StubServer.ok("查询成功", order);
		});
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, String>> lines(Map<String, Object> order) {
		return (List<Map<String, String>>) order.get("mxdata");
	}

	/** A goods as the buyer's lists read it. */
	static Map<String, String> goodsView(Map<String, String> goods, Map<String, String> shop) {
		Map<String, String> view = new LinkedHashMap<>();
		for (String key : new String[] {"goodscode", "goodsname", "goodskind", "goodsprice", "goodscheapprice",
				"goodsstatus", "collectcount"}) {
			view.put(key, goods.get(key));
		}
		view.put("goodsphoto", goods.get("goodsicon"));
		view.put("shopname", shop.get("shopname"));
		return view;
	}

	/** Metres between two points on the earth (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
