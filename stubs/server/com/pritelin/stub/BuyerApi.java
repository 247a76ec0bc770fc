package com.pritelin.stub;

import java.util.LinkedHashMap;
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
	}
}
