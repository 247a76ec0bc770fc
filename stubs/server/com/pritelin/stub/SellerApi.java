/*
 * Seller and employee sessions share one set of handlers, built by the loop. The role code
 * prefixes the code and token keys, so the same phone keeps separate codes as a seller and as an
 * employee. An employee counts only while its status is not "2". Updates copy only the fields
 * present in the request, and a shop set to "N" also releases its employees.
 */
package com.pritelin.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sellers', employees' and shops' endpoints of the PriteLinService stand-in.
 */
public class SellerApi {

	static final String SELLER = "01";
	static final String EMPLOYEE = "02";
	static final String[] EMP_FIELDS = {"empname", "empphone", "empidnumber", "empqq", "empgrade",
			"empnickname", "sex", "status", "shopcode"};
	static final String[] SHOP_FIELDS = {"shopname", "shoptelephone", "shopaddress", "shop_gps_addr",
			"shop_gps_longi", "shop_gps_lat", "status"};

	public static void register(StubServer s) {
		Data d = s.data;
		for (String role : new String[] {SELLER, EMPLOYEE}) {
			String base = SELLER.equals(role) ? "sellers/" : "sellers/emp/";
			s.on(base + "regist.do", call -> {
				String phone = call.param("phone");
				if (phone.isEmpty()) {
					return StubServer.fail("300", "请输入手机号");
				}
				if (EMPLOYEE.equals(role) && employeeByPhone(d, phone) == null) {
					return StubServer.fail("300", "该手机号不是员工");
				}
				d.sendCode(role, phone);
				return StubServer.ok("验证码已发送", null);
			});
			s.on(base + "login.do", call -> {
				String phone = call.param("phone");
				Map<String, String> emp = employeeByPhone(d, phone);
				if (EMPLOYEE.equals(role) && emp == null) {
					return StubServer.fail("300", "该手机号不是员工");
				}
				if (!d.checkCode(role, phone, call.param("password"))) {
					return StubServer.fail("300", "验证码错误");
				}
				Map<String, String> reply = Data.record("phone", phone, "aes", d.newToken(role, phone));
				if (EMPLOYEE.equals(role)) {
					reply.put("empcode", emp.get("empcode"));
					reply.put("empgrade", emp.get("empgrade"));
				} else {
					d.sellers.computeIfAbsent(phone, p -> Data.record("phone", p));
				}
				return StubServer.ok("登录成功", reply);
			});
			s.on(base + "remLogin.do", call -> {
				String phone = call.param("phone");
				Map<String, String> emp = employeeByPhone(d, phone);
				if (!d.checkToken(role, phone, call.param("aes")) || (EMPLOYEE.equals(role) && emp == null)) {
					return StubServer.fail("555", "登录已失效，请重新登录");
				}
				return StubServer.ok("登录成功", EMPLOYEE.equals(role)
						? Data.record("empcode", emp.get("empcode"), "empgrade", emp.get("empgrade")) : null);
			});
			s.on(base + "loginOut.do", call -> {
				d.tokens.remove(role + ":" + call.param("phone"));
				return StubServer.ok("已退出登录", null);
			});
		}
		s.on("sellers/queryInfo.do", call -> StubServer.ok("查询成功", d.sellers.get(call.param("phone"))));
		s.on("sellers/saveInfo.do", call -> {
			Map<String, String> seller = d.sellers.computeIfAbsent(call.param("phone"), p -> Data.record("phone", p));
			for (String key : new String[] {"nickname", "name", "sex", "alipay", "wechat"}) {
				if (call.params.containsKey(key)) {
					seller.put(key, call.param(key));
				}
			}
			for (String key : new String[] {"idphoto_obv", "idphoto_rev"}) {
				// The parameter names the uploaded part; a missing part leaves the old photo.
				byte[] photo = call.files.get(call.param(key));
				if (photo != null) {
					seller.put(key, s.keep(d.next("ID") + ".jpg", photo));
				}
			}
			return StubServer.ok("保存成功", null);
		});
		s.on("sellers/shop/queryInfoSeller.do", call -> {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> shop : d.shops.values()) {
				if (call.param("phone").equals(shop.get("seller")) && !"N".equals(shop.get("status"))) {
					list.add(shopView(d, shop));
				}
			}
			return StubServer.ok("查询成功", list);
		});
		s.on("sellers/shop/queryInfoEmp.do", call -> {
			List<Map<String, String>> list = new ArrayList<>();
			Map<String, String> emp = employeeByPhone(d, call.param("phone"));
			Map<String, String> shop = emp == null ? null : d.shops.get(emp.get("shopcode"));
			if (shop != null && !"N".equals(shop.get("status"))) {
				list.add(shopView(d, shop));
			}
			return StubServer.ok("查询成功", list);
		});
		s.on("sellers/shop/insertShopInfo.do", call -> {
			byte[] photo = call.files.get(call.param("shopphoto"));
			byte[] license = call.files.get(call.param("shoplicense"));
			if (call.param("shopname").isEmpty() || photo == null || license == null) {
				return StubServer.fail("300", "店铺信息不完整");
			}
			String shopcode = d.next("S");
			Map<String, String> shop = Data.record("shopcode", shopcode, "seller", call.param("phone"), "status", "Y",
					"shopphoto", s.keep(shopcode + "-photo.jpg", photo),
					"shoplicense", s.keep(shopcode + "-license.jpg", license),
					"verifystatus", "01", "verifytime", "", "verifyinfo", "", "alipay", "", "selaccount", "",
					"accountbalance", "0");
			copy(call, shop, SHOP_FIELDS);
			d.shops.put(shopcode, shop);
			assign(d, call.param("empcods"), shopcode);
			return StubServer.ok("添加成功", null);
		});
		s.on("sellers/shop/updateShopInfo.do", call -> {
			Map<String, String> shop = d.shops.get(call.param("shopcode"));
			if (shop == null || !call.param("phone").equals(shop.get("seller"))) {
				return StubServer.fail("300", "店铺不存在");
			}
			copy(call, shop, SHOP_FIELDS);
			assign(d, call.param("empcods"), shop.get("shopcode"));
			if ("N".equals(shop.get("status"))) {
				for (Map<String, String> emp : d.employees.values()) {
					if (shop.get("shopcode").equals(emp.get("shopcode"))) {
						emp.put("shopcode", "");
					}
				}
				return StubServer.ok("删除成功", null);
			}
			return StubServer.ok("修改成功", null);
		});
		s.on("sellers/shop/emp/queryInfoEmp.do", call -> {
			Map<String, String> emp = d.employees.get(call.param("empcode"));
			return emp == null ? StubServer.fail("300", "员工不存在") : StubServer.ok("查询成功", emp);
		});
		s.on("sellers/shop/emp/queryInfo.do", call -> {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> emp : d.employees.values()) {
				// The shopcode filter applies only when that key is sent. An empty value then
				// matches the employees with no shop.
				if (call.param("phone").equals(emp.get("seller")) && !"2".equals(emp.get("status"))
						&& (!call.params.containsKey("shopcode") || call.param("shopcode").equals(emp.get("shopcode")))) {
					list.add(emp);
				}
			}
			return StubServer.ok("查询成功", list);
		});
		s.on("sellers/shop/emp/queryInfoUnused.do", call -> {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> emp : d.employees.values()) {
				if (call.param("phone").equals(emp.get("seller")) && !"2".equals(emp.get("status"))
						&& emp.get("shopcode").isEmpty()) {
					list.add(emp);
				}
			}
			return StubServer.ok("查询成功", list);
		});
		s.on("sellers/shop/emp/insertEmpInfo.do", call -> {
			if (employeeByPhone(d, call.param("empphone")) != null) {
				return StubServer.fail("300", "该手机号已是员工");
			}
			String empcode = d.next("E");
			Map<String, String> emp = Data.record("empcode", empcode, "seller", call.param("phone"),
					"shopcode", "", "status", "1");
			copy(call, emp, EMP_FIELDS);
			d.employees.put(empcode, emp);
			return StubServer.ok("添加成功", null);
		});
		s.on("sellers/shop/emp/updateEmpInfo.do", call -> {
			Map<String, String> emp = d.employees.get(call.param("empcode"));
			if (emp == null) {
				return StubServer.fail("300", "员工不存在");
			}
			copy(call, emp, EMP_FIELDS);
			return StubServer.ok("2".equals(emp.get("status")) ? "删除成功" : "修改成功", null);
		});
		s.on("buyers/saveAdvice.do", call -> {
			if (call.param("advice").isEmpty()) {
				return StubServer.fail("300", "请输入反馈内容");
			}
			d.advices.add(Data.record("phone", call.param("phone"), "advice", call.param("advice"),
					"userkind", call.param("userkind")));
			return StubServer.ok("感谢您的反馈", null);
		});
	}

	/** The active employee with this phone, or null. */
	static Map<String, String> employeeByPhone(Data d, String phone) {
		for (Map<String, String> emp : d.employees.values()) {
			if (phone.equals(emp.get("empphone")) && !"2".equals(emp.get("status"))) {
				return emp;
			}
		}
		return null;
	}

	/** Puts the employees named in the comma list into the shop. */
	static void assign(Data d, String empcodes, String shopcode) {
		// An empty list splits to [""], which matches no employee, so nothing changes.
		for (String empcode : empcodes.split(",")) {
			if (d.employees.containsKey(empcode)) {
				d.employees.get(empcode).put("shopcode", shopcode);
			}
		}
	}

	/** A shop as the app reads it, with its employees' phones and QQs as comma lists. */
	static Map<String, String> shopView(Data d, Map<String, String> shop) {
		List<String> phones = new ArrayList<>();
		List<String> qqs = new ArrayList<>();
		for (Map<String, String> emp : d.employees.values()) {
			if (shop.get("shopcode").equals(emp.get("shopcode")) && !"2".equals(emp.get("status"))) {
				phones.add(emp.get("empphone"));
				qqs.add(emp.get("empqq"));
			}
		}
		Map<String, String> view = new LinkedHashMap<>(shop);
		view.put("empphones", String.join(",", phones));
		view.put("empqqs", String.join(",", qqs));
		return view;
	}

	static void copy(StubServer.Call call, Map<String, String> record, String[] fields) {
		for (String key : fields) {
			if (call.params.containsKey(key)) {
				record.put(key, call.param(key));
			}
		}
	}
}
