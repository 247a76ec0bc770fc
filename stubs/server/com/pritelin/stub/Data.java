package com.pritelin.stub;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's state, in memory. Records are maps of strings, as the app reads them.
 */
public class Data {

	/** The app version that download/v.xml announces. */
	public String version = "1";

	/** SMS codes sent, by role and phone ("03:13800000000"). */
	public final Map<String, String> codes = new HashMap<>();
	/** Fast-login tokens, by role and phone. */
	public final Map<String, String> tokens = new HashMap<>();
	/** Buyers by phone: phone, nickname, name, sex. */
	public final Map<String, Map<String, String>> buyers = new LinkedHashMap<>();
	/** Sellers by phone: phone, nickname, name, sex, alipay, wechat, idphoto_obv, idphoto_rev. */
	public final Map<String, Map<String, String>> sellers = new LinkedHashMap<>();
	/** Employees by empcode: empcode, seller (the seller's phone), shopcode, empname, empphone, empgrade,
	 *  empidnumber, empqq, empnickname, sex, status ("2" deleted). */
	public final Map<String, Map<String, String>> employees = new LinkedHashMap<>();
	/** Shops by shopcode: shopcode, seller, status ("N" deleted) and the StoreInfo keys. */
	public final Map<String, Map<String, String>> shops = new LinkedHashMap<>();
	/** Goods by goodscode: goodscode, shopcode and the goods keys the app reads. */
	public final Map<String, Map<String, String>> goods = new LinkedHashMap<>();
	/** Goods pictures by goodscode: type ("01" big, "06" detail, "02" parameters, "03" certificate), picurl. */
	public final Map<String, List<Map<String, String>>> pictures = new LinkedHashMap<>();
	/** Collections: phone, collectcode, collecttype ("01" shop, "02" goods). */
	public final List<Map<String, String>> collects = new ArrayList<>();
	/** Consignees (delivery addresses) by the buyer's phone. */
	public final Map<String, Map<String, String>> consignees = new LinkedHashMap<>();
	/** Orders by ordercode: the order's fields, its lines under "mxdata". */
	public final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
	/** Feedback: phone, advice, userkind. */
	public final List<Map<String, String>> advices = new ArrayList<>();

	private int serial = 1000;

	/** A new code for a record, e.g. next("S") gives "S1001". */
	public String next(String prefix) {
		return prefix + (++serial);
	}

	private final SecureRandom random = new SecureRandom();

	/** Makes and keeps a 6-digit code for the phone; the print stands in for the SMS gateway. */
	public String sendCode(String role, String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(role + ":" + phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return code;
	}

	/** Checks a code once: a used code is gone. */
	public boolean checkCode(String role, String phone, String code) {
		return !code.isEmpty() && code.equals(codes.remove(role + ":" + phone));
	}

	/** A new fast-login token for the phone, replacing the one before. */
	public String newToken(String role, String phone) {
		String aes = UUID.randomUUID().toString().replace("-", "");
		tokens.put(role + ":" + phone, aes);
		return aes;
	}

	public boolean checkToken(String role, String phone, String aes) {
		return !aes.isEmpty() && aes.equals(tokens.get(role + ":" + phone));
	}

	public static Map<String, String> record(String... keysAndValues) {
		Map<String, String> record = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			record.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return record;
	}
}
