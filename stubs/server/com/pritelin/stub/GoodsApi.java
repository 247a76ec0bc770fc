/*
 * Goods endpoints are registered on the server. The kind tree and the colours are read once, when
 * the class loads, from the catalog resource, which holds big kinds with their children. Inserting
 * a goods record also creates its empty picture list, which saveDetGoodsInfo, icons and
 * queryInfoOne expect to find.
 */
package com.pritelin.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods' endpoints of the PriteLinService stand-in. Kinds and colours come from catalog.json.
 */
public class GoodsApi {

	static final String[] GOODS_FIELDS = {"goodsname", "goodsnote", "goodskind", "goodsuptime", "goodsendtime",
			"goodsprice", "goodscheapprice", "goodsstatus", "goodscolor", "goodssize"};
	static final JsonObject CATALOG = new Gson().fromJson(new InputStreamReader(
			GoodsApi.class.getResourceAsStream("/catalog.json"), StandardCharsets.UTF_8), JsonObject.class);

	public static void register(StubServer s) {
		Data d = s.data;
		s.on("goodkinds/queryFl.do", call -> {
			List<Map<String, String>> list = new ArrayList<>();
			for (JsonElement big : CATALOG.getAsJsonArray("kinds")) {
				String code = big.getAsJsonObject().get("goodcode").getAsString();
				if ("1".equals(call.param("level"))) {
					list.add(kind(big, "0", "1"));
				} else if (code.equals(call.param("parentid"))) {
					for (JsonElement small : big.getAsJsonObject().getAsJsonArray("children")) {
						list.add(kind(small, code, "2"));
					}
				}
			}
			return StubServer.ok("查询成功", list);
		});
		s.on("comm/getColorList.do", call -> StubServer.ok("查询成功",
				new Gson().fromJson(CATALOG.get("colors"), List.class)));
		s.on("sellers/shop/goods/insertGoodsInfo.do", call -> {
			if (call.param("goodsname").isEmpty() || !d.shops.containsKey(call.param("shopcode"))) {
				return StubServer.fail("300", "商品信息不完整");
			}
			String goodscode = d.next("G");
			Map<String, String> goods = Data.record("goodscode", goodscode, "shopcode", call.param("shopcode"),
					"goodsicon", "", "goodscolor", "", "goodssize", "", "collectcount", "0",
					"goodsdethtml", "http://" + s.address() + "/PriteLinService/goods/" + goodscode + ".html");
			SellerApi.copy(call, goods, GOODS_FIELDS);
			goods.put("goodskindnods", kindNodes(goods.get("goodskind")));
			d.goods.put(goodscode, goods);
			d.pictures.put(goodscode, new ArrayList<>());
			return StubServer.ok("添加成功", Data.record("goodscode", goodscode));
		});
		s.on("sellers/shop/goods/updateGoodsInfo.do", call -> {
			Map<String, String> goods = d.goods.get(call.param("goodscode"));
			if (goods == null) {
				return StubServer.fail("300", "商品不存在");
			}
			SellerApi.copy(call, goods, GOODS_FIELDS);
			goods.put("goodskindnods", kindNodes(goods.get("goodskind")));
			return StubServer.ok("00".equals(call.param("goodsstatus")) ? "删除成功" : "修改成功", null);
		});
		s.on("sellers/shop/goods/queryInfo.do", call -> {
			List<Map<String, String>> list = new ArrayList<>();
			String status = status(call.param("flag"));
			for (Map<String, String> goods : d.goods.values()) {
				if (goods.get("shopcode").equals(call.param("shopcode"))
						&& goods.get("goodsname").contains(call.param("goodsname"))
						&& (status == null ? !"00".equals(goods.get("goodsstatus")) : status.equals(goods.get("goodsstatus")))) {
					list.add(goods);
				}
			}
			if ("true".equals(call.param("ispaging"))) {
				int lines = Integer.parseInt(call.param("countline"));
				// For example, currpage 2 with countline 10 gives subList(10, 20), clipped to the
				// list's size, so a page past the end is empty.
				int from = (Integer.parseInt(call.param("currpage")) - 1) * lines;
				list = list.subList(Math.min(from, list.size()), Math.min(from + lines, list.size()));
			}
			return StubServer.ok("查询成功", list);
		});
		s.on("sellers/shop/goods/saveDetGoodsInfo.do", call -> {
			String goodscode = call.param("goodscode");
			List<Map<String, String>> pictures = d.pictures.get(goodscode);
			if (pictures == null) {
				return StubServer.fail("300", "商品不存在");
			}
			String type = call.param("type");
			pictures.removeIf(p -> type.equals(p.get("type")));
			List<String> parts = new Gson().fromJson(call.param("arry"), new TypeToken<List<String>>() {
			}.getType());
			for (String part : parts) {
				if (call.files.containsKey(part)) {
					pictures.add(Data.record("type", type, "picurl",
							s.keep(goodscode + "-" + d.next("P") + ".jpg", call.files.get(part))));
				}
			}
			// The icon is the first big picture's URL. With no big pictures, "".split(",") yields
			// [""], so the icon is empty.
			d.goods.get(goodscode).put("goodsicon", icons(d, goodscode).split(",")[0]);
			return StubServer.ok("上传成功", null);
		});
		s.on("sellers/shop/goods/queryInfoOne.do", call -> {
			Map<String, String> goods = d.goods.get(call.param("goodscode"));
			if (goods == null) {
				return StubServer.fail("300", "商品不存在");
			}
			Map<String, Object> reply = new LinkedHashMap<>(goods);
			Map<String, String> shop = d.shops.get(goods.get("shopcode"));
			reply.put("goodsicon", icons(d, goods.get("goodscode")));
			reply.put("shopname", shop.get("shopname"));
			reply.put("shopaddress", shop.get("shopaddress"));
			reply.put("shoptelephone", shop.get("shoptelephone"));
			reply.put("datailList", d.pictures.get(goods.get("goodscode")));
			return StubServer.ok("查询成功", reply);
		});
	}

	/** The goods' details page: its detail pictures. */
	static String page(Data d, String goodscode) {
		StringBuilder html = new StringBuilder("<html><body>");
		for (Map<String, String> picture : d.pictures.getOrDefault(goodscode, new ArrayList<>())) {
			if ("06".equals(picture.get("type"))) {
				html.append("<img src=\"").append(picture.get("picurl")).append("\" width=\"100%\"/>");
			}
		}
		return html.append("</body></html>").toString();
	}

	/** The tab flag as a goods status: "01" new, "02" off the shelf ("00"), "03" preferential ("02"). */
	static String status(String flag) {
		// An empty flag gives null, which the query reads as any status except "00". "02" maps to
		// "00" and "03" maps to "02"; any other flag passes through unchanged.
		return "02".equals(flag) ? "00" : "03".equals(flag) ? "02" : flag.isEmpty() ? null : flag;
	}

	/** The big pictures' URLs as a comma list. */
	static String icons(Data d, String goodscode) {
		List<String> urls = new ArrayList<>();
		for (Map<String, String> picture : d.pictures.get(goodscode)) {
			if ("01".equals(picture.get("type"))) {
				urls.add(picture.get("picurl"));
			}
		}
		return String.join(",", urls);
	}

	/** "bigcode|bigname,smallcode|smallname" for a level-2 kind code. */
	static String kindNodes(String kind) {
		for (JsonElement big : CATALOG.getAsJsonArray("kinds")) {
			for (JsonElement small : big.getAsJsonObject().getAsJsonArray("children")) {
				if (small.getAsJsonObject().get("goodcode").getAsString().equals(kind)) {
					return node(big) + "," + node(small);
				}
			}
		}
		return "";
	}

	private static String node(JsonElement kind) {
		return kind.getAsJsonObject().get("goodcode").getAsString() + "|"
				+ kind.getAsJsonObject().get("goodname").getAsString();
	}

	private static Map<String, String> kind(JsonElement kind, String parentid, String level) {
		return Data.record("goodcode", kind.getAsJsonObject().get("goodcode").getAsString(), "parentid", parentid,
				"goodname", kind.getAsJsonObject().get("goodname").getAsString(), "goodimagename", "", "level", level);
	}
}
